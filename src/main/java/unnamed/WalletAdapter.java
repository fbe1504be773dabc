/*
 * Binds a list of wallet items into rows of the wallet_item layout, where each item's get code
 * chooses the row's look. Claimable items use the hongbao_yellow image on a red background with no
 * overlay. Claimed items use the hongbao_red image with a done overlay, and any other code gets
 * the same red look with an out-of-time overlay. Only claimable rows report taps to the optional
 * RecyclerItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.WalletBeanList;

import java.util.List;
import androidx.core.content.ContextCompat;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {
    private Context context;
    private List<WalletBeanList.ItemsBean> items;
    private RecyclerItemClickListener itemClickListener;

    /**
     * Keeps the caller's list by reference, so later edits need a notify call before they show.
     */
    public WalletAdapter(Context context, List<WalletBeanList.ItemsBean> items) {
        this.context=context;
        this.items=items;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }

    @NonNull
    @Override
    public WalletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context)
                .inflate(R.layout.wallet_item,parent,false);
        return new WalletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletViewHolder holder, final int position) {
        final WalletBeanList.ItemsBean item=items.get(position);
        // Each branch sets every styled view, overlay visibility included, so a recycled holder
        // never keeps another item's state.
        if (item.getGet()==0) {              //0可领取，1已领取，其他超过领取期限
            holder.walletImage.setImageResource(R.drawable.hongbao_yellow);
            holder.walletBackground.setBackgroundResource(R.drawable.red_10radius_wallet_shape);
            holder.moneyText.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.introduceText.setTextColor(ContextCompat.getColor(context,R.color.yellow_FEE480));
            holder.walletOverImage.setVisibility(View.GONE);
        }else if(item.getGet()==1){         //已领取
            holder.walletImage.setImageResource(R.drawable.hongbao_red);
            holder.walletBackground.setBackgroundResource(R.drawable.red_fefefe_10radius_shape);
            holder.moneyText.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
            holder.introduceText.setTextColor(ContextCompat.getColor(context,R.color.black_999));
            holder.walletOverImage.setVisibility(View.VISIBLE);
            holder.walletOverImage.setImageResource(R.drawable.hongbao_over);
        }else {
            holder.walletImage.setImageResource(R.drawable.hongbao_red);
            holder.walletBackground.setBackgroundResource(R.drawable.red_fefefe_10radius_shape);
            holder.moneyText.setTextColor(ContextCompat.getColor(context,R.color.app_base_red));
            holder.introduceText.setTextColor(ContextCompat.getColor(context,R.color.black_999));
            holder.walletOverImage.setVisibility(View.VISIBLE);
            holder.walletOverImage.setImageResource(R.drawable.wallet_outof_time_iv);
        }
        holder.redTitle.setText(item.getTitle());
        // The first character, the currency sign, is drawn at 10dp. For example, money 8.88 gives
        // "¥8.88", with "8.88" at the view's own size.
        SpannableString moneyString = new SpannableString("¥"+ item.getMoney());
        moneyString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.moneyText.setText(moneyString);
        holder.introduceText.setText(item.getRemark());
        // The click listener is attached on every bind but checks the get code at tap time. Only
        // claimable items call back, passing the row view and the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                        //只有可领取的项才响应点击
                if (item.getGet()==0&&itemClickListener != null) {
                    itemClickListener.onRecyclerItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list passed to the constructor must not be null.
        return items.size();
    }

    /**
     * Holds the wallet_item views, looked up once per holder; walletOverImage is the stamp shown
     * over claimed and expired items.
     */
    public class WalletViewHolder extends RecyclerView.ViewHolder {
        public TextView redTitle;
        public TextView introduceText;
        public TextView moneyText;
        public ConstraintLayout walletBackground;
        public ImageView walletImage;
        public ImageView walletOverImage;

        public WalletViewHolder(View itemView) {
            super(itemView);
            redTitle = itemView.findViewById(R.id.red_title);
            introduceText = itemView.findViewById(R.id.wallet_introduce);
            moneyText = itemView.findViewById(R.id.wallet_money);
            walletBackground = itemView.findViewById(R.id.wallet_bc);
            walletImage = itemView.findViewById(R.id.wallet_image);
            walletOverImage = itemView.findViewById(R.id.wallet_over);
        }
    }
}
