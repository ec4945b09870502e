package com.dratavio.babystates;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.State;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

/**
 * Displays the tips associated with a single state, these include a description (with image) and a button which links to further reading
 * on various websites.
 *
 */
public class BabyStateTipsFrag extends Fragment implements View.OnClickListener {


    /**
     * Handles all of the in and out requests for app content
     *
     */
    private AppContentDataHandler _appContentDataHandler;



    /**
     * The State that the user is viewing
     */
    private State _state;



    /**
     * Handles all of the in and out requests for user data
     */
    private UserDataHandler _userDataHandler;



    /* The root view */
    public View view;



    /**
     * Called immediately after the class has been instantiated. The method inflates the layout and links to the correct resource, it
     * also loads in both the AppContentDataHandler and the UserDataHandler.
     *
     * @param inflater For inflating the rest of the content within the fragment
     * @param container The layout that the fragment will be inflated into
     * @param savedInstanceState Any saved bundles from previous methods
     * @return All of the inflated content in a view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_baby_state_tips, container, false);

        // Load in the AppContentDataHandler and UserDataHandler
        _appContentDataHandler = new AppContentDataHandler(getActivity());
        // Both handlers must exist before setupViewContent runs, because it reads the state and
        // the user settings through them.
        _userDataHandler = new UserDataHandler(getActivity());

        // Setup the view content
        setupViewContent();
        showQuickTip();

        // Now return the view
        return view;

    }



    /**
     * Called when the fragment has been resumed. The override prompts the system to update the theme as it could have
     * been changed.
     *
     */
    @Override
    public void onResume() {

        // Call the supermethod
        super.onResume();

        // Update the theme
        updateTheme();

    }



    private void showQuickTip() {

        // Load in the user settings
        UserSettings userSettings = _userDataHandler.getUserSettings();

        // Now show a quick tip for the current fragment
        if (userSettings.get_showQuickTipBabyStateTips()) {

            // Display the quick tip panel
            String tipTitle = getString(R.string.baby_state_tips_tip_title);
            String tipText = getString(R.string.baby_state_tips_tip_text);
            ((MainActivity) getActivity()).displayQuickTipPanel(tipTitle, tipText);

            // Update the varible in userSettings to false and update the UserData SharedPreferences
            userSettings.set_showQuickTipBabyStateTips(false);
            _userDataHandler.updateUserSettings(userSettings);

        }

    }



    /**
     * Sets up the fragment's content using the state passed in the arguments
     *
     */
    public void setupViewContent() {

        // First/next retrieve a copy of the state from the arguments
        int stateID = this.getArguments().getInt("stateID", 0);
        // A missing "stateID" argument falls back to 0. getArguments() must not be null, so this
        // fragment has to be created with an arguments bundle.
        _state = _appContentDataHandler.getState(stateID);

        // Now grab a copy of the baby's name and build the title
        UserSettings userData = _userDataHandler.getUserSettings();
        String babyName = userData.get_babyName();
        // String.replace swaps every "[Name]" in the description, not just the first one. The name
        // goes in before the HTML is parsed, so the placeholder can sit anywhere in the markup.
        String title = "About " + _state.get_stateTitle();

        // Next update the title and show the back button
        MainActivity mainActivity = (MainActivity) getActivity();
        // The cast needs the host activity to be MainActivity, otherwise it throws
        // ClassCastException.
        mainActivity.setTitle(title);
        mainActivity.setBackButtonHidden(false);

        // Retrieve the description view and fill in the baby's name
        TextView descriptionTextView = (TextView) view.findViewById(R.id.babyStateTipsDescription);
        // MyTagHandler is given tags that Html.fromHtml does not handle itself.
        descriptionTextView.setText(Html.fromHtml(_state.get_stateDescription().replace("[Name]", babyName), null, new MyTagHandler()));

        // Retrieve the further reading prompt, button and URL
        TextView furtherReadingPrompt = (TextView) view.findViewById(R.id.babyStateTipsFurtherReadingPrompt);
        TextView furtherReadingButton = (TextView) view.findViewById(R.id.babyStateTipsFurtherReadingButton);
        TextView furtherReadingURL = (TextView) view.findViewById(R.id.babyStateTipsFurtherReadingURL);

        // First/next change the typeface of the relevant TextViews
        Typeface font = Typeface.createFromAsset( getActivity().getAssets(), "HouschkaRounded-Bold.otf" );
        descriptionTextView.setTypeface(font);
        furtherReadingPrompt.setTypeface(font);
        furtherReadingButton.setTypeface(font);
        furtherReadingURL.setTypeface(font);

        // Next retrieve the reference for the state watermark
        String stateWatermarkName = _state.get_stateImageName().replace("_placeholder_", "_watermark_");
        // The watermark drawable is found by name, e.g. "state_placeholder_2" becomes
        // "state_watermark_2". getIdentifier returns 0 when no drawable has that name, and
        // getDrawable(0) then throws Resources.NotFoundException.
        int imageResourceId = getResources().getIdentifier(stateWatermarkName, "drawable", getActivity().getPackageName());

        // Now update the image
        ImageView watermark = (ImageView) view.findViewById(R.id.babyStateTipsWatermark);
        watermark.setImageDrawable(getResources().getDrawable(imageResourceId));
        // ImageView.setAlpha(int) takes 0 to 255, so 40 draws the watermark at about 16% opacity.
        watermark.setAlpha(40);

        // Now setup an OnClickListener for the further reading button
        furtherReadingButton.setOnClickListener(this);

    }

    /**
     * Updates the root view colour and the further reading button background based on the current theme
     *
     */
    public void updateTheme() {

        // Get a reference to the current theme
        UserDataHandler userDataHandler = ((MainActivity)getActivity()).getUserDataHandler();
        UserSettings userSettings = userDataHandler.getUserSettings();
        // This runs from onResume, which comes after onCreateView, so the view field is already
        // inflated by now.
        int themeID = userSettings.get_ThemeID();

        // Next initialise the following variables to hold the theme colours
        int themeColorMainID = 0;
        // Any theme ID other than 1 to 3 leaves both values at 0. A colour of 0 is fully
        // transparent, and a drawable ID of 0 makes getDrawable throw.
        int buttonDrawableID = 0;

        // Now update the color for the header based on the theme
        switch (themeID) {

            // Blue theme
            case 1:
                // themeColorMainID holds the resolved ARGB colour, not a resource ID, so it goes
                // straight into setBackgroundColor.
                themeColorMainID = getResources().getColor(R.color.theme_main_blue);
                buttonDrawableID = R.drawable.rounded_corners_large_dark_blue;
                break;

            // Pink theme
            case 2:
                themeColorMainID = getResources().getColor(R.color.theme_main_pink);
                buttonDrawableID = R.drawable.rounded_corners_large_dark_pink;
                break;

            // Orange theme
            case 3:
                themeColorMainID = getResources().getColor(R.color.theme_main_orange);
                buttonDrawableID = R.drawable.rounded_corners_large_dark_orange;
                break;

        }

        // Update the root view
        View rootView = view.findViewById(R.id.babyStateTipsRootView);
        rootView.setBackgroundColor(themeColorMainID);

        // Update the background colour of the further reading button
        View furtherReadingButton = view.findViewById(R.id.babyStateTipsFurtherReadingButton);
        furtherReadingButton.setBackgroundDrawable(getResources().getDrawable(buttonDrawableID));

    }



    /**
     * Using the infoURL information from the current state, a web intent is formed which is then launched
     */
    private void displayFurtherReadingWebsite() {

        // First/next retrieve the infoURL
        String url = _state.get_infoURL();

        // Render the web page
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Uri.parse does not check the URL. startActivity throws ActivityNotFoundException if no
        // installed app can view it.
        startActivity(browserIntent);

    }



    /**
     * When a button situated on the page is clicked a method corresponding to that button is called
     *
     * @param v The view which has been clicked
     */
    @Override
    public void onClick(View v) {

        // Only the further reading button is registered with this listener, and any other view ID
        // is ignored.
        switch (v.getId()) {

            // Open the further reading website
            case (R.id.babyStateTipsFurtherReadingButton):
                displayFurtherReadingWebsite();
                break;

        }

    }



}
