/*
 * Holds one home item: id, name, image, sort letters and an ad image, all strings. sortLetters is
 * a plain stored string; nothing here derives it from the name. ad_image has only a getter in this
 * class.
 */
package com.beltebex.bean;

public class HomeBean {

	private String id;
	private String name;
	private String image;
	private String sortLetters;
	private String ad_image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getAd_image() {
		return ad_image;
	}
}
