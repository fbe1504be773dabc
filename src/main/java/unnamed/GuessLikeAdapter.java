/*
 * Shows a product feed whose row at position 0 is a purchase-complete header and whose other rows
 * are product cards. getItemViewType picks the header type for position 0, onCreateViewHolder
 * inflates the matching layout and records the parent's Context, and onBindViewHolder fills only
 * product cards from the shared items list. Product taps go to the RecyclerItemClickListener. The
 * header's buttons either open the trade SDK's orders page or start MainActivity, and both then
 * finish the hosting activity, which they cast to BuyCompleteActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.productdetail.BuyCompleteActivity;

import java.util.List;

public class GuessLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProductListBean.ProductBean> items;
    /**
     * Assigned only in onCreateViewHolder, so it stays null until the first row is created; the
     * header buttons and image loading rely on it.
     */
    private Context context;

    /**
     * Static accessor that the inner BuyCompleteViewHolder uses to reach the outer adapter's
     * context.
     */
    public static Context getContext(GuessLikeAdapter guessLikeAdapter) {
        return guessLikeAdapter.context;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener onRecyclerViewItemClickListener) {
        listener = onRecyclerViewItemClickListener;
    }

    private RecyclerItemClickListener listener;

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public GuessLikeAdapter(List<ProductListBean.ProductBean> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for later binds and for the header's activity casts.
        context = parent.getContext();
        // Type 6 is returned only for position 0 by getItemViewType; every other type gets a
        // product card.
        if(viewType== 6){
            View view = LayoutInflater.from(context).inflate(R.layout.item_buy_complete, parent, false);
            return new BuyCompleteViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.guesslike_product_item, parent, false);
            return new GuessLikeViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header holders need no binding, since their buttons are wired once in their constructor.
        if(holder instanceof GuessLikeViewHolder){
            final GuessLikeViewHolder recommendGridViewHolder = (GuessLikeViewHolder)holder;
            holder.itemView.setOnClickListener(v->onItemClick(recommendGridViewHolder, position,v));
            // Position 1 is the first product card, so it alone gets 15 dp of top padding and the
            // icon; the else branch resets both because recycled holders keep earlier settings.
            if(position == 1){
                recommendGridViewHolder.itemView.setPadding(0, CommonUtil.dip2px(context, 15),0,0);
                recommendGridViewHolder.guessLikeIcon.setVisibility(View.VISIBLE);
            }else{
                recommendGridViewHolder.itemView.setPadding(0, 0,0,0);
                recommendGridViewHolder.guessLikeIcon.setVisibility(View.GONE);
            }
           // The adapter position indexes items directly, so the header occupies the slot of
           // items.get(0) and getItemCount equals items.size().
           final ProductListBean.ProductBean productBean = items.get(position);
            ImageLoadUtils.loadDefaultResized(context, productBean.getImg(),recommendGridViewHolder.productImage, CommonUtil.dip2px(context,10.0));
            recommendGridViewHolder.productName.setText(productBean.getName());
            // The platform name is prefixed to the discounted price, e.g. name + "¥" + zk_price.
            String platformName = PlatformInfo.getPlatformName(productBean.getEplatform());

            recommendGridViewHolder.shopName.setText(productBean.getShop_title());

            recommendGridViewHolder.originalPrice.setText(platformName+"¥"+productBean.getZk_price());
            CharSequence spannableString = CommonUtil.buildDecimalSpan(productBean.getNeed_price());
            recommendGridViewHolder.currentPrice.setText(spannableString);
            CommonUtil.setGrabCount(productBean.getVolumn30(), recommendGridViewHolder.salesText);
            // The coupon label shows only for a positive amount, e.g. "5" is shown as "5元券", while
            // "0" hides it.
            double couponPrice = Double.parseDouble(productBean.getCoupon_price());
            if(couponPrice<=0){
                recommendGridViewHolder.couponPrice.setVisibility(View.GONE);
            }else{
                recommendGridViewHolder.couponPrice.setVisibility(View.VISIBLE);
                recommendGridViewHolder.couponPrice.setText(productBean.getCoupon_price()+"元券");
            }
            // Same rule for return cash: a positive value shows "返¥" plus the amount; zero or less
            // hides the label.
            if(Double.parseDouble(productBean.getReturn_cash())<=0){
                recommendGridViewHolder.returnPrice.setVisibility(View.GONE);
            }else{
                recommendGridViewHolder.returnPrice.setVisibility(View.VISIBLE);
                recommendGridViewHolder.returnPrice.setText("返¥"+productBean.getReturn_cash());
            }
        }

    }

    private void onItemClick(GuessLikeViewHolder recommendGridViewHolder, int position, View view) {
        if(listener!=null)
            listener.onRecyclerItemClick(recommendGridViewHolder.itemView, position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * Only the first row is the header type; all other positions report 4.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 6;
        }else{
            return 4;
        }

    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id refers to a slot rather than to a particular product.
        return position;
    }

    public class GuessLikeViewHolder extends RecyclerView.ViewHolder{
        public ImageView productImage;
        public TextView productName;
        public TextView couponPrice;
        public TextView currentPrice;
        public TextView originalPrice;
        public TextView returnPrice;
        public TextView salesText;
        public TextView shopName;
        public ImageView guessLikeIcon;

        public GuessLikeViewHolder(View itemView) {
            super(itemView);
            this.productImage = itemView.findViewById(R.id.product_img);
            this.productName = itemView.findViewById(R.id.product_name);
            this.couponPrice = itemView.findViewById(R.id.coupon_price);
            this.currentPrice = itemView.findViewById(R.id.current_price);

            this.originalPrice = itemView.findViewById(R.id.original_price);
            this.returnPrice = itemView.findViewById(R.id.return_price);
            this.salesText = itemView.findViewById(R.id.product_sales);
            this.shopName = itemView.findViewById(R.id.shop_name);
            this.guessLikeIcon = itemView.findViewById(R.id.guess_youlike_iv);
        }
    }

    public class BuyCompleteViewHolder extends RecyclerView.ViewHolder{

        /**
         * Both header buttons are wired once here, when the holder is created.
         */
        public BuyCompleteViewHolder(View itemView) {
            super(itemView);
            View viewById = itemView.findViewById(R.id.btn_order_list);
            viewById.setOnClickListener(this::openOrderList);
            itemView.findViewById(R.id.btn_continue_buy).setOnClickListener(this::continueShopping);
        }

        private void openOrderList(View view){
            // The stored context must be a BuyCompleteActivity, or the cast in openByBizCode and
            // the one before finish() throw ClassCastException.
            AlibcMyOrdersPage alibcMyOrdersPage = new AlibcMyOrdersPage(0, true);
            AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
            AlibcTrade.openByBizCode((BuyCompleteActivity) getContext(GuessLikeAdapter.this), alibcMyOrdersPage, null, null,
                    null, null, showParams, null, null,new AlibcTradeCallback(){

                            @Override
                            public void onTradeSuccess(AlibcTradeResult result) {

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // When opening the orders page fails, the SDK's message is shown
                                // as a centered toast.
                                ToastUtils.showCenterToast(getContext(GuessLikeAdapter.this),msg);

                            }
                        }
                    );
            ((BuyCompleteActivity)getContext(GuessLikeAdapter.this)).finish();
        }

        /**
         * Starts MainActivity from the stored context, then closes the hosting BuyCompleteActivity
         * so it leaves the back stack.
         */
        private void continueShopping(View view){
            Intent intent = new Intent();
            intent.setClass(getContext(GuessLikeAdapter.this), MainActivity.class);
            getContext(GuessLikeAdapter.this).startActivity(intent);
            ((BuyCompleteActivity)getContext(GuessLikeAdapter.this)).finish();
        }
    }

}
