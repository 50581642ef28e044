/*
 * Stand-in for the Facebook SDK 3 class of the same name (a sign-in and sharing service that no
 * package registry serves). Only the members the app calls are here. Its status callback is told,
 * on each resume, that the session is closed.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private Session.StatusCallback callback;
	private Session session = new Session();

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		if (callback != null) {
			callback.call(session, SessionState.CLOSED, null);
		}
	}

	public void onStop() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data,
			FacebookDialog.Callback facebookDialogCallback) {
	}
}
