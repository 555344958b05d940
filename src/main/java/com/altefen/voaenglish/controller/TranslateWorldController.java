/*
 * Hands the lesson view an action-mode callback whose one item reads the selected text, closes the
 * selection mode and opens a translation dialog. The dialog's spinner listener remembers the last
 * language it sent. Each new language therefore fires one HTTP GET through ApiManager, to the URL
 * that WebServiceConfig.getUrlTranslate builds from the words and the language. The answer's
 * callback works on that same dialog view: it swaps the loading state for the translated text, or
 * shows a toast when a failure code comes back.
 */
package com.altefen.voaenglish.controller;

import android.app.Activity;
import android.app.Dialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ads.mobyads.network.ApiManager;
import com.ads.mobyads.network.IApiCallback;
import com.altefen.voaenglish.R;
import com.altefen.voaenglish.network.WebServiceConfig;
import com.altefen.voaenglish.views.DetailLessonView;
import com.altefen.voaenglish.views.DialogTranslateWorldView;

/**
 * Adds Translate to the selection actions of the lesson text; it shows the selected words'
 * translation in a dialog, whose spinner picks the target language.
 */
public class TranslateWorldController {
	/**
	 * Item id given to the Translate entry; onActionItemClicked compares against it and returns
	 * false for any other item.
	 */
	private static final int MENU_TRANSLATE = 1;

	private Activity mActivity;
	private DetailLessonView mView;

	public TranslateWorldController(Activity activity, DetailLessonView view) {
		mActivity = activity;
		mView = view;
	}

	public void showActionBarTranslate() {
		mView.setShowTranslateActionBar(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				menu.add(Menu.NONE, MENU_TRANSLATE, Menu.NONE, R.string.translate);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// False tells the framework that the menu built in onCreateActionMode was not
				// changed.
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				if (item.getItemId() != MENU_TRANSLATE) {
					return false;
				}
				// Orders the two bounds, because a backwards selection has its start after its
				// end, and clamps a negative start to 0; for example, start 12 and end 5 give the
				// range 5 to 12.
				int start = Math.max(0, Math.min(mView.getSelectionStart(), mView.getSelectionEnd()));
				int end = Math.max(mView.getSelectionStart(), mView.getSelectionEnd());
				// Trimming turns a selection of only spaces into an empty string, which opens no
				// dialog.
				String words = mView.getSelectedContent().substring(start, end).trim();
				mode.finish();
				if (words.length() > 0) {
					showTranslateDialog(words);
				}
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
	}

	private void showTranslateDialog(final String words) {
		final Dialog dialog = new Dialog(mActivity);
		final DialogTranslateWorldView dialogView = new DialogTranslateWorldView(mActivity);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity,
				R.array.translate_languages, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dialogView.setSpinnerAdapter(adapter);
		dialogView.setOnItemSpinnerAdapter(new AdapterView.OnItemSelectedListener() {
			// Last language sent for this dialog. It starts as null, so the first selection always
			// differs and triggers a request, while picking the same language again sends nothing.
			private String mLanguage;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String language = dialogView.getSelectedItem();
				if (!language.equals(mLanguage)) {
					mLanguage = language;
					translate(words, language, dialogView);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		dialogView.setOnClickCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Android requires the window feature to be requested before setContentView, so this order
		// must stay.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialog.show();
	}

	private void translate(String words, String language, final DialogTranslateWorldView dialogView) {
		// Hides the previous translation while the new one loads, so text in the former language
		// does not stay on screen.
		dialogView.setShowHideTranslatedContent(false);
		dialogView.setShowHideDialogLoading(true);
		ApiManager.callHttpGet(mActivity, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				dialogView.setShowHideDialogLoading(false);
				dialogView.setTranslatedText(response);
				dialogView.setShowHideTranslatedContent(true);
			}

			@Override
			public void responseFailWithCode(int errorCode) {
				dialogView.setShowHideDialogLoading(false);
				Toast.makeText(mActivity, R.string.translate_error, Toast.LENGTH_SHORT).show();
			}
		}, WebServiceConfig.getUrlTranslate(words, language), false);
	}
}
