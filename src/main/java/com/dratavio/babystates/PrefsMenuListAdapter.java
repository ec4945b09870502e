package com.dratavio.babystates;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrefsMenuListAdapter extends ArrayAdapter<String> {

	Context context;
	ViewHolder _themeItemHolder;
	
	// The ID of the selected theme. (Default is blue theme).
	private int _selectedThemeID = 1;
	private boolean _quickTipsEnabled = true;
	
	public PrefsMenuListAdapter(Context context, int resourceId,
			String[] mPrefItems) {
		super(context, resourceId, mPrefItems);
		this.context = context;
	}

	/**
	 * Caches a row's child views on its tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView txtItemName;
		TextView txtItemCaption;
		LinearLayout themeSelectionContainer;
		ImageButton blueThemeButton;
		ImageButton orangeThemeButton;
		ImageButton pinkThemeButton;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Create and infalate the view with the list_item_prefs_menu layout.
		String listItem = getItem(position);

		// Each item must be "name|caption". An item with no "|" makes substring(0, -1) throw.
		String itemName = listItem.substring(0, listItem.indexOf("|"));
		String itemCaption = listItem.substring(listItem.indexOf("|") + 1);
		
		//Inflate below layout for every row
		LayoutInflater mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Test for valid view object.
		if (convertView == null) { // Not valid 
			// 	inflate the view with the prefs menu item layout.
			convertView = mInflater.inflate(R.layout.list_item_prefs_menu, null);
		
			// Create a new view holder, store the text views and buttons for later.
			holder = new ViewHolder();		

			holder.txtItemName = (TextView) convertView.findViewById(R.id.prefs_menu_item_name);
			holder.txtItemCaption = (TextView) convertView.findViewById(R.id.prefs_menu_item_caption);
			holder.themeSelectionContainer = (LinearLayout) convertView.findViewById(R.id.theme_selection_container);
			
			holder.blueThemeButton = (ImageButton) convertView.findViewById(R.id.blue_theme_button);
			holder.orangeThemeButton = (ImageButton) convertView.findViewById(R.id.orange_theme_button);
			holder.pinkThemeButton = (ImageButton) convertView.findViewById(R.id.pink_theme_button);			
			
			// Attach the view holder to the view object.
			convertView.setTag(holder);			
		} 
		else { // Valid convertView
			// Re-use the view object and retrieve the holder.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Setup the text views with the items name and caption.
		holder.txtItemName.setText(itemName);
		holder.txtItemCaption.setText(itemCaption);
		
		// Store a reference to the typeface for the font.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "HouschkaRounded-Bold.otf");

		// Set the typeface of the text on the UI.
		holder.txtItemName.setTypeface(font);
		holder.txtItemCaption.setTypeface(font);
		
		// Rows are recycled, so the theme selector is hidden first and shown again only on row 1.
		holder.themeSelectionContainer.setVisibility(View.GONE);

		// Row 1 is the theme selection row.
		if (position == 1) {
			holder.themeSelectionContainer.setVisibility(View.VISIBLE);
			
			// Hold a reference to the theme selector item holder.
			// We will need to update which theme is the selected on with the indicator image.
			_themeItemHolder = holder;
			
			updateSelectedThemeIndicator();
		}
		
		// Setup our click listener for each of the theme buttons.
		holder.blueThemeButton.setOnClickListener((SettingsActivity)getContext());
		holder.orangeThemeButton.setOnClickListener((SettingsActivity)getContext());
		holder.pinkThemeButton.setOnClickListener((SettingsActivity)getContext());
		
		// Return the view fully setup.
		return convertView;
	}
	
	// Method to update the selected theme and update the selected indicator
	// if requested to via forceUpdate.
	public void updateSelectedTheme(int themeID, boolean forceUpdate) {
		_selectedThemeID = themeID;
		if(forceUpdate) { // We want to update
			updateSelectedThemeIndicator();
		}
	}
	
	// Method to update the selected theme indicator to the correct button.
	private void updateSelectedThemeIndicator() {
		// Clear the selected theme image for each theme.
		_themeItemHolder.blueThemeButton.setImageDrawable(null);
		_themeItemHolder.orangeThemeButton.setImageDrawable(null);
		_themeItemHolder.pinkThemeButton.setImageDrawable(null);
		
		Drawable selectionIndicator = getContext().getResources().getDrawable(R.drawable.theme_selection_indicator);
		
		// Set the selection theme for the correct theme button.		
		switch (_selectedThemeID) {
		case 1: // Blue Theme Selected
			_themeItemHolder.blueThemeButton.setImageDrawable(selectionIndicator);			
			break;
		
		case 2: // Pink Theme Selected
			_themeItemHolder.pinkThemeButton.setImageDrawable(selectionIndicator);						
			break;	
			
		case 3: // Orange Theme Selected
			_themeItemHolder.orangeThemeButton.setImageDrawable(selectionIndicator);	
			break;

		}
	}



}
