/*
 * Lays out category tiles, each with an image and a container whose height depends on a style
 * number fixed at construction. onBindViewHolder loads the tile image and sets the container
 * height. It also attaches a click handler that reports the bound position through handleItemClick
 * to the listener set with setOnRecyclerViewItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;

import java.util.List;

public class FourTypeAdapter extends RecyclerView.Adapter<FourTypeAdapter.FourTypeViewHolder> {


    private List<HomeCategoryBean.ListBean.DataBean> items;
    private Context context;
    /**
     * A value of 1 gives 75dp tiles; any other value gives 63dp tiles.
     */
    private int style;

    private RecyclerItemClickListener itemClickListener;

    // 四联图监听
    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {

        this.itemClickListener = listener;
    }

    public FourTypeAdapter(Context context, List<HomeCategoryBean.ListBean.DataBean> list, int style) {
        super();
        this.context = context;
        items = list;
        this.style = style;
    }

    public class FourTypeViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;
        public TextView itemTitle;
        public TextView itemIntroduce;
        public RelativeLayout itemLayout;

        public FourTypeViewHolder(View view) {
            super(view);

            itemImage = view.findViewById(R.id.item_image);
            itemTitle = view.findViewById(R.id.fourtype_title);
            itemIntroduce = view.findViewById(R.id.fourtype_introduce);
            itemLayout = view.findViewById(R.id.fourtype_item_rl);
        }
    }

    @NonNull
    @Override
    public FourTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new FourTypeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.home_fourtype_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FourTypeViewHolder holder, int position) {

        HomeCategoryBean.ListBean.DataBean bean = items.get(position);

        ImageLoadUtils.loadRandomPlaceholder(context, bean.getImg(), holder.itemImage, CommonUtil.dip2px(context, 5.0));

        // The height is reapplied on every bind because the holder keeps the params object from
        // earlier binds.
        ViewGroup.LayoutParams params = holder.itemLayout.getLayoutParams();

        if (style == 1) {

            params.height = CommonUtil.dip2px(context, 75.0);
        } else {

            params.height = CommonUtil.dip2px(context, 63.0);
        }

        holder.itemLayout.setLayoutParams(params);

        holder.itemView.setOnClickListener(v -> {

            handleItemClick(position, v);
        });
    }

    private void handleItemClick(int position, View v) {

        if (itemClickListener != null) {

            // Nothing happens when no listener has been set.
            itemClickListener.onRecyclerItemClick(v, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return items == null ? 0 : items.size();
    }
}
