/*
 * Lets the user enter or edit the baby's details and photo, then stores them and returns to the
 * main screen. onCreate copies the saved UserSettings into fields, fills the form from them and
 * wires every button to onClick, which dispatches by view id. Gender and date of birth are kept in
 * fields, changed by the toggle buttons and onDateSet; the text fields are read only when saving.
 * saveDetails validates, writes the settings back through UserDataHandler and starts MainActivity
 * on a tab chosen by whether this is the first entry. A gallery or camera photo is rotated from
 * its EXIF orientation, scaled to the display width and written as babyimage.jpg under the app's
 * external files directory, which deletePhoto removes.
 */
package com.dratavio.babystates;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditBabyDetailsActivity extends FragmentActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {

	/**
	 * Created in onCreate before any other method reads them; _userDataHandler both loads the
	 * settings and saves them in saveDetails.
	 */
	private AppContentDataHandler _appContentDataHandler;
	private UserDataHandler _userDataHandler;

	/**
	 * Working copies of the saved settings. Only _babyDOB and _babyGender are written back from
	 * these fields; the text values are read from the EditTexts at save time.
	 */
	private String _babyName;
	private String _babyDOB;
	private String _babyGender;
	private String _healthVisitorName;
	private String _healthVisitorMobile;
	private String _healthVisitorEmail;
	private String _yourName;
	private UserSettings _userSettings;

	/**
	 * Request codes matched in onActivityResult. The camera is launched with REQUEST_TAKE_PHOTO,
	 * which has the same value 1 as CAPTURE_IMAGE_ACTIVITY.
	 */
	final int CAPTURE_IMAGE_ACTIVITY = 1;
	final int GALLERY_PICKER_ACTIVITY = 2;

	/**
	 * True when the screen was opened without the "detailsEditMode" extra, and then saveDetails
	 * asks MainActivity for tab 1 instead of tab 2.
	 */
	private boolean _firstLaunch = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_baby_details);

		set_appContentDataHandler(new AppContentDataHandler(this));
		set_userDataHandler(new UserDataHandler(this));

		_userSettings = _userDataHandler.getUserSettings();

		_babyName = _userSettings.get_babyName();
		_babyDOB = _userSettings.get_babyDOB();
		_babyGender = _userSettings.get_babyGender();
		_yourName = _userSettings.get_yourName();
		_healthVisitorName = _userSettings.get_healthVisitorName();
		_healthVisitorMobile = _userSettings.get_healthVisitorMobile();
		_healthVisitorEmail = _userSettings.get_healthVisitorEmail();

		// Not in edit mode means the details are being entered for the first time
		boolean editMode = getIntent().getBooleanExtra("detailsEditMode", false);

		// A missing extra reads as false, so the default is first-time entry.
		if (editMode) {
			_firstLaunch = false;
		} else {
			_firstLaunch = true;
		}

		// Present main content onto page
		setupViewContent(editMode);

		// The camera's file outlives a recreation of this screen while the camera app is in front.
		if (savedInstanceState != null) {
			// Restored after setupViewContent, so it is already in place before onActivityResult
			// runs for a camera result that arrives after recreation.
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the path of the temporary camera file. Without it useCameraPhoto would decode a
		// null path if the system destroyed this activity while the camera was open.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	/**
	 * Order matters: the form is filled from the fields loaded in onCreate, then the gender and
	 * date buttons are synced from the same fields, and the listeners are attached last.
	 */
	public void setupViewContent(boolean editing) {
		Typeface font = Typeface.createFromAsset(getAssets(),
				"HouschkaRounded-Bold.otf");

		// Title Font
		Button closeButton = (Button) findViewById(R.id.close_button);
		TextView titleTextView = (TextView) findViewById(R.id.baby_details_title);
		TextView photoButtonTitle = (TextView) findViewById(R.id.btnEditAddPhotoTitle);
		TextView deletePhotoButtonTitle = (TextView) findViewById(R.id.btnEditDeletePhotoTitle);
		ToggleButton boyButton = (ToggleButton) findViewById(R.id.btnEditBoy);
		ToggleButton girlButton = (ToggleButton) findViewById(R.id.btnEditGirl);
		Button saveButton = (Button) findViewById(R.id.btnEditSave);

		TextView babyNamePrompt1 = (TextView) findViewById(R.id.babyNamePrompt1);
		TextView babyNamePrompt2 = (TextView) findViewById(R.id.babyNamePrompt2);

		TextView yourNamePrompt1 = (TextView) findViewById(R.id.yourNamePrompt1);
		TextView yourNamePrompt2 = (TextView) findViewById(R.id.yourNamePrompt2);

		TextView healthVisitorPrompt1 = (TextView) findViewById(R.id.healthVisitorPrompt1);

		// Form fields
		EditText babyNameValue = (EditText) findViewById(R.id.EditTextName);
		EditText yourNameValue = (EditText) findViewById(R.id.EditTextYourName);
		EditText healthVisitorName = (EditText) findViewById(R.id.EditTextHealthVisitorName);
		EditText healthVisitorMobile = (EditText) findViewById(R.id.EditTextHealthVisitorMobile);
		EditText healthVisitorEmail = (EditText) findViewById(R.id.EditTextHealthVisitorEmail);

		closeButton.setTypeface(font);
		titleTextView.setTypeface(font);
		photoButtonTitle.setTypeface(font);
		deletePhotoButtonTitle.setTypeface(font);
		boyButton.setTypeface(font);
		girlButton.setTypeface(font);
		saveButton.setTypeface(font);

		babyNamePrompt1.setTypeface(font);
		babyNamePrompt2.setTypeface(font);

		yourNamePrompt1.setTypeface(font);
		yourNamePrompt2.setTypeface(font);

		healthVisitorPrompt1.setTypeface(font);

		// Restores the saved values, so an edit starts from what was stored and the save writes
		// back whatever is left in the fields.
		babyNameValue.setText(_babyName);
		yourNameValue.setText(_yourName);
		healthVisitorName.setText(_healthVisitorName);
		healthVisitorMobile.setText(_healthVisitorMobile);
		healthVisitorEmail.setText(_healthVisitorEmail);

		updateGenderButtons();
		updateAddPhotoButton();
		updateDOBButton();

		configureButtonListeners();
	}

	/**
	 * Sets both toggles every time so exactly one is checked. A tap flips the tapped toggle
	 * itself, so tapping the checked boy button turns it off, and then updateGender("M") turns it
	 * on again. Any value other than "M", an empty string included, shows girl.
	 */
	private void updateGenderButtons() {
		ToggleButton boyButton = (ToggleButton) findViewById(R.id.btnEditBoy);
		ToggleButton girlButton = (ToggleButton) findViewById(R.id.btnEditGirl);

		if (_babyGender.equals("M")) {
			girlButton.setChecked(false);
			boyButton.setChecked(true);
		} else {
			girlButton.setChecked(true);
			boyButton.setChecked(false);
		}
	}

	private void updateAddPhotoButton() {
	}

	/**
	 * "01 January 1900" is the stored value for no date. While it holds, this method leaves the
	 * button's visibility as the layout set it; any other value makes the button visible and shows
	 * "Born: " followed by the date.
	 */
	private void updateDOBButton() {
		Button DOBTextButton = (Button) findViewById(R.id.btnTextEditDOB);

		String defaultEntryDate = "01 January 1900";

		if (!_babyDOB.equals(defaultEntryDate)) {
			DOBTextButton.setVisibility(View.VISIBLE);

			DOBTextButton.setText("Born: " + _babyDOB);

			Typeface font = Typeface.createFromAsset(MyApp.getContext()
					.getAssets(), "HouschkaRounded-Bold.otf");
			DOBTextButton.setTypeface(font);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd MMMM yyyy", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		Date date = cal.getTime();
		// The month name follows the default locale, so a date set on a non-English device is
		// stored with that language's month name.
		String dateString = simpleDateFormat.format(date);
		_babyDOB = dateString;
		updateDOBButton();
	}

	/**
	 * Checks run in order (baby name, then date, then gender), and only the first failure is shown
	 * in a dialog. Your name and the health visitor fields may be left empty.
	 */
	private boolean validateFormData() {
		boolean success = true;

		EditText babyNameField = (EditText) findViewById(R.id.EditTextName);
		EditText yourNameField = (EditText) findViewById(R.id.EditTextYourName);
		EditText healthVisitorNameField = (EditText) findViewById(R.id.EditTextHealthVisitorName);
		EditText healthVisitorMobileField = (EditText) findViewById(R.id.EditTextHealthVisitorMobile);
		EditText healthVisitorEmailField = (EditText) findViewById(R.id.EditTextHealthVisitorEmail);

		if (babyNameField.getText() == null
				|| babyNameField.getText().length() == 0) {
			success = false;
			alertbox("Missing value!", "You must provide a baby name to continue.");
		} else if (_babyDOB == null || _babyDOB.equals("01 January 1900")) {
			success = false;
			alertbox("Invalid Date", "You must provide a valid date of birth / due date to continue.");
		} else if (_babyGender == null || _babyGender.length() == 0) {
			success = false;
			alertbox("Missing value!", "You must indicate the baby's gender to continue.");
		}

		return success;
	}

	private void saveDetails() {
		// Does nothing further when validation fails; the alert from validateFormData is the only
		// feedback.
		if (validateFormData()) {
			// Grab values from form
			EditText babyNameValue = (EditText) findViewById(R.id.EditTextName);
			EditText yourNameValue = (EditText) findViewById(R.id.EditTextYourName);
			EditText healthVisitorName = (EditText) findViewById(R.id.EditTextHealthVisitorName);
			EditText healthVisitorMobile = (EditText) findViewById(R.id.EditTextHealthVisitorMobile);
			EditText healthVisitorEmail = (EditText) findViewById(R.id.EditTextHealthVisitorEmail);

			_userSettings.set_babyName(babyNameValue.getText().toString());
			_userSettings.set_babyDOB(_babyDOB);
			_userSettings.set_babyGender(_babyGender);
			_userSettings.set_yourName(yourNameValue.getText().toString());
			_userSettings.set_healthVisitorName(healthVisitorName.getText()
					.toString());
			_userSettings.set_healthVisitorMobile(healthVisitorMobile.getText()
					.toString());
			_userSettings.set_healthVisitorEmail(healthVisitorEmail.getText()
					.toString());

			// All fields are set on the same UserSettings object loaded in onCreate before it is
			// written back in one call.
			_userDataHandler.updateUserSettings(_userSettings);

			// Restart Main Activity and remove stack
			Intent intent = new Intent(this, MainActivity.class);
			// If MainActivity is already in the task, CLEAR_TOP finishes the activities above it,
			// this one included. This method never calls finish() itself.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (_firstLaunch) {
				intent.putExtra("launchTabItem", 1);
			} else {
				intent.putExtra("launchTabItem", 2);
			}

			startActivity(intent);
		}
	}

	/**
	 * Every listener is this activity, so each view id set here needs a matching case in onClick.
	 */
	private void configureButtonListeners() {
		// Save Button
		Button saveButton = (Button) findViewById(R.id.btnEditSave);
		saveButton.setOnClickListener(this);

		// Add / change photo
		View photoButton = findViewById(R.id.btnEditAddPhoto);
		photoButton.setOnClickListener(this);

		// Allow deletion of photos
		View deletePhotoButton = findViewById(R.id.btnEditDeletePhoto);
		deletePhotoButton.setOnClickListener(this);

		// Boy Button
		Button boyButton = (Button) findViewById(R.id.btnEditBoy);
		boyButton.setOnClickListener(this);

		// Girl Button
		Button girlButton = (Button) findViewById(R.id.btnEditGirl);
		girlButton.setOnClickListener(this);

		// Edit Date of Birth Button (invisible button on text)
		Button DOBTextButton = (Button) findViewById(R.id.btnTextEditDOB);
		DOBTextButton.setOnClickListener(this);

		// Close Button
		Button closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
	}

	public AppContentDataHandler get_appContentDataHandler() {
		return _appContentDataHandler;
	}

	public void set_appContentDataHandler(
			AppContentDataHandler _appContentDataHandler) {
		this._appContentDataHandler = _appContentDataHandler;
	}

	public UserDataHandler get_userDataHandler() {
		return _userDataHandler;
	}

	public void set_userDataHandler(UserDataHandler _userDataHandler) {
		this._userDataHandler = _userDataHandler;
	}

	/**
	 * Uses the same directory and file name that updateImageFromBitmap writes, so the two must
	 * change together. The form is not refreshed afterwards.
	 */
	private void deletePhoto() {
		// Capture Filename
		String imageName = "babyimage.jpg";

		File imageFile = new File(getExternalFilesDir(null) + File.separator
				+ "MyBabyApp" + File.separator + imageName);

		if (imageFile.exists()) {
			imageFile.delete();
		}
	}

	private void promptDeletePhoto() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(R.string.delete_photo_prompt_title);

		// set dialog message
		alertDialogBuilder.setMessage(R.string.delete_photo_prompt_text);

		// Only the positive button deletes. The negative button, like closing the dialog, leaves
		// the file alone.
		alertDialogBuilder.setPositiveButton(R.string.delete_photo_prompt_positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deletePhoto();
			}
		});

		alertDialogBuilder.setNegativeButton(R.string.delete_photo_prompt_negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});

		// Show Confirmation Dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	public void triggerPhotoCapture() {

		// One listener serves both buttons and tells them apart by `which`: positive opens the
		// gallery picker and negative opens the camera.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Pick from gallery
					Intent getPictureIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(getPictureIntent,
							GALLERY_PICKER_ACTIVITY);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// Take photo with camera
					dispatchTakePictureIntent();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.update_photo_prompt)
				.setPositiveButton(R.string.update_photo_gallery,
						dialogClickListener)
				.setNegativeButton(R.string.update_photo_camera,
						dialogClickListener).show();

	}

	/**
	 * Set by createImageFile and read by useCameraPhoto after the camera returns, with
	 * onSaveInstanceState and onCreate carrying it across recreation.
	 */
	String mCurrentPhotoPath;

	/**
	 * createTempFile puts generated characters between the prefix and ".jpg", so each capture gets
	 * a new file in the root of external storage rather than in the app's own directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String imageFileName = "tmp_baby_state_image";

		File storageDir = Environment.getExternalStorageDirectory();

		File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir /* directory */
		);

		// Save a file: path for use with ACTION_VIEW intents
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	static final int REQUEST_TAKE_PHOTO = 1;

	/**
	 * When no app handles ACTION_IMAGE_CAPTURE nothing happens and the user is not told.
	 */
	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			// If the file cannot be created, the camera is not launched and the user is told.
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
				Toast.makeText(this, R.string.camera_file_error, Toast.LENGTH_SHORT).show();
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// With EXTRA_OUTPUT the camera writes the full-size image to this file, so
				// onActivityResult reads the photo from mCurrentPhotoPath and ignores the result
				// intent's data.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}

	/*
	 * Handle picture from gallery
	 */
	private void handleGalleryImage(Intent intent) {
		// The picker returns a content URI. The DATA column resolves it to a file path, because
		// ExifInterface needs a path. A provider may give no cursor or no path (a cloud image);
		// the image is then read through the URI and used unrotated.
		Uri selectedImage = intent.getData();
		String filePath = ScalingUtilities.pickedImagePath(getContentResolver(), selectedImage);

		// Decoded no larger than the display width, to which it is scaled before saving.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		Bitmap selectedImageBitmap = ScalingUtilities.decodeSampledBitmap(getContentResolver(),
				filePath != null ? Uri.fromFile(new File(filePath)) : selectedImage, width, width);
		// A failed decode returns before anything is written, so the photo already saved stays
		// unchanged.
		if (selectedImageBitmap == null) {
			return;
		}

		// An unreadable file or a missing tag keeps the normal orientation, which means no
		// rotation.
		int orientation = ExifInterface.ORIENTATION_NORMAL;

		if (filePath != null) {
			try {
				ExifInterface ei = new ExifInterface(filePath);
				orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		updateImageFromBitmap(selectedImageBitmap, orientation);
		// The bitmap is recycled once updateImageFromBitmap has written the file.
		selectedImageBitmap.recycle();

		updateAddPhotoButton();
	}

	/*
	 * Handle photo taken on camera
	 */
	private void useCameraPhoto() {
		Display display = getWindowManager().getDefaultDisplay();
		
		// Get the dimensions of the display
		int targetW = display.getWidth();
		int targetH = display.getHeight();

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		// Decode the image file into a Bitmap sized to fill the display
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		Bitmap photoBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		// The EXIF tag is read before the file is deleted on the next step; after that only the
		// decoded bitmap remains.
		int orientation = ExifInterface.ORIENTATION_NORMAL;

		try {
			ExifInterface ei = new ExifInterface(mCurrentPhotoPath);
			orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The camera's full-size file in shared storage is not needed once decoded.
		new File(mCurrentPhotoPath).delete();

		updateImageFromBitmap(photoBitmap, orientation);
		photoBitmap.recycle();
	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
	 * measured, because a width or height of 0 makes createBitmap throw.
	 */
	public Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, v.getWidth(), v.getHeight());
		v.draw(c);
		return b;
	}

	/**
	 * Rotates, scales to the display width keeping the aspect ratio, and overwrites babyimage.jpg,
	 * which is the one stored photo. For example, a 2448x3264 bitmap on a 1080-wide display scales
	 * by 1080/2448 to 1080x1440. Smaller images are scaled up the same way.
	 */
	private void updateImageFromBitmap(Bitmap bitmap, int orientation) {
		int rotate = getImageRotation(orientation);

		Matrix matrix = new Matrix();
		if (rotate != 0) {
			matrix.preRotate(rotate);
		}

		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		// Resize bitmap to the display width before saving
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();

		float scaleFactor = (float) width / rotatedBitmap.getWidth();
		float newWidth = rotatedBitmap.getWidth() * scaleFactor;
		float newHeight = rotatedBitmap.getHeight() * scaleFactor;

		Bitmap finalBitmap = Bitmap.createScaledBitmap(rotatedBitmap,
				(int) newWidth, (int) newHeight, false);

		// mkdirs creates the MyBabyApp directory on the first save and has no effect once it
		// exists.
		File root = new File(this.getExternalFilesDir(null) + File.separator
				+ "MyBabyApp" + File.separator);
		root.mkdirs();

		File file = new File(root, "babyimage.jpg");

		// Save image
		try {
			// Write errors are only printed, so a failed save leaves the previous photo or no
			// file, and the user is not told.
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			ostream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the three rotate tags map to degrees. Normal, unknown and mirrored orientations give 0,
	 * so those images are saved without rotation.
	 */
	private int getImageRotation(int orientation) {
		// Determine how to rotate the camera image
		int rotate = 0;

		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		}
		return rotate;
	}

	/**
	 * Changes only the working field and the toggles; the value is stored only when saveDetails
	 * runs.
	 */
	private void updateGender(String gender) {
		_babyGender = gender;

		updateGenderButtons();
	}

	/**
	 * Shows the picker under the "datePicker" tag. The chosen date arrives through onDateSet,
	 * which this class implements.
	 */
	private void promptForDOB() {
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "datePicker");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Cancelled or failed results from either request are ignored, and the stored photo stays
		// as it was.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			useCameraPhoto();
		} else if (requestCode == GALLERY_PICKER_ACTIVITY && resultCode == RESULT_OK) {
			handleGalleryImage(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here fall through and do nothing.
		switch (v.getId()) {
		case R.id.close_button:
			closeActivity();
			break;
		case R.id.btnEditAddPhoto:
			triggerPhotoCapture();
			break;
		case R.id.btnEditDeletePhoto:
			promptDeletePhoto();
			break;
		case R.id.btnEditBoy:
			updateGender("M");
			break;
		case R.id.btnEditGirl:
			updateGender("F");
			break;
		case R.id.btnTextEditDOB:
			promptForDOB();
			break;
		case R.id.btnEditSave:
			saveDetails();
			break;
		}
	}

	/**
	 * The single neutral button uses the system "cancel" label and only dismisses the dialog; the
	 * dialog can also be dismissed with back.
	 */
	protected void alertbox(String title, final String message) {
		new AlertDialog.Builder(this).setMessage(message).setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Leaves without saving, so any edits are lost. overridePendingTransition follows finish() so
	 * that the exit slides down while the screen beneath does not animate.
	 */
	private void closeActivity() {
		this.finish();

		// Slide out
		overridePendingTransition(R.anim.no_anim,
				R.anim.slide_out_down);
	}
}
