/*
 * Lays out a list whose first row is a cash coupon card and whose remaining rows are products.
 * getItemViewType marks position 0 as the coupon type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills either holder, shifting product rows back by one so adapter
 * position 1 reads productList index 0. Product rows forward taps to two optional listeners, one
 * for the whole row and one for the buy button, each receiving the product index. The coupon's
 * type value selects both the money text size and the left panel background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

/**
 * function: 商品列表适配器
 */
public class CouponProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int itemWidth;
    private RecyclerItemClickListener onItemClickListener;
    private ImmeBuyListener immeBuyListener;
    /**
     * View type codes: 1 for the coupon card at position 0, 2 for every product row.
     */
    private int viewTypeCoupon = 1;
    private int viewTypeProduct = 2;
    private List<ProductListBean.ProductBean> productList;
    private ProductDetail.CashCouponBean cashCoupon;

    public CouponProductAdapter(Context context, List<ProductListBean.ProductBean> productList, ProductDetail.CashCouponBean cashCoupon) {
        this.context = context;
        // Half the screen width minus 5dp. For example, on a 1080px-wide screen where 5dp is 15px,
        // this is 540 − 15 = 525px, and the product image then loses another 5dp, ending up 510px
        // square.
        this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels / 2) - CommonUtil.dip2px(context, 5.0);  // 物品item的宽度
        this.productList = productList;
        this.cashCoupon = cashCoupon;
    }

    /**
     * Both listeners are optional; the click helpers check for null, so a tap with no listener set
     * does nothing.
     */
    public void setOnImmeBuyListener(ImmeBuyListener immeBuyListener) {
        this.immeBuyListener = immeBuyListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the coupon card; getItemCount adds that one row on top of
        // productList.
        if (position == 0) {
            return viewTypeCoupon;
        }
        return viewTypeProduct;
    }


    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == viewTypeCoupon) {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_item_coupon, parent, false);
            CouponViewHolder holder = new CouponViewHolder(view);
            return holder;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.product_grid_item, parent, false);
            ProductViewHolder holder1 = new ProductViewHolder(view);
            return holder1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductViewHolder) {
            // Converts the adapter position into a product index: position 1 maps to productList
            // index 0, position 2 to index 1.
            final int mPosition = position - 1;
            final ProductListBean.ProductBean productBean = productList.get(mPosition);
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Both lambdas capture mPosition from this bind, so listeners receive the product
            // index the row had when it was bound, not a position read at tap time.
            holder.itemView.setOnClickListener(view -> onItemClick(holder, mPosition, view));
            productViewHolder.lowPriceRobView.setOnClickListener(view -> onImmeBuyClick(productBean, mPosition, view));
            // Sizes the image as a square of itemWidth minus 5dp. The cast requires the image's
            // parent in product_grid_item to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) productViewHolder.productImage.getLayoutParams();
            layoutParams.width = itemWidth - CommonUtil.dip2px(context, 5.0);
            layoutParams.height = itemWidth - CommonUtil.dip2px(context, 5.0);
            productViewHolder.productImage.setLayoutParams(layoutParams);
            ImageLoadUtils.loadRoundedTop(context, productBean.getImg(), productViewHolder.productImage, CommonUtil.dip2px(context, 5.0));
            // A discount of zero or less shows the bare name. Any positive discount shows
            // CommonUtil.buildShopPrice, built from the name and platform code and set as
            // spannable text.
            if (productBean.getDiscount() <= 0) {
                ((ProductViewHolder) holder).productName.setText(productBean.getName());
            } else {
                ((ProductViewHolder) holder).productName.setText(CommonUtil.buildShopPrice(context, productBean.getName(), productBean.getEplatform()), TextView.BufferType.SPANNABLE);
            }
            // A null or empty coupon price hides the label, and so does a parsed value of zero or
            // less; "5" shows 券:5元. Visibility is set on every path because a reused holder may
            // still show the previous row's state.
            if (!TextUtils.isEmpty(productBean.getCoupon_price())) {
                if (Double.parseDouble(productBean.getCoupon_price()) <= 0) {
                    ((ProductViewHolder) holder).couponPriceView.setVisibility(View.GONE);
                } else {
                    ((ProductViewHolder) holder).couponPriceView.setVisibility(View.VISIBLE);
                    ((ProductViewHolder) holder).couponPriceView.setText("券:" + productBean.getCoupon_price() + "元");
                }
            } else {
                ((ProductViewHolder) holder).couponPriceView.setVisibility(View.GONE);
            }
            // The badge shows only when tag_id is exactly "100011". Any other value, including
            // null, hides it.
            if (!TextUtils.isEmpty(productBean.getTag_id()) && "100011".equals(productBean.getTag_id())) {
                ((ProductViewHolder) holder).double11Image.setVisibility(View.VISIBLE);
            } else {
                ((ProductViewHolder) holder).double11Image.setVisibility(View.GONE);
            }
            LogUtils.logDebug(productBean.getReturn_cash() + "......");
            // Like the coupon price, null or empty hides the view. Non-numeric text throws
            // NumberFormatException.
            if (TextUtils.isEmpty(productBean.getReturn_cash()) || Double.parseDouble(productBean.getReturn_cash()) <= 0) {
                ((ProductViewHolder) holder).commissionPriceView.setVisibility(View.GONE);
            } else {
                ((ProductViewHolder) holder).commissionPriceView.setVisibility(View.VISIBLE);
                ((ProductViewHolder) holder).commissionPriceView.setText("下单返" + productBean.getReturn_cash() + "元");
            }
            ((ProductViewHolder) holder).currentPriceView.setText(CommonUtil.buildDecimalSpan(productBean.getNeed_price()));
            ((ProductViewHolder) holder).originalPriceView.setText("¥" + productBean.getZk_price());
            // Current price goes through buildDecimalSpan and original price gets a ¥ prefix,
            // while the strike-through for the original price is applied once in
            // ProductViewHolder. CommonUtil.setGrabCount writes the getVolumn30 value into
            // couponRemainView, and setLeftIcon then decorates the shop name by platform.
            CommonUtil.setGrabCount(productBean.getVolumn30(), ((ProductViewHolder) holder).couponRemainView);
            ((ProductViewHolder) holder).shopNameView.setText(productBean.getShop_title());
            CommonUtil.setLeftIcon(context, productBean.getEplatform(), ((ProductViewHolder) holder).shopNameView);
        } else {
            // Wraps the cash text in a SpannableString up front so that types 0 and 1 can resize
            // its first character.
            SpannableString spannableString = new SpannableString(cashCoupon.getCash());
            ((CouponViewHolder) holder).typeView.setText(cashCoupon.getName());
            ((CouponViewHolder) holder).introduceView.setText(cashCoupon.getTitle());
            ((CouponViewHolder) holder).delayTimeView.setText(cashCoupon.getExp());
            // The integer type is turned into a string for the switch. Type 0 gets 33sp text and
            // type 1 gets 25sp, both with index 0 of the cash text set to 15dp by
            // AbsoluteSizeSpan; type 2 gets 20sp and no span. Any other type leaves moneyView's
            // text and size unchanged.
            switch ("" + cashCoupon.getType()) {
                case "0":
                    ((CouponViewHolder) holder).moneyView.setTextSize(33);
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((CouponViewHolder) holder).moneyView.setText(spannableString);
                    break;
                case "1":
                    ((CouponViewHolder) holder).moneyView.setTextSize(25);
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((CouponViewHolder) holder).moneyView.setText(spannableString);
                    break;
                case "2":
                    ((CouponViewHolder) holder).moneyView.setTextSize(20);
                    ((CouponViewHolder) holder).moneyView.setText(spannableString);
                    break;
            }
            ((CouponViewHolder) holder).moneyView.setTextColor(ContextCompat.getColor(context,R.color.white));
            ((CouponViewHolder) holder).typeView.setTextColor(ContextCompat.getColor(context, R.color.white));
            // The same type codes pick the left panel background: 0, 1 and 2 map to coupon_bc_1,
            // coupon_bc_2 and coupon_bc_3.
            switch (cashCoupon.getType() + "") {
                case "0":
                    ((CouponViewHolder) holder).leftLayout.setBackgroundResource(R.drawable.coupon_bc_1);
                    break;
                case "1":
                    ((CouponViewHolder) holder).leftLayout.setBackgroundResource(R.drawable.coupon_bc_2);
                    break;
                case "2":
                    ((CouponViewHolder) holder).leftLayout.setBackgroundResource(R.drawable.coupon_bc_3);
                    break;
            }
        }

    }

    /**
     * Passes the row's itemView and the product index; the clicked view argument is not forwarded.
     */
    private void onItemClick(RecyclerView.ViewHolder holder, int mPosition, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onRecyclerItemClick(holder.itemView, mPosition);
        }

    }

    /**
     * Hands the bound product object itself to the buy listener, along with its product index.
     */
    private void onImmeBuyClick(ProductListBean.ProductBean productBean, int mPosition, View view) {
        if (immeBuyListener != null) {
            immeBuyListener.onImmeBuyListener(productBean, mPosition);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the coupon card at position 0.
        return productList.size() + 1;
    }

    /**
     * Coupon card views, looked up once each time coupon_item_coupon is inflated.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView moneyView;
        public TextView typeView;
        public TextView introduceView;
        public TextView delayTimeView;
        public LinearLayout leftLayout;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.coupon_left_ll);
            moneyView = itemView.findViewById(R.id.coupon_money);
            typeView = itemView.findViewById(R.id.coupon_type);
            introduceView = itemView.findViewById(R.id.coupon_introduce);
            delayTimeView = itemView.findViewById(R.id.coupon_delaytime);
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView commissionPriceView;
        public TextView couponPriceView;
        public TextView currentPriceView;
        public TextView originalPriceView;
        public TextView couponRemainView;
        public TextView shopNameView;
        public TextView lowPriceRobView;
        public ImageView double11Image;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_img);
            productName = itemView.findViewById(R.id.product_name);
            couponPriceView = itemView.findViewById(R.id.coupon_price);
            commissionPriceView = itemView.findViewById(R.id.commission_price);
            currentPriceView = itemView.findViewById(R.id.current_price);
            originalPriceView = itemView.findViewById(R.id.original_price);
            shopNameView = itemView.findViewById(R.id.shop_name);
            couponRemainView = itemView.findViewById(R.id.coupon_remaind);
            lowPriceRobView = itemView.findViewById(R.id.lowprice_rob);
            double11Image = itemView.findViewById(R.id.double11_price_iv);
            // Applying the strike-through here, once per inflated row, means each bind only has to
            // set the original price text.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
