/*
 * Builds the intro screen. It inflates the layout, sets the activity title, and renders the intro
 * text from an HTML string resource. It also makes a tap on the video thumbnail open
 * VideoPlayerActivity with a URI pointing at a bundled raw clip.
 */
package com.dratavio.babystates;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class IntroFrag extends Fragment implements View.OnClickListener {

    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_intro,  container, false);

        // This must run after view is assigned, because it finds the thumbnail through that field.
        configureButtonListeners();

        String title = view.getResources().getString(R.string.intro_title);
        ((MainActivity)getActivity()).setTitle(title);

        //set the intro text from its html string resource
        TextView introText = (TextView)view.findViewById(R.id.intro_video_text);
        String text1 = getActivity().getResources().getString(R.string.intro_text1);
        introText.setText(Html.fromHtml(text1));

        return view;
    }

    // register the click handler for the intro video thumbnail
    private void configureButtonListeners() {
        ImageButton thumbnailView = (ImageButton)view.findViewById(R.id.intro_video_thumbnail);
        thumbnailView.setOnClickListener(this);
    }

    private void launchIntroVideo() {
        final int videoResourceID = R.raw.homepage_introduction_to_the_app;

        String videoPath = "android.resource://" + getActivity().getPackageName() + "/" + String.valueOf(videoResourceID);

        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the thumbnail's ID is handled, so clicks from any other view do nothing.
        switch(v.getId()) {
            case R.id.intro_video_thumbnail:
                this.launchIntroVideo();
                break;

        }
    }
}
