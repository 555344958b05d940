package com.altefen.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.altefen.voaenglish.models.LessonDatabaseHelper;
import com.altefen.voaenglish.models.entities.MenuItem;
import com.altefen.voaenglish.stubs.StubServer;
import com.altefen.voaenglish.views.MainSlideMenuView;

import org.junit.Before;
import org.junit.Test;

/**
 * The slide menu's downloaded lessons, hot apps and rate rows.
 */
public class MenuTest extends AppTestBase {
	private MainActivity activity;
	private ListView menu;

	@Before
	public void startWithTheFeed() throws Exception {
		activity = startMain(null);
		waitForRows(find(activity, R.id.fragment_get_lv_lessons), 4);
		menu = find(activity, R.id.main_lv_menu);
	}

	@Test
	public void theMenuListsItsRowsAndTheDownloadedLessonsOpen() throws Exception {
		// The list's toolbar has the toggle's button, and a tap on it opens the menu. The drawer
		// moves only while the window is drawn.
		ImageButton navigation = navigationButton(activity);
		assertNotNull(navigation);
		navigation.performClick();
		final MainSlideMenuView drawer = find(activity, R.id.drawer);
		final View window = activity.getWindow().getDecorView();
		final Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			window.draw(canvas);
			return drawer.isDrawerOpen(Gravity.START);
		});

		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("Hot apps", ((MenuItem) menu.getAdapter().getItem(1)).getTitle());
		LessonDatabaseHelper.getInstance(activity).setDownloaded("lesson-3", "/sdcard/VoaEnglish/lesson-3.mp3");

		clickRow(menu, 0);
		ListView list = find(activity, R.id.fragment_get_lv_lessons);
		assertEquals(1, list.getAdapter().getCount());
		clickRow(list, 0);
		assertEquals("Lesson three: My first book", ((TextView) find(activity, R.id.tv_lesson_title)).getText().toString());
		assertEquals(View.GONE, ((View) find(activity, R.id.btn_download)).getVisibility());
	}

	@Test
	public void hotAppsListTheOffersAndATapOpensTheLink() throws Exception {
		clickRow(menu, 1);
		ListView list = find(activity, R.id.fragment_get_lv_hot_apps);
		waitForRows(list, 6);
		assertEquals("Flash Cards", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.tv_offerName)).getText().toString());

		clickRow(list, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://offers-server.example/go.php?offer=3", intent.getDataString());
	}

	@Test
	public void hotAppsShowTheEmptyViewWhenTheOffersFail() throws Exception {
		StubServer.offersStatus = 500;
		StubServer.offersBody = "error";
		clickRow(menu, 1);
		waitFor(() -> isShown(find(activity, R.id.ll_fragment_list_hot_apps_emptyView)));
	}

	@Test
	public void rateOpensTheStorePageAndHighlightsItsRow() throws Exception {
		clickRow(menu, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.altefen.voaenglish", intent.getDataString());
		View row = menu.getAdapter().getView(2, null, menu);
		assertEquals(R.drawable.selector_press,
				shadowOf(row.findViewById(R.id.ll_act_item_slide_menu).getBackground()).getCreatedFromResId());
	}
}
