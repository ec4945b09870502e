/*
 * Lists every stored like/dislike entry under a heading built from the baby's name. A tapped row
 * opens the edit screen for that entry, and the create button opens it with ID -1 for a new entry.
 * onCreateView builds the heading, wires the create button, fills the list and shows a one-time
 * tip, while onResume reapplies the theme and hides the back button. listItems is kept so that a
 * row position can be mapped back to its entry's ID.
 */
package com.dratavio.babystates;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavio.babystates.data.LikeDislike;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import java.util.List;

/**
 * Displays a list of Like/Dislike entries
 */
@SuppressLint("SimpleDateFormat")
public class LikesDislikesFrag extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	public View view;
	private UserDataHandler _userDataHandler;

	/**
	 * This is the same list handed to the adapter, so positions from onItemClick index it
	 * directly.
	 */
	List<LikeDislike> listItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_likes_dislikes, container, false);

		_userDataHandler = new UserDataHandler(getActivity());

		// These steps need view and _userDataHandler, both set above.
		setupView();
		configureButtonListeners();
		setupListView();
		showQuickTip();
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTheme();

		String title = getResources().getString(R.string.frag_likes_dislikes_title);

		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setTitle(title);
		// The list is a top-level screen, so its back button is hidden; the edit screen shows it.
		mainActivity.setBackButtonHidden(true);
	}

	private void showQuickTip() {
		// Uses the list screen's own tip flag, separate from the edit screen's, cleared and stored
		// after the first showing.
		UserSettings userSettings = _userDataHandler.getUserSettings();
		
		if(userSettings.get_showQuickTipLikesDislikesList()) {
			String tipTitle = getString(R.string.likes_dislikes_list_tip_title);
			String tipText = getString(R.string.likes_dislikes_list_tip_text);
			((MainActivity) getActivity()).displayQuickTipPanel(tipTitle, tipText);
			
			// set show=false so we only show this quick tip once
			userSettings.set_showQuickTipLikesDislikesList(false);
			_userDataHandler.updateUserSettings(userSettings);
		}
	}
	
	public void updateTheme() {
		UserDataHandler userDataHandler = ((MainActivity) getActivity()).getUserDataHandler();
		UserSettings userSettings = userDataHandler.getUserSettings();
		int themeID = userSettings.get_ThemeID();

		// Same mapping as the edit screen: IDs 1 to 3 pick a color, and any other leaves 0, a
		// fully transparent background.
		int themeColorID = 0;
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

		LinearLayout rootView = (LinearLayout) view.findViewById(R.id.likesDislikesRootView);
		rootView.setBackgroundColor(themeColorID);
	}

	private void setupView() {
		TextView heading = (TextView) view.findViewById(R.id.likesDislikesListTitle);

		String babyName = _userDataHandler.getUserSettings().get_babyName();

		String apostrophiser = "'s";
		// Adds just an apostrophe after a trailing lowercase s ('abs' gives abs'), otherwise 's
		// ('ab' gives ab's).
		if (!babyName.isEmpty() && babyName.charAt(babyName.length() - 1) == 's') {
			apostrophiser = "'";
		}

		babyName = babyName + apostrophiser;

		String detailsText = getResources().getString(R.string.likes_dislikes_heading_text).replace("[Name]", babyName);
		heading.setText(detailsText);

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HouschkaRounded-Bold.otf");
		heading.setTypeface(font);
	}

	public void setupListView() {
		// onItemClick opens the entry of the tapped row from this list.
		listItems = _userDataHandler.getAllLikesDislikes();

		// The even-row layout passed here only seeds ArrayAdapter; getView chooses between the
		// even and odd layouts itself.
		LikesDislikesListAdapter adapter = new LikesDislikesListAdapter(getActivity(),
				R.layout.list_item_likes_dislikes_even, listItems);

		if (adapter != null) {
			final ListView likesDislikesList = (ListView) view.findViewById(R.id.likesDislikesListView);
			likesDislikesList.setAdapter(adapter);
			likesDislikesList.setOnItemClickListener(this);
		}
	}

	private void configureButtonListeners() {
		// Create like/dislike entry button
		ImageButton createNewButton = (ImageButton) view.findViewById(R.id.likesDislikesCreateNewButton);
		createNewButton.setOnClickListener(this);
	}

	private void editLikeDislikeEntry(int entryID) {
		// Display the like/dislike edit screen for the given entry
		Bundle bundle = new Bundle();
		// -1 asks the edit screen to create a new entry; any other value loads and updates that
		// entry.
		bundle.putInt("entryID", entryID);

		Fragment frag = new LikesDislikesEditFrag();
		frag.setArguments(bundle);

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// The transaction is added to the back stack, so the edit screen's popBackStack returns
		// here and onCreateView rebuilds the list with any saved change.
		fragmentManager
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right,
						R.anim.slide_out_right).replace(R.id.content_frame, frag).addToBackStack("likes_dislikes_edit_frag")
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.likesDislikesCreateNewButton:
			editLikeDislikeEntry(-1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's own entry is opened, whatever the IDs of the entries listed.
		editLikeDislikeEntry(listItems.get(position).getID());
	}

}
