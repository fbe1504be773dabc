/*
 * Works like the hot keyword chips, but inflates the insert layout and uses no icon: keywords
 * containing "HOT" lose every occurrence of the marker and get a yellow background with red text,
 * while others get a white background with dark text. A tap opens search results for the displayed
 * text, scoped by the adapter's channel when it is non-empty and by the fixed "jingxuan" category
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;

import java.util.List;

public class HotRecommendInsertAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String>items;
    /**
     * Chooses between channel scope and the fallback category when a chip is tapped.
     */
    private String channel;

    public class HotRecommendInsertViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;

        public HotRecommendInsertViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.hotrecommend_item_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInsertViewHolder(parent, viewType);
    }

    public HotRecommendInsertAdapter(Context context, List<String>items, String channel){
        this.context = context;
        this.items = items;
        this.channel = channel;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((HotRecommendInsertViewHolder) holder, position);
    }

    public HotRecommendInsertViewHolder createInsertViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.hot_recommend_insert, parent, false);
        HotRecommendInsertViewHolder hotRecommendViewHolder = new HotRecommendInsertViewHolder(view);
        return hotRecommendViewHolder;
    }

    public void bindItem(HotRecommendInsertViewHolder hotRecommendViewHolder, final int position){

        final String itemText = items.get(position);
        String itemText2;
        // Every occurrence of the marker is removed, e.g. "HOTbags" becomes "bags" for both
        // display and search.
        if(itemText.contains("HOT")){
            itemText2 = itemText.replace("HOT","");

        }else{
            itemText2 = itemText;
        }
        // Both branches set text, background and color, so recycled chips never keep an earlier
        // style.
        if(itemText.contains("HOT")){
            hotRecommendViewHolder.nameText.setText(itemText2);
            hotRecommendViewHolder.nameText.setBackgroundResource(R.drawable.shape_yellow_20radius);
            hotRecommendViewHolder.nameText.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
        }else{
            hotRecommendViewHolder.nameText.setText(itemText2);
            hotRecommendViewHolder.nameText.setBackgroundResource(R.drawable.bc_white_20full_shape);
            hotRecommendViewHolder.nameText.setTextColor(ContextCompat.getColor(context,R.color.black_22));
        }
        final String itemText3 = itemText2;
        // The listener captures the stripped keyword, not the raw list entry.
        hotRecommendViewHolder.itemView.setOnClickListener(v->onKeywordClick(itemText3,v));
    }

    private void onKeywordClick(String itemText, View view) {
        // With an empty or null channel the search goes to the fixed category with a null channel.
        if(!TextUtils.isEmpty(channel))
            ProductNavigator.startSearchResult(context,itemText,null,channel);
        else
            ProductNavigator.startSearchResult(context,itemText,"jingxuan",null);
    }

    @Override
    public int getItemCount() {
       // A null list is treated as empty.
       if(items == null) return 0;
        return items.size();
    }
}
