/*
 * Feeds a two-column product grid that may start with one full-width banner carousel row.
 * getItemViewType, getItemCount and onBindViewHolder share one rule: when the banner list is
 * non-empty, adapter row 0 is the banner and each later row maps to products[row - 1]. Product
 * rows fill the image, name, coupon, rebate, tag icon, prices, sales and shop fields, and route
 * taps to the item-click and buy listeners. Banner taps go through openBannerUrl to a tracked URL
 * jump. Both lists are read live and must be non-null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.LowPriceListBean;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.utils.BannerGlideImageLoader;
import com.veltato.shopping.widget.customview.CustomeBanner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LowPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<LowPriceListBean.BannerBean> banners;
    private List<ProductListBean.ProductBean> products;
    /**
     * Column width in pixels, computed once in the constructor as half the screen width minus 5
     * dp.
     */
    private int itemWidth;
    private int bannerViewType = 1;
    private int productViewType = 2;
    private ImmeBuyListener immeBuyListener;
    private RecyclerItemClickListener itemClickListener;

    public LowPriceAdapter(Context context, List<LowPriceListBean.BannerBean> banners, List<ProductListBean.ProductBean> products){
        this.context = context;
        // Example: on a 1080 px wide screen where 5 dp converts to 15 px, itemWidth is 540 - 15 =
        // 525.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 2 - CommonUtil.dip2px(context,5);
        this.banners = banners;
        this.products = products;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 can be the banner, and only while banners is non-empty. Every other row is a
        // product row, including row 0 when there are no banners.
        if (position == 0 && banners.size() > 0) return bannerViewType;
        return productViewType;
    }

    public void setOnImmeBuyListener(ImmeBuyListener l){
        immeBuyListener = l;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener l){
        itemClickListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        if (viewType == bannerViewType){
            View view = LayoutInflater.from(context).inflate(R.layout.homebanner_item_big,parent,false);
            result = new BannerViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.product_grid_item,parent,false);
            result = new ProductViewHolder(view);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder){
            // the banner, when present, takes the first row
            int offset = 0;
            if (banners.size() > 0) offset = 1;
            int productPosition = position - offset;
            // With a banner present, row 3 reads products[2]; without one, row 3 reads
            // products[3].
            ProductListBean.ProductBean product = products.get(productPosition);
            ProductViewHolder pvh = ((ProductViewHolder)holder);
            // productPosition is captured here so the item-click listener receives an index into
            // products rather than the adapter row.
            holder.itemView.setOnClickListener(view -> onProductClicked(holder,productPosition,view));
            // The cast requires the image's parent in product_grid_item to be a FrameLayout. The
            // image is made square and 5 dp narrower than itemWidth; with the numbers above, that
            // is 510 × 510 px.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)(pvh.image.getLayoutParams());
            params.width = itemWidth - CommonUtil.dip2px(context,5);
            params.height = itemWidth - CommonUtil.dip2px(context,5);
            pvh.image.setLayoutParams(params);
            ImageLoadUtils.loadRoundedTop(context,product.getImg(),pvh.image,CommonUtil.dip2px(context,5));
            // name
            if (product.getDiscount() <= 0) {
                pvh.name.setText(product.getName());
            } else {
                pvh.name.setText(CommonUtil.buildShopPrice(context,product.getName(),product.getEplatform()), TextView.BufferType.SPANNABLE);
            }
            // coupon price
            if (!TextUtils.isEmpty(product.getCoupon_price())) {
                // A non-empty coupon price that parses to zero or less is hidden, the same as an
                // empty one. A non-numeric value makes parseDouble throw NumberFormatException.
                if (Double.parseDouble(product.getCoupon_price()) <= 0) {
                    pvh.couponPrice.setVisibility(View.GONE);
                } else {
                    pvh.couponPrice.setVisibility(View.VISIBLE);
                    pvh.couponPrice.setText("券:" + product.getCoupon_price() + "元");
                }
            } else {
                pvh.couponPrice.setVisibility(View.GONE);
            }
            // commission price
            if (Double.parseDouble(product.getReturn_cash()) <= 0) {
                pvh.commissionPrice.setVisibility(View.GONE);
            } else {
                pvh.commissionPrice.setVisibility(View.VISIBLE);
                pvh.commissionPrice.setText("下单返" + product.getReturn_cash() + "元");
            }
            // 双11
            if (!TextUtils.isEmpty(product.getTag_id()) && "100011".equals(product.getTag_id())) {
                pvh.double11Icon.setVisibility(View.VISIBLE);
            } else {
                pvh.double11Icon.setVisibility(View.GONE);
            }
            // new price
            pvh.currentPrice.setText(CommonUtil.buildDecimalSpan(product.getNeed_price()));
            pvh.originalPrice.setText("¥" + product.getZk_price());
            // sale
            CommonUtil.setGrabCount(product.getVolumn30(),pvh.couponRemain);
            // store name
            pvh.shopName.setText(product.getShop_title());
            CommonUtil.setLeftIcon(context, product.getEplatform(), pvh.shopName);
            // The buy listener receives the bound product and the position passed into this
            // method.
            pvh.robButton.setOnClickListener(view -> onImmeBuyClicked(product,position,view));
        }else{
            BannerViewHolder bvh = (BannerViewHolder)holder;
            // The banner is reconfigured and restarted each time row 0 is bound.
            bindBanner(bvh.banner,banners);
        }

    }

    private void onProductClicked(RecyclerView.ViewHolder holder, int position, View view){
        if (itemClickListener != null){
            itemClickListener.onRecyclerItemClick(holder.itemView,position);
        }
    }

    private void onImmeBuyClicked(ProductListBean.ProductBean bean, int position, View view){
        if (immeBuyListener != null){
            immeBuyListener.onImmeBuyListener(bean,position);
        }
    }

    /**
     * Configures the carousel with its style, indicator gravity, Glide-backed image loader,
     * default transition and autoplay every 4000 ms. It then hands the carousel one image URL per
     * banner, in list order. That order matters because the click callback's position indexes back
     * into the same banners list in openBannerUrl.
     */
    private void bindBanner(CustomeBanner banner, List<LowPriceListBean.BannerBean> banners){
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new BannerGlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(6);
        List<String> images = new ArrayList<>();
        for (LowPriceListBean.BannerBean bannerBean : banners){
            images.add(bannerBean.getImg());
        }
        banner.setImages(images);
        banner.start();
        banner.setOnBannerListener(position -> openBannerUrl(banners,position));
    }

    /**
     * Records tracking properties naming this screen and the tapped banner index, then has
     * DirectJumper open that banner's URL with an empty third argument. The raw List is cast back
     * to BannerBean, so only banner lists may be passed in.
     */
    private void openBannerUrl(List banners, int position){
        Map<String,Object> properties = new HashMap<>();
        properties.put("from","lowprice");
        properties.put("position",position);
        DirectJumper jumper = new DirectJumper(properties, TrackingEvents.lowpriceBannerClick);
        jumper.openUrl(context,((LowPriceListBean.BannerBean)banners.get(position)).getUrl(),"");
    }

    @Override
    public int getItemCount() {
        // Worked cases: 0 products and 0 banners give 0 rows; 0 products and 2 banners give 1 row
        // (banner only); 10 products and no banners give 10 rows; 10 products and any banners give
        // 11 rows.
        if (products.size() <= 0 && banners.size() <= 0) return 0;
        if (products.size() <= 0 && banners.size() > 0) return 1;
        if (products.size() >= 0 && banners.size() <= 0) return products.size();
        return products.size() + 1;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder{
        public CustomeBanner banner;
        public BannerViewHolder(View itemView){
            super(itemView);
            banner = (CustomeBanner) itemView.findViewById(R.id.homebanner_layout);
        }
    }

    /**
     * Holds the grid cell's views. The strike-through flag on the original price is set once here,
     * so binding never has to reapply it.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView robButton;
        public ImageView image;
        public TextView name;
        public TextView couponPrice;
        public TextView commissionPrice;
        public TextView currentPrice;
        public TextView originalPrice;
        public ImageView double11Icon;
        public TextView couponRemain;
        public TextView shopName;
        public ProductViewHolder(View itemView){
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.product_img);
            name = (TextView) itemView.findViewById(R.id.product_name);
            couponPrice = (TextView) itemView.findViewById(R.id.coupon_price);
            commissionPrice = (TextView) itemView.findViewById(R.id.commission_price);
            currentPrice = (TextView) itemView.findViewById(R.id.current_price);
            originalPrice = (TextView) itemView.findViewById(R.id.original_price);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            couponRemain = (TextView) itemView.findViewById(R.id.coupon_remaind);
            robButton = (TextView) itemView.findViewById(R.id.lowprice_rob);
            double11Icon = (ImageView) itemView.findViewById(R.id.double11_price_iv);
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
