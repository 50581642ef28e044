/*
 * Stand-in for the Facebook SDK 3 class of the same name (a sign-in and sharing service that no
 * package registry serves). Only the nested types the app uses are here; no dialog is ever shown.
 */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
	}
}
