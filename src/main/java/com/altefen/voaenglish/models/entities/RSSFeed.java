/*
 * Carries one lesson between LessonDatabaseHelper and its callers. The constructor fixes the six
 * feed fields, which have no setters. The download flag and the file path stay at 0 and null until
 * setIsDownload and setFilePath fill them, as LessonDatabaseHelper.query does for each stored row.
 */
package com.altefen.voaenglish.models.entities;

/**
 * One lesson of the feed. The publication date is in seconds; isDownload is 1 once the lesson's
 * audio is saved at filePath.
 */
public class RSSFeed {
	private String feedId;
	private String title;
	private String description;
	private String link;
	private String imgLink;
	private long pubDate;
	private int isDownload;
	private String filePath;

	public RSSFeed(String feedId, String title, String description, String link,
			String imgLink, long pubDate) {
		this.feedId = feedId;
		this.title = title;
		this.description = description;
		this.link = link;
		this.imgLink = imgLink;
		this.pubDate = pubDate;
	}

	public String getFeedId() {
		return feedId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public String getImgLink() {
		return imgLink;
	}

	public long getPubDate() {
		return pubDate;
	}

	public int getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(int isDownload) {
		this.isDownload = isDownload;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
