/*
 * Holds one service record: service id, image, title, prices, texts, distance, user and order ids,
 * order count, comment flag, favorite id and time, plus the sellers behind it. Scalar fields go
 * through plain setters, while sellers are added one at a time with AddSellData to a list that
 * exists from construction. It is Serializable, and ArrayList and SellerListBean are Serializable
 * too, so an instance and its sellers serialize as one object.
 */
package com.beltebex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serve_id;
	private String serve_image;
	private String serve_title;
	private String serve_price;
	private String serve_yh_price;
	private String seller_id;
	private String serve_introduction;
	private String serve_inform;
	private String distance;
	private String user_id;
	private String orders_id;
	private String orders_num;
	/**
	 * Kept as a string; this class does not interpret it, so callers decide which values mean
	 * commented.
	 */
	private String is_comment;
	private String favorites_id;
	private String favorites_addtime;
	/**
	 * Never null: created empty here and no setter replaces it.
	 */
	private List<SellerListBean> seller = new ArrayList<SellerListBean>();

	public String getServe_id() {
		return serve_id;
	}

	public void setServe_id(String serve_id) {
		this.serve_id = serve_id;
	}

	public String getServe_image() {
		return serve_image;
	}

	public void setServe_image(String serve_image) {
		this.serve_image = serve_image;
	}

	public String getServe_title() {
		return serve_title;
	}

	public void setServe_title(String serve_title) {
		this.serve_title = serve_title;
	}

	public String getServe_price() {
		return serve_price;
	}

	public void setServe_price(String serve_price) {
		this.serve_price = serve_price;
	}

	public String getServe_yh_price() {
		return serve_yh_price;
	}

	public void setServe_yh_price(String serve_yh_price) {
		this.serve_yh_price = serve_yh_price;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getServe_introduction() {
		return serve_introduction;
	}

	public void setServe_introduction(String serve_introduction) {
		this.serve_introduction = serve_introduction;
	}

	public String getServe_inform() {
		return serve_inform;
	}

	public void setServe_inform(String serve_inform) {
		this.serve_inform = serve_inform;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOrders_id() {
		return orders_id;
	}

	public void setOrders_id(String orders_id) {
		this.orders_id = orders_id;
	}

	public String getOrders_num() {
		return orders_num;
	}

	public void setOrders_num(String orders_num) {
		this.orders_num = orders_num;
	}

	public String getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}

	public void setFavorites_id(String favorites_id) {
		this.favorites_id = favorites_id;
	}

	public void setFavorites_addtime(String favorites_addtime) {
		this.favorites_addtime = favorites_addtime;
	}

	/**
	 * Returns the live list, so callers that add or clear entries change this bean directly.
	 */
	public List<SellerListBean> getSeller() {
		return seller;
	}

	/**
	 * Appends one seller; duplicates and null are kept, so adding the same bean twice lists it
	 * twice.
	 */
	public void AddSellData(SellerListBean sellerListBean) {
		seller.add(sellerListBean);
	}
}
