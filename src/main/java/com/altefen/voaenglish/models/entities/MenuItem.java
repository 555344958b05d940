package com.altefen.voaenglish.models.entities;

/**
 * One row of the slide menu.
 */
public class MenuItem {
	/**
	 * Set only at creation. There is no setter.
	 */
	private String title;

	public MenuItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
