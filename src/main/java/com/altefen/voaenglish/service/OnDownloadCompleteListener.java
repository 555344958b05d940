/*
 * Single-method callback signalled when a download has completed.
 */
package com.altefen.voaenglish.service;

public interface OnDownloadCompleteListener {
	void onDownloadComplete();
}
