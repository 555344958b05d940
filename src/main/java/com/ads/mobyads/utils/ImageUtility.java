package com.ads.mobyads.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ads.mobyads.R;
import com.ads.mobyads.network.WebServiceConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures off the UI thread into image views, which show a placeholder meanwhile.
 */
public class ImageUtility {

	/**
	 * The placeholder stays when the link is empty or the picture cannot be loaded; a recycled
	 * view only takes the picture of the link it was last given.
	 */
	public static void loadBitmapFromUrl(Context context, final String url,
			final ImageView imageView) {
		// The placeholder goes up before any check, so an empty link or a reused view never keeps
		// an older picture.
		imageView.setImageResource(R.drawable.ic_image_placeholder);
		// The tag records the link this view wants now; a later call overwrites it.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The thread pool lets several pictures load at once instead of queuing behind other
		// AsyncTasks.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url)
							.openConnection();
					connection.setConnectTimeout(WebServiceConfig.NETWORK_TIME_OUT);
					connection.setReadTimeout(WebServiceConfig.NETWORK_TIME_OUT);
					InputStream input = connection.getInputStream();
					try {
						return BitmapFactory.decodeStream(input);
					} finally {
						input.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Only the link still tagged on the view may set its picture, so a slow load for a
				// reused row is dropped.
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
