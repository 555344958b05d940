/*
 * Exposes the lesson list screen: the list's adapter and item clicks, the toolbar, and the
 * empty-state layout. Each method finds its child by id when called, not at construction.
 */
package com.altefen.voaenglish.views;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altefen.voaenglish.R;

public class GetListLessonsView extends LinearLayout {
	private ListView mLvLessons;
	/**
	 * Stays null until setToolBar stores it, and also stays null if the layout has no toolbar.
	 */
	public Toolbar mToolBar;
	
	public GetListLessonsView(Context context) {
		super(context);
	}
	
	public GetListLessonsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAdapter(ListAdapter adapter) {
		mLvLessons = (ListView) findViewById(R.id.fragment_get_lv_lessons);
		mLvLessons.setAdapter(adapter);
	}

	public void setOnItemClickListView(AdapterView.OnItemClickListener listener) {
		mLvLessons = (ListView) findViewById(R.id.fragment_get_lv_lessons);
		mLvLessons.setOnItemClickListener(listener);
	}
	
	/**
	 * Makes the toolbar the activity's action bar without a title and sets the drawer icon as its
	 * navigation button; this is skipped when the layout has no toolbar.
	 */
	public void setToolBar(ActionBarActivity activity) {
		mToolBar = (Toolbar) findViewById(R.id.toolbar);
		if (mToolBar != null) {
			activity.setSupportActionBar(mToolBar);
			activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			mToolBar.setNavigationIcon(R.drawable.ic_ab_drawer);
		}
	}
	
	public void setListLessonEmpty(boolean isShow) {
		// True shows the empty-state layout, and false removes it with GONE.
		LinearLayout llEmptyView = (LinearLayout)findViewById(R.id.ll_fragment_list_lesson_emptyView);
		if(isShow)
			llEmptyView.setVisibility(View.VISIBLE);
		else 
			llEmptyView.setVisibility(View.GONE);
	}
}
