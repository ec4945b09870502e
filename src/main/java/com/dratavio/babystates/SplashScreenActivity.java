/*
 * Splash screen that fades and slides its artwork in, then opens MainActivity either after a fixed
 * delay or as soon as the screen is tapped. onCreate applies the font, wires the tap listener and
 * starts the animations, then posts a delayed Runnable on _timerHandler. onPause removes that
 * Runnable. presentMainActivity removes it too, so a tap that arrives first does not lead to a
 * second launch when the timer fires.
 */
package com.dratavio.babystates;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class SplashScreenActivity extends Activity implements View.OnClickListener  {

	/**
	 * Delay in milliseconds before the main screen opens on its own: 5000 ms, longer than the 3000
	 * ms overlay fades.
	 */
	private static int SPLASH_TIME_OUT = 5000;
	Handler _timerHandler = new Handler();
	Runnable _timerRunnable;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		
		setContentView(R.layout.activity_splash_screen);
		
		Typeface font = Typeface.createFromAsset(MyApp.getContext().getAssets(), "HouschkaRounded-Bold.otf");
		
		TextView titleView = (TextView) findViewById(R.id.splash_text);
		titleView.setTypeface(font);
		
		configureButtonListeners();
		setInitialContentState();
		animateContent();
		
		_timerRunnable = new Runnable() {

            @Override
            public void run() {
            	presentMainActivity();
            }                   
         };
		     
		_timerHandler.postDelayed(_timerRunnable, SPLASH_TIME_OUT);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		_timerHandler.removeCallbacks(_timerRunnable);
	}
	
	private void configureButtonListeners() {
		View containerView = findViewById(R.id.splash_screen_container);
		// The whole container is the tap target, so a tap anywhere skips the wait.
		containerView.setOnClickListener(this);
		
	}
	
	/**
	 * Returns a fade from start to end alpha over duration milliseconds for the caller to attach;
	 * fill-after keeps the final opacity once it ends.
	 */
	private AlphaAnimation setViewAlpha(View view, float start, float end, int duration) {
		AlphaAnimation alpha = new AlphaAnimation(start, end);
        alpha.setDuration(duration);
        alpha.setFillAfter(true); // Tell it to persist after the animation ends
		
		return alpha;
	}
	
	/**
	 * TranslateAnimation takes fromX, toX, fromY, toY, so the parameters are reordered here. For
	 * example, the text passes fromdy 200 and tody -50: it starts 200 px below its layout spot and
	 * ends 50 px above it.
	 */
	private TranslateAnimation translateView(View view, float fromdx, float fromdy, float todx, float tody, int duration) {
		TranslateAnimation translate = new TranslateAnimation(fromdx, todx, fromdy, tody);
        translate.setDuration(duration);
        translate.setFillAfter(true); // Tell it to persist after the animation ends
		
		return translate;
	}
	
	private void setInitialContentState() {
	}
	
	private void animateContent() {
		View whiteGrad = findViewById(R.id.splash_gradient_white_overlay);
		View blackGrad = findViewById(R.id.splash_gradient_black_overlay);
		View iconImage = findViewById(R.id.splash_icon);
		View text = findViewById(R.id.splash_text);
		
		// Both gradient overlays fade in over 3 s, a second longer than the icon and the text.
		whiteGrad.setAnimation(setViewAlpha(whiteGrad, 0, 1.0f, 3000));
		blackGrad.setAnimation(setViewAlpha(blackGrad, 0, 1.0f, 3000));
		
		// Passing true makes the set share one interpolator, so the 2 s fade and the 100 px upward
		// slide run together.
		AnimationSet iconAnimation = new AnimationSet(true);
		iconAnimation.addAnimation(setViewAlpha(iconImage, 0, 1.0f, 2000));
		iconAnimation.addAnimation(translateView(iconImage, 0.0f, 100.0f, 0.0f, 0.0f, 2000));
		// Fill-after is also set on the set itself, because the set's own flag decides whether the
		// end state stays.
		iconAnimation.setFillAfter(true);
		iconImage.setAnimation(iconAnimation);
		
		AnimationSet textAnimation = new AnimationSet(true);
		textAnimation.addAnimation(setViewAlpha(text, 0, 1.0f, 2000));
		textAnimation.addAnimation(translateView(text, 0.0f, 200.0f, 0.0f, -50.0f, 2000));
		textAnimation.setFillAfter(true);
		text.setAnimation(textAnimation);

	}
	
	private void presentMainActivity() {
		
		_timerHandler.removeCallbacks(_timerRunnable);
		
		Intent intent = new Intent(this, MainActivity.class);
		// Together with finish below, these flags keep the splash screen out of the back stack, so
		// Back does not return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		finish();
	}

	@Override
	public void onClick(View v) {
		presentMainActivity();
	}

}
