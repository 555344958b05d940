/*
 * Lists downloaded lessons, drawing GetListDownloadController's offline data into
 * GetListLessonsView. onCreateView inflates the list and sets up its toolbar. onActivityCreated
 * sets the title, unlocks the drawer, creates the controller and attaches item clicks. Tapping a
 * row stores that lesson's feed id on MainActivity and replaces the content frame with a detail
 * fragment on the back stack. One instance is cached in a static field and retained across
 * activity recreation.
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
import com.altefen.voaenglish.controller.GetListDownloadController;
import com.altefen.voaenglish.models.entities.RSSFeed;
import com.altefen.voaenglish.views.GetListLessonsView;

public class GetListDownloadFragment extends Fragment implements AdapterView.OnItemClickListener{
	private GetListLessonsView lessonView;
	private GetListDownloadController mDownloadController;
	private Toolbar mDownloadToolbar;
	/**
	 * Static cache filled by newInstance; nothing here resets it, so later calls return the same
	 * object.
	 */
	private static GetListDownloadFragment mDownloadFragment = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_get_list_lessons, null);
		lessonView = (GetListLessonsView) view
				.findViewById(R.id.lesson_view);

		// When the fragment has no activity, the toolbar setup is skipped and only the view is
		// returned.
		if (getActivity() != null)
			lessonView.setToolBar((ActionBarActivity) getActivity());
		return view;
	}

	public static GetListDownloadFragment newInstance() {
		if (mDownloadFragment == null) {
			mDownloadFragment = new GetListDownloadFragment();
		}
		return mDownloadFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// retain instance for fragment
		setRetainInstance(true);

		//init and set text for title of toolbar
		mDownloadToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		TextView tvTitle = (TextView) mDownloadToolbar.findViewById(R.id.tv_title_toolbar);
		tvTitle.setText(getString(R.string.toolbar_title_lessons_downloaded));

		//release draw layout
		((MainActivity) getActivity()).unLockDrawerLayout();

		//init controller
		mDownloadController = new GetListDownloadController(lessonView, getActivity());
		mDownloadController.showDataOffline();

		//set event click for listview
		mDownloadController.setOnClickItemListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		//get lesson based position
		RSSFeed lesson = mDownloadController.getItemBasedPosition(position);
		// A null item from the controller means the tap is ignored.
		if (lesson != null) {
			//get lesson id
			String lessonId = lesson.getFeedId();
			//set it to main activity
			((MainActivity) getActivity()).setLessonId(lessonId);

			//create new fragment to show detail
			Fragment fragment = new GetDetailLessionFragment();
			// Adding to the back stack lets popBackStack in the detail screen return to this list.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.content_frame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}
	}
	@Override
	public void onResume() {
		// Position 0 is passed to MainActivity on every resume, including a return from the detail
		// screen.
		super.onResume();
		((MainActivity)getActivity()).setSelectionPositionListView(0);
	}

}
