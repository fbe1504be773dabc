/*
 * Shows a feedback dialog with four fixed close reasons in a vertical list. Tapping a row toggles
 * its chosen flag, and the fourth row also shows or hides a free-text field. Views are bound in
 * onCreate, which Dialog runs on first show, so the context and listener given to the constructor
 * are already in place when initViews uses them. The close button dismisses the dialog, while
 * submit only forwards to the listener.
 */
package com.veltato.shopping.widget.customerdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.CloseSHReasonBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloseFeedbackListener;
import unnamed.CloseReasonAdapter;
import unnamed.RecyclerItemClickListener;

/**
 * 反馈弹窗
 */
public class CloseShopHelperDialog extends Dialog {

    @BindView(R.id.close_feedback_rv)
    RecyclerView closeFeedbackRv;//关闭原因列表
    @BindView(R.id.submit_feedback)
    TextView submitFeedback;//提交
    @BindView(R.id.close_feedback)
    TextView closeFeedback;//关闭
    @BindView(R.id.input_feedback)
    EditText inputFeedback;//输入其他原因
    /**
     * Rebuilt on every onCreate with all four reasons unchosen. The adapter and the click handler
     * share this list, so a flag toggled here is what the list shows after the refresh.
     */
    private List<CloseSHReasonBean> reasons;
    /**
     * Set in the constructor and used by the layout manager and adapter built in initViews.
     */
    private Context context;
    private CloseFeedbackListener feedbackCallback;//反馈结果监听器

    public void setReasons(List<CloseSHReasonBean> reasons) {
        this.reasons = reasons;
    }

    public void setInputFeedback(EditText inputFeedback) {
        this.inputFeedback = inputFeedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_shop_helper);
        // Must follow setContentView, because binding looks the views up in the content just
        // inflated; initViews needs the bound fields, so it runs after.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // A back press still cancels the dialog, but a touch outside it does not.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        reasons = new ArrayList<>();
        reasons.add(new CloseSHReasonBean("找不到券和优惠信息", false));
        reasons.add(new CloseSHReasonBean("相似推荐不准确", false));
        reasons.add(new CloseSHReasonBean("临时关闭一下", false));
        reasons.add(new CloseSHReasonBean("其他", false));
        setReasons(reasons);
        setInputFeedback(inputFeedback);
        closeFeedbackRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        CloseReasonAdapter adapter = new CloseReasonAdapter(context, reasons);
        closeFeedbackRv.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, int position) {
                // Toggles the tapped reason. Position 3 is the fourth entry, 其他, so choosing it
                // shows the text input and clearing it hides it again; for example, tapping row 3
                // twice leaves the input GONE.
                if (reasons.get(position).isChoosed()) {
                    reasons.get(position).setChoosed(false);
                    if (position == 3) {
                        inputFeedback.setVisibility(View.GONE);
                    }
                } else {
                    reasons.get(position).setChoosed(true);
                    if (position == 3) {
                        inputFeedback.setVisibility(View.VISIBLE);
                    }
                }
                // Redraws every row so the changed chosen flag is shown.
                adapter.notifyDataSetChanged();
            }
        });
        closeFeedback.setOnClickListener(view -> onCloseClicked(view));
        submitFeedback.setOnClickListener(view -> onSubmitClicked(view));
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    /**
     * Leaves the dialog open, so closing after a submit is up to the listener. With no listener
     * set, a tap does nothing.
     */
    private void onSubmitClicked(View view) {
        if (feedbackCallback != null) {
            feedbackCallback.onSubmit();
        }
    }

    public CloseShopHelperDialog(Context context, CloseFeedbackListener feedbackCallback) {
        super(context);
        this.context = context;
        this.feedbackCallback = feedbackCallback;
    }
}
