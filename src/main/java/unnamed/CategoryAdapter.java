/*
 * Renders category entries in a RecyclerView and highlights the chosen one. onCreateViewHolder
 * inflates a row through createCategoryHolder, and onBindViewHolder delegates to bindCategory.
 * bindCategory reads the entry at the position, sets its name, and sets the icon and text color
 * from its chosen flag. A tap on a row goes through onCategoryClick to the optional listener set
 * by setOnRecyclerClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * The list is held by reference, so later changes to it show up here. A null list yields zero
     * rows through getItemCount.
     */
    private List<HomeCategoryBean.ListBean.DataBean> categories;
    private RecyclerItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryHolder holder = createCategoryHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryHolder) holder, position);
    }

    public void setOnRecyclerClickListener(RecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public CategoryAdapter(Context context, List<HomeCategoryBean.ListBean.DataBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    public CategoryHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_category_item, parent, false);
        return new CategoryHolder(view);
    }

    public void bindCategory(CategoryHolder holder, int position) {
        HomeCategoryBean.ListBean.DataBean bean = categories.get(position);
        holder.nameView.setText(bean.getName());
        // Both branches set the icon visibility and the text color because recycled holders keep
        // what the previous row left. Without either branch, one row's highlight would carry over
        // to another row.
        if (bean.isIfChoosed()) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black_666));
        }
        // The position is captured when the row is bound, so the listener receives that bind-time
        // index, not one looked up at click time.
        holder.itemView.setOnClickListener(v -> onCategoryClick(holder, position, v));
    }

    private void onCategoryClick(CategoryHolder holder, int position, View v) {
        // With no listener registered, taps are ignored.
        if(itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public CategoryHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.category_all_name);
            iconView = itemView.findViewById(R.id.category_all_icon);
        }
    }
}
