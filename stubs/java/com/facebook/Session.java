/*
 * Stand-in for the Facebook SDK 3 class of the same name (a sign-in and sharing service that no
 * package registry serves). Only the members the app calls are here. It answers as a device with
 * no Facebook session: there is never an active session and nothing is opened or granted.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Session {

	Session() {
	}

	public static Session getActiveSession() {
		return null;
	}

	public static Session openActiveSessionFromCache(Context context) {
		return null;
	}

	public boolean isOpened() {
		return false;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>();
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
	}

	public void removeCallback(StatusCallback callback) {
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, String... permissions) {
		}

		public NewPermissionsRequest setCallback(StatusCallback statusCallback) {
			return this;
		}
	}
}
