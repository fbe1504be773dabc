/*
 * Centered coupon picker. The list adapter records the last tapped coupon, confirm passes that
 * coupon to the listener, and cancel reports cancellation. Neither button dismisses the dialog
 * here, so the listener has to close it. The listener is read at click time, so it can be set
 * after the dialog is shown.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;

import java.util.List;

public class CouponChooseDialog extends Dialog {

    private Context context;
    private TextView cancelView;
    private TextView confirmView;
    private RecyclerView couponList;
    private ProductDetail.CashCouponBean selectedCoupon;
    private List<ProductDetail.CashCouponBean> coupons;
    private double amount;

    private OnCouponActionListener listener;

    public CouponChooseDialog(Context context ,  List<ProductDetail.CashCouponBean> coupons , double amount){
        super(context , R.style.MineMyDialogStyleBottom);
        this.context = context;
        this.coupons = coupons;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_coupon_center_dialog);
        initViews();


        Window window = getWindow();
        //窗口居中，宽度为屏幕宽度减去30dp
        Display d = window.getWindowManager().getDefaultDisplay();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the display minus 30 dp, e.g. a 1080 px display at density 3 gives 1080 - 90 =
        // 990 px.
        params.width = d.getWidth()- CommonUtil.dip2px(context , 30.0);
        window.setAttributes(params);
    }

    private void initViews() {
        cancelView = findViewById(com.lxj.xpopup.R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_ok);
        couponList = findViewById(R.id.choose_coupon_rv);

        // Four or more coupons fix the list at 240 dp so it scrolls; fewer keep the layout's
        // height. A null list skips this and reaches the adapter as null.
        if (coupons != null && coupons.size() >= 4) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) couponList.getLayoutParams();
            layoutParams.height = CommonUtil.dip2px(context, 240.0);
            couponList.setLayoutParams(layoutParams);
        }

        couponList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        CouponChoiceAdapter couponAdapter = new CouponChoiceAdapter(coupons);
        couponList.setAdapter(couponAdapter);
        // Each tap replaces the selection, so only the last tapped coupon is kept.
        couponAdapter.setOnSelectPlatformListener(this::setSelectedCoupon);

        confirmView.setOnClickListener(this::onConfirmClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    private void setSelectedCoupon(ProductDetail.CashCouponBean p) {
        selectedCoupon = p;
    }
    
    private void onConfirmClick(View v) {
        // Confirm does nothing until a coupon has been tapped.
        if (selectedCoupon == null) {
            return;
        }
        if (listener != null) {
            listener.onConfirm(selectedCoupon);
        }
    }
    
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Despite its name, this sets the coupon listener; a later call replaces the earlier one.
     */
    public void setOnNavClickListener(OnCouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm receives the last tapped coupon and is called only when one exists.
     */
    public interface OnCouponActionListener {
        void onConfirm( ProductDetail.CashCouponBean selectedCoupon);
        void onCancel();
    }
}
