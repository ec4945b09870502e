/*
 * Drives the app from the baby states grid through the detail, tips, completion panel and sharing
 * screens as a user would, with AppHost launching activities, answering pickers and pressing
 * dialogs. Each test starts from a fresh launch with no active session and the grid opened from
 * the drawer. Assertions read the app's shared preferences, the state photo files under the
 * external files directory, and the numbered files that posts leave in the facebook folder of the
 * files directory.
 */
package com.dratavio.babystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyStatesTest {

	/**
	 * Reassigned when a test recreates the activity, so the helpers below always read the current
	 * instance.
	 */
	private MainActivity main;

	@Before
	public void openTheGrid() {
		// Clears any session left by an earlier test, so sharing starts from none.
		Session.setActiveSession(null);
		main = AppHost.main();
		// Drawer row 1 puts the states grid in the content frame.
		AppHost.drawer(main, 1);
	}

	private GridView grid() {
		// Throws ClassCastException when the content frame holds any other fragment.
		return (GridView) ((StatesFrag) AppHost.content(main)).view.findViewById(R.id.babyStatesGridView);
	}

	private BabyStateDetailsFrag openState(int position) {
		// Grid position p opens the state whose photo file and preference key use id p + 1; for
		// example, position 0 maps to STATE_1.
		grid().performItemClick(null, position, position);
		AppHost.idle();
		return (BabyStateDetailsFrag) AppHost.content(main);
	}

	private SharedPreferences prefs() {
		// The preference file the app writes; STATE_n and DONT_SHOW_COMPLETE_PANEL are read from
		// it below.
		return main.getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE);
	}

	private File statePhoto(int stateID) {
		return new File(main.getExternalFilesDir(null), "MyBabyApp/babyStateImage" + stateID + ".jpg");
	}

	private Fragment panel() {
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment panel = main.getSupportFragmentManager().findFragmentById(R.id.states_complete_panel_frame);
		// A fragment that is still found but no longer added counts as no panel.
		return panel != null && panel.isAdded() ? panel : null;
	}


	@Test
	public void theGridShowsOneThemedCardPerStateAndASavedPhotoOnItsCard() throws Exception {
		// The state 2 photo is written first, then the grid is rebuilt by leaving to drawer row 0
		// and returning, so the second card loads it.
		AppHost.jpeg(statePhoto(2));
		AppHost.drawer(main, 0);
		AppHost.drawer(main, 1);
		GridView grid = grid();
		assertEquals(6, grid.getAdapter().getCount());
		BabyStateCard first = (BabyStateCard) grid.getChildAt(0);
		assertEquals("Deep sleep", first.mStateTitle);
		// A card without a photo fits its image inside the frame; the card with a photo below
		// crops to fill it.
		assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) first.findViewById(R.id.babyStateCardImage)).getScaleType());
		BabyStateCard second = (BabyStateCard) grid.getChildAt(1);
		assertEquals("Light sleep", second.mStateTitle);
		assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) second.findViewById(R.id.babyStateCardImage)).getScaleType());

		// A card scrolled off and handed back for another state does not keep the first one's look.
		BabyStateCard recycled = (BabyStateCard) grid.getAdapter().getView(1, first, grid);
		// Passing the first card as convertView for position 1 must rebind it to state 2 and to
		// that photo's crop scaling.
		assertEquals(2, recycled.getStateTag());
		assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) recycled.findViewById(R.id.babyStateCardImage)).getScaleType());
	}

	@Test
	public void aCameraPhotoMarksTheStateDoneAndCanBeDeletedAfterAConfirm() throws Exception {
		BabyStateDetailsFrag details = openState(0);
		assertEquals("Deep sleep state", AppHost.text(main, R.id.title_bar_text_view));
		// With no photo stored, the add button shows.
		assertEquals(View.VISIBLE, details.view.findViewById(R.id.babyStateDetailsAddPhotoButton).getVisibility());

		// Makes a capture activity resolvable before the add button is used.
		AppHost.installCamera();
		details.view.findViewById(R.id.babyStateDetailsAddPhotoButton).performClick();
		// The negative button picks the camera as the source; the completion test presses positive
		// to pick from the gallery.
		AppHost.press(DialogInterface.BUTTON_NEGATIVE);
		AppHost.takePhoto(main);
		assertTrue(statePhoto(1).exists());
		// Saving a photo sets STATE_1, marking state id 1 done.
		assertTrue(prefs().getBoolean("STATE_1", false));
		assertEquals(View.VISIBLE, details.view.findViewById(R.id.babyStateDetailsDeletePhotoButton).getVisibility());
		// Only one of six states is done, so no completion panel appears.
		assertNull(panel());

		details.view.findViewById(R.id.babyStateDetailsDeletePhotoButton).performClick();
		// Confirming the delete removes the file and brings the add button back.
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(statePhoto(1).exists());
		assertEquals(View.VISIBLE, details.view.findViewById(R.id.babyStateDetailsAddPhotoButton).getVisibility());

		// The app's process ends while the camera is in front; the photo is still saved on return.
		details.view.findViewById(R.id.babyStateDetailsAddPhotoButton).performClick();
		AppHost.press(DialogInterface.BUTTON_NEGATIVE);
		// The returned activity replaces main, because the old one was destroyed during
		// recreation.
		main = AppHost.takePhoto(main, true);
		assertTrue(statePhoto(1).exists());
		// The detail fragment is found again, since the old reference belongs to the destroyed
		// activity.
		details = (BabyStateDetailsFrag) AppHost.content(main);
		assertEquals(View.VISIBLE, details.view.findViewById(R.id.babyStateDetailsDeletePhotoButton).getVisibility());
	}

	@Test
	public void aStatePhotoThatCannotBeReadShowsNoPhotoAndBackStillLeaves() throws Exception {
		statePhoto(1).getParentFile().mkdirs();
		// An empty file exists at the photo path but cannot be decoded.
		new FileOutputStream(statePhoto(1)).close();
		openState(0);
		// Back must still return to the grid even though the photo failed to load.
		main.findViewById(R.id.title_bar_back_btn).performClick();
		AppHost.idle();
		assertTrue(AppHost.content(main) instanceof StatesFrag);
	}

	@Test
	public void theLastStateDoneSlidesInTheCompletionPanelUntilItIsTurnedOff() throws Exception {
		// States 2 to 6 are marked done first, so a photo for state 1 completes all six.
		for (int stateID = 2; stateID <= 6; stateID++) {
			prefs().edit().putBoolean("STATE_" + stateID, true).commit();
		}
		BabyStateDetailsFrag details = openState(0);
		details.view.findViewById(R.id.babyStateDetailsAddPhotoButton).performClick();
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		// A cloud photo: the media item has no file path.
		AppHost.pickPhoto(main, false, false);
		// The photo is still saved, read from the uri's stream when the media item gives no path.
		assertTrue(statePhoto(1).exists());
		StatesCompletePanelFrag completed = (StatesCompletePanelFrag) panel();
		assertNotNull(completed);
		ImageView firework = (ImageView) completed.view.findViewById(R.id.fireworks_anim_image);
		// Advancing the clock half a second lets the fireworks frame animation show at least one
		// frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotNull(firework.getDrawable());

		completed.view.findViewById(R.id.babyStatesCompleteFurtherReadingButton).performClick();
		// Further reading starts a VIEW intent for the configured reading address.
		Intent reading = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, reading.getAction());
		assertEquals(main.getString(R.string.further_reading_url), reading.getDataString());

		((CheckBox) completed.view.findViewById(R.id.states_complete_panel_checkbox)).setChecked(true);
		// Ticking the box before closing is what stores DONT_SHOW_COMPLETE_PANEL.
		completed.view.findViewById(R.id.states_complete_panel_close_btn).performClick();
		assertNull(panel());
		assertTrue(prefs().getBoolean("DONT_SHOW_COMPLETE_PANEL", false));

		// Replacing the photo while all six states are still done must leave the panel hidden.
		details.view.findViewById(R.id.babyStateDetailsUpdatePhotoButton).performClick();
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		AppHost.pickPhoto(main);
		assertNull(panel());
	}

	@Test
	public void tipsShowTheDescriptionWithTheNameAndOpenTheStatesReading() {
		// Position 5 is the sixth state, whose tips are about crying.
		BabyStateDetailsFrag details = openState(5);
		details.view.findViewById(R.id.babyStateDetailsTipsButtonTitle).performClick();
		BabyStateTipsFrag tips = (BabyStateTipsFrag) AppHost.content(main);
		String description = AppHost.text(tips.view, R.id.babyStateTipsDescription);
		assertTrue(description, description.contains("hold Amy close"));
		// The [Name] placeholder is replaced by the stored baby name.
		assertFalse(description.contains("[Name]"));
		assertTrue(description.contains("Red face, tight fists"));
		assertNotNull(((ImageView) tips.view.findViewById(R.id.babyStateTipsWatermark)).getDrawable());
		assertEquals("About Crying", AppHost.text(main, R.id.title_bar_text_view));

		tips.view.findViewById(R.id.babyStateTipsFurtherReadingButton).performClick();
		assertEquals("https://www.nhs.uk/conditions/baby/caring-for-a-newborn/soothing-a-crying-baby/",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void sharingAStatePhotoPostsItWithTheCaptionAfterPermissionAndConfirm() throws Exception {
		BabyStateDetailsFrag details = openState(0);
		// The first share is cancelled from the caption panel, which must remove the panel.
		details.view.findViewById(R.id.babyStateDetailsShareButtonContainer).performClick();
		((PhotoCaptionPanelFrag) panel()).view.findViewById(R.id.fb_caption_panel_cancel_btn).performClick();
		assertNull(panel());
		details.view.findViewById(R.id.babyStateDetailsShareButtonContainer).performClick();
		PhotoCaptionPanelFrag caption = (PhotoCaptionPanelFrag) panel();
		EditText text = (EditText) caption.view.findViewById(R.id.fb_photo_caption_edit);
		// The caption is prefilled from the baby's name and the state title.
		assertEquals("Here is Amy in her Deep sleep state!", text.getText().toString());
		text.setText("Amy fast asleep");
		// Text typed into the caption must survive leaving the activity and coming back.
		AppHost.pauseAndResume(main);
		assertEquals("Amy fast asleep", text.getText().toString());

		caption.view.findViewById(R.id.fb_caption_panel_post_btn).performClick();
		// Posting reaches its confirmation only after posted work runs.
		AppHost.idle();
		AppHost.confirmPost(main);
		// The image and the text fields of post 1 land as 1.png and 1.txt in the facebook folder.
		assertTrue(new File(main.getFilesDir(), "facebook/1.png").exists());
		assertTrue(posted(1).contains("message=Amy fast asleep"));
		// Posting leaves the session holding the publish permission.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
	}

	private String posted(int id) throws Exception {
		// Reads the text record of post id as UTF-8.
		return new String(Files.readAllBytes(new File(main.getFilesDir(), "facebook/" + id + ".txt").toPath()), "UTF-8");
	}

	@Test
	public void aStatusPostedAfterThePromptsUploadsItsPhotoFirstAndLinksTheStoryToIt() throws Exception {
		FacebookPostingManager posting = main.get_facebookPostingManager();
		// A status with a bitmap raises a prompt that is answered Yes, then the usual
		// confirmation.
		posting.publishStatusUpdate("Amy", "Smiling", "First smile", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		AppHost.idle();
		AppHost.press(DialogInterface.BUTTON_POSITIVE);
		AppHost.confirmPost(main);
		assertTrue(new File(main.getFilesDir(), "facebook/1.png").exists());
		// The photo is uploaded first as record 1, and the story, record 2, links to photo id 1.
		assertTrue(posted(2).contains("link=https://www.facebook.com/photo.php?fbid=1"));

		// A status alone, after the prompts again, is only the story, with no photo of its own.
		Session.getActiveSession().closeAndClearTokenInformation();
		AppHost.idle();
		posting.publishStatusUpdate("Amy", "Asleep", "Deep sleep");
		AppHost.idle();
		AppHost.confirmPost(main);
		// Without a bitmap, the story links to the app's site instead of to a photo.
		assertTrue(posted(3).contains("link=http://www.app-site.example"));
	}

	@Test
	public void sharingNeedsAConnectionAndARefusedPermissionDropsThePost() {
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, share shows the no-connection alert instead of the caption
		// panel.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		BabyStateDetailsFrag details = openState(0);
		details.view.findViewById(R.id.babyStateDetailsShareButtonContainer).performClick();
		assertNull(panel());
		assertEquals(main.getString(R.string.fb_no_connection_alert), shadowOf(AppHost.dialog()).getMessage().toString());

		FacebookPostingManager posting = main.get_facebookPostingManager();
		// A photo request followed by a cancelled session change reports that permission was
		// refused.
		posting.publishPhoto(null, "caption");
		posting.onSessionStateChange(Session.getActiveSession(), SessionState.CLOSED,
				new FacebookOperationCanceledException("cancelled"));
		android.app.AlertDialog refused = AppHost.dialog();
		assertEquals(main.getString(R.string.fb_permission_cancelled), shadowOf(refused).getTitle().toString());
		AppHost.idle();
		// After idling, the refusal is still the latest dialog, so the dropped post opens nothing
		// more.
		assertTrue(AppHost.dialog() == refused);
	}
}
