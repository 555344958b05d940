/*
 * Shows a list of offers in GetListHotAppsView and uses BaseFragment's setToolBar to install this
 * layout's toolbar. onCreateView only inflates the layout and finds the view. onActivityCreated
 * titles the toolbar, unlocks the drawer, then has GetListHotAppsController load the offers and
 * attach item clicks. newInstance hands back one cached instance.
 */
package com.altefen.voaenglish.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altefen.voaenglish.MainActivity;
import com.altefen.voaenglish.R;
import com.altefen.voaenglish.controller.GetListHotAppsController;
import com.altefen.voaenglish.views.GetListHotAppsView;

public class GetListHotAppsFragment extends BaseFragment {
	private GetListHotAppsController mHotAppsController;
	private GetListHotAppsView mHotAppsView;
	/**
	 * Cached by newInstance but, unlike the lesson lists, not retained, so each onActivityCreated
	 * builds a fresh controller.
	 */
	private static GetListHotAppsFragment mHotAppsFragment = null;
	private Toolbar mHotAppsToolbar;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_get_list_hot_apps, null);
		mHotAppsView = (GetListHotAppsView) view
				.findViewById(R.id.fragment_lv_hot_apps);
		return view;
	}

	/**
	 * cache fragment for hot app
	 */
	public static GetListHotAppsFragment newInstance() {
		if (mHotAppsFragment == null) {
			mHotAppsFragment = new GetListHotAppsFragment();
		}
		return mHotAppsFragment;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//get id of toolbar layout in fragment
		mHotAppsToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		TextView tvTitle = (TextView) mHotAppsToolbar.findViewById(R.id.tv_title_toolbar);
		//set text for title of toolbar
		tvTitle.setText(getString(R.string.toolbar_title_hot_apps));
		// Called after the title is set; setToolBar hides the action bar's own title, so this text
		// view carries the title.
		this.setToolBar((ActionBarActivity) getActivity(), mHotAppsToolbar);
		//release draw layout for fragment
		((MainActivity) getActivity()).unLockDrawerLayout();
		mHotAppsController = new GetListHotAppsController(getActivity(),
				mHotAppsView);
		mHotAppsController.getListOffers();
		//set event click
		mHotAppsController.setOnItemClick();
	}
	@Override
	public void onResume() {
		// Position 1 is passed to MainActivity on every resume.
		super.onResume();
		((MainActivity)getActivity()).setSelectionPositionListView(1);
	}

}
