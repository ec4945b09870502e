/*
 * Keeps one shared holder, created on first request, for a firework frame list and a frame rate,
 * and builds frame-sequence animations from them. A caller gets the holder through getInstance,
 * then passes an ImageView to createFireworkAnim, which hands that view, the drawable id array and
 * the current FPS to FrameSequenceAnimation.
 */
package com.dratavio.babystates;

import android.widget.ImageView;

public class AnimationsContainer {
    private static AnimationsContainer mInstance;

    /**
     * Public and mutable, so a new value reaches only animations created after it is set, because
     * createFireworkAnim reads it on each call.
     */
    public int FPS = 30;
    // animation frames
    private int[]
            mFireworkAnimFrames = {
            R.drawable.completed_anim00002,
            R.drawable.completed_anim00004,
            R.drawable.completed_anim00006,
            R.drawable.completed_anim00008,
            R.drawable.completed_anim00010,
            R.drawable.completed_anim00012,
            R.drawable.completed_anim00014,
            R.drawable.completed_anim00016,
            R.drawable.completed_anim00018,
            R.drawable.completed_anim00020,
            R.drawable.completed_anim00022,
            R.drawable.completed_anim00024,
            R.drawable.completed_anim00026,
            R.drawable.completed_anim00028,
            R.drawable.completed_anim00030,
            R.drawable.completed_anim00032,
            R.drawable.completed_anim00034,
            R.drawable.completed_anim00036,
            R.drawable.completed_anim00038,
            R.drawable.completed_anim00040,
            R.drawable.completed_anim00042,
            R.drawable.completed_anim00044,
            R.drawable.completed_anim00046,
            R.drawable.completed_anim00048,
            R.drawable.completed_anim00050,
            R.drawable.completed_anim00052,
            R.drawable.completed_anim00054,
            R.drawable.completed_anim00056,
            R.drawable.completed_anim00058,
            R.drawable.completed_anim00060,
            R.drawable.completed_anim00062,
            R.drawable.completed_anim00064,
            R.drawable.completed_anim00066,
            R.drawable.completed_anim00068,
            R.drawable.completed_anim00070,
            R.drawable.completed_anim00072,
            R.drawable.completed_anim00074,
            R.drawable.completed_anim00002
    };


    /**
     * Private so that instances come only from getInstance.
     */
    private AnimationsContainer() {
    }

    public static AnimationsContainer getInstance() {
        // Created on the first call; every later call returns that same object.
        if (mInstance == null) {
            mInstance = new AnimationsContainer();
        }
        return mInstance;
    }


    public FrameSequenceAnimation createFireworkAnim(ImageView imageView) {
        // Each animation receives the same array reference: 38 ids that step through the
        // even-numbered frames and end on the first frame again.
        return new FrameSequenceAnimation(imageView, mFireworkAnimFrames, FPS, false);
    }

}
