/*
 * Exposes the hot-apps list: it sets the list's adapter and item click listener and shows or hides
 * the empty-state layout. Only the XML constructor is defined. Each method looks its child up by
 * id when called, so the children must already be present.
 */
package com.altefen.voaenglish.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altefen.voaenglish.R;

public class GetListHotAppsView extends LinearLayout {
	private ListView mLvHotApps;
	public GetListHotAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAdapter(ListAdapter adapter) {
		mLvHotApps = (ListView) findViewById(R.id.fragment_get_lv_hot_apps);
		mLvHotApps.setAdapter(adapter);
	}
	
	public void setOnItemClickListView(AdapterView.OnItemClickListener listener) {
		mLvHotApps = (ListView) findViewById(R.id.fragment_get_lv_hot_apps);
		mLvHotApps.setOnItemClickListener(listener);
	}
	
	public void setShowHideListHotAppsEmpty(boolean isShow) {
		// The empty-state view is looked up on each call and not kept in a field; true shows it,
		// and false removes it with GONE.
		LinearLayout llEmptyView = (LinearLayout)findViewById(R.id.ll_fragment_list_hot_apps_emptyView);
		if(isShow)
			llEmptyView.setVisibility(View.VISIBLE);
		else 
			llEmptyView.setVisibility(View.GONE);
	}
}
