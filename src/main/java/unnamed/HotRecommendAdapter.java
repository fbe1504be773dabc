/*
 * Shows search keywords as tappable chips. A keyword containing the marker "HOT" is displayed
 * without the marker, on a yellow background with red text and a fire icon on the left. Other
 * keywords get a gray background and dark text. Tapping a chip opens search results for the
 * displayed text through ProductNavigator, scoped either by the adapter's channel or by a fixed
 * category.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;

import java.util.List;

public class HotRecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String>items;
    /**
     * When non-empty, it is the scope passed to the search screen; otherwise onKeywordClick falls
     * back to the fixed "jingxuan" category.
     */
    private String channel;
    
    public class HotRecommendViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;

        public HotRecommendViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.listview_item_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotViewHolder(parent, viewType);
    }

    public HotRecommendAdapter(Context context,List<String>items,String channel){
        this.context = context;
        this.items = items;
        this.channel = channel;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((HotRecommendViewHolder) holder, position);
    }

    public HotRecommendViewHolder createHotViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.hot_recommend_item, parent, false);
        HotRecommendViewHolder hotRecommendViewHolder = new HotRecommendViewHolder(view);
        return hotRecommendViewHolder;
    }

    public void bindItem(HotRecommendViewHolder hotRecommendViewHolder, final int position){
        
        final String itemText = items.get(position);
        String itemText2;
        // Every occurrence of "HOT" is removed, e.g. "HOTshoes" is displayed and searched as
        // "shoes".
        if(itemText.contains("HOT")){
            itemText2 = itemText.replace("HOT","");
            
        }else{
            itemText2 = itemText;
        }
        // Both branches set text, background, color and icon, so a recycled chip never keeps the
        // styling of its previous keyword.
        if(itemText.contains("HOT")){
            hotRecommendViewHolder.nameText.setText(itemText2);
            hotRecommendViewHolder.nameText.setBackgroundResource(R.drawable.shape_yellow_20radius);
            hotRecommendViewHolder.nameText.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
            Drawable drawableLeft = ContextCompat.getDrawable(context,R.drawable.fire_iv);
            // setCompoundDrawables uses the drawable's current bounds; without these bounds the
            // icon would have an empty size and not show.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            hotRecommendViewHolder.nameText.setCompoundDrawables(drawableLeft,null,null,null);
        }else{
            hotRecommendViewHolder.nameText.setText(itemText2);
            hotRecommendViewHolder.nameText.setBackgroundResource(R.drawable.shape_gray_20radius);
            hotRecommendViewHolder.nameText.setTextColor(ContextCompat.getColor(context,R.color.black_22));
            // Removes any fire icon left over from a recycled HOT chip.
            hotRecommendViewHolder.nameText.setCompoundDrawables(null,null,null,null);
        }
        final String itemText3 = itemText2;
        // The click handler captures the stripped text, so the marker never reaches the search.
        hotRecommendViewHolder.itemView.setOnClickListener(v->onKeywordClick(itemText3,v));
    }

    private void onKeywordClick(String itemText, View view) {
        // A non-empty channel is passed through with no category; otherwise the fixed category is
        // used with a null channel.
        if(!TextUtils.isEmpty(channel))
            ProductNavigator.startSearchResult(context,itemText,null,channel);
        else
           ProductNavigator.startSearchResult(context,itemText,"jingxuan",null);

    }

    @Override
    public int getItemCount() {
       // A null list yields zero rows, so bindItem is never asked for an item.
       if(items == null) return 0;
        return items.size();
    }
}
