/*
 * Plays a video whose location arrives as the videoPath extra of the launching intent, with
 * standard playback controls.
 */
package com.dratavio.babystates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayerActivity extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);
        setupViewContent();

	}

	public void setupViewContent(){
		Intent intent = getIntent();
		
		// The intent must carry extras holding videoPath; without them, this call or the contains
		// check below throws a NullPointerException.
		String videoPath = intent.getExtras().getString("videoPath");
		
		//play video
		VideoView videoView = (VideoView)findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		
		// remote videos are loaded by URI, local ones by file path
		if (videoPath.contains("http://")) {
	        Uri addy = Uri.parse(videoPath);
	        videoView.setVideoURI(addy);
		} else {
			videoView.setVideoPath(videoPath);
		}
        
        videoView.requestFocus();
        videoView.start();
	}

}
