/*
 * Fills the slide menu from a string array and checks the app's version with the app server.
 * showSlideMenu creates the adapter that setSelectionPositionListView needs, so it must run first.
 * checkVersionCode reads the installed version code, sends it with ApiManager and shows an update
 * dialog only when the JSON reply has update equal to 1.
 */
package com.altefen.voaenglish.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.AdapterView;

import com.ads.mobyads.network.ApiManager;
import com.ads.mobyads.network.IApiCallback;
import com.altefen.voaenglish.R;
import com.altefen.voaenglish.adapter.SlideMenuAdapter;
import com.altefen.voaenglish.models.entities.MenuItem;
import com.altefen.voaenglish.network.WebServiceConfig;
import com.altefen.voaenglish.utils.CommonUtils;
import com.altefen.voaenglish.views.MainSlideMenuView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the slide menu (downloaded lessons, hot apps, rate the app) and checks at start whether
 * the app server holds a newer version.
 */
public class MainSlideMenuController {
	private Activity mActivity;
	private MainSlideMenuView mView;
	private SlideMenuAdapter mAdapter;

	public MainSlideMenuController(Activity activity, MainSlideMenuView view) {
		mActivity = activity;
		mView = view;
	}

	public void showSlideMenu() {
		List<MenuItem> items = new ArrayList<MenuItem>();
		// One item per string, so a menu position is the string's index in the array.
		for (String title : mActivity.getResources().getStringArray(R.array.slide_menu_items)) {
			items.add(new MenuItem(title));
		}
		mAdapter = new SlideMenuAdapter(mActivity, R.layout.activity_main_item_lv_slidemenu, items);
		mView.setAdapter(mAdapter);
	}

	public void setItemListViewListener(AdapterView.OnItemClickListener listener) {
		mView.setItemListener(listener);
	}

	public void setSelectionPositionListView(int position) {
		// Throws if showSlideMenu has not yet created the adapter.
		mAdapter.setSelection(position);
	}

	/**
	 * Sends the app's version code to the app server; when it answers that a newer version
	 * exists, a dialog offers the store page. The same version or a failure shows nothing.
	 */
	@SuppressWarnings("deprecation")
	public void checkVersionCode() {
		int versionCode;
		try {
			versionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package should always be found; if not, no check is made.
			return;
		}
		ApiManager.callHttpGet(mActivity, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				try {
					// optInt gives 0 for a missing or non-numeric field, so only an explicit 1
					// opens the dialog.
					if (new JSONObject(response).optInt("update") == 1) {
						showUpdateDialog();
					}
				} catch (JSONException e) {
					// A reply that is not JSON is logged and nothing is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void responseFailWithCode(int errorCode) {
			}
		}, WebServiceConfig.checkVersion(versionCode), false);
	}

	private void showUpdateDialog() {
		new AlertDialog.Builder(mActivity).setTitle(R.string.version_update_title)
				.setMessage(R.string.version_update_message)
				.setPositiveButton(R.string.version_update_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel just closes; only the positive button opens the store page.
						CommonUtils.linkGooglePlay(mActivity);
					}
				}).setNegativeButton(R.string.version_update_cancel, null).show();
	}
}
