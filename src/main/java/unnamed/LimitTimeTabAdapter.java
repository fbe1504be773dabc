/*
 * Shows time-slot tabs from limitList in a RecyclerView. onCreateViewHolder and onBindViewHolder
 * delegate to createItemHolder and bindViewHolder. With five or fewer tabs, each tab gets an equal
 * share of the screen width; with more, tabs wrap their content. The chosen tab is styled
 * differently, and clicks go by position to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.LimitTimeListBean;

import java.util.List;

public class LimitTimeTabAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * May be null, in which case getItemCount reports zero and nothing is bound from it.
     */
    private List<LimitTimeListBean.LimitsBean> limitList;
    private RecyclerItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder, the only factory here, always returns a
        // TimeTabViewHolder.
        bindViewHolder((TimeTabViewHolder) holder,position);
    }

    public LimitTimeTabAdapter(Context context, List<LimitTimeListBean.LimitsBean> limitList) {
        this.context = context;
        this.limitList = limitList;
    }


    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener){
        this.listener=listener;
    }

    public TimeTabViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.limit_time_item,parent,false);

        return new TimeTabViewHolder(view);
    }



    public void bindViewHolder(TimeTabViewHolder holder, int position) {

        // With five or fewer tabs, each gets an equal share of the screen width. For example, 4
        // tabs on a 1080-pixel screen get 270 pixels each. Integer division drops any remainder,
        // so up to count-1 pixels can be left over.
        if(getItemCount()<=5){
            RecyclerView.LayoutParams lp=(RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            if(getScreenWidth(context)>0){
                lp.width=getScreenWidth(context)/getItemCount();
            }else{
                // A reported width of zero or less falls back to matching the parent.
                lp.width=RecyclerView.LayoutParams.MATCH_PARENT;
            }

            lp.height=RecyclerView.LayoutParams.WRAP_CONTENT;

            holder.itemView.setLayoutParams(lp);
        }else{

            RecyclerView.LayoutParams lp=(RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            // More than five tabs size to their own content instead of being squeezed into the
            // screen width.
            lp.width=RecyclerView.LayoutParams.WRAP_CONTENT;
            lp.height=RecyclerView.LayoutParams.WRAP_CONTENT;

            holder.itemView.setLayoutParams(lp);
        }

        LimitTimeListBean.LimitsBean tabItem=limitList.get(position);

        holder.titleView.setText(tabItem.getHi());
        holder.introduceView.setText(tabItem.getText());

        // Both branches set the background, colors and text size, so a recycled tab loses the
        // previous tab's styling. Chosen tabs use 15sp and the others 14sp.
        if(tabItem.isChoosed()){
            holder.titleView.setBackgroundResource(R.drawable.white_15radius_shape);
            holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.red_F73131));
            holder.introduceView.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.titleView.setTextSize(15);
            holder.introduceView.setTextSize(15);
        }else{
            holder.titleView.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
            holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.orange_FFD9BF));
            holder.introduceView.setTextColor(ContextCompat.getColor(context,R.color.orange_FFD9BF));
            holder.titleView.setTextSize(14);
            holder.introduceView.setTextSize(14);
        }

        // The position is captured at bind time and is what the listener receives, not the tab
        // item.
        holder.itemView.setOnClickListener(v -> onTabClick(position,v));
    }

    private void onTabClick(int position, View v) {
        if(listener!=null){
            listener.onRecyclerItemClick(v,position);
        }
    }

    @Override
    public int getItemCount() {
        return limitList==null?0:limitList.size();
    }

    public class TimeTabViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView,introduceView;

        public TimeTabViewHolder(View itemView) {
            super(itemView);

            titleView=(TextView)itemView.findViewById(R.id.limit_titile);

            introduceView=(TextView)itemView.findViewById(R.id.limit_introduce);


        }
    }

    /**
     * Width in pixels of the current display, read from the context's resources.
     */
    private int getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
