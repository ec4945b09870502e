package com.dratavio.babystates;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.Guide;
import com.dratavio.babystates.data.GuideCategory;
import com.dratavio.babystates.data.State;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import java.util.List;

/**
 * Lists the guides of one category. When opened for a state, that state's guide is shown in a
 * separate section above the list and taken out of the list itself.
 */
public class GuidesListFrag extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public View view;

    private String _title;

    private GuideCategory _category;
    private State        _state;

     List<Guide> guideItems;
     Guide       _guideForSelectedState;
    private AppContentDataHandler _appContentDataHandler;
    private UserDataHandler       _userDataHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_guide_list,  container, false);

        // Both handlers must exist before setupViewContent, which reads guides and states through
        // _appContentDataHandler.
        _appContentDataHandler = new AppContentDataHandler(getActivity());
        _userDataHandler       = new UserDataHandler(getActivity());

        setupViewContent();
        showQuickTip();

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so a theme chosen elsewhere is applied on return; the title and
        // back button are reapplied for the same reason.
        updateTheme();

        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setTitle(_title);
        mainActivity.setBackButtonHidden(false);
    }

    private void showQuickTip() {

        UserSettings userSettings = _userDataHandler.getUserSettings();

        if (userSettings.get_showQuickTipGuideList()) {

            String tipTitle = getString(R.string.guide_list_tip_title);
            String tipText  = getString(R.string.guide_list_tip_text);

            ((MainActivity) getActivity()).displayQuickTipPanel(tipTitle, tipText);

            // only show once - update user settings to reflect this
            userSettings.set_showQuickTipGuideList(false);
            _userDataHandler.updateUserSettings(userSettings);
        }
    }

    private void setupViewContent() {

        Bundle bundle = getArguments();
        // The arguments must carry a positive stateID or a positive categoryID; with neither,
        // _category is never set.
        int stateID = bundle.getInt("stateID", 0);
        int categoryID = bundle.getInt("categoryID");

        // if categoryID is > 0, then just display the list of guides
        if (categoryID > 0) {
            _category = _appContentDataHandler.getGuideCategory(categoryID);
        }

        // if stateID > 0, then display the guide list AND a button to view the guide for the selected state
        if (stateID > 0) {
            // When both IDs are given, the state's category replaces the one looked up from
            // categoryID.
            _state = _appContentDataHandler.getState(stateID);

            //retrieve the guide category from the state object so we have it for later use
            categoryID = _state.get_guideCategoryID();
            _category = _appContentDataHandler.getGuideCategory(categoryID);
        }

        // set the title
        if (stateID > 0) {
            _title = "Baby State Guides";
        }
        else {
            _title = _category.get_categoryDescription();
        }

        guideItems = _appContentDataHandler.getGuidesForCategory(_category);

        // show/hide the featured Guide for the selected State
        View selectedStateItem = view.findViewById(R.id.guide_list_selected_state_section);
        // setupSelectedStateItem must run before setupListView, because it reads the state's guide
        // from guideItems before setupListView removes that entry.
        if (stateID > 0)
        {
            selectedStateItem.setVisibility(View.VISIBLE);
            setupSelectedStateItem();
        }
        else {
            selectedStateItem.setVisibility(View.GONE);
        }


        setupListView();
        configureButtonListeners();
    }

    public void configureButtonListeners() {
    }

    public void setupListView() {

        if (_state != null) {
            int selectedStateId = _state.get_stateID();
            // The state's ID is used directly as an index into guideItems. After the removal,
            // later entries shift down by one, and both the adapter and onItemClick positions
            // refer to this shortened list.
            _guideForSelectedState = guideItems.get(selectedStateId);
            guideItems.remove(selectedStateId);
        }

        GuideListAdapter adapter = new GuideListAdapter(getActivity(), R.layout.list_item_guides, guideItems);
        ListView guidesList = (ListView)view.findViewById(R.id.guidesListView);
        // A transparent cache hint keeps scrolling from painting over the background colour set in
        // updateTheme.
        guidesList.setCacheColorHint(Color.TRANSPARENT);
        guidesList.setAdapter(adapter);
        guidesList.setOnItemClickListener(this);
    }

    private void setupSelectedStateItem() {
        View selectedStateItem = view.findViewById(R.id.guide_list_selected_state_section);
        selectedStateItem.setOnClickListener(this);

        Guide guideItem = guideItems.get(_state.get_stateID());

        // The thumbnail name is resolved at runtime as a drawable in this package; the
        // "drawable/name" form carries the type, so the type argument is null.
        String uri = "drawable/" + guideItem.get_thumbnailImage();
        int imageResource = getResources().getIdentifier(uri, null, MyApp.getContext().getPackageName());

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HouschkaRounded-Bold.otf");

        TextView moreGuidesLabel = (TextView)view.findViewById(R.id.guide_list_more_guides_label);
        moreGuidesLabel.setTypeface(font);

        TextView selectedStateItemLabel = (TextView)view.findViewById(R.id.guide_list_selected_item_title);
        selectedStateItemLabel.setText(guideItem.getGuideTitle());
        selectedStateItemLabel.setTypeface(font);

        ImageView selectedStateItemThumbnail = (ImageView)view.findViewById(R.id.guide_list_selected_item_thumbnail_image);
        selectedStateItemThumbnail.setImageResource(imageResource);
    }

    public void updateTheme() {

        UserDataHandler userDataHandler = ((MainActivity) getActivity()).getUserDataHandler();
        UserSettings userSettings = userDataHandler.getUserSettings();
        int themeID = userSettings.get_ThemeID();

        // Theme IDs other than 1 to 3 leave this at 0, which as a colour is fully transparent.
        int themeColorMainID = 0;

        switch (themeID) {
            case 1: themeColorMainID = getResources().getColor(R.color.theme_main_blue);
                break;

            case 2: themeColorMainID = getResources().getColor(R.color.theme_main_pink);
                break;

            case 3: themeColorMainID = getResources().getColor(R.color.theme_main_orange);
                break;
        }

        LinearLayout rootView = (LinearLayout)view.findViewById(R.id.guidesListRootView);
        rootView.setBackgroundColor(themeColorMainID);

    }

    /**
     * Using the index of the selected item, retrieve the corresponding guide and show it (either as html or in a video player)
     * @param guideListIndex index of the selected item in the guide list
     * @param forceSelectedState true to show the guide for the selected state instead
     */
    private void launchGuide(int guideListIndex, boolean forceSelectedState) {

        // While offline nothing is launched; only the dialog is shown.
        if (isOnline()) {

            Guide selectedGuide;

            if (forceSelectedState) {
                // if the button at the top is clicked, using the _guideForSelectedState, otherwise get the 'regular' guide based on its index in the ListView
                selectedGuide = _guideForSelectedState;
            }
            else {
                selectedGuide = guideItems.get(guideListIndex);
            }

            // if the guide has a video associated with it, launch the video
            String videoFilename = selectedGuide.get_videoFile();
            // Both a null and an empty filename fall through to the HTML guide.
            if (videoFilename != null && videoFilename.length() != 0) {
                launchGuideVideo(videoFilename);
            }
            else {
                Intent intent = new Intent (getActivity(), GuideActivity.class);
                intent.putExtra("guideID",selectedGuide.get_guideID());
                // In state mode this is the state's category, not the one passed in the arguments.
                intent.putExtra("categoryName", _category.get_categoryDescription());
                startActivity(intent);
            }
        }
        else{
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle(R.string.no_connection_alert_title);
            alertDialogBuilder.setMessage(R.string.guides_no_connection_alert);
            // The listener does no work; AlertDialog dismisses itself when a button is pressed.
            alertDialogBuilder
                    .setPositiveButton(R.string.no_connection_alert_positive,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            // close the dialog box
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    /**
     * Using the video path provided, start an intent to load the VideoPlayerActivity (which in turn will play the corresponding video file)
     * @param videoFilename path of the video to play
     */
    private void launchGuideVideo(String videoFilename) {

        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("videoPath", videoFilename);
        startActivity(intent);
    }

    /**
     * Check whether the device has a network connection
     * @return true if a network connection is available
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, hence the null
        // check.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    // click handler for list items
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        launchGuide(position, false);
    }

    // click handler for the featured state guide
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.guide_list_selected_state_section:
                // The index is ignored when forceSelectedState is true; the guide stored by
                // setupListView is launched instead.
                launchGuide(_state.get_guideCategoryID(), true);
                break;

        }
    }
}
