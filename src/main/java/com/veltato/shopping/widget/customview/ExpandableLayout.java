package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LogUtils;

/**
 * Desc: 可以变化的view
 */
public class ExpandableLayout extends LinearLayout {

    private TextView title;
    private CustomRecyclerView content;
    private boolean expanded;
    private Animation expandAnimation;
    private Animation collapseAnimation;
    private Context context;
    int contentHeight = 0;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // UNSPECIFIED (size 0) lets the content report its full natural height whatever its
        // current 0 or animated height is. That value becomes the expand and collapse target.
        content.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        contentHeight = content.getMeasuredHeight();

        title.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Requires this child order from XML: a TextView first and a CustomRecyclerView second, or
        // the casts throw. onMeasure relies on both being set, so the layout only works when
        // inflated.
        title = (TextView) this.getChildAt(0);
        content = (CustomRecyclerView) this.getChildAt(1);
        title.setOnClickListener(new ToggleClickListener());
        content.setOnClickListener(new ToggleClickListener());

        LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
        // Content starts at height 0, so the layout begins collapsed, matching expanded being
        // false.
        layoutParams.height = 0;


        content.setLayoutParams(layoutParams);

    }

    public void collapse() {
        expanded = false;

        // The animations are rebuilt whenever contentHeight differs from the height they were
        // built with, so they follow changes in content size.
        if (collapseAnimation == null
                || ((HeightAnimation) collapseAnimation).targetHeight != contentHeight) {
            collapseAnimation = new HeightAnimation(content
                    , contentHeight, false);
            collapseAnimation.setDuration(1200);
        }
        // Started on this layout, but it only drives the content's height, over 1200 ms.
        this.startAnimation(collapseAnimation);

    }

    public void expand() {
        // Reset to 0 so expansion always grows from nothing, even after a collapse was cut short.
        content.getLayoutParams().height = 0;
        if (expandAnimation == null
                || ((HeightAnimation) expandAnimation).targetHeight != contentHeight) {
            expandAnimation = new HeightAnimation(content,
                    contentHeight, true);
            expandAnimation.setDuration(1200);
        }
        this.startAnimation(expandAnimation);
        expanded = true;
    }


    class HeightAnimation extends Animation {
        private View target;
        private int targetHeight;
        private boolean expanding;

        public HeightAnimation(View v, int targetHeight, boolean expanding) {
            target = v;
            this.targetHeight = targetHeight;
            this.expanding = expanding;

        }

        /**
         * @param interpolatedTime progress of the animation, from 0 to 1
         * @param t                The Transformation object to fill in with the current
         *                         transformation.
         */

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if (expanding) {
                // Example: targetHeight 600 at interpolatedTime 0.25 gives 150 when expanding and
                // 450 when collapsing. The int cast truncates.
                newHeight = (int) (targetHeight * interpolatedTime);

            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));


            }
            LogUtils.logDebug(newHeight + "我了个去");
            target.getLayoutParams().height = newHeight;
            // A changed height only applies on the next layout pass, which also runs onMeasure
            // again.
            target.requestLayout();

        }

        /**
         * Use this to perform one-time initialization of values that may be affected by the
         * animation properties set on this. The width/height/parentWidth/parentHeight here may
         * not match the width/height/parentWidth/parentHeight of the object being animated,
         * therefore the values returned from the object being animated may be different than
         * the ones provided here.  Although in most cases fillBefore should be set to true when an
         * animation is used to apply the initial state of the transformation of an object (prior to
         * actually running the animation, the default implementation of this method sets fillEnabled
         * and fillBefore to true, indicating that the values from the Transformation properties
         * should be applied by default. This is useful for subclasses where the
         * infrastructure that actually applies the transformation objects (see
         * ViewGroup.drawChild(android.graphics.Canvas, android.view.View, long)) is tied to the duration returned from
         * {@link #getDuration()}, which in most cases is 0 because there is no duration. In cases
         * where the start time of the animation is variable or the animation is also performing some
         * action on the object, it should set fillEnabled and fillBefore to false in the constructor.
         *
         * @param width            Width of the object being animated
         * @param height           Height of the object being animated
         * @param parentWidth      Width of the animated object's parent
         * @param parentHeight     Height of the animated object's parent
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Indicates whether this animation needs to be notified when the computation of the object bounds
         * starts and ends.
         *
         * @return true if the animation needs to be notified of start and end computation events
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }


    class ToggleClickListener implements View.OnClickListener {
        private ToggleClickListener() {}

        @Override
        public final void onClick(View v) {
            // Cancels any running animation before toggling. The direction follows expanded, which
            // both expand and collapse change when the animation starts, not when it ends.
            ExpandableLayout.this.clearAnimation();
            if (!expanded) {
                expand();
            } else {
                collapse();
            }

        }
    }



}
