package com.altefen.voaenglish.controller;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.altefen.voaenglish.adapter.GetListLessonAdapter;
import com.altefen.voaenglish.models.LessonDatabaseHelper;
import com.altefen.voaenglish.models.entities.RSSFeed;
import com.altefen.voaenglish.views.GetListLessonsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Fetches the RSS feed of lessons, keeps it in the lesson database and shows the stored lessons.
 */
public class GetListLessonsController {
	/**
	 * 30 seconds, in milliseconds as Jsoup expects.
	 */
	private static final int TIME_OUT = 30 * 1000;

	protected Activity mActivity;
	protected LessonDatabaseHelper mDatabase;
	private GetListLessonsView mView;
	private List<RSSFeed> mLessons = new ArrayList<RSSFeed>();

	public GetListLessonsController(GetListLessonsView view, Activity activity) {
		mView = view;
		mActivity = activity;
		mDatabase = LessonDatabaseHelper.getInstance(activity);
	}

	/**
	 * Fetches and stores the feed off the UI thread, then shows the stored lessons; when the fetch
	 * or the parse fails, the stored lessons are shown as they were.
	 */
	public void getDataOnlineFromUrl(final String url) {
		new AsyncTask<Void, Void, List<RSSFeed>>() {
			@Override
			protected List<RSSFeed> doInBackground(Void... params) {
				try {
					Document doc = Jsoup.connect(url).parser(Parser.xmlParser()).timeout(TIME_OUT).get();
					// A fetch or parse error skips saving, so the database keeps what it had.
					mDatabase.saveLessons(parseFeed(doc));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Read here, off the UI thread, rather than in onPostExecute.
				return getStoredLessons();
			}

			@Override
			protected void onPostExecute(List<RSSFeed> lessons) {
				showLessons(lessons);
			}
		}.execute();
	}

	public void showDataOffline() {
		showLessons(getStoredLessons());
	}

	/**
	 * The lessons this list shows: every stored lesson, newest first.
	 */
	protected List<RSSFeed> getStoredLessons() {
		return mDatabase.getLessons();
	}

	private void showLessons(List<RSSFeed> lessons) {
		// Kept with the adapter, so getItemBasedPosition maps a row to the lesson shown.
		mLessons = lessons;
		mView.setAdapter(new GetListLessonAdapter(mActivity, lessons));
		mView.setListLessonEmpty(lessons.isEmpty());
	}

	public void setOnClickItemListener(AdapterView.OnItemClickListener listener) {
		mView.setOnItemClickListView(listener);
	}

	/**
	 * The lesson of that row, or null when there is no such row.
	 */
	public RSSFeed getItemBasedPosition(int position) {
		if (position < 0 || position >= mLessons.size()) {
			return null;
		}
		return mLessons.get(position);
	}

	/**
	 * The items of an RSS 2.0 document; a lesson is known by its guid, else by its link.
	 */
	static List<RSSFeed> parseFeed(Document doc) {
		List<RSSFeed> lessons = new ArrayList<RSSFeed>();
		for (Element item : doc.select("item")) {
			String link = item.select("link").text();
			String id = item.select("guid").text();
			// An item with neither guid nor link gets an empty id.
			if (TextUtils.isEmpty(id)) {
				id = link;
			}
			// The description may hold HTML; the lesson text is its plain text.
			String description = Jsoup.parse(item.select("description").text()).text();
			// A missing element gives an empty string, and a missing enclosure an empty url, never
			// null.
			lessons.add(new RSSFeed(id, item.select("title").text(), description, link,
					item.select("enclosure").attr("url"), parsePubDate(item.select("pubDate").text())));
		}
		return lessons;
	}

	/**
	 * An RFC 822 date in seconds since the epoch, 0 when it cannot be read.
	 */
	static long parsePubDate(String pubDate) {
		try {
			// Locale.US keeps day and month names English on any device. A new format per call, as
			// SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate.trim())
					.getTime() / 1000L;
		} catch (ParseException e) {
			// An empty or malformed date lands here as 0.
			return 0;
		}
	}
}
