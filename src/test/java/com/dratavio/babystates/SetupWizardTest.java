/*
 * Drives the setup wizard through its steps by clicking and typing on its views, then checks the
 * step number, which buttons show, the intents started and the settings that UserDataHandler reads
 * back. Every helper looks views up on the wizard field, so a test that gets another activity back
 * from AppHost reassigns it before going on. Clicks and date picks are followed by AppHost.idle;
 * typing is not.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetupWizardTest {

	/**
	 * The activity under test; it is reassigned when AppHost hands back another instance, so later
	 * lookups reach the live one.
	 */
	private SetupWizardActivity wizard;

	@Before
	public void start() {
		wizard = AppHost.launch(SetupWizardActivity.class);
	}

	private View view(int id) {
		return wizard.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		AppHost.idle();
	}

	/**
	 * No idle follows, so the checks on the Next button show it reacting to the text change
	 * itself.
	 */
	private void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/**
	 * Months are zero-based Calendar constants. The click must show the fragment tagged
	 * datePicker, or the lookup yields null; the date is set on its dialog and confirmed with the
	 * positive button.
	 */
	private void pickDate(int year, int month, int day) {
		click(R.id.wizard_baby_dob_btn);
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) wizard.getSupportFragmentManager()
				.findFragmentByTag("datePicker")).getDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	/**
	 * Reads what was stored, not what the screen shows.
	 */
	private UserSettings saved() {
		return new UserDataHandler(wizard).getUserSettings();
	}

	@Test
	public void theStepsSaveTheBabyAndOpenTheMainScreen() throws Exception {
		assertEquals(View.VISIBLE, view(R.id.wizard_baby_name_section).getVisibility());
		type(R.id.wizard_baby_name_edit, "Amy");
		click(R.id.wizard_btn_next);

		pickDate(2026, Calendar.MARCH, 1);
		// 1 March 2026 shows as a two-digit day, the full month name and the year, and the same
		// text is what gets stored.
		assertEquals("01 March 2026", ((Button) view(R.id.wizard_baby_dob_btn)).getText().toString());
		click(R.id.wizard_btn_next);

		click(R.id.wizard_baby_photo_btn);
		// The positive answer leads to the gallery pick, after which the photo sits in the app's
		// external files dir.
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		AppHost.pickPhoto(wizard);
		assertTrue(new File(wizard.getExternalFilesDir(null), "MyBabyApp/babyimage.jpg").exists());
		assertNotNull(((ImageView) view(R.id.wizard_baby_photo_preview)).getDrawable());

		// The gallery pick moved on to the gender step by itself.
		assertEquals(4, wizard._currentWizardStep);
		click(R.id.wizard_boy_btn);
		// Boy plus yes to blue is stored below as gender M with theme 1.
		click(R.id.wizard_blue_yes_btn);
		type(R.id.wizard_parent_name_edit, "Pat");
		click(R.id.wizard_btn_next);
		type(R.id.wizard_health_visitor_name_edit, "Hannah");
		type(R.id.wizard_health_visitor_telephone_edit, "07700900123");
		type(R.id.wizard_health_visitor_email_edit, "hannah@example.org");
		click(R.id.wizard_btn_next);

		// The last step shows the intro button, which starts VideoPlayerActivity with an
		// android.resource path to the raw video.
		assertEquals(View.VISIBLE, view(R.id.wizard_blue_view_intro_btn).getVisibility());
		click(R.id.wizard_blue_view_intro_btn);
		Intent video = shadowOf(wizard).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("android.resource://com.dratavio.babystates/" + R.raw.homepage_introduction_to_the_app,
				video.getStringExtra("videoPath"));

		// Next on the last step opens MainActivity, and by then the settings are stored.
		click(R.id.wizard_btn_next);
		assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
		UserSettings settings = saved();
		assertEquals("Amy", settings.get_babyName());
		assertEquals("01 March 2026", settings.get_babyDOB());
		assertEquals("M", settings.get_babyGender());
		assertEquals(1, settings.get_ThemeID());
		assertEquals("Pat", settings.get_yourName());
		assertEquals("Hannah", settings.get_healthVisitorName());
		assertEquals("07700900123", settings.get_healthVisitorMobile());
		assertEquals("hannah@example.org", settings.get_healthVisitorEmail());
	}

	/**
	 * Names the baby and picks a date, leaving the wizard on step 3, the photo step.
	 */
	private void toThePhotoStep() {
		type(R.id.wizard_baby_name_edit, "Amy");
		click(R.id.wizard_btn_next);
		pickDate(2026, Calendar.MARCH, 1);
		click(R.id.wizard_btn_next);
	}

	@Test
	public void aCloudPhotoOrACameraPhotoArrivingAfterTheAppWasEndedIsSaved() throws Exception {
		File photo = new File(wizard.getExternalFilesDir(null), "MyBabyApp/babyimage.jpg");
		toThePhotoStep();
		click(R.id.wizard_baby_photo_btn);
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		// AppHost returns another wizard here; it is back on the name step, yet the photo was
		// still written.
		wizard = AppHost.pickPhoto(wizard, false, true);
		assertTrue(photo.exists());
		assertEquals(View.VISIBLE, view(R.id.wizard_baby_name_section).getVisibility());

		// Deleted so the camera run below must write the file again.
		photo.delete();
		toThePhotoStep();
		AppHost.installCamera();
		click(R.id.wizard_baby_photo_btn);
		// With a camera present, the negative answer takes the camera route.
		AppHost.press(DialogInterface.BUTTON_NEGATIVE);
		wizard = AppHost.takePhoto(wizard, true);
		assertTrue(photo.exists());
	}

	@Test
	public void nextWaitsForANameAndADateBackReturnsAStepAndDecliningTheGenderThemeGivesOrange() {
		View next = view(R.id.wizard_btn_next);
		// Next stays hidden until the name field holds text and hides again once it is cleared.
		assertEquals(View.INVISIBLE, next.getVisibility());
		type(R.id.wizard_baby_name_edit, "Zoe");
		assertEquals(View.VISIBLE, next.getVisibility());
		type(R.id.wizard_baby_name_edit, "");
		assertEquals(View.INVISIBLE, next.getVisibility());
		type(R.id.wizard_baby_name_edit, "Zoe");
		click(R.id.wizard_btn_next);
		assertEquals(2, wizard._currentWizardStep);
		// Step 2 hides Next again until a date is picked.
		assertEquals(View.INVISIBLE, next.getVisibility());

		click(R.id.wizard_btn_back);
		assertEquals(1, wizard._currentWizardStep);
		assertEquals(View.INVISIBLE, view(R.id.wizard_btn_back).getVisibility());
		click(R.id.wizard_btn_next);
		pickDate(2027, Calendar.JANUARY, 20);
		assertEquals(View.VISIBLE, next.getVisibility());
		click(R.id.wizard_btn_next);
		// The photo step can be passed with no photo, reaching step 4, where Next waits for a
		// gender.
		click(R.id.wizard_btn_next);
		assertEquals(4, wizard._currentWizardStep);
		assertEquals(View.INVISIBLE, next.getVisibility());

		click(R.id.wizard_girl_btn);
		assertEquals(View.VISIBLE, view(R.id.wizard_confirm_pink).getVisibility());
		// Settings are read straight after this click with no Next, so the choice is stored at
		// once: F, theme 3 for declining pink, and the date from step 2 as 20 January 2027.
		click(R.id.wizard_pink_no_btn);
		UserSettings settings = saved();
		assertEquals("F", settings.get_babyGender());
		assertEquals(3, settings.get_ThemeID());
		assertEquals("20 January 2027", settings.get_babyDOB());
	}
}
