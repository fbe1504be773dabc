/*
 * Builds a promotional product page from one products list. The first row is a header card, and
 * later rows are products or inserted hot-keyword grids. getItemViewType picks the header for row
 * 0, the keyword layout for elements that are HotRecommendInsetBean instances, and the product
 * layout otherwise. onBindViewHolder routes each row to the header code, bindHotRecommend or
 * bindProduct. Because the header holder extends the product holder, row 0 is also filled by
 * bindProduct from the first list element and then overlaid with the title, content and background
 * from setHeaderInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.FlexibilityListBean;
import com.veltato.shopping.bean.HotRecommendInsetBean;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

public class FlexibilityProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Optional: while it is null, the header shows only the first element's product data and
     * whatever title text the layout already has.
     */
    private FlexibilityListBean.FlexiInfoBean headerInfo;
    private int selectedPosition = 0;
    /**
     * Row index and list index are the same here, because the header consumes element 0 instead of
     * adding a row.
     */
    private List<ProductListBean.ProductBean> products;
    private RecyclerItemClickListener itemClickListener;

    public FlexibilityProductAdapter(Context context, List<ProductListBean.ProductBean> products) {
        this.context = context;
        this.products = products;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setHeaderInfo(FlexibilityListBean.FlexiInfoBean headerInfo) {
        this.headerInfo = headerInfo;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;// header
        } else if(products.get(position) instanceof HotRecommendInsetBean) {
            return 3;// hot recommend words
        } else {
            return 2;// product
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The header layout goes to HeaderHolder, whose ProductHolder constructor also looks up
        // the product ids. That layout must therefore contain them, at least original_price, which
        // is dereferenced.
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.activiti_header_item, parent, false);
            viewHolder = new HeaderHolder(v);
        } else if(viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.product_hot_recommend_item, parent, false);
            viewHolder = new HotRecommendHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
            viewHolder = new ProductHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            bindProduct(headerHolder, position);
            if(headerInfo != null) {
                // The title must be non-empty, since substring(0, 1) takes its first character.
                // When CommonUtil.isDigits accepts that character, it is enlarged to 33 dp; for
                // example, "7 deals" shows a large 7 followed by normal text.
                if (CommonUtil.isDigits(headerInfo.getTitle().substring(0, 1))) {
                    SpannableString spannableString = new SpannableString(headerInfo.getTitle());
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(33, true);
                    spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    headerHolder.titleView.setText(spannableString);
                } else {
                    headerHolder.titleView.setText(""+headerInfo.getTitle());
                }
                // Empty content leaves the text the header layout already has.
                if(!(TextUtils.isEmpty(headerInfo.getContent()))) {
                    headerHolder.contentView.setText(""+headerInfo.getContent());
                }
                ImageLoadUtils.loadImage(context, headerInfo.getBack_img(), headerHolder.backgroundImage);
            }
            // The back button closes the hosting screen, so the adapter's context must be an
            // Activity or the cast fails on tap.
            headerHolder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).finish();
                }
            });
        } else if(holder instanceof HotRecommendHolder) {
            bindHotRecommend((HotRecommendHolder)holder, position);
        } else {
            bindProduct((ProductHolder)holder, position);
        }
    }

    private void bindHotRecommend(HotRecommendHolder holder, int position) {
        HotRecommendInsetBean bean = (HotRecommendInsetBean) products.get(position);
        // Every bind of this row creates a new nested adapter, built from the bean's words and a
        // null third argument, and a new 4-column grid manager.
        HotRecommendInsertAdapter adapter = new HotRecommendInsertAdapter(context, bean.getWords(), null);
        holder.hotRecommendList.setLayoutManager(new GridLayoutManager(context, 4));
        holder.hotRecommendList.setAdapter(adapter);
    }

    private void bindProduct(ProductHolder holder, int position) {
        ProductListBean.ProductBean bean = products.get(position);

        // Row 0 is the header's embedded product card. It gets a rounded white background, right
        // padding, zero image margins, no divider line, and tighter margins on the sales, name and
        // rob-now views. These layout changes reach only the header holder, which view type 1
        // limits to row 0.
        if(position == 0) {
            ImageLoadUtils.loadDefaultResized(context, bean.getImg(), holder.productImage, 10);
            holder.itemLayout.setBackgroundResource(R.drawable.white_10radius_shape);
            holder.itemLayout.setPadding(0,0, CommonUtil.dip2px(context, 10), 0);

            ConstraintLayout.LayoutParams lap = (ConstraintLayout.LayoutParams) holder.productImage.getLayoutParams();
            lap.bottomMargin = 0;
            lap.leftMargin = 0;
            holder.productImage.setLayoutParams(lap);
            holder.lineView.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) holder.salesView.getLayoutParams();
            layoutParams1.setMargins(CommonUtil.dip2px(context, 8), 0, 0, CommonUtil.dip2px(context, 5));
            holder.salesView.setLayoutParams(layoutParams1);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) holder.nameView.getLayoutParams();
            layoutParams2.setMargins(CommonUtil.dip2px(context, 8), CommonUtil.dip2px(context, 5), 0, 0);
            holder.nameView.setLayoutParams(layoutParams2);

            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) holder.robNowView.getLayoutParams();
            layoutParams3.setMargins(0, 0, 0, CommonUtil.dip2px(context, 5));
            holder.robNowView.setLayoutParams(layoutParams3);

        } else {
            ImageLoadUtils.loadDefaultResized(context, bean.getImg(), holder.productImage, CommonUtil.dip2px(context, 10));
            // Other rows get the pressable white background, which also replaces any background
            // set earlier on a recycled holder.
            holder.itemLayout.setBackgroundResource(R.drawable.white_press_selector);
        }

        // The position is captured at bind time and equals the list index, since the header adds
        // no offset.
        holder.itemView.setOnClickListener(v -> onProductClick(holder, position, v));

        // Rob and sold-out markers are always hidden in this adapter.
        holder.robView.setVisibility(View.GONE);
        holder.soldOutView.setVisibility(View.GONE);
        // With a tag image, the name is prefixed by an HTML img element pointing at that image,
        // and the result goes to HtmlTextUtils.setHtmlText. Without a tag image, the plain name is
        // set.
        if(!TextUtils.isEmpty(bean.getTag_img())) {
            String text = "<img src=\"" + bean.getTag_img() + "\"/>" + bean.getName();
            LogUtils.logDebug(text);
            HtmlTextUtils.setHtmlText(holder.nameView, text);
        } else {
            holder.nameView.setText(bean.getName());
        }
        holder.shopNameView.setText(bean.getShop_title());
        CommonUtil.setLeftIcon(context, bean.getEplatform(), holder.shopNameView);
        holder.originalPriceView.setText("¥" + bean.getZk_price());
        holder.currentPriceView.setText(CommonUtil.buildSmallPrefix("¥ " + bean.getNeed_price()));

        CommonUtil.setGrabCount(bean.getVolumn30(), holder.salesView);
        // Coupon and cash-back text are parsed as doubles only when non-empty, so non-empty values
        // must be numeric. A coupon of "10" shows "10元券", a cash-back of "2" shows "返¥2", and zero
        // or negative values hide the badge.
        if (!TextUtils.isEmpty(bean.getCoupon_price())) {
            if (Double.parseDouble(bean.getCoupon_price()) <= 0) {
                holder.couponView.setVisibility(View.GONE);

            } else {
                holder.couponView.setVisibility(View.VISIBLE);
                holder.couponView.setText(bean.getCoupon_price()+"元券");
            }
        } else {
            holder.couponView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getReturn_cash())) {
            if (Double.parseDouble(bean.getReturn_cash()) <= 0) {
                holder.returnView.setVisibility(View.GONE);
            } else {
                holder.returnView.setVisibility(View.VISIBLE);
                holder.returnView.setText("返¥" + bean.getReturn_cash());
            }
        } else {
            holder.returnView.setVisibility(View.GONE);
        }
    }

    private void onProductClick(ProductHolder holder, int position, View v) {
        // Taps are dropped when no listener is registered; otherwise the listener gets the row
        // view and the list index.
        if(itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        // No extra header row: an empty list shows nothing, not even the header.
        return products.size();
    }

    public class HotRecommendHolder extends RecyclerView.ViewHolder {
        public RecyclerView hotRecommendList;

        public HotRecommendHolder(View itemView) {
            super(itemView);
            hotRecommendList = itemView.findViewById(R.id.hot_recommend_insert);
        }
    }

    /**
     * Inherits every product view lookup, which is why row 0 can be passed to bindProduct, and
     * adds the back button, background, title and content views.
     */
    public class HeaderHolder extends ProductHolder {
        public ImageView backButton;
        public ImageView backgroundImage;
        public TextView titleView;
        public TextView contentView;
        public HeaderHolder(View itemView) {
            super(itemView);
            backButton = itemView.findViewById(R.id.activiti_ic_back);
            backgroundImage = itemView.findViewById(R.id.flexibi_bc);
            titleView = itemView.findViewById(R.id.activiti_title);
            contentView = itemView.findViewById(R.id.activiti_content);
            // The font asset is loaded each time a header holder is created and applied to the
            // title and content.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/hkystw9.TTF");
            titleView.setTypeface(typeface);
            contentView.setTypeface(typeface);
        }
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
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
        public ConstraintLayout itemLayout;
        public View lineView;
        public TextView robNowView;

        public ProductHolder(View itemView) {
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
            itemLayout=itemView.findViewById(R.id.product_item_constra);
            lineView=itemView.findViewById(R.id.product_item_line);
            robNowView=itemView.findViewById(R.id.rob_imme);
            // Sets the paint flags to strike-through alone, replacing the previous flag set, so
            // the original price appears crossed out.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
