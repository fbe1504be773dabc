/*
 * Shows subcategory entries, each as an icon loaded through ImageLoadUtils.loadCircleGray and a
 * name, inflated from son_category_item. onCreateViewHolder and onBindViewHolder delegate to
 * createItemHolder and bindViewHolder, which build and fill one holder per row. A tap passes the
 * row's view and its position to an optional RecyclerItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;

import java.util.List;

public class SonCategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null, in which case getItemCount reports zero and bindViewHolder is never reached.
     */
    private List<HomeCategoryBean.ListBean.DataBean> data;
    private RecyclerItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder always returns a SonCategoryViewHolder.
        bindViewHolder((SonCategoryViewHolder) holder, position);
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener){
        this.listener=listener;
    }


    public SonCategoryAdapter(Context context, List<HomeCategoryBean.ListBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public SonCategoryViewHolder createItemHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.son_category_item,parent,false);

        return new SonCategoryViewHolder(view);
    }

    public void bindViewHolder(SonCategoryViewHolder holder, int position) {

        HomeCategoryBean.ListBean.DataBean item=data.get(position);

        ImageLoadUtils.loadCircleGray(context,item.getImg(),holder.iconView);

        holder.nameView.setText(item.getName());

        // The position is captured at bind time and passed on instead of the item, so the caller
        // looks the entry up in its own list.
        holder.itemView.setOnClickListener(v -> onItemClick(position,v));
    }


    /**
     * Clicks are ignored until a listener has been set.
     */
    private void onItemClick(int position,View v){
        if(listener!=null){
            listener.onRecyclerItemClick(v, position);
        }
    }


    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }


    public class SonCategoryViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public ImageView iconView;

        public SonCategoryViewHolder(View itemView) {
            super(itemView);

            nameView=(TextView)itemView.findViewById(R.id.category_son_name);
            iconView=(ImageView)itemView.findViewById(R.id.category_son_icon);

        }
    }
}
