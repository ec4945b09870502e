/*
 * Shows a quick-tip panel whose title and text are handed in through setTitleAndText, then applied
 * with the bundled font when the fragment resumes. onCreateView inflates the panel and sends
 * clicks from both the container and the close button to onClick. Only the close button acts: it
 * asks the hosting MainActivity to hide the panel, so the host must be a MainActivity.
 */
package com.dratavio.babystates;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class QuickTipFrag extends Fragment implements View.OnClickListener {
	
	public View view;
	
	private String _tipTitle;
	private String _tipText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.frag_quick_tip_panel,
				container, false);
		
		View fragContainer = view.findViewById(R.id.quick_tip_frage_container);
		// Giving the container a listener that does nothing makes it clickable, so taps on the
		// panel are consumed here instead of reaching views behind it.
		fragContainer.setOnClickListener(this);
		
		Button closeButton = (Button) view.findViewById(R.id.quick_tip_close_btn);
		closeButton.setOnClickListener(this);	
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		setupLabels();
		
	}
	
	/**
	 * Runs on every resume, so it reapplies the font and the latest title and text each time the
	 * panel comes back.
	 */
	void setupLabels() {
		
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HouschkaRounded-Bold.otf");

        TextView titleTextView = (TextView) view.findViewById(R.id.quick_tip_title);
        TextView textTextView = (TextView) view.findViewById(R.id.quick_tip_text);
        Button closeButton = (Button) view.findViewById(R.id.quick_tip_close_btn);
        
        titleTextView.setTypeface(font);
        textTextView.setTypeface(font);
        closeButton.setTypeface(font);
        
        //update view based on tip title and text
        if (_tipTitle != null && _tipText != null) {
        	// Both values must be non-null; if either is null, neither label changes and the
        	// layout's own text stays.
        	titleTextView.setText(_tipTitle);
        	textTextView.setText(_tipText);
        }
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.quick_tip_close_btn:
        	MainActivity mainActivity = (MainActivity) getActivity();
        	mainActivity.hideQuickTipPanel(true);
            break;
        case R.id.quick_tip_frage_container:
            break;
        default:
            break;
		}
	}
	
	/**
	 * Only stores the strings, so it must be called before onResume for them to appear.
	 */
	public void setTitleAndText(String title, String text) {
		_tipTitle = title;
		_tipText = text;
	}

}
