/*
 * Holds one city entry, its id, name and image, as strings that stay null until their setters run.
 */
package com.beltebex.bean;

public class HotCityBean {

	private String cityID;
	private String cityName;
	private String image;

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
