/*
 * Fills a RecyclerView that shows one product's comparison detail page. Position 0 is a product
 * header, 1 a user feedback section, 2 a grid of comparable products, and every position from 3 on
 * shows one detail image. getItemViewType turns the position into a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills each holder from the shared
 * productDetail, compareProducts and detailImages. The list stays empty until setProductDetail is
 * called, because getItemCount returns 0 while productDetail is null. Clicks on "look more" and on
 * comparison rows go to an optional OnDetailClickListener.
 */
package com.veltato.shopping.ui.parity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.ui.productdetail.ProductDetailAdapter;
import com.veltato.shopping.utils.BannerGlideImageLoader;
import com.veltato.shopping.widget.customview.CustomRecyclerView;
import com.veltato.shopping.widget.customview.CustomeBanner;
import com.veltato.shopping.widget.customview.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import com.youth.banner.Transformer;
import unnamed.CommentCommitAdapter;
import unnamed.CommonUtil;
import unnamed.HotSearchAdapter;
import unnamed.ImageLoadUtils;
import unnamed.PlatformInfo;
import unnamed.RecommendGridAdapter;

/**
 * Row positions are fixed: three section rows come first, then detail images, so the image index
 * is the position minus 3.
 */
public class CompareItemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same list instance goes to every RecommendGridAdapter, so changes the caller makes to it
     * appear after notifyDataSetChanged; if it is empty, the recommend section is hidden.
     */
    private List<ProductListBean.ProductBean> compareProducts;
    /**
     * Created empty by the header holder's initBanner and filled on the first header bind; once it
     * is non-empty, later binds leave the banner as it is.
     */
    private List<String> masterImages;
    /**
     * The caller's list, cleared and refilled by setProductDetail; its size sets how many image
     * rows follow the three section rows.
     */
    private List<String> detailImages;
    /**
     * Stays null until setProductDetail is called, which keeps getItemCount at 0, so no bind code
     * runs with it unset.
     */
    private ProductDetail productDetail;
    /**
     * May be null; both click paths check it before use.
     */
    private ProductDetailAdapter.OnDetailClickListener detailClickListener;

    /**
     * Can be set at any time; the click handlers read the field when a click happens rather than
     * when the row is bound.
     */
    public void setOnDetailClickListener(ProductDetailAdapter.OnDetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    /**
     * Needs a non-null detail with non-null data and a non-null detail image list, since addAll
     * throws on null; the caller's list is refilled in place and every row is redrawn.
     */
    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
        detailImages.clear();
        detailImages.addAll(productDetail.getData().getDetailImageList());
        notifyDataSetChanged();
    }

    /**
     * Stores the given lists without copying, so compareProducts and detailImages stay shared with
     * the caller.
     */
    public CompareItemDetailAdapter(Context context, List<ProductListBean.ProductBean> compareProducts, List<String> detailImages) {
        this.context = context;
        this.compareProducts = compareProducts;
        this.detailImages = detailImages;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it identifies a slot in the page, not a particular
        // image or product.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.detail_layout_top, parent, false);
            viewHolder = new ProductDetaildHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.evaluate_layout, parent, false);
            viewHolder = new EvaluateHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.detail_recommend_item, parent, false);
            viewHolder = new RecommendHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.detail_image_item, parent, false);
            viewHolder = new DetailImageHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailImageHolder) {
            // Moves from adapter position to image index; for example, position 5 loads
            // detailImages.get(2).
            position = position - 3;
            ImageLoadUtils.loadImage(context, detailImages.get(position), ((DetailImageHolder) holder).detailImage);
            // The product introduction header image is shown only above the first detail image and
            // hidden on every other image row.
            if (position == 0) {
                ((DetailImageHolder) holder).productIntroduceImage.setVisibility(View.VISIBLE);
            } else {
                ((DetailImageHolder) holder).productIntroduceImage.setVisibility(View.GONE);
            }
        } else if (holder instanceof ProductDetaildHolder) {
            ((ProductDetaildHolder) holder).goodsName.setOnKeyListener(null);
            // productDetail is non-null here because getItemCount is 0 without it; a null
            // getData() makes bindProductDetail return early.
            bindProductDetail(productDetail.getData(), (ProductDetaildHolder) holder);
        } else if (holder instanceof EvaluateHolder) {
            // The whole feedback section is hidden unless there is data, a non-empty comment total
            // and at least one comment tag.
            if (productDetail == null || productDetail.getData() == null || TextUtils.isEmpty(productDetail.getData().getCommentTotal()) || productDetail.getData().getCommentTags() == null || productDetail.getData().getCommentTags().size() <= 0) {
                ((EvaluateHolder) holder).evaluateContentLayout.setVisibility(View.GONE);
                ((EvaluateHolder) holder).evaluateNumber.setVisibility(View.GONE);
                ((EvaluateHolder) holder).evaluateRecyclerView.setVisibility(View.GONE);
                ((EvaluateHolder) holder).evaluateLine.setVisibility(View.GONE);
                ((EvaluateHolder) holder).evaluateNumberLayout.setVisibility(View.GONE);
            } else {
                ((EvaluateHolder) holder).evaluateContentLayout.setVisibility(View.VISIBLE);
                ((EvaluateHolder) holder).evaluateNumber.setVisibility(View.VISIBLE);
                ((EvaluateHolder) holder).evaluateRecyclerView.setVisibility(View.VISIBLE);
                ((EvaluateHolder) holder).evaluateLine.setVisibility(View.VISIBLE);
                ((EvaluateHolder) holder).evaluateNumberLayout.setVisibility(View.VISIBLE);
                ((EvaluateHolder) holder).evaluateNumber.setText("用户反馈" + "(" + productDetail.getData().getCommentTotal() + ")");
                ((EvaluateHolder) holder).evaluateRecyclerView.setLayoutManager(new FlowLayoutManager() {
                    // Vertical scrolling is turned off so the tag flow lays out at full height
                    // inside the outer list instead of scrolling on its own.
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                List<String> commentTags = new ArrayList<>();
                for (ProductDetail.DataBean.CommentTag commentTag : productDetail.getData().getCommentTags()) {
                    // Each tag is shown with its count, for example tag "good" with count 12
                    // becomes "good(12)".
                    commentTags.add(commentTag.getTag() + "(" + commentTag.getCount() + ")");
                }
                // A new tag adapter is built on every bind from the freshly built label list.
                HotSearchAdapter hotSearchAdapter = new HotSearchAdapter(context, commentTags, 3);
                ((EvaluateHolder) holder).evaluateRecyclerView.setAdapter(hotSearchAdapter);
                //评论详情
                if (productDetail.getCommentDetail() != null && productDetail.getCommentDetail().size() > 0) {
                    // With one comment only the first slot is shown; with two or more the first
                    // two fill both slots and the rest are not shown.
                    if (productDetail.getCommentDetail().size() <= 1) {
                        ((EvaluateHolder) holder).firstCommentLayout.setVisibility(View.VISIBLE);
                        ((EvaluateHolder) holder).secondCommentLayout.setVisibility(View.GONE);
                        ProductDetail.CommentDetail commentDetail = (ProductDetail.CommentDetail) productDetail.getCommentDetail().get(0);
                        ((EvaluateHolder) holder).firstCommentName.setText(commentDetail.getName());
                        ((EvaluateHolder) holder).firstCommentContent.setText(commentDetail.getT1());
                        ImageLoadUtils.loadHeadIcon(context, commentDetail.getImg(), ((EvaluateHolder) holder).firstCommentHead);
                    } else {
                        ((EvaluateHolder) holder).firstCommentLayout.setVisibility(View.VISIBLE);
                        ((EvaluateHolder) holder).secondCommentLayout.setVisibility(View.VISIBLE);
                        ProductDetail.CommentDetail commentDetail = (ProductDetail.CommentDetail) productDetail.getCommentDetail().get(0);
                        ProductDetail.CommentDetail commentDetail2 = (ProductDetail.CommentDetail) productDetail.getCommentDetail().get(1);
                        ((EvaluateHolder) holder).firstCommentName.setText(commentDetail.getName());
                        ((EvaluateHolder) holder).firstCommentContent.setText(commentDetail.getT1());
                        ImageLoadUtils.loadHeadIcon(context, commentDetail.getImg(), ((EvaluateHolder) holder).firstCommentHead);
                        ((EvaluateHolder) holder).secondCommentName.setText(commentDetail2.getName());
                        ((EvaluateHolder) holder).secondCommentContent.setText(commentDetail2.getT1());
                        ImageLoadUtils.loadHeadIcon(context, commentDetail2.getImg(), ((EvaluateHolder) holder).secondCommentHead);
                    }
                } else {
                    ((EvaluateHolder) holder).firstCommentLayout.setVisibility(View.GONE);
                    ((EvaluateHolder) holder).secondCommentLayout.setVisibility(View.GONE);
                }
            }

        } else if (holder instanceof RecommendHolder) {
            // With no comparable products the title, grid and "look more" link are all hidden.
            if (compareProducts.size() <= 0) {
                ((RecommendHolder) holder).timeLimitTitle.setVisibility(View.GONE);
                ((RecommendHolder) holder).recommendRecyclerView.setVisibility(View.GONE);
                ((RecommendHolder) holder).lookMoreText.setVisibility(View.GONE);
            } else {
                ((RecommendHolder) holder).timeLimitTitle.setVisibility(View.VISIBLE);
                ((RecommendHolder) holder).recommendRecyclerView.setVisibility(View.VISIBLE);
                ((RecommendHolder) holder).lookMoreText.setVisibility(View.VISIBLE);
                ((RecommendHolder) holder).lookMoreText.setOnClickListener(view -> notifyDetailClick(view));
                ((RecommendHolder) holder).recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The clicked view is not used; any "look more" click is passed on as onLookMoreClick, and
     * nothing happens if no listener is set.
     */
    private void notifyDetailClick(View view) {
        if (detailClickListener != null) {
            detailClickListener.onLookMoreClick();
        }
    }

    /**
     * Fills the header row from data, which is productDetail.getData(); the banner, comment strip,
     * prices, sales, shop name and comparison rows are each updated in turn.
     */
    private void bindProductDetail(ProductDetail.DataBean data, ProductDetaildHolder holder) {
        if (data == null || productDetail == null) {
            // Returning early leaves the header views as they were after the previous bind.
            return;
        }

        // Loads the banner only once, when masterImages is still empty and the data has master
        // images, so a later detail with different master images does not replace them.
        if (masterImages.size() <= 0 && data.getMasterImageList() != null) {
            masterImages.clear();
            masterImages.addAll(data.getMasterImageList());
            holder.goodDetailBanner.update(masterImages);
        }
        List<String> commentCommits = productDetail.getData().getCommentCommit();
        if (commentCommits != null && commentCommits.size() > 0) {
            holder.commentTagRv.setVisibility(View.VISIBLE);
            // A fresh horizontal layout manager and adapter are set on each bind, so the strip
            // always shows the current comment list.
            holder.commentTagRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.commentTagRv.setAdapter(new CommentCommitAdapter(context, commentCommits));
        } else {
            holder.commentTagRv.setVisibility(View.GONE);
        }

        holder.realPrice.setText(CommonUtil.buildDecimalSpan(data.getPay_price()));

        holder.goodsName.setText(CommonUtil.buildShopPrice(context, data.getName(), data.getEplatform()));

        // The original price is shown with a fixed label and currency sign in front of zk_price.
        holder.originalPrice.setText("品牌指导价¥" + data.getZk_price());

        if (TextUtils.isEmpty(data.getVolumn30())) {
            // A null or empty 30-day volume is shown as "0".
            holder.sales30Days.setText("0");
        } else {
            holder.sales30Days.setText(data.getVolumn30());
        }

        // The shop name row is hidden when there is no shop title.
        if (TextUtils.isEmpty(productDetail.getData().getShop_title())) {
            holder.shopName.setVisibility(View.GONE);
        } else {
            holder.shopName.setText(productDetail.getData().getShop_title());
            holder.shopName.setVisibility(View.VISIBLE);
        }

        List<ProductDetail.CompareBean> compares = productDetail.getCompare();
        if (compares != null && compares.size() > 0) {
            holder.compareShopInfo.setVisibility(View.VISIBLE);
            // The first two children are fixed parts of the layout; rows added by an earlier bind
            // are removed first so they do not pile up, e.g. 2 fixed plus 3 old rows gives 5
            // children and removeViews(2, 3).
            if (holder.compareShopInfo.getChildCount() > 2) {
                holder.compareShopInfo.removeViews(2, holder.compareShopInfo.getChildCount() - 2);
            }
            for (final ProductDetail.CompareBean compareBean : compares) {
                // Inflated without a parent and then added, so each row gets the container's
                // default layout params.
                View view = LayoutInflater.from(context).inflate(R.layout.other_platform_price_item, null);
                holder.compareShopInfo.addView(view);
                ImageView shopIcon = (ImageView) view.findViewById(R.id.shop_icon);
                TextView shopName = (TextView) view.findViewById(R.id.shop_name);
                TextView shopNameStatus = (TextView) view.findViewById(R.id.shop_name_status);
                TextView recommendBuy = (TextView) view.findViewById(R.id.shop_recommendbuy);
                TextView rightArrow = (TextView) view.findViewById(R.id.product_shop_rightarrow);
                shopIcon.setImageResource(PlatformInfo.getPlatformLogo(compareBean.getEplatform()));
                shopName.setText(compareBean.getShop_title());
                if (!TextUtils.isEmpty(compareBean.getSource())) {
                    shopNameStatus.setVisibility(View.VISIBLE);
                    shopNameStatus.setText(compareBean.getSource());
                } else {
                    shopNameStatus.setVisibility(View.GONE);
                }
                // The recommend-buy badge appears only when is_reg equals exactly 1.
                if (compareBean.getIs_reg() == 1) {
                    recommendBuy.setVisibility(View.VISIBLE);
                } else {
                    recommendBuy.setVisibility(View.GONE);
                }
                // Shows the row's pay price between the currency signs, for example 59.9 becomes
                // "¥59.9元".
                rightArrow.setText("¥" + compareBean.getPay_price() + "元");

                // Each row captures its own compareBean, so a click reports the entry that was
                // clicked.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailClickListener != null) {
                            detailClickListener.onCompareShopClick(compareBean);
                        }
                    }
                });
            }
        } else {
            // With no comparison data the whole comparison block is hidden.
            holder.compareShopInfo.setVisibility(View.GONE);
        }
    }

    /**
     * One detail image row; the introduction image above it is shown or hidden at bind time.
     */
    public class DetailImageHolder extends RecyclerView.ViewHolder {
        public ImageView detailImage;
        public ImageView productIntroduceImage;

        public DetailImageHolder(View itemView) {
            super(itemView);
            productIntroduceImage = itemView.findViewById(R.id.product_image_introduce);
            detailImage = itemView.findViewById(R.id.detail_image);
        }
    }

    /**
     * Holds the feedback section views: the count header, the tag flow and two fixed comment
     * slots, all looked up by id once when the holder is built.
     */
    public class EvaluateHolder extends RecyclerView.ViewHolder {
        RelativeLayout evaluateNumberLayout;
        LinearLayout evaluateContentLayout;
        CustomRecyclerView evaluateRecyclerView;
        TextView evaluateNumber;
        View evaluateLine;

        ConstraintLayout firstCommentLayout;
        ImageView firstCommentHead;
        TextView firstCommentName;
        TextView firstCommentContent;

        ConstraintLayout secondCommentLayout;
        ImageView secondCommentHead;
        TextView secondCommentName;
        TextView secondCommentContent;

        public EvaluateHolder(View itemView) {
            super(itemView);
            evaluateNumberLayout = (RelativeLayout) itemView.findViewById(R.id.evaluate_number_ll);
            evaluateContentLayout = (LinearLayout) itemView.findViewById(R.id.evaluate_content_ll);
            evaluateRecyclerView = (CustomRecyclerView) itemView.findViewById(R.id.evaluate_rv);
            evaluateNumber = (TextView) itemView.findViewById(R.id.evaluate_number);
            evaluateLine = (View) itemView.findViewById(R.id.evaluate_line);

            firstCommentLayout = (ConstraintLayout) itemView.findViewById(R.id.evaluate_con_1);
            firstCommentHead = (ImageView) itemView.findViewById(R.id.evaluate_head_iv1);
            firstCommentName = (TextView) itemView.findViewById(R.id.evaluate_name_tv1);
            firstCommentContent = (TextView) itemView.findViewById(R.id.evaluate_content1);

            secondCommentLayout = (ConstraintLayout) itemView.findViewById(R.id.evaluate_con_2);
            secondCommentHead = (ImageView) itemView.findViewById(R.id.evaluate_head_iv2);
            secondCommentName = (TextView) itemView.findViewById(R.id.evaluate_name_tv2);
            secondCommentContent = (TextView) itemView.findViewById(R.id.evaluate_content2);

        }
    }

    /**
     * Sets up a three-column grid over compareProducts once, when the holder is built; later binds
     * only redraw it.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder {
        public RelativeLayout recommendLayout;
        public RecommendGridAdapter recommendAdapter;
        public RecyclerView recommendRecyclerView;
        public TextView lookMoreText;
        public TextView timeLimitTitle;

        public RecommendHolder(View itemView) {
            super(itemView);
            recommendLayout = (RelativeLayout) itemView.findViewById(R.id.detail_recommend_rl);
            recommendRecyclerView = itemView.findViewById(R.id.detail_recommend_rv);
            lookMoreText = itemView.findViewById(R.id.look_more_tv);
            timeLimitTitle = itemView.findViewById(R.id.timelimit_title);
            recommendRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // Being an inner class, the holder reads the adapter's context and compareProducts
            // directly.
            recommendAdapter = new RecommendGridAdapter(context, compareProducts);
            recommendRecyclerView.setAdapter(recommendAdapter);
        }
    }

    /**
     * Header row holder; its annotated fields are filled by ButterKnife.bind through the matching
     * view binding class.
     */
    public class ProductDetaildHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_offset)
        ConstraintLayout llOffset;
        @BindView(R.id.after_pay)
        TextView afterPayTv;
        @BindView(R.id.iv_good_detai_img)
        CustomeBanner goodDetailBanner;
        @BindView(R.id.goods_description_ll)
        LinearLayout goodsDescriptionLL;
        @BindView(R.id.real_price)
        TextView realPrice;
        @BindView(R.id.goods_name)
        EditText goodsName;
        @BindView(R.id.coupon_money)
        TextView couponmoney;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.shop_detail_ll)
        LinearLayout shopDetailLl;
        @BindView(R.id.coupon_period)
        TextView couponPeriodTv;
        @BindView(R.id.return_price)
        TextView expertReturnTv;
        @BindView(R.id.product_sales_30days)
        TextView sales30Days;
        @BindView(R.id.original_price)
        TextView originalPrice;
        @BindView(R.id.coupon_get_imme)
        TextView coupinGetImme;
        @BindView(R.id.how_return)
        TextView howReturn;
        @BindView(R.id.line_vertical)
        View lineVertical;
        @BindView(R.id.commentTags_rv)
        RecyclerView commentTagRv;
        @BindView(R.id.coupon_get_over)
        TextView couponGetOver;
        @BindView(R.id.apply_detail_compare)
        TextView applyDetalCompare;
        @BindView(R.id.return_after_tv)
        TextView returnAfterTv;
        @BindView(R.id.compare_shop_info)
        LinearLayout compareShopInfo;
        /**
         * Measured once in the constructor and used as the banner height.
         */
        private int screenWidth;

        public ProductDetaildHolder(View view) {
            super(view);
            // The fields are null until this bind, so it must run before any of the visibility
            // calls below.
            ButterKnife.bind(this, view);
            // These six views are hidden when the holder is built and are never shown by this
            // adapter.
            goodsDescriptionLL.setVisibility(View.GONE);
            expertReturnTv.setVisibility(View.GONE);
            afterPayTv.setVisibility(View.GONE);
            howReturn.setVisibility(View.GONE);
            returnAfterTv.setVisibility(View.GONE);
            applyDetalCompare.setVisibility(View.GONE);

            // The banner's parent must use LinearLayout params or this cast fails; the height is
            // set to the screen width to make it square, e.g. 1080 px wide gives 1080 px tall.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodDetailBanner.getLayoutParams();
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = screenWidth;
            goodDetailBanner.setLayoutParams(layoutParams);
            initBanner();
        }

        /**
         * Replaces masterImages with a new empty list, so a newly created header loads its banner
         * images again on its first bind.
         */
        private void initBanner() {
            masterImages = new ArrayList<>();
            goodDetailBanner.setBannerStyle(1);
            goodDetailBanner.setIndicatorGravity(6);
            goodDetailBanner.setImageLoader(new BannerGlideImageLoader());
            goodDetailBanner.setBannerAnimation(Transformer.Default);
            goodDetailBanner.isAutoPlay(false);
            goodDetailBanner.setIndicatorGravity(6);
            // The banner starts with no images; bindProductDetail supplies them later through
            // update.
            goodDetailBanner.start();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else if (position == 2) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public int getItemCount() {
        if (productDetail == null) {
            return 0;
        } else {
            return detailImages.size() + 3;
        }
    }
}
