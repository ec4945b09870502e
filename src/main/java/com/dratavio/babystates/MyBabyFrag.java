package com.dratavio.babystates;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class MyBabyFrag extends Fragment implements View.OnClickListener {
	
	/** Class fields */
	public View view;
	
	private UserDataHandler _userDataHandler;
	private UserSettings _userSettings;
	
	
	final int CAPTURE_IMAGE_ACTIVITY = 0;
	final int GALLERY_PICKER_ACTIVITY = 1;
	

	public MyBabyFrag() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Setup the fragment layout.
		view = inflater.inflate(R.layout.frag_my_baby, container, false);
		
		// The user data handler for loading user settings
		_userDataHandler = ((MainActivity)getActivity()).getUserDataHandler();
		
		// The user settings
		_userSettings = _userDataHandler.getUserSettings();
		
		// A ParseException from the DOB only gets logged. The view still returns, with the fields
		// set before the parse already filled in.
		try {
			// Setup the fields on the UI.
			setupView();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// configure the button listeners.
		configureButtonListeners();
		
		// Show optional quick tip if required.
		showQuickTip();
		
		return view;		
	}
	
	/**
	 * Runs after onCreateView and on every return to this screen, so edited settings and theme
	 * changes show up. updateTheme is applied only here.
	 */
	public void onResume(){
		super.onResume();

		try {
			// Setup the fields on the UI.
			setupView();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Update the theme for this fragment.
		updateTheme();
		
		String title = getResources().getString(R.string.frag_my_baby_title);
		MainActivity activity = (MainActivity)getActivity();
		activity.setTitle(title);
		activity.setBackButtonHidden(true);
	}

	/**
	 * Theme IDs are 1 blue, 2 pink and 3 orange. Any other ID leaves the main colour as 0 and all
	 * three drawables null.
	 */
	public void updateTheme() {
		Drawable themeLightContainerDrawable = null;
		Drawable themeDarkContainerDrawable = null;
		Drawable themeHorizontalSeparatorDrawable = null;
		int themeColorMainID = 0;
		
		// Get the user settings.
		UserDataHandler uds = ((MainActivity)getActivity()).getUserDataHandler();
		UserSettings us = uds.getUserSettings();
			
		// Get the themeID
		int themeID = us.get_ThemeID();
			
		switch (themeID) {
			case 1: // Blue Theme
				themeColorMainID = getResources().getColor(R.color.theme_main_blue);
				getResources().getColor(R.color.theme_container_blue);
				themeLightContainerDrawable = getResources().getDrawable(R.drawable.rounded_corners_large_light_blue);
				themeDarkContainerDrawable = getResources().getDrawable(R.drawable.rounded_corners_large_main_blue);
				themeHorizontalSeparatorDrawable = getResources().getDrawable(R.drawable.horizontal_separator_blue);
			break;
				
			case 2: // Pink Theme
				themeColorMainID = getResources().getColor(R.color.theme_main_pink);
				getResources().getColor(R.color.theme_container_pink);
					themeLightContainerDrawable = getResources().getDrawable(R.drawable.rounded_corners_large_light_pink);
					themeDarkContainerDrawable = getResources().getDrawable(R.drawable.rounded_corners_large_main_pink);
					themeHorizontalSeparatorDrawable = getResources().getDrawable(R.drawable.horizontal_separator_pink);	
			break;
				
			case 3: // Orange Theme
				themeColorMainID = getResources().getColor(R.color.theme_main_orange);
				getResources().getColor(R.color.theme_container_orange);
				themeLightContainerDrawable = getResources().getDrawable(R.drawable.rounded_corners_large_light_orange);
				themeDarkContainerDrawable = getResources().getDrawable(R.drawable.rounded_corners_large_main_orange);
				themeHorizontalSeparatorDrawable = getResources().getDrawable(R.drawable.horizontal_separator_orange);
			break;
		}
			
		
		// Get the root-wrapper and update background color.
		View rootView = view.findViewById(R.id.myBabyDetailsRootView);
		rootView.setBackgroundColor(themeColorMainID);		

		// Update the header background.
		FrameLayout nameContainer = (FrameLayout)view.findViewById(R.id.myBabyDetailsNameContainer);
		nameContainer.setBackgroundDrawable(themeDarkContainerDrawable);
		
		// Update the info panel background.
		LinearLayout infoPanelContainer = (LinearLayout)view.findViewById(R.id.myBabyDetailsInfoPanel);	
		infoPanelContainer.setBackgroundDrawable(themeLightContainerDrawable);
		
		// Update the horizontal seperator line.
		View separator = view.findViewById(R.id.myBabyHorizontalSeparator);
		separator.setBackgroundDrawable(themeHorizontalSeparatorDrawable);			
	}	
	
	private void configureButtonListeners() {
		// Add listeners for the health visitor buttons.
		View phoneButton = view.findViewById(R.id.myBabyDetailsHealthVisitorPhoneButton);
		phoneButton.setOnClickListener(this);
		
		View textButton = view.findViewById(R.id.myBabyDetailsHealthVisitorSMSButton);
		textButton.setOnClickListener(this);
		
		View emailButton = view.findViewById(R.id.myBabyDetailsHealthVisitorEmailButton);
		emailButton.setOnClickListener(this);
		
		view.findViewById(R.id.myBabyDetailsImage).setOnClickListener(this);
	}
	
	private void setupView() throws ParseException {
		// Store references to the elements in the UI
		TextView babyName = (TextView)view.findViewById(R.id.myBabyDetailsBabyName);
		TextView babyAge = (TextView)view.findViewById(R.id.myBabyDetailsBabyAge);
		TextView babyBornPrompt = (TextView)view.findViewById(R.id.myBabyDetailsBornPrompt);
		TextView parentCarerPrompt = (TextView)view.findViewById(R.id.myBabyDetailsParentCarerPrompt);
		TextView healthVisitorPrompt = (TextView)view.findViewById(R.id.myBabyDetailsHealthVisitorPrompt);
		TextView babyBorn = (TextView)view.findViewById(R.id.myBabyDetailsBornValue);
		TextView babyGender = (TextView)view.findViewById(R.id.myBabyDetailsGender);
		TextView parentCarer = (TextView)view.findViewById(R.id.myBabyDetailsParentCarerValue);
		TextView healthVisitorName = (TextView)view.findViewById(R.id.myBabyDetailsHealthVisitorNameValue);
				
		// Set the typeface of the text on the UI.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HouschkaRounded-Bold.otf");
		Typeface.createFromAsset(getActivity().getAssets(), "NotoSerif-Italic.ttf");

		babyName.setTypeface(font);

		
		babyAge.setTypeface(font);
		babyBornPrompt.setTypeface(font);
		babyGender.setTypeface(font);
		parentCarerPrompt.setTypeface(font);
		healthVisitorPrompt.setTypeface(font);	
		
		// Set the text on the UI.
		babyName.setText(_userSettings.get_babyName());
		babyBorn.setText(_userSettings.get_babyDOB());
		babyGender.setText(babyGender()); // Set to male or female.
		parentCarer.setText(_userSettings.get_yourName());
		
		healthVisitorName.setText(_userSettings.get_healthVisitorName());
		
		
		// Lets update the babys age in days from todays date.
		String babyDOB = _userSettings.get_babyDOB();
		
		// Setup a simple date format to convert.
		SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()); // e.g. 12 June 2009
		
		Date currentDate = new Date();
		// The stored DOB must match "d MMMM yyyy" with month names in the device's current locale.
		// Otherwise this throws, and the rest of setupView (age, photo, contact buttons) is
		// skipped.
		Date babyBornDate = sdf.parse(babyDOB); // Create a Date from the string
		
		// A due date still ahead is moved to the end of that day (23:59).
		if (currentDate.getTime() < babyBornDate.getTime()) {
			// 82,800,000 ms is 23 hours and 3,540,000 ms is 59 minutes. The later due date makes
			// daysBetween come out negative, or 0 on the due day itself.
			babyBornDate.setTime(babyBornDate.getTime() + 82800000 + 3540000);
		}

				
		DateTime startDate = new DateTime(babyBornDate);
		DateTime endDate = new DateTime(currentDate);
		// Counts whole days between birth and now. A negative result means the baby is not born
		// yet, and calculateAgeFromDays then picks the "due" strings.
		int ageInDays = Days.daysBetween(startDate, endDate).getDays(); 
				
		// Convert the days into a formatted age string
		String babyAgeString = calculateAgeFromDays(ageInDays);
		
		// Set the string to the age textview.
		babyAge.setText(babyAgeString);
		
		// Load up the baby image from resources
		String uri = "drawable/" + _userSettings.get_babyPhotoFilename();
		// This looks up a drawable by the filename held in settings. getIdentifier returns 0 when
		// no such resource exists.
		int imageResource = getResources().getIdentifier(uri, null, MyApp.getContext().getPackageName());
		
		ImageView babyImage = (ImageView)view.findViewById(R.id.myBabyDetailsImage);
		
        // This path must match the one written by updateImageFromBitmap, or a saved photo will
        // never be shown.
        File imgFile = new  File(getActivity().getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator + "babyimage.jpg");
        
        if(imgFile.exists()) {        
            // decodeFile returns null for an unreadable file, so both that case and a missing file
            // fall back to the drawable named in settings.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (myBitmap != null) {
            	babyImage.setImageBitmap(myBitmap);
            }
            else {
                babyImage.setImageResource(imageResource);            	
            }
        }
        else {
            babyImage.setImageResource(imageResource);        	
        }
		
		// Check if health visitor mobile number supplied and set visibility of button
		// of the button.
		View phoneButton = view.findViewById(R.id.myBabyDetailsHealthVisitorPhoneButton);
		// The phone and SMS buttons are visible only for a non-null, non-empty mobile number. The
		// actions they trigger rely on that.
		if (_userSettings.get_healthVisitorMobile() != null && _userSettings.get_healthVisitorMobile().length() > 0) {
			phoneButton.setVisibility(View.VISIBLE);
		}
		else {
			phoneButton.setVisibility(View.GONE);
		}
		
		// Check if health visitor mobile number supplied and set visibility of button
		View textButton = view.findViewById(R.id.myBabyDetailsHealthVisitorSMSButton);
		if (_userSettings.get_healthVisitorMobile() != null && _userSettings.get_healthVisitorMobile().length() > 0) {
			textButton.setVisibility(View.VISIBLE);
		}
		else {
			textButton.setVisibility(View.GONE);
		}		
		
		// Check if health visitor email address supplied and set visibility of button
		View emailButton = view.findViewById(R.id.myBabyDetailsHealthVisitorEmailButton);
		// The email button is shown only when an address is set.
		if (_userSettings.get_healthVisitorEmail() != null && _userSettings.get_healthVisitorEmail().length() > 0) {
			emailButton.setVisibility(View.VISIBLE);
		}
		else {
			emailButton.setVisibility(View.GONE);
		}
	}
	
	private String calculateAgeFromDays(int ageInDays) {
		// Convert the supplied days into weeks.
		int totalDays = Math.abs(ageInDays);
		boolean useWeeks = false;
		int unitVal = totalDays;
		String returnVal = "";
		
		// Up to 60 days the age is shown in days. From 61 days it switches to whole weeks.
		if (totalDays > 60) { 
			useWeeks = true;
			// This is integer division, so part weeks are dropped, e.g. 61 days gives 8 weeks and
			// 69 days gives 9.
			float fDays = totalDays / 7;
			unitVal = (int)Math.floor(fDays);
		}
		
		
		// Is the baby due yet?
		if(ageInDays < 0) {
			if (useWeeks) { // work with weeks
				if(unitVal == 1) { // use single week string
					returnVal = getResources().getString(R.string.my_baby_due_week);
				}
				else { // use multiple weeks string
					returnVal = getResources().getString(R.string.my_baby_due_weeks);
				}
			}
			else { // use days
				if(unitVal == 1) { // use single day string
					returnVal = getResources().getString(R.string.my_baby_due_day);
				}
				else { // use multiple days string
					returnVal = getResources().getString(R.string.my_baby_due_days);
				}
			}
		}
		else { // the baby is born.
			// Work out which string value to return.
			if (useWeeks) { // work with weeks
				if(unitVal == 1) { // use single week string
					returnVal = getResources().getString(R.string.my_baby_age_week);	
				}
				else { // use multiple weeks string
					returnVal = getResources().getString(R.string.my_baby_age_weeks);	
				}
			}
			else { // use days
				if(unitVal == 1) { // use single day string
					returnVal = getResources().getString(R.string.my_baby_age_day);			
				}
				else { // use multiple days string
					returnVal = getResources().getString(R.string.my_baby_age_days);
				}
			}			
		}
		
		// Now that we have the correct string with tags lets update.
		returnVal = returnVal.replace("[units]", String.valueOf(unitVal));
		
		return returnVal;
	}
	
	// Method to show a tip
	private void showQuickTip() {
		// Do we need to to show the quick tip?
		if (_userSettings.get_showQuickTipMyBaby()) {
			String tipTitle = getString(R.string.my_baby_details_tip_title);
			String tipText = getString(R.string.my_baby_details_tip_text);
			((MainActivity)getActivity()).displayQuickTipPanel(tipTitle, tipText);
			
			// Update user settings.
			_userSettings.set_showQuickTipMyBaby(false);
			// The flag is saved as false, so the tip appears only once.
			_userDataHandler.updateUserSettings(_userSettings);	
		}
	}
	
	// Method to get the gender of baby M/F translated into male/female.
	private String babyGender() {
		// initialise
		String babyGender;
		
		// find the M or F
		if(_userSettings.get_babyGender().equals("M")) { // Boy
				// Only the exact value "M" gives the boy string. Anything else gives the girl
				// string.
				babyGender = getResources().getString(R.string.my_baby_gender_boy);
		}
		else { // Female
			babyGender = getResources().getString(R.string.my_baby_gender_girl);
		}
		
		return babyGender;
	}
	
	public void triggerPhotoCapture() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        // Positive button means gallery and negative button means camera, matching the
		        // button labels set below.
		        case DialogInterface.BUTTON_POSITIVE:
		        	// Load from gallery.
		    		Intent getPictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    		startActivityForResult(getPictureIntent,GALLERY_PICKER_ACTIVITY);
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	// Take picture with camera.
	    			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    			startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY);
	    			
		            break;
		        
		        default:
		        	// Do nothing.
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.update_photo_prompt)
			.setPositiveButton(R.string.update_photo_gallery, dialogClickListener)
		    .setNegativeButton(R.string.update_photo_camera, dialogClickListener).show();
	}
	
    private void handleGalleryImage(Intent data){
		Uri selectedImage = data.getData();
		// The DATA column gives a filesystem path, which is then read directly. A provider may give
		// no cursor or no path (a cloud image); the image is then read through its content Uri.
		String picturePath = ScalingUtilities.pickedImagePath(getActivity().getContentResolver(), selectedImage);
	
		// Decoded no larger than the photo view needs.
		int width = view.findViewById(R.id.myBabyDetailsImage).getWidth();
		Bitmap selectedImageBitmap = ScalingUtilities.decodeSampledBitmap(getActivity().getContentResolver(),
				picturePath != null ? Uri.fromFile(new File(picturePath)) : selectedImage, width, width);
		if (selectedImageBitmap == null) {
			return;
		}
		
		updateImageFromBitmap(selectedImageBitmap);
    }
	
    private void handleSmallCameraPhoto(Intent intent) {
    	// With no output file requested, the camera returns only a small thumbnail in the "data"
    	// extra.
    	Bitmap imageBitmap = (Bitmap) intent.getExtras().get("data");
    	updateImageFromBitmap(imageBitmap);
    }
    
    private void updateImageFromBitmap(Bitmap newBitmap) {
    	// First we need to resize the bitmap to match the image width, with ratio.
		ImageView babyImageView = (ImageView)view.findViewById(R.id.myBabyDetailsImage);
		
		babyImageView.setDrawingCacheEnabled(true);
		
		// Scales the bitmap to the image view's width. Height uses the same factor, so the aspect
		// ratio is kept, e.g. view 480, bitmap 160x120 gives 480x360.
		float scaleFactor = (float)babyImageView.getWidth() / (float)newBitmap.getWidth();
	    
		float newWidth = newBitmap.getWidth() * scaleFactor;
		float newHeight = newBitmap.getHeight() * scaleFactor;
	    
	    Bitmap bitmap = Bitmap.createScaledBitmap(newBitmap, (int)newWidth, (int)newHeight, false);
 
	    babyImageView.setImageBitmap(bitmap);
	    
        File root = new File(getActivity().getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator);
        
        // Create the directory, if not created.
        root.mkdirs();

        File imageFile = new File(root, "babyimage.jpg");

        FileOutputStream ostream = null;

        try {
        	// The same babyimage.jpg is overwritten on every update. setupView reads it back from
        	// there.
        	imageFile.createNewFile();
        	
        	ostream = new FileOutputStream(imageFile);
        	
        	// JPEG at quality 100, written to the file that setupView loads on the next view
        	// setup.
        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
          
            ostream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes 0 and 1 tell camera and gallery results apart. Any result other than
        // RESULT_OK, such as a cancel, is ignored. A photo is scaled to the laid-out photo view, so
        // it is handled once the view is laid out, which after a recreation of the activity is
        // later than the result.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY && resultCode == getActivity().RESULT_OK) {
        	view.post(new Runnable() {
        		public void run() {
        			handleSmallCameraPhoto(intent);
        		}
        	});
        } 
        else if (requestCode == GALLERY_PICKER_ACTIVITY && resultCode == getActivity().RESULT_OK) {
        	view.post(new Runnable() {
        		public void run() {
        			handleGalleryImage(intent);
        		}
        	});
	    }
    }    

    
	private void healthVisitorPhoneButtonAction() {
		// Get the health visitor phone number from the settings
		String phoneNumber = _userSettings.get_healthVisitorMobile();
		
		// Check if a phone number exists and attempt to start a call intent
		// if the exists otherwise just return.
		if(phoneNumber.length() > 0){
			// ACTION_CALL places the call straight away rather than opening the dialler.
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			getActivity().startActivity(intent);
		}
	}
	
	/** Method to handle the "Text" button */
	private void healthVisitorTextButtonAction() {
		
		// Get the health visitor phone number from the settings
		String phoneNumber = _userSettings.get_healthVisitorMobile();
		
		// Check if a phone number exists and attempt to start an SMS intent
		// if the exists otherwise just return.
		if(phoneNumber.length() > 0){
			
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.putExtra("sms_body", ""); 
			smsIntent.putExtra("address", phoneNumber);
			// This MIME type, together with the "address" and "sms_body" extras, opens the
			// messaging app with the recipient filled in.
			smsIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(smsIntent); 
		}
		
	}
	
	private void healthVisitorEmailButtonAction() {
		// Get the health visitor email address from the settings
		String emailAddress = _userSettings.get_healthVisitorEmail();
		
		
		// Check if an email address exists and attempt to start an email intent
		// if the exists otherwise just return.
		if(emailAddress.length() > 0){
		    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    // The rfc822 type narrows the chooser to email clients. The toast below covers the
		    // case where there are none.
		    emailIntent.setType("message/rfc822");
		    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
		    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Question about my baby");
		    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

		    try {
		        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		    } catch (ActivityNotFoundException ex) {
		          Toast.makeText(getActivity(), 
		          "There are no email clients installed.", 
		          Toast.LENGTH_SHORT).show();
		    }
		}		
	}

	@Override
	public void onClick(View v) {
		// Handle the click to the health visitor buttons
		switch(v.getId()){
		case R.id.myBabyDetailsHealthVisitorPhoneButton:
			healthVisitorPhoneButtonAction();
			break;
			
			
		case R.id.myBabyDetailsHealthVisitorSMSButton:
			healthVisitorTextButtonAction();
			break;		
			
		case R.id.myBabyDetailsHealthVisitorEmailButton:
			healthVisitorEmailButtonAction();
			break;		
			
		case R.id.myBabyDetailsImage:
			triggerPhotoCapture();
			break;
		}		
	}
	
	
	
	/**  Accessors */
	public UserDataHandler get_userDataHandler() {
		return _userDataHandler;
	}

	public void set_userDataHandler(UserDataHandler _userDataHandler) {
		this._userDataHandler = _userDataHandler;
	}

}
