/*
 * Holds one coupon entry tied to a user: its own entry id, the coupon id, the user id, type,
 * number and add time, all as strings. It also carries a YouHuiBean2 with the coupon's details.
 * Only the entry id, the type and the nested details can be read back.
 */
package com.beltebex.bean;

public class YouHuiBean {

	private String cong_cou_id;
	private String coupon_id;
	private String user_id;
	private String coupon_type;
	private String coupon_no;
	private String cong_addtime;
	/**
	 * Null until setYouHuiBean2 is called; getYouHuiBean2 returns whatever was last set.
	 */
	private YouHuiBean2 youHuiBean2;

	public String getCong_cou_id() {
		return cong_cou_id;
	}

	public void setCong_cou_id(String cong_cou_id) {
		this.cong_cou_id = cong_cou_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public void setCoupon_no(String coupon_no) {
		this.coupon_no = coupon_no;
	}

	public void setCong_addtime(String cong_addtime) {
		this.cong_addtime = cong_addtime;
	}

	public YouHuiBean2 getYouHuiBean2() {
		return youHuiBean2;
	}

	public void setYouHuiBean2(YouHuiBean2 youHuiBean2) {
		this.youHuiBean2 = youHuiBean2;
	}
}
