/* Stand-in for the Facebook SDK 3.x: no sign-in service or network, posts are kept on this device. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Makes an active session when there is none and passes the active session's state changes to
 * its callback from onCreate until onDestroy.
 */
public class UiLifecycleHelper {
	final Session.StatusCallback callback;
	private final Activity activity;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
		Session.liveHelpers.add(this);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Empty here; the SDK hands the result to the active session to finish a login.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		Session.liveHelpers.remove(this);
	}
}
