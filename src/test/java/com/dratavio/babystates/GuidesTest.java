/*
 * Drives the guide screens through MainActivity and GuideActivity, checking what each list holds
 * and what a row tap starts. Each test opens a screen from the drawer or with a launch intent,
 * clicks rows with clickRow, and then reads the fragment's views or the next activity Robolectric
 * recorded. The second test also removes the network to show that a video row then raises only an
 * alert.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

	/**
	 * Passes the position as both the position and the row id, with no row view. AppHost.idle
	 * follows so that whatever the click posted has run before the caller reads the screen.
	 */
	private static void clickRow(View root, int listId, int position) {
		((ListView) root.findViewById(listId)).performItemClick(null, position, position);
		AppHost.idle();
	}

	@Test
	public void aCategoryListsItsGuidesAndOpensAVideoOrTheGuideScreen() throws Exception {
		MainActivity main = AppHost.main();
		// Drawer row 2 shows the guide categories, as the cast on the next line requires.
		AppHost.drawer(main, 2);
		GuidesCategoriesFrag categories = (GuidesCategoriesFrag) AppHost.content(main);
		assertEquals(3, ((ListView) categories.view.findViewById(R.id.guideCategoriesListView)).getAdapter().getCount());
		clickRow(categories.view, R.id.guideCategoriesListView, 0);

		GuidesListFrag guides = (GuidesListFrag) AppHost.content(main);
		assertEquals("Baby states", AppHost.text(main, R.id.title_bar_text_view));
		// Reached from a category rather than from a baby state, the section that lifts out one
		// state's guide stays hidden.
		assertEquals(View.GONE, guides.view.findViewById(R.id.guide_list_selected_state_section).getVisibility());
		assertEquals(7, ((ListView) guides.view.findViewById(R.id.guidesListView)).getAdapter().getCount());

		clickRow(guides.view, R.id.guidesListView, 0);
		// Row 0 is a video row: it starts VideoPlayerActivity with an android.resource URI that
		// names the raw file rather than its numeric id.
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("android.resource://com.dratavio.babystates/raw/homepage_introduction_to_the_app", video.getStringExtra("videoPath"));
		clickRow(guides.view, R.id.guidesListView, 1);
		GuideActivity guide = (GuideActivity) AppHost.follow(main);
		// Row 1 opens the guide with ID 2, and the category name travels with it as a second
		// extra.
		assertEquals(2, guide.getIntent().getIntExtra("guideID", 0));
		assertEquals("Baby states", guide.getIntent().getStringExtra("categoryName"));
		View decor = guide.getWindow().getDecorView();
		// The action bar's up arrow is a system view, so its id is looked up in the android
		// package rather than in R.
		assertEquals(View.VISIBLE, decor.findViewById(Resources.getSystem().getIdentifier("up", "id", "android")).getVisibility());
		int[] home = new int[2];
		decor.findViewById(android.R.id.home).getLocationInWindow(home);
		long now = SystemClock.uptimeMillis();
		// The touch lands four pixels inside the home view's top-left corner, and the up event 50
		// ms later turns the down into a tap, which finishes the guide screen.
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, home[0] + 4, home[1] + 4, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, home[0] + 4, home[1] + 4, 0));
		AppHost.idle();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aStatesGuideStandsAboveTheRestAndOfflineOnlyAnAlertShows() {
		MainActivity main = AppHost.main();
		// Drawer row 1 is the states grid; item 2 is the state named Drowsy below, and its details
		// screen's guides button opens the guide list for that state.
		AppHost.drawer(main, 1);
		((android.widget.GridView) main.findViewById(R.id.babyStatesGridView)).performItemClick(null, 2, 2);
		AppHost.idle();
		main.findViewById(R.id.babyStateDetailsGuidesButtonTitle).performClick();
		GuidesListFrag guides = (GuidesListFrag) AppHost.content(main);
		assertEquals("Drowsy", AppHost.text(guides.view, R.id.guide_list_selected_item_title));
		// There are six rows rather than the seven of the whole category, because the state's own
		// guide sits in the section above, and tapping that section starts guide 4.
		assertEquals(6, ((ListView) guides.view.findViewById(R.id.guidesListView)).getAdapter().getCount());
		guides.view.findViewById(R.id.guide_list_selected_state_section).performClick();
		assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("guideID", 0));

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the row tap starts nothing and a dialog carrying the
		// no-connection string appears instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		clickRow(guides.view, R.id.guidesListView, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.guides_no_connection_alert), shadowOf(AppHost.dialog()).getMessage().toString());
	}

	@Test
	public void theGuideScreenShowsTitleTextThumbnailAndLinks() {
		// Opens guide 3 directly, with the same extras a row tap would put in.
		Intent intent = new Intent().putExtra("guideID", 3).putExtra("categoryName", "Baby states");
		GuideActivity guide = AppHost.launch(GuideActivity.class, intent);
		assertEquals("Light sleep", AppHost.text(guide, R.id.txtTitle));
		assertTrue(AppHost.text(guide, R.id.txtContent).startsWith("Light sleep is noisy"));
		assertTrue(((android.widget.ImageView) guide.findViewById(R.id.guideThumbnailImage)).getDrawable() != null);
		assertEquals("Helping your baby to sleep", AppHost.text(guide, R.id.txtLink1));
		assertEquals("Your baby", AppHost.text(guide, R.id.txtLink2));
		assertEquals(View.GONE, guide.findViewById(R.id.txtLink3).getVisibility());
	}
}
