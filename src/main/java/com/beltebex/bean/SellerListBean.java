/*
 * Holds one seller as shown in a list: id, title, capita, logo, abstract, contact fields, star,
 * images, distance and opening time. It can be built empty and filled by setters, or by one of two
 * constructors that each fill a subset of fields. distance and seller_openTime are never set by a
 * constructor and start null. OutBean holds a list of these, and ServeBean appends them through
 * AddSellData.
 */
package com.beltebex.bean;

import java.io.Serializable;

public class SellerListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seller_id;
	private String seller_title;
	private String seller_capita;
	private String seller_logo;
	private String seller_abstract;
	private String seller_address;
	private String seller_web;
	private String seller_email;
	private String seller_linkman;
	private String seller_tel;
	private String seller_star;
	private String[] seller_images;
	/**
	 * Text, not a number; this class neither computes nor formats it, so it holds whatever the
	 * caller set.
	 */
	private String distance;
	private String seller_openTime;

	/**
	 * Leaves every field null, to be filled through setters.
	 */
	public SellerListBean() {
	}

	/**
	 * Argument order is id, title, address, star, tel, images: star comes before tel, and since
	 * both are strings, swapping the two call arguments silently stores each in the other field.
	 */
	public SellerListBean(String seller_id, String seller_title, String seller_address, String seller_star,
			String seller_tel, String[] seller_images) {
		this.seller_id = seller_id;
		this.seller_title = seller_title;
		this.seller_address = seller_address;
		this.seller_star = seller_star;
		this.seller_tel = seller_tel;
		this.seller_images = seller_images;
	}

	/**
	 * favorites_id and category_id are accepted but not stored, since this class has no field for
	 * them; the other twelve arguments fill their fields, and distance and seller_openTime remain
	 * null.
	 */
	public SellerListBean(String favorites_id, String seller_id, String category_id, String seller_title,
			String seller_capita, String seller_logo, String seller_abstract, String seller_address,
			String seller_web, String seller_email, String seller_linkman, String seller_tel,
			String seller_star, String[] seller_images) {
		this.seller_id = seller_id;
		this.seller_title = seller_title;
		this.seller_capita = seller_capita;
		this.seller_logo = seller_logo;
		this.seller_abstract = seller_abstract;
		this.seller_address = seller_address;
		this.seller_web = seller_web;
		this.seller_email = seller_email;
		this.seller_linkman = seller_linkman;
		this.seller_tel = seller_tel;
		this.seller_star = seller_star;
		this.seller_images = seller_images;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getSeller_title() {
		return seller_title;
	}

	public void setSeller_title(String seller_title) {
		this.seller_title = seller_title;
	}

	public String getSeller_capita() {
		return seller_capita;
	}

	public void setSeller_capita(String seller_capita) {
		this.seller_capita = seller_capita;
	}

	public String getSeller_logo() {
		return seller_logo;
	}

	public void setSeller_logo(String seller_logo) {
		this.seller_logo = seller_logo;
	}

	public String getSeller_abstract() {
		return seller_abstract;
	}

	public void setSeller_abstract(String seller_abstract) {
		this.seller_abstract = seller_abstract;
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

	public String getSeller_tel() {
		return seller_tel;
	}

	public void setSeller_tel(String seller_tel) {
		this.seller_tel = seller_tel;
	}

	public String getSeller_star() {
		return seller_star;
	}

	public void setSeller_star(String seller_star) {
		this.seller_star = seller_star;
	}

	/**
	 * Returns the stored array itself, so edits to its elements reach every holder of this bean.
	 */
	public String[] getSeller_images() {
		return seller_images;
	}

	public void setSeller_images(String[] seller_images) {
		this.seller_images = seller_images;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setSeller_openTime(String seller_openTime) {
		this.seller_openTime = seller_openTime;
	}
}
