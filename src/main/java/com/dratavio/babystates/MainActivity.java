/*
 * Runs the app's main screen. On create it reads the stored user settings, and if no baby name is
 * saved it opens the welcome activity and finishes. Otherwise it builds the navigation drawer and
 * the code-built title bar, then shows the first section. Drawer taps go through selectItem, which
 * either swaps a fragment into the content frame or opens settings, and records the chosen
 * position so that tapping the current item again does nothing. Each lifecycle method forwards to
 * UiLifecycleHelper for the Facebook session, and session changes reach FacebookPostingManager. A
 * quick-tip fragment can slide over the content and is removed whenever the section changes or the
 * back button is tapped.
 */
package com.dratavio.babystates;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

public class MainActivity extends FragmentActivity
{
	/**
	 * The quick tip last shown, kept so hideQuickTipPanel can remove it. Only displayQuickTipPanel
	 * sets it, and nothing here sets it back to null.
	 */
	private QuickTipFrag _quickTipPanel;
	private FacebookPostingManager _facebookPostingManager;
	private UiLifecycleHelper uiHelper;
	private AppContentDataHandler appContentDataHandler;
	private UserDataHandler userDataHandler;
	private TitleBar mTitleBar;
	/**
	 * Position currently selected in the drawer, where -1 means none. With -1, the next selectItem
	 * call replaces the content for any position.
	 */
	private int _currentlySelectedMenuItem = -1;
	/**
	 * Passes Facebook session changes on to the posting manager, so _facebookPostingManager must
	 * be built before uiHelper in onCreate.
	 */
	private Session.StatusCallback callback =
		new Session.StatusCallback() {
		
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				_facebookPostingManager.onSessionStateChange(session, state, exception);
			}
	};

	/**
	 * Entries of frag_titles_array, each of the form "title|iconName" as MainMenuListAdapter
	 * splits them.
	 */
	private String[] mSectionTitles;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout mDrawerContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{        
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		setContentView(R.layout.activity_main);

		_facebookPostingManager = new FacebookPostingManager(this);
		
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		
		//Load up the user data and content data handlers.
		appContentDataHandler = new AppContentDataHandler(this);
		userDataHandler = new UserDataHandler(this);

		// The drawer, title bar and first fragment are set up only on this branch; the other
		// branch finishes the activity at once.
		if(firstLaunch()) {
			presentSetupWizardActivity();
		}
		else
		{
			mSectionTitles = getResources().getStringArray(R.array.frag_titles_array);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerContainer = (LinearLayout) findViewById(R.id.left_drawer);
			mDrawerList = (ListView) findViewById(R.id.left_drawer_list);

			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,Gravity.START);

			// Main Menu / Navigation Drawer setup
			setupMenuListView();

			// Load menu title font
			Typeface menuFont = Typeface.createFromAsset(getAssets(), "HouschkaRounded-Bold.otf");
			TextView menuTitleTextView = (TextView) findViewById(R.id.left_drawer_title);
			menuTitleTextView.setTypeface(menuFont);

			addTitleBar();

			// After a recreation the fragment manager restores the content fragment by itself, so
			// the first section is chosen only on a fresh start.
			if (savedInstanceState == null)
			{
				// The first screen is not put on the back stack, so pressing back from it leaves
				// the activity.
				selectItem(0, false);
			}
		}
	}

	
	/* Checks to see if this is the first time that this application has been launched (no baby name has been stored in the user settings yet). */
	private boolean firstLaunch() {
		boolean returnVal = true;

		UserSettings userSettings = userDataHandler.getUserSettings();

		String babyName = userSettings.get_babyName();

		// A null or empty name leaves returnVal true, which sends the user to the setup wizard.
		if(babyName != null && babyName.length() > 0) {
			returnVal = false;
		}

		return returnVal;
       }
	
	public void presentSetupWizardActivity() {
		Intent intent = new Intent(this, WelcomeScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Finishing here keeps back from the welcome screen from returning to this activity.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		uiHelper.onResume();
		
		// Make sure to update the title bar theme based on the currently set skin.
		UserSettings userSettings = userDataHandler.getUserSettings();
		int themeID = userSettings.get_ThemeID();
		// The theme is applied again on each resume, so a skin chosen in SettingsActivity shows on
		// return.
		mTitleBar.setTheme(themeID);

	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	private void addTitleBar()
	{	
		// Fetch the user settings file and get the title bar theme
		UserSettings userSettings = userDataHandler.getUserSettings();
		int themeID = userSettings.get_ThemeID();

		// setTitle and setBackButtonHidden use mTitleBar, so they only work once this method has
		// run.
		mTitleBar = new TitleBar(this);
		mTitleBar.setTheme(themeID);

		FrameLayout titleBarContainer = (FrameLayout)findViewById(R.id.title_bar_container);
		titleBarContainer.addView(mTitleBar);
		
		String title = getResources().getString(R.string.frag_my_baby_title);
		setTitle(title);
	}

	public void setBackButtonHidden(boolean hidden) {	
		if(hidden) {
			mTitleBar.hideBackButton();
		}
		else {
			mTitleBar.showBackButton();
		}
	}

	private void setupMenuListView()
	{		 
		MainMenuListAdapter adapter = new MainMenuListAdapter(this,R.layout.list_item_main_menu, mSectionTitles);

		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());    
	}

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position, true);
		}
		
	}

	/**
	 * Positions 0 to 2, 4 and 5 swap the content fragment and position 3 launches settings. Any
	 * other position only updates the selection state.
	 */
	private void selectItem(int position, boolean addToBackStack)
	{
		// The settings item (3) opens an activity, so it is handled even when already selected.
		if(position != _currentlySelectedMenuItem || position == 3)
		{
			// Any open quick tip slides away before the screen changes.
			hideQuickTipPanel(true);

			// update the main content by replacing fragments
			Fragment fragment = null;


			switch (position)
			{   
			case 0:
				fragment = new MyBabyFrag();
				break;
			case 1:
				fragment = new StatesFrag();
				break;
			case 2:
				fragment = new GuidesCategoriesFrag();
				break;
			case 3:
				// Settings is an activity, so the content frame is left as it is.
				fragment = null;
				launchPreferences();
				break;
			case 4:
				fragment = new LikesDislikesFrag();
				break;
			case 5:
				fragment = new IntroFrag();
				break;

			}

			if(fragment != null)
			{
				FragmentManager fragmentManager = getSupportFragmentManager();
				
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				
				if(addToBackStack)
				{
					// Only drawer taps are added to the back stack, so back returns to the section
					// shown before the tap.
					fragmentTransaction.addToBackStack("MAIN_BACK_STACK");
				}
				
				// The animations are set before replace so that they apply to this swap; replace
				// removes whatever fragment was in content_frame.
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.content_frame, fragment).commit();

			}
		}

		// This is set for settings too. Example: with section 1 shown, tapping settings stores 3,
		// and tapping section 1 afterwards builds a new fragment 1 because 3 is not 1.
		_currentlySelectedMenuItem = position;

		// Highlights the tapped row, settings included.
		mDrawerList.setItemChecked(position, true);

		mDrawerLayout.closeDrawer(mDrawerContainer);

	}

	public void setTitle(String title)
	{
		mTitleBar.setTitleString(title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}


	// Launch the preference screen (settings)
	private void launchPreferences()
	{
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
		// Settings slides up while this screen stays still, using no_anim.
		overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
	}

	public AppContentDataHandler getAppContentDataHandler() {
		return appContentDataHandler;
	}

	public UserDataHandler getUserDataHandler() {
		return userDataHandler;
	}

	public void menuButtonClick(View v)
	{
		// Open the Slide-out MAIN menu
		mDrawerLayout.openDrawer(mDrawerContainer);
	}

	public void backButtonClick(View v)
	{
		hideQuickTipPanel(true);
		
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Pops one entry. With an empty back stack this does nothing. The screen left may be
		// chosen again from the menu.
		fragmentManager.popBackStack();
		// Reset so the next selectItem call rebuilds the content for whichever position is chosen.
		_currentlySelectedMenuItem = -1;
	}

	@Override
	public void onBackPressed()
	{
		// The system back pops the back stack too.
		_currentlySelectedMenuItem = -1;
		// The superclass call pops a fragment back stack entry if there is one; otherwise it
		// closes the activity.
		super.onBackPressed();
	}
	
	public void displayQuickTipPanel(String tipTitle, String tipText)
	{
		// Check to see if user has quick tips enabled
		UserDataHandler userDataHandler = getUserDataHandler();
		UserSettings userSettings = userDataHandler.getUserSettings();
		// When tips are off nothing is shown, and any earlier _quickTipPanel is kept.
		if(userSettings.get_quickTipsEnabled())
		{
			// A new fragment is made for each tip, and replace in quick_tip_frame drops any tip
			// already there.
			_quickTipPanel = new QuickTipFrag();		
			_quickTipPanel.setTitleAndText(tipTitle, tipText);
	
			FragmentManager fragmentManager = getSupportFragmentManager();			
			fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down).replace(R.id.quick_tip_frame, _quickTipPanel).commit();
		}
	}

	public void hideQuickTipPanel(boolean animated)
	{
		// The field is null until the first tip is shown, and then there is nothing to remove.
		if(_quickTipPanel != null)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			
			if(animated)
			{
				// slide_out_down plays as the tip leaves.
				fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down).remove(_quickTipPanel).commit();
			}
			else
			{
				fragmentManager.beginTransaction().remove(_quickTipPanel).commit();
			}
		}
	}

	/* Return instance of the facebook posting manager. */
	public FacebookPostingManager get_facebookPostingManager() {
		return _facebookPostingManager;
	}
}
