/*
 * Wraps any layout given to setContentView in a shared toolbar frame. BaseActivity.onCreate makes
 * that call, which inflates activity_toolbar, places the subclass layout into its content frame,
 * captures the toolbar and then styles the status bar. The other methods pass title, text, icon
 * and click settings on to that toolbar. The style the toolbar reports picks both the status bar
 * colours and the back icon.
 */
package com.veltato.shopping.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

import unnamed.ClipboardMonitor;
import com.gyf.immersionbar.ImmersionBar;

public abstract class ToolbarActivity extends BaseActivity {


    /**
     * Assigned only in setContentView, and the toolbar methods below dereference it, so they must
     * run after the layout is set.
     */
    public ToolBar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reached from BaseActivity.onCreate with getLayoutId() before ButterKnife binds, so bound
     * fields can come from both the wrapper and the subclass layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        // The wrapper becomes the real content view; the id passed in is only inflated into it
        // below.
        super.setContentView(R.layout.activity_toolbar);

        FrameLayout contentView = (FrameLayout) findViewById(R.id.fl_content);
        toolbar = (ToolBar) findViewById(R.id.toolbar);

        // Inflating with a null parent drops the layout's own root params, so explicit
        // MATCH_PARENT params are supplied when it is added to the frame.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        contentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the toolbar is looked up, because the colours depend on its style.
        updateStatusBar();
    }

    public void setToolbarStyle(int toolbarStyle){
        toolbar.setStyle(toolbarStyle);
        // Applies the status bar again so its colours follow the new style.
        updateStatusBar();
    }

    public void updateStatusBar(){
        // Only collects settings on the builder; none of them take effect until init() at the end.
        ImmersionBar holder = ImmersionBar.with(this)
                .fitsSystemWindows(true);

        // style 0: light toolbar with dark status bar text
        if(toolbar.getStyle() == 0){
            holder.statusBarColor(R.color.white);
            holder.statusBarDarkFont(true);
        }else {
            holder.statusBarColor(R.color.black_222);
            holder.statusBarDarkFont(false);
        }
        holder.init();

    }

    /**
     * Sends the title only to the toolbar; super is not called, so the activity's own title stays
     * unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        toolbar.setTitle(titleId);
    }

    public void setLeftText(CharSequence leftStr){
        toolbar.setLeftText(leftStr);
    }

    public void setRightText(CharSequence rightStr){
        toolbar.setRightText(rightStr);
    }

    public void setLeftIcon(int leftIcon){
        toolbar.setLeftImg(leftIcon);
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener){
        toolbar.setLeftClickListener(leftClickListener);
    }

    public void setLeftTextClickListener(View.OnClickListener leftTextClickListener){
        toolbar.setLeftTextClickListener(leftTextClickListener);
    }

    public void setRightIcon(int rightIcon){
        toolbar.setRightImg(rightIcon);
    }

    public void setRightClickListener(View.OnClickListener rightClickListener){
        toolbar.setRightClickListener(rightClickListener);
    }

    public void setRightTextClickListener(View.OnClickListener rightTextClickListener){
        toolbar.setRightTextClickListener(rightTextClickListener);
    }

    public void setRightItemClickListener(View.OnClickListener rightItemClickListener){
        toolbar.setRightItemClickListener(rightItemClickListener);
    }


    /**
     * Passes empty text, so setLeftItem sets only the back icon and its listener, with the icon
     * chosen from the style at the moment of this call.
     */
    public void setTitleAndBack(String title, View.OnClickListener clickListener){
        setTitle( title);
        setLeftItem("", getBackIcon(), clickListener);
    }

    /**
     * Same as setTitleAndBack, with a listener that closes this activity.
     */
    public void setTitleAndFinish(String title){
        setTitle( title);
        setLeftItem("", getBackIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // icon -1 means no icon
    public void setLeftItem(String text, int icon,  View.OnClickListener clickListener){
        // Empty or null text skips the text half, and icon -1 skips the icon half. A half that is
        // set gets the listener, so text and icon share one listener.
        if(!TextUtils.isEmpty(text)){
            setLeftText(text);
            setLeftTextClickListener(clickListener);
        }

        // Example: setLeftItem("", -1, l) changes nothing, and setLeftItem("Back",
        // R.drawable.ic_back, l) sets both halves with l.
        if(icon != -1){
            setLeftIcon(icon);
            setLeftClickListener(clickListener);
        }
    }

    /**
     * Right-side counterpart of setLeftItem with the same rules: empty text or icon -1 leaves that
     * half untouched.
     */
    public void setRightItem(String text, int icon, View.OnClickListener clickListener) {

        if (!TextUtils.isEmpty(text)) {
            setRightText(text);
            setRightTextClickListener(clickListener);
        }

        if (icon != -1) {
            setRightIcon(icon);
            setRightClickListener(clickListener);
        }
    }

    /**
     * Follows the same split as updateStatusBar: style 0 gives ic_back and any other style gives
     * ic_back_white.
     */
    private int getBackIcon() {
        return toolbar.getStyle() == 0 ? R.drawable.ic_back : R.drawable.ic_back_white;
    }

    @Override
    public void onResume() {
        super.onResume();
        ClipboardMonitor.getInstance().checkClipboard(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
