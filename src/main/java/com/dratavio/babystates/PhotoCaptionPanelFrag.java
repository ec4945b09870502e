package com.dratavio.babystates;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PhotoCaptionPanelFrag extends Fragment implements View.OnClickListener {
	
	/** Class fields */
	public View view;
	
	private String _defaultCaptionText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Setup the fragment layout.
		view = inflater.inflate( R.layout.frag_fb_photo_caption_prompt, container, false);
		View fragContainer = view.findViewById(R.id.fb_photo_caption_prompt_frag_container);
		
		fragContainer.setOnClickListener(this);
		
		Button postButton = (Button)view.findViewById(R.id.fb_caption_panel_post_btn);
		postButton.setOnClickListener(this);
		
		Button cancelButton = (Button)view.findViewById(R.id.fb_caption_panel_cancel_btn);
		cancelButton.setOnClickListener(this);
		
		// Display the caption text once, so a caption typed before a pause is kept.
		setupCaptionText();
						
		return view;
	}
	
	/**
	 * Fonts are set on every resume, not only once in onCreateView.
	 */
	public void onResume() {
		super.onResume();
		
		// Setup the label font.
		setupLabels();
	}
	
	/**
	 * Runs when the view is made; a recreated view then gets back the text that was typed.
	 */
	private void setupCaptionText() {
		// Get the reference to the caption edit text view
		EditText captionEditText = (EditText)view.findViewById(R.id.fb_photo_caption_edit);
		
		// Set the caption text to the edit text
		captionEditText.setText(_defaultCaptionText);
	}
	
	/**
	 * Must be called before the panel's view is made, or the field is set to null text.
	 */
	public void setDefaultCaptionText(String captionText) {
		// Set the captionText to the _defaultCaptionText field.
		_defaultCaptionText = captionText;
	}
	
	private void setupLabels(){
		// Set the font for the facebook related labels.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HouschkaRounded-Bold.otf");
		
		// Store references to the elements in the UI
		TextView promptTextView = (TextView)view.findViewById(R.id.fb_photo_caption_prompt);
		EditText captionEditText = (EditText)view.findViewById(R.id.fb_photo_caption_edit);
		
		Button postButton = (Button)view.findViewById(R.id.fb_caption_panel_post_btn);
		Button cancelButton = (Button)view.findViewById(R.id.fb_caption_panel_cancel_btn);

		// Set the typeface of the text on the UI.
		promptTextView.setTypeface(font);
		captionEditText.setTypeface(font);
		postButton.setTypeface(font);
		cancelButton.setTypeface(font);
		
	}
	
	private void postAction() {
		// Get a reference to the edit text input field for the caption.
		EditText captionEditText = (EditText)view.findViewById(R.id.fb_photo_caption_edit);
		
		// Get the string value from the caption.
		String captionText = captionEditText.getText().toString();
		
		// Declare a new intent to carry the data.
		Intent intent = new Intent();
		
		// Add the caption text to the extras of the intent.
		intent.putExtra("caption_text", captionText);
		
		// Pass the result to the target fragment and close the panel.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
		
		closePanel();
	}
	
	private void closePanel() {
		// Removing itself, with slide animations, is the only way the panel closes, both after a
		// post and on cancel.
		getFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.slide_in_up, R.anim.slide_out_down).remove(this).commit();
	}

	@Override
	public void onClick(View v) {
		// Handle which button has been clicked.
		
		switch (v.getId()) {
		// Consuming clicks on the container keeps taps from reaching the fragment underneath.
		case R.id.fb_photo_caption_prompt_frag_container:
			// Do nothing here. Click listener stops click on fragment container
			// from interacting with fragment below.
			break;
		
		case R.id.fb_caption_panel_cancel_btn:
			closePanel();
			break;
			
		case R.id.fb_caption_panel_post_btn:
			postAction();
			
			break;			
		}
		
	}
	

}
