/*
 * Checks MainActivity's frame: the themed title bar, the drawer menu that swaps content fragments
 * or starts other activities, back navigation, the quick-tip panel and the introduction screen.
 * The tests start the activity and pick drawer rows through AppHost, then read the content
 * fragment or the next activity Robolectric recorded. The tip helper settles fragment transactions
 * first, so a tip added or removed by the last action is counted.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {


	/**
	 * Returns the quick tip fragment attached in its frame, or null when there is none.
	 */
	private static Fragment tip(MainActivity main) {
		// Applies queued add and remove transactions so the lookup sees the result of the last
		// click.
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment tip = main.getSupportFragmentManager().findFragmentById(R.id.quick_tip_frame);
		// A panel that slides out stays known to the manager until its animation ends.
		return tip != null && tip.isAdded() ? tip : null;
	}

	@Test
	public void titleBarDrawerAndBackNavigateTheScreens() {
		MainActivity main = AppHost.main();
		assertEquals("My Baby", AppHost.text(main, R.id.title_bar_text_view));
		assertEquals(main.getResources().getColor(R.color.theme_titlebar_blue),
				((ColorDrawable) main.findViewById(R.id.title_bar_main).getBackground()).getColor());
		assertTrue(AppHost.content(main) instanceof MyBabyFrag);

		ListView menu = (ListView) main.findViewById(R.id.left_drawer_list);
		assertEquals(6, menu.getAdapter().getCount());
		// Each drawer item is a label and an icon resource name joined by a bar.
		assertEquals("Likes & Dislikes|menu_icon_likes_dislikes", menu.getAdapter().getItem(4));

		// The title bar's buttons reach MainActivity through android:onClick.
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		main.findViewById(R.id.title_bar_menu_btn).performClick();
		// Idling for a second lets the open animation run its posted steps before the drawer state
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The slide settles in computeScroll, which a drawn frame would call.
		drawer.computeScroll();
		assertTrue(drawer.isDrawerVisible(main.findViewById(R.id.left_drawer)));

		AppHost.drawer(main, 1);
		assertTrue(AppHost.content(main) instanceof StatesFrag);
		assertEquals("Baby States", AppHost.text(main, R.id.title_bar_text_view));
		AppHost.drawer(main, 4);
		assertTrue(AppHost.content(main) instanceof LikesDislikesFrag);
		// The title bar's back button returns to the previous content, here the states screen.
		main.findViewById(R.id.title_bar_back_btn).performClick();
		AppHost.idle();
		assertTrue(AppHost.content(main) instanceof StatesFrag);
		AppHost.drawer(main, 4);
		assertTrue(AppHost.content(main) instanceof LikesDislikesFrag);
		// After a system back press, choosing the same drawer row still brings the likes list
		// back.
		main.onBackPressed();
		AppHost.idle();
		AppHost.drawer(main, 4);
		assertTrue(AppHost.content(main) instanceof LikesDislikesFrag);

		AppHost.drawer(main, 3);
		// Drawer row 3 starts SettingsActivity instead of swapping a fragment.
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachScreenShowsItsQuickTipOnceAndOnlyWhileTipsAreOn() {
		MainActivity main = AppHost.main();
		QuickTipFrag tip = (QuickTipFrag) tip(main);
		assertEquals("My Baby", AppHost.text(tip.view, R.id.quick_tip_title));
		tip.view.findViewById(R.id.quick_tip_close_btn).performClick();
		// Closing the tip removes it from the frame at once.
		assertNull(tip(main));

		AppHost.drawer(main, 2);
		assertEquals("Guides", AppHost.text(((QuickTipFrag) tip(main)).view, R.id.quick_tip_title));
		AppHost.drawer(main, 0);
		// Back on the first screen no tip shows, since its flag was cleared when it was closed.
		assertNull(tip(main));
		UserDataHandler handler = main.getUserDataHandler();
		// Both flags read false even though one tip was closed by hand and the other was only
		// shown, so showing a tip once is enough to clear it.
		assertFalse(handler.getUserSettings().get_showQuickTipMyBaby());
		assertFalse(handler.getUserSettings().get_showQuickTipGuideCategories());

		UserSettings settings = handler.getUserSettings();
		settings.set_quickTipsEnabled(false);
		handler.updateUserSettings(settings);
		AppHost.drawer(main, 1);
		// With tips turned off overall, the states screen shows no tip, although its own flag was
		// never cleared.
		assertNull(tip(main));
	}

	@Test
	public void introductionShowsItsTextAndItsThumbnailPlaysTheBundledVideo() {
		MainActivity main = AppHost.main();
		AppHost.drawer(main, 5);
		IntroFrag intro = (IntroFrag) AppHost.content(main);
		assertEquals("Introduction", AppHost.text(main, R.id.title_bar_text_view));
		assertTrue(AppHost.text(intro.view, R.id.intro_video_text).startsWith("Welcome!"));
		intro.view.findViewById(R.id.intro_video_thumbnail).performClick();
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		// The introduction builds its URI from the numeric resource id, unlike the guide rows,
		// which use the raw name form.
		assertEquals("android.resource://com.dratavio.babystates/" + R.raw.homepage_introduction_to_the_app,
				video.getStringExtra("videoPath"));
	}
}
