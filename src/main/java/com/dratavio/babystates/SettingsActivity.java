/*
 * Settings screen that lists menu rows from a string-array resource, acts on taps by row position,
 * and switches the colour theme through three theme buttons. User settings are loaded once in
 * onCreate and kept in _userSettings. A theme change edits that object, saves it through
 * updateUserSettings, and then tells the list adapter to redraw its selection marker. Resetting
 * quick tips and clearing data both ask for confirmation first, and clearing data or opening the
 * welcome screen finishes this activity.
 */
package com.dratavio.babystates;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

public class SettingsActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // This is the menu ListView:
    private ListView mListView;

    // These are the menu items:
    private String[] mPrefItems;
    
    /**
     * Created in onCreate with this activity as context; clearUserData and resetQuickTips also
     * write through it.
     */
    private UserDataHandler _userDataHandler;
    /**
     * Cached copy of the settings read in onCreate; updateSelectedTheme edits and saves this same
     * object.
     */
    private UserSettings _userSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prefs);
        
        mListView = (ListView) findViewById(R.id.prefs_menu_list);

        mPrefItems = getResources().getStringArray(R.array.pref_items);
        
        _userDataHandler = new UserDataHandler(this);
        _userSettings = _userDataHandler.getUserSettings();
        
        Typeface font = Typeface.createFromAsset(getAssets(), "HouschkaRounded-Bold.otf");

        TextView menuTitleTextView = (TextView) findViewById(R.id.prefs_menu_title);
        menuTitleTextView.setTypeface(font);
        
        Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setTypeface(font);
        closeButton.setOnClickListener(this);
        
        
        setupMenuListView();
        // Must run after setupMenuListView because it casts the list's adapter; start-up passes
        // false, while a theme change passes true.
        updateThemeSelectionIndicator(false);
    }
    
    private void setupMenuListView() {
    	// Each entry of R.array.pref_items becomes one row, and that row's position is what
    	// onItemClick switches on.
    	PrefsMenuListAdapter adapter = new PrefsMenuListAdapter(this, R.layout.list_item_prefs_menu, mPrefItems);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);

    }
    
    private void updateThemeSelectionIndicator(boolean forceUpdate) {
    	// Reads the cached object, not a fresh copy from the handler, so it sees a change
    	// updateSelectedTheme made just before.
    	int themeID = _userSettings.get_ThemeID();
    	
    	PrefsMenuListAdapter adapter = (PrefsMenuListAdapter)mListView.getAdapter();
		adapter.updateSelectedTheme(themeID, forceUpdate);
    }
    
    private void updateSelectedTheme(int themeID) {
    	
    	// The value is saved before the indicator refreshes. For example, the pink button passes
    	// 2, which is written, persisted and then shown with forceUpdate true.
    	_userSettings.set_themeID(themeID);
    	_userDataHandler.updateUserSettings(_userSettings);
    	
    	updateThemeSelectionIndicator(true);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of R.array.pref_items: 0 edits baby details, 2 resets quick
        // tips, 3 opens the welcome screen, 4 clears data and 5 shows credits; other positions are
        // ignored.
        switch(position){
	    	case 0: editBabyDetails();
	    	break;
	    	case 2: promptResetQuickTips();
	    	break;
	    	case 3: launchWelcomeScreenActivity();
	    	break;
	    	case 4: promptClearUserData();
	    	break;
	    	case 5: launchCreditsActivity();
	    	break;
	    	default: break;
        }
    }
    
    private void editBabyDetails() {
    	
    	Intent intent = new Intent(this, EditBabyDetailsActivity.class);
		startActivity(intent);
		// The new screen slides up while this one stays still, the reverse of the slide-down used
		// in closeActivity.
		overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
    	
    }
    
    private void launchSetupWizardActivity() {
		Intent intent = new Intent(this, SetupWizardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
    
    private void launchCreditsActivity() {
		Intent intent = new Intent(this, CreditsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
	}
    
    private void launchWelcomeScreenActivity() {
		Intent intent = new Intent(this, WelcomeScreenActivity.class);
		startActivity(intent);
		// finish drops the settings screen, so Back from the welcome screen does not return here.
		finish();
	}
    
    private void promptClearUserData() {
    	// Only the positive button acts; the negative button just dismisses the dialog and leaves
    	// the data untouched.
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	 
		alertDialogBuilder.setTitle(R.string.clear_user_data_prompt_title);
		alertDialogBuilder
			.setMessage(R.string.clear_user_data_prompt_text).setPositiveButton(R.string.clear_user_data_positive,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, clear the user data
					clearUserData();
				}
			  })
			.setNegativeButton(R.string.clear_user_data_negative,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, do nothing
				}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
    }
    
    private void clearUserData() {
    	
    	//clear stored user data and return to the welcome screen
    	_userDataHandler.resetData();
    	// The data is reset first, so it is already cleared when the welcome screen opens.
    	launchWelcomeScreenActivity();
    }
    
    private void promptResetQuickTips() {
    	// Same pattern as promptClearUserData: only the positive button calls resetQuickTips.
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	 
		alertDialogBuilder.setTitle(R.string.reset_quick_tips_prompt_title);
		alertDialogBuilder
			.setMessage(R.string.reset_quick_tips_prompt_text).setPositiveButton(R.string.reset_quick_tips_positive,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, re-enable quick tips
					resetQuickTips();
				}
			  })
			.setNegativeButton(R.string.reset_quick_tips_negative,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, do nothing
				}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
    }
    
    private void resetQuickTips() {
    	// Fetches settings from the handler instead of using the cached _userSettings, and only
    	// switches the quick-tips flag on.
    	UserSettings userSettings = _userDataHandler.getUserSettings();
    	userSettings.set_quickTipsEnabled(true);
    	_userDataHandler.updateUserSettings(userSettings);
    }
    
    private void closeActivity() {
    	finish();
    	// Called after finish so this screen slides down while the screen below does not animate.
    	overridePendingTransition(R.anim.no_anim, R.anim.slide_out_down);
    }

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.close_button :
	            	closeActivity();
	            	break;
			case R.id.blue_theme_button :
	            	// Theme IDs 1, 2 and 3 are the values that TitleBar and StatesFrag map to
	            	// blue, pink and orange.
	            	updateSelectedTheme(1);
	            	break;
			case R.id.pink_theme_button :
	            	updateSelectedTheme(2);
	            	break;
			case R.id.orange_theme_button :
	            	updateSelectedTheme(3);
	            	break;
			default: break;
        }
	}
	
	/**
	 * Replaces the handler used for all later reads and writes; the cached _userSettings is not
	 * reloaded.
	 */
	public void set_userDataHandler(UserDataHandler _userDataHandler) {
		this._userDataHandler = _userDataHandler;
	}

	public UserDataHandler get_userDataHandler() {
		return _userDataHandler;
	}

}
