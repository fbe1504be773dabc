/*
 * Shows products in a three-column grid whose square images are all sized from the screen width.
 * Binding prefixes each name with a platform logo drawn as an ImageSpan, shows coupon and
 * order-rebate labels only for positive amounts, and shows the current price next to a
 * struck-through original price. Row taps are forwarded to the RecyclerItemClickListener with the
 * bound position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

public class RecommendGridAdapter extends RecyclerView.Adapter {

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener onRecyclerViewItemClickListener) {
        listener = onRecyclerViewItemClickListener;
    }

    private RecyclerItemClickListener listener;
    private Context context;
    private List<ProductListBean.ProductBean> items;
    /**
     * Side of each square product image, computed once in the constructor and applied on every
     * bind.
     */
    private int itemWidth;

    public class RecommendGridViewHolder extends RecyclerView.ViewHolder{
        public ImageView productImage;
        public TextView productName;
        public TextView couponPrice;
        public TextView commissionPrice;
        public TextView currentPrice;
        public TextView originalPrice;

        public RecommendGridViewHolder(View view) {
            super(view);
            this.productImage = view.findViewById(R.id.product_img);
            this.productName = view.findViewById(R.id.product_name);
            this.couponPrice = view.findViewById(R.id.coupon_price);
            this.commissionPrice = view.findViewById(R.id.commission_price);
            this.currentPrice = view.findViewById(R.id.current_price);
            this.originalPrice = view.findViewById(R.id.original_price);
            // The strike-through flag is OR-ed into the existing paint flags, so other flags on
            // the original price stay set; it is done once per holder.
            this.originalPrice.setPaintFlags(this.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendGridViewHolder gridViewHolder = createGridViewHolder(parent, viewType);

        return gridViewHolder;
    }

    public RecommendGridAdapter(Context context,List<ProductListBean.ProductBean>items){
        this.context = context;
        // Screen width minus dip2px(context, 30), divided by three; e.g. a width of 1080 px with
        // dip2px returning 90 gives 330 px images.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(context,30))/3;
        this.items = items;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridItem((RecommendGridViewHolder) holder, position);
    }

    public RecommendGridViewHolder createGridViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_grid_item, parent, false);
        RecommendGridViewHolder recommendViewHolder = new RecommendGridViewHolder(view);
        return recommendViewHolder;
    }

    public void bindGridItem(RecommendGridViewHolder recommendViewHolder, int position){
        ProductListBean.ProductBean productBean = items.get(position);
        // The listener captures the position at bind time and passes it to the
        // RecyclerItemClickListener.
        recommendViewHolder.itemView.setOnClickListener(v->onItemClick(recommendViewHolder, position,v));
        // The image's parent must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendViewHolder.productImage.getLayoutParams();

        // Width and height get the same value, so every image is a square of itemWidth.
        layoutParams.width = layoutParams.height = itemWidth;
        recommendViewHolder.productImage.setLayoutParams(layoutParams);
        ImageLoadUtils.loadRoundedTop(context, productBean.getImg(),recommendViewHolder.productImage, CommonUtil.dip2px(context,5.0));
        // The first character is replaced by the platform logo
        String eplatformTag = "返";
        SpannableString eplatformTagSpanString = new SpannableString(eplatformTag+productBean.getName());
        Drawable drawable = context.getResources().getDrawable(PlatformInfo.getPlatformLogo(productBean.getEplatform()));
        // The logo is forced to 10 by 10 as returned by dip2px, since an ImageSpan draws the
        // drawable at its bounds.
        drawable.setBounds(0,0,CommonUtil.dip2px(context,10),CommonUtil.dip2px(context,10));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        eplatformTagSpanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        recommendViewHolder.productName.setText(eplatformTagSpanString);
        // A missing or empty coupon price hides the label before any parsing; otherwise only a
        // positive amount shows it, e.g. "3" becomes "券:3元".
        if(!TextUtils.isEmpty(productBean.getCoupon_price())){
           if(Double.parseDouble(productBean.getCoupon_price())<=0){
               recommendViewHolder.couponPrice.setVisibility(View.GONE);
           }else{
               recommendViewHolder.couponPrice.setVisibility(View.VISIBLE);
               recommendViewHolder.couponPrice.setText("券:"+productBean.getCoupon_price()+"元");
           }
        }else{
            recommendViewHolder.couponPrice.setVisibility(View.GONE);
        }
        // Return cash has no empty check; a positive value shows "下单返" + amount + "元", and zero or
        // less hides the label.
        if(Double.parseDouble(productBean.getReturn_cash())<=0){
            recommendViewHolder.commissionPrice.setVisibility(View.GONE);
        }else{
            recommendViewHolder.commissionPrice.setVisibility(View.VISIBLE);
            recommendViewHolder.commissionPrice.setText("下单返"+productBean.getReturn_cash()+"元");
        }
        recommendViewHolder.currentPrice.setText(productBean.getNeed_price());
        // The original price gets a "¥" prefix and is drawn struck through by the holder's paint
        // flag.
        recommendViewHolder.originalPrice.setText("¥"+productBean.getZk_price());
    }

    private void onItemClick(RecommendGridViewHolder recommendViewHolder, int position, View view) {
        if(listener!=null)
            listener.onRecyclerItemClick(recommendViewHolder.itemView,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
