/*
 * Describes one advertisement: its image, target URL, a type string and the list of sellers it
 * refers to. Unlike the seller beans it is not Serializable, so it cannot be written as a
 * Serializable object as it stands.
 */
package com.beltebex.bean;

import java.util.List;

public class AdvertisementBean {

	private String advertisement_image;
	private String advertisement_url;
	private String advertisement_type;
	/**
	 * Stored as given and null until set.
	 */
	private List<AdSellerBean> areaSellerbeanlist;

	public String getAdvertisement_image() {
		return advertisement_image;
	}

	public void setAdvertisement_image(String advertisement_image) {
		this.advertisement_image = advertisement_image;
	}

	public String getAdvertisement_url() {
		return advertisement_url;
	}

	public void setAdvertisement_url(String advertisement_url) {
		this.advertisement_url = advertisement_url;
	}

	public String getAdvertisement_type() {
		return advertisement_type;
	}

	public void setAdvertisement_type(String advertisement_type) {
		this.advertisement_type = advertisement_type;
	}

	public List<AdSellerBean> getAreaSellerbeanlist() {
		return areaSellerbeanlist;
	}

	public void setAreaSellerbeanlist(List<AdSellerBean> areaSellerbeanlist) {
		this.areaSellerbeanlist = areaSellerbeanlist;
	}
}
