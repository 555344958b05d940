/*
 * Each test starts MainActivity and reads the lesson list and the LessonDatabaseHelper behind it.
 * Tests that need stored lessons write them with saveLessons before the start, and offline tests
 * clear the active network before the start, so the app takes its offline path from the beginning.
 * The refetch tests set the list adapter to null first, so that waitForRows only succeeds once a
 * new fetch has filled the list again.
 */
package com.altefen.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altefen.voaenglish.controller.GetListLessonsController;
import com.altefen.voaenglish.models.LessonDatabaseHelper;
import com.altefen.voaenglish.models.entities.RSSFeed;
import com.altefen.voaenglish.utils.Constants;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The lesson list from the feed, and from storage without a network.
 */
public class LessonListTest extends AppTestBase {

	private static LessonDatabaseHelper database() {
		// Uses the same singleton the app gets, which AppTestBase clears before each test.
		return LessonDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	private static void disconnect() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app sees no connection.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	@Test
	public void startShowsTheFeedNewestFirstAndStoresIt() throws Exception {
		MainActivity activity = startMain(null);
		ListView list = find(activity, R.id.fragment_get_lv_lessons);
		// Four lessons come from the feed that StubServer gives; row 0 is the newest, lesson four,
		// and index 3 is the oldest, lesson one.
		waitForRows(list, 4);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Lesson four: Talking about the weather", ((TextView) row.findViewById(R.id.feed_text)).getText().toString());
		// pubDate "Thu, 10 Dec 2026 10:00:00 +0000", read as seconds and shown as a day.
		assertEquals("Thu, 10 Dec 2026", ((TextView) row.findViewById(R.id.feed_updatetime)).getText().toString());
		assertEquals("Lesson one: Saying hello", ((RSSFeed) list.getAdapter().getItem(3)).getTitle());
		assertEquals(1796896800L, ((RSSFeed) list.getAdapter().getItem(0)).getPubDate());

		List<RSSFeed> stored = database().getLessons();
		// Every fetched lesson is saved too, and each can be found again by its feed id.
		assertEquals(4, stored.size());
		assertEquals("http://learningenglish.voanews.com/a/lesson-1.html", database().getLesson("lesson-1").getLink());
		assertEquals("http://learningenglish.voanews.com/img/lesson-1.png", database().getLesson("lesson-1").getImgLink());
	}

	@Test
	public void withoutNetworkTheStoredLessonsShowWithTheNetworkToast() throws Exception {
		// A pubDate of 200 is newer than 100, so the second lesson is expected first in the list.
		database().saveLessons(Arrays.asList(new RSSFeed("old-1", "Stored lesson", "Text", "", "", 100L),
				new RSSFeed("old-2", "Newer stored lesson", "Text", "", "", 200L)));
		disconnect();
		MainActivity activity = startMain(null);
		ListView list = find(activity, R.id.fragment_get_lv_lessons);

		assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Newer stored lesson", ((RSSFeed) list.getAdapter().getItem(0)).getTitle());
		// Stored rows hide the empty view even without a network.
		assertFalse(isShown(find(activity, R.id.ll_fragment_list_lesson_emptyView)));
	}

	@Test
	public void withoutNetworkAndNothingStoredTheEmptyViewShows() throws Exception {
		disconnect();
		MainActivity activity = startMain(null);

		assertEquals(0, ((ListView) find(activity, R.id.fragment_get_lv_lessons)).getAdapter().getCount());
		assertTrue(isShown(find(activity, R.id.ll_fragment_list_lesson_emptyView)));
	}

	@Test
	public void aRefetchKeepsTheDownloadState() throws Exception {
		MainActivity activity = startMain(null);
		ListView list = find(activity, R.id.fragment_get_lv_lessons);
		waitForRows(list, 4);
		database().setDownloaded("lesson-2", "/sdcard/VoaEnglish/lesson-2.mp3");

		// Clearing the adapter makes the next waitForRows wait for the refetch, rather than pass
		// on the old rows.
		list.setAdapter(null);
		new GetListLessonsController(find(activity, R.id.lesson_view), activity).getDataOnlineFromUrl(Constants.url);
		waitForRows(list, 4);
		RSSFeed lesson = database().getLesson("lesson-2");
		// saveLessons updates known rows without writing is_download or file_path, so the values
		// set by setDownloaded survive the refetch.
		assertEquals(1, lesson.getIsDownload());
		assertEquals("/sdcard/VoaEnglish/lesson-2.mp3", lesson.getFilePath());
	}

	@Test
	public void aFailedFetchShowsTheStoredLessons() throws Exception {
		database().saveLessons(Arrays.asList(new RSSFeed("old-1", "Stored lesson", "Text", "", "", 100L)));
		MainActivity activity = startMain(null);
		ListView list = find(activity, R.id.fragment_get_lv_lessons);
		// Five rows: the four feed lessons plus the stored one, whose pubDate of 100 puts it last
		// at index 4.
		waitForRows(list, 5);

		list.setAdapter(null);
		new GetListLessonsController(find(activity, R.id.lesson_view), activity)
				.getDataOnlineFromUrl("http://learningenglish.voanews.com/no-such-feed.xml");
		// After the fetch of an unknown feed fails, the list is filled again from storage with the
		// same five rows.
		waitForRows(list, 5);
		assertEquals("Stored lesson", ((RSSFeed) list.getAdapter().getItem(4)).getTitle());
	}
}
