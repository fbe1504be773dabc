/*
 * Renders withdrawal cards through BaseQuickAdapter, binding each CardsBean to a
 * withdraw_page_card_item row in convert. A card can carry its own background resource and text
 * colour. Its choosed flag switches the amount chip between checked and normal styles. Taps are
 * reported to an optional RecyclerItemClickListener with the row's position at tap time.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.WithDrawCardBeanList;

import java.util.List;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * function: 提现券码适配器
 */
public class WithdrawCardAdapter extends BaseQuickAdapter<WithDrawCardBeanList.CardsBean, BaseViewHolder> {
    private RecyclerItemClickListener itemClickListener;

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public WithdrawCardAdapter(List<WithDrawCardBeanList.CardsBean> data) {
        super(R.layout.withdraw_page_card_item, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final WithDrawCardBeanList.CardsBean cardBean) {
        // A background of -1 means no custom drawable, leaving whatever the card view already has.
        if (cardBean.getBackground() != -1) {
            holder.setBackgroundResource(R.id.withdraw_card_bc, cardBean.getBackground());
        }
        // A non-empty tColor goes through Color.parseColor and colours the money, type and
        // deadline text. A string parseColor cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(cardBean.gettColor())) {
            holder.setTextColor(R.id.withdraw_card_money, Color.parseColor(cardBean.gettColor()));
            holder.setTextColor(R.id.withdraw_type, Color.parseColor(cardBean.gettColor()));
            holder.setTextColor(R.id.card_deadline, Color.parseColor(cardBean.gettColor()));
        }
        // The span covers every character except the last. For cash 20, the text "20 元" shows "20
        // " at 21dp and "元" at the view's own size.
        SpannableString spannableString = new SpannableString(cardBean.getCash() + " 元");
        spannableString.setSpan(new AbsoluteSizeSpan(21, true), 0, spannableString.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.withdraw_card_money, spannableString);
        holder.setVisible(R.id.card_deadline, true);
        // The count text is still filled in below, but the view stays hidden.
        holder.setVisible(R.id.withdraw_card_number, false);
        holder.setText(R.id.withdraw_card_number, "x" + cardBean.getCount());
        holder.setText(R.id.card_deadline, cardBean.getExp() + "");
        // Chosen cards get the checked drawable, red text and the visible check mark; others get
        // the normal drawable, dark text and no mark. Both branches set all three properties so a
        // reused row drops the previous card's style.
        if (cardBean.isChoosed()) {
            holder.setBackgroundResource(R.id.withdraw_checked_money, R.drawable.withdraw_tv_checked);
            holder.setTextColor(R.id.withdraw_checked_money, getContext().getResources().getColor(R.color.app_base_red));
            holder.setVisible(R.id.withdrawtv_checked, true);
        } else {
            holder.setBackgroundResource(R.id.withdraw_checked_money, R.drawable.withdraw_tv_normal);
            holder.setTextColor(R.id.withdraw_checked_money, getContext().getResources().getColor(R.color.black_222));
            holder.setVisible(R.id.withdrawtv_checked, false);
        }
        holder.setText(R.id.withdraw_checked_money, cardBean.getCash() + "元");
        holder.itemView.setOnClickListener(view -> onItemClick(holder, view));
    }

    /**
     * Reads the position at tap time; for a row no longer in the adapter this is
     * RecyclerView.NO_POSITION (-1), passed on unchanged.
     */
    private void onItemClick(BaseViewHolder holder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(view, holder.getAdapterPosition());
        }
    }

}
