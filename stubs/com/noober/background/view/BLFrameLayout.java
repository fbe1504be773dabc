// Stand-in for noober BackgroundLibrary's BLFrameLayout (com.noober.background, jcenter only, not served
// here): a plain FrameLayout; it reads no bl_* attributes, so its background comes from
// android:background as for any view.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

public class BLFrameLayout extends FrameLayout {

    public BLFrameLayout(Context context) {
        super(context);
    }

    public BLFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
