/*
 * Shows a list of keyword strings as tappable labels, one TextView per row inflated from
 * hot_search_item. A keyword containing the marker "HOT" is shown with the marker removed, on a
 * yellow background with red text and a fire icon on its left. Other keywords get a gray
 * background, dark text and no icon. A style of 3 then overrides the background to yellow and the
 * text to dark for every row. Taps go to the optional RecyclerItemClickListener with the position
 * captured at bind time.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.veltato.shopping.R;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter {

    /**
     * Held as passed in, not copied, so changes the caller makes to this list show up once the
     * rows are rebound; getItemCount treats null as empty.
     */
    private List<String> keywords;

    private Context context;
    /**
     * Fixed at construction; only the value 3 changes binding, as a final override in bindHolder.
     */
    private int style;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only holder factory and always returns a
        // HotSearchHolder.
        bindHolder((HotSearchHolder) holder, position);
    }

    private RecyclerItemClickListener itemClickListener;

    public HotSearchAdapter(Context context, List<String> keywords,int style) {
        this.context = context;
        this.keywords = keywords;
        this.style = style;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HotSearchHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hot_search_item, parent, false);
        return new HotSearchHolder(view);
    }

    public void bindHolder(final HotSearchHolder hotSearchHolder, final int position) {
        String shortName, fullName;
        boolean contains = false;
        // Every occurrence of "HOT" is removed for display, e.g. "HOTaHOT" shows as "a", while
        // fullName keeps the raw string.
        if (keywords.get(position).contains("HOT")) {
            contains = true;
        }
        fullName = keywords.get(position);
        if (contains) {
            shortName = keywords.get(position).replace("HOT", "");
        } else {
            shortName = fullName;
        }
        if (keywords.get(position).contains("HOT")) {
            hotSearchHolder.labelText.setText(shortName);
            hotSearchHolder.labelText.setBackgroundResource(R.drawable.shape_yellow_20radius);
            hotSearchHolder.labelText.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
            Drawable draw = ContextCompat.getDrawable(context, R.drawable.fire_iv);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            hotSearchHolder.labelText.setCompoundDrawables(draw, null, null, null);
        } else {
            hotSearchHolder.labelText.setText(shortName);
            hotSearchHolder.labelText.setBackgroundResource(R.drawable.shape_gray_20radius);
            hotSearchHolder.labelText.setTextColor(ContextCompat.getColor(context, R.color.black_22));
            // The icon is cleared explicitly because holders are recycled; a row last bound to a
            // "HOT" keyword would otherwise keep the fire icon.
            hotSearchHolder.labelText.setCompoundDrawables(null, null, null, null);
        }

        // Runs after the branch above, so it replaces both backgrounds and text colors, but a
        // "HOT" row still keeps its fire icon.
        if (style == 3) {
            hotSearchHolder.labelText.setBackgroundResource(R.drawable.shape_yellow_20radius);
            hotSearchHolder.labelText.setTextColor(ContextCompat.getColor(context, R.color.black_22));
        }


        hotSearchHolder.itemView.setOnClickListener(view -> {
            onItemClick(hotSearchHolder, position, view);
        });
    }

    private void onItemClick(HotSearchHolder hotSearchHolder, int position, View view){
        if (itemClickListener != null) {
            // Reports the row's itemView rather than the clicked view, together with the position
            // captured when the row was bound.
            itemClickListener.onRecyclerItemClick(hotSearchHolder.itemView, position);
        }
    }


    @Override
    public int getItemCount() {
        return keywords == null ? 0 : keywords.size();
    }

    public class HotSearchHolder extends RecyclerView.ViewHolder {
        public TextView labelText;


        public HotSearchHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.gridview_item_name);
        }
    }

}
