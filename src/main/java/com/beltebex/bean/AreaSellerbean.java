/*
 * Describes one seller in an area listing in full: category, title, capita, logo, two image
 * arrays, state, abstract, opening time, location, contact and region fields, star and zan values,
 * add time, sort, vip and the seller's services. It is Serializable and nested inside AreaBean, so
 * serializing an area writes each seller and, through its service list, each AreaSellerServeBean.
 * Getters exist for id, title, images, abstract, address, web, email and phone; the other fields
 * are set only.
 */
package com.beltebex.bean;

import java.io.Serializable;
import java.util.List;

public class AreaSellerbean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seller_id;
	private String category_id;
	private String seller_title;
	private String seller_capita;
	private String seller_logo;
	/**
	 * One of two image arrays; setSeller_images fills this one and getSeller_images returns the
	 * same array object.
	 */
	private String[] seller_images;
	private String seller_state;
	private String seller_abstract;
	private String seller_openTime;
	/**
	 * Location stays text; nothing here parses it, so a malformed coordinate string is kept as is.
	 */
	private String seller_location_x;
	private String seller_location_y;
	private String seller_address;
	private String seller_web;
	private String seller_email;
	private String seller_linkman;
	private String seller_prov;
	private String seller_area;
	private String seller_phone;
	private String seller_star;
	private String seller_zan;
	private String seller_addtime;
	private String seller_sort;
	/**
	 * Kept as a string, not a boolean; this class attaches no meaning to its value.
	 */
	private String vip;
	/**
	 * Holds AreaSellerServeBean entries, the seller's services; setSeller stores the given list
	 * directly.
	 */
	private List<AreaSellerServeBean> seller;
	/**
	 * Second image array, set only through setImage and separate from seller_images, so setting
	 * one leaves the other unchanged.
	 */
	private String[] image;

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getSeller_title() {
		return seller_title;
	}

	public void setSeller_title(String seller_title) {
		this.seller_title = seller_title;
	}

	public void setSeller_capita(String seller_capita) {
		this.seller_capita = seller_capita;
	}

	public void setSeller_logo(String seller_logo) {
		this.seller_logo = seller_logo;
	}

	public String[] getSeller_images() {
		return seller_images;
	}

	public void setSeller_images(String[] seller_images) {
		this.seller_images = seller_images;
	}

	public void setSeller_state(String seller_state) {
		this.seller_state = seller_state;
	}

	public String getSeller_abstract() {
		return seller_abstract;
	}

	public void setSeller_abstract(String seller_abstract) {
		this.seller_abstract = seller_abstract;
	}

	public void setSeller_openTime(String seller_openTime) {
		this.seller_openTime = seller_openTime;
	}

	public void setSeller_location_x(String seller_location_x) {
		this.seller_location_x = seller_location_x;
	}

	public void setSeller_location_y(String seller_location_y) {
		this.seller_location_y = seller_location_y;
	}

	public String getSeller_address() {
		return seller_address;
	}

	public void setSeller_address(String seller_address) {
		this.seller_address = seller_address;
	}

	public String getSeller_web() {
		return seller_web;
	}

	public void setSeller_web(String seller_web) {
		this.seller_web = seller_web;
	}

	public String getSeller_email() {
		return seller_email;
	}

	public void setSeller_email(String seller_email) {
		this.seller_email = seller_email;
	}

	public void setSeller_linkman(String seller_linkman) {
		this.seller_linkman = seller_linkman;
	}

	public void setSeller_prov(String seller_prov) {
		this.seller_prov = seller_prov;
	}

	public void setSeller_area(String seller_area) {
		this.seller_area = seller_area;
	}

	public String getSeller_phone() {
		return seller_phone;
	}

	public void setSeller_phone(String seller_phone) {
		this.seller_phone = seller_phone;
	}

	public void setSeller_star(String seller_star) {
		this.seller_star = seller_star;
	}

	public void setSeller_zan(String seller_zan) {
		this.seller_zan = seller_zan;
	}

	public void setSeller_addtime(String seller_addtime) {
		this.seller_addtime = seller_addtime;
	}

	public void setSeller_sort(String seller_sort) {
		this.seller_sort = seller_sort;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setSeller(List<AreaSellerServeBean> seller) {
		this.seller = seller;
	}

	public void setImage(String[] image) {
		this.image = image;
	}
}
