/*
 * Shows share orders, one share_order_item row per OrderListBean. Each row has the product image,
 * name, platform tag, paid amount, status label, creation time and share earnings.
 * onBindViewHolder turns the eplatform code into a display name through PlatformInfo, and that
 * name both fills the platform tag and chooses its background drawable. Row taps go to an optional
 * RecyclerItemClickListener with the position captured at bind time.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.OrderDetailBean;

import java.util.List;
import androidx.core.content.ContextCompat;

public class ShareOrderAdapter extends RecyclerView.Adapter<ShareOrderAdapter.ShareOrderViewHolder> {
    private Context context;
    private List<OrderDetailBean.OrderListBean> orderList;

    private RecyclerItemClickListener onItemClickListener;

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * Stores the caller's list reference; getItemCount treats a null list as empty.
     */
    public ShareOrderAdapter(Context context, List<OrderDetailBean.OrderListBean> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public ShareOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_order_item, parent,false);
        return new ShareOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareOrderViewHolder holder, final int position) {
        final OrderDetailBean.OrderListBean orderBean = orderList.get(position);
        // The image is loaded through ImageDispatcher, using a config built from the goods image
        // URL and the target ImageView.
        ImageDispatcher.display(context, ImageLoadConfig.builderFactory.getUrl().setUrl( orderBean.getGoods_img()).setImageView(holder.productImage)
                .build());
        holder.productName.setText(orderBean.getGoods_name());
        // The display name drives the background switch below. A name not matched there leaves the
        // tag's existing background, which may come from a previously bound row.
        String platfrom = PlatformInfo.getPlatformName(orderBean.getEplatform());
        holder.platformView.setText(platfrom);
        holder.orderPriceView.setText("订单金额: ¥" + orderBean.getPay_price());
        // Two of the four names share bc_left_10radius_shape; the other two each have their own
        // drawable.
        switch (platfrom) {
            case "拼多多":
                holder.platformView.setBackgroundResource(R.drawable.bc_left_10radius_shape);
                break;
            case "淘宝":
                holder.platformView.setBackgroundResource(R.drawable.bc_left_10radius_shape);
                break;
            case "京东":
                holder.platformView.setBackgroundResource(R.drawable.bc_left_10jd_shape);
                break;
            case "天猫":
                holder.platformView.setBackgroundResource(R.drawable.bc_left_10tmall_shape);
                break;
        }
        // Status is compared as a string. "61" and "63" produce the same green label. Any other
        // code clears the text.
        switch (orderBean.getStatus()) {
            case "61":
                holder.statusView.setTextColor(ContextCompat.getColor(context,R.color.green_4FBF4B));
                holder.statusView.setText("已到账");
                break;
            // Code "62" is the only status shown in the yellow colour.
            case "62":
                holder.statusView.setTextColor(ContextCompat.getColor(context,R.color.yellow_FF6600));
                holder.statusView.setText("即将到账");
                break;
            case "63":
                holder.statusView.setTextColor(ContextCompat.getColor(context,R.color.green_4FBF4B));
                holder.statusView.setText("已到账");
                break;
            case "64": //无效订单
                holder.statusView.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
                holder.statusView.setText("无效订单");
                break;
            default:
                holder.statusView.setText("");
                break;
        }
        holder.orderTimeView.setText("订单时间:" + orderBean.getTime_create());
        // The span covers indexes 0 to 3, the three-character label plus ¥, at 11dp. For example,
        // share price 3.5 gives "分享赚¥3.5" with only "3.5" at the view's own size.
        SpannableString spannableString = new SpannableString("分享赚" + "¥" + orderBean.getShare_price());
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.returnCouponView.setText(spannableString);

        // The lambda captures the bind-time position, not one read at tap time.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    private void onItemClick(int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onRecyclerItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return orderList == null ? 0 : orderList.size();
    }

    public class ShareOrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView orderPriceView;
        public TextView orderTimeView;
        public TextView statusView;
        public TextView returnCouponView;
        public TextView platformView;

        public ShareOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_iv);
            productName = itemView.findViewById(R.id.product_name);
            orderPriceView = itemView.findViewById(R.id.order_price);
            orderTimeView = itemView.findViewById(R.id.order_time);
            statusView = itemView.findViewById(R.id.orderstatus_status);
            returnCouponView = itemView.findViewById(R.id.return_coupon_money);
            platformView = itemView.findViewById(R.id.product_from_tv);
        }
    }

}
