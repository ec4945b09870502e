/* Stand-in for the Facebook SDK 3.x: no sign-in service or network, posts are kept on this device. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A session that opens at once with the permissions asked for. State changes of the active
 * session reach the callbacks of the live UiLifecycleHelpers on the main thread, as a login
 * round trip would.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	static final List<UiLifecycleHelper> liveHelpers = new ArrayList<UiLifecycleHelper>();
	private static Session activeSession;

	final Context context;
	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();

	Session(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	/**
	 * Opens at once with the permissions asked for, with none of the login screen the SDK shows.
	 */
	public void openForRead(OpenRequest request) {
		open(request);
	}

	public void openForPublish(OpenRequest request) {
		open(request);
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		grant(request.permissions, SessionState.OPENED_TOKEN_UPDATED);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		grant(request.permissions, SessionState.OPENED_TOKEN_UPDATED);
	}

	public void closeAndClearTokenInformation() {
		permissions.clear();
		changeState(SessionState.CLOSED);
	}

	private void open(OpenRequest request) {
		grant(request.permissions, SessionState.OPENED);
	}

	private void grant(List<String> asked, SessionState newState) {
		for (String permission : asked) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		changeState(newState);
	}

	private void changeState(final SessionState newState) {
		state = newState;
		if (this != activeSession) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (UiLifecycleHelper helper : new ArrayList<UiLifecycleHelper>(liveHelpers)) {
					helper.callback.call(Session.this, newState, null);
				}
			}
		});
	}

	public static class OpenRequest {
		List<String> permissions = new ArrayList<String>();

		/**
		 * The activity or fragment is ignored; the SDK uses it to start the login.
		 */
		public OpenRequest(Activity activity) {
		}

		public OpenRequest(Fragment fragment) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		/**
		 * Ignored here; no login behavior applies.
		 */
		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The application id is ignored.
		 */
		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session(context);
		}
	}
}
