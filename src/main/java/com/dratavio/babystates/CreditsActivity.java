package com.dratavio.babystates;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A class which extends the FragmentActivity class, used for displaying all of the credits for our app.
 *
 */
public class CreditsActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Call super and set the layout
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViewContent, because findViewById returns null until
        // it is.
        setContentView(R.layout.activity_credits);

        // Setup the elements
        setupViewContent();

    }



    /**
     * Sets up some of the view content within the popup activity
     *
     */
    public void setupViewContent() {

        // Get a reference to the custom font
        Typeface font = Typeface.createFromAsset( getAssets(), "HouschkaRounded-Bold.otf" );

        // First/next get references to the TextViews
        Button closeButton = (Button) findViewById(R.id.close_button);
        // The font is loaded from assets again on every call, and createFromAsset fails if
        // "HouschkaRounded-Bold.otf" is missing.
        TextView titleTextView = (TextView) findViewById(R.id.credits_menu_title);
        TextView contentHeaderText = (TextView) findViewById(R.id.credits_content_header);
        TextView contentBodyText = (TextView) findViewById(R.id.credits_content_body);
        TextView contentFooterText = (TextView) findViewById(R.id.credits_content_footer);

        // Update the TextViews text style to the custom font
        closeButton.setTypeface(font);
        titleTextView.setTypeface(font);
        contentHeaderText.setTypeface(font);
        contentBodyText.setTypeface(font);
        contentFooterText.setTypeface(font);

        // Set the content body from the HTML credits string
        contentBodyText.setText(Html.fromHtml(getResources().getString(R.string.credits_content_text), null, new MyTagHandler()));

        // Setup the button listeners
        configureButtonListeners();

    }



    /**
     * Sets up a listener for the close button
     *
     */
    private void configureButtonListeners() {

        // Get a reference to the close button
        Button closeButton = (Button) findViewById(R.id.close_button);

        // Set the button listeners
        closeButton.setOnClickListener(this);

    }



    /**
     * Closes the CreditsActivity window with a slide out animation.
     *
     */
    private void closeActivity() {

        finish();
        // This must come straight after finish(). The activity underneath reappears with no
        // animation while this one slides out downward.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_down);

    }



    /**
     * Allows the activity to detect button clicks, when they occur the method determines if any of the buttons have been clicked
     * and then runs code to perform a suitable action.
     *
     * @param v The view which was clicked (a button in this case)
     */
    @Override
    public void onClick(View v) {

        // Only the close button is wired to this listener, and other IDs fall through with no
        // action.
        switch (v.getId()) {

            // Close the current activity
            case (R.id.close_button):
                closeActivity();
                break;

        }

    }



}
