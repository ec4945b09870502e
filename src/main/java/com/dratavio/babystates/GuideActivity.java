/*
 * Shows one guide, chosen by the guideID extra of the starting intent: its title, flowing text,
 * thumbnail image and up to five HTML links. onCreate creates the content data handler before
 * setupViewContent loads the guide, and that order is required. When the guide names a video file,
 * tapping the thumbnail starts VideoPlayerActivity with an android.resource URI for that raw
 * resource.
 */
package com.dratavio.babystates;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.pagesuite.flowtext.FlowTextView;
import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.Guide;

public class GuideActivity extends SherlockFragmentActivity implements View.OnClickListener {
	
	private AppContentDataHandler _appContentDataHandler;
	private Guide _guide;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Shows the Up arrow, which onOptionsItemSelected handles by finishing this activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		set_appContentDataHandler(new AppContentDataHandler(this));
		
		setupViewContent();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
	    switch (item.getItemId()) {
	        // Up closes this screen and returns to whichever activity started it; other items go
	        // to the superclass.
	        case android.R.id.home:
	        	finish();
	            break;
	        default:
	        	returnValue = super.onOptionsItemSelected(item);
	    }
	    
	    return returnValue;
	}	

	public void setupViewContent(){
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The caller must pass a positive guideID: getInt yields 0 when the key is absent, which
		// skips the lookup and leaves _guide null for the reads below.
		int guideID = extras.getInt("guideID");
		if (guideID > 0) {
			_guide = _appContentDataHandler.getGuide(guideID);
		}

		TextView tv = (TextView)findViewById(R.id.txtTitle);
		tv.setText(_guide.getGuideTitle());
		
		FlowTextView ft = (FlowTextView)findViewById(R.id.txtContent);
		ft.setTextSize(26);
		ft.setText(_guide.get_guideText());
		ft.invalidate();
		
		// Display guide Thumbnail Image
		String imageName = "drawable/" + _guide.get_thumbnailImage();
		// The drawable is looked up by name at runtime; getIdentifier returns 0 when no drawable
		// has that name.
		int imageResource = getResources().getIdentifier(imageName, null, getPackageName());
		
		ImageView imageView = (ImageView) findViewById(R.id.guideThumbnailImage);
		imageView.setImageResource(imageResource);
		
		
		// Attribute Links
		String link1 = _guide.get_link1();
		String link2 = _guide.get_link2();
		String link3 = _guide.get_link3();
		String link4 = _guide.get_link4();
		String link5 = _guide.get_link5();
		
		TextView txtLink1 = (TextView)findViewById(R.id.txtLink1);
		TextView txtLink2 = (TextView)findViewById(R.id.txtLink2);
		TextView txtLink3 = (TextView)findViewById(R.id.txtLink3);
		TextView txtLink4 = (TextView)findViewById(R.id.txtLink4);
		TextView txtLink5 = (TextView)findViewById(R.id.txtLink5);

		configureLink(txtLink1, link1);
		configureLink(txtLink2, link2);
		configureLink(txtLink3, link3);
		configureLink(txtLink4, link4);
		configureLink(txtLink5, link5);		
		
		// Setup Button Listeners
		configureButtonListeners();
	}
	
	/**
	 * A null link hides its view with GONE, so it takes no space; a non-null link is parsed as
	 * HTML, and LinkMovementMethod makes its anchors tappable.
	 */
	private void configureLink(TextView textView, String link){
		if(link != null) {
			textView.setText(Html.fromHtml(link));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else {
			textView.setVisibility(View.GONE);
		}
	}
	
    public void configureButtonListeners() {
    	
    	boolean displayVideoPlayButton = false;        
    	
    	
    	// A null or empty video name leaves the thumbnail without a click listener.
    	if (_guide.get_videoFile() != null && (_guide.get_videoFile().length() > 0)) {
    		displayVideoPlayButton = true;
    	}
        

        // Tapping the thumbnail plays the guide video
        if (displayVideoPlayButton) {
        	View view = findViewById(R.id.guideThumbnailImage);
        	view.setOnClickListener(this); 
        }

    }
    
    private void playVideo(String videoFile) {
    	// The raw resource is found by name, and its numeric id forms the last path segment of the
    	// android.resource URI.
    	int id = getResources().getIdentifier(videoFile, "raw", getPackageName());
    	String fullPath    = "android.resource://" + getPackageName() + "/" + String.valueOf(id);
    	
    	Intent intent = new Intent(this, VideoPlayerActivity.class);
    	intent.putExtra("videoPath", fullPath);
    	startActivity(intent);
    }
    
	@Override
	public void onClick(View v) {
		// Only the thumbnail is registered with this listener, and only when the guide has a
		// video, so every click here plays that video.
		playVideo(_guide.get_videoFile());
		
	}

   
	
	public AppContentDataHandler get_appContentDataHandler() {
		return _appContentDataHandler;
	}


	public void set_appContentDataHandler(
			AppContentDataHandler _appContentDataHandler) {
		this._appContentDataHandler = _appContentDataHandler;
	}
	
	
}
