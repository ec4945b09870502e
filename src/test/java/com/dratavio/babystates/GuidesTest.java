package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

	private static void clickRow(View root, int listId, int position) {
		((ListView) root.findViewById(listId)).performItemClick(null, position, position);
		AppHost.idle();
	}

	@Test
	public void aCategoryListsItsGuidesAndOpensAVideoOrTheGuideScreen() {
		MainActivity main = AppHost.main();
		AppHost.drawer(main, 2);
		GuidesCategoriesFrag categories = (GuidesCategoriesFrag) AppHost.content(main);
		assertEquals(3, ((ListView) categories.view.findViewById(R.id.guideCategoriesListView)).getAdapter().getCount());
		clickRow(categories.view, R.id.guideCategoriesListView, 0);

		GuidesListFrag guides = (GuidesListFrag) AppHost.content(main);
		assertEquals("Baby states", AppHost.text(main, R.id.title_bar_text_view));
		assertEquals(View.GONE, guides.view.findViewById(R.id.guide_list_selected_state_section).getVisibility());
		assertEquals(7, ((ListView) guides.view.findViewById(R.id.guidesListView)).getAdapter().getCount());

		clickRow(guides.view, R.id.guidesListView, 0);
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("android.resource://com.dratavio.babystates/raw/homepage_introduction_to_the_app", video.getStringExtra("videoPath"));
		clickRow(guides.view, R.id.guidesListView, 1);
		Intent guide = shadowOf(main).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(2, guide.getIntExtra("guideID", 0));
		assertEquals("Baby states", guide.getStringExtra("categoryName"));
	}

	@Test
	public void aStatesGuideStandsAboveTheRestAndOfflineOnlyAnAlertShows() {
		MainActivity main = AppHost.main();
		AppHost.drawer(main, 1);
		((android.widget.GridView) main.findViewById(R.id.babyStatesGridView)).performItemClick(null, 2, 2);
		AppHost.idle();
		main.findViewById(R.id.babyStateDetailsGuidesButtonTitle).performClick();
		GuidesListFrag guides = (GuidesListFrag) AppHost.content(main);
		assertEquals("Drowsy", AppHost.text(guides.view, R.id.guide_list_selected_item_title));
		assertEquals(6, ((ListView) guides.view.findViewById(R.id.guidesListView)).getAdapter().getCount());
		guides.view.findViewById(R.id.guide_list_selected_state_section).performClick();
		assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("guideID", 0));

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		clickRow(guides.view, R.id.guidesListView, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.guides_no_connection_alert), shadowOf(AppHost.dialog()).getMessage().toString());
	}

	@Test
	public void theGuideScreenShowsTitleTextThumbnailAndLinksAndHomeClosesIt() {
		Intent intent = new Intent().putExtra("guideID", 3).putExtra("categoryName", "Baby states");
		GuideActivity guide = AppHost.launch(GuideActivity.class, intent);
		assertEquals("Light sleep", AppHost.text(guide, R.id.txtTitle));
		assertTrue(AppHost.text(guide, R.id.txtContent).startsWith("Light sleep is noisy"));
		assertTrue(((android.widget.ImageView) guide.findViewById(R.id.guideThumbnailImage)).getDrawable() != null);
		assertEquals("Helping your baby to sleep", AppHost.text(guide, R.id.txtLink1));
		assertEquals("Your baby", AppHost.text(guide, R.id.txtLink2));
		assertEquals(View.GONE, guide.findViewById(R.id.txtLink3).getVisibility());

		MenuItem home = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] {MenuItem.class},
				(proxy, method, args) -> method.getName().equals("getItemId") ? android.R.id.home : null);
		guide.onOptionsItemSelected(home);
		assertTrue(guide.isFinishing());
	}
}
