/*
 * Holds one favorited seller: id, title, address, star, tel, images, location and favorite id. It
 * is Serializable and sits in StoreAllBean's seller list. Only title, address and images have
 * getters.
 */
package com.beltebex.bean;

import java.io.Serializable;

public class StoreSellerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seller_id;
	private String seller_title;
	private String seller_address;
	private String seller_star;
	private String seller_tel;
	/**
	 * Stored and returned by reference, not copied.
	 */
	private String[] seller_images;
	/**
	 * Coordinates stay strings; nothing here parses them.
	 */
	private String seller_location_x;
	private String seller_location_y;
	private String favorites_id;

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getSeller_title() {
		return seller_title;
	}

	public void setSeller_title(String seller_title) {
		this.seller_title = seller_title;
	}

	public String getSeller_address() {
		return seller_address;
	}

	public void setSeller_address(String seller_address) {
		this.seller_address = seller_address;
	}

	public void setSeller_star(String seller_star) {
		this.seller_star = seller_star;
	}

	public void setSeller_tel(String seller_tel) {
		this.seller_tel = seller_tel;
	}

	public String[] getSeller_images() {
		return seller_images;
	}

	public void setSeller_images(String[] seller_images) {
		this.seller_images = seller_images;
	}

	public void setSeller_location_x(String seller_location_x) {
		this.seller_location_x = seller_location_x;
	}

	public void setSeller_location_y(String seller_location_y) {
		this.seller_location_y = seller_location_y;
	}

	public void setFavorites_id(String favorites_id) {
		this.favorites_id = favorites_id;
	}
}
