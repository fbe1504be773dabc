/*
 * A title bar built from the layout_toolbar layout, which is inflated once into root and added as
 * this view's only child. Its buttons, logo and text views are looked up once in the constructor
 * and changed only through the setters. setStyle switches between a white and a dark colour
 * scheme, and setStatusbarColor places the bar below a transparent system status bar.
 */
package com.veltato.shopping.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltato.shopping.R;

import unnamed.RomUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * toolbar use relativelayout
 */

public class ToolBar extends RelativeLayout {
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageButton rightItemButton;
    private ImageView logo;
    private TextView leftText;
    private TextView rightText;
    private TextView titleText;
    /**
     * The inflated layout; setStyle colours its background rather than this view's own.
     */
    private final RelativeLayout root;
    /**
     * 0 means the light scheme and any other value the dark one; setStyle records and applies it.
     */
    private int style = 0;

    public int getStyle() {
        return this.style;
    }

    public ToolBar(Context context) {
        this(context,null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated against this view so its XML layout params apply, but attached separately by
        // addView.
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_toolbar,this,false);
        this.addView(root);
        leftButton = (ImageButton) root.findViewById(R.id.ib_left);
        rightButton = (ImageButton) root.findViewById(R.id.ib_right);
        rightItemButton = (ImageButton) root.findViewById(R.id.ib_right_item);
        leftText = (TextView) root.findViewById(R.id.tv_left);
        rightText = (TextView) root.findViewById(R.id.tv_right);
        titleText = (TextView) root.findViewById(R.id.tv_title);
        logo = (ImageView) root.findViewById(R.id.iv_logo);

    }

    /**
     * Only the root background and the three text colours change; the image buttons and logo keep
     * their images. Example: setStyle(2) gives a black_22 background with white text, the same
     * result as setStyle(1).
     */
    public void setStyle(int style) {
        this.style = style;
        if (style == 0) {
            root.setBackgroundResource(R.color.white);
            titleText.setTextColor(getResources().getColor(R.color.black_22));
            leftText.setTextColor(getResources().getColor(R.color.black_22));
            rightText.setTextColor(getResources().getColor(R.color.black_22));
        } else {
            root.setBackgroundResource(R.color.black_22);
            titleText.setTextColor(getResources().getColor(R.color.white));
            leftText.setTextColor(getResources().getColor(R.color.white));
            rightText.setTextColor(getResources().getColor(R.color.white));
        }
    }


    public void setTitle(CharSequence charSequence){
        titleText.setText(charSequence);
    }
    public CharSequence getTitleText(){
        return titleText.getText();
    }

    public void setTitle(int res){
        titleText.setText(res);
    }

    public TextView getTitleView(){
        return titleText;
    }


    /**
     * Setting any left text also makes the view visible; none of the text setters hides it again.
     */
    public void setLeftText(CharSequence charSequence){
        leftText.setText(charSequence);
        leftText.setVisibility(VISIBLE);
    }
    public void setLeftText(int res){
        leftText.setText(res);
        leftText.setVisibility(VISIBLE);

    }

    public void setRightText(CharSequence charSequence){
        rightText.setText(charSequence);
        rightText.setVisibility(VISIBLE);
    }
    public void setRightText(int res){
        rightText.setText(res);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * -1 hides the button; any other value is used as a drawable resource id and shows the button.
     * The right, right item and logo image setters follow the same rule.
     */
    public void setLeftImg(int res){
        if(res != -1){
            leftButton.setImageResource(res);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(GONE);
        }

    }


    /**
     * Takes a View visibility constant, for example View.INVISIBLE to hide the button while
     * keeping its space.
     */
    public void setLeftImgVisibility(int visibility){
       leftButton.setVisibility(visibility);
    }

    /**
     * res is a colour resource id, which is resolved here; it is not a colour value.
     */
    public void setRightTextColor(int res){
        rightText.setTextColor(getResources().getColor(res));
    }

    /**
     * Listeners go to individual child views, so the image and the text on the same side need
     * separate listeners.
     */
    public void setLeftClickListener(View.OnClickListener onClickListener){
        leftButton.setOnClickListener(onClickListener);
    }
    public void setLeftTextClickListener(View.OnClickListener onClickListener){

        leftText.setOnClickListener(onClickListener);
    }

    public void setRightImg(int res){
        if(res != -1){
            rightButton.setImageResource(res);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(GONE);
        }

    }

    public void setRightClickListener(View.OnClickListener onClickListener){
        rightButton.setOnClickListener(onClickListener);
    }

    public void setRightTextClickListener(View.OnClickListener onClickListener){
        rightText.setOnClickListener(onClickListener);
    }

    public void setRightItemImg(int res){
        if(res != -1){
            rightItemButton.setImageResource(res);
            rightItemButton.setVisibility(View.VISIBLE);
        } else {
            rightItemButton.setVisibility(GONE);
        }

    }
    public void setRightItemClickListener(View.OnClickListener onClickListener){
        rightItemButton.setOnClickListener(onClickListener);
    }



    public void setLogoImg(int res){
        if(res != -1){
            logo.setImageResource(res);
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(GONE);
        }
    }
    public TextView getRightText(){
        return rightText;
    }


    /**
     * Takes the Activity whose status bar is styled; the padding is applied to this toolbar
     * itself.
     */
    public void setStatusbarColor(Activity activity) {
        // Top padding equal to the status-bar height pushes the bar's content below the
        // transparent status bar.
        setPadding(0, ImmersionBar.getStatusBarHeight(activity), 0, 0);
        ImmersionBar statusBar = ImmersionBar.with(activity).transparentStatusBar();
        // Flyme 下直接给状态栏着色，其余系统改用深色状态栏字体
        if(RomUtil.isFlyme()){
            statusBar.statusBarColor(R.color.black);
        }else {
            statusBar.statusBarDarkFont(true);
        }
        // The ImmersionBar settings chosen above only take effect once init runs.
        statusBar.init();
    }
}
