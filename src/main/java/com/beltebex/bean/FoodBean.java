/*
 * Holds one category's id and title as strings; OutBean carries these in its categoryList array.
 */
package com.beltebex.bean;

public class FoodBean {

	private String category_id;
	private String category_title;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_title() {
		return category_title;
	}

	public void setCategory_title(String category_title) {
		this.category_title = category_title;
	}
}
