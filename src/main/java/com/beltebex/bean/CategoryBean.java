/*
 * Holds one category as three strings: its id, image and title. Each setter stores the value as
 * given, each getter returns it, and all are null until set.
 */
package com.beltebex.bean;

public class CategoryBean {

	private String category_id;
	private String category_image;
	private String category_title;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_image() {
		return category_image;
	}

	public void setCategory_image(String category_image) {
		this.category_image = category_image;
	}

	public String getCategory_title() {
		return category_title;
	}

	public void setCategory_title(String category_title) {
		this.category_title = category_title;
	}
}
