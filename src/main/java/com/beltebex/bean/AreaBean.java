/*
 * Describes one area entry for a city: title, subtitle, type, image, id, city id and name, and the
 * sellers it contains. It is Serializable, and serializing it also writes every AreaSellerbean in
 * the list, provided the list object itself is serializable.
 */
package com.beltebex.bean;

import java.io.Serializable;
import java.util.List;

public class AreaBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String title_sub;
	private String type;
	private String image;
	private String id;
	private String cityID;
	private String cityName;
	/**
	 * Null until setAreaseller runs; the setter keeps the caller's list itself, not a copy.
	 */
	private List<AreaSellerbean> areaseller;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_sub() {
		return title_sub;
	}

	public void setTitle_sub(String title_sub) {
		this.title_sub = title_sub;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public List<AreaSellerbean> getAreaseller() {
		return areaseller;
	}

	public void setAreaseller(List<AreaSellerbean> areaseller) {
		this.areaseller = areaseller;
	}
}
