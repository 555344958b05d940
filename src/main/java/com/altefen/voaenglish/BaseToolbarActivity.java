package com.altefen.voaenglish;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Base of the screens whose fragments install their own Toolbar; the subclass names its layout.
 */
@SuppressWarnings("deprecation")
public abstract class BaseToolbarActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the subclass's onCreate goes on, so its views can be found
		// right after super.onCreate.
		setContentView(getLayoutResource());
	}

	protected abstract int getLayoutResource();
}
