/*
 * Main lesson list: it fills GetListLessonsView through GetListLessonsController, either from the
 * feed at Constants.url or from stored data. The choice rests on the back flag on MainActivity,
 * set by the detail screen, and on the network check. Tapping a row hands the lesson id to
 * MainActivity and opens the detail fragment on the back stack. newInstance caches a single
 * instance, which is retained across activity recreation.
 */
package com.altefen.voaenglish.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altefen.voaenglish.MainActivity;
import com.altefen.voaenglish.R;
import com.ads.mobyads.controller.CheckNetworkController;
import com.altefen.voaenglish.controller.GetListLessonsController;
import com.altefen.voaenglish.models.entities.RSSFeed;
import com.altefen.voaenglish.utils.Constants;
import com.altefen.voaenglish.views.GetListLessonsView;

public class GetListLessonsFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private GetListLessonsController lessonController;
	private GetListLessonsView lessonView;
	/**
	 * Static cache returned by newInstance; nothing here resets it, so later calls get the same
	 * object.
	 */
	private static GetListLessonsFragment mLessonFragment = null;
	private CheckNetworkController mNetworkController;

	private Toolbar mLessonsToolbar;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_get_list_lessons, null);
		lessonView = (GetListLessonsView) view.findViewById(R.id.lesson_view);

		// When the fragment has no activity, the toolbar setup is skipped.
		if (getActivity() != null)
			lessonView.setToolBar((ActionBarActivity) getActivity());
		return view;
	}

	public static GetListLessonsFragment newInstance() {
		if (mLessonFragment == null) {
			mLessonFragment = new GetListLessonsFragment();
		}
		return mLessonFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);//retain instance

		//get id of toolbar layout in fragment
		mLessonsToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		TextView tvTitle = (TextView) mLessonsToolbar
				.findViewById(R.id.tv_title_toolbar);
		//set text for title of toolbar
		tvTitle.setText(getString(R.string.toolbar_title_lessons));

		//release draw layout for fragment
		((MainActivity) getActivity()).unLockDrawerLayout();

		((MainActivity) getActivity()).setSelectionPositionListView(-1);

		// Selection -1 is set just above, once per onActivityCreated, whereas the other lists set
		// their position on every resume.
		mNetworkController = new CheckNetworkController(getActivity());

		//init controller
		lessonController = new GetListLessonsController(lessonView,
				getActivity());
		
		//check backpressed and isnetwork
		if (!((MainActivity) getActivity()).getIsBack()) {
			// The online load happens only on a fresh entry with a network. Example: back flag
			// false and no network gives showDataOffline, and back flag true always gives
			// showDataOffline, even when online.
			if (mNetworkController.checkIsNetwork()) {
				lessonController.getDataOnlineFromUrl(Constants.url);
			} else {
				lessonController.showDataOffline();
			}
		} else {
			// The back flag is not reset in this class.
			lessonController.showDataOffline();
		}

		//set event click on item in listview
		lessonController.setOnClickItemListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		//get item based in position listview
		RSSFeed lesson = lessonController.getItemBasedPosition(position);
		// A null item ignores the tap. Otherwise the id must be stored on MainActivity before the
		// detail fragment runs, since that fragment reads it in onActivityCreated.
		if (lesson != null) {
			//get lesson id
			String lessonId = lesson.getFeedId();
			
			//set it to main activity
			((MainActivity) getActivity()).setLessonId(lessonId);
			
			//create new fragment for detail 
			Fragment fragment = new GetDetailLessionFragment();
			// Adding to the back stack lets the detail screen's popBackStack return here.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.content_frame, fragment);
			ft.addToBackStack(null);
			ft.commit();

		}
	}
}
