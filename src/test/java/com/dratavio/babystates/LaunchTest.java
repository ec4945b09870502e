/*
 * Starts the app through its splash screen and follows the chain of activities it hands over to.
 * The first test, with no baby saved, waits out the splash timer and then goes from main to
 * welcome to the setup wizard. The second saves a baby, taps the splash instead, and checks that
 * the cancelled timer starts nothing more.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Uses the package's launcher intent so the splash starts as it would from the home screen.
	 */
	private static Activity splash() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return AppHost.launch(SplashScreenActivity.class, launch);
	}

	@Test
	public void firstRunGoesFromSplashThroughWelcomeToTheWizard() throws Exception {
		long created = SystemClock.uptimeMillis();
		Activity splash = splash();
		// The splash's own animations move the clock; the hand-over is due 5 s after onCreate.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 4900 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		Activity main = AppHost.follow(splash);
		assertTrue(main instanceof MainActivity);
		// With no baby saved, MainActivity finishes right after starting the welcome screen.
		assertTrue(main.isFinishing());

		Activity welcome = AppHost.follow(main);
		assertTrue(welcome instanceof WelcomeScreenActivity);
		welcome.findViewById(R.id.welcome_done_btn).performClick();
		assertTrue(AppHost.follow(welcome) instanceof SetupWizardActivity);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aTapOnTheSplashOpensMainOnceAndANamedBabySkipsTheWelcome() throws Exception {
		AppHost.baby("Amy", "01 March 2026", "F", "", "");
		Activity splash = splash();
		splash.findViewById(R.id.splash_screen_container).performClick();
		Activity main = AppHost.follow(splash);
		assertEquals(MainActivity.class, main.getClass());
		// A saved baby name keeps MainActivity open instead of passing on to the welcome screen.
		assertTrue(!main.isFinishing());

		// The timer was cancelled by the tap, so MainActivity is not started a second time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
