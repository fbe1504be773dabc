/*
 * Shows a list of close-reason beans as rows, each holding the reason text and a check icon, and
 * forwards row taps to an optional listener. onCreateViewHolder and onBindViewHolder delegate to
 * the public create and bind helpers. The selection state lives in each bean's chosen flag. A
 * caller that changes that flag must notify the adapter before the icon will refresh.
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
import com.veltato.shopping.bean.CloseSHReasonBean;

import java.util.List;

public class CloseReasonAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<CloseSHReasonBean> reasons;
    private RecyclerItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ReasonViewHolder)holder,position);
    }
    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener l){
        itemClickListener = l;
    }

    public CloseReasonAdapter(Context context, List<CloseSHReasonBean> reasons){
        this.context=context;
        this.reasons=reasons;
    }

    public ReasonViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.close_shophelper_item,viewGroup,false);
        ReasonViewHolder holder = new ReasonViewHolder(view);
        return holder;
    }

    /**
     * Both branches set the icon's visibility because holders are recycled. Without the else
     * branch, a row reused from a chosen reason would keep its check mark.
     */
    public void bindItemViewHolder(ReasonViewHolder holder, final int position){
        CloseSHReasonBean bean = reasons.get(position);
        holder.reasonText.setText(bean.getReason());
        if (bean.isChoosed()){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }

        // The listener is read at tap time, so one registered after binding still receives clicks.
        // The reported position is the one captured at bind time, not a live adapter position.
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
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder{
        public TextView reasonText;
        public ImageView checkIcon;

        public ReasonViewHolder(View itemView){
            super(itemView);
            reasonText = (TextView)itemView.findViewById(R.id.closeshophelper_reson);
            checkIcon = (ImageView) itemView.findViewById(R.id.closeshophelper_iv);
        }
    }
}
