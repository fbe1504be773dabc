/*
 * Draws a discount figure. setText splits a value such as "8.5" into a whole part and a fraction.
 * onDraw paints the whole part large, left of center, with the fraction and the character 折
 * stacked small to its right. When showText is false, onDraw paints bitmap stretched to the view's
 * bounds instead.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CommonUtil;

public class DiscountTextView extends View {

    private Context context;

    private String mainText,suffixText;

    private Paint textPaint,bitmapPaint;

    private boolean showText = true;

    private Bitmap bitmap;

    /**
     * Passes null attrs, so both constructors share the same paint setup.
     */
    public DiscountTextView(Context context) {
        this(context, null);
    }

    /**
     * This constructor stores the context and creates the paints that onDraw and sp2px use.
     */
    public DiscountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view's center is the anchor for every text offset below.
        int XP = getWidth()/2,YP = getHeight()/2;
        if(showText){
            // mainText stays null until setText receives non-empty text, so nothing is drawn
            // before then.
            if(mainText == null) return;
            textPaint.setStrokeWidth(3);
            textPaint.setTextSize(CommonUtil.sp2px(context,24));
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            canvas.drawPoint(XP,YP,textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mainText,XP-20
                    ,(YP*2 - fontMetrics.bottom - fontMetrics.top)/2, textPaint);

            textPaint.setTextSize(CommonUtil.sp2px(context,10));
            Paint.FontMetrics childFontMetric = textPaint.getFontMetrics();
            canvas.drawText(suffixText,XP+18,YP-5, textPaint);
            // Subtracting ascent + descent moves the baseline down, so 折 sits under the suffix.
            // With ascent -10 and descent 3, the baseline is YP + 12.
            canvas.drawText("折",XP+18,YP+5-(childFontMetric.ascent+childFontMetric.descent), textPaint);
        }else{
            Rect mSrcRect = new Rect(0, 0, getWidth(), getHeight());
            Rect mRect = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap,mSrcRect,mRect,bitmapPaint);
        }
    }

    /**
     * 设置文本信息
     */
    public void setText(String text){
        if(TextUtils.isEmpty(text)){
            return;
        }
        if(text.contains(".")){
            // "8.5" gives mainText "8" and suffixText "5". For "8.5.1", only the first two parts
            // are kept.
            mainText = text.split("\\.")[0];
            suffixText = text.split("\\.")[1];
        }else{
            mainText = text;
            // Text with no dot, such as "9", is drawn with a suffix of "0".
            suffixText = "0";
        }
        // invalidate schedules onDraw to repaint with the new parts.
        invalidate();
    }


}
