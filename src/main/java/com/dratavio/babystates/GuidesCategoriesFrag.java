/*
 * Lists the guide categories inside MainActivity and opens a GuidesListFrag for the tapped
 * category, replacing the main content frame and adding the change to the back stack. onCreateView
 * creates the data handlers, fills the list and shows a one-time quick tip. onResume sets the
 * background color from the user's theme, sets the title and hides the back button. Every cast to
 * MainActivity means the fragment only works inside that activity.
 */
package com.dratavio.babystates;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.GuideCategory;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import java.util.List;

public class GuidesCategoriesFrag extends Fragment implements AdapterView.OnItemClickListener {
	
	private AppContentDataHandler _appContentDataHandler;
	private UserDataHandler _userDataHandler;	
	public View view;
	
	/**
	 * Kept in a field so that a tapped row's position can be mapped back to its category in
	 * launchGuidesList.
	 */
	List<GuideCategory> guideCategoryItems; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_guide_categories, container, false);
		
		
		// Retrieve Content and configure listeners
		set_appContentDataHandler(new AppContentDataHandler(getActivity()));
		// Both handlers must exist before setupViewContent and showQuickTip, which read from them.
		set_userDataHandler(new UserDataHandler(getActivity()));
		
		setupActionBar();
		setupViewContent();
		showQuickTip();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Update Theme 
		updateTheme();      
		
		String title = getResources().getString(R.string.frag_guides_title);

		MainActivity mainActivity = (MainActivity)getActivity();
		mainActivity.setTitle(title);

		mainActivity.setBackButtonHidden(true);
	}
	
	private void showQuickTip() {
		UserSettings userSettings = _userDataHandler.getUserSettings();
		
		// The tip is shown once: the flag is turned off and saved right after it is displayed.
		if (userSettings.get_showQuickTipGuideCategories()) {
			String quickTipTitle = getString(R.string.guide_categories_tip_title);
			String quickTipText = getString(R.string.guide_categories_tip_text);
			

			MainActivity mainActivity = (MainActivity)getActivity();
			mainActivity.displayQuickTipPanel(quickTipTitle, quickTipText);
			
			// Only show quick tip panel once
			userSettings.set_showQuickTipGuideCategories(false);
			_userDataHandler.updateUserSettings(userSettings);
		}

	}
	
	/**
	 * The theme color is read from MainActivity's user settings each time the fragment resumes, so
	 * a theme change made elsewhere shows on return.
	 */
	public void updateTheme() {
		// Retrieve the theme information from the user settings
		UserDataHandler userDataHandler = ((MainActivity)getActivity()).getUserDataHandler(); 
		UserSettings userSettings = userDataHandler.getUserSettings();
		int themeID = userSettings.get_ThemeID();
		int themeMainColor = 0;
		
		// Theme ids 1 to 3 pick blue, pink or orange; any other id leaves the value 0, a fully
		// transparent color.
		switch (themeID) {
			case 1: themeMainColor = getResources().getColor(R.color.theme_main_blue); break;
			case 2: themeMainColor = getResources().getColor(R.color.theme_main_pink); break;
			case 3: themeMainColor = getResources().getColor(R.color.theme_main_orange); break;
		}
		
		LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.guideCategoriesRootView);
		linearlayout.setBackgroundColor(themeMainColor);

		
	}
	
	public void setupActionBar() {	
	}
	
	
	public void setupViewContent() {
		setupListView();
	}
	

	public void setupListView() {
		
		guideCategoryItems = _appContentDataHandler.getAllGuideCategories();
		
	    final GuideCategoriesListAdapter adapter = new GuideCategoriesListAdapter(getActivity(), R.layout.list_item_guide_categories, guideCategoryItems);

		// Setup List view and bind to list
		final ListView guidesList = (ListView)view.findViewById(R.id.guideCategoriesListView);
		// A transparent cache color hint lets the themed background show through the list while it
		// scrolls.
		guidesList.setCacheColorHint(Color.TRANSPARENT);
		guidesList.setAdapter(adapter);
		guidesList.setOnItemClickListener(this);

	}
	

	/**
	 * The position maps straight to an index in guideCategoryItems, because the adapter was built
	 * from that same list and the list has no header rows.
	 */
	public void launchGuidesList(int categoryListIndex) {
	    
		// Retrieve guide category associated with the list position
		GuideCategory gc = guideCategoryItems.get(categoryListIndex);
		
		int categoryID = gc.get_categoryID();
		
		
		final Bundle bundle = new Bundle();
		// The new fragment receives the category id and a stateID of 0.
		bundle.putInt("categoryID", categoryID);
		bundle.putInt("stateID", 0);
		
		final GuidesListFrag guidesListFrag = new GuidesListFrag();
		guidesListFrag.setArguments(bundle);
		
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		
        // Update main content by replacing fragments
        android.support.v4.app.FragmentTransaction transaction = fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right,
                        R.anim.slide_out_right)
                .replace(R.id.content_frame, guidesListFrag)
                .addToBackStack("guides_list_frag");
        
        transaction.commit();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Open the guides list for the selected category
		launchGuidesList(position);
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
	

}
