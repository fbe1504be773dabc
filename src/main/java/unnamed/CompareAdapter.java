/*
 * Shows a product list under a fixed search header, with price-comparison items styled differently
 * from regular deals. getItemViewType marks row 0 as the header and every later row as a product,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder either toggles the
 * header's comparison strip or fills a product row from products at the position minus one.
 * Product taps go to the listener from setOnRecyclerViewItemClickListener, comparison-strip taps
 * open ParityDetailActivity, and a tap on the header banner starts SearchActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.ui.parity.activity.ParityDetailActivity;
import com.veltato.shopping.ui.search.activity.SearchActivity;
import com.veltato.shopping.widget.textbannerview.SearchTextBannerView;

import java.util.ArrayList;
import java.util.List;

public class CompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private RecyclerItemClickListener itemClickListener;
    private List<ProductListBean.ProductBean> products;
    /**
     * Loaded once per adapter from the bundled font asset and shared by every product holder that
     * has the comparison views.
     */
    private final Typeface typeface;

    public CompareAdapter(Context context, List<ProductListBean.ProductBean> products) {
        this.context = context;
        this.products = products;
        typeface = Typeface.createFromAsset(context.getAssets(), "font/hkystw9.TTF");
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 6 is the value getItemViewType returns for row 0; any other type, including 4, gets the
        // product layout.
        if (viewType == 6) {
            View v = LayoutInflater.from(context).inflate(R.layout.compare_all_head, parent, false);
            return new SearchHeaderHolder(v);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
            return new CompareProductHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchHeaderHolder) {
            SearchHeaderHolder holder1 = (SearchHeaderHolder) holder;
            // The header hides its own comparison strip when the list is empty, so with no
            // products only the search header remains.
            if (products.size() <= 0) {
                holder1.compareLayout.setVisibility(View.GONE);
            } else {
                holder1.compareLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // position 0 is the search header
            int realPosition = position - 1;
            CompareProductHolder holder1 = (CompareProductHolder) holder;
            // realPosition is captured at bind time, so the listener receives the product's index
            // in the list rather than the adapter row; for example, row 3 reports 2.
            holder.itemView.setOnClickListener(v -> onProductClick(holder1, realPosition, v));
            ProductListBean.ProductBean bean = products.get(realPosition);
            // Appending an empty string turns a null image value into the text "null" instead of
            // passing null.
            ImageLoadUtils.loadDefaultResized(context, bean.getImg() + "", holder1.productImage, CommonUtil.dip2px(context, 10));
            // Only the exact string "1" marks a comparison item; null, empty or any other value
            // takes the regular-deal branch.
            boolean isparity = !TextUtils.isEmpty(bean.getIs_bj()) && "1".equals(bean.getIs_bj());
            if (isparity) {
                // The comparison strip needs both the platform text and the saved-amount text. If
                // either is empty, the strip stays hidden and this bind sets no click handler on
                // it.
                if (TextUtils.isEmpty(bean.getBj_pl()) || TextUtils.isEmpty(bean.getBj_m())) {
                    holder1.compareLayout.setVisibility(View.GONE);
                } else {
                    holder1.compareLayout.setVisibility(View.VISIBLE);
                    holder1.platformView.setText(bean.getBj_pl());
                    holder1.savemoneyView.setText(bean.getBj_m());
                    // The bean is captured in the lambda, so the detail screen opens with this
                    // row's comparison id.
                    holder1.compareLayout.setOnClickListener(v -> openParityDetail(bean, v));
                }
                holder1.shopNameView.setText(bean.getShop_title());
                CommonUtil.setLeftIcon(context, bean.getEplatform(), holder1.shopNameView);
                // Comparison items show only the shop and the pay price. Coupon, cash-back and
                // original price are hidden, each set explicitly because a holder can be reused
                // for either kind of item.
                holder1.couponView.setVisibility(View.GONE);
                holder1.returnView.setVisibility(View.GONE);
                holder1.shopNameView.setVisibility(View.VISIBLE);
                holder1.currentPriceView.setText(CommonUtil.formatPrice("¥" + bean.getPay_price()));
                holder1.originalPriceView.setVisibility(View.GONE);
            } else {
                // Regular deals show the need price with the struck-through zk price beside it,
                // and no shop name or comparison strip.
                holder1.currentPriceView.setText(CommonUtil.buildSmallPrefix("¥ " + bean.getNeed_price()));
                holder1.compareLayout.setVisibility(View.GONE);
                holder1.shopNameView.setVisibility(View.GONE);
                holder1.originalPriceView.setVisibility(View.VISIBLE);
                holder1.originalPriceView.setText("¥" + bean.getZk_price());
                if (!TextUtils.isEmpty(bean.getCoupon_price())) {
                    // Non-empty coupon text is parsed as a double, so it must be numeric. For
                    // example, "5" shows "5元券", while "0" or "-1" hides the badge.
                    if (Double.parseDouble(bean.getCoupon_price()) <= 0) {
                        holder1.couponView.setVisibility(View.GONE);
                    } else {
                        holder1.couponView.setVisibility(View.VISIBLE);
                        holder1.couponView.setText(bean.getCoupon_price() + "元券");
                    }
                } else {
                    holder1.couponView.setVisibility(View.GONE);
                }

                // return_cash is parsed only when non-empty, so a non-empty value must be a numeric
                // string for every non-comparison item.
                if (TextUtils.isEmpty(bean.getReturn_cash()) || Double.parseDouble(bean.getReturn_cash()) <= 0) {
                    holder1.returnView.setVisibility(View.GONE);
                } else {
                    holder1.returnView.setVisibility(View.VISIBLE);
                    // A positive value such as "3.5" is shown as 返¥3.5.
                    holder1.returnView.setText("返¥" + bean.getReturn_cash());
                }

            }
            // Name and sales count are set for both kinds of item after the branch.
            holder1.nameView.setText(bean.getName());
            CommonUtil.setGrabCount(bean.getVolumn30(), holder1.salesView);
        }

    }

    /**
     * Forwards the whole row view and the product-list index; taps are dropped when no listener is
     * set.
     */
    private void onProductClick(CompareProductHolder holder, int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(holder.itemView, position);
        }
    }

    private void openParityDetail(ProductListBean.ProductBean bean, View v) {
        ParityDetailActivity.start(context, bean.getBj_id());
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 3 products give 4 rows, and an empty list still shows the
        // header.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 6;
        } else {
            return 4;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so it identifies a slot rather than a product and
        // shifts when items are inserted or removed.
        return position;
    }

    public class CompareProductHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView nameView;
        public TextView couponView;
        public TextView currentPriceView;
        public TextView originalPriceView;
        public TextView returnView;
        public TextView salesView;
        public TextView outOfTimeView;
        public TextView findSameView;
        public TextView shopNameView;
        public ImageView soldOutView;
        public ImageView robView;
        public TextView platformView;
        public TextView savemoneyView;
        public LinearLayout compareLayout;

        public CompareProductHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_img);
            nameView = itemView.findViewById(R.id.product_name);
            couponView = itemView.findViewById(R.id.coupon_price);
            currentPriceView = itemView.findViewById(R.id.current_price);
            originalPriceView = itemView.findViewById(R.id.original_price);
            returnView = itemView.findViewById(R.id.return_price);
            salesView = itemView.findViewById(R.id.product_sales);
            outOfTimeView = itemView.findViewById(R.id.out_of_time);
            findSameView = itemView.findViewById(R.id.find_same_tv);
            shopNameView = itemView.findViewById(R.id.shop_name);
            soldOutView = itemView.findViewById(R.id.saled_over);
            robView = itemView.findViewById(R.id.rob);
            platformView = itemView.findViewById(R.id.product_item_platform);
            savemoneyView = itemView.findViewById(R.id.product_item_savemoney);
            compareLayout = itemView.findViewById(R.id.compare_price_ll);
            // The comparison views are looked up by id and can be absent from the layout. The
            // typeface is applied only when savemoneyView was found, and platformView is then
            // expected to be present too.
            if (savemoneyView != null) {
                platformView.setTypeface(typeface);
                savemoneyView.setTypeface(typeface);
            }
            // ORs strike-through into the existing paint flags, so the original price is drawn
            // crossed out while the other flags stay set.
            originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public class SearchHeaderHolder extends RecyclerView.ViewHolder {
        public SearchTextBannerView searchBanner;
        public ConstraintLayout cartLayout;
        public LinearLayout compareLayout;

        public SearchHeaderHolder(View itemView) {
            super(itemView);
            searchBanner = itemView.findViewById(R.id.search_show_view);
            cartLayout = itemView.findViewById(R.id.cl_cart);
            compareLayout = itemView.findViewById(R.id.compare_jingxun_goods);
            // Header adjustments: gray rounded banner background, cart entry hidden, banner right
            // margin set to zero and height set to 34 dp through CommonUtil.dip2px.
            searchBanner.setBackgroundResource(R.drawable.shape_gray_20radius);
            cartLayout.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) searchBanner.getLayoutParams();
            params.rightMargin = CommonUtil.dip2px(context, 0);
            params.height = CommonUtil.dip2px(context, 34);
            searchBanner.setLayoutParams(params);

            // The banner gets a one-item list holding a fixed prompt keyword, so that prompt is
            // the only entry it shows.
            HomeCategoryBean.ListBean.DataBean bean = new HomeCategoryBean.ListBean.DataBean();
            bean.setKw("请输入您想比价的商品名称");
            List<HomeCategoryBean.ListBean.DataBean> data = new ArrayList<>();
            data.add(bean);
            searchBanner.setData(data);
            searchBanner.setItemOnClickListener((s, i) -> openSearch(s, i));
        }

        private void openSearch(String s, int i) {
            // The banner's arguments are ignored: any tap sets the tab indicator's selected index
            // to 1 and then starts the search screen from the adapter's context.
            TabIndicatorHelper.getInstance().setSelectedIndex(1);
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
        }
    }

}
