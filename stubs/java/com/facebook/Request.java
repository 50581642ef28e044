/*
 * Stand-in for the Facebook SDK 3 class of the same name (a sign-in and sharing service that no
 * package registry serves). Only the members the app calls are here. Nothing is sent: executing a
 * request hands its callback an empty Response at once.
 */
package com.facebook;

import android.graphics.Bitmap;

import java.util.List;

public class Request {

	private Callback callback;

	private Request(Callback callback) {
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, Object place,
			List<?> tags, Callback callback) {
		return new Request(callback);
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		return new Request(callback);
	}

	public static Request newUploadPhotoRequest(Session session, String message, Bitmap image,
			Callback callback) {
		return new Request(callback);
	}

	public void executeAsync() {
		executeAndWait();
	}

	public Response executeAndWait() {
		Response response = new Response();
		if (callback != null) {
			callback.onCompleted(response);
		}
		return response;
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
