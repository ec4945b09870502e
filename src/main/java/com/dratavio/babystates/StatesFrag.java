/*
 * Shows the grid of baby states on a background tinted by the user's theme, and opens a details
 * fragment for the tapped state. onCreateView takes the content and user data handlers from the
 * hosting activity, which must be a MainActivity, and shows the first-visit quick tip. onResume
 * builds the grid adapter, wires item taps, records the item count, applies the theme and updates
 * the activity's title bar. updateTheme then installs a fresh adapter so the icons follow the
 * current theme.
 */
package com.dratavio.babystates;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

public class StatesFrag extends Fragment {

	final int CAPTURE_IMAGE_ACTIVITY = 0;
	final int GALLERY_PICKER_ACTIVITY = 1;

	public int cardCount;
	/**
	 * Static, so it is shared by every instance; it is reset to 0 each time a view is created.
	 */
	public static int currentCardIndex;

	public View view;
	private AppContentDataHandler _appContentDataHandler;
	private UserDataHandler _userDataHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.frag_states, container, false);
		currentCardIndex = 0;

		// set data handlers from main activity
		set_appContentDataHandler(((MainActivity) getActivity())
				.getAppContentDataHandler());
		// Both handlers must be set before showQuickTip, which reads user settings through
		// _userDataHandler.
		set_userDataHandler(((MainActivity) getActivity()).getUserDataHandler());

		showQuickTip();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// create grid adapter and add to grid view in view
		BabyStateAdapter adapter = new BabyStateAdapter(this, _appContentDataHandler, _userDataHandler);
		GridView gridView = (GridView) view.findViewById(R.id.babyStatesGridView);
		gridView.setAdapter(adapter);

		// attach event listener to grid items
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// switch to Baby State details fragment, passing id of selected item

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				// Grid positions start at 0 and state IDs start at 1, so position 0 opens state 1
				// and position 4 opens state 5.
				bundle.putInt("stateID", position + 1);

				// create baby state details frag with argument bundle
				BabyStateDetailsFrag stateDetailsFrag = new BabyStateDetailsFrag();
				stateDetailsFrag.setArguments(bundle);
				// replace current fragment on stack with baby state detail frag
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// Replace plus addToBackStack lets Back pop the details and return to this
				// fragment, whose onResume then rebuilds the grid.
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_left,R.anim.slide_in_right,R.anim.slide_out_right)
						.replace(R.id.content_frame, stateDetailsFrag)
						.addToBackStack("baby_state_details_frag")
						.commit();

			}
		});

		// Counted from the first adapter; updateTheme then installs a new adapter built from the
		// same handlers.
		cardCount = adapter.getCount();

		updateTheme();

		String title = getResources().getString(R.string.frag_states_title);
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setTitle(title);
		mainActivity.setBackButtonHidden(true);
	}

	private void showQuickTip() {
		UserSettings userSettings = _userDataHandler.getUserSettings();

		// The flag is cleared and saved right after the panel is requested, so the tip appears
		// only while the flag is still true.
		if (userSettings.get_showQuickTipBabyStates()) {
			
			String tipTitle = getString(R.string.baby_states_tip_title);
			String tipText = getString(R.string.baby_states_tip_text);
			
			((MainActivity)getActivity()).displayQuickTipPanel(tipTitle, tipText);
			
			userSettings.set_showQuickTipBabyStates(false);
			_userDataHandler.updateUserSettings(userSettings);
		}
	}

	public void updateTheme() {
		// Fetches the handler from the activity again instead of using _userDataHandler.
		UserDataHandler userDataHandler = ((MainActivity) getActivity()).getUserDataHandler();
		UserSettings userSettings = userDataHandler.getUserSettings();

		int themeID = userSettings.get_ThemeID();
		// Stays 0 for any theme ID other than 1, 2 or 3, which gives a fully transparent
		// background.
		int themeColorID = 0;

		// retrieve corresponding theme from resources based on themeID
		switch (themeID) {
		case 1:
			themeColorID = getResources().getColor(R.color.theme_main_blue);
			break;
		case 2:
			themeColorID = getResources().getColor(R.color.theme_main_pink);
			break;
		case 3:
			themeColorID = getResources().getColor(R.color.theme_main_orange);
			break;
		}

		LinearLayout rootView = (LinearLayout) view.findViewById(R.id.statesRootView);
		rootView.setBackgroundColor(themeColorID);

		// refresh grid adapter and add to grid view in view, refreshes icons in grid based on current theme
		BabyStateAdapter adapter = new BabyStateAdapter(this, _appContentDataHandler, _userDataHandler);
		GridView gridView = (GridView) view.findViewById(R.id.babyStatesGridView);
		gridView.setAdapter(adapter);

	}

	/**
	 * These setters let onCreateView inject the activity's handlers; the grid adapters use
	 * whatever is set when they are built.
	 */
	public void set_userDataHandler(UserDataHandler _userDataHandler) {
		this._userDataHandler = _userDataHandler;
	}

	public UserDataHandler get_userDataHandler() {
		return _userDataHandler;
	}

	public void set_appContentDataHandler(AppContentDataHandler _appContentDataHandler) {
		this._appContentDataHandler = _appContentDataHandler;
	}

	public AppContentDataHandler get_appContentDataHandler() {
		return _appContentDataHandler;
	}
}
