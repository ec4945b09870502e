/*
 * Exercises the likes-and-dislikes list and its edit form inside MainActivity. openList saves a
 * baby and opens the list from drawer row 4, click presses a button and returns the edit fragment
 * then in front, and fill types into the form. Saves are checked both on screen and through the
 * UserDataHandler. The last test drives the list adapter on its own to check how row dates are
 * formatted.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratavio.babystates.data.LikeDislike;
import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LikesDislikesTest {

	/**
	 * Set by openList and read by click, so openList has to run first in every test.
	 */
	private MainActivity main;

	private LikesDislikesFrag openList(String babyName) {
		// Clears the statically held Facebook session so each test starts without one.
		Session.setActiveSession(null);
		AppHost.baby(babyName, "01 March 2026", "F", "", "");
		main = AppHost.launch(MainActivity.class);
		AppHost.drawer(main, 4);
		return (LikesDislikesFrag) AppHost.content(main);
	}

	private LikesDislikesEditFrag click(int id) {
		main.findViewById(id).performClick();
		AppHost.idle();
		return (LikesDislikesEditFrag) AppHost.content(main);
	}


	/**
	 * The spinner position doubles as the stored state ID: position 4 is saved as state 4, as the
	 * assertions below show.
	 */
	private static void fill(LikesDislikesEditFrag edit, String title, String text, int state) {
		((EditText) edit.view.findViewById(R.id.like_dislike_title_edit)).setText(title);
		((EditText) edit.view.findViewById(R.id.like_dislike_entry_edit)).setText(text);
		((Spinner) edit.view.findViewById(R.id.like_dislike_state_spinner)).setSelection(state);
	}

	@Test
	public void entriesAreAddedListedOpenedAndUpdated() {
		LikesDislikesFrag list = openList("Amy");
		assertEquals("Amy's likes and dislikes", AppHost.text(list.view, R.id.likesDislikesListTitle));
		LikesDislikesEditFrag edit = click(R.id.likesDislikesCreateNewButton);
		// A new entry's form starts with an empty title.
		assertEquals("", AppHost.text(edit.view, R.id.like_dislike_title_edit));
		fill(edit, "Bath time", "Loves warm water", 4);
		edit.view.findViewById(R.id.likesDislikesSaveEntryButton).performClick();
		AppHost.idle();

		list = (LikesDislikesFrag) AppHost.content(main);
		ListView rows = (ListView) list.view.findViewById(R.id.likesDislikesListView);
		assertEquals(1, rows.getAdapter().getCount());
		LikeDislike saved = main.getUserDataHandler().getAllLikesDislikes().get(0);
		assertEquals("Bath time", saved.getEntryTitle());
		assertEquals(4, saved.getStateID());

		rows.performItemClick(null, 0, 0);
		AppHost.idle();
		edit = (LikesDislikesEditFrag) AppHost.content(main);
		assertEquals("Loves warm water", AppHost.text(edit.view, R.id.like_dislike_entry_edit));
		assertEquals(4, ((Spinner) edit.view.findViewById(R.id.like_dislike_state_spinner)).getSelectedItemPosition());
		fill(edit, "Bath time", "Loves warm water and bubbles", 5);
		edit.view.findViewById(R.id.likesDislikesSaveEntryButton).performClick();
		AppHost.idle();
		// Reloads by ID. The edit updated that same row, so the count below is still one.
		saved = main.getUserDataHandler().getLikeDislike(saved.getID());
		assertEquals("Loves warm water and bubbles", saved.getEntryText());
		assertEquals(5, saved.getStateID());
		assertEquals(1, main.getUserDataHandler().getAllLikesDislikes().size());

		((ListView) ((LikesDislikesFrag) AppHost.content(main)).view.findViewById(R.id.likesDislikesListView)).performItemClick(null, 0, 0);
		AppHost.idle();
		// Opening an existing entry first leaves none of its text in the form that Create New
		// shows.
		edit = click(R.id.likesDislikesCreateNewButton);
		assertEquals("", AppHost.text(edit.view, R.id.like_dislike_title_edit));
		// Two presses are needed here, because after the first an edit screen is still in front.
		main.findViewById(R.id.likesDislikesViewAllButton).performClick();
		AppHost.idle();
		assertTrue(AppHost.content(main) instanceof LikesDislikesEditFrag);
		main.findViewById(R.id.likesDislikesViewAllButton).performClick();
		AppHost.idle();
		assertTrue(AppHost.content(main) instanceof LikesDislikesFrag);

		// With the first entry deleted, the first row opens the entry it shows.
		main.getUserDataHandler().addLikeDislike(new LikeDislike(-1, 2, "Car rides", "Falls asleep", ""));
		main.getUserDataHandler().deleteLikeDislike(saved);
		AppHost.drawer(main, 0);
		// Leaving to drawer row 0 and coming back rebuilds the list from the data handler, which
		// picks up the direct add and delete.
		AppHost.drawer(main, 4);
		((ListView) ((LikesDislikesFrag) AppHost.content(main)).view.findViewById(R.id.likesDislikesListView)).performItemClick(null, 0, 0);
		AppHost.idle();
		assertEquals("Car rides", AppHost.text(((LikesDislikesEditFrag) AppHost.content(main)).view, R.id.like_dislike_title_edit));
	}

	@Test
	public void anEntryIsSharedOnFacebookAfterPermissionAndConfirm() {
		openList("Amy");
		LikesDislikesEditFrag edit = click(R.id.likesDislikesCreateNewButton);
		fill(edit, "Music", "Calms down to lullabies", 6);
		edit.view.findViewById(R.id.likesDislikesFacebookButton).performClick();
		AppHost.idle();
		// Once the post is confirmed, a text file for it appears under the app's files directory.
		AppHost.confirmPost(main);
		assertTrue(new File(main.getFilesDir(), "facebook/1.txt").exists());
	}

	@Test
	public void theHeadingUsesAnApostropheAfterATrailingS() {
		LikesDislikesFrag list = openList("James");
		// After a name that already ends in s, the possessive adds only an apostrophe, on both the
		// list and the edit screen.
		assertEquals("James' likes and dislikes", AppHost.text(list.view, R.id.likesDislikesListTitle));
		LikesDislikesEditFrag edit = click(R.id.likesDislikesCreateNewButton);
		assertEquals("James' likes and dislikes", AppHost.text(edit.view, R.id.likesDislikesListTitle));
	}

	@Test
	public void rowsShowTheDateShortAndTodayWhenItCannotBeRead() {
		LikesDislikesListAdapter adapter = new LikesDislikesListAdapter(RuntimeEnvironment.getApplication(),
				R.layout.list_item_likes_dislikes_even, Arrays.asList(
						new LikeDislike(1, 1, "Cuddles", "", "05 March 2014"),
						new LikeDislike(2, 2, "Noise", "", "")));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		TextView date = (TextView) adapter.getView(0, null, parent).findViewById(R.id.like_dislike_list_item_date);
		// A stored long-form date is shown as dd/MM/yy, with two digits for each part.
		assertEquals("05/03/14", date.getText().toString());
		date = (TextView) adapter.getView(1, null, parent).findViewById(R.id.like_dislike_list_item_date);
		// An empty date string falls back to today, so the expected text is built with the same
		// pattern and the default locale.
		assertEquals(new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(new Date()), date.getText().toString());
	}
}
