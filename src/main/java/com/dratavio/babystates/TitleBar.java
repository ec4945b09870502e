/*
 * Custom title bar view that inflates its layout into itself and offers calls to set the theme
 * colour, the title text and the back button's visibility. Each method looks up its child view by
 * id on every call instead of keeping a reference.
 */
package com.dratavio.babystates;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout {
	
	public String mTitle;
	public View view;
	
	public TitleBar(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the layout's children are added under this RelativeLayout, so
		// later findViewById calls on this view can find them.
		view = inflater.inflate(R.layout.title_bar, this, true);
		
		//apply set font to title text view
		Typeface font = Typeface.createFromAsset(context.getAssets(), "HouschkaRounded-Bold.otf");

        TextView titleTextView = (TextView) findViewById(R.id.title_bar_text_view);
        titleTextView.setTypeface(font);
		
	}
	
	public void setTheme(int themeID) {
		// Theme IDs 1 to 3 pick blue, pink or orange; any other ID leaves 0, which means a
		// transparent background.
		int themeColorID = 0;
		
		//retrieve corresponding theme from resources based on themeID
		switch (themeID) {
	        case 1:  themeColorID = getResources().getColor(R.color.theme_titlebar_blue);
	                break;
	        case 2:  themeColorID = getResources().getColor(R.color.theme_titlebar_pink);
	                break;
	        case 3:  themeColorID = getResources().getColor(R.color.theme_titlebar_orange);
	                break;
		}
		
		//find title bar root view and set background color
		RelativeLayout titleBarMain = (RelativeLayout) findViewById(R.id.title_bar_main);
		titleBarMain.setBackgroundColor(themeColorID);
	}
	
	public void setTitleString(String title) {
		
		TextView titleTextView = (TextView) findViewById(R.id.title_bar_text_view);
		titleTextView.setText(title);
		
	}
	
	public void hideBackButton() {
		
		View backButton = findViewById(R.id.title_bar_back_btn);
		// INVISIBLE keeps the button's space, so the title does not shift when the button is
		// hidden or shown again.
		backButton.setVisibility(View.INVISIBLE);
		
	}
	
	public void showBackButton() {
		
		View backButton = findViewById(R.id.title_bar_back_btn);
		backButton.setVisibility(View.VISIBLE);
		
	}

}
