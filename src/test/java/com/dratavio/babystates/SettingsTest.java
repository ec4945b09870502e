/*
 * Covers the settings menu and the screens it leads to: theme choice, tip reset, clearing user
 * data, editing baby details, credits and the video player. Most tests open SettingsActivity or
 * EditBabyDetailsActivity directly, tap rows or buttons, and answer dialogs through AppHost.press.
 * They then read stored settings back with a new UserDataHandler or check the next started
 * activity. Native graphics mode lets the photo files be real, decodable images.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.dratavio.babystates.data.LikeDislike;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	/**
	 * Clicks a settings menu row by position, then lets posted work finish, since the row's dialog
	 * or activity start follows the click.
	 */
	private static void row(SettingsActivity settings, int position) {
		((ListView) settings.findViewById(R.id.prefs_menu_list)).performItemClick(null, position, position);
		AppHost.idle();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks the start after
	 * the one checked before.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Builds a new handler on each call, so every read goes to the stored data rather than to an
	 * object the activity holds.
	 */
	private static UserDataHandler data(Context context) {
		return new UserDataHandler(context);
	}

	@Test
	public void themeTipsSetupAgainCreditsAndCloseDoTheirJobs() {
		AppHost.baby("Amy", "01 March 2026", "F", "", "");
		SettingsActivity settings = AppHost.launch(SettingsActivity.class);
		ListView list = (ListView) settings.findViewById(R.id.prefs_menu_list);
		assertEquals(6, list.getAdapter().getCount());
		// Row 1 holds the theme buttons inline, so they are reached through the list's child view.
		View themeRow = list.getChildAt(1);
		assertEquals(View.VISIBLE, themeRow.findViewById(R.id.theme_selection_container).getVisibility());
		assertNotNull(((ImageButton) themeRow.findViewById(R.id.blue_theme_button)).getDrawable());

		themeRow.findViewById(R.id.pink_theme_button).performClick();
		// Pink is stored as theme ID 2; the pink button gains the selection drawable and the blue
		// one loses it.
		assertEquals(2, data(settings).getUserSettings().get_ThemeID());
		assertNull(((ImageButton) themeRow.findViewById(R.id.blue_theme_button)).getDrawable());
		assertNotNull(((ImageButton) themeRow.findViewById(R.id.pink_theme_button)).getDrawable());
		// A MainActivity started afterwards takes the stored theme for its title bar.
		MainActivity main = AppHost.launch(MainActivity.class);
		assertEquals(main.getResources().getColor(R.color.theme_titlebar_pink),
				((ColorDrawable) main.findViewById(R.id.title_bar_main).getBackground()).getColor());

		// Turns tips off and clears one tip flag, so the reset on row 2 has something to undo.
		UserSettings off = data(settings).getUserSettings();
		off.set_quickTipsEnabled(false);
		off.set_showQuickTipMyBaby(false);
		data(settings).updateUserSettings(off);
		row(settings, 2);
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		UserSettings reset = data(settings).getUserSettings();
		assertTrue(reset.get_quickTipsEnabled());
		assertTrue(reset.get_showQuickTipMyBaby());

		row(settings, 5);
		assertEquals(CreditsActivity.class.getName(), started(settings));
		row(settings, 0);
		assertEquals(EditBabyDetailsActivity.class.getName(), started(settings));
		row(settings, 3);
		assertEquals(WelcomeScreenActivity.class.getName(), started(settings));
		// Running setup again from row 3 starts the welcome screen and closes settings.
		assertTrue(settings.isFinishing());

		SettingsActivity again = AppHost.launch(SettingsActivity.class);
		again.findViewById(R.id.close_button).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void clearingUserDataResetsFilesDatabaseAndStateFlags() throws Exception {
		AppHost.baby("Amy", "01 March 2026", "F", "", "");
		SettingsActivity settings = AppHost.launch(SettingsActivity.class);
		File photo = AppHost.jpeg(new File(settings.getExternalFilesDir(null), "MyBabyApp/babyStateImage1.jpg"));
		data(settings).addLikeDislike(new LikeDislike(0, 1, "Cuddles", "", ""));
		// Sets a state flag and the complete-panel flag so the clear below has preferences to
		// reset.
		settings.getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE).edit().putBoolean("STATE_1", true)
				.putBoolean("DONT_SHOW_COMPLETE_PANEL", true).commit();

		row(settings, 4);
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(photo.exists());
		assertEquals("", data(settings).getUserSettings().get_babyName());
		assertTrue(data(settings).getAllLikesDislikes().isEmpty());
		// The reads use a default of true, so a removed key would also read true; false here shows
		// that the flags were written as false.
		assertFalse(settings.getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE).getBoolean("STATE_1", true));
		assertFalse(settings.getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE).getBoolean("DONT_SHOW_COMPLETE_PANEL", true));
		// After clearing, the app starts again from the welcome screen.
		assertEquals(WelcomeScreenActivity.class.getName(), started(settings));
	}

	/**
	 * Opens the date picker dialog fragment, sets a date and confirms it. The month is zero-based,
	 * so Calendar.MAY gives May.
	 */
	private static void pickDate(EditBabyDetailsActivity edit, int year, int month, int day) {
		edit.findViewById(R.id.btnTextEditDOB).performClick();
		AppHost.idle();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) edit.getSupportFragmentManager()
				.findFragmentByTag("datePicker")).getDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	@Test
	public void editingBabyDetailsFillsTheFormSavesItAndHandlesThePhoto() throws Exception {
		AppHost.baby("Amy", "01 March 2026", "F", "07700900123", "");
		EditBabyDetailsActivity edit = AppHost.launch(EditBabyDetailsActivity.class);
		assertEquals("Amy", AppHost.text(edit, R.id.EditTextName));
		assertEquals("07700900123", AppHost.text(edit, R.id.EditTextHealthVisitorMobile));
		assertTrue(((ToggleButton) edit.findViewById(R.id.btnEditGirl)).isChecked());
		// The date button shows the stored date after a "Born: " prefix.
		assertEquals("Born: 01 March 2026", AppHost.text(edit, R.id.btnTextEditDOB));

		edit.findViewById(R.id.btnEditBoy).performClick();
		assertTrue(((ToggleButton) edit.findViewById(R.id.btnEditBoy)).isChecked());
		// The two gender toggles are exclusive: checking Boy unchecks Girl.
		assertFalse(((ToggleButton) edit.findViewById(R.id.btnEditGirl)).isChecked());
		pickDate(edit, 2026, Calendar.MAY, 5);
		assertEquals("Born: 05 May 2026", AppHost.text(edit, R.id.btnTextEditDOB));

		edit.findViewById(R.id.btnEditAddPhoto).performClick();
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		AppHost.pickPhoto(edit);
		File photo = new File(edit.getExternalFilesDir(null), "MyBabyApp/babyimage.jpg");
		assertTrue(photo.exists());
		edit.findViewById(R.id.btnEditDeletePhoto).performClick();
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		// Deleting the photo asks first, and the file is removed once that is confirmed.
		assertFalse(photo.exists());

		((EditText) edit.findViewById(R.id.EditTextName)).setText("Amelia");
		edit.findViewById(R.id.btnEditSave).performClick();
		UserSettings saved = data(edit).getUserSettings();
		assertEquals("Amelia", saved.get_babyName());
		assertEquals("M", saved.get_babyGender());
		// Save writes the name, the gender as M and the picked date in long form, then starts
		// MainActivity.
		assertEquals("05 May 2026", saved.get_babyDOB());
		Intent main = shadowOf(edit).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// A cloud photo has no file path.
		edit.findViewById(R.id.btnEditAddPhoto).performClick();
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		AppHost.pickPhoto(edit, false, false);
		assertTrue(photo.exists());
		photo.delete();
		// The app's process ends while the camera is in front; the photo is still saved on return.
		AppHost.installCamera();
		edit.findViewById(R.id.btnEditAddPhoto).performClick();
		// The negative choice in the photo dialog goes to the camera, which installCamera makes
		// available.
		AppHost.press(DialogInterface.BUTTON_NEGATIVE);
		// takePhoto hands back a new activity because the old one ended with the process, so edit
		// is reassigned.
		edit = AppHost.takePhoto(edit, true);
		assertTrue(photo.exists());

		edit.findViewById(R.id.close_button).performClick();
		assertTrue(edit.isFinishing());
	}

	@Test
	public void savingAsksForTheFirstMissingOfNameDateAndGender() {
		// Saving checks the name, then the date, then the gender, and shows a dialog for the first
		// one missing; nothing is stored until all three are given.
		EditBabyDetailsActivity edit = AppHost.launch(EditBabyDetailsActivity.class);
		edit.findViewById(R.id.btnEditSave).performClick();
		assertEquals("You must provide a baby name to continue.", shadowOf(AppHost.dialog()).getMessage().toString());
		((EditText) edit.findViewById(R.id.EditTextName)).setText("Zoe");
		edit.findViewById(R.id.btnEditSave).performClick();
		assertEquals("You must provide a valid date of birth / due date to continue.", shadowOf(AppHost.dialog()).getMessage().toString());
		pickDate(edit, 2027, Calendar.FEBRUARY, 2);
		edit.findViewById(R.id.btnEditSave).performClick();
		assertEquals("You must indicate the baby's gender to continue.", shadowOf(AppHost.dialog()).getMessage().toString());
		assertNull(shadowOf(edit).getNextStartedActivity());
		// Nothing was saved, so the stored name is still empty.
		assertEquals("", data(edit).getUserSettings().get_babyName());

		edit.findViewById(R.id.btnEditGirl).performClick();
		edit.findViewById(R.id.btnEditSave).performClick();
		assertEquals("F", data(edit).getUserSettings().get_babyGender());
	}

	@Test
	public void creditsShowTheirListAndClose() {
		CreditsActivity credits = AppHost.launch(CreditsActivity.class);
		String body = AppHost.text(credits, R.id.credits_content_body);
		// The body is passed as the failure message, so a mismatch prints the whole text.
		assertTrue(body, body.contains("Content: health visitors and parents"));
		assertTrue(body.contains("Fonts: DejaVu"));
		credits.findViewById(R.id.close_button).performClick();
		assertTrue(credits.isFinishing());
	}

	@Test
	public void theVideoPlayerPlaysAWebAddressOrABundledResource() {
		Intent web = new Intent().putExtra("videoPath", "http://videos.example.org/intro.mp4");
		VideoPlayerActivity player = AppHost.launch(VideoPlayerActivity.class, web);
		ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
		// A web address is handed to the view as a URI, and playback starts at once.
		assertEquals("http://videos.example.org/intro.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		String bundled = "android.resource://com.dratavio.babystates/" + R.raw.homepage_introduction_to_the_app;
		player = AppHost.launch(VideoPlayerActivity.class, new Intent().putExtra("videoPath", bundled));
		video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
		// A bundled resource is set as a path rather than as a URI.
		assertEquals(bundled, video.getVideoPath());
	}
}
