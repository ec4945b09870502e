/* Stand-in for com.pagesuite.flowtext.FlowTextView: a plain TextView that shows the guide text. */
package com.pagesuite.flowtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text does not flow around images or child views here as it does in the library.
 */
public class FlowTextView extends TextView {
	public FlowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
