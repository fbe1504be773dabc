package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.RoundImageHelper;

/**
 * An ImageView drawn with round corners, as a circle and with a border, as its RImageView
 * attributes say. RoundImageHelper reads the attributes and does the drawing.
 */
public class RImageView extends AppCompatImageView {

    private final RoundImageHelper helper;

    public RImageView(Context context) {
        this(context, null);
    }

    public RImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new RoundImageHelper(context, this, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The helper masks the drawable to the view's size, so a view not yet laid out draws as a
        // plain ImageView.
        if (helper == null || helper.isRectangular() || getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
        } else {
            helper.draw(canvas);
        }
    }
}
