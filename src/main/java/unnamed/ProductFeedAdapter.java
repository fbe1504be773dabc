/*
 * Feeds a RecyclerView from one list that mixes plain products with two kinds of inset beans, plus
 * an optional header row at position 0. Whenever hasHeaderItem is true, every position is shifted
 * back by one to index products, and the element's class selects hot-recommend inset, flexibility
 * inset or product rows. onCreateViewHolder inflates a layout per type and onBindViewHolder
 * dispatches on the holder class. The header shows the keywords in a horizontal nested list,
 * hot-recommend insets show their words in a four-column grid, flexibility insets show an ad card,
 * and products fill price, coupon, cashback, zero-buy and invalid state. Attach and detach hooks
 * time each row's stay on screen and collect positions of products that were on screen for 2500 ms
 * or less.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.FlexibilityInsetBean;
import com.veltato.shopping.bean.HotRecommendInsetBean;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.ui.parity.activity.ParityDetailActivity;
import com.veltato.shopping.widget.customview.RImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; HEADER_TYPE is never matched by name in
     * onCreateViewHolder and reaches the fallback header layout there.
     */
    private static final int HEADER_TYPE = 1;
    private static final int PRODUCT_TYPE = 2;
    private static final int HOT_RECOMMEND_TYPE = 3;
    private static final int FLEXIBILITY_TYPE = 4;

    /**
     * Products and inset beans share this list; the runtime subclass of each element decides its
     * row type.
     */
    private List<ProductListBean.ProductBean> products;
    /**
     * Header content; bindHotTop calls size() on it, so it must be non-null whenever a header row
     * is bound.
     */
    private List<String> keywords;
    private boolean showUpdateTime;
    public Context context;
    /**
     * When true, position 0 is the header and product index = adapter position - 1 everywhere
     * below.
     */
    private boolean hasHeaderItem;
    /**
     * A non-empty value switches product names to the tag-image HTML form; the value "jingxuan" is
     * passed to nested adapters as null.
     */
    private String keyword;
    /**
     * Set only by the third constructor; gates applyInvalidState.
     */
    private boolean invalidMode;
    /**
     * Positions recorded in onViewDetachedFromWindow. The getter returns this live list, so callers see later
     * additions, and their own changes affect it.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    private boolean showZeroBuy;


    public void setShowZeroBuy(boolean showZeroBuy) {
        this.showZeroBuy = showZeroBuy;
    }

    private RecyclerItemClickListener itemClickListener;
    private ImmeBuyListener immeBuyListener;

    /**
     * Loaded from the app's assets in each constructor, before any holder exists, so the holder
     * constructors can apply it.
     */
    private Typeface typeface;

    public void setOnImmeBuyListener(ImmeBuyListener immeBuyListener) {
        this.immeBuyListener = immeBuyListener;
    }

    public void setOnRecyclerViewItemClickListener(
            RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The three constructors differ only in also setting keyword or invalidMode; fields they leave
     * out keep their defaults (null or false).
     */
    public ProductFeedAdapter(Context context, List<ProductListBean.ProductBean> products, List<String> keywords, boolean showUpdateTime, boolean hasHeaderItem) {
        this.context = context;
        this.products = products;
        this.keywords = keywords;
        this.showUpdateTime = showUpdateTime;
        this.hasHeaderItem = hasHeaderItem;

        typeface = Typeface.createFromAsset(context.getAssets(), "font/hkystw9.TTF");
    }

    public ProductFeedAdapter(Context context, List<ProductListBean.ProductBean> products, List<String> keywords, boolean showUpdateTime, boolean hasHeaderItem, String keyword) {
        this.context = context;
        this.products = products;
        this.keywords = keywords;
        this.showUpdateTime = showUpdateTime;
        this.hasHeaderItem = hasHeaderItem;
        this.keyword = keyword;

        typeface = Typeface.createFromAsset(context.getAssets(), "font/hkystw9.TTF");
    }

    public ProductFeedAdapter(Context context, List<ProductListBean.ProductBean> products, List<String> keywords, boolean showUpdateTime, boolean hasHeaderItem, boolean invalidMode) {
        this.context = context;
        this.products = products;
        this.keywords = keywords;
        this.showUpdateTime = showUpdateTime;
        this.hasHeaderItem = hasHeaderItem;
        this.invalidMode = invalidMode;

        typeface = Typeface.createFromAsset(context.getAssets(), "font/hkystw9.TTF");
    }

    /**
     * Example: with a header, position 3 reads products[2]; a HotRecommendInsetBean there yields
     * HOT_RECOMMEND_TYPE, checked before the flexibility test.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeaderItem) {
            return HEADER_TYPE;
        }
        if (products.get(hasHeaderItem ? (position - 1) : position) instanceof HotRecommendInsetBean) {
            return HOT_RECOMMEND_TYPE;
        }
        if (products.get(hasHeaderItem ? (position - 1) : position) instanceof FlexibilityInsetBean) {
            return FLEXIBILITY_TYPE;
        }
        return PRODUCT_TYPE;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PRODUCT_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
            return new ProductHolder(view);
        } else if (viewType == HOT_RECOMMEND_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.product_hot_recommend_item, parent, false);
            return new HotRecommendHolder(view);
        } else if (viewType == FLEXIBILITY_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.flexibility_item, parent, false);
            return new FlexibilityHolder(view);
        }
        // Reached for HEADER_TYPE and any other type not matched above, so the header row uses
        // product_hot_list_item and HotTopHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.product_hot_list_item, parent, false);
        return new HotTopHolder(view);

    }

    /**
     * Dispatch is by holder class, so it stays consistent only while onCreateViewHolder keeps
     * pairing each view type with its holder class.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotTopHolder) {
            bindHotTop((HotTopHolder) holder);
        } else if (holder instanceof HotRecommendHolder) {
            int itemPos = hasHeaderItem ? (position - 1) : position;
            bindHotRecommend((HotRecommendHolder) holder, itemPos);
        } else if (holder instanceof FlexibilityHolder) {
            // Keeps the raw adapter position; onFlexibilityClick subtracts the header offset
            // itself, unlike the product path, which passes the already shifted index.
            final int pos = position;
            final FlexibilityHolder flexible = (FlexibilityHolder) holder;
            final int itemPos = hasHeaderItem ? (position - 1) : position;
            FlexibilityInsetBean insetBean = (FlexibilityInsetBean) products.get(itemPos);
            ImageLoadUtils.loadImage(context, insetBean.getAdIndex().getBack_img(), flexible.backImage);
            ImageLoadUtils.loadDefaultResized(context, insetBean.getAdIndex().getImg(), flexible.image, CommonUtil.dip2px(context, 5.0));
            ImageLoadUtils.loadImage(context, insetBean.getAdIndex().getTag_img(), flexible.tagImage);
            // Takes the title's first character, so the title must be non-empty; a leading digit
            // is enlarged on its own.
            if (CommonUtil.isDigits(insetBean.getAdIndex().getTitle().substring(0, 1))) {
                SpannableString spanString = new SpannableString(insetBean.getAdIndex().getTitle());
                // 37 is in density-independent pixels because the second argument is true; the
                // span covers only index 0.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(37, true);
                spanString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                flexible.titleText.setText(spanString);
            } else {
                flexible.titleText.setText(insetBean.getAdIndex().getTitle());
            }
            flexible.introText.setText(insetBean.getAdIndex().getContent());
            flexible.itemView.setOnClickListener(view -> {
                onFlexibilityClick(flexible, pos, view);
            });
        } else {
            final ProductHolder product = (ProductHolder) holder;
            int itemPos = hasHeaderItem ? (position - 1) : position;
            product.itemView.setOnClickListener(view -> {
                onProductClick(product, itemPos, view);
            });
            final ProductListBean.ProductBean productBean = products.get(itemPos);
            product.buyNowText.setOnClickListener(view -> {
                onImmeBuyClick(productBean, itemPos, view);
            });

            // Concatenating "" turns a null image value into the text "null" instead of passing
            // null; corners are rounded by a 10 dp size converted to pixels.
            ImageLoadUtils.loadDefaultResized(context, productBean.getImg() + "", product.productImage, CommonUtil.dip2px(context, 10.0));

            // A comparison product only when is_bj is exactly "1"; any other value takes the
            // normal price path.
            boolean isBjProduct = !TextUtils.isEmpty(productBean.getIs_bj()) && "1".equals(productBean.getIs_bj());

            // Any non-empty is_zero_activity marks a zero-buy row; further down, "1" means active
            // and any other value shows the sold-out image.
            boolean isZeroBuy = !TextUtils.isEmpty(productBean.getIs_zero_activity());


            // Both branches set the visibility of every view they touch because holders are
            // recycled between comparison and normal products.
            if (isBjProduct) { // 比价商品
                // 比价信息
                if (!TextUtils.isEmpty(productBean.getBj_pl()) && !TextUtils.isEmpty(productBean.getBj_m())) {
                    product.comparePriceLayout.setVisibility(View.VISIBLE);
                    product.platformText.setText(productBean.getBj_pl());
                    product.saveMoneyText.setText(productBean.getBj_m());
                    product.comparePriceLayout.setOnClickListener(view -> {
                        openParityDetail(productBean, view);
                    });
                } else {
                    product.comparePriceLayout.setVisibility(View.GONE);
                }
                product.shopNameText.setText(productBean.getShop_title());
                CommonUtil.setLeftIcon(context, productBean.getEplatform(), product.shopNameText);
                product.couponText.setVisibility(View.GONE);
                product.returnText.setVisibility(View.GONE);
                product.shopNameText.setVisibility(View.VISIBLE);
                // Comparison rows show pay_price and hide original price, coupon, cashback and
                // buy-now; normal rows below show need_price instead.
                product.currentPriceText.setText(CommonUtil.formatPrice("¥ " + productBean.getPay_price()));
                product.originalPriceText.setVisibility(View.GONE);
                product.double11Image.setVisibility(View.GONE);
                product.buyNowText.setVisibility(View.GONE);
            } else {
                product.currentPriceText.setText(CommonUtil.buildSmallPrefix("¥ " + productBean.getNeed_price()));
                product.comparePriceLayout.setVisibility(View.GONE);
                product.shopNameText.setVisibility(View.GONE);


                // Only tag_id "100011" swaps the original price for the double11Image; every other
                // tag shows the platform name, "¥" and zk_price, struck through by the holder.
                if (!TextUtils.isEmpty(productBean.getTag_id()) && "100011".equals(productBean.getTag_id())) {
                    product.originalPriceText.setVisibility(View.GONE);
                    product.double11Image.setVisibility(View.VISIBLE);
                } else {
                    product.originalPriceText.setVisibility(View.VISIBLE);
                    product.double11Image.setVisibility(View.GONE);
                    product.originalPriceText.setText(PlatformInfo.getPlatformName(productBean.getEplatform()) + "¥" + productBean.getZk_price());
                }
                product.buyNowText.setVisibility(View.VISIBLE);


                // An empty coupon hides the badge; otherwise it is parsed, shown only above zero,
                // e.g. "5" gives "券 5元", and a non-numeric value throws NumberFormatException.
                if (!TextUtils.isEmpty(productBean.getCoupon_price())) {
                    double coupon = Double.parseDouble(productBean.getCoupon_price());
                    if (coupon <= 0) {
                        product.couponText.setVisibility(View.GONE);
                    } else {
                        product.couponText.setVisibility(View.VISIBLE);
                        product.couponText.setText("券 " + productBean.getCoupon_price() + "元");
                    }
                } else {
                    product.couponText.setVisibility(View.GONE);
                }
                // A missing return_cash hides the cashback badge. A non-numeric value throws
                // NumberFormatException.
                double cash = TextUtils.isEmpty(productBean.getReturn_cash()) ? 0 : Double.parseDouble(productBean.getReturn_cash());
                if (cash <= 0) {
                    product.returnText.setVisibility(View.GONE);
                } else {
                    product.returnText.setVisibility(View.VISIBLE);
                    product.returnText.setText("下单返" + productBean.getReturn_cash() + "元");
                }
            }


            // The rob image shows for every zero-buy row; only "1" sets the zero-buy drawable and
            // hides sold-out, any other value shows the sold-out image over it.
            if (isZeroBuy) {
                product.robImage.setVisibility(View.VISIBLE);

                if ("1".equals(productBean.getIs_zero_activity())) {
                    product.soldOutImage.setVisibility(View.GONE);
                    product.robImage.setImageResource(R.drawable.zero_buy);
                    if (showZeroBuy) {
                    }
                } else {
                    product.soldOutImage.setVisibility(View.VISIBLE);
                }
            } else {
                product.robImage.setVisibility(View.GONE);
                product.soldOutImage.setVisibility(View.GONE);
            }

            // With a search keyword set, a tag image is rendered inline before the name through an
            // HTML img tag; without one, the name is built with the platform via buildShopPrice.
            if (!TextUtils.isEmpty(keyword)) {
                if (!TextUtils.isEmpty(productBean.getTag_img())) {
                    product.nameText.setText(productBean.getName());
                    String text = "<img src=\"" + productBean.getTag_img() + "\"/>" + productBean.getName();
                    LogUtils.logDebug(text);
                    HtmlTextUtils.setHtmlText(product.nameText, text);
                } else {
                    product.nameText.setText(productBean.getName());
                }
            } else {
                product.nameText.setText(CommonUtil.buildShopPrice(context, productBean.getName(), productBean.getEplatform()), TextView.BufferType.SPANNABLE);
            }
            CommonUtil.setGrabCount(productBean.getVolumn30(), product.salesText);

            // Applied last so that, in invalid mode, its visibility and colors override those set
            // above.
            applyInvalidState(product, productBean);
        }
    }

    /**
     * Converts the raw position to a products index before reporting, e.g. raw 4 with a header
     * reports 3.
     */
    private void onFlexibilityClick(FlexibilityHolder flexible,int pos,View view){
        if (itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(flexible.itemView, hasHeaderItem ? (pos - 1) : pos);
        }
    }

    /**
     * pos is already a products index here, so no further shift is applied.
     */
    private void onProductClick(ProductHolder product,int pos,View view){
        if (itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(product.itemView, pos);
        }
    }

    /**
     * Hands the bound bean and its products index to the buy-now listener; nothing happens when no
     * listener is set.
     */
    private void onImmeBuyClick(ProductListBean.ProductBean productBean,int pos,View view){
        if (immeBuyListener != null) {
            immeBuyListener.onImmeBuyListener(productBean, pos);
        }
    }

    private void openParityDetail(ProductListBean.ProductBean productBean,View view){
        ParityDetailActivity.start(context, productBean.getBj_id());
    }

    /**
     * Does nothing unless invalidMode; invalid == 1 greys the price, cashback and coupon and hides
     * sales and buy-now, any other value restores the red styling. The shop name is hidden in both
     * cases, and buy-now is made visible for valid rows even when the comparison branch above hid
     * it.
     */
    private void applyInvalidState(ProductHolder product, ProductListBean.ProductBean productBean){
        if (invalidMode) {
            if (productBean.getInvalid() == 1) {
                product.outOfTimeText.setVisibility(View.VISIBLE);
                product.currentPriceText.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                product.salesText.setVisibility(View.GONE);
                product.buyNowText.setVisibility(View.GONE);
                product.shopNameText.setVisibility(View.GONE);
                product.returnText.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                product.couponText.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                product.returnText.setBackgroundResource(R.drawable.commission_outof_time);
                product.couponText.setBackgroundResource(R.drawable.coupon_outtime_iv);
            } else {
                product.shopNameText.setVisibility(View.GONE);
                product.outOfTimeText.setVisibility(View.GONE);
                product.buyNowText.setVisibility(View.VISIBLE);
                product.currentPriceText.setTextColor(ContextCompat.getColor(context, R.color.red_F73131));
                product.salesText.setVisibility(View.VISIBLE);
                product.returnText.setTextColor(ContextCompat.getColor(context, R.color.red_F73131));
                product.returnText.setBackgroundResource(R.drawable.commission_bc);
                // Restores the coupon text colors captured when the holder was inflated, before
                // any greying.
                product.couponText.setTextColor(product.couponTextColors);
                product.couponText.setBackgroundResource(R.drawable.coupon_bc);
            }
        }
    }

    /**
     * Builds a new nested adapter and a four-column grid on every bind, so nothing from a recycled
     * holder's earlier inset carries over.
     */
    private void bindHotRecommend(HotRecommendHolder hot, int pos) {
        HotRecommendInsetBean insetBean = (HotRecommendInsetBean) products.get(pos);
        HotRecommendInsertAdapter adapter = new HotRecommendInsertAdapter(context, insetBean.getWords(), "jingxuan".equals(keyword) ? null : keyword);
        hot.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        hot.recyclerView.setAdapter(adapter);
    }

    /**
     * An empty keyword list hides both the list and the update time; otherwise the time shows only
     * when showUpdateTime, and a new horizontal adapter is set on every bind.
     */
    private void bindHotTop(HotTopHolder hotTopHolder) {
        if (keywords.size() <= 0) {
            hotTopHolder.recyclerView.setVisibility(View.GONE);
            hotTopHolder.updateTimeText.setVisibility(View.GONE);
        } else {
            hotTopHolder.recyclerView.setVisibility(View.VISIBLE);
            if (showUpdateTime) {
                hotTopHolder.updateTimeText.setVisibility(View.VISIBLE);
            } else {
                hotTopHolder.updateTimeText.setVisibility(View.GONE);
            }
            HotRecommendAdapter adapter;
            if ("jingxuan".equals(keyword)) {
                adapter = new HotRecommendAdapter(context, keywords, null);
            } else {
                adapter = new HotRecommendAdapter(context, keywords, keyword);
            }
            hotTopHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            hotTopHolder.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so with a header and 10 products the count is 11.
        return hasHeaderItem ? products.size() + 1 : products.size();
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Stores the current time as the item view's tag; onViewDetachedFromWindow reads it back as a long.
        holder.itemView.setTag(System.currentTimeMillis());
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        // Rows on screen for 2500 ms or less are recorded, e.g. attached at 1000 and detached at
        // 3000 gives 2000 and is recorded, while a detach at 4000 gives 3000 and is skipped.
        super.onViewDetachedFromWindow(holder);
        long currentTime = System.currentTimeMillis();
        // Relies on onViewAttachedToWindow having tagged this view with a Long.
        long attachTime = (long) holder.itemView.getTag();
        // Can be NO_POSITION (-1) once the item is removed, which the check below skips.
        int position = holder.getAdapterPosition();
        if ((currentTime - attachTime) > 2500) {
            //忽略
        } else {
            if (position >= 0) {
                // With a header, position 0 maps to index -1 and throws; the catch swallows that
                // and any other failure, so header rows are never recorded.
                try {
                    ProductListBean.ProductBean productBean = products.get(hasHeaderItem ? (position - 1) : position);
                    if (!TextUtils.isEmpty(productBean.getId())) {
                        // Stores adapter positions, which include the header offset, and only once
                        // each; products with an empty id are skipped.
                        if (!selectedPositions.contains(position)) {
                            selectedPositions.add(position);
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    public class HotTopHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public LinearLayout container;
        public TextView updateTimeText;

        public HotTopHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.hot_top_lv);
            container = (LinearLayout) itemView.findViewById(R.id.hot_top_ll);
            updateTimeText = (TextView) itemView.findViewById(R.id.update_time_tv);
        }
    }

    public class HotRecommendHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;

        public HotRecommendHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.hot_recommend_insert);
        }
    }

    public class FlexibilityHolder extends RecyclerView.ViewHolder {
        public RImageView backImage;
        public ImageView image;
        public ImageView tagImage;
        public TextView titleText;
        public TextView introText;


        public FlexibilityHolder(View itemView) {
            super(itemView);
            backImage = (RImageView) itemView.findViewById(R.id.flexibility_bc);

            image = (ImageView) itemView.findViewById(R.id.flexibility_iv);
            tagImage = (ImageView) itemView.findViewById(R.id.flexibility_type);
            titleText = (TextView) itemView.findViewById(R.id.flexibility_title);
            introText = (TextView) itemView.findViewById(R.id.flexibility_introduce);

            // The inner holder reads the outer adapter's typeface, which the constructors have
            // already loaded.
            if (typeface != null) {
                titleText.setTypeface(typeface);
                introText.setTypeface(typeface);
            }
        }
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView nameText;
        public TextView couponText;
        public TextView currentPriceText;
        public TextView originalPriceText;
        public LinearLayout comparePriceLayout;
        public ImageView double11Image;
        public TextView returnText;
        public TextView shopNameText;
        public TextView platformText;
        public TextView saveMoneyText;
        public TextView salesText;
        public TextView buyNowText;
        public ImageView soldOutImage;
        public ImageView robImage;
        public TextView outOfTimeText;
        public ColorStateList couponTextColors;


        public ProductHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
            nameText = (TextView) itemView.findViewById(R.id.product_name);
            couponText = (TextView) itemView.findViewById(R.id.coupon_price);
            // Captured right after inflation, before applyInvalidState can grey the coupon, so
            // valid rows can restore the layout's colors.
            couponTextColors = couponText.getTextColors();
            currentPriceText = (TextView) itemView.findViewById(R.id.current_price);
            originalPriceText = (TextView) itemView.findViewById(R.id.original_price);
            returnText = (TextView) itemView.findViewById(R.id.return_price);
            salesText = (TextView) itemView.findViewById(R.id.product_sales);
            outOfTimeText = (TextView) itemView.findViewById(R.id.out_of_time);
            shopNameText = (TextView) itemView.findViewById(R.id.shop_name);
            soldOutImage = (ImageView) itemView.findViewById(R.id.saled_over);
            robImage = (ImageView) itemView.findViewById(R.id.rob);
            buyNowText = (TextView) itemView.findViewById(R.id.rob_imme);
            double11Image = (ImageView) itemView.findViewById(R.id.doubli11_item_iv);
            platformText = (TextView) itemView.findViewById(R.id.product_item_platform);
            saveMoneyText = (TextView) itemView.findViewById(R.id.product_item_savemoney);
            comparePriceLayout = (LinearLayout) itemView.findViewById(R.id.compare_price_ll);

            // The compare-price texts get the custom typeface only when the save-money view exists
            // in the inflated layout.
            if (saveMoneyText != null) {
                platformText.setTypeface(typeface);
                saveMoneyText.setTypeface(typeface);
            }
            // Strike-through is added to the paint's existing flags.
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        }
    }

}
