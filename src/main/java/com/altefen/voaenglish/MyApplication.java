/*
 * Keeps one app-wide flag, isForbiddenNetwork, on the Application object; it starts false and
 * changes only through the setter.
 */
package com.altefen.voaenglish;

import android.app.Application;

public class MyApplication extends Application
{
	private boolean isForbiddenNetwork = false;

	public boolean isForbiddenNetwork() {
		return isForbiddenNetwork;
	}

	public void setForbiddenNetwork(boolean isForbiddenNetwork) {
		this.isForbiddenNetwork = isForbiddenNetwork;
	}
    
}
