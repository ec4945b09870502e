package com.dratavio.babystates;

import android.content.Context;
import android.widget.TextView;

/**
 * A custom TextView class, a subclass of the normal TextView class.
 *
 * @see TextView
 *
 */
public class CustomTextView extends TextView {

    /**
     * A constructor which calls the superconstructor (this ensures that we inherit all the standard methods and variables associated with
     * a normal TextView)
     *
     * @param context The object of context passed to the view
     */
    public CustomTextView(Context context) { super(context); }

}
