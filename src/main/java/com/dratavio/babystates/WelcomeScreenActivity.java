/*
 * Shows the welcome screen, gives its texts and its done button one shared custom font, and on a
 * tap of that button hands the user over to the setup wizard. The activity is its own click
 * listener, and it finishes itself when it opens the wizard so it does not stay behind it.
 */
package com.dratavio.babystates;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class WelcomeScreenActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Asks for a 32-bit RGBA window surface before the layout is inflated.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_welcome_screen);

        // The font is loaded once per creation and the same instance is set on all five views.
        Typeface font = Typeface.createFromAsset(MyApp.getContext().getAssets(), "HouschkaRounded-Bold.otf");
        ((TextView) findViewById(R.id.welcome_text_1)).setTypeface(font);
        ((TextView) findViewById(R.id.welcome_text_2)).setTypeface(font);
        ((TextView) findViewById(R.id.welcome_title)).setTypeface(font);
        ((TextView) findViewById(R.id.welcome_image_caption)).setTypeface(font);
        ((Button) findViewById(R.id.welcome_done_btn)).setTypeface(font);

		//  Register button click listeners
		configureButtonListeners();
	}

	//  Connect a listener to the button
	private void configureButtonListeners()
	{
		View containerView = findViewById(R.id.welcome_done_btn);
		containerView.setOnClickListener(this);
	}

	//  Provides a setup wizard for the user
	private void presentSetupWizardActivity()
	{
		Intent intent = new Intent(this, SetupWizardActivity.class);
		// Reuses an existing wizard and clears the activities above it instead of stacking a
		// second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Finishing here keeps Back from returning to the welcome screen.
		finish();
	}

	//  Triggers the setup wizard
	@Override
	public void onClick(View v)
	{
        presentSetupWizardActivity();
	}
}
