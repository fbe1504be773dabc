/*
 * Shows a list of products as a self-advancing carousel, with two product images per page, inside
 * a ViewFlipper that this view creates and adds as its child. Styled attributes set the timing and
 * the in/out animation pair. setData rebuilds the pages, and a click on the flipper reports the
 * first product of the page being shown. Two Runnables posted on this view drive the flipping:
 * with no first delay, FlipRunnable re-posts itself; otherwise FadeOutRunnable and FlipRunnable
 * post each other in turn. A shared running flag, cleared by stopCarousel and checked by both
 * runnables, ends the cycle, and attaching or detaching the view starts or stops it.
 */
package com.veltato.shopping.widget.textbannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.widget.customview.RImageView;

import java.util.List;

import unnamed.ImageLoadUtils;

public class ZeroGoodsImageBannerView extends RelativeLayout {

    /**
     * Created in readAttributes and the only child this view adds; it holds one inflated page for
     * each pair of products.
     */
    private ViewFlipper flipper;

    /**
     * The list last passed to setData; the click handler indexes into it, so it must match the
     * pages built from it.
     */
    private List<ProductListBean.ProductBean> products;

    // 毫秒
    private int interval = 3000;

    /**
     * Chooses the carousel mode: zero or less flips with the flipper's own animations every
     * interval, while a value above zero runs the fade-out-then-flip cycle and is also the delay
     * before the first fade-out.
     */
    private int firstDelay = 0;

    // 是否允许自动播放
    private boolean autoPlay = true;

    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow; while it is set,
     * startCarousel does nothing.
     */
    private boolean detached;

    // 背景色
    private int backgroundColor = -1;
    // 背景资源
    private int backgroundRes = -1;

    // 内边距
    private int padding = 10;

    // 居中 or 居左
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    private boolean hasAnimation = false;

    /**
     * Only read when the tbv_animationType attribute is present: 0 is bottom-in/top-out, 1
     * top-in/bottom-out, 2 right-in/left-out, 3 left-in/right-out, and 4 or any other value is a
     * fade.
     */
    private int animationType = 4;

    /**
     * The animation pair used by both carousel modes; it stays the fade pair unless an animation
     * type attribute chose another.
     */
    private int inAnimRes = R.anim.text_banner_fade_in;
    private int outAnimRes = R.anim.text_banner_fade_out;

    private boolean hasDuration = false;
    /**
     * 动画时长，默认1s
     */
    private int animDuration = 1000;

    private LayoutParams flipperParams;

    // 是否正在轮播
    private boolean running;
    /**
     * Each runnable is a single instance, so stopCarousel can cancel any pending post of either
     * one with removeCallbacks.
     */
    private FlipRunnable flipRunnable = new FlipRunnable();
    private ZeroGoodsImageBannerView.FadeOutRunnable fadeOutRunnable = new ZeroGoodsImageBannerView.FadeOutRunnable();
    /**
     * Optional; a click with no listener set is ignored.
     */
    private OnItemClickListener itemClickListener;

    public ZeroGoodsImageBannerView(Context context) {
        this(context, null);
    }

    /**
     * The constructor used when inflating from XML; all setup, including starting the carousel,
     * happens in readAttributes.
     */
    public ZeroGoodsImageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A missing attribute falls back to the current field value, which is passed as the
        // default.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextBannerViewStyle, defStyleAttr, 0);

        interval = typedArray.getInteger(R.styleable.TextBannerViewStyle_tbv_interval, interval);
        firstDelay = typedArray.getInteger(R.styleable.TextBannerViewStyle_tbv_firstDelay, firstDelay);
        autoPlay = typedArray.getBoolean(R.styleable.TextBannerViewStyle_tbv_autoPlay, false);
        backgroundColor = typedArray.getColor(R.styleable.TextBannerViewStyle_tbv_backgroundColor, backgroundColor);
        backgroundRes = typedArray.getResourceId(R.styleable.TextBannerViewStyle_tbv_backgroundRes, -1);

        if (typedArray.hasValue(R.styleable.TextBannerViewStyle_tbv_padding)) {
            padding = (int) typedArray.getDimension(R.styleable.TextBannerViewStyle_tbv_padding, padding);
        }

        // Attribute values 0, 1 and 2 map to left, centre and right, each vertically centred; any
        // other value keeps the left default.
        final int gravity = typedArray.getInt(R.styleable.TextBannerViewStyle_tbv_gravity, 0);

        switch (gravity) {
            case 0:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                this.gravity = Gravity.CENTER;
                break;
            case 2:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }

        // hasDuration is true only when the attribute is present; otherwise animDuration keeps
        // 1000 ms, and that value also feeds the carousel delays.
        hasDuration = typedArray.hasValue(R.styleable.TextBannerViewStyle_tbv_animDuration);
        animDuration = typedArray.getInt(R.styleable
                .TextBannerViewStyle_tbv_animDuration, animDuration);
        hasAnimation = typedArray.hasValue(R.styleable.TextBannerViewStyle_tbv_animationType);
        animationType = typedArray.getInt(R.styleable.TextBannerViewStyle_tbv_animationType, animationType);
        if (hasAnimation) {
            switch (animationType) {
                case 0:
                    inAnimRes = R.anim.text_banner_anim_bottom_in;
                    outAnimRes = R.anim.text_banner_anim_top_out;
                    break;
                case 1:
                    inAnimRes = R.anim.text_banner_anim_top_in;
                    outAnimRes = R.anim.text_banner_anim_bottom_out;
                    break;
                case 2:
                    inAnimRes = R.anim.text_banner_anim_right_in;
                    outAnimRes = R.anim.text_banner_anim_left_out;
                    break;
                case 3:
                    inAnimRes = R.anim.text_banner_anim_left_in;
                    outAnimRes = R.anim.text_banner_anim_right_out;
                    break;
                case 4:
                    inAnimRes = R.anim.text_banner_fade_in;
                    outAnimRes = R.anim.text_banner_fade_out;
                    break;
                default:
                    inAnimRes = R.anim.text_banner_fade_in;
                    outAnimRes = R.anim.text_banner_fade_out;
                    break;
            }
        }
        // The TypedArray must be recycled once all attributes are read; nothing is read from it
        // after this.
        typedArray.recycle();

        flipper = new ViewFlipper(getContext());
        flipperParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flipper.setLayoutParams(flipperParams);
        addView(flipper);
        // This runs inside the constructor, before the view is attached: running becomes true and
        // the first Runnable is posted, so the startCarousel call in onAttachedToWindow returns
        // early.
        startCarousel();

        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each page holds two products, so the page index is doubled to get the list index
                // of the page's first product.
                int safePosition = flipper.getDisplayedChild() * 2;
                // Example: when the third page (child 2) is shown, products.get(4) is reported
                // with clickIndex 4; the second product of a page is never the one reported.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(products.get(safePosition), safePosition);
                }

            }
        });
    }

    /**
     * Only acts while running: it cancels whichever Runnable is pending and clears the flag, so a
     * later startCarousel can begin a fresh cycle.
     */
    public void stopCarousel() {
        if (running) {
            removeCallbacks(flipRunnable);
            removeCallbacks(fadeOutRunnable);
            running = false;
        }
    }

    /**
     * Does nothing while already running or detached, so repeated calls never queue a second
     * cycle. Example with interval 3000: firstDelay 0 posts the first flip at 3000 ms, and
     * firstDelay 500 posts the first fade-out at 500 ms.
     */
    public void startCarousel() {
        if (running || detached) {
            return;
        }
        running = true;
        if (firstDelay <= 0) {
            postDelayed(flipRunnable, interval);
        } else {
            postDelayed(fadeOutRunnable, firstDelay);
        }
    }

    /**
     * 设置进场 离场动画
     */
    private void setAnimations(int inAnimRes, int outAnimRes) {
        // Each side gets a freshly loaded Animation, and animDuration overrides its duration.
        Animation anim = AnimationUtils.loadAnimation(getContext(), inAnimRes);
        anim.setDuration(animDuration);
        flipper.setInAnimation(anim);
        anim = AnimationUtils.loadAnimation(getContext(), outAnimRes);
        anim.setDuration(animDuration);
        flipper.setOutAnimation(anim);
    }

    /**
     * A null or empty list is stored and the existing pages are removed. Example: 5 products give pages
     * (0,1), (2,3) and (4).
     */
    public void setData(List<ProductListBean.ProductBean> products) {
        this.products = products;
        flipper.removeAllViews();
        if (null != this.products && this.products.size() > 0) {
            // An even count fills every page with two images; an odd count pairs all but the last
            // product and puts that one alone on a final page.
            if (products.size() % 2 == 0) {
                // n is the page index, so page n shows products 2n and 2n+1, which the click
                // handler relies on.
                int n = 0;
                for (int i = 0; i < products.size(); i += 2) {
                    ProductListBean.ProductBean leftImg = products.get(i);
                    ProductListBean.ProductBean rightImg = products.get(i + 1);
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_zero_goods, null, false);
                    GoodsViewHolder holder = new GoodsViewHolder(contentView);
                    ImageLoadUtils.loadImage(getContext(), leftImg.getImg(), holder.leftImage);
                    ImageLoadUtils.loadImage(getContext(), rightImg.getImg(), holder.rightImage);
                    flipper.addView(contentView, n, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT));
                    n++;
                }
            } else {
                int n = 0;
                // Stopping before size - 1 leaves the last product for the single-image page built
                // below.
                for (int i = 0; i < products.size() - 1; i += 2) {
                    ProductListBean.ProductBean leftImg = products.get(i);
                    ProductListBean.ProductBean rightImg = products.get(i + 1);
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_zero_goods, null, false);
                    GoodsViewHolder holder = new GoodsViewHolder(contentView);
                    ImageLoadUtils.loadImage(getContext(), leftImg.getImg(), holder.leftImage);
                    ImageLoadUtils.loadImage(getContext(), rightImg.getImg(), holder.rightImage);
                    flipper.addView(contentView, n, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT));
                    n++;
                }
                ProductListBean.ProductBean lastProduct = products.get(products.size() - 1);
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_zero_goods, null, false);
                GoodsViewHolder holder = new GoodsViewHolder(contentView);
                ImageLoadUtils.loadImage(getContext(), lastProduct.getImg(), holder.leftImage);
                // The right image and its badge are hidden, so the lone product shows only on the
                // left side.
                holder.rightImage.setVisibility(View.GONE);
                holder.rightZeroBadge.setVisibility(View.GONE);
                flipper.addView(contentView, n, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT));

            }
        }
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches the two product images and the two badge images of one inflated layout_zero_goods
     * page.
     */
    static class GoodsViewHolder {
        ImageView leftZeroBadge, rightZeroBadge;
        RImageView leftImage, rightImage;
        View view;

        GoodsViewHolder(View view) {
            this.view = view;
            leftImage = (RImageView) view.findViewById(R.id.iv_goods_1);
            rightImage = (RImageView) view.findViewById(R.id.iv_goods_2);
            leftZeroBadge = (ImageView) view.findViewById(R.id.iv_goods_zero1);
            rightZeroBadge = (ImageView) view.findViewById(R.id.iv_goods_zero2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before stopCarousel so that nothing restarts the cycle until the view is attached
        // again.
        detached = true;
        stopCarousel();
    }

    /**
     * Shows the next page. When firstDelay is above zero, it also plays the in animation on the
     * whole flipper and schedules the next fade-out; otherwise it relies on the flipper's own
     * in/out animations and re-posts itself.
     */
    class FlipRunnable implements Runnable {
        private FlipRunnable() {
        }

        @Override
        public void run() {
            if (running) {
                // 优先处理有消失和显示动画的场景
                if (firstDelay > 0) {
                    flipper.showNext();
                    Animation animation = AnimationUtils.loadAnimation(getContext(), inAnimRes);
                    // This in animation always runs for 1000 ms, whereas the scheduling below uses
                    // animDuration.
                    animation.setDuration(1000);
                    flipper.startAnimation(animation);

                    // Example: interval 3000 and animDuration 1000 post the fade-out 3500 ms after
                    // this flip.
                    postDelayed(fadeOutRunnable, interval + animDuration / 2);
                } else {
                    // Set before showNext so that the page change uses them; they are reloaded on
                    // every flip.
                    setAnimations(inAnimRes, outAnimRes);
                    flipper.showNext();
                    // Example: interval 3000 and animDuration 1000 flip the page every 4000 ms.
                    postDelayed(this, interval + animDuration);
                }
            } else {
                // The flag was cleared elsewhere, so nothing is re-posted and the cycle ends here.
                stopCarousel();
            }
        }
    }

    /**
     * Fades the whole flipper out before the next flip; only posted when firstDelay is above zero.
     */
    class FadeOutRunnable implements Runnable {
        private FadeOutRunnable() {
        }

        @Override
        public void run() {
            if (running) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), outAnimRes);
                animation.setDuration(1000);
                // fillAfter keeps the flipper faded out until FlipRunnable starts the in
                // animation.
                animation.setFillAfter(true);
                flipper.startAnimation(animation);
                // Example: firstDelay 500 and animDuration 1000 post the flip 1000 ms after the
                // fade-out starts.
                postDelayed(flipRunnable, firstDelay + animDuration / 2);
            } else {
                stopCarousel();
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Clearing detached first lets startCarousel resume; a cycle stopped on detach starts
        // over, including its first delay.
        startCarousel();
    }

    /**
     * Receives the first product of the displayed page and its index in the list passed to
     * setData.
     */
    public interface OnItemClickListener {
        void onItemClick(ProductListBean.ProductBean model, int clickIndex);
    }
}
