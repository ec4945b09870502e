package com.dratavio.babystates;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * A square card showing a state's title and image. The layout variant is picked once, in the
 * constructor, from whether a custom image file exists.
 */
public class BabyStateCard extends LinearLayout implements View.OnClickListener {
    // views
    public View view;
    // custom attributes
    public int mStateTag;
    public String mStateTitle;
    public String mStateImage;
    // other stuff
    public Fragment _parentFragment;

    // ensures the image is only loaded and rounded once, on the first layout
    boolean _inCreateCycle = true;

    // CONSTRUCTOR
    public BabyStateCard(Context context, AttributeSet attrs, Fragment parentFragment, int stateTag) {
        super(context, attrs);

        //set attrs
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BabyStateCard,
                0, 0);

        try {
            mStateTag = a.getInteger(0,0);
            mStateTitle = a.getString(1);
            mStateImage = a.getString(1);

        }
        finally {
            a.recycle();
        }

        // The stateTag argument replaces any tag read from attrs.
        mStateTag = stateTag;

        _parentFragment = parentFragment;

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // customImageExists reads mStateTag and _parentFragment, so both must be set above. The
        // fragment must also be attached to an activity.
        if(customImageExists()) {
            view = li.inflate(R.layout.baby_state_card_filled, this, true);
        }
        else {
            view = li.inflate(R.layout.baby_state_card, this, true);
        }

        // if no setting for title passed through put it to a default
        if (mStateTitle == null) {
            mStateTitle = "State Title";
        }
        setStateTitle(mStateTitle);

        // if no setting for image passed through put it to a default
        if (mStateImage == null) {
            mStateImage = "baby_state_placeholder";
        }


        // set horizontal gravity
        setHorizontalGravity(Gravity.CENTER);

        // set font
        Typeface font = Typeface.createFromAsset(MyApp.getContext().getAssets(), "HouschkaRounded-Bold.otf");
        TextView stateTitleTextView = findViewById(R.id.babyStateCardTitle);
        stateTitleTextView.setTypeface(font);

        // set button listeners
        setButtonListeners();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width is used for both dimensions to keep the card square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // get the image set it and bitmap round it here - make sure only executed once (i.e. only on create)
        if(_inCreateCycle)
        {
            // use the dimensions of image to get true size
            ImageView iv = view.findViewById(R.id.babyStateCardImage);
            // The width is passed as the height too, since onMeasure keeps the card square. It
            // must be above zero, because Bitmap.createBitmap rejects zero sizes.
            updateStateImage(iv.getWidth(), iv.getWidth());
        }

        // After the first layout, setStateImage only stores the name and the image shown is not
        // reloaded.
        _inCreateCycle = false;

    }

    public void setButtonListeners() {

    }

    @Override
    public void onClick(View view) {

    }

    // property getter
    public int getStateTag() {
        return mStateTag;
    }

    // property setters
    public void setStateTag(int stateTag) {
        mStateTag = stateTag;
    }

    public void setStateTitle(String stateTitle) {
        mStateTitle = stateTitle;
        TextView babyStateTitle = (TextView) findViewById(R.id.babyStateCardTitle);
        babyStateTitle.setText(mStateTitle);
    }

    public void setStateImage(String stateImage) {
        mStateImage = stateImage;
    }

    /**
     * Looks for <external files dir>/MyBabyApp/babyStateImage<tag>.jpg, so tag 3 checks
     * babyStateImage3.jpg.
     */
    private boolean customImageExists() {
        boolean exists = false;

        // construct filename
        String imageFilename = "babyStateImage" + String.valueOf(mStateTag) + ".jpg";

        File imageFile = new File(_parentFragment.getActivity().getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator + imageFilename);
        if(imageFile.exists()) {
            exists =  true;
        }

        return exists;
    }

    /**
     * Prefers the custom file and otherwise uses the drawable named by mStateImage. Either result
     * is then rounded to dstWidth by dstHeight.
     */
    private void updateStateImage(int dstWidth, int dstHeight){

        // look up the drawable resource for the image name
        String uri = "drawable/" + mStateImage;
        int imageResource = getResources().getIdentifier(uri, null, MyApp.getContext().getPackageName());

        // get image view
        ImageView babyStateImage = (ImageView) findViewById(R.id.babyStateCardImage);

        // construct our custom filename
        String imageFilename = "babyStateImage" + String.valueOf(mStateTag) + ".jpg";

        File imageFile = new File(_parentFragment.getActivity().getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator + imageFilename);
        if(imageFile.exists()) {
            // if the file exists get get bitmap from filepath, sampled down to the card's size
            Bitmap imageBitmap = ScalingUtilities.decodeSampledBitmap(getContext().getContentResolver(), Uri.fromFile(imageFile), dstWidth, dstHeight);
            // make sure the bitmap actually decoded properly
            if(imageBitmap != null) {
                // Fills the view and crops the overflow, so photos of any aspect ratio cover the
                // square.
                babyStateImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // set the ImageView's bitmap
                babyStateImage.setImageBitmap(imageBitmap);
            }
            else{
                // revert to default image
                babyStateImage.setImageResource(imageResource);
            }

        }
        else {
            // set standard default image
            babyStateImage.setImageResource(imageResource);
        }

        // in every case round it

        Bitmap bitmapToRound = ((BitmapDrawable) babyStateImage.getDrawable()).getBitmap();
        // The cast above only works if the drawable is a BitmapDrawable, so drawables named by
        // mStateImage must be bitmaps.
        Bitmap roundedBitmap = bitmapRounder(bitmapToRound, dstWidth, dstHeight);

        babyStateImage.setImageBitmap(roundedBitmap);
    }

    /**
     * Only changes margins when the view's layout params support them; otherwise it does nothing.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.setLayoutParams(p);
            v.requestLayout();
        }
    }

    /**
     * Only IDs 1 to 3 pick drawables. Any other value leaves all three IDs at 0.
     */
    public void setupForTheme(int themeID){
        int cardShadowDrawableID=0;
        int cardContainerBackgroundDrawableID=0;
        int cardTitleBackgroundDrawable=0;

        switch(themeID){
            case 1: // blue

                cardShadowDrawableID = R.drawable.state_card_shadow_blue;
                cardContainerBackgroundDrawableID = R.drawable.state_card_bg_blue;
                cardTitleBackgroundDrawable = R.drawable.rounded_corners_large_main_blue;

                break;
            case 2: // pink

                cardShadowDrawableID = R.drawable.state_card_shadow_pink;
                cardContainerBackgroundDrawableID = R.drawable.state_card_bg_pink;
                cardTitleBackgroundDrawable = R.drawable.rounded_corners_large_main_pink;
                break;
            case 3: // orange
                cardShadowDrawableID = R.drawable.state_card_shadow_orange;
                cardContainerBackgroundDrawableID = R.drawable.state_card_bg_orange;
                cardTitleBackgroundDrawable = R.drawable.rounded_corners_large_main_orange;
                break;
        }

        // shadow
        ImageView cardShadow = (ImageView) view.findViewById(R.id.babyStateBackgroundImage);
        cardShadow.setBackgroundDrawable(getResources().getDrawable(cardShadowDrawableID));
        // background
        FrameLayout cardContainer = (FrameLayout) view.findViewById(R.id.babyStateCardContainer);
        cardContainer.setBackgroundDrawable(getResources().getDrawable(cardContainerBackgroundDrawableID));
        // title
        TextView cardTitle = (TextView) view.findViewById(R.id.babyStateCardTitle);
        cardTitle.setBackgroundDrawable(getResources().getDrawable(cardTitleBackgroundDrawable));

    }

    public void setParentFragment(Fragment frag) {
        _parentFragment = frag;
    }

    /**
     * Returns a new dstWidth by dstHeight bitmap. The source is scaled to fit, and its corners are
     * cut by a rounded mask.
     */
    public Bitmap bitmapRounder(Bitmap sourceBitmap, int dstWidth, int dstHeight){

        // this function creates a rounded rectangle mask of the destination size
        // it is then used to draw the scaled bitmap with rounded corners

        Bitmap rounder = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounder);

        // Under DST_IN only the mask's alpha counts, so this colour never appears in the output.
        int color = 0xffff0000;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);


        // convert the DP amounts to pixels dynamically
        float pixelScaleFactor = getResources().getDisplayMetrics().density;
        // The radius is 15 dp, which is 30 px at density 2.0.
        float cornerRadiusPixels = 15 * pixelScaleFactor;

        canvas.drawRoundRect(new RectF(0, 0, dstWidth, dstHeight), cornerRadiusPixels, cornerRadiusPixels, paint);

        // DST_IN keeps destination pixels only where the mask is opaque. This is why the image has
        // to be on the canvas before the mask is drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap output = Bitmap.createBitmap(dstWidth, dstHeight,
                Bitmap.Config.ARGB_8888);

        Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(sourceBitmap, dstWidth, dstHeight, ScalingUtilities.ScalingLogic.CROP);

        canvas = new Canvas(output);
        // The scaled image goes first, so the masked draw below trims its corners.
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        canvas.drawBitmap(rounder, 0, 0, paint);

        return output;
    }

}
