/*
 * Shows the panel that appears when the states are complete, plays a firework frame animation and
 * offers a link to further reading. onCreateView wires the clicks. Each time the fragment resumes,
 * onResume applies the bundled font to every label and starts the firework. Closing first stores a
 * "don't show again" preference flag if the checkbox is ticked, then removes this fragment with a
 * slide-down animation.
 */
package com.dratavio.babystates;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class StatesCompletePanelFrag extends Fragment implements View.OnClickListener {
	
	public View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.frag_states_complete_panel,
				container, false);
		
		View fragContainer = view.findViewById(R.id.states_complete_frag_container);
		// The container's listener does nothing, but it makes the container clickable, so taps are
		// consumed here instead of reaching views underneath.
		fragContainer.setOnClickListener(this);
		
		Button closeButton = (Button) view.findViewById(R.id.states_complete_panel_close_btn);
		closeButton.setOnClickListener(this);	
		view.findViewById(R.id.babyStatesCompleteFurtherReadingButton).setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		setupLabels();
		playFirework();
	}
	
	void setupLabels() {
		
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HouschkaRounded-Bold.otf");

        TextView titleTextView = (TextView) view.findViewById(R.id.states_complete_panel_title);
        TextView textTextView = (TextView) view.findViewById(R.id.states_complete_panel_text);
        TextView furtherReadingPromptTextView = (TextView) view.findViewById(R.id.babyStatesCompleteFurtherReadingPrompt);
        // Cast only as far as TextView, which is all setTypeface needs, even though this view also
        // acts as a button.
        TextView furtherReadingButton = (TextView) view.findViewById(R.id.babyStatesCompleteFurtherReadingButton);
        Button closeButton = (Button) view.findViewById(R.id.states_complete_panel_close_btn);
        CheckBox confirmedCheckBox = (CheckBox) view.findViewById(R.id.states_complete_panel_checkbox);
        
        
        titleTextView.setTypeface(font);
        textTextView.setTypeface(font);
        furtherReadingPromptTextView.setTypeface(font);
        furtherReadingButton.setTypeface(font);
        closeButton.setTypeface(font);
        confirmedCheckBox.setTypeface(font);
        
	}
	
	private void playFirework() {
		ImageView img = (ImageView) view.findViewById (R.id.fireworks_anim_image);
		FrameSequenceAnimation anim;
		// AnimationsContainer builds the animation against this ImageView, and it starts at once;
		// the fragment keeps no reference to it.
		anim = AnimationsContainer.getInstance().createFireworkAnim(img);
		anim.start();
	}
	
	private void displayFurtherReadingWebsite() {
		// The address comes from the further_reading_url string resource and opens in whichever
		// app handles ACTION_VIEW for it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.further_reading_url)));
		startActivity(browserIntent);	
	}
	
	private void markAsComplete() {
		CheckBox confirmedCheckBox = (CheckBox) view.findViewById(R.id.states_complete_panel_checkbox);
		
		// Nothing is written when the box is unticked, so an earlier true value is left as it is.
		if (confirmedCheckBox.isChecked()) {
			// The file name and key must match wherever the flag is read.
			SharedPreferences preferences = getActivity().getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE);
			//store value that Dont show complete panel is YES
			SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("DONT_SHOW_COMPLETE_PANEL", true);
            // commit writes synchronously, so the flag is stored before the fragment is removed.
            editor.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.states_complete_panel_close_btn:
        	// The checkbox is read before the removal is committed, while its view still exists.
        	markAsComplete();
        	// For a removal the exit animation applies, so the panel leaves with slide_out_down.
        	getFragmentManager().beginTransaction()
			.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
			.remove(this)
			.commit();
            break;
        case R.id.babyStatesCompleteFurtherReadingButton:
        	displayFurtherReadingWebsite();
            break;
        case R.id.states_complete_frag_container:
            break;
        default:
            break;
		}
	}

}
