/*
 * Tests the two data handlers and UserSettings. AppContentDataHandler reads the bundled content
 * database of states, emotions, guides and categories. UserDataHandler stores likes and dislikes,
 * state emotions and settings. UserSettings parses its own flags and theme. Counts and titles are
 * checked against the bundled content, and one test edits the copied database file directly to
 * show when the bundled copy is replaced.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.GuideCategory;
import com.dratavio.babystates.data.LikeDislike;
import com.dratavio.babystates.data.State;
import com.dratavio.babystates.data.StateEmotion;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * Robolectric builds a new application for each test, so each test starts with fresh
	 * databases.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void contentCallsReadStatesEmotionsGuidesAndCategories() {
		AppContentDataHandler content = new AppContentDataHandler(app);
		assertEquals(6, content.getAllStates().size());
		assertEquals(6, content.getStatesCount());
		State quietAlert = content.getState(4);
		assertEquals("Quiet alert", quietAlert.get_stateTitle());
		// State 4 carries the name of its image resource and belongs to guide category 1.
		assertEquals("state_placeholder_4", quietAlert.get_stateImageName());
		assertEquals(1, quietAlert.get_guideCategoryID());
		// An unknown id returns null rather than throwing.
		assertNull(content.getState(99));

		assertEquals("Curious", content.getEmotion(7).get_emotionName());
		// Emotion 7 belongs to state 4; emotion lists and counts are per state id, with two each
		// for states 6 and 1.
		assertEquals(4, content.getEmotion(7).get_stateID());
		assertEquals(2, content.getAllEmotions(6).size());
		assertEquals(2, content.getEmotionsCount(1));

		assertEquals("Quiet alert", content.getGuide(5).getGuideTitle());
		assertEquals(9, content.getAllGuides().size());
		assertEquals(9, content.getGuidesCount());
		GuideCategory states = content.getGuideCategory(1);
		assertEquals("Baby states", states.get_categoryDescription());
		// Seven of the nine guides are in category 1.
		assertEquals(7, content.getGuidesCountForCategory(states));
		assertEquals("Comforting", content.getGuidesForCategory(content.getGuideCategory(3)).get(0).getGuideTitle());
		Cursor cursor = content.getGuidesCursorForCategory(states);
		// The category cursor has exactly these three columns, in this order.
		assertArrayEquals(new String[] {"guideTitle", "_guideDescription", "_thumbnailImage"}, cursor.getColumnNames());
		assertEquals(7, cursor.getCount());
		cursor.close();
		assertEquals(3, content.getAllGuideCategories().size());
		assertEquals(3, content.getGuideCategoriesCount());
	}

	@Test
	public void theBundledContentIsCopiedOnFirstOpenAndAgainOnlyOnAVersionChange() {
		new AppContentDataHandler(app).close();
		String path = app.getDatabasePath("app_content_data.sqlite").getPath();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		// A row deleted from the copy stays deleted on the next open, which shows no copy is made
		// while the version matches.
		db.execSQL("DELETE FROM States WHERE stateID = 6");
		db.close();
		assertEquals(5, new AppContentDataHandler(app).getStatesCount());

		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		// With user_version reset to 0, the next open sees an older copy and replaces it, bringing
		// back all six states.
		db.execSQL("PRAGMA user_version = 0");
		db.close();
		assertEquals(6, new AppContentDataHandler(app).getStatesCount());
	}

	@Test
	public void userCallsKeepLikesDislikesStateEmotionsAndSettings() {
		UserDataHandler user = new UserDataHandler(app);
		// Entries are stamped with today's date in day, full month, year form; the date text
		// passed as the fifth argument is not kept.
		String today = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(new Date());
		user.addLikeDislike(new LikeDislike(0, 2, "Swaddle", "Sleeps longer", "ignored"));
		user.addLikeDislike(new LikeDislike(0, 6, "Hoover", "Cries at the noise", ""));
		List<LikeDislike> all = user.getAllLikesDislikes();
		assertEquals(2, all.size());
		// Ids are assigned on insert, so the first entry's id is read back rather than assumed.
		LikeDislike first = user.getLikeDislike(all.get(0).getID());
		assertEquals("Swaddle", first.getEntryTitle());
		assertEquals(today, first.getEntryDateTime());
		// Update rewrites the title and state id of the entry with this id.
		user.updateLikeDislike(new LikeDislike(first.getID(), 3, "Swaddling", "Sleeps longer", ""));
		assertEquals("Swaddling", user.getLikeDislike(first.getID()).getEntryTitle());
		assertEquals(3, user.getLikeDislike(first.getID()).getStateID());
		user.deleteLikeDislike(first);
		assertEquals(1, user.getAllLikesDislikes().size());

		// A state with no stored emotion gives 0.
		assertEquals(0, user.getStateEmotionID(3));
		// updateStateEmotion adds a row for state 3 when none exists, and overwrites it on the
		// second call.
		user.updateStateEmotion(new StateEmotion(0, 3, 5));
		assertEquals(5, user.getStateEmotionID(3));
		user.updateStateEmotion(new StateEmotion(0, 3, 6));
		assertEquals(6, user.getStateEmotionID(3));
		user.addStateEmotion(new StateEmotion(0, 4, 7));
		assertEquals(7, user.getStateEmotionID(4));

		UserSettings settings = user.getUserSettings();
		settings.set_babyName("Amy");
		settings.set_themeID(3);
		user.updateUserSettings(settings);
		assertEquals("Amy", user.getUserSettings().get_babyName());
		assertEquals(3, user.getUserSettings().get_ThemeID());
	}

	@Test
	public void turningEveryScreenTipOffTurnsTheMasterSwitchOffWhenSaved() {
		UserDataHandler user = new UserDataHandler(app);
		UserSettings settings = user.getUserSettings();
		settings.set_showQuickTipMyBaby(false);
		settings.set_showQuickTipBabyStates(false);
		settings.set_showQuickTipBabyStateDetails(false);
		settings.set_showQuickTipBabyStateTips(false);
		settings.set_showQuickTipGuideCategories(false);
		settings.set_showQuickTipGuideList(false);
		settings.set_showQuickTipLikesDislikesList(false);
		user.updateUserSettings(settings);
		// Seven of the eight screen tips turned off still leaves the master switch on after
		// saving.
		assertTrue(user.getUserSettings().get_quickTipsEnabled());

		settings.set_showQuickTipLikesDislikesEdit(false);
		user.updateUserSettings(settings);
		// Turning the eighth off and saving clears the master switch both on the object passed in
		// and in storage.
		assertFalse(settings.get_quickTipsEnabled());
		assertFalse(user.getUserSettings().get_quickTipsEnabled());
	}

	@Test
	public void settingsFlagsReadOnlyYAndTheThemeParsesItsText() {
		// Flags are read from text, and only uppercase Y reads as true: lowercase y leaves the
		// master switch off, and N turns the first screen tip off.
		UserSettings settings = new UserSettings(1, "Amy", "", "", "F", "", "", "", "", null,
				"y", null, "Y", "N", "Y", "Y", "Y", "Y", "Y");
		assertFalse(settings.get_quickTipsEnabled());
		assertFalse(settings.get_showQuickTipMyBaby());
		assertTrue(settings.get_showQuickTipBabyStates());
		assertEquals(1, settings.get_ThemeID());

		// Switching the master on turns every screen tip on; switching it off leaves the screen
		// tips as they were.
		settings.set_quickTipsEnabled(true);
		assertTrue(settings.get_showQuickTipMyBaby());
		assertTrue(settings.get_showQuickTipBabyStateDetails());
		settings.set_quickTipsEnabled(false);
		assertFalse(settings.get_quickTipsEnabled());
		assertTrue(settings.get_showQuickTipMyBaby());

		settings.set_themeID(3);
		assertEquals(3, settings.get_ThemeID());
		try {
			// Theme text that is not a number makes reading the theme throw NumberFormatException.
			new UserSettings(1, "", "", "", "", "", "", "", "", "abc", "", "", "", "", "", "", "", "", "").get_ThemeID();
			throw new AssertionError("a theme that is not a number is not read");
		} catch (NumberFormatException expected) {
		}
	}
}
