/*
 * Binds a list of cash coupons into RecyclerView rows built from the coupon_item_new layout, and
 * styles each row from two string codes on the coupon. The type code sets the amount's font size
 * and, for usable or pending coupons, the left panel's background. The status code picks the text
 * colors, the stamp image and whether the use button shows. The use button reports its row to an
 * optional RecyclerItemClickListener, and only the final row shows a usage-instructions link that
 * opens a web page for the signed-in user. The list is held by reference, so callers that change
 * it must notify the adapter themselves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.ui.WebViewActivity;

import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * 优惠券适配器
 */

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.CouponViewHolder> {
    /**
     * Used to inflate rows, resolve colors and start the web page activity, so it must stay valid
     * while the adapter is attached.
     */
    private Context context;
    private List<ProductDetail.CashCouponBean> coupons;
    /**
     * Optional; it stays null until setOnRecyclerViewItemClickListener is called, and until then
     * use-button taps do nothing.
     */
    private RecyclerItemClickListener itemClickListener;

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the caller's list itself rather than a copy; a null list gives zero rows through
     * getItemCount.
     */
    public MyCouponAdapter(Context context, List<ProductDetail.CashCouponBean> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.coupon_item_new, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, final int position) {
        // Set again on every bind because holders are recycled; the lambda keeps the position this
        // row was bound with.
        holder.userImmeCoupon.setOnClickListener(view -> dispatchItemClick(position, view));      //点击立即使用
        ProductDetail.CashCouponBean couponbean = coupons.get(position);
        // Built before the type switch so types 0 and 1 can shrink its first character; for those
        // types the cash string needs at least one character, or setSpan throws.
        SpannableString moneyString = new SpannableString(couponbean.getCash());
        holder.couponType.setText(couponbean.getName());
        holder.couponIntroduce.setText(couponbean.getTitle());

        // Clears the text when there is no expiry, so a recycled holder does not keep the previous
        // coupon's date.
        if (!TextUtils.isEmpty(couponbean.getExp())) {
            holder.couponDelayTime.setText(couponbean.getExp());
        } else {
            holder.couponDelayTime.setText("");
        }
        // Visibility is set in both branches because a recycled holder may come from the last row;
        // with three coupons, only position 2 shows the link.
        if (position==coupons.size()-1) {   //最后一个展示"使用说明"
            holder.couponUseIntroduce.setVisibility(View.VISIBLE);
            holder.couponUseIntroduce.setOnClickListener(view -> openCustomerService(view));        //跳转到使用说明页面(客服)
        }else {
            holder.couponUseIntroduce.setVisibility(View.GONE);
        }

        //按优惠券类型设置金额字号
        switch (couponbean.getType() + "") {
            // Appending an empty string lets the switch match on text. For a four-character cash
            // string, type 0 draws character 0 at 15dp and characters 1 to 3 at 33sp.
            case "0":
                holder.couponMoney.setTextSize(33);
                moneyString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.couponMoney.setText(moneyString);
                break;
            case "1":
                holder.couponMoney.setTextSize(25);
                moneyString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.couponMoney.setText(moneyString);
                break;
            // Type 2 uses one uniform 20sp size with no span, so its cash string has no length
            // requirement here.
            case "2":
                holder.couponMoney.setTextSize(20);
                holder.couponMoney.setText(moneyString);
                break;
        }
        //状态  "0":"可使用", "1":"已使用", "2":"已过期", "3":"即将生效"
        switch (couponbean.getStatus() + "") {    //status : 0，1，2, 3
            // Usable coupons hide the stamp, show the use button and keep white amount and name
            // text, with the background chosen by type.
            case "0":           //可使用
                holder.couponStatusIcon.setVisibility(View.GONE);
                holder.userImmeCoupon.setVisibility(View.VISIBLE);
                holder.couponMoney.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.couponType.setTextColor(ContextCompat.getColor(context, R.color.white));
                // Uses the same type-to-drawable mapping as the pending case below, so both must
                // be kept in step when a type is added.
                switch (couponbean.getType()) {
                    case "0":
                        holder.couponLeftLayout.setBackgroundResource(R.drawable.coupon_bc_1);
                        break;
                    case "1":
                        holder.couponLeftLayout.setBackgroundResource(R.drawable.coupon_bc_2);
                        break;
                    case "2":
                        holder.couponLeftLayout.setBackgroundResource(R.drawable.coupon_bc_3);
                        break;
                }
                break;
            // Used and expired rows hide the use button, gray out the amount and name, share one
            // background and differ only in the stamp drawable.
            case "1":           //已使用
                holder.couponStatusIcon.setVisibility(View.VISIBLE);
                holder.userImmeCoupon.setVisibility(View.GONE);
                holder.couponMoney.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                holder.couponType.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                holder.couponLeftLayout.setBackgroundResource(R.drawable.coupon_hasuserd_bc);
                holder.couponStatusIcon.setImageResource(R.drawable.coupon_hasuserd_circle);
                break;
            case "2":           //已过期
                holder.couponStatusIcon.setVisibility(View.VISIBLE);
                holder.userImmeCoupon.setVisibility(View.GONE);
                holder.couponMoney.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                holder.couponType.setTextColor(ContextCompat.getColor(context, R.color.black_999));
                holder.couponLeftLayout.setBackgroundResource(R.drawable.coupon_hasuserd_bc);
                holder.couponStatusIcon.setImageResource(R.drawable.coupon_outtime_circle);
                break;
            // Pending coupons show a stamp but otherwise keep the white text and type-based
            // background of usable ones, with the use button hidden.
            case "3":           //即将生效
                holder.couponStatusIcon.setVisibility(View.VISIBLE);
                holder.userImmeCoupon.setVisibility(View.GONE);
                holder.couponStatusIcon.setImageResource(R.drawable.coupon_ingoing_circle);
                holder.couponMoney.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.couponType.setTextColor(ContextCompat.getColor(context, R.color.white));
                switch (couponbean.getType()) {
                    case "0":
                        holder.couponLeftLayout.setBackgroundResource(R.drawable.coupon_bc_1);
                        break;
                    case "1":
                        holder.couponLeftLayout.setBackgroundResource(R.drawable.coupon_bc_2);
                        break;
                    case "2":
                        holder.couponLeftLayout.setBackgroundResource(R.drawable.coupon_bc_3);
                        break;
                }
                break;
        }
    }

    /**
     * Does nothing when no listener is set; it passes the tapped use button, not the whole row,
     * along with the bound position.
     */
    private void dispatchItemClick(int position, View itemView) {
        if (itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(itemView, position);
        }
    }

    /**
     * Opens only for a signed-in user, and the tap is ignored when there is no user info.
     * Otherwise the user id is appended to the page address, which is passed to WebViewActivity
     * under the "url" extra.
     */
    private void openCustomerService(View view) {
        if (MyApplication.getInstance().getUserInfo() != null) {
            Intent intent = new Intent();
            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("url", "http://api.shop.example/h5/customer.html#/h5/quesPart/7/7?userId=" +
                    MyApplication.getInstance().getUserInfo().getUserId());
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView shows nothing instead of failing.
        return coupons == null ? 0 : coupons.size();
    }


    /**
     * Looks up each view of coupon_item_new once when the holder is created, so binding does not
     * search the hierarchy again; every id must exist in that layout.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout couponLeftLayout;
        public TextView couponMoney;
        public TextView couponType;
        public TextView couponIntroduce;
        public TextView couponDelayTime;                  //优惠券过期时间
        public TextView userImmeCoupon;
        public ImageView couponStatusIcon;
        public TextView couponUseIntroduce;

        public CouponViewHolder(View itemView) {
            super(itemView);
            couponLeftLayout = itemView.findViewById(R.id.coupon_left_ll);
            couponMoney = itemView.findViewById(R.id.coupon_money);
            couponType = itemView.findViewById(R.id.coupon_type);
            couponIntroduce = itemView.findViewById(R.id.coupon_introduce);
            couponDelayTime = itemView.findViewById(R.id.coupon_delaytime);
            userImmeCoupon = itemView.findViewById(R.id.user_imme_coupon);
            couponStatusIcon = itemView.findViewById(R.id.coupon_status_iv);
            couponUseIntroduce = itemView.findViewById(R.id.couponuse_introduce);
        }
    }
}
