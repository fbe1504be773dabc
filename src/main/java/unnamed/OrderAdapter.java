/*
 * Binds a list of orders into rows of the coupon_item layout. Each row shows the product image and
 * name, a platform badge, the order amount, time and number, and a rebate line whose wording and
 * colors follow the order's status code. Every row is shown in the layout's used-coupon form.
 * Tapping the row and tapping the confirm-receipt button both feed the same optional
 * RecyclerItemClickListener, and a string tag set on the tapped view just before the callback
 * tells them apart. A copy link hands the order number to ClipboardUtil.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.OrderDetailBean;

import java.util.List;
import androidx.core.content.ContextCompat;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    /**
     * Used for inflation, color lookup, image loading and the clipboard call.
     */
    private Context context;
    private List<OrderDetailBean.OrderListBean> orders;
    /**
     * Optional; while it is null, neither row taps nor confirm taps are reported.
     */
    private RecyclerItemClickListener itemClickListener;

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener itemClickListener)
    {
        this.itemClickListener=itemClickListener;
    }
    /**
     * Keeps the caller's list by reference, so later edits to it need a notify call before they
     * show.
     */
    public OrderAdapter(Context context, List<OrderDetailBean.OrderListBean> orders) {
        this.context=context;
        this.orders=orders;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the coupon_item layout, which is why binding hides the unused-coupon section and
        // shows the used one.
        View view= LayoutInflater.from(context)
                .inflate(R.layout.coupon_item,parent,false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder,final int position) {
        final OrderDetailBean.OrderListBean orderListBean=orders.get(position);
        // Image loading goes through ImageDispatcher, with this row's own ImageView as the target.
        ImageDispatcher.loadImage(context, ImageLoadConfig.builderFactory.newBuilder()
                .setUrl(orderListBean.getGoods_img())
                .setImageView(holder.productImage)
                .build());
        holder.productName.setText(orderListBean.getGoods_name());
        String platformName = PlatformInfo.getPlatformName(orderListBean.getEplatform());
        // Only two platform names get their own badge shapes; every other name, unknown ones
        // included, uses the default rounded shape.
        switch (platformName) {
            case "淘宝":
                holder.productFromText.setBackgroundResource(R.drawable.bc_left_10radius_shape);
                break;
            case "天猫":
                holder.productFromText.setBackgroundResource(R.drawable.bc_left_10tmall_shape);
                break;
            case "京东":
                holder.productFromText.setBackgroundResource(R.drawable.bc_left_10jd_shape);
                break;
            case "拼多多":
                holder.productFromText.setBackgroundResource(R.drawable.bc_left_10radius_shape);
                break;
            default:
                holder.productFromText.setBackgroundResource(R.drawable.bc_left_10radius_shape);
                break;
        }

        holder.productFromText.setText(platformName);
        // Set on every bind so a recycled row always shows the used-coupon section of the shared
        // layout.
        holder.couponNouseLayout.setVisibility(View.GONE);
        holder.couponHasuseLayout.setVisibility(View.VISIBLE);
        holder.orderPrice.setText("订单金额: ¥"+orderListBean.getPay_price());
        holder.orderTime.setText("下单时间: "+orderListBean.getTime_create());
        holder.orderId.setText("订单编号: "+orderListBean.getOrder_iid());
        // The lambda keeps this row's order bean, so the copied number belongs to the row that was
        // bound.
        holder.orderIdCopy.setOnClickListener(view -> copyOrderId(orderListBean, view));      //复制订单编号

        // Every order row is labelled as used and shows the coupon value followed by its unit
        // suffix.
        holder.couponStatus.setText("已使用");
        holder.couponPrice.setText(orderListBean.getCoupon_price()+"元券");
        // Each status code from 61 to 65 sets the button, the status text and the rebate line. The
        // span covers the first three characters, the two-character label and its space, at 11dp.
        // For example, a rebate of 3.5 gives "返利 ¥3.5", with "¥3.5" at the view's own size.
        switch (orderListBean.getStatus()){
            // Credited orders show no button, green status text and the rebate in dark text.
            case "61":
                holder.confirmGoodsButton.setVisibility(View.GONE);
                holder.orderStatusText.setVisibility(View.VISIBLE);
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.green_4FBF4B));
                holder.orderStatusText.setText("已到账");
                SpannableString moneyString = new SpannableString("返利 ¥"+orderListBean.getRetcash_price());
                moneyString.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.returnCouponMoney.setTextColor(ContextCompat.getColor(context,R.color.black_22));
                holder.returnCouponMoney.setText(moneyString);
                break;
            // On platforms "1" and "2", has_received_record decides the row. A value of "1" shows
            // a checking label and no button, "2" shows the button with second-confirmation
            // wording, and any other value shows the first-confirmation wording.
            case "62":
                //淘宝、京东订单需要确认收货
                if("1".equals(orderListBean.getEplatform())||"2".equals(orderListBean.getEplatform())){
                    if("1".equals(orderListBean.getHas_received_record())){
                        holder.confirmGoodsButton.setVisibility(View.GONE);
                        holder.orderStatusText.setVisibility(View.VISIBLE);
                        holder.orderStatusText.setText("订单核对中");
                        holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.black_999));
                    }else {     //2 再次确认
                        if("2".equals(orderListBean.getHas_received_record())){
                            holder.confirmGoodsButton.setText("再次确认收货");
                        }else {
                            holder.confirmGoodsButton.setText("确认收货");
                        }
                        holder.confirmGoodsButton.setVisibility(View.VISIBLE);
                        holder.orderStatusText.setVisibility(View.GONE);
                        // Confirm taps go through confirmReceipt, so the listener sees tag "2" on
                        // the button.
                        holder.confirmGoodsButton.setOnClickListener(view -> confirmReceipt(position,view));
                    }
                }else {
                    // Other platforms need no confirmation and show the coming-soon label without
                    // a button.
                    holder.confirmGoodsButton.setVisibility(View.GONE);
                    holder.orderStatusText.setVisibility(View.VISIBLE);
                    holder.orderStatusText.setText("即将到账");
                }
                // Runs after all three branches above, so every status 62 row ends with the
                // yellow_FF6600 color, replacing the gray set for the checking label.
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.yellow_FF6600));
                SpannableString moneyString5 = new SpannableString("返利 ¥"+orderListBean.getRetcash_price());
                moneyString5.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.returnCouponMoney.setTextColor(ContextCompat.getColor(context,R.color.black_22));
                holder.returnCouponMoney.setText(moneyString5);
                break;
            // Shown the same way as a status 62 order on a platform that needs no confirmation.
            case "63":
                holder.confirmGoodsButton.setVisibility(View.GONE);
                holder.orderStatusText.setVisibility(View.VISIBLE);
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.yellow_FF6600));
                holder.orderStatusText.setText("即将到账");
                SpannableString moneyString2 = new SpannableString("返利 ¥"+orderListBean.getRetcash_price());
                moneyString2.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.returnCouponMoney.setTextColor(ContextCompat.getColor(context,R.color.black_22));
                holder.returnCouponMoney.setText(moneyString2);
                break;
            // Statuses 64 and 65 color both the status text and a "missed" rebate line in
            // app_base_red, with the same 11dp span over the label.
            case "64":      //无效订单
                holder.confirmGoodsButton.setVisibility(View.GONE);
                holder.orderStatusText.setVisibility(View.VISIBLE);
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
                holder.orderStatusText.setText("无效订单");
                SpannableString moneyString6 = new SpannableString("错过 ¥"+orderListBean.getRetcash_price());
                moneyString6.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.returnCouponMoney.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
                holder.returnCouponMoney.setText(moneyString6);
                break;
            case "65":      //维权订单
                holder.confirmGoodsButton.setVisibility(View.GONE);
                holder.orderStatusText.setVisibility(View.VISIBLE);
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
                holder.orderStatusText.setText("维权订单");
                SpannableString moneyString4 = new SpannableString("错过 ¥"+orderListBean.getRetcash_price());
                moneyString4.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.returnCouponMoney.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
                holder.returnCouponMoney.setText(moneyString4);
                break;
        }
        // Set after the status branches; it routes row taps through dispatchItemClick, which tags
        // the row view "1".
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));
    }

    /**
     * Copies the bound row's order number through ClipboardUtil, using the adapter's context.
     */
    private void copyOrderId(OrderDetailBean.OrderListBean orderlist,View view) {
        //  复制订单编号
        ClipboardUtil.copyToClipboard(context,orderlist.getOrder_iid());
    }

    /**
     * Tags the button "2" before calling the listener, so its handler can tell a confirm tap from
     * a row tap; with no listener, the tap does nothing and no tag is set.
     */
    private void confirmReceipt(int position, View view) {
        if (itemClickListener != null) {
            view.setTag("2");               //用 tag 来区分当前点击的是哪个view
            itemClickListener.onRecyclerItemClick(view, position);
        }
    }
    /**
     * Uses the same callback as confirmReceipt but with tag "1", marking a tap on the whole row.
     */
    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            view.setTag("1");               //用 tag 来区分当前点击的是哪个view
            itemClickListener.onRecyclerItemClick(view, position);
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return orders==null?0:orders.size();
    }

    /**
     * Caches the views of one coupon_item row, looked up once when the holder is created.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView orderPrice;                             //订单金额
        public TextView orderTime;                              //下单时间
        public TextView orderId;                              //订单编号
        public TextView orderIdCopy;                          //复制
        public TextView originalPrice;
        public TextView currentPrice;
        public TextView productSales;
        public TextView couponPrice;
        public TextView couponStatus;
        public TextView orderStatusText;
        public TextView returnCouponMoney;
        public TextView productFromText;
        public LinearLayout couponHasuseLayout;
        public LinearLayout couponNouseLayout;
        public TextView confirmGoodsButton;

        public OrderViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_iv);
            productName = itemView.findViewById(R.id.product_name);
            orderPrice = itemView.findViewById(R.id.order_price);
            orderTime = itemView.findViewById(R.id.order_time);
            orderId = itemView.findViewById(R.id.order_orderid);
            orderIdCopy = itemView.findViewById(R.id.orderid_copy);
            originalPrice = itemView.findViewById(R.id.original_price);
            currentPrice = itemView.findViewById(R.id.current_price);
            productSales = itemView.findViewById(R.id.product_sales);
            couponPrice = itemView.findViewById(R.id.coupon_price);
            couponStatus = itemView.findViewById(R.id.coupon_status);
            orderStatusText = itemView.findViewById(R.id.orderstatus_status);
            returnCouponMoney = itemView.findViewById(R.id.return_coupon_money);
            productFromText = itemView.findViewById(R.id.product_from_tv);
            couponHasuseLayout = itemView.findViewById(R.id.coupon_hasuse_ll);
            couponNouseLayout = itemView.findViewById(R.id.coupon_nouse_ll);
            confirmGoodsButton = itemView.findViewById(R.id.confirm_goods);
        }
    }
}
