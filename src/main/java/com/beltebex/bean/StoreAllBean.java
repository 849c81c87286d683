/*
 * Holds one favorites entry: its id, user id, serve id, add time and type, plus a list of
 * StoreServeBean and a list of StoreSellerBean. Both lists stay null until set and are stored and
 * returned as the same objects the caller passes. The scalar fields are written through setters
 * only.
 */
package com.beltebex.bean;

import java.io.Serializable;
import java.util.List;

public class StoreAllBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String favorites_id;
	private String user_id;
	private String serve_id;
	private String favorites_addtime;
	/**
	 * A plain string; nothing here chooses between the two lists by it, so callers read whichever
	 * list was set.
	 */
	private String favorites_type;
	private List<StoreServeBean> serveBeanrBeans;
	private List<StoreSellerBean> sellerStoreBeans;

	public void setFavorites_id(String favorites_id) {
		this.favorites_id = favorites_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setServe_id(String serve_id) {
		this.serve_id = serve_id;
	}

	public void setFavorites_addtime(String favorites_addtime) {
		this.favorites_addtime = favorites_addtime;
	}

	public void setFavorites_type(String favorites_type) {
		this.favorites_type = favorites_type;
	}

	public List<StoreServeBean> getServeBeanrBeans() {
		return serveBeanrBeans;
	}

	public void setServeBeanrBeans(List<StoreServeBean> serveBeanrBeans) {
		this.serveBeanrBeans = serveBeanrBeans;
	}

	public List<StoreSellerBean> getSellerStoreBeans() {
		return sellerStoreBeans;
	}

	public void setSellerStoreBeans(List<StoreSellerBean> sellerStoreBeans) {
		this.sellerStoreBeans = sellerStoreBeans;
	}
}
