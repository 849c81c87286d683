/*
 * Wraps a single seller image array, stored and returned by reference.
 */
package com.beltebex.bean;

public class Sell {

	private String[] seller_images;

	public String[] getSeller_images() {
		return seller_images;
	}

	public void setSeller_images(String[] seller_images) {
		this.seller_images = seller_images;
	}
}
