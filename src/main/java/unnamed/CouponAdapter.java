/*
 * Binds coupon entries to grid cells that each show an image, an amount, a state button and a
 * session label. RecyclerView calls onCreateViewHolder to inflate a cell, and CouponViewHolder
 * looks up its views once. onBindViewHolder then fills the cell from the coupon at that position.
 * A tap goes through handleItemClick to the listener set with setOnRecyclerViewItemClickListener,
 * passing the bound position so the caller can look up the same coupon in its own list.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.Double11Data;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Context context;
    /**
     * Rows are read straight from the list given to the constructor, so the caller's list and this
     * adapter must stay in step.
     */
    private List<Double11Data.DoubleCouponList> coupons;

    private RecyclerItemClickListener itemClickListener;

    // 抢券点击监听器
    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {

        this.itemClickListener = listener;
    }

    public CouponAdapter(Context context, List<Double11Data.DoubleCouponList> list) {
        super();
        this.context = context;
        coupons = list;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {

        public ImageView couponImage;
        public TextView couponMoney;
        public TextView couponButton;
        public TextView couponStatus;

        public CouponViewHolder(View view) {
            super(view);

            couponImage = view.findViewById(R.id.double11_img);
            couponMoney = view.findViewById(R.id.home_coupon_money);
            couponButton = view.findViewById(R.id.home_coupon_bt);
            couponStatus = view.findViewById(R.id.homecoupon_status);
        }
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CouponViewHolder(LayoutInflater
                .from(context).inflate(R.layout.double11_coupon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {

        // The cast holds because inflating with the RecyclerView as parent gives the item
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView
                .getLayoutParams();
        Double11Data.DoubleCouponList bean = coupons.get(position);

        ImageLoadUtils.loadRandomPlaceholder(context, bean.img, holder.couponImage, 0);


        // With one or two coupons each cell is a fixed 75dp wide; with three or more it fills its
        // grid cell. The cell width is set on every bind because recycled views keep their old
        // params.
        if (coupons.size() <= 2) {

            // 动态设置宽度
            params.width = CommonUtil.dip2px(context, 75.0);
        } else {

            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        holder.itemView.setLayoutParams(params);

        // 设置优惠券金额
        SpannableString string = new SpannableString(bean.unit + bean.amount);
        // The span covers everything from index 1, so the first character keeps the default size
        // and the rest is drawn at 19dp. For example, unit "¥" and amount "10" give "¥10", and the
        // span covers "10".
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(19, true);
        string.setSpan(span, 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.couponMoney.setText(string);

        // Statuses 1 and 2 get the yellow shape and statuses 3 and 4 get the gray one. Any other
        // value leaves the button as a recycled view last drew it.
        switch (bean.status) {
            case 1:
                holder.couponButton.setBackgroundResource(R.drawable.home_coupon_yellow_shape);
                holder.couponButton.setText("即将开抢");
                break;
            case 2:
                holder.couponButton.setBackgroundResource(R.drawable.home_coupon_yellow_shape);
                holder.couponButton.setText("马上抢");
                break;
            case 3:
                holder.couponButton.setBackgroundResource(R.drawable.home_coupon_gray_shape);
                holder.couponButton.setText("已领取");
                break;
            case 4:
                holder.couponButton.setBackgroundResource(R.drawable.home_coupon_gray_shape);
                holder.couponButton.setText("已抢光");
                break;
            default:
                break;
        }

        holder.couponStatus.setText(bean.time + "点场");

        holder.itemView.setOnClickListener(v -> {

            // The position captured at bind time is the one reported to the listener.
            handleItemClick(position, v);

        });
    }

    private void handleItemClick(int position, View v) {

        if (itemClickListener != null) {

            itemClickListener.onRecyclerItemClick(v, position);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
