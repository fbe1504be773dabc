/*
 * Lists share targets as rows, each with an icon resource and a name taken from a PlatFormBean.
 * Views are inflated from the share item layout and bound by position. A tap hands the row view
 * and its position to the registered RecyclerItemClickListener, which must map the position back
 * to the platforms list.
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
import com.veltato.shopping.bean.PlatFormBean;

import java.util.List;

public class SharePlatformAdapter extends RecyclerView.Adapter {

    /**
     * Stores the tap callback; with none set, taps are ignored.
     */
    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener onRecyclerViewItemClickListener) {
        listener = onRecyclerViewItemClickListener;
    }

    private RecyclerItemClickListener listener;
    private Context context;
    /**
     * Backing list read directly by position; its size is the row count, so it must be non-null.
     */
    private List<PlatFormBean> platforms;

    public class SharePlatformViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView nameText;

        /**
         * Looks up the icon and name views once per holder so binds avoid repeated findViewById
         * calls.
         */
        public SharePlatformViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.platform_icon);
            this.nameText = view.findViewById(R.id.platform_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlatformViewHolder(parent, viewType);
    }

    public SharePlatformAdapter(Context context,List<PlatFormBean>platforms){
        this.context = context;
        this.platforms = platforms;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindPlatform((SharePlatformViewHolder) holder, position);
    }

    public SharePlatformViewHolder createPlatformViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.share_plateform_item, parent, false);
        SharePlatformViewHolder sharePlatformViewHolder = new SharePlatformViewHolder(view);
        return sharePlatformViewHolder;
    }

    public void bindPlatform(SharePlatformViewHolder sharePlatformViewHolder, final int position){
        // A new listener is set on every bind, capturing this bind's position, so a recycled row
        // reports its current slot.
        sharePlatformViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes taps do nothing until a listener is set.
                if(listener!=null)
                    listener.onRecyclerItemClick(sharePlatformViewHolder.itemView,position);
            }
        });
        sharePlatformViewHolder.nameText.setText(platforms.get(position).getName());

        // getIcon() is used as a drawable resource id.
        sharePlatformViewHolder.icon.setImageResource(platforms.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }
}
