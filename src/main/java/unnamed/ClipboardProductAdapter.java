/*
 * Shows a list of product beans in a RecyclerView, one small product row per list entry.
 * onCreateViewHolder and onBindViewHolder hand off to createProductViewHolder and bindViewHolder.
 * These inflate the row, cache its child views in ProductViewHolder2, and fill them from the bean
 * at the bound position. The constructor keeps the list by reference, so the row count follows
 * later changes to that list. A listener set with setOnRecyclerViewItemClickListener gets the row
 * view and position on each tap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

/**
 * 商品adapter
 */
public class ClipboardProductAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ProductListBean.ProductBean> products;
    /**
     * Optional; the click lambda reads this field when tapped, so a listener set after binding
     * still reaches rows already bound.
     */
    private RecyclerItemClickListener itemClickListener;

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ClipboardProductAdapter(Context context, List<ProductListBean.ProductBean> items) {
        this.context = context;
        this.products = items;
    }

    public ProductViewHolder2 createProductViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.product_item_small, parent, false);
        return new ProductViewHolder2(view);
    }

    public void bindViewHolder(final ProductViewHolder2 holder, final int position) {
        // set on click listener
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onRecyclerItemClick(holder.itemView, position);
            }
        });
        ProductListBean.ProductBean product = this.products.get(position);

        ImageLoadUtils.loadImage(context, product.getImg(), holder.productImage);

        // The platform name is both shown as text and used below to pick the badge background.
        String pType = PlatformInfo.getPlatformName(product.getEplatform());
        holder.nameText.setText(product.getName());
        holder.fromText.setText(pType);

        // Only two of the matched names get their own drawable; the other two matched names and
        // any unmatched name share the default background.
        switch (pType) {
            case "拼多多":
                holder.fromText.setBackgroundResource(R.drawable.bc_left_10radius_shape);
                break;
            case "淘宝":
                holder.fromText.setBackgroundResource(R.drawable.bc_left_10radius_shape);
                break;
            case "京东":
                holder.fromText.setBackgroundResource(R.drawable.bc_left_10jd_shape);
                break;
            case "天猫":
                holder.fromText.setBackgroundResource(R.drawable.bc_left_10tmall_shape);
                break;
            default:
                holder.fromText.setBackgroundResource(R.drawable.bc_left_10radius_shape);
                break;
        }
        // The platform name prefixes the price, so "39.9" for a platform named P shows as
        // "P¥39.9".
        holder.originalPriceText.setText(pType + "¥" + product.getZk_price());
        holder.currentPriceText.setText(CommonUtil.buildDecimalSpan(product.getNeed_price()));
        CommonUtil.setGrabCount(product.getVolumn30(), holder.salesText);
        // The coupon string must parse as a double. A value of zero or less hides the label, so
        // "0" hides it and "5" shows "5元券". Visibility is set in both branches because a recycled
        // holder keeps the previous row's state.
        if (Double.parseDouble(product.getCoupon_price()) <= 0) {
            holder.couponText.setVisibility(View.GONE);
        } else {
            holder.couponText.setVisibility(View.VISIBLE);
            holder.couponText.setText(product.getCoupon_price() + "元券");
        }

        // Same rule for cash back: "2.5" shows "返¥2.5" and "0" hides the label.
        if (Double.parseDouble(product.getReturn_cash()) <= 0) {
            holder.returnText.setVisibility(View.GONE);
        } else {
            holder.returnText.setVisibility(View.VISIBLE);
            holder.returnText.setText("返¥" + product.getReturn_cash());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ProductViewHolder2.
        bindViewHolder((ProductViewHolder2) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.products == null ? 0 : this.products.size();
    }

    public class ProductViewHolder2 extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView fromText;
        public TextView nameText;
        public TextView couponText;
        public TextView currentPriceText;
        public TextView originalPriceText;
        public TextView returnText;
        public TextView salesText;

        /**
         * Finds each child once per inflated row, so binding does not search the view tree again.
         */
        public ProductViewHolder2(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
            fromText = (TextView) itemView.findViewById(R.id.product_from_tv);
            nameText = (TextView) itemView.findViewById(R.id.product_name);
            couponText = (TextView) itemView.findViewById(R.id.coupon_price);
            currentPriceText = (TextView) itemView.findViewById(R.id.current_price);
            originalPriceText = (TextView) itemView.findViewById(R.id.original_price);
            returnText = (TextView) itemView.findViewById(R.id.return_price);
            salesText = (TextView) itemView.findViewById(R.id.product_sales);
        }
    }
}
