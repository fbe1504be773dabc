/*
 * A BaseQuickAdapter shows each SellGoodsVideo as a card built from the
 * item_full_screen_sell_goods_video layout. convert fills in the text, the like icon, the coupon
 * state and the goods card, then binds fresh click handlers. onBindViewHolder first lets the base
 * class run convert, then sets the thumb margin and loads the first frame. User actions go to the
 * optional OnGoodsCardClickListener. Like toggles and card hiding also change the bound
 * SellGoodsVideo, so that later rebinds show the changed state.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltato.shopping.R;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 带货视频卡片适配器
 * 支持点赞、购买、分享等功能
 */
public class SellGoodsCardAdapter extends BaseQuickAdapter<SellGoodsVideo, BaseViewHolder> implements LoadMoreModule {

    /**
     * 卡片点击回调
     */
    public interface OnGoodsCardClickListener {
        /**
         * 点击购买按钮
         * @param goodsInfo 商品信息
         * @param couponPrice 优惠券价格
         */
        void onBuyClick(SellGoodsVideo.GoodsInfo goodsInfo, String couponPrice);

        /**
         * 点击商品详情
         * @param goodsId 商品ID
         */
        void onGoodsClick(String goodsId);

        /**
         * 点赞状态改变
         * @param goodsId 商品ID
         * @param isLiked 是否点赞
         */
        void onLikeChanged(String goodsId, boolean isLiked);

        /**
         * 点击分享按钮
         * @param goodsId 商品ID
         * @param goodsImageUrl 商品图片URL
         */
        void onShareClick(String goodsId, String goodsImageUrl);
    }

    /**
     * Optional callback target; every handler checks it for null, so with no listener set, clicks
     * only update local state.
     */
    private OnGoodsCardClickListener listener;
    /**
     * Bottom margin in pixels applied to the thumb view on every bind, computed once from the
     * constructor's sbottom.
     */
    private int thumbMargin;
    private Drawable unlikeDrawable;
    private Drawable likedDrawable;

    public void setOnGoodsCardClickListener(OnGoodsCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * The like icons are loaded once here and shared by all rows instead of being loaded again on
     * each bind.
     */
    public SellGoodsCardAdapter(Context context,int sbottom,List<SellGoodsVideo> data) {
        super(R.layout.item_full_screen_sell_goods_video, data);
        this.thumbMargin = CommonUtil.getScreenOffset(context,sbottom);
        this.unlikeDrawable = context.getResources().getDrawable(R.drawable.ic_video_un_like);
        this.likedDrawable = context.getResources().getDrawable(R.drawable.ic_video_liked);
        // Bounds must be set because setCompoundDrawables uses the drawable's own bounds; without
        // them the icons would draw with zero size.
        unlikeDrawable.setBounds(0, 0, unlikeDrawable.getMinimumWidth(), unlikeDrawable.getMinimumHeight());
        likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base implementation calls convert for this item, so all text and listeners are in
        // place before the thumb handling below.
        super.onBindViewHolder(holder, position);
        View thumb=holder.getViewOrNull(R.id.thumb);
        // The layout lookup uses getViewOrNull, so a row without a thumb view skips the margin and
        // first-frame load.
        if(thumb!=null){
            ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) thumb.getLayoutParams();
            // The margin is set again on each bind because a recycled holder keeps whatever layout
            // params it had before.
            layoutParams.bottomMargin=thumbMargin;
            thumb.setLayoutParams(layoutParams);
            // The first frame is taken from getData() at the adapter position, with a black
            // placeholder shown until the image arrives.
            ImageLoadConfig imageLoadConfig=new ImageLoadConfig.Builder()
                    .setUrl(getData().get(position).getFirst_frame())
                    .setImageView((ImageView) holder.getView(R.id.thumb))
                    .setPlaceholderResId(R.color.black)
                    .build();
            ImageDispatcher.load(getContext(),imageLoadConfig);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SellGoodsVideo item) {
        // 视频标题
        helper.setText(R.id.tv_video_title, item.getDy_video_title());
        // 商品短标题
        helper.setText(R.id.btn_item_short_title, item.getGoods_info().getShort_title());
        // 点赞按钮
        TextView likeTextView = (TextView) helper.getView(R.id.btn_like);
        // The like and share counts go through formatLikeCount, so a zero count shows the label
        // text instead of "0".
        helper.setText(R.id.btn_like, formatLikeCount(item.getDy_video_like_count(), "点赞"));
        // 分享按钮
        helper.setText(R.id.btn_share, formatLikeCount(item.getDy_video_share_count(), "分享"));
        // 设置点赞状态
        if (item.isVideoLike()) {
            // Both branches set an icon because recycled views would otherwise keep the previous
            // row's like icon.
            likeTextView.setCompoundDrawables(null, likedDrawable, null, null);
        } else {
            likeTextView.setCompoundDrawables(null, unlikeDrawable, null, null);
        }
        // 商品图片
        ImageDispatcher.load(getContext(),new ImageLoadConfig.Builder()
                .setUrl(item.getGoods_info().getImg())
                .setCornerRadius(CommonUtil.dip2px(getContext(),4.0))
                .setImageView((ImageView) helper.getView(R.id.iv_goods))
                .build());
        // 商品标题
        helper.setText(R.id.tv_goods_title, item.getGoods_info().getLong_title());
        // 原价（平台名称 + 原价）
        helper.setText(R.id.tv_original_price,
                PlatformInfo.getPlatformName(item.getGoods_info().getEplatform()) +"¥"+ item.getGoods_info().getZk_price());
        // 购买人数
        helper.setText(R.id.tv_buy_num, formatBuyers(item.getGoods_info().getVolumn30()));
        // 实付价格
        helper.setText(R.id.tv_pay_price, item.getGoods_info().getNeed_price());
        // 优惠券
        String couponPrice = item.getGoods_info().getCoupon_price();
        // This compares exact strings, so only the value "0" hides the coupon; any other string,
        // such as "0.00", shows the coupon label and the "领券购买" button text.
        if (!TextUtils.equals(couponPrice, "0")) {
            helper.setText(R.id.tv_coupon_price, "券 " + couponPrice + " 元");
            helper.setGone(R.id.tv_coupon_price, false);
            helper.setText(R.id.btn_buy, "领券购买");
        } else {
            helper.setGone(R.id.tv_coupon_price, true);
            helper.setText(R.id.btn_buy, "马上抢");
        }
        // 下单返现
        helper.setText(R.id.tv_return_price, "下单返" + item.getGoods_info().getReturn_cash() + "元");
        // 商品卡片显示/隐藏
        if (item.isShowGoodsCard()) {
            // Visibility is set in both branches from item.isShowGoodsCard(), so a card closed
            // through hideGoodsCard stays hidden when the row is rebound.
            helper.setGone(R.id.cl_goods, false);
        } else {
            helper.setGone(R.id.cl_goods, true);
        }
        // 绑定点击事件
        bindClickListeners(helper, item);
    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners(BaseViewHolder helper, SellGoodsVideo item) {
        // Listeners are set again on every bind so that each lambda captures the current item
        // rather than one from an earlier use of the recycled view.
        TextView likeTextView = (TextView) helper.getView(R.id.btn_like);
        // 点赞按钮
        likeTextView.setOnClickListener(v -> toggleLike(item, likeTextView, helper, v));
        // 关闭商品卡片
        helper.getView(R.id.btn_close_goods_card).setOnClickListener(v ->hideGoodsCard(helper, item, v));
        // 购买按钮
        helper.getView(R.id.btn_buy).setOnClickListener(v ->onBuyClick(item, v));
        // 圈子商品按钮
        helper.getView(R.id.btn_circle_goods).setOnClickListener(v ->onCircleClick(item, v));
        // 商品卡片点击
        helper.getView(R.id.cl_goods).setOnClickListener(v ->onGoodsCardClick(item, v));
        // 短标题点击
        helper.getView(R.id.btn_item_short_title).setOnClickListener(v ->onShortTitleClick(item, v));
        // 分享按钮
        helper.getView(R.id.btn_share).setOnClickListener(v ->onShareClick(item, v));
    }

    /**
     * 切换点赞状态
     */
    private void toggleLike(SellGoodsVideo item, TextView likeTextView, BaseViewHolder helper, View v) {
        // The listener is told the new state first; then the item, the icon and the count are all
        // updated locally without waiting for any response.
        if (item.isVideoLike()) {
            // 取消点赞
            if (listener != null) {
                listener.onLikeChanged(item.getGoods_id(), false);
            }
            item.setVideoLike(false);
            likeTextView.setCompoundDrawables(null, unlikeDrawable, null, null);
            // Example: 10000 likes become 9999 and the label shows "9999"; 10001 likes become
            // 10002 and the label shows "1.0w".
            item.setDy_video_like_count(item.getDy_video_like_count() - 1);
            helper.setText(R.id.btn_like, formatLikeCount(item.getDy_video_like_count(), "点赞"));
        } else {
            // 点赞
            if (listener != null) {
                listener.onLikeChanged(item.getGoods_id(), true);
            }
            item.setVideoLike(true);
            likeTextView.setCompoundDrawables(null, likedDrawable, null, null);
            item.setDy_video_like_count(item.getDy_video_like_count() + 1);
            helper.setText(R.id.btn_like, formatLikeCount(item.getDy_video_like_count(), "点赞"));
        }
    }

    /**
     * 隐藏商品卡片
     */
    private static void hideGoodsCard(BaseViewHolder helper, SellGoodsVideo item, View v) {

        // The view is hidden at once, and the model flag keeps it hidden on later binds.
        helper.setGone(R.id.cl_goods, true);
        item.setShowGoodsCard(false);
    }

    /**
     * 点击购买按钮
     */
    private void onBuyClick(SellGoodsVideo item, View v) {
        if (listener != null) {
            // The coupon price is passed as the raw string from goods info, including "0" when
            // there is no coupon.
            listener.onBuyClick(item.getGoods_info(), item.getGoods_info().getCoupon_price());
        }
    }

    /**
     * 点击圈子商品按钮
     */
    private void onCircleClick(SellGoodsVideo item, View v) {
        if (listener != null) {
            // The circle, card and short-title clicks all raise the same onGoodsClick with the
            // goods id.
            listener.onGoodsClick(item.getGoods_id());
        }
    }

    /**
     * 点击商品卡片
     */
    private void onGoodsCardClick(SellGoodsVideo item, View v) {
        if (listener != null) {
            listener.onGoodsClick(item.getGoods_id());
        }
    }

    /**
     * 点击短标题
     */
    private void onShortTitleClick(SellGoodsVideo item, View v) {
        if (listener != null) {
            listener.onGoodsClick(item.getGoods_id());
        }
    }

    /**
     * 点击分享按钮
     */
    private void onShareClick(SellGoodsVideo item, View v) {
        if (listener != null) {
            // Shares pass the goods image URL, which is the same URL loaded into iv_goods.
            listener.onShareClick(item.getGoods_id(), item.getGoods_info().getImg());
        }
    }

    /**
     * 格式化购买人数
     */
    private String formatBuyers(String volume) {
        // The volume string is used as it stands, with no number formatting.
        return volume + "人已买";
    }

    /**
     * 格式化点赞/分享数量
     */
    private String formatLikeCount(int count, String defaultText) {
        // Only counts strictly above 10000 are abbreviated: 12345 gives 1.2345, which is formatted
        // as "1.2w"; exactly 10000 falls through and shows "10000".
        if (count > 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(count / 10000f) + "w";
        }
        // A zero count shows the given label, such as "点赞" or "分享", instead of a number.
        if (count == 0) {
            return defaultText;
        }
        // Any other count, negative values included, is shown as plain digits.
        return count + "";
    }
}
