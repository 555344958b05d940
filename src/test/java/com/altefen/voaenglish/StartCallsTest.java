package com.altefen.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.altefen.voaenglish.stubs.StubServer;
import com.altefen.voaenglish.utils.PreferManagers;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The version check and the push registration at start, and a pushed URL.
 */
public class StartCallsTest extends AppTestBase {

	@Test
	public void aNewerVersionOnTheServerOffersTheStorePage() throws Exception {
		StubServer.latestVersion = 2;
		MainActivity activity = startMain(null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A newer version of the app is available.", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.altefen.voaenglish", intent.getDataString());
	}

	@Test
	public void theSameVersionShowsNothingAndTheRegistrationReachesTheServer() throws Exception {
		StubServer.latestVersion = 1;
		MainActivity activity = startMain(null);
		waitFor(() -> StubServer.registrations.size() == 1);
		shadowOf(Looper.getMainLooper()).idle();

		Map<String, String> registration = StubServer.registrations.get(0);
		assertFalse(registration.get("regId").isEmpty());
		assertEquals("com.altefen.voaenglish", registration.get("package"));
		assertEquals("US", registration.get("country"));
		assertEquals("US", PreferManagers.getInstance(RuntimeEnvironment.getApplication())
				.getStringValuePrefer(PreferManagers.PRE_COUNTRY_CODE, null));
		// The version check was answered before the registration was sent.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Started without a pushed URL, nothing is opened.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aPushedUrlOpensInTheBrowser() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		start.putExtra(MainActivity.GCM_URL, "http://offers-server.example/news.html");
		MainActivity activity = startMain(start);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://offers-server.example/news.html", intent.getDataString());
	}
}
