package com.veltato.shopping.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of AlphaTabsIndicator: its text (and icon) follow the selected state.
 */
public class AlphaTabView extends AppCompatTextView {

    public AlphaTabView(Context context) {
        super(context);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabText(String text) {
        setText(text);
    }
}
