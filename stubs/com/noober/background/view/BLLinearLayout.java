// Stand-in for noober BackgroundLibrary's BLLinearLayout (com.noober.background, jcenter only, not served
// here): a plain LinearLayout; it reads no bl_* attributes, so its background comes from
// android:background as for any view.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

public class BLLinearLayout extends LinearLayout {

    public BLLinearLayout(Context context) {
        super(context);
    }

    public BLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
