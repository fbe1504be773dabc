/*
 * Binds a weekly best-seller list in which each entry wraps a product in goods_info and carries
 * its own rank string. Each row sets its background and padding by position and fills the image,
 * short title, coupon, rebate, current price and sales. It then shows either an original price or
 * a hot-sale icon, and picks a rank badge from the rank string. Row taps and the buy button go to
 * separate optional listeners, and the buy listener receives the unwrapped product. The products
 * list must be non-null, since getItemCount reads its size directly.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductBeanNew;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

public class WeekHotAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<ProductBeanNew> products;
    private ImmeBuyListener immeBuyListener;
    private RecyclerItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((WeekHotViewHolder)holder,position);
    }

    public WeekHotAdapter(Context context, List<ProductBeanNew> products){
        this.context = context;
        this.products = products;
    }

    public void setOnImmeBuyListener(ImmeBuyListener l){
        immeBuyListener = l;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener l){
        itemClickListener = l;
    }
    public WeekHotViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.weekhot_item,viewGroup,false);
        WeekHotViewHolder viewHolder= new WeekHotViewHolder(view);
        return viewHolder;
    }

    public void bindItemViewHolder(WeekHotViewHolder holder, int position){
        ProductBeanNew pbn = products.get(position);

        ProductListBean.ProductBean bean = pbn.getGoods_info();
        // Row 0 gets the bc_lefttop_gray_shape drawable and 15 dp top padding; later rows get a
        // flat gray color and 5 dp top padding. Both branches set background and padding
        // explicitly because holders are recycled across positions.
        if (position == 0){
            holder.container.setBackgroundResource(R.drawable.bc_lefttop_gray_shape);
            holder.container.setPadding(CommonUtil.dip2px(context,10),CommonUtil.dip2px(context,15),CommonUtil.dip2px(context,10),CommonUtil.dip2px(context,5));
        }else{
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_fff5f5f5));
            holder.container.setPadding(CommonUtil.dip2px(context,10),CommonUtil.dip2px(context,5),CommonUtil.dip2px(context,10),CommonUtil.dip2px(context,5));
        }
        // The image URL is concatenated with an empty string, so a null becomes the text "null"
        // before loading. The last argument is 5 dp converted to pixels.
        ImageLoadUtils.loadDefaultResized(context,""+bean.getImg(),holder.productImage,CommonUtil.dip2px(context,5));
        // The title uses short_title rather than the full name.
        holder.productName.setText(pbn.getGoods_info().getShort_title());
        // An empty coupon price, or one that parses to zero or less, hides the coupon text.
        // return_cash below is parsed without an empty check, so it must hold a numeric string.
        if (!TextUtils.isEmpty(bean.getCoupon_price())){
            if (Double.parseDouble(bean.getCoupon_price()) <= 0){
                holder.couponPrice.setVisibility(View.GONE);
            }else{
                holder.couponPrice.setVisibility(View.VISIBLE);
                holder.couponPrice.setText("券"+bean.getCoupon_price()+"元");
            }
        }else{
            holder.couponPrice.setVisibility(View.GONE);
        }
        if (Double.parseDouble(bean.getReturn_cash()) <= 0){
            holder.returnPrice.setVisibility(View.GONE);
        }else{
            holder.returnPrice.setVisibility(View.VISIBLE);
            holder.returnPrice.setText("下单返"+bean.getReturn_cash()+"元");
        }
        holder.currentPrice.setText(CommonUtil.buildDecimalSpan(bean.getNeed_price()));
        CommonUtil.setGrabCount(bean.getVolumn30(),holder.productSales);
        // When tag_id equals the fixed value 100011, the hot-sale icon replaces the original
        // price. Otherwise the original price is shown with the platform name from PlatformInfo
        // before the ¥ amount.
        if (!TextUtils.isEmpty(bean.getTag_id()) && "100011".equals(bean.getTag_id())) {
            holder.originalPrice.setVisibility(View.GONE);
            holder.hotSaleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.hotSaleIcon.setVisibility(View.GONE);
            holder.originalPrice.setText(PlatformInfo.getPlatformName(bean.getEplatform()) + "¥" + bean.getZk_price());
        }

        // The badge comes from the rank string in the data, not from the position. Ranks "1" to
        // "3" show an icon and an image background with empty text. Any other rank hides the icon
        // and writes position + 1 as the number, so row index 3 reads 4.
        switch (pbn.getRank()){
            case "1":
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setBackgroundResource(R.drawable.sale_rank_1);
                holder.rankIcon.setImageResource(R.drawable.sale_rank_11);
                holder.rankText.setText("");
                break;
            case "2":
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setBackgroundResource(R.drawable.sale_rank_2);
                holder.rankIcon.setImageResource(R.drawable.sale_rank_22);
                holder.rankText.setText("");
                break;
            case "3":
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setBackgroundResource(R.drawable.sale_rank_3);
                holder.rankIcon.setImageResource(R.drawable.sale_rank_33);
                holder.rankText.setText("");
                break;
            default:
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setBackgroundResource(R.drawable.sale_rank_bc);
                holder.rankText.setText(""+(position+1));
                break;
        }
        // Both listeners are read at tap time, so they may be registered after binding; both
        // report the position captured here.
        holder.itemView.setOnClickListener(view -> onItemClicked(holder,position,view));
        holder.robButton.setOnClickListener(view -> onImmeBuyClicked(pbn,position,view));
    }

    private void onItemClicked(WeekHotViewHolder holder, int position, View view){
        if (itemClickListener != null)
            itemClickListener.onRecyclerItemClick(holder.itemView,position);
    }

    /**
     * Unwraps goods_info so the buy listener receives a ProductListBean.ProductBean, the same type
     * LowPriceAdapter passes.
     */
    private void onImmeBuyClicked(ProductBeanNew bean, int position, View view){
        if (immeBuyListener != null)
            immeBuyListener.onImmeBuyListener(bean.getGoods_info(),position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class WeekHotViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout container;
        public TextView rankText;
        public ImageView rankIcon;
        public ImageView productImage;
        public TextView productName;
        public TextView couponPrice;
        public TextView returnPrice;
        public TextView originalPrice;
        public TextView currentPrice;
        public TextView robButton;
        public TextView productSales;
        public ImageView hotSaleIcon;
        /**
         * The ids sale_rank_1 and sale_rank_2 are view ids in weekhot_item, separate from the
         * drawables of the same names used in the rank switch.
         */
        public WeekHotViewHolder(View itemView){
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.weekhot_content_rl);
            rankText = (TextView) itemView.findViewById(R.id.sale_rank_1);
            rankIcon = (ImageView) itemView.findViewById(R.id.sale_rank_2);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            couponPrice = (TextView) itemView.findViewById(R.id.coupon_price);
            returnPrice = (TextView) itemView.findViewById(R.id.return_price);
            originalPrice = (TextView) itemView.findViewById(R.id.original_price);
            currentPrice = (TextView) itemView.findViewById(R.id.current_price);
            robButton = (TextView) itemView.findViewById(R.id.rob_imme);
            productSales = (TextView) itemView.findViewById(R.id.product_sales);
            hotSaleIcon = (ImageView) itemView.findViewById(R.id.doubli11_hotsale_iv);
        }
    }
}
