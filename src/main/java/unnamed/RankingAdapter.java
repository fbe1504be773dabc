/*
 * Shows ranked products as horizontal cards, reusing the product_horizontal_item layout. Each card
 * shows a sale price taken from pay_price, a struck-through original price, and, on the top three
 * rows, a rank badge. Ranking is positional: the badge depends only on the adapter position, not
 * on any rank field in the data. Row taps go to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeCategoryBean.ListBean.DataBean> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder result = createItemViewHolder(viewGroup, viewType);
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        bindItemViewHolder((RankingAdapter.RankViewHolder)itemViewHolder,i);
    }

    private RecyclerItemClickListener itemClickListener;
    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener l){
        itemClickListener = l;
    }

    public RankingAdapter(Context context,List<HomeCategoryBean.ListBean.DataBean> items){
        this.context = context;
        this.items = items;
    }

    /**
     * The view type is ignored and every row uses the same layout. That layout must contain the
     * rank_weekhhot_iv image for the holder to bind the badge.
     */
    public RankingAdapter.RankViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        RankingAdapter.RankViewHolder result;
        View view = LayoutInflater.from(context).inflate(R.layout.product_horizontal_item,viewGroup,false);
        result = new RankingAdapter.RankViewHolder(view);
        return result;
    }

    public void bindItemViewHolder(RankingAdapter.RankViewHolder holder, final int position){
        // Each item wraps its product in goods_info. The name is concatenated with an empty
        // string, so a null name shows as "null".
        ProductListBean.ProductBean product = items.get(position).getGoods_info();
        ImageLoadUtils.loadRandomPlaceholder(context, product.getImg(), holder.image, 1);
        holder.name.setText(""+product.getName());
        holder.salePrice.setText(product.getPay_price());
        // OR-ing in the strike-through flag on every bind keeps it set without clearing the other
        // paint flags.
        holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalPrice.setText("¥" + product.getZk_price());
        // The listener is read at tap time, so it may be set after binding; the position it
        // receives is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onRecyclerItemClick(holder.itemView,position);
                }
            }
        });

        // The rank badge is shown only for the first three positions, each with its own image.
        holder.rankImage.setVisibility(View.VISIBLE);
        // A recycled holder from row 3 or later may arrive with the badge hidden, which is why
        // visibility is reset first. Positions 0, 1 and 2 then pick their images, and any other
        // position hides the badge again.
        if(position==0){
            holder.rankImage.setImageResource(R.drawable.rank_weekhot1);
        }else if(position==1){
            holder.rankImage.setImageResource(R.drawable.rank_weekhot2);
        }else if(position==2){
            holder.rankImage.setImageResource(R.drawable.rank_weekhot3);
        }else{
            holder.rankImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount(){
        return items == null ? 0 : items.size();
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView salePrice;
        public TextView originalPrice;
        public ImageView rankImage;

        public RankViewHolder(View itemView){
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            name = (TextView)itemView.findViewById(R.id.item_name);
            salePrice = (TextView)itemView.findViewById(R.id.item_sale_price);
            originalPrice = (TextView)itemView.findViewById(R.id.item_original_price);
            rankImage = (ImageView) itemView.findViewById(R.id.rank_weekhhot_iv);
        }
    }

}
