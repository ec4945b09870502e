/* Stand-in for the Facebook SDK 3.x: no sign-in service or network, posts are kept on this device. */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A Graph request served on this device: a photo or a post is stored under the app's files dir,
 * in the folder facebook/, and answered with its new id.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private Bundle parameters;
	private final Callback callback;

	/**
	 * graphPath and httpMethod are ignored here; the SDK sends the request to that Graph path with
	 * that method.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.callback = callback;
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putParcelable("picture", image);
		return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public RequestAsyncTask executeAsync() {
		RequestAsyncTask task = new RequestAsyncTask(this);
		task.execute();
		return task;
	}

	/**
	 * Writes to the app's files dir instead of calling the Graph API; ids count up from 1 to the
	 * first unused .txt name.
	 */
	Response executeAndWait() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("The session is not open."));
		}
		try {
			String id = store(session, parameters);
			if (id == null) {
				return new Response(null, new FacebookRequestError("There is nothing to post."));
			}
			return new Response(new GraphObject(id), null);
		} catch (IOException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}

	void complete(Response response) {
		if (callback != null) {
			callback.onCompleted(response);
		}
	}

	/** Stores the text values and the picture of a post; returns its new id, or null when empty. */
	static String store(Session session, Bundle parameters) throws IOException {
		StringBuilder text = new StringBuilder();
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			if (value instanceof String && ((String) value).length() > 0) {
				text.append(key).append('=').append(value).append('\n');
			}
		}
		Object picture = parameters.get("picture");
		if (text.length() == 0 && !(picture instanceof Bitmap)) {
			return null;
		}
		File folder = new File(session.context.getFilesDir(), "facebook");
		folder.mkdirs();
		int id = 1;
		while (new File(folder, id + ".txt").exists()) {
			id++;
		}
		if (picture instanceof Bitmap) {
			FileOutputStream out = new FileOutputStream(new File(folder, id + ".png"));
			((Bitmap) picture).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		FileOutputStream out = new FileOutputStream(new File(folder, id + ".txt"));
		out.write(text.toString().getBytes("UTF-8"));
		out.close();
		return String.valueOf(id);
	}
}
