/*
 * Shows one lesson's detail screen. After the activity is created, it reads the lesson id stored
 * on MainActivity, asks DetailLessonController for the matching RSSFeed, and fills the title,
 * description and download button through the controller and DetailLessonView.
 * TranslateWorldController adds the translate action to the action bar. The toolbar's navigation
 * click runs doBackPressed, which pauses the media, flags MainActivity as returning and pops the
 * back stack. onDestroy releases the media, and the drawer stays locked while this screen is
 * shown.
 */
package com.altefen.voaenglish.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.altefen.voaenglish.MainActivity;
import com.altefen.voaenglish.R;
import com.ads.mobyads.controller.CheckNetworkController;
import com.altefen.voaenglish.controller.DetailLessonController;
import com.altefen.voaenglish.controller.TranslateWorldController;
import com.altefen.voaenglish.models.entities.RSSFeed;
import com.altefen.voaenglish.views.DetailLessonView;

public class GetDetailLessionFragment extends Fragment implements
		OnBackPressedListener {

	private DetailLessonView mDetailView;
	private DetailLessonController mDetailController;
	private TranslateWorldController mTranslateController;
	private CheckNetworkController mNetworkController;
	private Toolbar mDetailToolbar;
	private OnBackPressedListener mOnBackListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_lesson, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//get id view
		mDetailView = (DetailLessonView) getView().findViewById(R.id.detail_view);

		// The fragment is its own back listener, so the navigation click below runs doBackPressed.
		mOnBackListener = this;

		mDetailToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		// The toolbar is set up through the view and activity; mDetailToolbar is used here only to
		// attach the navigation click.
		mDetailView.setDetailToolbar((ActionBarActivity) getActivity());

		mDetailToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnBackListener.doBackPressed();
			}
		});
		
		//disable draw layout
		((MainActivity) getActivity()).lockDrawerLayout();

		// check connection
		mNetworkController = new CheckNetworkController(getActivity());

		//get id lesson from  MainActivity
		String lessonId = ((MainActivity) getActivity()).getLessonId();

		//init object controller
		mDetailController = new DetailLessonController(getActivity(),
				mDetailView);
		mTranslateController = new TranslateWorldController(getActivity(),
				mDetailView);

		//get infos for lesson
		RSSFeed lesson = mDetailController.getLessonBasedId(lessonId);
		// A null lesson leaves the title, content and download button untouched, but the player,
		// translate and download handlers below are still set up.
		if (lesson != null) {
			//set title
			mDetailController.setLessonTitle(lesson.getTitle());
			//set description
			mDetailController.setContentLesson(lesson.getDescription());
			// Get hide or show button download
			boolean isDownload = lesson.getIsDownload() == 1 ? false : true;
			// The flag is inverted: getIsDownload() of 1 hides the button, and any other value,
			// such as 0, shows it.
			mDetailController.setShowHideDownloadButton(isDownload);

			// lesson not downloaded and no network: update group player
			if (lesson.getIsDownload() == 0
					&& !mNetworkController.checkIsNetwork()) {
				// Reached only when getIsDownload() is exactly 0 and no network is found.
				mDetailView.setShowHideGroupPlayer(true);
			}
		}

		//init mediaplayer and event click
		mDetailController.setPlayButton();
		//event translate action on actionbar
		mTranslateController.showActionBarTranslate();
		//event download
		mDetailController.setOnClickButtonDownload();
	}

	@Override
	public void onDestroy() {
		//release mediaplayer
		mDetailController.onDestroyMedia();
		// Media is released before the superclass call; mDetailController is only set in
		// onActivityCreated, so that must have run first.
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		}
		// No item ids are handled, yet every selected item is reported as consumed.
		return true;
	}

	/**
	 * Pausing rather than releasing leaves the player for onDestroy. setIsBack(true) makes the
	 * lessons list show stored data instead of reloading from the network when it comes back.
	 */
	@Override
	public void doBackPressed() {

		// set pause music
		mDetailController.onPauseMedia();

		//set back flag in main activity
		((MainActivity) getActivity()).setIsBack(true);

		//process back
		getActivity().getSupportFragmentManager().popBackStack();

	}
}
