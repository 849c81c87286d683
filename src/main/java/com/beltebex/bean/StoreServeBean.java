/*
 * Holds one favorited service: ids, title, both prices, image, texts, top, state, sort and city
 * values, add time, favorite id and distance, all strings. It is Serializable, and StoreAllBean
 * holds a list of these. Its fields match AreaSellerServeBean's plus favorites_id and distance,
 * but the two classes share no type, so neither can stand in for the other.
 */
package com.beltebex.bean;

import java.io.Serializable;

public class StoreServeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serve_id;
	private String seller_id;
	private String serve_title;
	/**
	 * Prices are kept as text; nothing here parses or compares them, so any numeric work and its
	 * failure handling happen in callers.
	 */
	private String serve_price;
	private String serve_yh_price;
	private String serve_image;
	private String serve_introduction;
	private String serve_inform;
	private String serve_top;
	private String serve_state;
	private String serve_sort;
	private String serve_city;
	private String serve_addtime;
	private String favorites_id;
	/**
	 * Text distance set only through setDistance; nothing in this class computes it.
	 */
	private String distance;

	public String getServe_id() {
		return serve_id;
	}

	public void setServe_id(String serve_id) {
		this.serve_id = serve_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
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

	public String getServe_image() {
		return serve_image;
	}

	public void setServe_image(String serve_image) {
		this.serve_image = serve_image;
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

	public void setServe_top(String serve_top) {
		this.serve_top = serve_top;
	}

	public void setServe_state(String serve_state) {
		this.serve_state = serve_state;
	}

	public void setServe_sort(String serve_sort) {
		this.serve_sort = serve_sort;
	}

	public void setServe_city(String serve_city) {
		this.serve_city = serve_city;
	}

	public void setServe_addtime(String serve_addtime) {
		this.serve_addtime = serve_addtime;
	}

	public void setFavorites_id(String favorites_id) {
		this.favorites_id = favorites_id;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
