/*
 * Shows one RecyclerView list made of two back-to-back sections: the flash-sale items in limitList
 * first, then the recommended items in guessList. Positions below limitList.size() are flash-sale
 * rows, and later positions are offset by that size into guessList. Both lists must be non-null
 * because their sizes are read for every position and for the count. A flash-sale row takes its
 * progress bar, sales text and button from the item's buy status and its sold and total counts.
 * Click handlers forward to the optional OnProductClickListener with a source tag or position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductBeanNew;
import com.veltato.shopping.bean.ProductListBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class LimitTimeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Flash-sale items, which take adapter positions 0 to size-1.
     */
    private List<ProductBeanNew> limitList;
    /**
     * Recommended items, shown after every flash-sale item. Adapter position p maps to index p -
     * limitList.size().
     */
    private List<ProductBeanNew> guessList;

    /**
     * Every click handler checks this for null, so clicks do nothing until it is set.
     */
    private OnProductClickListener listener;

    /**
     * View types returned by getItemViewType and compared in onCreateViewHolder.
     */
    private final int TYPE_LIMIT_TIME = 1;
    private final int TYPE_GUESS_LIKE = 2;

    public LimitTimeProductAdapter(Context context, List<ProductBeanNew> limitList, List<ProductBeanNew> guessList) {
        this.context = context;
        this.limitList = limitList;
        this.guessList = guessList;
    }

    public void setOnRecyclerViewItemClickListener(OnProductClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getItemViewType(int position) {

        // Example with 3 flash-sale items: positions 0 to 2 give TYPE_LIMIT_TIME, and position 3
        // onward gives TYPE_GUESS_LIKE.
        if(position<=limitList.size()-1){
            return TYPE_LIMIT_TIME;
        }else{
            return TYPE_GUESS_LIKE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==TYPE_LIMIT_TIME){
            View view= LayoutInflater.from(context).inflate(R.layout.limit_time_product,parent,false);
            return new LimitTimeViewHolder(view);
        }else{
            View view=LayoutInflater.from(context).inflate(R.layout.guesslike_product_item,parent,false);
            return new GuessLikeViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class, not the position, picks the branch. This relies on onCreateViewHolder
        // having built the holder that matches getItemViewType.
        if(holder instanceof LimitTimeViewHolder){

            LimitTimeViewHolder viewHolder=(LimitTimeViewHolder) holder;

            // The adapter position equals the limitList index here because flash-sale rows come
            // first.
            ProductBeanNew limitItem=limitList.get(position);

            ImageLoadUtils.loadDefaultResized(context,limitItem.getGoods_info().getImg(),viewHolder.productImage, CommonUtil.dip2px(context,5.0));

            viewHolder.productNameView.setText(limitItem.getGoods_info().getShort_title());
            viewHolder.currentPriceView.setText(limitItem.getGoods_info().getNeed_price());

            // The sold (snum) and total (tnum) counts arrive as strings, and Integer.parseInt
            // throws NumberFormatException on a blank or non-numeric value. They are held as
            // doubles so the later division keeps its fraction.
            double sales=Integer.parseInt(limitItem.getSnum());
            double tales=Integer.parseInt(limitItem.getTnum());

            // Server-supplied label. Statuses 1, 2 and 3 each overwrite it below, so only an
            // unknown status shows it.
            viewHolder.robButton.setText(limitItem.getButton_text()+"");

            Log.d("LimitTimeBuyProductAdap", "status: "+limitItem.getBuy_status());

            // Each case sets the progress bar, the sales text and its color, the button background
            // and text, and the button listener, because a recycled holder keeps whatever the
            // previous item set. A status outside 1 to 3 leaves those views as the last bound item
            // had them.
            switch(limitItem.getBuy_status()){
                //正在抢购
                case 1:

                    viewHolder.progressBar.setVisibility(View.VISIBLE);

                    // Sold at or above the total is shown exactly like status 2. For non-negative
                    // sales this also catches a total of zero, so the division below never sees a
                    // zero divisor.
                    if(sales>=tales){
                        //全部被抢完了

                        viewHolder.progressBar.setProgress(100);

                        viewHolder.salesView.setText("已抢光");
                        viewHolder.salesView.setTextColor(ContextCompat.getColor(context,R.color.red_F73131));

                        viewHolder.robButton.setBackgroundResource(R.drawable.limitbuy_rob_gray);
                        viewHolder.robButton.setText("已抢光");

                        viewHolder.robButton.setOnClickListener(null);

                    }else{
                        viewHolder.robButton.setBackgroundResource(R.drawable.limitbuy_rob_red);
                        viewHolder.robButton.setText("马上抢");

                        viewHolder.salesView.setTextColor(ContextCompat.getColor(context,R.color.black_999));
                        // US symbols make the formatted ratio use a dot, so Double.parseDouble can
                        // read it back on any device locale.
                        DecimalFormat df=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

                        viewHolder.salesView.setText(((int)sales)+"/"+((int)tales));

                        // Worked example: 37 sold of 120 gives 0.3083, which formats to "0.31",
                        // times 100 rounds to 31. The progress bar therefore moves in
                        // whole-percent steps.
                        double d=sales/tales;

                        LogUtils.logDebug(df.format(d));

                        viewHolder.progressBar.setProgress((int)Math.round(Double.parseDouble(df.format(d))*100));

                        // The button goes to onGoodsInfoClick, while the whole row, set after the
                        // switch, goes to onRobButtonClick.
                        viewHolder.robButton.setOnClickListener(view -> onGoodsInfoClick(limitItem,position,view));

                    }

                    break;

                //已抢购完
                case 2:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);

                    viewHolder.progressBar.setProgress(100);

                    viewHolder.salesView.setText("已抢光");
                    viewHolder.salesView.setTextColor(ContextCompat.getColor(context,R.color.red_F73131));

                    viewHolder.robButton.setBackgroundResource(R.drawable.limitbuy_rob_gray);
                    viewHolder.robButton.setText("已抢光");

                    viewHolder.robButton.setOnClickListener(null);

                    break;

                //未开始
                case 3:

                    // Items that have not started show the total limit instead of progress, and
                    // the button books a reservation through onReserveClick.
                    viewHolder.progressBar.setVisibility(View.GONE);

                    viewHolder.salesView.setTextColor(ContextCompat.getColor(context,R.color.yellow_FF781E));
                    viewHolder.salesView.setText("限量"+((int)tales));

                    viewHolder.robButton.setBackgroundResource(R.drawable.limitbuy_rob_green);
                    viewHolder.robButton.setText("预约抢购");
                    viewHolder.robButton.setOnClickListener(view -> onReserveClick(limitItem,position,view));
                    break;
            }

            Log.d("LimitTimeBuyProductAdap", "text: "+viewHolder.salesView.getText().toString());

            // return_cash is parsed as a double, which throws on a blank or non-numeric string.
            // Zero or less shows the platform name and discount price on white; a positive value
            // shows a subsidy label on the earn background.
            if(Double.parseDouble(limitItem.getGoods_info().getReturn_cash())<=0){
                viewHolder.originalPriceView.setText(PlatformInfo.getPlatformName(limitItem.getGoods_info().getEplatform())+"\u00A5"+limitItem.getGoods_info().getZk_price());
                viewHolder.originalPriceView.setBackgroundResource(R.color.white);
                viewHolder.originalPriceView.setTextColor( ContextCompat.getColor(context,R.color.black_999));

            }else{
                viewHolder.originalPriceView.setBackgroundResource(R.drawable.earn_bc_shape);
                viewHolder.originalPriceView.setText("补贴"+limitItem.getGoods_info().getReturn_cash()+"元");
                viewHolder.originalPriceView.setTextColor(ContextCompat.getColor(context,R.color.white));
            }

            // Whole-row clicks are filtered by status in onRobButtonClick, so a row stays
            // clickable even when its button listener was cleared.
            viewHolder.itemView.setOnClickListener(view -> onRobButtonClick(limitItem,position,view));


        }else{

            GuessLikeViewHolder guessLikeViewHolder=(GuessLikeViewHolder) holder;

            // Example with 3 flash-sale items: adapter position 5 reads guessList index 2.
            int pos=position-limitList.size();

            ProductListBean.ProductBean productBean=guessList.get(pos).getGoods_info();

            // The row click passes the adapter position with the tag "recommend". The button
            // passes the guessList index pos, so the two reach the listener in different position
            // spaces.
            guessLikeViewHolder.itemView.setOnClickListener(view -> onRecommendClick(productBean,position,view));

            guessLikeViewHolder.robImmeButton.setOnClickListener(view -> onGuessItemClick(productBean,pos,view));

            //当是第一个元素时，顶部显示标志图片，当不是时不显示
            if(pos==0){
                guessLikeViewHolder.guessIcon.setVisibility(View.VISIBLE);

                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)guessLikeViewHolder.itemView.getLayoutParams();
                layoutParams.topMargin=CommonUtil.dip2px(context,10.0);

                guessLikeViewHolder.itemView.setLayoutParams(layoutParams);

            }else{
                guessLikeViewHolder.guessIcon.setVisibility(View.GONE);

                // Reset to zero because a recycled holder may still carry the 10dp top margin it
                // had as the first recommended row.
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)guessLikeViewHolder.itemView.getLayoutParams();
                layoutParams.topMargin=0;

                guessLikeViewHolder.itemView.setLayoutParams(layoutParams);
            }

            ImageLoadUtils.loadDefaultResized(context,productBean.getImg(),guessLikeViewHolder.productImage, CommonUtil.dip2px(context,5.0));

            guessLikeViewHolder.productNameView.setText(productBean.getName());

            guessLikeViewHolder.shopNameView.setText(productBean.getShop_title());

            guessLikeViewHolder.originalPriceView.setText("\u00A5"+productBean.getZk_price());

            guessLikeViewHolder.currentPriceView.setText(CommonUtil.buildDecimalSpan(productBean.getNeed_price()));

            CommonUtil.setGrabCount(productBean.getVolumn30(),guessLikeViewHolder.salesView);

            // Coupon and cashback badges are hidden when their parsed value is zero or less. Each
            // branch sets visibility so a recycled row never keeps a stale badge, and parsing
            // throws on non-numeric text.
            if(Double.parseDouble(productBean.getCoupon_price())<=0){
                guessLikeViewHolder.couponPriceView.setVisibility(View.GONE);

            }else{
                guessLikeViewHolder.couponPriceView.setVisibility(View.VISIBLE);
                guessLikeViewHolder.couponPriceView.setText(productBean.getCoupon_price()+"元券");
            }

            if(Double.parseDouble(productBean.getReturn_cash())<=0){

                guessLikeViewHolder.returnPriceView.setVisibility(View.GONE);
            }else{
                guessLikeViewHolder.returnPriceView.setVisibility(View.VISIBLE);
                guessLikeViewHolder.returnPriceView.setText("返\u00A5"+productBean.getReturn_cash());
            }

        }

    }

    /**
     * Reports only the goods info through onGuessProductClick, with the adapter position, which
     * here equals the limitList index.
     */
    private void onGoodsInfoClick(ProductBeanNew limitItem, int position, View v) {

        if(listener!=null){
            listener.onGuessProductClick(limitItem.getGoods_info(),position);
        }

    }

    /**
     * Unlike the other handlers, this one passes the whole ProductBeanNew to onLimitProductClick.
     */
    private void onReserveClick(ProductBeanNew limitItem, int position, View v) {
        //点击过于频繁不执行
        if(listener!=null && !ClickFilter.isFastClick()){
            listener.onLimitProductClick(limitItem,position);
        }
    }

    /**
     * Statuses 3 and 2 only show a centered toast. Any other status, including 1, forwards the
     * goods info to onProductClickFrom tagged "limitbuy".
     */
    private void onRobButtonClick(ProductBeanNew limitItem, int position, View v) {

        //还没开始
        if(limitItem.getBuy_status()==3){
            ToastUtils.showCenterToast(context,"活动还没有开始哦!");
        }else if(limitItem.getBuy_status()==2){ //已抢完
            ToastUtils.showCenterToast(context,"该商品已抢完!");
        }else{
            if(listener!=null){
                listener.onProductClickFrom(limitItem.getGoods_info(),"limitbuy",position);
            }
        }

    }

    private void onRecommendClick(ProductListBean.ProductBean productBean, int position, View v) {
        if(listener!=null){
            listener.onProductClickFrom(productBean,"recommend",position);
        }
    }


    private void onGuessItemClick(ProductListBean.ProductBean productBean, int pos, View view) {
        if(listener!=null){
            listener.onGuessProductClick(productBean,pos);
        }
    }


    @Override
    public int getItemCount() {
        // The sum of both sections, matching the position split in getItemViewType and
        // onBindViewHolder.
        return limitList.size()+guessList.size();
    }

    /**
     * Views of one flash-sale row, looked up once for each inflated limit_time_product layout and
     * reused on every rebind.
     */
    public class LimitTimeViewHolder extends RecyclerView.ViewHolder{

        public TextView salesView,currentPriceView,originalPriceView,productNameView;
        public ImageView productImage;
        public ProgressBar progressBar;
        public TextView robButton;

        public LimitTimeViewHolder(View itemView) {
            super(itemView);
            productImage=(ImageView) itemView.findViewById(R.id.product_img);
            salesView=(TextView) itemView.findViewById(R.id.sales);
            currentPriceView=(TextView) itemView.findViewById(R.id.current_price);
            originalPriceView=(TextView) itemView.findViewById(R.id.original_price);
            productNameView=(TextView) itemView.findViewById(R.id.product_name);
            // The buy control is a TextView, so its label, background and click listener are set
            // like those of any text view.
            robButton=(TextView) itemView.findViewById(R.id.product_sales_bt);
            progressBar=(ProgressBar) itemView.findViewById(R.id.progress_bar_item);

        }
    }

    /**
     * Views of one recommended row from guesslike_product_item, including the header icon that
     * only the first recommended row shows.
     */
    public class GuessLikeViewHolder extends RecyclerView.ViewHolder{

        public TextView salesView,currentPriceView,originalPriceView,productNameView,shopNameView;
        public TextView couponPriceView,returnPriceView;
        public ImageView productImage;

        public ImageView guessIcon;

        public TextView robImmeButton;



        public GuessLikeViewHolder(View itemView) {
            super(itemView);

            productImage=(ImageView) itemView.findViewById(R.id.product_img);
            productNameView=(TextView)itemView.findViewById(R.id.product_name);
            couponPriceView=(TextView)itemView.findViewById(R.id.coupon_price);
            currentPriceView=(TextView)itemView.findViewById(R.id.current_price);
            originalPriceView=(TextView)itemView.findViewById(R.id.original_price);
            returnPriceView=(TextView)itemView.findViewById(R.id.return_price);
            salesView=(TextView)itemView.findViewById(R.id.product_sales);
            shopNameView=(TextView)itemView.findViewById(R.id.shop_name);

            guessIcon=(ImageView)itemView.findViewById(R.id.guess_youlike_iv);

            robImmeButton=(TextView)itemView.findViewById(R.id.rob_imme);

            // Strike-through is set once per holder rather than on each bind, because it applies
            // to every row this holder shows.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    /**
     * onGuessProductClick receives an adapter position from the flash-sale button but a guessList
     * index from the recommended-row button.
     */
    public interface OnProductClickListener{
        void onLimitProductClick(ProductBeanNew limitItem, int position);

        void onProductClickFrom(ProductListBean.ProductBean productBean, String from, int position);

        void onGuessProductClick(ProductListBean.ProductBean productBean, int pos);
    }
}
