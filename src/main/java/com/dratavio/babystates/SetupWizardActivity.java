/*
 * Runs a first-launch wizard that walks the user through nine numbered steps, collecting the
 * baby's name, date of birth, photo and gender, a choice between a gender colour theme and the
 * orange one, the parent's name and the health visitor's contact details. Every step change goes
 * through showSection, which brings in the matching layout section with a cloud animation and
 * recolours the screen, while hideCurrentSection animates the outgoing section away; next and back
 * just call both with the step plus or minus one. The entered values live in fields filled by text
 * watchers, the date callback and the gender and theme buttons, and updateSettings writes them
 * through UserDataHandler when the theme is chosen and again at the finished step. A gallery or
 * camera photo is decoded, turned upright from its EXIF orientation, scaled to the display width,
 * saved as a JPEG under the app's external files directory and previewed with rounded corners.
 * Step 9 leaves for MainActivity.
 */
package com.dratavio.babystates;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Serves as the one click listener for every wizard button and as the date-set listener, so all
 * user input arrives through onClick and onDateSet.
 */
public class SetupWizardActivity extends FragmentActivity
	implements View.OnClickListener, DatePickerDialog.OnDateSetListener{

	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult to tell
	 * a camera result from a gallery pick.
	 */
	final int CAPTURE_IMAGE_ACTIVITY = 0;
	final int GALLERY_PICKER_ACTIVITY = 1;
	
	/**
	 * These values also become the saved theme id in updateSettings: 1 for the blue theme, 2 for
	 * pink, and 3 (set there) for orange.
	 */
	final int GENDER_UNSELECTED = 0;
	final int GENDER_BOY = 1;
	final int GENDER_GIRL = 2;
	
	private UserDataHandler _userDataHandler;
	private UserSettings _userSettings;
	
	private ImageButton _backButton;
	private ImageButton _nextButton;
	
	private ImageView _largeCloud1;
	private ImageView _largeCloud2;
	
	/**
	 * View id of the section on screen, which hideCurrentSection animates out and showSection
	 * moves back into place; it stays 0 until the first showSection, and handleGalleryImage tests
	 * for that.
	 */
	int _currentSectionID = 0;
	/**
	 * Steps are 1 baby name, 2 date of birth, 3 photo, 4 gender, 5 theme confirmation, 6 parent
	 * name, 7 health visitor details, 8 finished, 9 hand-over to MainActivity. A new instance
	 * starts again at 1.
	 */
	int _currentWizardStep = 1;

	private ViewGroup _welcomeSection;
	private ViewGroup _nameSection;
	private ViewGroup _dobSection;
	private ViewGroup _photoSection;
	private ViewGroup _parentNameSection;
	private ViewGroup _healthVisitorDetailsSection;
	private ViewGroup _genderSection;
	private ViewGroup _confirmBlueSection;
	private ViewGroup _confirmPinkSection;
	private ViewGroup _finishedSection;
	
	String _babyName;
	String _babyDOB;
	String _parentName;
	String _healthVisitorName;
	String _healthVisitorTelephone;
	String _healthVisitorEmail;
	/**
	 * Put back to unselected whenever a step below 4 is shown, so going back past the gender step
	 * returns the screen to orange.
	 */
	int _selectedGender = GENDER_UNSELECTED;
	
	/**
	 * True gives the blue or pink theme of the chosen gender, false gives orange whatever the
	 * gender.
	 */
	boolean _keepGenderTheme = true;
	/**
	 * True only from onCreate until the first window focus, so the opening animation plays once
	 * per creation.
	 */
	boolean _inCreateCycle;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_inCreateCycle = true;
		setContentView(R.layout.activity_setup_wizard);
		
		_userDataHandler = new UserDataHandler(this);
		// Loaded once; updateSettings fills this same object and writes it back.
		_userSettings = _userDataHandler.getUserSettings();
		
		// The views are looked up before the listeners are attached, because the watchers and
		// click handlers use the button and cloud fields.
		prepareSections();
		prepareButtons();
		prepareClouds();
		setupFieldListeners();
		setupButtonListeners();
		
		// The camera's file outlives a recreation of the wizard while the camera app is in front.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path set by createImageFile is kept so that useCameraPhoto can still find the
		// captured file if the activity is recreated.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// A return from another activity, such as the camera or the video player, must not replay
		// the first-section animation.
		_inCreateCycle = false;
	}
	
	// Show the first section once the window first gains focus after creation

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);     

		// showSection computes its cloud offsets from the parent's measured width and height, so
		// it runs here rather than in onCreate, where views have no size yet.
		if (hasFocus && _inCreateCycle) {
			showSection(_currentWizardStep, true);
			_inCreateCycle = false;
		}

	}
	
	private void prepareSections()
	{
		setLabelFonts();
		
		_nameSection = (ViewGroup)findViewById(R.id.wizard_baby_name_section);
		
		_dobSection = (ViewGroup)findViewById(R.id.wizard_baby_dob_section);
		_photoSection = (ViewGroup)findViewById(R.id.wizard_baby_photo_section);
		_parentNameSection = (ViewGroup)findViewById(R.id.wizard_parent_name_section);
		_healthVisitorDetailsSection = (ViewGroup)findViewById(R.id.wizard_health_visitor_details_section);
		
		_genderSection = (ViewGroup)findViewById(R.id.wizard_baby_gender_section);
		_confirmBlueSection = (ViewGroup)findViewById(R.id.wizard_confirm_blue);
		_confirmPinkSection = (ViewGroup)findViewById(R.id.wizard_confirm_pink);
		
		_finishedSection = (ViewGroup)findViewById(R.id.wizard_finished_section);
		
		
		// Each section is shown only by showSection; once it has been shown, hideCurrentSection
		// removes it by moving it off-screen rather than by hiding it again.
		_nameSection.setVisibility(View.GONE);
		
		_dobSection.setVisibility(View.GONE);
		_photoSection.setVisibility(View.GONE);
		_parentNameSection.setVisibility(View.GONE);
		_healthVisitorDetailsSection.setVisibility(View.GONE);
		
		_genderSection.setVisibility(View.GONE);
		_confirmBlueSection.setVisibility(View.GONE);
		_confirmPinkSection.setVisibility(View.GONE);
		
		_finishedSection.setVisibility(View.GONE);	
	}

	private void setLabelFonts()
	{
		Typeface labelFont = Typeface.createFromAsset(MyApp.getContext().getAssets(), "HouschkaRounded-Bold.otf");
		
		TextView babyNamePrompt1 = (TextView) findViewById(R.id.wizard_baby_name_prompt1);
		babyNamePrompt1.setTypeface(labelFont);
		TextView babyNamePrompt2 = (TextView) findViewById(R.id.wizard_baby_name_prompt2);
		babyNamePrompt2.setTypeface(labelFont);
		
		TextView babyDOBPrompt = (TextView) findViewById(R.id.wizard_baby_dob_prompt);
		babyDOBPrompt.setTypeface(labelFont);
		Button babyDOBBtn = (Button) findViewById(R.id.wizard_baby_dob_btn);
		babyDOBBtn.setTypeface(labelFont);
		
		TextView babyPhotoPrompt = (TextView) findViewById(R.id.wizard_baby_photo_prompt);
		babyPhotoPrompt.setTypeface(labelFont);
		Button babyPhotoBtn = (Button) findViewById(R.id.wizard_baby_photo_btn);
		babyPhotoBtn.setTypeface(labelFont);
				
		TextView parentNamePrompt1 = (TextView) findViewById(R.id.wizard_parent_name_prompt1);
		parentNamePrompt1.setTypeface(labelFont);
		TextView parentNamePrompt2 = (TextView) findViewById(R.id.wizard_parent_name_prompt2);
		parentNamePrompt2.setTypeface(labelFont);
		TextView parentNamePrompt3 = (TextView) findViewById(R.id.wizard_parent_name_prompt3);
		parentNamePrompt3.setTypeface(labelFont);
		
		TextView healthVisitorPrompt = (TextView) findViewById(R.id.wizard_health_visitor_prompt1);
		healthVisitorPrompt.setTypeface(labelFont);
		TextView healthVisitorNamePrompt = (TextView) findViewById(R.id.wizard_health_visitor_name_prompt);
		healthVisitorNamePrompt.setTypeface(labelFont);
		TextView healthVisitorTelephonePrompt = (TextView) findViewById(R.id.wizard_health_visitor_telephone_prompt);
		healthVisitorTelephonePrompt.setTypeface(labelFont);
		TextView healthVisitorEmailPrompt = (TextView) findViewById(R.id.wizard_health_visitor_email_prompt);
		healthVisitorEmailPrompt.setTypeface(labelFont);
		
		TextView genderPrompt = (TextView) findViewById(R.id.wizard_baby_gender_prompt);
		genderPrompt.setTypeface(labelFont);
		
		TextView genderGirlPrompt = (TextView) findViewById(R.id.wizard_baby_gender_girl_caption);
		genderGirlPrompt.setTypeface(labelFont);
		TextView genderBoyPrompt = (TextView) findViewById(R.id.wizard_baby_gender_boy_caption);
		genderBoyPrompt.setTypeface(labelFont);
		
		TextView confirmBluePrompt = (TextView) findViewById(R.id.wizard_confirm_blue_prompt);
		confirmBluePrompt.setTypeface(labelFont);
		TextView confirmPinkPrompt = (TextView) findViewById(R.id.wizard_confirm_pink_prompt);
		confirmPinkPrompt.setTypeface(labelFont);
		
		TextView finishedTitle = (TextView) findViewById(R.id.wizard_finished_title);
		finishedTitle.setTypeface(labelFont);
		TextView finishedText = (TextView) findViewById(R.id.wizard_finished_text);
		finishedText.setTypeface(labelFont);
		Button blueFinishedViewIntroBtn = (Button) findViewById(R.id.wizard_blue_view_intro_btn);
		blueFinishedViewIntroBtn.setTypeface(labelFont);
		Button pinkFinishedViewIntroBtn = (Button) findViewById(R.id.wizard_pink_view_intro_btn);
		pinkFinishedViewIntroBtn.setTypeface(labelFont);
		Button orangeFinishedViewIntroBtn = (Button) findViewById(R.id.wizard_orange_view_intro_btn);
		orangeFinishedViewIntroBtn.setTypeface(labelFont);
		
	}
	
	private void prepareButtons()
	{
		_backButton = (ImageButton)findViewById(R.id.wizard_btn_back);
		_nextButton = (ImageButton)findViewById(R.id.wizard_btn_next);
		
		// INVISIBLE rather than GONE, so showing and hiding them later never shifts the rest of
		// the layout.
		_backButton.setVisibility(View.INVISIBLE);
		_nextButton.setVisibility(View.INVISIBLE);
	}
	
	private void prepareClouds()
	{
		_largeCloud1 = (ImageView)findViewById(R.id.wizard_orange_cloud_1);
		_largeCloud2 = (ImageView)findViewById(R.id.wizard_orange_cloud_2);
		
	}

	private void setupButtonListeners()
	{
		_backButton.setOnClickListener(this);
		_nextButton.setOnClickListener(this);
		
		Button babyDOBBtn = (Button) findViewById(R.id.wizard_baby_dob_btn);
		babyDOBBtn.setOnClickListener(this);
		
		Button babyPhotoBtn = (Button) findViewById(R.id.wizard_baby_photo_btn);
		babyPhotoBtn.setOnClickListener(this);
		
		ImageButton girlButton = (ImageButton)findViewById(R.id.wizard_girl_btn);
		girlButton.setOnClickListener(this);
		
		ImageButton boyButton = (ImageButton)findViewById(R.id.wizard_boy_btn);
		boyButton.setOnClickListener(this);
		
		ImageButton blueInterfaceYesButton = (ImageButton)findViewById(R.id.wizard_blue_yes_btn);
		blueInterfaceYesButton.setOnClickListener(this);
		
		ImageButton blueInterfaceNoButton = (ImageButton)findViewById(R.id.wizard_blue_no_btn);
		blueInterfaceNoButton.setOnClickListener(this);
		
		ImageButton pinkInterfaceYesButton = (ImageButton)findViewById(R.id.wizard_pink_yes_btn);
		pinkInterfaceYesButton.setOnClickListener(this);
		
		ImageButton pinkInterfaceNoButton = (ImageButton)findViewById(R.id.wizard_pink_no_btn);
		pinkInterfaceNoButton.setOnClickListener(this);
		
		Button blueInterfaceViewIntroButton = (Button)findViewById(R.id.wizard_blue_view_intro_btn);
		blueInterfaceViewIntroButton.setOnClickListener(this);
		
		Button pinkInterfaceViewIntroButton = (Button)findViewById(R.id.wizard_pink_view_intro_btn);
		pinkInterfaceViewIntroButton.setOnClickListener(this);
		
		Button orangeInterfaceViewIntroButton = (Button)findViewById(R.id.wizard_orange_view_intro_btn);
		orangeInterfaceViewIntroButton.setOnClickListener(this);
		
	}
	
	
	private void setupFieldListeners()
	{
		
		// baby name field
		
		EditText babyNameEdit = (EditText) findViewById(R.id.wizard_baby_name_edit);
		// The watcher keeps _babyName and the photo prompt up to date on every keystroke and lets
		// Next appear only while the field has text.
		babyNameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				babyNameUpdated(s.toString());
				
				int stringLength = s.length();
				// Only the length is checked, so a single space (length 1) already shows Next.
				if(stringLength > 0)
				{
					showNextButton();
				} else
				{
					hideNextButton();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
				
		EditText parentNameEdit = (EditText) findViewById(R.id.wizard_parent_name_edit);
		parentNameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The parent and health visitor fields stay null until typed in, and
				// updateSettings passes whatever they hold, null included.
				_parentName = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		EditText healthVisitorNameEdit = (EditText) findViewById(R.id.wizard_health_visitor_name_edit);
		healthVisitorNameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				_healthVisitorName = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		EditText healthVisitorPhoneEdit = (EditText) findViewById(R.id.wizard_health_visitor_telephone_edit);
		healthVisitorPhoneEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				_healthVisitorTelephone = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		EditText healthVisitorEmailEdit = (EditText) findViewById(R.id.wizard_health_visitor_email_edit);
		healthVisitorEmailEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				_healthVisitorEmail = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
	}
	
	private void babyNameUpdated(String babyName)
	{
		_babyName = babyName;
		
		TextView babyPhotoPrompt = (TextView) findViewById(R.id.wizard_baby_photo_prompt);		
		
		String prompt = getResources().getString(R.string.wizard_baby_photo_prompt);
		// The placeholder is matched as a regular expression, and the name is quoted as the
		// replacement, in which '$' and '\' would otherwise have special meaning.
		prompt = prompt.replaceFirst("BABY_NAME", Matcher.quoteReplacement(_babyName));

		babyPhotoPrompt.setText(prompt);
		
	}
	
	private void fadeOutView(final View view)
	{
		// The view is set to GONE only when the 333 ms fade finishes, so it keeps its layout space
		// while fading.
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha",  1f, .0f);
		fadeOut.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
	    fadeOut.setDuration(333);
	    fadeOut.start();
	}
	
	private void fadeInView(final View view)
	{
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha",  .0f, 1f);
		fadeIn.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
	    fadeIn.setDuration(333);
	    fadeIn.start();
	}
	
	private void showNextButton()
	{
		_nextButton.setVisibility(View.VISIBLE);
	}
	
	private void hideNextButton()
	{
		_nextButton.setVisibility(View.INVISIBLE);
	}

	private void showBackButton()
	{
		_backButton.setVisibility(View.VISIBLE);
	}
	
	private void hideBackButton()
	{
		_backButton.setVisibility(View.INVISIBLE);
	}

	private void hideCurrentSection()
	{
		// cloud rotates 180 degrees as it drops below the screen,
		// while the section being hidden slides down and fades out
		
		ImageView cloud = _largeCloud1;
		// Odd steps leave with the first cloud and even steps with the second, matching the cloud
		// that showSection brought in for that step.
		if(_currentWizardStep % 2 == 0)
		{
			cloud = _largeCloud2;
		}

		cloud.setVisibility(View.VISIBLE);

		// The section must be a LinearLayout inside a RelativeLayout, since its layout params are
		// later cast to RelativeLayout.LayoutParams.
		final LinearLayout section = (LinearLayout)findViewById(_currentSectionID);
		
		ObjectAnimator rotate = ObjectAnimator.ofFloat(cloud, "rotation", 0, -180);
		rotate.setDuration(1000);
		rotate.setRepeatCount(0);
		rotate.setInterpolator(new AccelerateDecelerateInterpolator());
		
		// Twice the parent height carries the cloud well below it; with an 800 px parent it ends
		// 1600 px down.
		float translationY = 2 * ((View)cloud.getParent()).getHeight();
		ObjectAnimator slideDown = ObjectAnimator.ofFloat(cloud, "translationY", 0, translationY);
		slideDown.setDuration(1000);
		slideDown.setRepeatCount(0);
		rotate.setInterpolator(new AccelerateDecelerateInterpolator());
		
		ObjectAnimator slideUpHidden = ObjectAnimator.ofFloat(section, "translationY", 0, 100);
		slideUpHidden.setInterpolator(new AccelerateDecelerateInterpolator());
		slideUpHidden.setDuration(500);
		slideUpHidden.setRepeatCount(0);
		
		ObjectAnimator fadeOutUnder = ObjectAnimator.ofFloat(section, "alpha", 1f, 0f);
		fadeOutUnder.setInterpolator(new AccelerateDecelerateInterpolator());
		fadeOutUnder.setDuration(500);
		fadeOutUnder.setRepeatCount(0);
		
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(rotate, slideDown, slideUpHidden, fadeOutUnder);
		animSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {

				// The section stays VISIBLE, so a top margin of -10000 takes it off the screen;
				// this runs when the whole set ends after 1000 ms, once the 500 ms fade is long
				// over.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) section.getLayoutParams();
				params.topMargin = -10000;
				section.setLayoutParams(params);

			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		animSet.start();

	}
	
	private void showSection(int wizardStep, boolean firstTime)
	{
		ImageView cloud = _largeCloud1;
		// This reads the step being left, not wizardStep, because _currentWizardStep is only
		// updated at the end of this method. Going from step 1 to 2, hideCurrentSection drops the
		// first cloud while this brings in the second. The first section comes with the first
		// cloud, as if from step 0.
		if(_currentWizardStep % 2 != 0 && !firstTime)
		{
			cloud = _largeCloud2;
		}
		// The cloud starts a full parent width to the left, twice the parent height below, at zero
		// scale and turned -350 degrees, and settles at rest in one second.
		cloud.setVisibility(View.VISIBLE);
		
		ObjectAnimator rotate = ObjectAnimator.ofFloat(cloud, "rotation", -350, 0);
		rotate.setDuration(1000);
		rotate.setRepeatCount(0);
		rotate.setInterpolator(new AccelerateDecelerateInterpolator());
		
		// With a 480 x 800 parent the cloud starts at translation (-480, 1600) and moves to (0,
		// 0).
		float translationX = -((View)cloud.getParent()).getWidth();
		float translationY = 2 * ((View)cloud.getParent()).getHeight();
		
		ObjectAnimator slideInLeft = ObjectAnimator.ofFloat(cloud, "translationX", translationX, 0);
		slideInLeft.setDuration(1000);
		slideInLeft.setRepeatCount(0);
		slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());

		ObjectAnimator slideDown = ObjectAnimator.ofFloat(cloud, "translationY", translationY, 0);
		slideDown.setDuration(1000);
		slideDown.setRepeatCount(0);
		slideDown.setInterpolator(new AccelerateDecelerateInterpolator());
		
		ObjectAnimator expandX = ObjectAnimator.ofFloat(cloud, "scaleX", .0f, 1f);
		expandX.setDuration(1000);
		expandX.setRepeatCount(0);
		expandX.setInterpolator(new AccelerateDecelerateInterpolator());

		ObjectAnimator expandY = ObjectAnimator.ofFloat(cloud, "scaleY", .0f, 1f);
		expandY.setDuration(1000);
		expandY.setRepeatCount(0);
		expandY.setInterpolator(new AccelerateDecelerateInterpolator());
		
		// Checked before the switch so that setupForSelectedGender, called at the end, already
		// sees the reset gender.
		if(wizardStep < 4)
		{
			_selectedGender = GENDER_UNSELECTED;
		}
		
		switch(wizardStep)
		{
		case 1:			
			_nameSection.setVisibility(View.VISIBLE);
			_currentSectionID = _nameSection.getId();
			break;
			
		case 2:
			_dobSection.setVisibility(View.VISIBLE);
			_currentSectionID = _dobSection.getId();
			// Next comes back here only if a date was already picked, for example when returning
			// from step 3.
			if(_babyDOB != null && _babyDOB.length() > 0)
			{
				showNextButton();
			}
			break;

		case 3:
			_photoSection.setVisibility(View.VISIBLE);
			_currentSectionID = _photoSection.getId();
			// The photo is optional, so Next is always offered on this step.
			showNextButton();
			break;
			
		case 4:
			_genderSection.setVisibility(View.VISIBLE);
			_currentSectionID = _genderSection.getId();
			// The gender buttons are the way forward from here, each calling genderSelectAction,
			// so Next stays hidden.
			hideNextButton();
			break;
			
		case 5:
			
			// reset the gender theme for confirmation screen
			_keepGenderTheme = true; 
			// Step 5 is reached from a gender button or back from step 6, so the gender is then
			// boy or girl; any other value would get the pink screen.
			if(_selectedGender == GENDER_BOY)
			{
				_confirmBlueSection.setVisibility(View.VISIBLE);
				_currentSectionID = _confirmBlueSection.getId();
			} else
			{
				_confirmPinkSection.setVisibility(View.VISIBLE);
				_currentSectionID = _confirmPinkSection.getId();
			}
				
			break;
			
		case 6:
			_parentNameSection.setVisibility(View.VISIBLE);
			_currentSectionID = _parentNameSection.getId();
			showNextButton();
			break;
			
		case 7:
			_healthVisitorDetailsSection.setVisibility(View.VISIBLE);
			_currentSectionID = _healthVisitorDetailsSection.getId();	
			showNextButton();
			break;
			
		case 8:
			_finishedSection.setVisibility(View.VISIBLE);
			_currentSectionID = _finishedSection.getId();	

			Button blueInterfaceViewIntroButton = (Button)findViewById(R.id.wizard_blue_view_intro_btn);
			Button pinkInterfaceViewIntroButton = (Button)findViewById(R.id.wizard_pink_view_intro_btn);
			Button orangeInterfaceViewIntroButton = (Button)findViewById(R.id.wizard_orange_view_intro_btn);
			
			// One of the three intro buttons is left visible, matching the theme the screen now
			// uses.
			if(_keepGenderTheme)
			{
				if(_selectedGender == GENDER_BOY)
				{
					orangeInterfaceViewIntroButton.setVisibility(View.GONE);
					blueInterfaceViewIntroButton.setVisibility(View.VISIBLE);
					pinkInterfaceViewIntroButton.setVisibility(View.GONE);
				} else
				{
					orangeInterfaceViewIntroButton.setVisibility(View.GONE);
					blueInterfaceViewIntroButton.setVisibility(View.GONE);
					pinkInterfaceViewIntroButton.setVisibility(View.VISIBLE);
				}
			} else
			{
				orangeInterfaceViewIntroButton.setVisibility(View.VISIBLE);
				blueInterfaceViewIntroButton.setVisibility(View.GONE);
				pinkInterfaceViewIntroButton.setVisibility(View.GONE);
			}
			
			showNextButton();
			// Settings are saved again here, so the parent and health visitor details entered on
			// steps 6 and 7 are stored.
			updateSettings();
			break;
			
		case 9:
			// _currentSectionID still names the finished section, so the lines after the switch
			// apply its margin and slide to that section once more.
			hideNextButton();
			presentMainActivity();
			break;
		}
		
		// Show or hide back button
		if(wizardStep != 1 && wizardStep != 9) // hide back button on first and last section
		{
			showBackButton();
		} else
		{
			hideBackButton();
		}
		
		// A section hidden earlier still has the -10000 top margin from hideCurrentSection, so it
		// is put back to 0 before it slides in.
		View section = findViewById(_currentSectionID);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) section.getLayoutParams();
		params.topMargin = 0;
		section.setLayoutParams(params);
		
		ObjectAnimator slideUp = ObjectAnimator.ofFloat(section, "translationY", 100, 0);
		slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
		slideUp.setDuration(1000);
		slideUp.setRepeatCount(0);
		
		ObjectAnimator fadeInUnder = ObjectAnimator.ofFloat(section, "alpha", 0f, 1f);
		fadeInUnder.setInterpolator(new AccelerateDecelerateInterpolator());
		// The section's alpha reaches 1 in 100 ms while its slide and the cloud animations take a
		// full second.
		fadeInUnder.setDuration(100);
		fadeInUnder.setRepeatCount(0);
		
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(rotate, expandX, expandY, slideInLeft, slideDown, slideUp, fadeInUnder);
		animSet.start();
		
		// The theme is applied after the switch because both the gender reset above and step 5's
		// theme reset must be seen; the step is stored last because the cloud choice at the top
		// reads the step being left.
		setupForSelectedGender();
		_currentWizardStep = wizardStep;
	}
	
	private void setupForSelectedGender()
	{
		int cloudDrawableId = 0;
		int backButtonDrawableId = 0;
		int nextButtonDrawableId = 0;
		int mainBackgroundDrawableId = 0;
		
		// _selectedGender only ever holds the three gender constants, so one case always fills all
		// four drawable ids.
		if(_keepGenderTheme)
		{
			switch(_selectedGender)
			{
			case GENDER_BOY:
				cloudDrawableId = R.drawable.wizard_large_blue_cloud;
				backButtonDrawableId = R.drawable.wizard_back_blue_btn_up;
				nextButtonDrawableId = R.drawable.wizard_next_blue_btn_up;					
				mainBackgroundDrawableId = R.drawable.wizard_blue_grad_bg;
				break;
			case GENDER_GIRL:
				cloudDrawableId = R.drawable.wizard_large_pink_cloud;
				backButtonDrawableId = R.drawable.wizard_back_pink_btn_up;
				nextButtonDrawableId = R.drawable.wizard_next_pink_btn_up;					
				mainBackgroundDrawableId = R.drawable.wizard_pink_grad_bg;
				break;
			case GENDER_UNSELECTED:
				cloudDrawableId = R.drawable.wizard_large_orange_cloud;
				backButtonDrawableId = R.drawable.wizard_back_orange_btn_up;
				nextButtonDrawableId = R.drawable.wizard_next_orange_btn_up;					
				mainBackgroundDrawableId = R.drawable.wizard_orange_grad_bg;
				break;
			}
		} else
		{
			cloudDrawableId = R.drawable.wizard_large_orange_cloud;
			backButtonDrawableId = R.drawable.wizard_back_orange_btn_up;
			nextButtonDrawableId = R.drawable.wizard_next_orange_btn_up;					
			mainBackgroundDrawableId = R.drawable.wizard_orange_grad_bg;

		}
		
		View rootLayer = findViewById(R.id.wizard_root_layer);
		rootLayer.setBackgroundResource(mainBackgroundDrawableId);
		
		// Both clouds take the same image, so the one leaving and the one arriving match the
		// current theme.
		_largeCloud1.setImageDrawable(getResources().getDrawable(cloudDrawableId));
		_largeCloud2.setImageDrawable(getResources().getDrawable(cloudDrawableId));
		
		_backButton.setImageDrawable(getResources().getDrawable(backButtonDrawableId));	
		_nextButton.setImageDrawable(getResources().getDrawable(nextButtonDrawableId));	
		

	}
	
	private void updateSettings()
	{
		// Any value but girl is stored as "M", the unselected case included.
		String babyGender = "M";
		if(_selectedGender == GENDER_GIRL)
		{
			babyGender = "F";
		}
		
		// A girl with her theme kept saves theme 2, a boy saves 1, and declining the gender theme
		// saves 3.
		int selectedThemeID = 3;
		if(_keepGenderTheme)
		{
			selectedThemeID = _selectedGender;
		}
		
		_userSettings.set_babyName(_babyName);
		_userSettings.set_babyDOB(_babyDOB);
		_userSettings.set_yourName(_parentName);
		_userSettings.set_healthVisitorName(_healthVisitorName);
		_userSettings.set_healthVisitorMobile(_healthVisitorTelephone);
		_userSettings.set_healthVisitorEmail(_healthVisitorEmail);
		_userSettings.set_babyGender(babyGender);
		_userSettings.set_themeID(selectedThemeID);
		
		// The settings object holds the values as they are at this moment; later saves overwrite
		// them.
		_userDataHandler.updateUserSettings(_userSettings);
	}
	
	private void presentMainActivity()
	{
		Intent mainIntent = new Intent(this, MainActivity.class);
		// Clear any activities above MainActivity in the stack
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Start in a new task
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	

	private void updateDOBButton()
	{
		Button DOBButton = (Button) findViewById(R.id.wizard_baby_dob_btn);

		// Called only from onDateSet after _babyDOB has been set, so it is never null here.
		String defaultEntryDate = "01 January 1900";
		
		if(!_babyDOB.equals(defaultEntryDate)) // don't update DOB button text if no date has been selected
		{
			DOBButton.setText(_babyDOB);
			// A new typeface is created from the asset each time a date is shown.
			Typeface labelFont = Typeface.createFromAsset(MyApp.getContext().getAssets(), "HouschkaRounded-Bold.otf");
			DOBButton.setTypeface(labelFont);
		}
	}
	
	private void nextButtonAction()
	{
		// hideCurrentSection has to run before showSection, because it reads _currentWizardStep
		// and _currentSectionID, which showSection then overwrites.
		hideNextButton();
		hideCurrentSection();
		showSection(_currentWizardStep+1, false);
	}
	
	private void backButtonAction()
	{
		hideCurrentSection();
		// Next is shown before showSection so that steps which never show it still offer it on the
		// way back; going back from 2 to 1 leaves Next visible beside the name already typed,
		// while steps 4 and 9 hide it again.
		showNextButton();
		showSection(_currentWizardStep-1, false);
	}
	
	private void dobSelectAction()
	{
		// A DatePickerFragment is shown under the tag "datePicker".
		DialogFragment newFragment = new DatePickerFragment();
	    newFragment.show(getSupportFragmentManager(), "datePicker");
	}
	
	private void genderSelectAction(int gender)
	{
		_selectedGender = gender;
		// A new gender choice always starts with its gender theme on, and the wizard moves on to
		// the confirmation step.
		_keepGenderTheme =  true;
		nextButtonAction();	
	}
	
	private void themeSelectedAction(boolean keepGenderTheme)
	{
		_keepGenderTheme = keepGenderTheme;
		// The theme choice is saved at once, before the wizard moves on to step 6.
		updateSettings();
		nextButtonAction();
	}
	
	private void showIntroVideoAction()
	{
		int videoResourceID = R.raw.homepage_introduction_to_the_app;
		String videoPath = "android.resource://" + getPackageName() + "/" + String.valueOf(videoResourceID);
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra("videoPath", videoPath);
		startActivity(intent);
	}
	
	public void photoSelectAction() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// The positive button opens the gallery picker and the negative one the camera; a
				// dialog closed in any other way does nothing.
				case DialogInterface.BUTTON_POSITIVE:
					Intent getPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);			
					startActivityForResult(getPictureIntent, GALLERY_PICKER_ACTIVITY);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dispatchTakePictureIntent();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.update_photo_prompt)
		.setPositiveButton(R.string.update_photo_gallery, dialogClickListener)
		.setNegativeButton(R.string.update_photo_camera, dialogClickListener).show();
	}


	String mCurrentPhotoPath;

	private File createImageFile() throws IOException {

		// createTempFile puts generated characters between this prefix and ".jpg", so each capture
		// gets a new file in the external storage root.
		String imageFileName = "tmp_baby_state_image";

		File storageDir = Environment.getExternalStorageDirectory();
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
				);

		// Remember the file path for decoding the captured photo
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	private void dispatchTakePictureIntent() {

		Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
				Toast.makeText(this, R.string.camera_file_error, Toast.LENGTH_SHORT).show();
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// The camera writes the full-size image into this file rather than returning it in
				// the result, so useCameraPhoto reads it from mCurrentPhotoPath.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY);
			}
		}
	}

	private void handleGalleryImage(Intent data)
	{
		// when chosing a photo from gallery or other app, have to get file path from ContentResolver
		Uri selectedImage = data.getData();
		// The gallery returns a content URI. Its DATA column is read to get a file path, which
		// ExifInterface needs. A provider may give no cursor or no path (a cloud image); the image
		// is then read through the URI and used unrotated.
		String filePath = ScalingUtilities.pickedImagePath(getContentResolver(), selectedImage);

		// Decoded no larger than the display width, to which it is scaled before saving.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		Bitmap selectedImageBitmap = ScalingUtilities.decodeSampledBitmap(getContentResolver(),
				filePath != null ? Uri.fromFile(new File(filePath)) : selectedImage, width, width);
		// If no bitmap comes back, nothing is saved or shown and the wizard stays on the photo
		// step.
		if (selectedImageBitmap == null) {
			return;
		}
		
		int orientation = ExifInterface.ORIENTATION_NORMAL;
		if (filePath != null) {
			try {
				ExifInterface exifInterface = new ExifInterface(filePath);
				orientation = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		updateImageFromBitmap(selectedImageBitmap, orientation);
		selectedImageBitmap.recycle(); 
		// A gallery pick advances the wizard automatically. The camera path does not, and leaves
		// the user on the photo step. After a recreation no section is shown yet, and the wizard
		// starts again from its first one.
		if (_currentSectionID != 0) {
			nextButtonAction();
		}
	}

	private void useCameraPhoto() {

		Display display = getWindowManager().getDefaultDisplay();
		int targetW = display.getWidth();
		int targetH = display.getHeight();

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight, without allocating the pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		// Integer division takes the smaller whole ratio: a 3264 x 2448 photo on a 720 x 1280
		// display gives min(4, 1) = 1, so it is decoded at full size; the decoder rounds other
		// values down to a power of two, so 3 acts as 2.
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		// The decode and the EXIF read both need the file, so the file is deleted only after them.
		Bitmap photoBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		int orientation = ExifInterface.ORIENTATION_NORMAL;
		try {
			ExifInterface exifInterface = new ExifInterface(mCurrentPhotoPath);
			orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The camera's full-size file in shared storage is not needed once decoded.
		new File(mCurrentPhotoPath).delete();
		
		updateImageFromBitmap(photoBitmap, orientation);
		photoBitmap.recycle();
	}

	@SuppressLint("NewApi")
	private void updateImageFromBitmap(Bitmap bitmap, int orientation)
	{
		// rotate image to upright if needs be
		int rotate = getImageRotation(orientation);
		Matrix matrix = new Matrix();
		if(rotate != 0)
		{
			matrix.preRotate(rotate);
		}
		// With no rotation the identity matrix is used and the bitmap is copied at its own size;
		// with 90 or 270 degrees its width and height swap.
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		// scale up to match device size
		Display display = getWindowManager().getDefaultDisplay();

		int width = display.getWidth();
		// The scale sets the width to the display width and keeps the aspect ratio: a 1632 x 1224
		// bitmap on a 720 px display gives scale 0.441 and a 720 x 540 result, truncated to whole
		// pixels.
		float scale = (float) width/newBitmap.getWidth();
		float finalW = newBitmap.getWidth() * scale;
		float finalH = newBitmap.getHeight() * scale;

		Bitmap finalBitmap = Bitmap.createScaledBitmap(newBitmap, (int)finalW, (int)finalH, false);
		
		// save final image to app file directory
		File root = new File(this.getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator);
		root.mkdirs();
		File imageFile = new File(root, "babyimage.jpg");
		try
		{
			imageFile.createNewFile();
			// JPEG quality 100 keeps the saved copy as close as possible to the scaled bitmap.
			FileOutputStream  out = new FileOutputStream(imageFile);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		}
		catch(Exception error){
			error.printStackTrace();
			// No photo is stored, so none is shown.
			return;
		}

		// update image view
		updatePreviewImageView(finalBitmap);
	}

	private int getImageRotation(int orientation)
	{
		int rotate = 0;
		// Only the three pure rotations are handled; normal, undefined and flipped orientations
		// all give 0, so those images are used as they are.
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

	private void updatePreviewImageView(Bitmap image)
	{
		ImageView previewImageView = (ImageView)findViewById(R.id.wizard_baby_photo_preview);
		// After a recreation the photo step is not laid out when the photo arrives; it is then
		// shown unrounded.
		if (previewImageView.getWidth() == 0 || previewImageView.getHeight() == 0) {
			previewImageView.setImageBitmap(image);
			return;
		}
		Bitmap roundedPreviewImage = bitmapRounder(image, previewImageView.getWidth(), previewImageView.getHeight());
		previewImageView.setImageBitmap(roundedPreviewImage);
	}
	

	/**
	 * dstWidth and dstHeight must both be positive, because createBitmap rejects zero sizes, so
	 * updatePreviewImageView calls it only once the preview view is laid out.
	 */
	public Bitmap bitmapRounder(Bitmap bitmap, final int dstWidth, final int dstHeight) {

		final Bitmap rounder = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rounder);
		// Only the alpha of this paint matters: under DST_IN the destination is kept where the
		// mask is opaque, so the colour chosen has no effect.
		final Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xferPaint.setColor(Color.RED);
		final RectF rectF = new RectF(0, 0, dstWidth, dstHeight);
		// A 15 px corner radius at the preview's exact size becomes the mask's opaque area.
		canvas.drawRoundRect(rectF, 15.0f, 15.0f, xferPaint);
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		final Bitmap result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		final Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(bitmap, dstWidth, dstHeight,
				ScalingUtilities.ScalingLogic.CROP);

		canvas = new Canvas(result);
		canvas.drawBitmap(scaledBitmap, 0, 0, null);
		// Drawing the mask with DST_IN over the cropped photo makes the photo's corners outside
		// the rounded rectangle transparent.
		canvas.drawBitmap(rounder, 0, 0, xferPaint);
		return result;
	}


	@Override
	public void onClick(View view) {
		// Buttons are told apart only by view id; the blue and pink yes and no buttons share their
		// actions, and all three intro buttons play the same video.
		int viewID = view.getId();

		switch(viewID)
		{
		case R.id.wizard_btn_back:
			backButtonAction();
			break;
			
		case R.id.wizard_btn_next:
			nextButtonAction();
			break;
			
		case R.id.wizard_baby_dob_btn:
			dobSelectAction();
			break;
			
		case R.id.wizard_girl_btn:
			genderSelectAction(GENDER_GIRL);
			break;
			
		case R.id.wizard_boy_btn:
			genderSelectAction(GENDER_BOY);
			break;
			
		case R.id.wizard_baby_photo_btn:
			photoSelectAction();
			break;
			
		case R.id.wizard_blue_yes_btn:
		case R.id.wizard_pink_yes_btn:
			themeSelectedAction(true);
			break;
			
		case R.id.wizard_blue_no_btn:
		case R.id.wizard_pink_no_btn:
			themeSelectedAction(false);
			break;
			
		case R.id.wizard_blue_view_intro_btn:
		case R.id.wizard_pink_view_intro_btn:
		case R.id.wizard_orange_view_intro_btn:
			showIntroVideoAction();
			break;

		}	
	}


	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {


		// The month from the picker is zero-based like Calendar.MONTH, so it is passed on
		// unchanged, and the format spells the month name in the device language.
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		Date dobDate = cal.getTime();
		String dateString = simpleDateFormat.format(dobDate);

		// The formatted text, not a date value, is what step 2 checks before offering Next and
		// what updateSettings saves.
		_babyDOB = dateString;

		updateDOBButton();
		showNextButton();

	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);

		// Only RESULT_OK is handled; a cancelled camera or gallery leaves the photo step as it
		// was.
		if (request == CAPTURE_IMAGE_ACTIVITY && result == Activity.RESULT_OK) {

			useCameraPhoto();

		}
		else if(request == GALLERY_PICKER_ACTIVITY && result == Activity.RESULT_OK){

			handleGalleryImage(data);

		}
	}

}
