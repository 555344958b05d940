/*
 * Gives fragments a helper that installs a toolbar as the activity's support action bar, hides the
 * bar's own title and sets the drawer navigation icon.
 */
package com.altefen.voaenglish.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.altefen.voaenglish.R;

public class BaseFragment extends Fragment {

	public void setToolBar(ActionBarActivity activity, Toolbar toolbar) {
		if (toolbar != null) {
			activity.setSupportActionBar(toolbar);
			activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbar.setNavigationIcon(R.drawable.ic_ab_drawer);
		}
	}
	
}
