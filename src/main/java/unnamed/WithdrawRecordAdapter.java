/*
 * Shows a user's withdrawal records, one body row per ItemsBean with a minus-prefixed amount, time
 * and status text. onCreateViewHolder picks a layout by view type, 1 for the header layout and 2
 * for the body, and getItemViewType returns 2 for every position. Records whose s code is "26" or
 * "27" show their status in red. Tapping them opens WebViewActivity on the customer page with the
 * current user's id; taps on other rows do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.AccountWithdrawRecordListBean;
import com.veltato.shopping.ui.WebViewActivity;

import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * function: 提现记录适配器
 */
public class WithdrawRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AccountWithdrawRecordListBean.ItemsBean> itemList;

    public WithdrawRecordAdapter(Context context, List<AccountWithdrawRecordListBean.ItemsBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * Holds the most recently inflated row view of either type; every onCreateViewHolder call
     * overwrites it.
     */
    private View headerView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                headerView = LayoutInflater.from(context).inflate(R.layout.withdraw_record_item_header, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
                return headerViewHolder;
            case 2:
                headerView = LayoutInflater.from(context).inflate(R.layout.withdraw_record_item_body, parent, false);
                BodyViewHolder bodyViewHolder = new BodyViewHolder(headerView);
                return bodyViewHolder;
        }
        // Any view type other than 1 or 2 falls back to the header layout.
        headerView = LayoutInflater.from(context).inflate(R.layout.withdraw_record_item_header, parent, false);
        final HeaderViewHolder headerViewHolder1 = new HeaderViewHolder(headerView);
        return headerViewHolder1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only BodyViewHolder rows are filled in; a HeaderViewHolder binds nothing. The amount is
        // prefixed with a minus sign, so "50" shows as "-50".
        if (!(holder instanceof HeaderViewHolder)) {
            ((BodyViewHolder) holder).amountView.setText("-" + itemList.get(position).getAmount());
            ((BodyViewHolder) holder).timeView.setText(itemList.get(position).getTime());
            ((BodyViewHolder) holder).statusView.setText(itemList.get(position).getStatus());
            // hide the divider on the last item
            ((BodyViewHolder) holder).decorationView.setVisibility(
                    position == itemList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            // These two s codes are tested again in openCustomerService and must stay in step with
            // it. The colour is set on both paths so a reused row does not keep the red.
            if ("26".equals(itemList.get(position).getS()) || "27".equals(itemList.get(position).getS())) {
                ((BodyViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
            } else {
                ((BodyViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context,R.color.black_999));
            }
            // Captures the bind-time position and looks up itemList again when tapped.
            holder.itemView.setOnClickListener(view -> openCustomerService(position, view));
        }
    }

    private void openCustomerService(int position, View view) {
        if ("26".equals(itemList.get(position).getS()) || "27".equals(itemList.get(position).getS())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            // The user id is read from MyApplication's stored user info at tap time and appended
            // as the userId query value of the page URL passed in the "url" extra.
            intent.putExtra("url", "http://api.shop.example/h5/customer.html#/h5/customer/?userId=" + MyApplication.getInstance().getUserInfo().getUserId());
            context.startActivity(intent);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return itemList == null ? 0 : itemList.size();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Body row views, looked up once each time the body layout is inflated.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {

        private final TextView amountView;
        private final TextView timeView;
        private final TextView statusView;
        private final View decorationView;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.tv_withDrawMoney);
            timeView = itemView.findViewById(R.id.tv_startWithdrawTime);
            statusView = itemView.findViewById(R.id.tv_withdrawStatus);
            decorationView = itemView.findViewById(R.id.decoration);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The constant type 2 makes every row a body row, so position 0 shows the first record.
        return 2;
    }
}
