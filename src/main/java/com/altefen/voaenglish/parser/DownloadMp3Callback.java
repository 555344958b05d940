/*
 * Callback pair reporting whether a download succeeded or failed.
 */
package com.altefen.voaenglish.parser;

public interface DownloadMp3Callback {
	void onDownloadFailture();
	void onDownloadSuccess();
}
