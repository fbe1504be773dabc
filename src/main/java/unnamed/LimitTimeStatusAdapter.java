/*
 * Binds time-slot entries into limit_time_status_item rows through BaseQuickAdapter, which
 * inflates the layout and calls convert for each item. Each row shows the slot's time and label,
 * highlighted when the item is flagged as chosen. A click hands the view and item to an optional
 * listener. The chosen state lives in the items, so the caller updates them and refreshes the
 * adapter.
 */
package unnamed;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;

import java.util.List;

public class LimitTimeStatusAdapter extends BaseQuickAdapter<HomeCategoryBean.ListBean.DataBean,BaseViewHolder> {


    private OnStatusClickListener listener;

    public void setOnRecyclerViewItemClickListener(OnStatusClickListener listener){
        this.listener=listener;
    }


    public LimitTimeStatusAdapter(List<HomeCategoryBean.ListBean.DataBean> list) {
        super(R.layout.limit_time_status_item, list);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeCategoryBean.ListBean.DataBean item) {

        helper.setText(R.id.limit_time_time,item.getHi());

        helper.setText(R.id.limit_time_name,item.getText());

        // Both branches set the text colors and the time background, so a recycled row never keeps
        // another item's highlight.
        if(item.isIfChoosed()){

            helper.setTextColor(R.id.limit_time_time,ContextCompat.getColor(getContext(),R.color.white));
            helper.setTextColor(R.id.limit_time_name,ContextCompat.getColor(getContext(),R.color.red_F73131));

            helper.setBackgroundResource(R.id.limit_time_time,R.drawable.red_10radius_wallet_shape);
        }else{

            helper.setTextColor(R.id.limit_time_time,ContextCompat.getColor(getContext(),R.color.black_999));
            helper.setTextColor(R.id.limit_time_name,ContextCompat.getColor(getContext(),R.color.black_999));

            helper.setBackgroundResource(R.id.limit_time_time,R.drawable.white_shape);
        }

        // The item itself is captured, not its position, so the listener always receives the entry
        // this row was bound to.
        helper.itemView.setOnClickListener(view -> onStatusClick(item,view));
    }

    private void onStatusClick(HomeCategoryBean.ListBean.DataBean item, View view) {

        if(listener!=null){
            listener.onLimitTimeStatusClick(view,item);
        }

    }

    public interface OnStatusClickListener{
        void onLimitTimeStatusClick(View view, HomeCategoryBean.ListBean.DataBean item);
    }
}
