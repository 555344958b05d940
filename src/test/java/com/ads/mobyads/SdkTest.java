/*
 * Drives the offers SDK from a plain Robolectric activity against StubServer. Each banner call is
 * expected to start a banner activity; startBanner takes it from the caller's started intents and
 * builds it with that intent. Offer lists reach a caller through an AdsListener, which Result
 * records and getListOffers waits on. The raw ApiManager calls are checked against what StubServer
 * answers, and StubServer.offersStatus and offersBody set the offers answer that a test needs.
 */
package com.ads.mobyads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ads.mobyads.constant.AdsListener;
import com.ads.mobyads.constant.InMobile;
import com.ads.mobyads.model.entities.OfferInfor;
import com.ads.mobyads.network.ApiManager;
import com.ads.mobyads.network.IApiCallback;
import com.ads.mobyads.network.WebServiceConfig;
import com.ads.mobyads.utils.PreferManagers;
import com.altefen.voaenglish.AppTestBase;
import com.altefen.voaenglish.stubs.StubServer;

import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The offers SDK as a caller uses it.
 */
public class SdkTest extends AppTestBase {
	/**
	 * One offer with id 9. The small-banner tests expect its description and large image, and its
	 * link with the developer id and the offer id appended as aff_sub and aff_sub2.
	 */
	private static final String ONE_OFFER = "{\"success\":1,\"data\":[{\"id\":\"9\",\"off_name\":\"Quiz\","
			+ "\"image\":\"https://offers-server.example/img/offer-2.png\",\"large_image\":\"https://offers-server.example/img/offer-large-1.png\","
			+ "\"link\":\"http://offers-server.example/go.php?offer=9\",\"description\":\"A quiz a day.\",\"price\":\"0\"}]}";

	private Activity caller;

	@Before
	public void startCaller() {
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private <T extends Activity> T startBanner(Class<T> type) {
		// Takes the intent the SDK fired from the caller, checks that it targets the expected
		// banner class, and builds that activity from it so the banner sees the same extras.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void theFullBannerListsFiveOffersAndATapOpensTheLink() throws Exception {
		// No offers answer is set here, so the banner lists what StubServer gives after reset,
		// which this test expects to be five offers.
		new InMobile(caller).showFullAds("dev7");
		final FullBannerActivity banner = startBanner(FullBannerActivity.class);
		waitFor(() -> banner.findViewById(R.id.lv_get_offers) != null);
		ListView list = banner.findViewById(R.id.lv_get_offers);
		waitForRows(list, 5);

		// Row 1 holds offer 2, so the opened link must carry offer=2, aff_sub=dev7 and aff_sub2=2,
		// and the banner must finish after opening it.
		clickRow(list, 1);
		Intent intent = shadowOf(banner).getNextStartedActivity();
		assertEquals("http://offers-server.example/go.php?offer=2&aff_sub=dev7&aff_sub2=2", intent.getDataString());
		assertTrue(banner.isFinishing());

		// A second banner is opened only to check that its close button finishes it.
		new InMobile(caller).showFullAds("dev7");
		final FullBannerActivity closed = startBanner(FullBannerActivity.class);
		waitFor(() -> closed.findViewById(R.id.dialog_full_banner_close) != null);
		closed.findViewById(R.id.dialog_full_banner_close).performClick();
		assertTrue(closed.isFinishing());
	}

	@Test
	public void theSmallBannerShowsOneOfferAndItsButtonOpensTheLink() throws Exception {
		StubServer.offersStatus = 200;
		StubServer.offersBody = ONE_OFFER;
		new InMobile(caller).showSmallAds("dev7");
		final SmallBannerActivity banner = startBanner(SmallBannerActivity.class);
		waitFor(() -> banner.findViewById(R.id.small_banner_view) != null);
		assertEquals("A quiz a day.", ((TextView) banner.findViewById(R.id.tv_description_small_banner)).getText().toString());
		assertEquals("https://offers-server.example/img/offer-large-1.png", banner.findViewById(R.id.iv_small_banner).getTag());

		banner.findViewById(R.id.btn_download_small_banner).performClick();
		assertEquals("http://offers-server.example/go.php?offer=9&aff_sub=dev7&aff_sub2=9",
				shadowOf(banner).getNextStartedActivity().getDataString());
		assertTrue(banner.isFinishing());
	}

	@Test
	public void theSmallBannerFinishesWithoutOffers() throws Exception {
		StubServer.offersStatus = 200;
		StubServer.offersBody = "{\"success\":1,\"data\":[]}";
		new InMobile(caller).showSmallAds("dev7");
		final SmallBannerActivity banner = startBanner(SmallBannerActivity.class);
		// An empty data array must make the small banner finish on its own; waitFor fails the test
		// if it never does.
		waitFor(banner::isFinishing);
	}

	@Test
	public void theBannersShowOffersHandedOverOnAWorkerThread() throws Exception {
		StubServer.offersStatus = 200;
		StubServer.offersBody = ONE_OFFER;
		final List<OfferInfor> offers = getListOffers().offers;
		new InMobile(caller).showFullAds("dev7");
		final FullBannerActivity full = startBanner(FullBannerActivity.class);
		new InMobile(caller).showSmallAds("dev7");
		final SmallBannerActivity small = startBanner(SmallBannerActivity.class);
		for (final AdsListener banner : new AdsListener[] { full, small }) {
			// onLoad runs on a new thread, and load.get waits for it and rethrows, wrapped in an
			// ExecutionException, anything onLoad threw. The waitFor below then idles the main
			// looper until both banners show their views.
			FutureTask<Void> load = new FutureTask<Void>(() -> banner.onLoad("dev7", offers), null);
			new Thread(load).start();
			load.get();
		}
		waitFor(() -> full.findViewById(R.id.lv_get_offers) != null && small.findViewById(R.id.small_banner_view) != null);
	}

	/**
	 * Records what the SDK hands its listener.
	 */
	private static class Result implements AdsListener {
		/**
		 * Volatile because the SDK may write these on another thread while waitFor reads them on
		 * the test thread.
		 */
		volatile List<OfferInfor> offers;
		volatile boolean failed;

		@Override
		public void onLoad(String devId, List<OfferInfor> arrOffers) {
			offers = arrOffers;
		}

		@Override
		public void onFailture() {
			failed = true;
		}
	}

	private Result getListOffers() throws Exception {
		final Result result = new Result();
		new InMobile(caller).getListOffers("u1", 3, result);
		// Returns once either callback has fired; the caller checks which one.
		waitFor(() -> result.failed || result.offers != null);
		return result;
	}

	@Test
	public void getListOffersHandsOverTheOffersAndCachesTheCountry() throws Exception {
		Result result = getListOffers();
		// With the default offers answer, the listener gets three offers, the first with its link
		// completed by aff_sub=u1 and aff_sub2=1. The country code also ends up in the SDK's
		// preferences.
		assertEquals(3, result.offers.size());
		assertEquals("Word Puzzle", result.offers.get(0).getName());
		assertEquals("http://offers-server.example/go.php?offer=1&aff_sub=u1&aff_sub2=1", result.offers.get(0).getLink());
		assertEquals("US", PreferManagers.getInstance(caller).getStringValuePrefer(PreferManagers.PRE_COUNTRY_CODE, null));
	}

	@Test
	public void getListOffersFailsOnAnUnsuccessfulAnswerBadJsonAnHttpErrorOrNoNetwork() throws Exception {
		// Each pair is an HTTP status and a body: a success flag of 0, a body that is not JSON,
		// and a server error. The body doubles as the assertion message, so a failing case names
		// itself.
		String[][] answers = { { "200", "{\"success\":0,\"data\":[]}" }, { "200", "not json" }, { "500", "error" } };
		for (String[] answer : answers) {
			StubServer.offersStatus = Integer.valueOf(answer[0]);
			StubServer.offersBody = answer[1];
			assertTrue(answer[1], getListOffers().failed);
		}
		ConnectivityManager manager = (ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network must also end in onFailture.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertTrue(getListOffers().failed);
	}

	@Test
	public void clearAllDataEmptiesOnlyItsOwnFile() {
		PreferManagers.getInstance(caller).setStringValuePrefers(PreferManagers.PRE_COUNTRY_CODE, "US");
		// A second preferences file under its own name; clearing it must leave the singleton's
		// stored country code in place.
		PreferManagers sdkFile = new PreferManagers("sdk-caller", caller);
		sdkFile.setStringValuePrefers("user", "ann");
		sdkFile.clearAllData();
		assertNull(sdkFile.getStringValuePrefer("user", null));
		assertEquals("US", PreferManagers.getInstance(caller).getStringValuePrefer(PreferManagers.PRE_COUNTRY_CODE, null));

		// the app's preferences, the same way
		com.altefen.voaenglish.utils.PreferManagers.getInstance(caller).setStringValuePrefers("countryCode", "US");
		com.altefen.voaenglish.utils.PreferManagers appFile = new com.altefen.voaenglish.utils.PreferManagers("app-caller", caller);
		appFile.setStringValuePrefers("user", "ann");
		appFile.clearAllData();
		assertNull(appFile.getStringValuePrefer("user", null));
		assertEquals("US", com.altefen.voaenglish.utils.PreferManagers.getInstance(caller).getStringValuePrefer("countryCode", null));
	}

	@Test
	public void anApiCallSendsItsFormFieldsAndHandsOnTheAnswerOrTheStatus() throws Exception {
		// One-element arrays give the anonymous callback writable slots that the test can read
		// back.
		final String[] body = new String[1];
		final int[] status = new int[1];
		IApiCallback callback = new IApiCallback() {
			@Override
			public void responseSuccess(String respone) {
				body[0] = respone;
			}

			@Override
			public void responseFailWithCode(int errorCode) {
				status[0] = errorCode;
			}
		};
		// The answer body is expected to list each form field sent, with the last argument showing
		// up as is_facebook "1".
		ApiManager.callRegister(caller, callback, "ann", "http://example.org/ann", "ann@example.org", "10.0.0.1", "net1", 1);
		waitFor(() -> body[0] != null);
		for (String field : new String[] { "\"tag\":\"register\"", "\"name\":\"ann\"", "\"url\":\"http://example.org/ann\"",
				"\"email\":\"ann@example.org\"", "\"ip\":\"10.0.0.1\"", "\"id_network\":\"net1\"", "\"is_facebook\":\"1\"" }) {
			assertTrue(body[0], body[0].contains(field));
		}

		// An unknown page on the SDK's own server must come back as status 404 through
		// responseFailWithCode.
		ApiManager.callHttpGet(caller, callback, WebServiceConfig.getServer() + "no_such_page.php", false);
		waitFor(() -> status[0] != 0);
		assertEquals(404, status[0]);
	}
}
