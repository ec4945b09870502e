/*
 * Checks the My Baby screen that MainActivity shows first once a baby is saved: name, date, age
 * wording, gender, contact buttons and the baby photo. open saves the details through AppHost and
 * launches MainActivity, and daysFromToday makes dates relative to the day of the run in the
 * stored format. Native graphics mode lets real JPEG files be decoded, so the photo assertions see
 * actual bitmaps.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBabyTest {

	/**
	 * Shifts today by the given number of days, negative for the past, and formats the result as a
	 * two-digit day, the full month name and a four-digit year.
	 */
	private static String daysFromToday(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date.getTime());
	}

	private static MyBabyFrag open(String dob, String gender, String mobile, String email) {
		AppHost.baby("Amy", dob, gender, mobile, email);
		return (MyBabyFrag) AppHost.content(AppHost.launch(MainActivity.class));
	}


	@Test
	public void showsTheBabyContactsAndSavesATappedPhoto() throws Exception {
		String dob = daysFromToday(-10);
		MyBabyFrag frag = open(dob, "F", "07700900123", "");
		assertEquals("Amy", AppHost.text(frag.view, R.id.myBabyDetailsBabyName));
		assertEquals(dob, AppHost.text(frag.view, R.id.myBabyDetailsBornValue));
		assertEquals("10 days old", AppHost.text(frag.view, R.id.myBabyDetailsBabyAge));
		assertEquals("Girl", AppHost.text(frag.view, R.id.myBabyDetailsGender));
		assertEquals("Pat Parent", AppHost.text(frag.view, R.id.myBabyDetailsParentCarerValue));
		assertEquals("Hannah Visitor", AppHost.text(frag.view, R.id.myBabyDetailsHealthVisitorNameValue));
		// No email was given, so the email button is hidden while the SMS button shows.
		assertEquals(View.GONE, frag.view.findViewById(R.id.myBabyDetailsHealthVisitorEmailButton).getVisibility());
		assertEquals(View.VISIBLE, frag.view.findViewById(R.id.myBabyDetailsHealthVisitorSMSButton).getVisibility());

		frag.view.findViewById(R.id.myBabyDetailsHealthVisitorPhoneButton).performClick();
		Intent call = shadowOf(frag.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes straight out as ACTION_CALL with a tel URI built from the stored mobile
		// number.
		assertEquals("tel:07700900123", call.getDataString());
		frag.view.findViewById(R.id.myBabyDetailsHealthVisitorSMSButton).performClick();
		// The SMS intent carries the number in its address extra.
		assertEquals("07700900123", shadowOf(frag.getActivity()).getNextStartedActivity().getStringExtra("address"));

		frag.view.findViewById(R.id.myBabyDetailsImage).performClick();
		// The photo-source dialog's positive button leads to picking an existing picture.
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		AppHost.pickPhoto(frag.getActivity());
		File photo = new File(frag.getActivity().getExternalFilesDir(null), "MyBabyApp/babyimage.jpg");
		// The chosen picture is saved to a fixed file in the app's external files directory, and
		// the view shows it as a bitmap.
		assertTrue(photo.exists());
		assertTrue(((ImageView) frag.view.findViewById(R.id.myBabyDetailsImage)).getDrawable() instanceof BitmapDrawable);

		// A cloud photo, with no file path, picked while the app's process was ended.
		photo.delete();
		frag.view.findViewById(R.id.myBabyDetailsImage).performClick();
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		AppHost.pickPhoto(frag.getActivity(), false, true);
		assertTrue(photo.exists());
	}

	@Test
	public void ageIsInDaysUpToSixtyThenWeeksWithBornOrDueWordingAndTheWizardsPhotoShows() throws Exception {
		// The setup wizard and the edit screen save the photo under this name.
		AppHost.jpeg(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "MyBabyApp/babyimage.jpg"));
		MyBabyFrag frag = open(daysFromToday(-1), "M", "", "hv@example.org");
		ImageView photo = (ImageView) frag.view.findViewById(R.id.myBabyDetailsImage);
		// The height is the decoded bitmap's own, 300 pixels here.
		assertEquals(300, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
		// One day takes the singular word.
		assertEquals("1 day old", AppHost.text(frag.view, R.id.myBabyDetailsBabyAge));
		assertEquals("Boy", AppHost.text(frag.view, R.id.myBabyDetailsGender));
		assertEquals(View.VISIBLE, frag.view.findViewById(R.id.myBabyDetailsHealthVisitorEmailButton).getVisibility());
		assertEquals(View.GONE, frag.view.findViewById(R.id.myBabyDetailsHealthVisitorPhoneButton).getVisibility());
		// Up to and including 60 days the age stays in days. At 70 it switches to whole weeks: 70
		// / 7 = 10.
		assertEquals("60 days old", AppHost.text(open(daysFromToday(-60), "M", "", "").view, R.id.myBabyDetailsBabyAge));
		assertEquals("10 weeks old", AppHost.text(open(daysFromToday(-70), "M", "", "").view, R.id.myBabyDetailsBabyAge));
		// Future dates read as due rather than old, with the same singular and weeks rules.
		assertEquals("Due in 7 days", AppHost.text(open(daysFromToday(7), "M", "", "").view, R.id.myBabyDetailsBabyAge));
		assertEquals("Due in 1 day", AppHost.text(open(daysFromToday(1), "M", "", "").view, R.id.myBabyDetailsBabyAge));
		// 100 days ahead is 14 weeks and 2 days, shown as 14 weeks because the remainder is
		// dropped.
		assertEquals("Due in 14 weeks", AppHost.text(open(daysFromToday(100), "M", "", "").view, R.id.myBabyDetailsBabyAge));
	}
}
