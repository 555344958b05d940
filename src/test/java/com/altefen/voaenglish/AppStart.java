/*
 * The steps run in a fixed order, each gated by waitFor: first the filled rows with loaded
 * pictures, then the push registration together with the version dialog, and only then the drawing
 * of the window. A picture, registration or dialog that never arrives therefore fails at the time
 * limit instead of producing partial output.
 */
package com.altefen.voaenglish;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altefen.voaenglish.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs MainActivity under Robolectric against the stand-in servers, prints the lessons
 * it shows and writes a picture of its window to target/app-start.png. Left out of the test run;
 * README's start command names it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity activity = startMain(null);
		final ListView list = find(activity, R.id.fragment_get_lv_lessons);
		waitFor(() -> list.getChildCount() > 0 && picturesLoaded(list));

		System.out.println("Lessons shown:");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("  " + ((TextView) row.findViewById(R.id.feed_text)).getText() + " ("
					+ ((TextView) row.findViewById(R.id.feed_updatetime)).getText() + ")");
		}
		waitFor(() -> !StubServer.registrations.isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null);
		System.out.println("Push registration received by the app server: " + StubServer.registrations.get(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Version dialog: " + org.robolectric.Shadows.shadowOf(dialog).getMessage());

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's measured size, which the qualifiers above fix at 360
		// by 640 dp; at xhdpi's factor of two that is 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing yields real pixels because the class runs in native graphics mode.
		window.draw(new Canvas(bitmap));
		File picture = new File("target/app-start.png");
		try (FileOutputStream output = new FileOutputStream(picture)) {
			// The quality value of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		}
		System.out.println("Window picture: " + picture.getAbsolutePath());
	}

	/**
	 * True once no row shows the placeholder any more.
	 */
	private static boolean picturesLoaded(ListView list) {
		// Drawables loaded from one resource share a ConstantState, so an identity comparison
		// tells whether a row still shows the placeholder image.
		Drawable.ConstantState placeholder = list.getResources().getDrawable(R.drawable.ic_image_placeholder, null)
				.getConstantState();
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView image = list.getChildAt(i).findViewById(R.id.feed_image);
			if (image.getDrawable().getConstantState() == placeholder) {
				return false;
			}
		}
		return true;
	}
}
