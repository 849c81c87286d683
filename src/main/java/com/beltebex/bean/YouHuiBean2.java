/*
 * Holds a coupon's details as strings: title and subtitle, seller, price and discounted price, end
 * time, range and its add time, image, content, count, the two ids and the seller title. Getters
 * exist only for the title, subtitle, end time and seller title. The other fields are written
 * through setters and are not read anywhere in this class.
 */
package com.beltebex.bean;

public class YouHuiBean2 {

	private String coupon_title;
	private String coupon_title_fu;
	private String coupon_seller;
	private String coupon_sever;
	/**
	 * The prices are kept as text, so any comparison or arithmetic on them must parse them first.
	 */
	private String coupon_price;
	private String coupon_price_yh;
	private String coupon_endtime;
	private String coupon_range;
	private String range_addtime;
	private String coupon_image;
	private String coupon_content;
	private String coupon_num;
	/**
	 * These repeat the identifiers that YouHuiBean also holds; nothing in this class keeps the two
	 * in step.
	 */
	private String cong_cou_id;
	private String coupon_id;
	private String seller_title;

	public String getCoupon_title() {
		return coupon_title;
	}

	public void setCoupon_title(String coupon_title) {
		this.coupon_title = coupon_title;
	}

	public String getCoupon_title_fu() {
		return coupon_title_fu;
	}

	public void setCoupon_title_fu(String coupon_title_fu) {
		this.coupon_title_fu = coupon_title_fu;
	}

	public void setCoupon_seller(String coupon_seller) {
		this.coupon_seller = coupon_seller;
	}

	public void setCoupon_sever(String coupon_sever) {
		this.coupon_sever = coupon_sever;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public void setCoupon_price_yh(String coupon_price_yh) {
		this.coupon_price_yh = coupon_price_yh;
	}

	public String getCoupon_endtime() {
		return coupon_endtime;
	}

	public void setCoupon_endtime(String coupon_endtime) {
		this.coupon_endtime = coupon_endtime;
	}

	public void setCoupon_range(String coupon_range) {
		this.coupon_range = coupon_range;
	}

	public void setRange_addtime(String range_addtime) {
		this.range_addtime = range_addtime;
	}

	public void setCoupon_image(String coupon_image) {
		this.coupon_image = coupon_image;
	}

	public void setCoupon_content(String coupon_content) {
		this.coupon_content = coupon_content;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}

	public void setCong_cou_id(String cong_cou_id) {
		this.cong_cou_id = cong_cou_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getSeller_title() {
		return seller_title;
	}

	public void setSeller_title(String seller_title) {
		this.seller_title = seller_title;
	}
}
