package com.dratavio.babystates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.State;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BabyStateDetailsFrag extends Fragment implements View.OnClickListener {

    //data handlers
    private AppContentDataHandler _appContentDataHandler;
    private UserDataHandler _userDataHandler;

    //common elements
    private State _state;
    public View view;
    private File _stateImageFile;//file used to store baby photo for this state on device
    private Bitmap _stateImage;
    private String _stateImageCaption; //optional photo caption used when sharing on social networks

    //image capture
    String mCurrentPhotoPath;
    /**
     * onActivityResult tells results apart by these codes, so the camera, gallery and caption
     * codes must stay distinct. CAPTURE_IMAGE_ACTIVITY is not checked there; the camera uses
     * REQUEST_TAKE_PHOTO.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    final int CAPTURE_IMAGE_ACTIVITY = 1;
    final int GALLERY_PICKER_ACTIVITY = 2;
    final int PHOTO_CAPTION_INTENT = 1111;

    //UI ========================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.view = inflater.inflate(R.layout.frag_baby_state_details, container, false);

        //init data handlers
        _appContentDataHandler = new AppContentDataHandler(getActivity());
        _userDataHandler = new UserDataHandler(getActivity());

        // The camera's file outlives a recreation of the activity while the camera app is in front.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }

        showQuickTip();

        return this.view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Must run before the title is set, because setupViewContent loads _state from the
        // arguments.
        setupViewContent();
        // Runs after setupViewContent so that it themes the buttons that were just configured.
        updateTheme();
        String title = _state.get_stateTitle() + " state";
        MainActivity ma = (MainActivity) getActivity();
        ma.setTitle(title);
        ma.setBackButtonHidden(false);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        //Prevent potential memory leaks by clearing any large bitmap objects we've used; there is
        //none when the user photo could not be decoded
        if (_stateImage != null) {
            _stateImage.recycle();
        }
        _stateImage = null;
    }

    private void showQuickTip(){
        //show quick tip if required / not been seen
        UserSettings us = _userDataHandler.getUserSettings();

        //Only display quick tip if it has not been seen before
        if(us.get_showQuickTipBabyStateDetails()) {
            String tipTitle = getString(R.string.baby_state_details_tip_title);
            String tipText = getString(R.string.baby_state_details_tip_text);
            // Replaces the [name] placeholder with the stored baby name.
            tipText = tipText.replace("[name]", _userDataHandler.getUserSettings().get_babyName()); //merge text fields
            MainActivity ma = (MainActivity) getActivity();
            ma.displayQuickTipPanel(tipTitle, tipText);

            //set not to display in future renders
            us.set_showQuickTipBabyStateDetails(false);
            _userDataHandler.updateUserSettings(us);
        }
    }


    private void showCompletionPanel(){

        //check if the completion panel should be displayed depending on user configured setting
        if(shouldShowCompletionPanel()) {
            StatesCompletePanelFrag cpFrag = new StatesCompletePanelFrag();
            //add the panel view in a new fragment so it can appear above all other frags and remove itself once complete
            FragmentManager fm = getFragmentManager();
            // The panel goes into its own frame, so it sits above the content frame without
            // replacing it.
            fm.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                    .replace(R.id.states_complete_panel_frame, cpFrag)
                    .commit();
        }
    }

    public void setupViewContent(){
        //get requested state ID from bundle passed from states list fragment
        int stateID = getArguments().getInt("stateID", 0);
        _state = _appContentDataHandler.getState(stateID);

        //setup text fields and button labels
        TextView addPhotoButtonTextView = (TextView) this.view.findViewById(R.id.babyStateDetailsAddPhotoButtonPrompt);
        TextView stateTitleTextView = (TextView) this.view.findViewById(R.id.babyStateDetilsTitle);
        TextView tipsButtonTextView = (TextView) this.view.findViewById(R.id.babyStateDetailsTipsButtonTitle);
        TextView guidesButtonTextView = (TextView) this.view.findViewById(R.id.babyStateDetailsGuidesButtonTitle);
        stateTitleTextView.setVisibility(View.GONE); //hide title for now
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HouschkaRounded-Bold.otf");
        addPhotoButtonTextView.setTypeface(font);
        stateTitleTextView.setTypeface(font);
        tipsButtonTextView.setTypeface(font);
        guidesButtonTextView.setTypeface(font);

        //set the main photo
        configureBabyStatePhoto();
        configureButtons();
    }

    private void configureBabyStatePhoto(){
        ImageView babyStateImageView = (ImageView) view.findViewById(R.id.babyStateDetailsImage);

        //get the file of the user photo for this state
        String stateImageName = "babyStateImage" + String.valueOf(_state.get_stateID()) + ".jpg";
        // This path, <external files dir>/MyBabyApp/babyStateImage<stateID>.jpg, is also built in
        // userPhotoExists and updateImageFromBitmap. All three must stay the same.
        File stateImageFile = new File(getActivity().getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator + stateImageName);
        this._stateImageFile = stateImageFile;
        // If the file exists but fails to decode, the view and _stateImage keep their previous
        // contents.
        if(stateImageFile.exists()){
            //use user image
            Bitmap userImageBitmap = BitmapFactory.decodeFile(stateImageFile.getAbsolutePath());
            if(userImageBitmap!=null) {
                babyStateImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                babyStateImageView.setPadding(0, 0, 0, 0);
                babyStateImageView.setImageBitmap(userImageBitmap);
                _stateImage = userImageBitmap;
            }
        } else {
            //use default
            stateImageName = _state.get_stateImageName(); //use placeholder image for baby state
            // Placeholder drawable names get "_large" appended before the resource lookup.
            // getIdentifier returns 0 when no drawable has that name.
            if(stateImageName.contains("placeholder")){
                stateImageName = stateImageName.concat("_large");
            }
            int stateImageNameResourceID = getResources().getIdentifier(stateImageName, "drawable", getActivity().getPackageName());
            babyStateImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            babyStateImageView.setPadding(30, 0, 30, 0);
            babyStateImageView.setImageDrawable(getResources().getDrawable(stateImageNameResourceID));
            // _stateImage holds whichever image is on screen, user photo or default.
            // postPhotoToFacebook publishes it.
            _stateImage = BitmapFactory.decodeResource(getActivity().getResources(), stateImageNameResourceID);
        }


    }

    private void configureButtons(){
        //get references to photo update buttons and hide one depending on whether photo exists or not
        View addPhotoButton = view.findViewById(R.id.babyStateDetailsAddPhotoButton);
        View updatePhotoButton = view.findViewById(R.id.babyStateDetailsUpdatePhotoButton);
        View deletePhotoButton = view.findViewById(R.id.babyStateDetailsDeletePhotoButton);
        //get references to tips and share buttons
        View tipsButton = view.findViewById(R.id.babyStateDetailsTipsButtonTitle);
        View guidesButton = view.findViewById(R.id.babyStateDetailsGuidesButtonTitle);
        View shareButton = view.findViewById(R.id.babyStateDetailsShareButtonContainer);

        // Only one of add, or update plus delete, is visible at a time, depending on whether the
        // user photo file is on disk.
        if(userPhotoExists()){
            addPhotoButton.setVisibility(View.INVISIBLE);
            updatePhotoButton.setVisibility(View.VISIBLE);
            deletePhotoButton.setVisibility(View.VISIBLE);
        } else {
            addPhotoButton.setVisibility(View.VISIBLE);
            updatePhotoButton.setVisibility(View.INVISIBLE);
            deletePhotoButton.setVisibility(View.INVISIBLE);
        }

        //set view onClickListeners to this frag class
        addPhotoButton.setOnClickListener(this);
        updatePhotoButton.setOnClickListener(this);
        deletePhotoButton.setOnClickListener(this);
        tipsButton.setOnClickListener(this);
        guidesButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private boolean userPhotoExists(){
        //check if custom user photo exists
        String stateImageName = "babyStateImage" + String.valueOf(_state.get_stateID()) + ".jpg";
        File stateImageFile = new File(getActivity().getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator + stateImageName);
        return stateImageFile.exists();
    }

    public void updateTheme(){
        MainActivity ma = (MainActivity) getActivity();
        UserDataHandler udh = ma.getUserDataHandler();
        UserSettings us = udh.getUserSettings();

        //Determine which theme to apply
        int themeID = us.get_ThemeID();
        int themeColorMainICS = 0;
        int themeColorImageICS = 0;
        int updatePhotoButtonDrawable = 0;
        int curvedDividerDrawable = 0;

        // Theme IDs other than 1, 2 and 3 leave all four values at 0.
        switch (themeID){
            case 1:
                themeColorMainICS = getResources().getColor(R.color.theme_main_blue);
                themeColorImageICS = getResources().getColor(R.color.state_card_bg_blue);
                updatePhotoButtonDrawable = R.drawable.rounded_corners_large_dark_blue;
                curvedDividerDrawable = R.drawable.curved_divider_blue;
                break;
            case 2:
                themeColorMainICS = getResources().getColor(R.color.theme_main_pink);
                themeColorImageICS = getResources().getColor(R.color.state_card_bg_pink);
                updatePhotoButtonDrawable = R.drawable.rounded_corners_large_dark_pink;
                curvedDividerDrawable = R.drawable.curved_divider_pink;
                break;
            case 3:
                themeColorMainICS = getResources().getColor(R.color.theme_main_orange);
                themeColorImageICS = getResources().getColor(R.color.state_card_bg_orange);
                updatePhotoButtonDrawable = R.drawable.rounded_corners_large_dark_orange;
                curvedDividerDrawable = R.drawable.curved_divider_orange;
                break;
        }

        //Apply theme
        RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.babyStateDetailsRootView);
        rootView.setBackgroundColor(themeColorMainICS);

        View addPhotoButton = view.findViewById(R.id.babyStateDetailsAddPhotoButton);
        addPhotoButton.setBackgroundDrawable(getResources().getDrawable(updatePhotoButtonDrawable));

        View updatePhotoButton = view.findViewById(R.id.babyStateDetailsUpdatePhotoButton);
        updatePhotoButton.setBackgroundDrawable(getResources().getDrawable(updatePhotoButtonDrawable));

        View deletePhotoButton = view.findViewById(R.id.babyStateDetailsDeletePhotoButton);
        deletePhotoButton.setBackgroundDrawable(getResources().getDrawable(updatePhotoButtonDrawable));

        View aboutButton = view.findViewById(R.id.babyStateDetailsTipsButtonTitle);
        aboutButton.setBackgroundDrawable(getResources().getDrawable(updatePhotoButtonDrawable));

        View guidesButton = view.findViewById(R.id.babyStateDetailsGuidesButtonTitle);
        guidesButton.setBackgroundDrawable(getResources().getDrawable(updatePhotoButtonDrawable));

        View shareButton = view.findViewById(R.id.babyStateDetailsShareButtonContainer);
        shareButton.setBackgroundDrawable(getResources().getDrawable(updatePhotoButtonDrawable));


        View mainImage = view.findViewById(R.id.babyStateDetailsImage);
        mainImage.setBackgroundColor(themeColorImageICS);

        ImageView curvedDivider = (ImageView) view.findViewById(R.id.babyStateCurvedDivider);
        curvedDivider.setImageDrawable(getResources().getDrawable(curvedDividerDrawable));

    }

    //Navigation + related ===============================================

    //### Helpers for launching other app components

    private void updatePhoto() {
        triggerPhotoCapture();
    }

    private void deletePhoto() {
        if(this._stateImageFile!=null) {
            if (this._stateImageFile.exists()) {
                // delete() reports failure only through its return value, which is logged here.
                if (!this._stateImageFile.delete()) {
                    Log.d("DELETE_STATE_IMAGE", "State image could not be deleted");
                }
                //force views to refresh to revert back to default image and update button states
                configureBabyStatePhoto();
                configureButtons();
            }
        }
    }

    private void promptDeletePhoto() {
        //confirm deletion with the user
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.delete_photo_prompt_title);
        alertDialogBuilder.setMessage(R.string.delete_photo_prompt_text);
        alertDialogBuilder.setPositiveButton(R.string.delete_photo_prompt_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                deletePhoto();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.delete_photo_prompt_negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                //do nothing
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


    private void launchTips() {
        //prepare the args for the next frag
        Bundle args = new Bundle();
        args.putInt("stateID", _state.get_stateID());

        //now launch frag
        BabyStateTipsFrag frag = new BabyStateTipsFrag();
        frag.setArguments(args);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(R.id.content_frame, frag)
                .addToBackStack("state_tips_frag")
                .commit();
    }

    private void launchGuides() {
        //prepare the args for the next frag
        Bundle args = new Bundle();
        args.putInt("stateID", _state.get_stateID());
        //apply category now - set to all categories
        args.putInt("categoryID", 0);

        //now launch frag
        GuidesListFrag frag = new GuidesListFrag();
        frag.setArguments(args);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(R.id.content_frame, frag)
                .addToBackStack("guides_list_frag")
                .commit();
    }

    private void shareOnFacebook() {
        // With no active network, only an alert is shown and no caption panel opens.
        if(isOnline()) {
            //get default caption text and merge with name/gender
            String captionText = getResources().getString(R.string.fb_caption_panel_default);
            captionText = captionText.replace("[name]", _userDataHandler.getUserSettings().get_babyName());
            String genderString = "her";
            // Only "M", in any case, gives "his". Every other value, including empty, gives "her".
            if(_userDataHandler.getUserSettings().get_babyGender().equalsIgnoreCase("M")){
                genderString = "his";
            }
            captionText = captionText.replace("[gender]", genderString);
            captionText = captionText.replace("[state]", _state.get_stateTitle());

            //prompt the user with a panel to allow entry of an optional photo caption off the back of taking their photo
            FragmentManager fm = getActivity().getSupportFragmentManager();
            PhotoCaptionPanelFrag photoCaptionFrag = new PhotoCaptionPanelFrag();
            photoCaptionFrag.setDefaultCaptionText(captionText);
            //set target to get the caption result after it has been closed
            photoCaptionFrag.setTargetFragment(this, PHOTO_CAPTION_INTENT);
            //launch
            fm.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                    .replace(R.id.states_complete_panel_frame, photoCaptionFrag)
                    .commit();
        } else {
            //no connection available, notify to reconnect
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(R.string.no_connection_alert_title);
            alertDialogBuilder.setMessage(R.string.fb_no_connection_alert);
            alertDialogBuilder.setPositiveButton(R.string.no_connection_alert_positive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1){
                    //do nothing
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    private void postPhotoToFacebook(){
        //initiate new post to Facebook, with the photo caption if there is one
        MainActivity main = (MainActivity) getActivity();
        main.get_facebookPostingManager().publishPhoto(_stateImage, _stateImageCaption);
    }

    //Check for any active connection.
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network.
        return netInfo != null && netInfo.isConnected();
    }


    @Override
    public void onClick(View view) {
        //event handler for button and detail item clicks (view.OnClick)
        switch (view.getId()) {
            case R.id.babyStateDetailsAddPhotoButton:
                // Add and update both open the same camera-or-gallery choice.
                updatePhoto();
                break;
            case R.id.babyStateDetailsUpdatePhotoButton:
                updatePhoto();
                break;
            case R.id.babyStateDetailsDeletePhotoButton:
                promptDeletePhoto();
                break;
            case R.id.babyStateDetailsTipsButtonTitle:
                launchTips();
                break;
            case R.id.babyStateDetailsGuidesButtonTitle:
                launchGuides();
                break;
            case R.id.babyStateDetailsShareButtonContainer:
                shareOnFacebook();
                break;
            default:
                break;
        }
    }

    public void triggerPhotoCapture(){
        //prompt user from and options of gallery or capture
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button is labelled camera and the positive button is labelled
                // gallery. Swapping the labels in setPositiveButton or setNegativeButton means
                // swapping these cases too.
                switch (which){
                    case DialogInterface.BUTTON_NEGATIVE:
                        //from camera
                        dispatchTakePictureIntent();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        //from gallery
                        Intent getPictureIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The picked image comes back through onActivityResult with
                        // GALLERY_PICKER_ACTIVITY.
                        startActivityForResult(getPictureIntent, GALLERY_PICKER_ACTIVITY);
                        break;
                }
            }
        };

        AlertDialog.Builder photoUpdateAlertBuilder = new AlertDialog.Builder(getActivity());
        photoUpdateAlertBuilder.setMessage(R.string.update_photo_prompt).setPositiveButton(R.string.update_photo_gallery, dialogClickListener)
                .setNegativeButton(R.string.update_photo_camera, dialogClickListener).show();

    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "tmp_baby_state_image";
        File storageDir = Environment.getExternalStorageDirectory();
        // createTempFile inserts generated characters between the prefix and ".jpg", so each
        // capture gets a new file in the external storage root.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for decoding the captured photo later
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(getActivity(), R.string.camera_file_error, Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // With EXTRA_OUTPUT set, the camera app writes the full-size photo to this file.
                // useCameraPhoto therefore reads mCurrentPhotoPath rather than the result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    private void handleGalleryImage(Intent data) {
        //resolve the file path of the selected image
        Uri selectedImage = data.getData();
        // The MediaStore DATA column is read to get a file path, which ExifInterface below needs.
        // A provider may give no cursor or no path (a cloud image); the image is then read
        // through its content Uri and used unrotated.
        String picturePath = ScalingUtilities.pickedImagePath(getActivity().getContentResolver(), selectedImage);

        //picturePath contains the path of selected Image; it is decoded no larger than the view
        ImageView imageView = (ImageView) view.findViewById(R.id.babyStateDetailsImage);
        Bitmap bitmap = ScalingUtilities.decodeSampledBitmap(getActivity().getContentResolver(),
                picturePath != null ? Uri.fromFile(new File(picturePath)) : selectedImage, imageView.getWidth(), imageView.getHeight());
        if (bitmap == null) {
            return;
        }
        // The normal orientation is kept if the EXIF data cannot be read, so the photo is then used
        // unrotated.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        if (picturePath != null) {
            try {
                ExifInterface exif = new ExifInterface(picturePath);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        updateImageFromBitmap(bitmap, orientation); //apply new photo
        bitmap.recycle();
    }

    private void useCameraPhoto(){
        //to prevent OOM exceptions, we need to decode a reduced size bitmap file based on screen size
        // Get the dimensions of the View
        ImageView imageView = (ImageView) view.findViewById(R.id.babyStateDetailsImage);
        // The view must already be laid out, which onActivityResult waits for. Its width and height
        // are used as divisors in the scale factor below.
        int targetW = imageView.getWidth();
        int targetH = imageView.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        //load the photo and apply to main image using orientation detection
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera's full-size file in shared storage is not needed once decoded.
        new File(mCurrentPhotoPath).delete();

        updateImageFromBitmap(bitmap, orientation);
        bitmap.recycle();
    }

    public Bitmap loadBitmapFromView(View v) {
        // The view's current size is used. Bitmap.createBitmap rejects a width or height of 0.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }

    private void updateImageFromBitmap(Bitmap bitmap, int orientation){
        //rotate photo to correct orientation
        int rotationAmountInDegrees = getImageRotation(orientation);

        Matrix matrix = new Matrix();
        if (rotationAmountInDegrees != 0f) {
            matrix.preRotate(rotationAmountInDegrees);
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ImageView imageView = (ImageView) view.findViewById(R.id.babyStateDetailsImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setDrawingCacheEnabled(true);
        imageView.setImageBitmap(bitmap);

        //render the image view into a bitmap
        Bitmap drawingCacheBitmap = loadBitmapFromView(imageView);


        //write new bitmap to external storage so it can be re-used later
        File root = new File(getActivity().getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator);
        // Creates the MyBabyApp folder on first save. mkdirs returns false if the folder already
        // exists.
        root.mkdirs();
        String stateImageName = "babyStateImage" + String.valueOf(_state.get_stateID()) + ".jpg";
        File stateImageFile = new File(root, stateImageName);
        try {
            stateImageFile.createNewFile();
            FileOutputStream ostream = new FileOutputStream(stateImageFile);
            // Quality 100 is the least compression JPEG allows. An existing photo for this state
            // is overwritten.
            drawingCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
            stateImageFile.delete();
        }


        //now reset the state image view to display new image and hide/show right buttons
        configureBabyStatePhoto();
        configureButtons();

        // A photo that could not be saved does not complete the state.
        if (!stateImageFile.exists()) {
            return;
        }

        //check if all states complete
        if(!checkAllStatesComplete()) {
            markStateComplete();
            if(checkAllStatesComplete()) {
                showCompletionPanel();
            }
        } else {
            //show with reuse option
            showCompletionPanel();
        }

    }

    private int getImageRotation(int orientation){
        int rotationAmountInDegrees = 0;
        // Maps the EXIF orientation tag to a clockwise rotation. Only the three pure rotations
        // rotate. Every other value, including the mirrored orientations and normal, gives 0.
        switch(orientation){
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAmountInDegrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAmountInDegrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAmountInDegrees = 270;
                break;
        }
        return rotationAmountInDegrees;
    }

    //Completion panel prompt
    private boolean shouldShowCompletionPanel(){
        boolean shouldShow = false;

        SharedPreferences mPrefs = getActivity().getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE);
        // The panel shows by default. It stays hidden only once DONT_SHOW_COMPLETE_PANEL is stored
        // as true.
        if(!mPrefs.getBoolean("DONT_SHOW_COMPLETE_PANEL", false)){
            shouldShow = true;
        }
        return shouldShow;
    }

    private void markStateComplete(){
        //set current state as complete in shared prefs
        SharedPreferences mPrefs = getActivity().getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        // The key must match the "STATE_<id>" pattern read by checkAllStatesComplete.
        prefsEditor.putBoolean("STATE_" + _state.get_stateID(), true);
        prefsEditor.commit();
    }

    private boolean checkAllStatesComplete(){
        //check each state in table and check it it has been marked as viewed in shared prefs
        for (int stateID = 1; stateID <= this._appContentDataHandler.getStatesCount(); stateID++) {
            SharedPreferences mPrefs = getActivity().getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE);
            boolean hasBeenCompleted = mPrefs.getBoolean("STATE_" + stateID, false);
            if (!hasBeenCompleted) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // The camera branch runs only on RESULT_OK. A cancelled capture leaves the current image
        // as it is. A photo is handled once the view is laid out and the state loaded, which
        // after a recreation of the activity is later than the result.
        if(requestCode==REQUEST_TAKE_PHOTO && resultCode==Activity.RESULT_OK) {
            //update image
            view.post(new Runnable() {
                public void run() {
                    useCameraPhoto();
                }
            });
        } else if (requestCode==GALLERY_PICKER_ACTIVITY && resultCode==Activity.RESULT_OK){
            view.post(new Runnable() {
                public void run() {
                    handleGalleryImage(data);
                }
            });
        } else if (requestCode==PHOTO_CAPTION_INTENT){
            //retrieve caption from intent extras and trigger post to Facebook
            this._stateImageCaption = data.getStringExtra("caption_text");
            postPhotoToFacebook();
        }
    }

}
