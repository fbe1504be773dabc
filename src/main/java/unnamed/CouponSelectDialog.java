/*
 * Bottom sheet listing coupons in which a single tap chooses. The adapter's selection callback
 * dismisses the dialog and then reports the coupon to the optional listener. Cancel only
 * dismisses, and there is no separate confirm step.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;

import java.util.List;

public class CouponSelectDialog extends Dialog {

    private Context context;
    private TextView cancelView;
    private RecyclerView couponList;
    private List<ProductDetail.CashCouponBean> coupons;
    private String label;

    private OnCouponChosenListener listener;

    public CouponSelectDialog(Context context , List<ProductDetail.CashCouponBean> coupons , String label){
        super(context , R.style.choose_card_dialog);
        this.context = context;
        this.coupons = coupons;
        this.label = label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_coupon_dialog);
        initViews();


        Window window = getWindow();
        //窗口宽度设置为屏幕宽度，显示在底部
        Display d = window.getWindowManager().getDefaultDisplay();
        // The dialog spans the full display width and is pinned to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.getWidth();
        window.setAttributes(params);
    }

    private void initViews() {
        cancelView = findViewById(R.id.cencel_choosed);
        couponList = findViewById(R.id.choose_coupon_rv);

        couponList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        CouponChoiceAdapter couponAdapter = new CouponChoiceAdapter(coupons);
        couponList.setAdapter(couponAdapter);
        // The callback fires on each tap, and the first tap closes the dialog.
        couponAdapter.setOnSelectPlatformListener(this::onCouponChosen);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void onCouponChosen(ProductDetail.CashCouponBean p) {
        // The dialog is already dismissing when the listener runs.
        dismiss();
        if (listener != null) {
            listener.onChoosedClick(p);
        }
    }

    /**
     * With no listener set, a selection simply closes the dialog.
     */
    public void setOnNavClickListener(OnCouponChosenListener listener) {
        this.listener = listener;
    }

    public interface OnCouponChosenListener {
        void onChoosedClick(ProductDetail.CashCouponBean couponBean);
    }
}
