/* Stand-in for the Facebook SDK 3.x: no sign-in service or network, posts are kept on this device. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

/** Runs a request and hands its response to the request's callback on the main thread. */
public class RequestAsyncTask {
	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	public RequestAsyncTask execute() {
		// Runs on the main thread, not in the background as in the SDK.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				request.complete(request.executeAndWait());
			}
		});
		return this;
	}
}
