/*
 * Value holder for one offer with seven string fields, no setters and no checks, so any field may
 * be null. The constructor fills the fields and the getters return them unchanged.
 */
package com.ads.mobyads.model.entities;

/**
 * One offer of the offers server, as parsed by GetListOffersController.
 */
public class OfferInfor {
	private String id;
	private String name;
	private String images;
	private String largeImages;
	private String link;
	private String description;
	private String price;

	/**
	 * Arguments are all strings in a fixed order (images before largeImages, description before
	 * price), so swapped arguments still compile.
	 */
	public OfferInfor(String id, String name, String images, String largeImages,
			String link, String description, String price) {
		this.id = id;
		this.name = name;
		this.images = images;
		this.largeImages = largeImages;
		this.link = link;
		this.description = description;
		this.price = price;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImages() {
		return images;
	}

	public String getLargeImages() {
		return largeImages;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}
}
