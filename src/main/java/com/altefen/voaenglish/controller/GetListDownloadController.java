/*
 * Narrows the lesson list to downloaded lessons by overriding the one storage query the base
 * controller shows.
 */
package com.altefen.voaenglish.controller;

import android.app.Activity;

import com.altefen.voaenglish.models.entities.RSSFeed;
import com.altefen.voaenglish.views.GetListLessonsView;

import java.util.List;

/**
 * The list of downloaded lessons, always from storage.
 */
public class GetListDownloadController extends GetListLessonsController {

	public GetListDownloadController(GetListLessonsView view, Activity activity) {
		super(view, activity);
	}

	/**
	 * The online path also ends with this query, so a refresh still saves the fetched feed but
	 * shows only downloaded lessons.
	 */
	@Override
	protected List<RSSFeed> getStoredLessons() {
		return mDatabase.getDownloadedLessons();
	}
}
