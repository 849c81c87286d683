/*
 * Holds one sort option as an id and a title; OutBean receives an array of these in sortData.
 */
package com.beltebex.bean;

public class SortData {

	private String sort_id;
	private String sort_title;

	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String getSort_title() {
		return sort_title;
	}

	public void setSort_title(String sort_title) {
		this.sort_title = sort_title;
	}
}
