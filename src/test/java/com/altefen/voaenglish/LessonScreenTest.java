/*
 * Opens a lesson from the list and drives its screen: toolbar and back navigation, the play button
 * under ShadowMediaPlayer, and the download button. The DownloadService intent that the download
 * button starts is taken from the application and run through Robolectric's service controller.
 * addAudio must register a source before play so the shadow player knows its duration. The
 * download tests show that a saved file needs external storage set to mounted through
 * ShadowEnvironment.
 */
package com.altefen.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altefen.voaenglish.fragments.GetDetailLessionFragment;
import com.altefen.voaenglish.fragments.GetListLessonsFragment;
import com.altefen.voaenglish.models.LessonDatabaseHelper;
import com.altefen.voaenglish.service.DownloadService;
import com.altefen.voaenglish.views.MainSlideMenuView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The lesson screen, playing its audio and downloading it.
 */
public class LessonScreenTest extends AppTestBase {
	private static final String FEED_HOST = "http://learningenglish.voanews.com/";

	private MainActivity activity;

	/**
	 * Starts the app and opens the lesson of that row (rows are newest first: lesson 4 is row 0).
	 */
	private void openLesson(int row) throws Exception {
		activity = startMain(null);
		ListView list = find(activity, R.id.fragment_get_lv_lessons);
		waitForRows(list, 4);
		clickRow(list, row);
	}

	private Object contentFragment() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static int backgroundOf(View view) {
		// The resource id the view's background was created from, used to tell the play icon from
		// the pause icon.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static void addAudio(String source, int millis) {
		// Registers the duration for that source with no preparation delay, so a player given this
		// source prepares at once and reports that length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	private Intent downloadIntent() throws Exception {
		((View) find(activity, R.id.btn_download)).performClick();
		// peek leaves the intent queued while waitFor polls, and getNextStartedService then takes
		// it off.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The tests open row 2, which is lesson two, so the intent carries its audio address and
		// its title.
		assertEquals(FEED_HOST + "audio/lesson-2.mp3", intent.getStringExtra("url"));
		assertEquals("Lesson two: Good morning", intent.getStringExtra("content"));
		return intent;
	}

	@Test
	public void aRowOpensTheLessonAndToolbarOrBackReturnsToTheList() throws Exception {
		// Row 3 is the oldest lesson, lesson one.
		openLesson(3);
		assertTrue(contentFragment() instanceof GetDetailLessionFragment);
		assertEquals("Lesson one: Saying hello", ((TextView) find(activity, R.id.tv_lesson_title)).getText().toString());
		assertTrue(((TextView) find(activity, R.id.txt_content_lesson)).getText().toString()
				.startsWith("In this lesson you learn to say hello."));
		assertTrue(isShown(find(activity, R.id.btn_download)));
		MainSlideMenuView drawer = find(activity, R.id.drawer);
		// While a lesson shows, the slide menu is locked closed; back on the list, it is unlocked
		// again.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));

		navigationButton(activity).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(contentFragment() instanceof GetListLessonsFragment);
		ListView list = find(activity, R.id.fragment_get_lv_lessons);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));

		clickRow(list, 0);
		assertEquals("Lesson four: Talking about the weather",
				((TextView) find(activity, R.id.tv_lesson_title)).getText().toString());
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(contentFragment() instanceof GetListLessonsFragment);
	}

	@Test
	public void playFindsTheLinkOnThePagePlaysAndPauses() throws Exception {
		// 90000 ms of audio gives the total 01:30.
		addAudio(FEED_HOST + "audio/lesson-1.mp3", 90000);
		openLesson(3);
		View play = find(activity, R.id.btnPlay);
		play.performClick();
		final TextView total = find(activity, R.id.txt_total_duration);
		waitFor(() -> "01:30".equals(total.getText().toString()));
		assertEquals(R.drawable.btn_pause, backgroundOf(play));
		assertFalse(isShown(find(activity, R.id.layout_loading)));

		// 2100 ms of main-looper time moves the current position to 00:02. After the pause,
		// another 3 s leaves it unchanged, which shows that the updates stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		TextView current = find(activity, R.id.txt_current_duration);
		assertEquals("00:02", current.getText().toString());

		play.performClick();
		assertEquals(R.drawable.btn_play, backgroundOf(play));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("00:02", current.getText().toString());
	}

	@Test
	public void aPageWithoutAudioGivesTheMessage() throws Exception {
		// Row 0 is lesson four, whose page gives no audio.
		openLesson(0);
		((View) find(activity, R.id.btnPlay)).performClick();
		waitFor(() -> "This lesson has no audio".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(isShown(find(activity, R.id.layout_loading)));
	}

	@Test
	public void aDownloadSavesTheFileMarksTheLessonAndItThenPlaysFromTheFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openLesson(2);
		Intent first = downloadIntent();
		// a second download arrives while the first one runs, and reports to its own receiver
		final Bundle[] other = new Bundle[1];
		// The copy keeps the first intent's extras but targets lesson three and reports to its own
		// receiver. A ResultReceiver built with a null handler gets its result on the thread that
		// sends it.
		Intent second = new Intent(first).putExtra("url", FEED_HOST + "audio/lesson-3.mp3")
				.putExtra("receiver", new ResultReceiver(null) {
					@Override
					protected void onReceiveResult(int resultCode, Bundle resultData) {
						other[0] = resultData;
					}
				});
		// The first intent goes through the normal create and handleIntent path. The second calls
		// the protected onHandleIntent directly on the same instance, while the first one's state
		// is still there.
		DownloadService service = Robolectric.buildIntentService(DownloadService.class, first).create().handleIntent().get();
		ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, second));
		// Done when the first download has hidden the button and the second one has reported.
		waitFor(() -> !isShown(find(activity, R.id.btn_download)) && other[0] != null);
		assertEquals(DownloadService.DOWNLOAD_COMPLETE, other[0].getInt("progress"));
		// Each saved file must be as long as its source under stubs/data, and the saved path must
		// reach the lesson's row.
		assertEquals(new File("stubs/data/lesson-3.mp3").length(),
				new File(Environment.getExternalStorageDirectory(), "VoaEnglish/lesson-3.mp3").length());

		File file = new File(Environment.getExternalStorageDirectory(), "VoaEnglish/lesson-2.mp3");
		assertEquals(new File("stubs/data/lesson-2.mp3").length(), file.length());
		assertEquals(file.getPath(), LessonDatabaseHelper.getInstance(activity).getLesson("lesson-2").getFilePath());
		assertEquals("Download complete", ShadowToast.getTextOfLatestToast());

		// The 60000 ms registered for the saved file, shown as 01:00, proves that play now uses
		// the local path.
		addAudio(file.getPath(), 60000);
		((View) find(activity, R.id.btnPlay)).performClick();
		final TextView total = find(activity, R.id.txt_total_duration);
		waitFor(() -> "01:00".equals(total.getText().toString()));
	}

	@Test
	public void withoutStorageTheDownloadGivesTheMountError() throws Exception {
		openLesson(2);
		// Storage is left in the state the test environment starts with, not set to mounted, so
		// the service refuses the download.
		Robolectric.buildIntentService(DownloadService.class, downloadIntent()).create().handleIntent();
		waitFor(() -> "Please mount the SD card to download".equals(ShadowToast.getTextOfLatestToast()));
		// The lesson stays unmarked and the download button stays visible.
		assertEquals(0, LessonDatabaseHelper.getInstance(activity).getLesson("lesson-2").getIsDownload());
		assertTrue(isShown(find(activity, R.id.btn_download)));
	}
}
