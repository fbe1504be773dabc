/*
 * A banner that rotates purchase records two per page inside a ViewFlipper. The constructor sets
 * defaults, and initAttributes then overrides them from XML, builds the flipper and starts
 * auto-play. setData rebuilds the pages from a list. FlipTask and ExitTask are Runnables posted on
 * this view that drive the rotation; they share the isPlaying flag, which startAutoPlay sets and
 * stopAutoPlay clears. Attaching to and detaching from the window restart and stop the timers, and
 * a tap on the flipper reports the first buyer of the shown page to the listener.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail.BuyListBean;

import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.ImageLoadUtils;

public class AllbuyBannerView extends RelativeLayout {
    /**
     * 每次轮播的间隔
     */
    private int intervalMs;

    /**
     * 开始轮播的延迟时间
     */
    private int startDelayMs;

    private boolean loopEnabled;

    /**
     * 设置文本的缺省颜色
     */
    private int textColor;

    /**
     * 设置文本的显示样式
     */
    private int textStyleRes;

    /**
     * 设置文本字体大小
     */
    private int textSizePx;

    /**
     * 设置文本对齐方式，默认居左
     */
    private int textGravity;

    /**
     * 设置文本显示与结束的动画类型
     */
    private boolean hasCustomAnimation;

    /**
     * Picks one of five in/out animation pairs. It is read only when the attribute is present, and
     * values outside 0–4 fall back to the fade pair.
     */
    private int animationType;

    /**
     * Animation resource for an incoming page. It starts as the bottom-in animation and is
     * replaced only when the animation attribute is set.
     */
    private int inAnimRes;

    private int outAnimRes;

    /**
     * 设置自定义动画的时长
     */
    private boolean hasAnimDuration;

    /**
     * Used as the duration of each loaded animation in zero-delay mode, and added, in full or
     * halved, to the timer delays in both modes.
     */
    private int animDurationMs;

    /**
     * The only child of this layout; each child of the flipper is one inflated page.
     */
    private ViewFlipper flipper;

    /**
     * The list last passed to setData, kept so a tap can map the displayed page back to an item.
     */
    private List<BuyListBean> buyList;
    private OnItemClickListener itemClickListener;

    /**
     * 标志是否正在播放自动显示动画
     */
    private boolean isPlaying;

    /**
     * 定时显示下一个View任务
     */
    private FlipTask flipTask = new FlipTask();
    /**
     * 定时移除下一个View延迟任务
     */
    private ExitTask exitTask = new ExitTask();

    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Set while the view is off the window so startAutoPlay refuses to post tasks; it stays false
     * until the first detach.
     */
    private boolean isDetached;


    public AllbuyBannerView(Context context) {
        this(context, null);
    }

    public AllbuyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These defaults apply when the XML omits the attributes. With an interval of 3000 ms and
        // an animation of 1500 ms, zero-delay mode waits 3000 ms before the first flip and 4500 ms
        // between later flips.
        intervalMs = 3000;
        startDelayMs = 0;
        loopEnabled = true;
        textColor = 0xFFFFFFFF;
        textStyleRes = -1;
        textSizePx = 10;
        textGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        hasCustomAnimation = false;
        animationType = 4;
        inAnimRes =  R.anim.text_banner_anim_bottom_in;
        outAnimRes = R.anim.text_banner_anim_top_out;
        hasAnimDuration = false;
        animDurationMs = 1500;

        initAttributes(context, attrs, 0);

    }

    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TextBannerViewStyle, defStyle, 0);

        // Each read falls back to the default set above, except the loop flag, which becomes false
        // when absent, and the style resource, which becomes -1.
        intervalMs = a.getInteger(5, intervalMs);
        startDelayMs = a.getInteger(2, startDelayMs);
        loopEnabled = a.getBoolean(6, false);
        textColor = a.getColor(7, textColor);
        textStyleRes = a.getResourceId(1, -1);
        if (a.hasValue(8)) {
            textSizePx = (int) a.getDimension(8, textSizePx);
        }
        // Values 0, 1 and 2 pick left, centered and right alignment; any other value keeps the
        // left default.
        int gravity = a.getInt(4, 0);
        switch (gravity) {
            case 0: textGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; break;
            case 1: textGravity = Gravity.CENTER; break;
            case 2: textGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; break;
        }
        hasAnimDuration = a.hasValue(0);
        animDurationMs = a.getInt(0, animDurationMs);
        // hasValue decides whether the default bottom-in/top-out pair is replaced, so an absent
        // attribute never reaches the switch.
        hasCustomAnimation = a.hasValue(3);
        animationType = a.getInt(3, animationType);
        if (hasCustomAnimation) {
            switch (animationType) {
                case 0: inAnimRes = R.anim.text_banner_anim_bottom_in; outAnimRes = R.anim.text_banner_anim_top_out; break;
                case 1: inAnimRes = R.anim.text_banner_anim_top_in; outAnimRes = R.anim.text_banner_anim_bottom_out; break;
                case 2: inAnimRes = R.anim.text_banner_anim_right_in; outAnimRes = R.anim.text_banner_anim_left_out; break;
                case 3: inAnimRes = R.anim.text_banner_anim_left_in; outAnimRes = R.anim.text_banner_anim_right_out; break;
                case 4: inAnimRes = R.anim.text_banner_fade_in; outAnimRes = R.anim.text_banner_fade_out; break;
                default: inAnimRes = R.anim.text_banner_fade_in; outAnimRes = R.anim.text_banner_fade_out; break;
            }
        }
        a.recycle();

        // The flipper is created here, after the attributes are read, and every later method
        // relies on it existing once construction ends.
        flipper = new ViewFlipper(getContext());

        layoutParams =
            new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        flipper.setLayoutParams(layoutParams);

        addView(flipper);

        // Auto-play starts before the view is attached. The later call from onAttachedToWindow
        // then does nothing, because isPlaying is already true.
        startAutoPlay();

        flipper.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each page holds two buyers, so the page position times two gives the list index
                // of the page's first buyer, which is also the reported position.
                final int index = flipper.getDisplayedChild() * 2;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(buyList.get(index),index);
                }
            }
        });
    }

    /**
     * 停止自动显示文字动画
     */
    public void stopAutoPlay() {
        // Both tasks are removed because either one may be pending, depending on which mode posted
        // last.
        if (isPlaying) {
            removeCallbacks(flipTask);
            removeCallbacks(exitTask);
            isPlaying = false;
        }
    }

    /**
     * 开始自动显示文字动画
     */
    public void startAutoPlay() {
        // The isPlaying guard stops a second chain of tasks from being posted, which would double
        // the flip rate.
        if (!isPlaying && !isDetached) {
            isPlaying = true;

            if (startDelayMs <= 0) {
                //由于需要在第一个View显示完后才开始轮播，因此第一步需要先等待相应的时间
                postDelayed(flipTask, intervalMs);
            } else {
                // With a start delay, the cycle begins with the exit animation rather than a flip.
                postDelayed(exitTask, startDelayMs);
            }

        }
    }

    /**
     * Loads both animations fresh on each call and installs them on the flipper, so showNext
     * animates the outgoing and incoming pages over animDurationMs.
     */
    private void setAnimations(int inAnimResId, int outAnimResId) {
        Animation mInAnimation = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        mInAnimation.setDuration(animDurationMs);
        flipper.setInAnimation(mInAnimation);
        Animation mOutAnimation = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        mOutAnimation.setDuration(animDurationMs);
        flipper.setOutAnimation(mOutAnimation);
    }

    /**
     * A null or empty list clears the current pages. Otherwise items are paired per
     * page. For example, 5 items give pages [0,1], [2,3] and [4].
     */
    public void setData(List<BuyListBean> list) {
        this.buyList = list;
        // Old pages are removed even when the new list is null or empty, which leaves the flipper
        // blank.
        flipper.removeAllViews();
        if (this.buyList != null && this.buyList.size() > 0) {
            //横的布局，两个商品，如果是单数的话最后一个会显示不出来当作回收处理
            if(buyList.size()%2==0) {
                for (int i=0,index=0; i < buyList.size(); index++ ,i += 2) {
                    BuyListBean firstBuy = buyList.get(i);
                    BuyListBean secondBuy = buyList.get(i + 1);
                    View buyItem = LayoutInflater.from(getContext()).inflate(R.layout.all_buy_item, null, false);
                    ItemViewHolder holder = new ItemViewHolder(buyItem);
                    bindItemPair(firstBuy, secondBuy, holder);
                    flipper.addView(buyItem, index, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }else{
                int index = 0;
                // The bound stops one short so that i + 1 stays in range. With 5 items, i takes 0
                // and 2, which leaves index 4 for the lone page.
                for (int i=0; i < buyList.size()-1; index++ ,i += 2) {
                    BuyListBean firstBuy = buyList.get(i);
                    BuyListBean secondBuy = buyList.get(i + 1);
                    View buyItem = LayoutInflater.from(getContext()).inflate(R.layout.all_buy_item, null, false);
                    ItemViewHolder holder = new ItemViewHolder(buyItem);
                    bindItemPair(firstBuy, secondBuy, holder);
                    flipper.addView(buyItem, index, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
                //再单独添加最后一个
                BuyListBean firstBuy = buyList.get(buyList.size()-1);
                View buyItem = LayoutInflater.from(getContext()).inflate(R.layout.all_buy_item, null, false);
                ItemViewHolder holder = new ItemViewHolder(buyItem);
                ImageLoadUtils.loadHeadIcon(getContext(),firstBuy.getImg(), holder.headImage);
                holder.nameText.setText(firstBuy.getName());
                SpannableString nameText = new SpannableString(firstBuy.getT1() + firstBuy.getMoney() + "元");
                // Colours the amount red in the same way as bindItemPair.
                nameText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.red_F73131)),firstBuy.getT1().length(),nameText.length()-1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.introduceText.setText(nameText);
                // Hiding the second half keeps the empty slot out of the lone page.
                holder.layout2.setVisibility(GONE);
                flipper.addView(buyItem, index, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            }
        }

    }

    /**
     * Fills both halves of one page; getters are called on both items.
     */
    private void bindItemPair(BuyListBean firstBuy,BuyListBean secondBuy,ItemViewHolder holder) {
        ImageLoadUtils.loadHeadIcon(getContext(),firstBuy.getImg(), holder.headImage);
        ImageLoadUtils.loadHeadIcon(getContext(),secondBuy.getImg(), holder.headImage2);
        holder.nameText.setText(firstBuy.getName());
        holder.nameText2.setText(secondBuy.getName());
        // The red span runs from the end of getT1() up to, but not including, the final 元. With t1
        // "abc" and money 20, the text "abc20元" has length 6, so only positions 3 and 4, the "20",
        // turn red.
        SpannableString nameText = new SpannableString(firstBuy.getT1() + firstBuy.getMoney() + "元");
        nameText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.red_F73131)),firstBuy.getT1().length(),nameText.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.introduceText.setText(nameText);
        SpannableString nameText2 = new SpannableString(secondBuy.getT1() + secondBuy.getMoney() + "元");
        nameText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.red_F73131)),secondBuy.getT1().length(),nameText2.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.introduceText2.setText(nameText2);
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches the views of one inflated page; the second-slot fields belong to the half that is
     * hidden for a lone item.
     */
    static class ItemViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView introduceText;
        TextView buyButtonText;
        ImageView headImage2;
        TextView nameText2;
        TextView introduceText2;
        TextView buyButtonText2;
        RelativeLayout layout2;
        View rootView;
        ItemViewHolder(View itemView) {
            rootView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.allbuy_head);
            nameText = (TextView) itemView.findViewById(R.id.allbuy_name);
            introduceText = (TextView) itemView.findViewById(R.id.allbuy_introduce);
            buyButtonText = (TextView) itemView.findViewById(R.id.allbuy_bt);
            headImage2 = (ImageView) itemView.findViewById(R.id.allbuy_head2);
            nameText2 = (TextView) itemView.findViewById(R.id.allbuy_name2);
            introduceText2 = (TextView) itemView.findViewById(R.id.allbuy_introduce2);
            buyButtonText2 = (TextView) itemView.findViewById(R.id.allbuy_bt2);
            layout2 = (RelativeLayout) itemView.findViewById(R.id.allbuy_rl2);
        }
    }

    //播放退出动画，随后安排显示下一个View
    class ExitTask implements Runnable {

        @Override
        public void run() {
            // Plays the out animation on the whole flipper for a fixed 1000 ms and keeps its end
            // state, so the page stays hidden until FlipTask runs. With a start delay of 500 and
            // an animation of 1500, the flip is scheduled 500 + 750 = 1250 ms later.
            if(isPlaying) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), outAnimRes);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                flipper.startAnimation(animation);
                postDelayed(flipTask, startDelayMs + animDurationMs / 2);
            } else {
                stopAutoPlay();
            }
        }
    }

    //定时移除与显示View
    class FlipTask implements Runnable {

        @Override
        public void run() {
            if (isPlaying) {
                // In delayed mode, the next page is shown and animated in over 1000 ms, which
                // replaces the held exit animation. The exit is then posted after intervalMs plus
                // half the animation, 3000 + 750 = 3750 ms with the defaults.
                if(startDelayMs > 0){
                    flipper.showNext();
                    Animation animation = AnimationUtils.loadAnimation(getContext(), inAnimRes);
                    animation.setDuration(1000);
                    flipper.startAnimation(animation);
                    postDelayed(exitTask, intervalMs + animDurationMs / 2);
                }else{
                    // Zero-delay mode reposts itself, so one flip happens every intervalMs +
                    // animDurationMs, which is 4500 ms with the defaults; showNext wraps from the
                    // last page to the first.
                    setAnimations(inAnimRes,outAnimRes);
                    flipper.showNext();
                    postDelayed(this, intervalMs + animDurationMs);
                }
            } else {
                stopAutoPlay();
            }
        }
    }

    /**
     * Receives the first item of the displayed page and that item's index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(BuyListBean buyBean,int postion);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set before stopping, so no path restarts the tasks while the view is off the
        // window.
        isDetached = true;
        stopAutoPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be cleared before startAutoPlay, because its guard would otherwise skip
        // the restart.
        isDetached = false;
        startAutoPlay();
    }
}
