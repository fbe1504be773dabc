/*
 * Binds a product comparison list, where each card shows an image, a title, a price, coupon and
 * cash-back labels, monthly sales and, for compared items, a platform and savings block. The
 * constructor loads a font asset, and each ProductViewHolder applies it to the savings texts when
 * its layout has them. onBindViewHolder picks which price block to show from the item's is_bj
 * flag. It hides or shows each optional label, so a recycled card never keeps stale values. Card
 * taps and "buy same item" taps go to two separate listeners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

/**
 * Description: 对比商品列表的适配器
 */

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductListBean.ProductBean> products;
    /**
     * Loaded once per adapter, before any holder is created, so every holder can use it.
     */
    private final Typeface typeface;

    private RecyclerItemClickListener itemClickListener;
    private ImmeBuyListener immeBuyListener;

    // 设置 买同款 监听器
    public void setOnImmeBuyListener(ImmeBuyListener listener) {

        this.immeBuyListener = listener;
    }

    public ProductAdapter(Context context, List<ProductListBean.ProductBean> list) {

        this.context = context;
        this.products = list;
        // createFromAsset throws if the asset is missing, so building the adapter fails rather
        // than the first bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/hkystw9.TTF");
    }

    // 设置 商品 监听器
    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {

        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.compare_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;

        // The first card gets a shaped drawable background and all other cards a flat gray. Both
        // branches set a background, because recycled views keep the last one.
        if (position == 0) {

            viewHolder.itemLayout.setBackgroundResource(R.drawable.bc_lefttop_gray_shape);
        } else {

            viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_fff5f5f5));
        }

        ProductListBean.ProductBean bean = products.get(position);

        // 列表点击事件
        holder.itemView.setOnClickListener(v -> {

            // The listener receives the holder's itemView, which is the view this click listener
            // is attached to.
            handleItemClick(viewHolder, position, v);
        });

        // 买同款点击事件
        viewHolder.robImmeText.setOnClickListener(v -> {

            // The bean captured at bind time is passed to the buy listener along with its
            // position.
            handleBuyClick(bean, position, v);
        });

        // 加载图片
        ImageLoadUtils.loadDefaultResized(context, "" + bean.getImg(), viewHolder.productImage, CommonUtil.dip2px(context, 10.0));


        // Only the exact string "1" marks a compared item; null, empty or any other value takes
        // the estimated-price branch.
        boolean isbj = !TextUtils.isEmpty(bean.getIs_bj()) && "1".equals(bean.getIs_bj());

        if (isbj) {

            // The savings block needs both the platform and the saved amount. If either is
            // missing, the block is hidden and the lowest-price marker is shown instead.
            if (!TextUtils.isEmpty(bean.getBj_pl()) && !TextUtils.isEmpty(bean.getBj_m())) {

                viewHolder.priceLayout.setVisibility(View.VISIBLE);
                viewHolder.lowestText.setVisibility(View.GONE);

                viewHolder.platformText.setText(String.format(context.getString(R.string.zsh_compare_price_text), bean.getBj_pl()));
                viewHolder.saveMoneyText.setText(String.format(context.getString(R.string.zsh_compare_money_text), bean.getBj_m()));

            } else {


                viewHolder.priceLayout.setVisibility(View.GONE);
                viewHolder.lowestText.setVisibility(View.VISIBLE);

            }

            // 显示平台 Logo
            viewHolder.shopName.setText(bean.getShop_title());
            String platform = bean.getEplatform();
            CommonUtil.setLeftIcon(context, platform, viewHolder.shopName);
            viewHolder.shopName.setVisibility(View.VISIBLE);
            // Compared items show pay_price, and the others show need_price through a different
            // formatter.
            viewHolder.currentPrice.setText(CommonUtil.formatPrice("¥ " + bean.getPay_price()));
        } else {

            // 不为 1 即没有比价选项，就设置为显示预估价格，比价信息不显示
            viewHolder.lowestText.setVisibility(View.GONE);

            viewHolder.currentPrice.setText(CommonUtil.buildSmallPrefix("¥ " + bean.getNeed_price()));

            viewHolder.priceLayout.setVisibility(View.GONE);

            viewHolder.shopName.setVisibility(View.GONE);
        }

        // 显示 优惠券 金额
        if (!TextUtils.isEmpty(bean.getCoupon_price())) {

            // A non-numeric coupon value makes Double.parseDouble throw NumberFormatException,
            // which ends the bind. A value of zero or less hides the label; for example "5" is
            // shown as "券 5元".
            double couponPrice = Double.parseDouble(bean.getCoupon_price());

            if (couponPrice <= 0) {

                viewHolder.couponPrice.setVisibility(View.GONE);
            } else {

                viewHolder.couponPrice.setVisibility(View.VISIBLE);
                viewHolder.couponPrice.setText("券 " + bean.getCoupon_price() + "元");
            }
        } else {

            viewHolder.couponPrice.setVisibility(View.GONE);
        }

        // 显示 返现 金额
        if (TextUtils.isEmpty(bean.getReturn_cash()) || Double.parseDouble(bean.getReturn_cash()) <= 0) {

            viewHolder.returnPrice.setVisibility(View.GONE);
        } else {

            viewHolder.returnPrice.setVisibility(View.VISIBLE);
            viewHolder.returnPrice.setText(String.format(context.getString(R.string.zsh_save_money_text), bean.getReturn_cash()));
        }

        // 标题
        if (!TextUtils.isEmpty(bean.getTag_img())) {

            // The title is set the same way in both branches; a tagged item also writes its tag
            // image and name to the debug log.
            viewHolder.productName.setText(bean.getName());
            LogUtils.logDebug("<img src=\"" + bean.getTag_img() + "\"/>" + bean.getName());
        } else {

            viewHolder.productName.setText(bean.getName());
        }

        // 显示 月销量
        CommonUtil.setGrabCount(bean.getVolumn30(), viewHolder.productSales);

    }






    private void handleItemClick(ProductViewHolder viewHolder, int position, View v) {

        if (itemClickListener != null) {

            itemClickListener.onRecyclerItemClick(viewHolder.itemView, position);
        }
    }

    private void handleBuyClick(ProductListBean.ProductBean bean, int position, View v) {

        if (immeBuyListener != null) {

            immeBuyListener.onImmeBuyListener(bean, position);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemLayout;

        public ImageView productImage;
        public TextView productName;
        public TextView couponPrice;
        public TextView currentPrice;
        public TextView returnPrice;
        public TextView productSales;
        public TextView shopName;
        public TextView robImmeText;
        public TextView lowestText;
        public TextView platformText;
        public TextView saveMoneyText;
        public RelativeLayout priceLayout;

        public ProductViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.compare_item_constra);

            productImage = view.findViewById(R.id.compare_product_img);
            productName = view.findViewById(R.id.compare_product_name);
            couponPrice = view.findViewById(R.id.compare_coupon_price);
            currentPrice = view.findViewById(R.id.compare_current_price);
            returnPrice = view.findViewById(R.id.compare_return_price);
            productSales = view.findViewById(R.id.compare_product_sales);
            shopName = view.findViewById(R.id.compare_shop_name);
            robImmeText = view.findViewById(R.id.compare_rob_imme);
            // 最低价标记
            lowestText = (TextView) view.findViewById(R.id.goods_lowest_tv);
            // 比价的显示
            platformText = view.findViewById(R.id.product_item_platform);
            saveMoneyText = view.findViewById(R.id.product_item_savemoney);
            priceLayout = view.findViewById(R.id.compare_price_ll);
            // The font is applied only when the layout has the savings view. The platform view is
            // expected to exist alongside it.
            if (saveMoneyText != null) {
                platformText.setTypeface(typeface);
                saveMoneyText.setTypeface(typeface);
            }

        }
    }
}
