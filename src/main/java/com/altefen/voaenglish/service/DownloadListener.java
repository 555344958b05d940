/*
 * Single-method callback for reporting that a download failed.
 */
package com.altefen.voaenglish.service;

public interface DownloadListener {
	void onDownloadFailture();
}
