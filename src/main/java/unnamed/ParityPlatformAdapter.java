/*
 * Lists price-comparison platforms with one selected at a time, tracked in each ParityPlatform's
 * public select flag. When the adapter is attached to a RecyclerView, the first item is marked
 * selected and reported to the listener, so setOnSelectPlatformListener must be called before
 * attaching for that first report to arrive. convert styles selected and unselected rows
 * differently and formats the price. A tap on an unselected row clears the old selection, marks
 * the new one, reports it and refreshes both rows.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ParityPlatform;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * function: 比价平台列表适配器
 */
public class ParityPlatformAdapter extends BaseQuickAdapter<ParityPlatform, ParityViewHolder> {

    /**
     * Always two decimals, with the default HALF_EVEN rounding. The split below relies on "."
     * as the separator, so the format symbols are taken from Locale.US.
     */
    private DecimalFormat priceFormat= new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    public interface PlatformSelectListener {
        void select(ParityPlatform parityPlatform);
    }

    private PlatformSelectListener selectListener;

    public ParityPlatformAdapter(List<ParityPlatform> data) {
        super(R.layout.item_parity_platfrom, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Null or empty data skips the default selection, and no listener call is made.
        if (getData() != null && !getData().isEmpty()) {
            ParityPlatform platform = getData().get(0);
            platform.select = true;
            notifyItemChanged(0);
            if (selectListener != null) {
                selectListener.select(platform);
            }
        }
    }


    public void setOnSelectPlatformListener(PlatformSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    protected void convert(ParityViewHolder holder, final ParityPlatform platform) {
        if (platform.select) {
            holder.itemView.setBackgroundResource(R.color.white);
            holder.setTextColor(R.id.tv_platfrom_name, getContext().getResources().getColor(R.color.black_222));
        } else {
            holder.itemView.setBackgroundResource(R.color.gray_EBEBEB);
            holder.setTextColor(R.id.tv_platfrom_name, getContext().getResources().getColor(R.color.black_999));
        }
        holder.setVisible(R.id.select_view, platform.select);
        holder.setText(R.id.tv_platfrom_name, platform.platfromName);
        // Formats the price to two decimals, then splits it on a literal dot (escaped because
        // split takes a regex). For example, 12.5 becomes "12.50", giving ["12","50"].
        String[] priceInfo = priceFormat.format(platform.price).split("\\.");
        // Whole amounts drop the fraction: 12.0 passes "12" and an empty suffix to the label
        // string, while 12.5 passes "12" and ".50".
        if ("00".equals(priceInfo[1])) {
            holder.setText(R.id.tv_price, R.string.label_parity_platform_price,priceInfo[0],"");
        } else {
            holder.setText(R.id.tv_price, R.string.label_parity_platform_price,priceInfo[0],"." + priceInfo[1]);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing.
                if (!platform.select) {
                    clearSelection();
                    platform.select = true;
                    if (selectListener != null) {
                        selectListener.select(platform);
                    }
                    // getAdapterPosition is read at tap time, so the refresh targets the row's
                    // current position even if items have moved since binding.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Stops at the first selected item, relying on at most one being selected; indexOf finds its
     * position for the refresh.
     */
    private void clearSelection() {
        for (ParityPlatform parityPlatform : getData()) {
            if (parityPlatform.select) {
                parityPlatform.select = false;
                notifyItemChanged(getData().indexOf(parityPlatform));
                break;
            }
        }
    }
}
