/*
 * Draws a short label as a filled, rounded badge with centered white text, in place of the
 * characters the span covers. The constructor converts fixed dp and sp sizes to pixels, measures
 * the badge width once and builds both paints. getSize then reserves that width plus a small gap.
 * draw centers the badge vertically on the host line's font metrics and paints the text in the
 * middle of it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BadgeSpan extends ReplacementSpan {

    private Context context;
    private int color;
    private String text;

    /**
     * 整个背景宽度
     */
    private float width;

    /**
     * 背景圆角
     */
    private float cornerRadius;

    /**
     * 与右侧文字的间距
     */
    private float spacing;

    /**
     * 背景画笔
     */
    private Paint bgPaint;

    /**
     * 文字画笔
     */
    private Paint textPaint;

    /**
     * 标签最小宽度
     */
    private float minWidth;

    /**
     * 文字大小
     */
    private float textSize;

    public BadgeSpan(Context context, int bgColor, String text) {
        // With null or empty text every field keeps its default, so getSize returns 0 and draw
        // returns at its first check without touching the unset paints.
        if (TextUtils.isEmpty(text)) return;

        initValues(context, bgColor, text);

        width = measureText(text);

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(color);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initValues(Context context, int bgColor, String text) {
        this.context = context.getApplicationContext();
        this.color = bgColor;
        this.text = text;

        // minWidth is also the badge height in draw, so a one-character badge is a 13dp square.
        minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, this.context.getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, this.context.getResources().getDisplayMetrics());
    }

    private float measureText(String text) {
        // Longer text gets its measured ink width plus 4dp of padding on each side; e.g. 30px of
        // ink at density 3 gives 30 + 2 * 12 = 54px.
        if (text.length() > 1) {
            Rect targetRect = new Rect();
            Paint paint = new Paint();
            // Measured at textSize so the width fits the text that textPaint later draws.
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), targetRect);
            float textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.context.getResources().getDisplayMetrics());
            return targetRect.width() + (2 * textPadding);
        } else {
            //需要展示的是单个数字时，用默认宽度
            return minWidth;
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Reserves the badge plus the 2dp gap to the following text; fm is left untouched, so the
        // line height is not changed.
        return (int) (width + spacing);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (TextUtils.isEmpty(this.text)) return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float ascent = fm.ascent;
        float descent = fm.descent;
        // Badge top = baseline + ascent, shifted by half the difference between the line's text
        // height and the badge height; e.g. y 100, ascent -30, descent 8, minWidth 39 gives 100 +
        // (38 - 39) / 2 - 30 = 69.5, so the badge spans 69.5 to 108.5 around the line center 89.
        float marginCenter = y + ((descent - ascent - minWidth) / 2) + ascent;

        RectF rectF = new RectF(x, marginCenter, x + width, marginCenter + minWidth);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint);

        //文字高度
        Paint.FontMetrics textFm = textPaint.getFontMetrics();
        float textHeight = textFm.bottom - textFm.top;
        // Align CENTER puts the text's middle at x + width / 2; subtracting textFm.top turns the
        // top of the centered text box into a baseline.
        canvas.drawText(this.text, x + width / 2, marginCenter + (minWidth - textHeight) / 2 - textFm.top, textPaint);
    }
}
