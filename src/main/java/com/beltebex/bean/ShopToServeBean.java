/*
 * Serializable pair of strings, an address and a title, each null until its setter runs.
 */
package com.beltebex.bean;

import java.io.Serializable;

public class ShopToServeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String adress;
	private String title;

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
