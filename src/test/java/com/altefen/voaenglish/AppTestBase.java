/*
 * Each test starts with StubServer started and reset, and with the listed static fields cleared by
 * reflection. The helpers then start MainActivity, find views and wait on conditions. waitFor is
 * how tests let background threads and work posted to the main looper progress together; clickRow
 * also idles the looper after its click.
 */
package com.altefen.voaenglish;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.altefen.voaenglish.stubs.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the stand-in servers; the app's own singletons and cached
 * fragments are cleared before each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Pairs of class name and field. Each is reset before a test, so a helper, a fragment or a
	 * media player from an earlier test does not carry over, and any new cached static belongs in
	 * this list.
	 */
	private static final String[][] STATICS = {
			{ "com.altefen.voaenglish.models.LessonDatabaseHelper", "instance" },
			{ "com.altefen.voaenglish.utils.PreferManagers", "instance" },
			{ "com.ads.mobyads.utils.PreferManagers", "instance" },
			{ "com.google.android.gms.gcm.GoogleCloudMessaging", "instance" },
			{ "com.altefen.voaenglish.fragments.GetListLessonsFragment", "mLessonFragment" },
			{ "com.altefen.voaenglish.fragments.GetListDownloadFragment", "mDownloadFragment" },
			{ "com.altefen.voaenglish.fragments.GetListHotAppsFragment", "mHotAppsFragment" },
			{ "com.altefen.voaenglish.controller.DetailLessonController", "sMediaPlayer" },
			{ "com.altefen.voaenglish.controller.DetailLessonController", "sPrepared" } };

	@Before
	public void startStandIns() throws Exception {
		// reset runs before every test, ahead of any StubServer settings the test itself makes.
		StubServer.start();
		StubServer.reset();
		for (String[] field : STATICS) {
			Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			// Field.set throws on null for a primitive field, so boolean fields get false while
			// object fields get null.
			f.set(null, f.getType() == boolean.class ? (Object) false : null);
		}
	}

	protected static MainActivity startMain(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Runs the main looper until the condition holds, while the background work goes on.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 15 second wall-clock limit. Each pass advances the main looper by 10 ms of its clock
		// and checks the condition, then sleeps 20 ms of real time so background threads can run.
		// A condition that is never reached calls fail.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached in time");
	}

	protected static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	protected static void clickRow(ListView list, int position) {
		// A null view and id 0 go to the list's item click handling; idle then runs whatever the
		// click posted to the main looper.
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	/**
	 * The navigation button of the screen's toolbar, or null when the toolbar shows none.
	 */
	protected static ImageButton navigationButton(Activity activity) {
		Toolbar toolbar = find(activity, R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				return (ImageButton) toolbar.getChildAt(i);
			}
		}
		return null;
	}

	protected static boolean isShown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
