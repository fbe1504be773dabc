/*
 * Feeds a RecyclerView that shows one product's detail page as a single scrolling list. It has
 * four fixed header rows (price and coupon block, "all buy" carousel, evaluations, recommended
 * grid), followed by one row per detail image. setData supplies the ProductDetail and image URLs,
 * and the row count stays zero until then. As a result, holders are only created and bound once
 * productDetail exists, which the header holder's constructor relies on. The header holder and the
 * adapter share the bannerImages list: the holder creates it and bindDetailTop fills it once.
 * Every user action is forwarded to an optional OnDetailClickListener, and each handler does
 * nothing when no listener has been set.
 */
package com.veltato.shopping.ui.productdetail;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.utils.BannerGlideNoRadiusLoader;
import com.veltato.shopping.widget.countdownview.CountdownView;
import com.veltato.shopping.widget.customview.AllbuyBannerView;
import com.veltato.shopping.widget.customview.CustomRecyclerView;
import com.veltato.shopping.widget.customview.CustomeBanner;
import com.veltato.shopping.widget.customview.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.GridDividerDecoration;
import unnamed.PlatformInfo;
import unnamed.RecommendGridAdapter;
import unnamed.HotSearchAdapter;
import unnamed.CommonUtil;
import unnamed.ImageLoadUtils;
import unnamed.HtmlTextUtils;
import com.youth.banner.Transformer;
import androidx.core.content.ContextCompat;

/**
 * Position decides the row kind: 0 is the detail header, 1 "all buy", 2 evaluations, 3
 * recommendations, and 4 onward are the images.
 */
public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ProductDetail productDetail;
    private OnDetailClickListener clickListener;
    /**
     * Kept by reference and shared with each RecommendGridAdapter, so changes made to this list by
     * the caller show up after a rebind of the recommend row.
     */
    private List<ProductListBean.ProductBean> productList;
    private List<String> imageUrls;
    /**
     * When set, its earn amount replaces the product's return_cash in the return-cash texts;
     * setting it does not by itself refresh any row.
     */
    private ProductDetail.CashCouponBean cashCouponBean;
    /**
     * Created by ProductDetaildHolder.initBanner and filled by bindDetailTop; it also backs the
     * URIs sent on a banner click.
     */
    private List<String> bannerImages ;
    /**
     * Replaces the detail and image list and redraws every row; this is what makes getItemCount
     * leave zero.
     */
    public void setData(List<String> imageUrls, ProductDetail productDetail){
        this.productDetail = productDetail;
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    /**
     * Redraws a single row, for example position 0 after setCashCoupon, so that the return-cash
     * text picks up the new amount.
     */
    public void refreshItem(int position){
        notifyItemChanged(position);
    }

    public void setCashCoupon(ProductDetail.CashCouponBean cashCouponBean){
        this.cashCouponBean = cashCouponBean;
    }

    public void setOnDetailClickListener(OnDetailClickListener listener){
        this.clickListener = listener;
    }

    public ProductDetailAdapter(Context context, List<ProductListBean.ProductBean> list, List<String> image_list){
        this.context = context;
        this.productList = list;
        this.imageUrls = image_list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, and any type not matched here, in practice
        // only GOODSIMAGE_, gets the image row layout.
        if(viewType==DETAIL_TOP_)
            return new ProductDetaildHolder(LayoutInflater.from(context).inflate(R.layout.detail_layout_top_new, parent, false));
        else if(viewType==ALLBUY)
            return new AllBuyHolder(LayoutInflater.from(context).inflate(R.layout.detail_allbuy_item, parent, false));
        else if(viewType==EVALUATE)
            return new EvaluateHolder(LayoutInflater.from(context).inflate(R.layout.evaluate_layout, parent, false));
        else if(viewType==RECOMMEND_PRODUCT)
            return new RecommendHolder(LayoutInflater.from(context).inflate(R.layout.detail_recommend_item, parent, false));
        else
            return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.detail_image_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ImageHolder){
            // the first four rows are the header sections, images follow
            int actualposition = position-4;
            ImageLoadUtils.loadDefault(context, imageUrls.get(actualposition), ((ImageHolder)holder).detailImage);
            // Only the first image row, at list position 4, shows the introduce image; later rows
            // hide it, because recycled holders may still carry VISIBLE from an earlier bind.
            if(actualposition==0){
                ((ImageHolder)holder).introduceImage.setVisibility(View.VISIBLE);
            }else{
                ((ImageHolder)holder).introduceImage.setVisibility(View.GONE);
            }
        }else if(holder instanceof ProductDetaildHolder){
            ((ProductDetaildHolder)holder).goodsName.setOnKeyListener(null);
            // bindDetailTop returns early when the product data is null, which leaves the header
            // as last bound.
            bindDetailTop(productDetail.getData(), ((ProductDetaildHolder)holder));
        }else if(holder instanceof EvaluateHolder){
            // The evaluation block is shown only when there is data, a non-empty comment total and
            // at least one comment tag; otherwise every part of it, including the tag list, is
            // hidden.
            if(productDetail!=null&&productDetail.getData()!=null&&!TextUtils.isEmpty(productDetail.getData().getCommentTotal())&&productDetail.getData().getCommentTags()!=null&&productDetail.getData().getCommentTags().size()>0){
                ((EvaluateHolder)holder).contentLl.setVisibility(View.VISIBLE);
                ((EvaluateHolder)holder).evaluateNumber.setVisibility(View.VISIBLE);
                ((EvaluateHolder)holder).evaluateRv.setVisibility(View.VISIBLE);
                ((EvaluateHolder)holder).evaluateLine.setVisibility(View.VISIBLE);
                ((EvaluateHolder)holder).numberLl.setVisibility(View.VISIBLE);
                ((EvaluateHolder)holder).evaluateNumber.setText("用户反馈("+productDetail.getData().getCommentTotal()+")");
                ((EvaluateHolder)holder).evaluateRv.setLayoutManager(new FlowLayoutManager(){
                    // Scrolling is turned off so that the tag list takes its full height inside
                    // the outer RecyclerView instead of scrolling on its own.
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // Each tag is shown as its text followed by its count in parentheses, for example
                // a tag with count 12 becomes "tag(12)".
                List<String> evaluateTags = new ArrayList<>();
                for(ProductDetail.DataBean.CommentTag tag: productDetail.getData().getCommentTags()){
                    evaluateTags.add(tag.getTag()+"("+tag.getCount()+")");
                }
                HotSearchAdapter adapter = new HotSearchAdapter(context, evaluateTags, 3);
                ((EvaluateHolder)holder).evaluateRv.setAdapter(adapter);

                if(productDetail.getCommentDetail()!=null&&productDetail.getCommentDetail().size()>0){
                    // At most two comment details are shown: with one entry only the first slot is
                    // filled and the second is hidden, and with two or more only indices 0 and 1
                    // are used.
                    if(productDetail.getCommentDetail().size()<=1){
                        ((EvaluateHolder)holder).con1.setVisibility(View.VISIBLE);
                        ((EvaluateHolder)holder).con2.setVisibility(View.GONE);
                        ProductDetail.CommentDetail commentDetail = productDetail.getCommentDetail().get(0);
                        ((EvaluateHolder)holder).nameTv1.setText(commentDetail.getName());
                        ((EvaluateHolder)holder).content1.setText(commentDetail.getT1());
                        // Head icons are loaded at 20dp converted to pixels for the current screen
                        // density.
                        ImageLoadUtils.loadHeadIconSized(context, commentDetail.getImg(), ((EvaluateHolder)holder).headIv1, CommonUtil.dip2px(context, 20.0));
                    }else{
                        ((EvaluateHolder)holder).con1.setVisibility(View.VISIBLE);
                        ((EvaluateHolder)holder).con2.setVisibility(View.VISIBLE);
                        ProductDetail.CommentDetail commentDetail1 = productDetail.getCommentDetail().get(0);
                        ProductDetail.CommentDetail commentDetail2 = productDetail.getCommentDetail().get(1);

                        ((EvaluateHolder)holder).nameTv1.setText(commentDetail1.getName());
                        ((EvaluateHolder)holder).content1.setText(commentDetail1.getT1());
                        ImageLoadUtils.loadHeadIconSized(context, commentDetail1.getImg(), ((EvaluateHolder)holder).headIv1, CommonUtil.dip2px(context, 20.0));
                        ((EvaluateHolder)holder).nameTv2.setText(commentDetail2.getName());
                        ((EvaluateHolder)holder).content2.setText(commentDetail2.getT1());
                        ImageLoadUtils.loadHeadIconSized(context, commentDetail2.getImg(), ((EvaluateHolder)holder).headIv2, CommonUtil.dip2px(context, 20.0));
                    }
                }else{
                    ((EvaluateHolder)holder).con1.setVisibility(View.GONE);
                    ((EvaluateHolder)holder).con2.setVisibility(View.GONE);
                }
            }else{

                ((EvaluateHolder)holder).contentLl.setVisibility(View.GONE);
                ((EvaluateHolder)holder).evaluateNumber.setVisibility(View.GONE);
                ((EvaluateHolder)holder).evaluateRv.setVisibility(View.GONE);
                ((EvaluateHolder)holder).evaluateLine.setVisibility(View.GONE);
                ((EvaluateHolder)holder).numberLl.setVisibility(View.GONE);
            }
        }else if(holder instanceof AllBuyHolder){
            AllBuyHolder holder1 = (AllBuyHolder) holder;
            // getBuyList is read without a null check on productDetail; this is safe here only
            // because rows exist only after setData.
            if(productDetail.getBuyList()!=null&&productDetail.getBuyList().size()>0){
                holder1.allBuyLl.setVisibility(View.VISIBLE);
                holder1.allBuyBannerView.setData(productDetail.getBuyList());
                // The listener receives the clicked item and its position, but onAllBuyItemClick
                // forwards only the enclosing layout.
                holder1.allBuyBannerView.setItemOnClickListener((buyListBean, position1) -> onAllBuyItemClick(holder1, buyListBean, position1));
            }else{
                holder1.allBuyLl.setVisibility(View.GONE);
            }

        }else if(holder instanceof RecommendHolder){
            RecommendHolder recommendHolder = (RecommendHolder)holder;
            // An empty product list hides the whole recommend block; a null list would throw here,
            // since size() is called directly.
            if(productList.size()<=0){
                ((RecommendHolder) holder).timelimitTitle.setVisibility(View.GONE);
                ((RecommendHolder) holder).recommendRv.setVisibility(View.GONE);
                ((RecommendHolder) holder).lookMoreTv.setVisibility(View.GONE);
            }else {
                ((RecommendHolder) holder).timelimitTitle.setVisibility(View.VISIBLE);
                ((RecommendHolder) holder).recommendRv.setVisibility(View.VISIBLE);
                ((RecommendHolder) holder).lookMoreTv.setVisibility(View.VISIBLE);
                // The grid adapter already holds productList, so notifying it is enough to redraw
                // the current contents.
                recommendHolder.lookMoreTv.setOnClickListener(view -> onLookMoreClick(view));
                ((RecommendHolder)holder).recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The clicked item and its position are ignored; the listener only learns that the all-buy
     * layout was tapped.
     */
    private void onAllBuyItemClick(AllBuyHolder holder1, ProductDetail.BuyListBean buyListBean, int position){
        if(clickListener!=null){
            clickListener.onGoodsClick(holder1.allBuyLl);
        }
    }

    private void onLookMoreClick(View view){
        if(clickListener!=null){
            clickListener.onLookMoreClick();
        }
    }
    /**
     * Fills the header row: banner, comparison prices, prices and discount, the coupon and
     * return-cash area, the shop line and the coupon period.
     */
    private void bindDetailTop(ProductDetail.DataBean dataBean, ProductDetaildHolder holder){
        if(dataBean==null||productDetail==null) return;
        // The banner is loaded only while the shared list is empty. A later bind of the same
        // holder keeps the first images, and a newly created holder resets the list in initBanner
        // so the banner fills again.
        if(bannerImages.size()<=0&&dataBean.getMasterImageList()!=null){
            bannerImages.clear();
            bannerImages.addAll(dataBean.getMasterImageList());
            holder.goodDetailBanner.update(bannerImages);
        }
        ((ProductDetaildHolder) holder).commentTagRv.setVisibility(View.GONE);
        List<ProductDetail.CompareBean>  compareBeans = productDetail.getCompare();
        if(compareBeans!=null&&compareBeans.size()>0){
            holder.compareShopInfo.setVisibility(View.VISIBLE);
            // The first two children of the compare container are kept and everything after them
            // is removed before rows are re-added, so rebinding does not stack duplicates. For
            // example, 2 kept views plus 3 rows from a previous bind make 5 children, and 3 are
            // removed.
            if (holder.compareShopInfo.getChildCount() > 2) {
                holder.compareShopInfo.removeViews(2, holder.compareShopInfo.getChildCount() - 2);
            }
            for (ProductDetail.CompareBean shopInfo : compareBeans) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Each comparison entry inflates its own row without a parent, and the row is
                // added to the container before its views are looked up and filled.
                View shopItemView = inflater.inflate(R.layout.other_platform_price_item, null);

                holder.compareShopInfo.addView(shopItemView);

                ImageView shopLogImage = shopItemView.findViewById(R.id.shop_icon);

                TextView shopName = shopItemView.findViewById(R.id.shop_name);

                TextView shopNameStatus = shopItemView.findViewById(R.id.shop_name_status);

                TextView shopRecommendbuy = shopItemView.findViewById(R.id.shop_recommendbuy);

                TextView shopRightArrow = shopItemView.findViewById(R.id.product_shop_rightarrow);
                shopLogImage.setImageResource(PlatformInfo.getPlatformLogo(shopInfo.getPlatform()));
                shopName.setText(shopInfo.getName());
                if (!TextUtils.isEmpty(shopInfo.getShop())) {
                    shopNameStatus.setVisibility(View.VISIBLE);
                    shopNameStatus.setText(shopInfo.getShop());
                } else {
                    shopNameStatus.setVisibility(View.GONE);
                }

                // The recommend-buy badge appears only when is_reg is exactly 1.
                if (shopInfo.getIs_reg() == 1) {
                    shopRecommendbuy.setVisibility(View.VISIBLE);
                } else {
                    shopRecommendbuy.setVisibility(View.GONE);
                }

                // Tapping a comparison row passes that row's CompareBean to the listener; each
                // row's lambda captures its own loop element.
                shopRightArrow.setText("¥" + shopInfo.getPrice() + "元");
                shopItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener!=null){
                            clickListener.onCompareShopClick(shopInfo);
                        }
                    }
                });
            }
        }else{
            holder.compareShopInfo.setVisibility(View.GONE);
        }

        // The same need price is formatted twice: for the normal header and, at size 16, for the
        // countdown header variant shown when lt is positive.
        holder.realPrice.setText(CommonUtil.buildDecimalSpan(dataBean.getNeed_price()));
        holder.realPrice2.setText(CommonUtil.buildDecimalSpanWithSize(dataBean.getNeed_price(), 16));

        // The platform logo resource id is embedded as an img src ahead of the name, so
        // HtmlTextUtils can turn it into an inline image before the product name.
        String goodsName = "<img src=\"" + PlatformInfo.getPlatformLogo(dataBean.getEplatform()) + "\"/> " + dataBean.getName();
        HtmlTextUtils.setHtmlText(holder.goodsName, goodsName);
        // A discount of zero or less hides both discount labels.
        if (dataBean.getDiscount() <= 0) {
            holder.productDetailDiscount.setVisibility(View.GONE);
            holder.productdetailDiscount2.setVisibility(View.GONE);
        } else {
            holder.productDetailDiscount.setVisibility(View.VISIBLE);
            holder.productdetailDiscount2.setVisibility(View.VISIBLE);
            holder.productDetailDiscount.setText(dataBean.getDiscount() + "折");
        }
        // The second label's text is set whatever the discount, but when the discount is not
        // positive it stays hidden by the branch above.
        holder.productdetailDiscount2.setText(dataBean.getDiscount() + "折");


        // Only the exact tag id string shown makes the extra image visible; any other or empty tag
        // id hides it.
        if (!TextUtils.isEmpty(dataBean.getTag_id()) && "100011".equals(dataBean.getTag_id())) {
            holder.doubleImageIv.setVisibility(View.VISIBLE);
        } else {
            holder.doubleImageIv.setVisibility(View.GONE);
        }



        if (!TextUtils.isEmpty(dataBean.getDouble_text())) {
            holder.double11Introduce.setVisibility(View.VISIBLE);
            holder.double11Introduce.setText(dataBean.getDouble_text());
        } else {
            holder.double11Introduce.setVisibility(View.GONE);
        }

        // coupon_price and return_cash must be numeric strings, because Double.parseDouble throws
        // on null or unparseable text. This outer branch covers "no coupon" (price 0 or less) and
        // "coupon marked invalid" (invalid == 1). The else branch at the bottom handles a positive
        // price on a valid coupon.
        if (Double.parseDouble(dataBean.getCoupon_price())<=0||dataBean.getInvalid() == 1) {
            // Without a coupon, the coupon box is hidden, and the return row is shown only when
            // return_cash is positive.
            if(Double.parseDouble(dataBean.getCoupon_price())<=0) {
                holder.goodsDescriptionLL.setVisibility(View.GONE);
                if (Double.parseDouble(dataBean.getReturn_cash()) <= 0) {
                    holder.couponReturnll.setVisibility(View.GONE);
                } else {
                    //没有优惠券 提示返还
                    holder.couponReturnll.setVisibility(View.VISIBLE);
                    holder.returnMoneyTv.setVisibility(View.GONE);
                    holder.returnmoneyLl.setVisibility(View.VISIBLE);
                    setReturnCashText(productDetail.getData(), holder.returnMoneyTv2);
                }
            }else {
                //有优惠券
                holder.couponReturnll.setVisibility(View.VISIBLE);
                holder.returnMoneyTv.setVisibility(View.GONE);
                // With an invalid coupon and no return cash, the coupon box stays visible but is
                // greyed out and labelled as sold out. When there is return cash, the coupon box
                // is hidden and only the return row is shown.
                if (Double.parseDouble(dataBean.getReturn_cash()) <= 0) {
                    holder.returnmoneyLl.setVisibility(View.GONE);
                    holder.couponmoney.setText(dataBean.getCoupon_price() + "元优惠券");
                    holder.goodsDescriptionLL.setVisibility(View.VISIBLE);
                    holder.couponmoney.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                    holder.couponPeriodTv.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                    holder.goodsDescriptionLL.setBackgroundResource(R.drawable.coupon_outtime_bc);
                    holder.coupinGetImme.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                    holder.coupinGetImme.setText("已抢完");
                } else {
                    //有优惠券且有返还
                    holder.returnmoneyLl.setVisibility(View.VISIBLE);
                    holder.goodsDescriptionLL.setVisibility(View.GONE);
                    setReturnCashText(productDetail.getData(), holder.returnMoneyTv2);
                }
            }

        } else {
            holder.couponReturnll.setVisibility(View.VISIBLE);
            // With a valid coupon, the box uses dark text, the active background and the claim
            // label. When return_cash is positive, returnMoneyTv also shows the bold return amount
            // beside it.
            if (Double.parseDouble(dataBean.getReturn_cash()) <= 0) {
                holder.returnMoneyTv.setVisibility(View.GONE);
                holder.couponmoney.setText(dataBean.getCoupon_price() + "元优惠券");
                holder.goodsDescriptionLL.setVisibility(View.VISIBLE);
                holder.couponmoney.setTextColor(ContextCompat.getColor(context, R.color.black_22));
                holder.couponPeriodTv.setTextColor(ContextCompat.getColor(context, R.color.black_22));
                holder.goodsDescriptionLL.setBackgroundResource(R.drawable.coupon_bc_big);
                holder.coupinGetImme.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.coupinGetImme.setText("立即领取");
            } else {
                holder.returnMoneyTv.setVisibility(View.VISIBLE);
                holder.couponmoney.setTextColor(ContextCompat.getColor(context, R.color.black_22));
                holder.couponPeriodTv.setTextColor(ContextCompat.getColor(context, R.color.black_22));
                holder.goodsDescriptionLL.setBackgroundResource(R.drawable.coupon_bc_big);
                holder.coupinGetImme.setTextColor(ContextCompat.getColor(context, R.color.white));
                setReturnCashBoldText(productDetail.getData(), holder.returnMoneyTv);

                holder.couponmoney.setText(dataBean.getCoupon_price() + "元优惠券");
                holder.goodsDescriptionLL.setVisibility(View.VISIBLE);
                holder.couponmoney.setTextColor(ContextCompat.getColor(context, R.color.black_22));
                holder.couponPeriodTv.setTextColor(ContextCompat.getColor(context, R.color.black_22));
                holder.goodsDescriptionLL.setBackgroundResource(R.drawable.coupon_bc_big);
                holder.coupinGetImme.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.coupinGetImme.setText("立即领取");
            }
        }

        // A zero-activity value of "2" runs after the coupon branches and overrides them: greyed
        // colours, the over background, and the claim label swapped for couponGetOver.
        if (!TextUtils.isEmpty(dataBean.getIs_zero_activity()) && "2".equals(dataBean.getIs_zero_activity())) {
            holder.couponmoney.setTextColor(ContextCompat.getColor(context, R.color.black_999));
            holder.couponPeriodTv.setTextColor(ContextCompat.getColor(context, R.color.black_999));
            holder.goodsDescriptionLL.setBackgroundResource(R.drawable.coupon_over_bc);
            holder.coupinGetImme.setVisibility(View.GONE);
            holder.couponGetOver.setVisibility(View.VISIBLE);
        } else {
            holder.coupinGetImme.setVisibility(View.VISIBLE);
            holder.couponGetOver.setVisibility(View.GONE);
        }

        // These texts are set on every bind regardless of the branches above; they show the raw
        // strings with a yuan sign, so a null value would appear as "null".
        holder.expertReturnTv.setText("返¥" + dataBean.getReturn_cash());
        holder.originalPrice.setText("¥" + dataBean.getZk_price());
        holder.originalPrice2.setText("¥" + dataBean.getZk_price());

        holder.sales30Days.setText(dataBean.getVolumn30());


        // The shop line is shown only when shop_info exists and has a non-empty name.
        if (productDetail.getData().getShop_info() != null && !TextUtils.isEmpty(productDetail.getData().getShop_info().getName())) {
            holder.shopDetailLl.setVisibility(View.VISIBLE);
            CommonUtil.setShopLogo(context, dataBean.getEplatform(), holder.shopIcon, 15);
            holder.shopName.setText(productDetail.getData().getShop_info().getName());
        } else {
            holder.shopDetailLl.setVisibility(View.GONE);
        }

        List<String> couponPeriod = dataBean.getCoupon_period();
        // A two-element period is shown as "start-end" and a single element on its own; a null
        // list or any other size hides the period.
        if (couponPeriod != null && couponPeriod.size() == 2) {
            holder.couponPeriodTv.setVisibility(View.VISIBLE);
            holder.couponPeriodTv.setText("使用期限:" + couponPeriod.get(0) + "-" + couponPeriod.get(1));
        } else if (couponPeriod != null && couponPeriod.size() == 1) {
            holder.couponPeriodTv.setVisibility(View.VISIBLE);
            holder.couponPeriodTv.setText("使用期限:" + couponPeriod.get(0));
        } else {
            holder.couponPeriodTv.setVisibility(View.GONE);
        }

    }



    /**
     * Writes the return amount into textView, enlarging only the amount. The amount comes from
     * cashCouponBean when it is set, else from return_cash. The text wording depends on whether a
     * zsh coupon exists and whether lt is positive.
     */
    private void setReturnCashText(ProductDetail.DataBean dataBean, TextView textView) {
        String return_cash = cashCouponBean==null?dataBean.getReturn_cash(): cashCouponBean.getEarnMoney();

        // A ".00" is removed so that whole amounts read as integers, for example "12.00" becomes
        // "12" while "12.50" is kept.
        if(return_cash!=null&&return_cash.contains(".00")){
            return_cash = return_cash.replace(".00", "");
        }
        SpannableString spannableString;
        if (TextUtils.isEmpty(dataBean.getZsh_coupon())) {
            if(productDetail.getLt()>0){
                spannableString = new SpannableString("下单补贴" + return_cash + "元");
                // The prefix is 4 characters and the span stops one short of the end, so only the
                // amount is enlarged. For example, amount "12" gives a 7-character text with the
                // span covering indices 4 to 6, excluding the trailing yuan character.
                spannableString.setSpan(new AbsoluteSizeSpan(25, true), 4, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                spannableString = new SpannableString("下单返" + return_cash + "元");
                // Same as above with a 3-character prefix, so for amount "12" the 6-character text
                // has its span over indices 3 to 5.
                spannableString.setSpan(new AbsoluteSizeSpan(25, true), 3, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableString = new SpannableString("下单返 ¥" + return_cash + " + 券 ¥" + dataBean.getZsh_coupon());
            // "下单返 ¥" is 5 characters, so the first span covers exactly the amount after it. The
            // second span covers the last getZsh_coupon().length() characters, which is the coupon
            // amount. For example, amount "3" and coupon "5" give 13 characters, with spans over 5
            // to 6 and 12 to 13.
            spannableString.setSpan(new AbsoluteSizeSpan(25, true), 5, return_cash.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(25, true), spannableString.length() - dataBean.getZsh_coupon().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    /**
     * A two-line variant of setReturnCashText, used for returnMoneyTv when a valid coupon has
     * return cash. The label sits on the first line and the amount, enlarged to 16, on the second.
     */
    private void setReturnCashBoldText(ProductDetail.DataBean dataBean, TextView textView) {
        String return_cash =cashCouponBean==null? dataBean.getReturn_cash(): cashCouponBean.getEarnMoney();

        if(return_cash!=null&&return_cash.contains(".00")){
            return_cash = return_cash.replace(".00", "");
        }

        SpannableString spannableString;
        if (TextUtils.isEmpty(dataBean.getZsh_coupon())) {
            // Fake bold is set on the view's shared paint, so it remains in effect until a later
            // call turns it off, as the zsh branch does.
            textView.getPaint().setFakeBoldText(true);
            if(productDetail.getLt()>0){
                spannableString = new SpannableString("下单补贴\n" + " ¥" + return_cash);
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }else{
                spannableString = new SpannableString("下单返\n" + " ¥" + return_cash);
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        } else {
            textView.getPaint().setFakeBoldText(false);
            spannableString = new SpannableString("下单返 ¥" + return_cash + "\n+券 ¥" + dataBean.getZsh_coupon());
            // The first span starts after the 5-character "下单返 ¥" and covers the return amount.
            // The second covers the trailing zsh coupon amount on the second line.
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 5, return_cash.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), spannableString.length() - dataBean.getZsh_coupon().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }


    @Override
    public int getItemCount() {
        // No rows exist until setData supplies a detail; after that there are four fixed rows plus
        // one per image. For example, 3 image URLs give 7 rows, with images at positions 4 to 6.
        return productDetail==null?0:imageUrls.size()+4;
    }

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int DETAIL_TOP_ = 0x1;
    private static final int ALLBUY = 0x2;
    private static final int EVALUATE = 0x3;
    private static final int RECOMMEND_PRODUCT = 0x4;
    private static final int GOODSIMAGE_ = 0x5;
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return DETAIL_TOP_;
        }else if(position==1){
            return ALLBUY;
        }else if(position==2){
            return EVALUATE;
        }else if(position==3){
            return RECOMMEND_PRODUCT;
        }else{
            return GOODSIMAGE_;
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    /**
     * Holds the header row's views, bound by ButterKnife. The constructor fixes the parts that
     * depend on the whole product: banner size, countdown versus normal bottom bar, click
     * forwarding and strike-through prices.
     */
    public class ProductDetaildHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_offset)
        LinearLayout llOffset;
        @BindView(R.id.iv_good_detai_img)
        CustomeBanner goodDetailBanner;
        @BindView(R.id.goods_description_ll)
        LinearLayout goodsDescriptionLL;
        @BindView(R.id.coupon_return_ll)
        LinearLayout couponReturnll;
        @BindView(R.id.returnmoney_ll)
        LinearLayout returnmoneyLl;
        @BindView(R.id.return_monty_tv2)
        TextView returnMoneyTv2;
        @BindView(R.id.get_return_monty_rl)
        RelativeLayout get_return_montyRl;
        @BindView(R.id.goods_name)
        EditText goodsName;
        @BindView(R.id.commentTags_rv)
        RecyclerView commentTagRv;
        @BindView(R.id.coupon_money)
        TextView couponmoney;
        @BindView(R.id.shop_icon)
        ImageView shopIcon;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.shop_detail_ll)
        LinearLayout shopDetailLl;
        @BindView(R.id.coupon_period)
        TextView couponPeriodTv;
        @BindView(R.id.compare_shop_info)
        LinearLayout compareShopInfo;
        @BindView(R.id.coupon_get_imme)
        TextView coupinGetImme;
        @BindView(R.id.coupon_get_over)
        TextView couponGetOver;
        @BindView(R.id.return_monty_tv)
        TextView returnMoneyTv;
        @BindView(R.id.real_price)
        TextView realPrice;
        @BindView(R.id.original_price)
        TextView originalPrice;
        @BindView(R.id.return_price)
        TextView expertReturnTv;
        @BindView(R.id.productdetail_discount)
        TextView productDetailDiscount;
        @BindView(R.id.product_sales_30days)
        TextView sales30Days;

        @BindView(R.id.real_price2)
        TextView realPrice2;
        @BindView(R.id.original_price2)
        TextView originalPrice2;
        @BindView(R.id.productdetail_discount2)
        TextView productdetailDiscount2;
        @BindView(R.id.countdownView)
        CountdownView countdownView;
        @BindView(R.id.detail_bottom_ll)
        LinearLayout detail_bottomLl;
        @BindView(R.id.double_image2_iv)
        ImageView doubleImageIv;

        @BindView(R.id.double11_introduce)
        TextView double11Introduce;
        @BindView(R.id.detail_bottom_ll2)
        ConstraintLayout detail_bottomLl2;

        /**
         * Display width in pixels, read once when the holder is built.
         */
        private int screenWidth;
        public ProductDetaildHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast requires the banner's parent to be a LinearLayout; the height is set to the
            // screen width so the banner is square.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodDetailBanner.getLayoutParams();
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = screenWidth;
            goodDetailBanner.setLayoutParams(layoutParams);

            // Reads productDetail during construction, which is safe only because rows exist only
            // after setData. A positive lt chooses the countdown bar and starts it; this choice is
            // fixed for the holder's lifetime and not redone on rebind.
            if(productDetail.getLt()>0){
                detail_bottomLl2.setVisibility(View.VISIBLE);
                detail_bottomLl.setVisibility(View.GONE);
                // lt is treated as seconds and scaled to milliseconds, for example lt 90 starts a
                // 90000 ms countdown.
                long timeInterval = productDetail.getLt()*1000;
                countdownView.start(timeInterval);
                // On each re-attach the countdown is restarted from its remaining time, so
                // scrolling the header away and back resumes rather than resetting it.
                countdownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        countdownView.start(countdownView.getRemainTime());
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {

                    }
                });
                countdownView.setOnCountdownEndListener(endedView -> onCountdownFinished(endedView));
            }else{
                detail_bottomLl2.setVisibility(View.GONE);
                detail_bottomLl.setVisibility(View.VISIBLE);
            }


            goodsDescriptionLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener!=null){
                        clickListener.onGoodsClick(goodsDescriptionLL);
                    }
                }
            });
            coupinGetImme.setOnClickListener(view -> onCouponClick(view));
            get_return_montyRl.setOnClickListener(view -> onReturnMoneyBannerClick(view));
            shopDetailLl.setOnClickListener(view -> onShopDetailClick(view));
            returnmoneyLl.setOnClickListener(view -> onReturnMoneyLayoutClick(view));
            returnMoneyTv.setOnClickListener(view -> onReturnMoneyTvClick(view));
            // setFlags replaces all other paint flags with strike-through rather than adding it.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Runs last, and it replaces the adapter's shared bannerImages with a new empty list.
            initBanner();
        }

        private void onCountdownFinished(CountdownView countdownView){
            if(clickListener!=null){
                clickListener.onCountdownEnd();
            }
        }

        private void onCouponClick(View view){
            if(clickListener!=null){
                clickListener.onGoodsClick(coupinGetImme);
            }
        }

        private void onReturnMoneyBannerClick(View view){
            if(clickListener!=null){
                clickListener.onGoodsClick(get_return_montyRl);
            }
        }

        private void onShopDetailClick(View view){
            if(clickListener!=null){
                clickListener.onShopDetailClick(shopDetailLl);
            }
        }

        private void onReturnMoneyLayoutClick(View view){
            if(clickListener!=null){
                clickListener.onGoodsClick(returnmoneyLl);
            }
        }

        private void onReturnMoneyTvClick(View view){
            if(clickListener!=null){
                clickListener.onGoodsClick(returnMoneyTv);
            }
        }

        /**
         * Configures the banner with the style, gravity, loader and animation values shown,
         * autoplay off, and then starts it empty; the images arrive later through update() in
         * bindDetailTop.
         */
        private void initBanner(){
            // Resetting here means each newly created header holder makes the next bindDetailTop
            // reload the banner.
            bannerImages = new ArrayList<>();
            goodDetailBanner.setBannerStyle(1);
            goodDetailBanner.setIndicatorGravity(6);
            goodDetailBanner.setImageLoader(new BannerGlideNoRadiusLoader());
            goodDetailBanner.setBannerAnimation(Transformer.Default);
            goodDetailBanner.setAutoPlay(false);
            goodDetailBanner.setIndicatorGravity(6);
            goodDetailBanner.start();
            goodDetailBanner.setOnBannerItemClickListener((imageView, images1, position) -> {
                loadBannerImage(imageView, images1, position);
            });
        }

        /**
         * Builds the data for a full-screen image view. There is one Uri per banner image, and a
         * SparseArray mapping each index to an ImageView: the tapped view at the tapped position
         * and a fresh placeholder everywhere else. Both come from the shared bannerImages, not
         * from the images argument.
         */
        private void loadBannerImage(View imageView, List images, int position) {
            SparseArray<ImageView> container = new SparseArray<>();
            List<Uri> mImages = new ArrayList<>();
            for(String image: bannerImages){
                Uri uri = Uri.parse(image);
                mImages.add(uri);
            }
            for (int i = 0; i < mImages.size(); i++) {
                if (i == position) {
                    container.put(i, (ImageView) imageView);
                } else {
                    ImageView imageTemp = new ImageView(context);
                    container.put(i, imageTemp);
                }

            }
            if (clickListener != null) {
                clickListener.onBannerClick((ImageView) imageView, container, mImages);
            }
        }
    }

    /**
     * Holds the evaluation row's views, looked up by id; nothing is configured until
     * onBindViewHolder.
     */
    public class EvaluateHolder extends RecyclerView.ViewHolder {
        RelativeLayout numberLl;
        LinearLayout contentLl;
        CustomRecyclerView evaluateRv;
        TextView evaluateNumber;
        View evaluateLine;
        ConstraintLayout con1;
        ImageView headIv1;
        TextView nameTv1;
        TextView content1;
        ConstraintLayout con2;
        ImageView headIv2;
        TextView nameTv2;
        TextView content2;
        public EvaluateHolder(View itemView) {
            super(itemView);
            this.numberLl = itemView.findViewById(R.id.evaluate_number_ll);
            this.contentLl = itemView.findViewById(R.id.evaluate_content_ll);
            this.evaluateRv = itemView.findViewById(R.id.evaluate_rv);
            this.evaluateNumber = itemView.findViewById(R.id.evaluate_number);
            evaluateLine = itemView.findViewById(R.id.evaluate_line);
            con1 = itemView.findViewById(R.id.evaluate_con_1);
            headIv1 = itemView.findViewById(R.id.evaluate_head_iv1);
            nameTv1 = itemView.findViewById(R.id.evaluate_name_tv1);
            content1 = itemView.findViewById(R.id.evaluate_content1);
            con2 = itemView.findViewById(R.id.evaluate_con_2);
            headIv2 = itemView.findViewById(R.id.evaluate_head_iv2);
            nameTv2 = itemView.findViewById(R.id.evaluate_name_tv2);
            content2= itemView.findViewById(R.id.evaluate_content2);
        }
    }

    /**
     * Holds the all-buy row's layout and its carousel view.
     */
    public class AllBuyHolder extends RecyclerView.ViewHolder {
        public LinearLayout allBuyLl;
        public AllbuyBannerView allBuyBannerView;
        public AllBuyHolder(View itemView) {
            super(itemView);
            allBuyLl = itemView.findViewById(R.id.all_buy_ll)           ;
            allBuyBannerView = itemView.findViewById(R.id.allbuy_bannerview);
        }
    }


    /**
     * Holds one detail image and the introduce image, which is shown only on the first image row.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView detailImage;
        public ImageView introduceImage;
        public ImageHolder(View itemView) {
            super(itemView);
            detailImage = itemView.findViewById(R.id.detail_image);
            introduceImage = itemView.findViewById(R.id.product_image_introduce);
        }
    }


    /**
     * Holds the recommend row, whose grid adapter is created once per holder over the shared
     * productList.
     */
    public class RecommendHolder  extends RecyclerView.ViewHolder{
        public RelativeLayout recommendRl;
        public CustomRecyclerView recommendRv;
        public TextView lookMoreTv;
        public TextView timelimitTitle;
        public RecommendGridAdapter recommendAdapter;
        public RecommendHolder(View itemView) {
            super(itemView);
            recommendRl = itemView.findViewById(R.id.detail_recommend_rl);
            recommendRv = itemView.findViewById(R.id.detail_recommend_rv);
            lookMoreTv = itemView.findViewById(R.id.look_more_tv);
            timelimitTitle = itemView.findViewById(R.id.timelimit_title);
            // A 3-column grid with vertical scrolling turned off, so it lays out at full height
            // inside the outer list.
            recommendRv.setLayoutManager(new GridLayoutManager(context, 3){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Spacing and divider height are 5dp converted to pixels, with white dividers and no
            // outer edge spacing.
            recommendAdapter = new RecommendGridAdapter(context, productList);
            GridDividerDecoration dividerDecoration = new GridDividerDecoration.Builder(context)
                    .setSpacing(CommonUtil.dip2px(context, 5.0))
                    .setHeight(CommonUtil.dip2px(context, 5.0))
                    .setColorRes(R.color.white)
                    .setIncludeEdge(false)
                    .build();
            recommendRv.addItemDecoration(dividerDecoration);
            recommendRv.setAdapter(recommendAdapter);
            recommendAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
                onItemClick(view, position);
            });
        }

        private void onItemClick(View view, int position){
            if(clickListener!=null){
                // The position reported by the grid indexes the same productList that the grid
                // adapter draws from.
                clickListener.onRecommendClick(productList.get(position), position);
            }
        }
    }

/**
 * Callbacks for every action in the detail list; each is called only when a listener has been set.
 * The View arguments are the tapped or enclosing views, so one method, onGoodsClick, serves
 * several different taps.
 */
public interface OnDetailClickListener{
    void onGoodsClick(View view);
    void onBannerClick(ImageView imageView, SparseArray<ImageView> container, List<Uri> images);
    void onCompareShopClick(ProductDetail.CompareBean compareBean);
    void onRecommendClick(ProductListBean.ProductBean bean, int position);
    void onLookMoreClick();
    void onCountdownEnd();
    void onShopDetailClick(View view);
}
}
