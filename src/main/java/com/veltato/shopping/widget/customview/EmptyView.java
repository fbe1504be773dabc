/*
 * Shows one placeholder state inside a LinearLayout: a loading spinner, a no-data image and text,
 * a network-error image and text, or nothing at all. setErrorType switches between these by
 * integer code, using the images and texts stored by the setters, so those setters must be called
 * before setErrorType to take effect. Taps on the whole view or on the image go to the single
 * listener set through setOnLayoutClickListener. The setVisibility override sets errorType to 4
 * whenever the view becomes GONE.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltato.shopping.R;

/**
 * Desc: 错误码空页面
 */
public class EmptyView extends LinearLayout implements View.OnClickListener {
    private ProgressBar progressBar;
    private ImageView errorImage;
    private TextView errorText;
    private OnClickListener layoutClickListener;
    /**
     * setVisibility(GONE) also forces this to 4, so it follows the view being hidden directly from
     * outside.
     */
    private int errorType = 1;//1加载中 2没有数据 3网络错误 4：消失
    /**
     * A value of -1 means no custom image was set, and setErrorType then falls back to
     * R.drawable.net_work_error.
     */
    private int noDataImageRes = -1;
    private int errorImageRes = -1;
    private String noDataContent;
    private String errorContent;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated without a parent and added as a child only after its children are wired up.
        View vEmpty = LayoutInflater.from(this.getContext()).inflate(R.layout.view_empty, null);
        progressBar = (ProgressBar) vEmpty.findViewById(R.id.animProgress);
        errorImage = (ImageView) vEmpty.findViewById(R.id.img_error_layout);
        errorText = (TextView) vEmpty.findViewById(R.id.tv_error_layout);
        // super(context, attrs) has already applied any XML visibility, so a view declared GONE
        // starts in state 4 and any other view starts as loading.
        if (this.getVisibility() == View.GONE) {
            setErrorType(4);
        } else {
            setErrorType(1);
        }
        this.setOnClickListener(this);
        // A tap on the image passes the image view as v, while a tap elsewhere passes the
        // EmptyView itself.
        errorImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != layoutClickListener) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        this.addView(vEmpty);
    }

    /**
     * 设置点击整个布局或错误图片时的响应事件
     */
    public void setOnLayoutClickListener(OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (null != layoutClickListener) {
            layoutClickListener.onClick(v);
        }
    }

    /**
     * Only stored; the image appears on the next setErrorType(3).
     */
    public void setErrorImag(int imgResource) {
        errorImageRes = imgResource;
    }

    /**
     * Only stored; the image appears on the next setErrorType(2).
     */
    public void setNoDataImag(int imgResource) {
        noDataImageRes = imgResource;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
    }

    public void setErrorType(int type) {
        // An unknown code leaves the view visible with its children unchanged, although errorType
        // still records that code.
        this.setVisibility(VISIBLE);
        errorType = type;
        switch (type) {
            case 4:
                setVisibility(GONE);
                break;
            case 2:
                progressBar.setVisibility(View.GONE);

                errorImage.setImageResource((this.noDataImageRes == -1 ? R.drawable.net_work_error : this.noDataImageRes));
                errorImage.setVisibility(View.VISIBLE);

                errorText.setText((noDataContent == null ? "点击屏幕，重新加载" : noDataContent));
                errorText.setVisibility(View.VISIBLE);

                setVisibility(View.VISIBLE);
                break;
            case 3:
                progressBar.setVisibility(View.GONE);

                errorImage.setImageResource((this.errorImageRes == -1 ? R.drawable.net_work_error : this.errorImageRes));
                errorImage.setVisibility(View.VISIBLE);

                errorText.setText((errorContent == null ? "啊…好像网络不太好额" : errorContent));
                errorText.setVisibility(View.VISIBLE);

                setVisibility(View.VISIBLE);
                break;
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            errorType = 4;
        }
        super.setVisibility(visibility);
    }
}
