// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (jcenter/JitPack only, not served
// here): a popup body that, once attached to a window, inflates the subclass's layout
// (getImplLayoutId()) centred in itself.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends FrameLayout {

    private View implView;

    public CenterPopupView(Context context) {
        super(context);
    }

    /** The layout shown in the popup; 0 shows nothing. */
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (implView == null && getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams lp = new LayoutParams(implView.getLayoutParams());
            lp.gravity = Gravity.CENTER;
            addView(implView, lp);
        }
    }
}
