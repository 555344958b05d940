/*
 * Callback pair delivering a found src string, or reporting failure.
 */
package com.altefen.voaenglish.parser;

public interface GetLinkMp3Callback {
	void onFailture();
	void onSuccess(String src);
}
