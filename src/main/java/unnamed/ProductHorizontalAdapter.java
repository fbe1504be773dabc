/*
 * Binds wrapped product entries into a horizontally scrolling row of cards. Each card shows an
 * image, a name, a sale price, and either a struck-through original price or a subsidy amount.
 * Which of those last two appears depends on the tab name set through setTabName. The setter only
 * stores the value, so cards already on screen keep their old state until they are rebound. Row
 * taps go to an optional listener along with the row position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductBeanNew;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

public class ProductHorizontalAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<ProductBeanNew> products;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder result = createItemViewHolder(viewGroup, viewType);
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        bindItemViewHolder((HorizontalItemViewHolder)itemViewHolder,i);
    }
    /**
     * Read on every bind; a null or empty value behaves like any tab other than the one specific
     * name.
     */
    private String tabName;
    public void setTabName(String tabName){
        this.tabName=tabName;
    }

    private RecyclerItemClickListener itemClickListener;
    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener l){
        itemClickListener = l;
    }

    public ProductHorizontalAdapter(Context context,List<ProductBeanNew> products){
        this.context = context;
        this.products = products;
    }

    public HorizontalItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        HorizontalItemViewHolder result;
        View view = LayoutInflater.from(context).inflate(R.layout.product_horizontal_item,viewGroup,false);
        result = new HorizontalItemViewHolder(view);
        return result;
    }

    public void bindItemViewHolder(HorizontalItemViewHolder holder, int position){
        // Each entry wraps its product in goods_info, which is unwrapped before any field is read.
        ProductListBean.ProductBean product = products.get(position).getGoods_info();
        ImageLoadUtils.loadRandomPlaceholder(context, product.getImg(), holder.image, 1);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        holder.name.setText(""+product.getName());
        holder.salePrice.setText(product.getNeed_price());


        // Both branches set the visibility of originalPrice and earnMoney together, so a recycled
        // card never shows both or neither. Only the one matching tab name shows the subsidy line
        // built from return_cash. Every other case, including no tab name, shows the original
        // price with a strike-through.
        if(!TextUtils.isEmpty(tabName)){
            if("示例商城".equals(tabName)){
                holder.originalPrice.setVisibility(View.GONE);
                holder.earnMoney.setVisibility(View.VISIBLE);
                holder.earnMoney.setText("补贴"+product.getReturn_cash()+"元");

            }else {
                holder.originalPrice.setVisibility(View.VISIBLE);
                holder.earnMoney.setVisibility(View.GONE);
                // OR-ing in the flag leaves it set if it already was, so repeating this on every
                // bind does no harm.
                holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.originalPrice.setText("¥" + product.getZk_price());
            }
        }else{
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.earnMoney.setVisibility(View.GONE);
            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.setText("¥" + product.getZk_price());

        }
        // The listener is looked up at tap time, so setting it after binding still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onRecyclerItemClick(holder.itemView,position);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return products == null ? 0 : products.size();
    }

    public class HorizontalItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView salePrice;
        public TextView originalPrice;
        public TextView earnMoney;

        public HorizontalItemViewHolder(View itemView){
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            name = (TextView)itemView.findViewById(R.id.item_name);
            salePrice = (TextView)itemView.findViewById(R.id.item_sale_price);
            originalPrice = (TextView)itemView.findViewById(R.id.item_original_price);
            earnMoney = (TextView)itemView.findViewById(R.id.earn_money_tv);
        }
    }
}
