/*
 * Renders a list of cash coupons as single-choice rows, each showing a checkbox image taken from
 * the coupon's chosen flag. Tapping an unchosen row clears the flag on every coupon in the
 * adapter's data, sets it on the tapped one, reports it to the registered CouponSelectListener and
 * redraws the whole list. Selection state lives only in the beans themselves, so whoever holds the
 * same list sees the change.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;

import java.util.List;

public class CouponChoiceAdapter extends BaseQuickAdapter<ProductDetail.CashCouponBean,BaseViewHolder> {

    private CouponSelectListener listener;

    public CouponChoiceAdapter(List<ProductDetail.CashCouponBean> couponList){
        super(R.layout.choose_coupon_item, couponList);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Registers the single callback that receives each newly chosen coupon; a later call replaces
     * the earlier listener.
     */
    public void setOnSelectPlatformListener(CouponSelectListener listener){
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder holder, ProductDetail.CashCouponBean item) {
        // The checkbox image is recomputed on every bind, which is what makes the full redraw
        // after a selection move the check mark.
        if(item.isChoosed()){
            holder.setImageResource(R.id.coupon_ck,R.drawable.cbox_checked);
        }else{
            holder.setImageResource(R.id.coupon_ck,R.drawable.cbox_unchecked);
        }
        // A coupon whose status is "20" shows a fixed label and hides the earnings line; any other
        // coupon shows "name:cash", e.g. "Shop coupon:5".
        if ("20".equals(item.getStatus())) {
            holder.setText(R.id.coupon_type_tv,"不使用实惠券");
            holder.setVisible(R.id.coupon_earnmoney_tv,false);
        } else {
            holder.setVisible(R.id.coupon_earnmoney_tv, true);
            holder.setText(R.id.coupon_type_tv,item.getName() + ":" + item.getCash());
            holder.setText(R.id.coupon_earnmoney_tv,"预计赚:" + item.getEarnMoney());
        }
        holder.itemView.setOnClickListener(v -> onCouponClick(item,holder, v));
    }

    private void onCouponClick(ProductDetail.CashCouponBean item,BaseViewHolder baseViewHolder, View view) {
        // A tap on the already chosen row does nothing, so a tap never deselects a coupon.
        if(!item.isChoosed()){
            clearSelection();
            item.setChoosed(true);
            if(listener!=null)
                listener.select(item);
            notifyDataSetChanged();
        }

    }

    private void clearSelection() {
        // Resets every bean in getData(), not just visible rows, so at most the tapped coupon is
        // left chosen.
        for(ProductDetail.CashCouponBean item:getData()){
            item.setChoosed(false);
        }
    }


    public interface CouponSelectListener{
        void select(ProductDetail.CashCouponBean item);
    }
}
