/*
 * Stores the application context in a static field when the application is created, so getContext
 * returns null until onCreate has run.
 */
package com.dratavio.babystates;

import android.app.Application;
import android.content.Context;

/**
 * The application object named in the manifest. It keeps the application context for code that
 * has no activity at hand.
 */
public class MyApp extends Application {

	private static Context _context;

	@Override
	public void onCreate() {
		super.onCreate();
		_context = getApplicationContext();
	}

	public static Context getContext() {
		return _context;
	}
}
