/* Stand-in for the Facebook SDK 3.x: no sign-in service or network, posts are kept on this device. */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

/** The feed dialog: showing it posts its values and reports the new post_id, or the error. */
public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	/**
	 * Posts at once with no dialog on screen, unlike the SDK's web dialog, where the user can
	 * write or cancel.
	 */
	public void show() {
		new Request(session, "me/feed", parameters, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (listener == null) {
					return;
				}
				if (response.getError() != null) {
					listener.onComplete(new Bundle(), new FacebookException(response.getError().getErrorMessage()));
				} else {
					Bundle values = new Bundle();
					values.putString("post_id", (String) response.getGraphObject().getProperty("id"));
					listener.onComplete(values, null);
				}
			}
		}).executeAsync();
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		/**
		 * The context is ignored.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, parameters, listener);
		}
	}
}
