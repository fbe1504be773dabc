/*
 * Helps an ImageView draw its image clipped to a circle or to rounded corners, with an optional
 * stroke border, and installs a state-dependent drawable on it. The constructor reads the styled
 * attributes, derives corner radii and paints, then wraps the normal, pressed and disabled
 * drawables in a StateListDrawable and sets it on the view. draw renders onto a given canvas: it
 * composites the view's current drawable through a mask bitmap, then strokes the border. Radii
 * live in two eight-value arrays, one for the mask and one for the border, and are recomputed
 * before use.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.veltato.shopping.R;

public class RoundImageHelper {

    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private Drawable disabledDrawable;
    private ImageView imageView;
    /**
     * -1 means no uniform radius, so the four per-corner values apply; any value from 0 up
     * overrides them all.
     */
    private float radius = -1;
    private float topLeftRadius = 0;
    private float topRightRadius = 0;
    private float bottomLeftRadius = 0;
    private float bottomRightRadius = 0;
    /**
     * Both arrays use Path.addRoundRect order: x and y radii for top-left, top-right, bottom-right
     * and bottom-left. insetRadii shapes the border and cornerRadii shapes the image mask.
     */
    private float[] insetRadii = new float[8];
    private float[] cornerRadii = new float[8];
    private int borderWidth = 0;
    private int borderColor = Color.BLACK;
    private boolean rectangular = true;
    private boolean circle = false;

    private final RectF contentRect = new RectF();
    private final RectF outerRect = new RectF();
    private StateListDrawable stateDrawable;

    /**
     * Rows are state sets for the StateListDrawable: pressed, focused, enabled and not enabled.
     */
    protected int [][] stateColors = new int[4][];
    private Paint bitmapPaint;
    private Paint strokePaint;

    public RoundImageHelper(Context context, ImageView target,AttributeSet attrs) {
        this.imageView = target;
        loadAttributes(context,attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Without attributes, the radii keep their field defaults.
        if (context == null || attrs ==  null) {
            // normalDrawable is still null on this path, so every state in the state list maps to
            // null.
            applyBorderState();
            initStateDrawable();
            return;
        }

        // The integer arguments below are indices into this styleable array; it is recycled once
        // every value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RImageView);
        // From API 21 the drawables are read straight from the TypedArray. Below that, the
        // resource id is read and passed to AppCompatResources.getDrawable.
        if (Build.VERSION.SDK_INT >= 21) {
            normalDrawable = a.getDrawable(8);
            pressedDrawable = a.getDrawable(9);
            disabledDrawable = a.getDrawable(10);
        } else {
            // -1 marks an absent resource; those drawables stay null and fall back to
            // normalDrawable in initStateDrawable.
            int normalId = a.getResourceId(8, -1);
            int pressedId = a.getResourceId(9, -1);
            int disabledId = a.getResourceId(10, -1);

            if (normalId != -1) {
                normalDrawable = AppCompatResources.getDrawable(context, normalId);

            }
            if (pressedId != -1) {
                pressedDrawable = AppCompatResources.getDrawable(context, pressedId);

            }
            if (disabledId != -1) {
                disabledDrawable = AppCompatResources.getDrawable(context, disabledId);

            }
        }

        circle = a.getBoolean(11,false);

        // Absent attributes leave radius at -1 and each corner at 0, which yields square corners.
        radius = a.getDimensionPixelSize(2,-1);
        topLeftRadius = a.getDimensionPixelSize(5,0);
        topRightRadius = a.getDimensionPixelSize(6,0);
        bottomLeftRadius = a.getDimensionPixelSize(3,0);
        bottomRightRadius = a.getDimensionPixelSize(4,0);

        borderWidth = a.getDimensionPixelSize(1,0);
        borderColor = a.getColor(0,Color.BLACK);

        a.recycle();

        //如果没有使用xml属性配置normal_drawable属性，则把src属性作为normalDrawable
        if (normalDrawable == null) {
            normalDrawable = imageView.getDrawable();
        }
        applyBorderState();
        initStateDrawable();
    }

    private void initStateDrawable() {
        stateDrawable = new StateListDrawable();
        if (pressedDrawable == null) {
            pressedDrawable = normalDrawable;
        }
        if (disabledDrawable == null) {
            disabledDrawable = normalDrawable;
        }


        stateColors[0] = new int[] { android.R.attr.state_enabled,android.R.attr.state_pressed };
        stateColors[1] = new int[] { android.R.attr.state_enabled,android.R.attr.state_focused };
        stateColors[3] = new int[] {-android.R.attr.state_enabled };
        stateColors[2] = new int[] { android.R.attr.state_enabled };


        // StateListDrawable picks the first entry whose state set matches, so the plain enabled
        // entry must come last; added earlier, it would also match pressed and focused states. The
        // disabled entry is therefore added before it.
        stateDrawable.addState(stateColors[0], pressedDrawable);
        stateDrawable.addState(stateColors[1], pressedDrawable);
        stateDrawable.addState(stateColors[3], disabledDrawable);
        stateDrawable.addState(stateColors[2], normalDrawable);

        applyDrawable();//内部调用imageView.setImageDrawable，否则Drawable不显示
    }

    private void applyBorderState() {
        computeInsetRadii();
        computeCornerRadii();
        // Circle mode or any nonzero radius clears rectangular; nothing here sets it back to true.
        if (circle || radius > 0 || topLeftRadius != 0 || topRightRadius != 0||bottomRightRadius != 0 || bottomLeftRadius!=0) {
            rectangular = false;
        }
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        if (bitmapPaint == null) {
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (rectangular) {
        }
    }

    public void draw(Canvas canvas) {
        // The border is drawn second so the stroke lies over the image edge.
        drawImage(canvas);
        drawBorder(canvas);
    }

    private void drawImage(Canvas canvas){

        if (imageView.getDrawable() != null) {
            // The offscreen layer confines SRC_IN blending to the mask and image instead of the
            // pixels already on the canvas; restoreToCount composites the result back.
            int sc = canvas.saveLayer(0, 0, getViewWidth(), getViewHeight(),bitmapPaint, Canvas.ALL_SAVE_FLAG);
            Bitmap mask = buildMask(getViewWidth(),getViewHeight());
            // The view's drawable is the StateListDrawable installed by applyDrawable, so the
            // image follows the current state. Both bitmaps are view-sized, and
            // Bitmap.createBitmap rejects a zero width or height, so this needs a view that has
            // been laid out.
            Bitmap source = drawableToBitmap(imageView.getDrawable(),getViewWidth(),getViewHeight());

            canvas.drawBitmap(mask, 0, 0, bitmapPaint);
            // SRC_IN keeps image pixels only where the mask has alpha, cutting the image to the
            // mask shape.
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, bitmapPaint);
            // Reset so the next mask draw with the same paint uses normal blending.
            bitmapPaint.setXfermode(null);

            canvas.restoreToCount(sc);
        }
    }

    private void drawBorder(Canvas canvas){
        if (borderWidth > 0){
            strokePaint.setColor(borderColor);
            strokePaint.setStrokeWidth(borderWidth);

            if (circle) {
                // In circle mode outerRect is the whole view; e.g. 100x80 with a 4px border gives
                // min(48, 38) = 38, so the stroke covers radius 36 to 40 and its outer edge meets
                // the shorter side.
                float cx = (outerRect.width() - (borderWidth)) / 2;
                float cy = (outerRect.height() - (borderWidth)) / 2;
                float radius = Math.min(cx,cy);
                canvas.drawCircle(getViewWidth() / 2,getViewHeight() /2 ,
                        radius,strokePaint);
            }else {
                // outerRect is only refreshed by updateRects via buildMask, which drawImage calls
                // only when the view has a drawable, so the border uses the rectangle from the
                // last such call.
                computeInsetRadii();
                Path path = new Path();
                path.addRoundRect(outerRect, insetRadii, Path.Direction.CW);
                canvas.drawPath(path,strokePaint);
            }
        }
    }


    private Bitmap drawableToBitmap(Drawable drawable,int w,int h) {
        Bitmap bmp;
        bmp = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // scale so the drawable covers the whole view
        float scale = Math.max(getViewWidth() * 1f / dw, getViewHeight() * 1f / dh);
        // Bounds start at the origin, so any overflow is cut off at the right and bottom of the
        // bitmap.
        drawable.setBounds(0, 0, (int) (dw * scale), (int) (scale * dh));

        drawable.draw(canvas);

        return bmp;
    }

    private Bitmap buildMask(int w,int h){
        // Radii and rectangles are recomputed on every call so a change in view size is picked up.
        computeCornerRadii();
        updateRects();

        if (circle){
            return createCircleBitmap(w,h,contentRect);
        }

        return createRoundRectBitmap(w,h,contentRect, cornerRadii);
    }

    private Bitmap createCircleBitmap(int w,int h,RectF rectF) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF00FF00);

        // Centered on the view with half of the rectangle's shorter side as radius; contentRect is
        // inset equally on both sides, so the two centers agree.
        canvas.drawCircle(getViewWidth() / 2,getViewHeight() /2 ,
                Math.min(rectF.width() / 2,rectF.height() / 2),paint);
        return bitmap;
    }

    private Bitmap createRoundRectBitmap(int w,int h,RectF rectF, float[] cornerRadius) {
        //因为是作为遮罩bitmap所以默认为ARGB_8888格式的bitmap位深度为32
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Path path = new Path();
        path.addRoundRect(rectF, cornerRadius, Path.Direction.CW);

        canvas.drawPath(path, paint);
        return bitmap;
    }

    private void updateRects(){
        // Integer division happens before the float conversion; e.g. a 5px border gives 2.
        float halfLineWidth = borderWidth / 2;
        if (circle) {
            outerRect.set(0, 0,getViewWidth(), getViewHeight());
            // A 100x100 view with a 4px border gives a content box from 4 to 96, so the mask
            // circle's radius is 46 and its edge meets the inner edge of the border stroke.
            contentRect.set(
                    borderWidth, borderWidth,
                    outerRect.width() - borderWidth,outerRect.height() - borderWidth);
        }else {
            // The stroke is centered on outerRect, so insetting it by half the border keeps the
            // stroke inside the view; e.g. a 4px border on 100x100 gives an outer rect from 2 to
            // 98 and content from 4 to 96.
            outerRect.set(halfLineWidth, halfLineWidth, getViewWidth() - halfLineWidth, getViewHeight() - halfLineWidth);
            contentRect.set(
                    outerRect.left + halfLineWidth, outerRect.top + halfLineWidth,
                    outerRect.right - halfLineWidth,outerRect.bottom - halfLineWidth);
        }
    }

    private void computeCornerRadii() {

        if(radius >= 0){//优先全部径
            for(int i =0;i<cornerRadii.length;i ++){
                cornerRadii[i] = radius;
            }
        }else if(radius < 0){//没有全部半径，那么多半径则确定
            // Each corner puts the same value in its x and y slots, so corners are circular rather
            // than elliptical.
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
        }
    }

    private void computeInsetRadii() {

        if(radius >= 0){//优先全部半径

            for(int i =0;i<insetRadii.length;i ++){
                // A zero radius stays 0 so square corners stay square; any other value grows by
                // borderWidth, e.g. radius 8 with a 2px border gives 10.
                insetRadii[i] = radius == 0 ? radius : (radius + borderWidth);
            }
        }else if(radius < 0){//没有全部半径，那么多半径确定
            insetRadii[0] = topLeftRadius == 0 ? topLeftRadius : (topLeftRadius + borderWidth);
            insetRadii[1] = topLeftRadius == 0 ? topLeftRadius : (topLeftRadius + borderWidth);

            insetRadii[2] = topRightRadius == 0 ? topRightRadius : (topRightRadius + borderWidth);
            insetRadii[3] = topRightRadius == 0 ? topRightRadius : (topRightRadius + borderWidth);

            insetRadii[4] = bottomRightRadius == 0 ? bottomRightRadius : (bottomRightRadius + borderWidth);
            insetRadii[5] = bottomRightRadius == 0 ? bottomRightRadius : (bottomRightRadius + borderWidth);

            insetRadii[6] = bottomLeftRadius == 0 ? bottomLeftRadius : (bottomLeftRadius + borderWidth);
            insetRadii[7] = bottomLeftRadius == 0 ? bottomLeftRadius : (bottomLeftRadius + borderWidth);
        }
    }

    private int getViewWidth(){
        // Returns 0 until the view has been laid out.
        return imageView.getWidth();
    }

    private int getViewHeight(){
        return imageView.getHeight();
    }

    private void applyDrawable(){
        // Replaces whatever drawable the view had, including the src used as normalDrawable;
        // invalidate schedules a redraw.
        imageView.setImageDrawable(stateDrawable);
        imageView.invalidate();
    }

    public boolean isRectangular() {
        return rectangular;
    }

}
