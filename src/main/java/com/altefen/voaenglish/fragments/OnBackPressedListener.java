/*
 * Callback for a custom back action, run from the detail screen's toolbar.
 */
package com.altefen.voaenglish.fragments;

public interface OnBackPressedListener {
	void doBackPressed();
}
