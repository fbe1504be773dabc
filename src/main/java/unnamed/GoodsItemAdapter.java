/*
 * Binds product cards, each with an image, an optional avatar, a title and a visitor-count line. A
 * badge appears on the first card only. whiteStyle, fixed at construction, picks which badge
 * drawable is used. Taps report the bound position to the listener set with
 * setOnRecyclerViewItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;

import java.util.List;

public class GoodsItemAdapter extends RecyclerView.Adapter<GoodsItemAdapter.GoodsViewHolder> {

    private Context context;
    private List<HomeCategoryBean.ListBean.DataBean> items;
    /**
     * true picks the white badge drawable; false picks the default one.
     */
    private boolean whiteStyle;

    private RecyclerItemClickListener itemClickListener;

    // 商品监听器
    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {

        this.itemClickListener = listener;
    }

    public GoodsItemAdapter(Context context, List<HomeCategoryBean.ListBean.DataBean> list, boolean styleTrue) {
        super();
        this.whiteStyle = styleTrue;
        this.context = context;
        items = list;
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        public ImageView goodsImage;
        public ImageView topBadge;
        public ImageView headImage;
        public TextView titleText;
        public TextView peopleText;

        public GoodsViewHolder(View view) {
            super(view);

            goodsImage = view.findViewById(R.id.gooditem_iv);
            topBadge = view.findViewById(R.id.gooditem_top_iv);

            headImage = view.findViewById(R.id.zhongcao_headiv);
            titleText = view.findViewById(R.id.zhongcao_title);
            peopleText = view.findViewById(R.id.zhongcao_people);
        }
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new GoodsViewHolder(LayoutInflater
                .from(context).inflate(R.layout.home_gooditem_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {

        HomeCategoryBean.ListBean.DataBean bean = items.get(position);

        // Only position 0 gets the badge. Every other position hides it explicitly, so a recycled
        // first card does not carry its badge elsewhere.
        if (position == 0) {

            holder.topBadge.setVisibility(View.VISIBLE);

            if (whiteStyle) {

                holder.topBadge.setImageResource(R.drawable.gooitem_iv_white);
            } else {

                holder.topBadge.setImageResource(R.drawable.gooitem_iv);
            }
        } else {

            holder.topBadge.setVisibility(View.GONE);
        }

        ImageLoadUtils.loadRoundedTop(context, bean.getImg(), holder.goodsImage, CommonUtil.dip2px(context, 5.0));

        // An empty or null avatar URL hides the avatar view rather than loading anything.
        if (TextUtils.isEmpty(bean.getHead_img())) {

        holder.headImage.setVisibility(View.GONE);
        } else {

            holder.headImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadHeadIcon(context, bean.getHead_img(), holder.headImage);
        }

        holder.titleText.setText(bean.getTitle());

        if (!TextUtils.isEmpty(bean.getPv())) {

            // The count is followed by "人在逛", and only the count's characters are colored orange
            // and sized 14dp. For example, pv "128" gives spans over indices 0 to 3, covering
            // "128", while the suffix keeps the default style.
            SpannableString string = new SpannableString(bean.getPv() + "人在逛");
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow_FF781E));
            string.setSpan(span, 0, bean.getPv().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(14, true);
            string.setSpan(span1, 0, bean.getPv().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.peopleText.setText(string);
        } else {

            // The text is cleared so a recycled view does not keep a previous card's count.
            holder.peopleText.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is checked at tap time, so one set after binding still receives
                // taps.
                if (itemClickListener != null) {

                    itemClickListener.onRecyclerItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
