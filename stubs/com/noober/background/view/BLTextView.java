// Stand-in for noober BackgroundLibrary's BLTextView (com.noober.background, jcenter only, not served
// here): a plain TextView; it reads no bl_* attributes, so its background comes from
// android:background as for any view.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

public class BLTextView extends TextView {

    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
