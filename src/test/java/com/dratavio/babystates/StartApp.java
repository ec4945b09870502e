/*
 * Runs the app from its launch intent and walks each screen it opens on its own, one loop pass per
 * activity until AppHost.follow returns null. Each pass draws a first frame, advances the main
 * looper clock, saves a PNG, then advances the clock again so the screen can hand over. draw copes
 * with activities that were never laid out and gives animations the current clock.
 */
package com.dratavio.babystates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Plays the host: starts the launcher activity as the launcher would, lets its timer run, follows
 * each activity a screen starts by itself and writes a PNG of each screen under target/screens/.
 * Run alone: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The package's launch intent, so the splash activity starts with what the launcher would
		// send.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = AppHost.launch(SplashScreenActivity.class, intent);
		File folder = new File("target/screens");
		folder.mkdirs();
		// The counter numbers the files in order, e.g. 1-SplashScreenActivity.png for the first
		// screen.
		for (int screen = 1; activity != null; screen++) {
			// The first frame starts the screen's animations; the picture is taken once they have
			// run, before its timer is due.
			draw(activity);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			save(activity, new File(folder, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			// Another 3 s, 6 s after the first frame, lets timers due by then run before the next
			// activity is looked up.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			activity = AppHost.follow(activity);
		}
	}

	private static void save(Activity activity, File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// Draws again rather than reusing the first bitmap, so the picture shows the animations
		// after the idle.
		draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written: " + file);
	}

	private static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// A width of 0 would also make createBitmap below throw.
		if (root.getWidth() == 0) {
			// An activity that handed over in onCreate was never laid out: lay its content out on
			// the display.
			root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			int height = activity.getResources().getDisplayMetrics().heightPixels;
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			// Measured EXACTLY at the display size, so the content fills the screen whatever its
			// layout params ask.
			root.layout(0, 0, width, height);
		}
		// The view root stamps each frame's time, which animations read; here the host draws.
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		// Null when the view was never attached to a window, as with content laid out by hand
		// above; the drawing time is then left alone.
		if (attachInfo != null) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}
}
