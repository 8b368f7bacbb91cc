package com.solritix.smartcar.utils.images.slide;

/**
 * One picture of an ImageCycleView. The screens keep the link URL in title and the caption in
 * description.
 */
public class BannerItem {

	private String id;
	private String imageUrl;
	private String title;
	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
