/*
 * Stores lessons in one SQLite table keyed by feed_id, reached through a single helper that
 * getInstance creates on its first call. saveLessons upserts feed rows inside one transaction
 * without touching the download columns, and setDownloaded fills those columns later. The three
 * readers all go through query, which turns each row into an RSSFeed by column position.
 */
package com.altefen.voaenglish.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altefen.voaenglish.models.entities.RSSFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lessons of the feed for offline use, with their download state.
 */
public class LessonDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "lessons.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "lessons";
	/**
	 * This order is the order in which query reads by index, 0 for feed_id through 7 for
	 * file_path, so a change here must be made in both places.
	 */
	private static final String COLUMNS = "feed_id, title, description, link, img_link, pub_date, is_download, file_path";

	private static LessonDatabaseHelper instance;

	public static synchronized LessonDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the long-lived helper from holding on to an Activity.
			instance = new LessonDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private LessonDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// is_download defaults to 0, so rows inserted by saveLessons start as not downloaded.
		db.execSQL("CREATE TABLE " + TABLE + " (feed_id TEXT PRIMARY KEY, title TEXT, description TEXT, "
				+ "link TEXT, img_link TEXT, pub_date INTEGER, is_download INTEGER NOT NULL DEFAULT 0, file_path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every row, download state included, and rebuilds an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * Adds new lessons and updates known ones; a known lesson keeps its download state.
	 */
	public void saveLessons(List<RSSFeed> lessons) {
		SQLiteDatabase db = getWritableDatabase();
		// If any write throws, endTransaction runs without setTransactionSuccessful and the whole
		// batch is rolled back.
		db.beginTransaction();
		try {
			for (RSSFeed lesson : lessons) {
				ContentValues values = new ContentValues();
				values.put("title", lesson.getTitle());
				values.put("description", lesson.getDescription());
				values.put("link", lesson.getLink());
				values.put("img_link", lesson.getImgLink());
				values.put("pub_date", lesson.getPubDate());
				// update returns the number of rows changed, and 0 means the feed_id is new, so
				// the key is added and the row inserted. A known row keeps its is_download and
				// file_path, because values never holds those columns.
				if (db.update(TABLE, values, "feed_id = ?", new String[] { lesson.getFeedId() }) == 0) {
					values.put("feed_id", lesson.getFeedId());
					db.insert(TABLE, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void setDownloaded(String feedId, String filePath) {
		ContentValues values = new ContentValues();
		values.put("is_download", 1);
		values.put("file_path", filePath);
		// An unknown feedId matches no row, and nothing is written.
		getWritableDatabase().update(TABLE, values, "feed_id = ?", new String[] { feedId });
	}

	/**
	 * All stored lessons, newest first.
	 */
	public List<RSSFeed> getLessons() {
		return query("SELECT " + COLUMNS + " FROM " + TABLE + " ORDER BY pub_date DESC", null);
	}

	public List<RSSFeed> getDownloadedLessons() {
		// The text argument "1" matches the integer column because SQLite applies the column's
		// numeric affinity when comparing.
		return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE is_download = ? ORDER BY pub_date DESC",
				new String[] { "1" });
	}

	/**
	 * The stored lesson, or null.
	 */
	public RSSFeed getLesson(String feedId) {
		List<RSSFeed> lessons = query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE feed_id = ?",
				new String[] { String.valueOf(feedId) });
		return lessons.isEmpty() ? null : lessons.get(0);
	}

	private List<RSSFeed> query(String sql, String[] args) {
		List<RSSFeed> lessons = new ArrayList<RSSFeed>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				RSSFeed lesson = new RSSFeed(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getLong(5));
				lesson.setIsDownload(cursor.getInt(6));
				lesson.setFilePath(cursor.getString(7));
				lessons.add(lesson);
			}
		} finally {
			// Closing in finally releases the cursor even when reading a row throws.
			cursor.close();
		}
		return lessons;
	}
}
