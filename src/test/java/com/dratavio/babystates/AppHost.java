/*
 * Drives activities through Robolectric's ActivityController the way the system would, keeping
 * each controller in a static map keyed by activity so that later pauses and recreations reach the
 * same lifecycle. launch and follow start activities. answer, used by the photo helpers, delivers
 * a result either directly or to an activity rebuilt from saved state. Gallery answers as the
 * media provider, serving a single JPEG file. The dialog helpers press buttons on the latest
 * AlertDialog. Each step ends by idling the main looper, so posted work has run before a test
 * asserts anything.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the system around the app: starts activities as the system does (one that finishes in
 * onCreate is neither started nor resumed), delivers picker results, also to an activity made
 * anew after its process ended, answers the media provider's query for a picked photo, and
 * presses dialog buttons.
 */
public class AppHost {

	/**
	 * Keyed by activity instance. answer removes the old instance and adds the recreated one, so
	 * callers must continue with the returned activity; pauseAndResume on the old reference finds
	 * no controller.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// An installed app is signed; the package manager here has no signature until given one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0a1b2c3d")};
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		// By this point create has run onCreate. An activity that finished there stays only
		// created; any other goes through start, resume and window focus.
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
		}
		// Stored even for a finishing activity, so later helpers can still find its controller.
		controllers.put(controller.get(), controller);
		// Runs what the activity posted during its lifecycle before the caller inspects it.
		idle();
		return controller.get();
	}

	/** Leaves the activity, as a screen lock does, and comes back to it. */
	public static void pauseAndResume(Activity activity) {
		// Runs the full pause, stop, restart, start and resume cycle on the stored controller, so
		// it needs an activity started through launch or answer.
		controllers.get(activity).pause().stop().restart().start().resume();
		idle();
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts the activity that the given one asked for last, or returns null. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		// Takes the next intent from the shadow's queue of started activities, so each call
		// consumes one. The class is found by name, and it is launched with the same intent so
		// that its extras arrive.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	public static void idle() {
		// Runs the tasks that are due now on the main looper; delayed tasks stay queued until the
		// clock advances.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a named baby, as the setup wizard does, so that MainActivity opens its screens. */
	public static UserSettings baby(String name, String dob, String gender, String mobile, String email) {
		// Writes through the app's own data handler, so MainActivity reads the same stored
		// settings; the value returned is what was read back after the update.
		UserDataHandler handler = new UserDataHandler(RuntimeEnvironment.getApplication());
		UserSettings settings = handler.getUserSettings();
		settings.set_babyName(name);
		settings.set_babyDOB(dob);
		settings.set_babyGender(gender);
		settings.set_healthVisitorName("Hannah Visitor");
		settings.set_healthVisitorMobile(mobile);
		settings.set_healthVisitorEmail(email);
		settings.set_yourName("Pat Parent");
		handler.updateUserSettings(settings);
		return handler.getUserSettings();
	}

	public static MainActivity main() {
		// Fixed details with a mobile number and an empty email, stored before launch so the
		// launched activity finds them.
		baby("Amy", "01 March 2026", "F", "07700900123", "");
		return launch(MainActivity.class);
	}

	public static void drawer(MainActivity main, int position) {
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.left_drawer_list);
		// Clicks the drawer row with no row view, passing the position as both position and id.
		list.performItemClick(null, position, position);
		idle();
	}

	public static Fragment content(FragmentActivity activity) {
		// Runs queued fragment transactions first, so a replacement that was just committed is the
		// fragment found.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	public static AlertDialog dialog() {
		// Robolectric keeps the most recently created AlertDialog, so this is whichever dialog the
		// last step opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The text shown by the TextView with this id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Checks that a post asks for confirmation, answers Yes, and checks that it was posted. */
	public static void confirmPost(Activity activity) {
		// Checking the title before pressing makes the test fail here when no confirmation
		// appeared. After Yes and idling, the latest dialog must be the success one.
		assertEquals(activity.getString(R.string.fb_confirm_title), shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.fb_posting_success_title), shadowOf(dialog()).getTitle().toString());
	}

	public static void press(int which) {
		// Idles after the click so the dialog's listener, and anything it posts, has run.
		dialog().getButton(which).performClick();
		idle();
	}

	/** Answers the last picker started by the activity with a photo file, as the gallery would. */
	public static void pickPhoto(Activity activity) throws IOException {
		pickPhoto(activity, true, false);
	}

	/**
	 * The same, with the file path in the media item or without it, as for a cloud photo; the
	 * answer may go to the activity made anew from the saved state. Returns the activity answered.
	 */
	public static <T extends Activity> T pickPhoto(T activity, boolean withPath, boolean afterRecreation) throws IOException {
		// Read before answering, so the result carries this request's code and intent.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		installGallery();
		// query and openFile both serve this freshly written 400x300 JPEG in the activity's cache
		// directory.
		Gallery.path = jpeg(new File(activity.getCacheDir(), "picked.jpg")).getAbsolutePath();
		Gallery.withPath = withPath;
		// A uri under the media authority, so the app's lookups reach Gallery.
		Intent result = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		return answer(activity, request, result, afterRecreation);
	}

	private static <T extends Activity> T answer(T activity, ShadowActivity.IntentForResult request, Intent result,
			boolean afterRecreation) {
		if (!afterRecreation) {
			// The request intent lets the shadow find which request code to answer.
			shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
			idle();
			return activity;
		}
		// The process ended while the other app was in front: the state was saved, and a new
		// activity made from it gets the result after it starts and before it resumes.
		Bundle saved = new Bundle();
		@SuppressWarnings("unchecked")
		ActivityController<T> old = (ActivityController<T>) controllers.remove(activity);
		// Runs pause, save, stop and destroy in that order, so saved holds what
		// onSaveInstanceState wrote.
		old.pause().saveInstanceState(saved).stop().destroy();
		@SuppressWarnings("unchecked")
		ActivityController<T> controller = Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent())
				.create(saved).start().restoreInstanceState(saved).postCreate(saved);
		// Delivered after start and restore but before resume, so state that onActivityResult
		// relies on has already come back from saved.
		shadowOf(controller.get()).callOnActivityResult(request.requestCode, Activity.RESULT_OK, result);
		controller.resume().visible().windowFocusChanged(true);
		// The new instance replaces the old one in controllers.
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/**
	 * Writes the photo that a camera app would write to the EXTRA_OUTPUT file, which the system
	 * handed on as a media item, then answers.
	 */
	public static void takePhoto(Activity activity) throws IOException {
		takePhoto(activity, false);
	}

	public static <T extends Activity> T takePhoto(T activity, boolean afterRecreation) throws IOException {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The app decides where the camera writes. A file uri names the file directly; any other
		// uri means the photo goes to the path Gallery last received, through call or a pick.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File("file".equals(output.getScheme()) ? output.getPath() : Gallery.path));
		// An empty intent, as from a camera that wrote to EXTRA_OUTPUT and returns no data.
		return answer(activity, request, new Intent(), afterRecreation);
	}

	/** Puts the media provider in place, and lets an activity answer ACTION_IMAGE_CAPTURE. */
	public static void installCamera() {
		installGallery();
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.example.camera";
		info.activityInfo.name = "Camera";
		// Makes ACTION_IMAGE_CAPTURE resolve to an activity, so a check for a camera finds one;
		// the package and class are only labels.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, info);
	}

	public static void installGallery() {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	static File jpeg(File file) throws IOException {
		// Creates parent folders, so a path under the external files directory can be written
		// before anything else has made it.
		file.getParentFile().mkdirs();
		// A solid-colour JPEG at quality 90 gives the app real bytes to decode and scale.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 120, 200));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/**
	 * The media provider: a picked image's file path in the DATA column (or none), its content,
	 * and a scanned file handed back as a media item.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric creates and the helpers above share one
		 * photo path and one path flag.
		 */
		static String path;
		static boolean withPath = true;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records the argument as the photo path that later queries and opens serve, and
			// answers with a media item uri in EXTRA_STREAM.
			path = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row whatever the uri or projection. With withPath false the DATA cell is
			// null, as for a photo held only in the cloud.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {withPath ? path : null});
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Every uri opens the same file read-only; a missing file throws FileNotFoundException
			// to the reader.
			return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes change nothing: insert returns null, and delete and update report no rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
