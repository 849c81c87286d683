/*
 * Holds one decoded server reply: a numeric code, login state, phone, SMS code, message, HCity_id,
 * and the seller, category, area and sort collections. Each collection arrives whole through its
 * setter, except datas, which grows by one entry per setDatas call.
 */
package com.beltebex.bean;

import java.util.ArrayList;
import java.util.List;

public class OutBean {

	/**
	 * An int, so a reply that never sets it reads as 0.
	 */
	private int code;
	private String login_state;
	private String phone;
	private int smscode;
	private String message;
	private String HCity_id;
	private List<SellerListBean> sellerList;
	private FoodBean[] categoryList;
	private AreaBean[] areaList;
	private SortData[] sortData;
	/**
	 * Created empty with the object and never replaced, so getDatas never returns null; it hands
	 * out this live list, so caller changes alter the bean.
	 */
	private List<Userdata> datas = new ArrayList<Userdata>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLogin_state() {
		return login_state;
	}

	public void setLogin_state(String login_state) {
		this.login_state = login_state;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSmscode() {
		return smscode;
	}

	public void setSmscode(int smscode) {
		this.smscode = smscode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getHCity_id() {
		return HCity_id;
	}

	public void setHCity_id(String HCity_id) {
		this.HCity_id = HCity_id;
	}

	public List<SellerListBean> getSellerList() {
		return sellerList;
	}

	public void setSellerList(List<SellerListBean> sellerList) {
		this.sellerList = sellerList;
	}

	public FoodBean[] getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(FoodBean[] categoryList) {
		this.categoryList = categoryList;
	}

	public AreaBean[] getAreaList() {
		return areaList;
	}

	public void setAreaList(AreaBean[] areaList) {
		this.areaList = areaList;
	}

	public SortData[] getSortData() {
		return sortData;
	}

	public void setSortData(SortData[] sortData) {
		this.sortData = sortData;
	}

	public List<Userdata> getDatas() {
		return datas;
	}

	/**
	 * Appends rather than replaces: two calls leave two entries, and a null argument is added as a
	 * null element.
	 */
	public void setDatas(Userdata userdata) {
		datas.add(userdata);
	}
}
