/*
 * Fills a two-row search screen: row 0 shows hot keywords and row 1 shows the user's search
 * history, each as tags in a TagFlowLayout. onBindViewHolder sends each holder to bindHotSection
 * or bindHistorySection, which build a StringTagAdapter over the list given to the constructor and
 * route tag clicks to the registered OnItemActionListener. In the history row, a global layout
 * listener shows the expand arrow only when the tags overflow the limited height. Clicking the
 * arrow flips the arrow's integer tag between 1 (collapsed) and 2 (expanded) and relayouts the
 * tags.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.flowlayout.FlowLayout;
import com.veltato.shopping.widget.customview.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchKeywordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both lists are kept by reference, so changes made by the caller appear on the next bind; an
     * empty list hides its whole row.
     */
    private List<String> hotWords;
    private List<String> historyWords;
    /**
     * These view-type constants are what getItemViewType returns, so onCreateViewHolder can tell
     * which holder to build.
     */
    private final int hotViewType = 1;
    private final int historyViewType = 2;
    private Context context;
    /**
     * May stay null; each click handler checks for null and then does nothing.
     */
    private OnItemActionListener searchClickListener;
    /**
     * Shared by both bind methods, so it holds whichever section was bound last.
     */
    private StringTagAdapter<String> tagAdapter;
    /**
     * Kept apart from tagAdapter because onArrowClick must refresh the history tags even after the
     * hot row has been rebound.
     */
    private StringTagAdapter<String> historyTagAdapter;

    public SearchKeywordsAdapter(Context context, List<String> hotKeywords, List<String> historyWords) {
        this.context = context;
        this.hotWords = hotKeywords;
        this.historyWords = historyWords;
    }

    public void setOnSearchItemClickListener(OnItemActionListener listener) {
        this.searchClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three branches inflate the same layout, so the holders differ only in which views
        // they look up.
        switch (viewType) {
            case hotViewType:
                View view = LayoutInflater.from(context).inflate(R.layout.search_hot_item, parent, false);
                return new HotSearchViewHolder(view);
            case historyViewType:
                View view1 = LayoutInflater.from(context).inflate(R.layout.search_hot_item, parent, false);
                return new HistoryViewHolder(view1);
            default:
                View productView = LayoutInflater.from(context).inflate(R.layout.search_hot_item, parent, false);
                return new ProductViewHolder(productView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The title and the clear button are set here for both rows, because both holders come
        // from the same layout; the hot row hides the clear button.
        if (holder instanceof HotSearchViewHolder) {
            ((HotSearchViewHolder) holder).clearHistory.setVisibility(View.GONE);
            ((HotSearchViewHolder) holder).historyTitle.setText("热门搜索");
            bindHotSection((HotSearchViewHolder) holder, hotViewType);
        } else if (holder instanceof HistoryViewHolder) {
            ((HistoryViewHolder) holder).clearHistory.setVisibility(View.VISIBLE);
            ((HistoryViewHolder) holder).historyTitle.setText("历史搜索");
            bindHistorySection(((HistoryViewHolder) holder), historyViewType);
        }
    }

    /**
     * The position parameter is shadowed inside the tag adapter and is not read here.
     */
    private void bindHistorySection(HistoryViewHolder holder, int position) {
        if (historyWords.size() > 0) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.historyFlowLayout.setVisibility(View.VISIBLE);
            // Lambdas capture this holder, so a reused holder gets fresh listeners on every bind.
            holder.clearHistory.setOnClickListener(view -> onClearHistoryClick(holder, view));
            tagAdapter = new StringTagAdapter<String>(historyWords) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {

                    TextView v = (TextView) LayoutInflater.from(context).inflate(R.layout.hot_search_item, holder.historyFlowLayout, false);
                    v.setText(s);
                    return v;
                }
            };
            holder.historyFlowLayout.setAdapter(tagAdapter);
            historyTagAdapter = tagAdapter;
            holder.historyFlowLayout.setOnTagClickListener((view, position1, parent) -> onHistoryTagClick(holder, view, position1, parent));

            // The arrow's tag records the expand state: 1 means collapsed (down arrow, limited
            // height), 2 means expanded. Each bind resets to collapsed.
            holder.arrowIcon.setTag(1);
            holder.arrowIcon.setImageResource(R.drawable.arrow_down_black);
            holder.historyFlowLayout.setLimit(true);
            // Removing the listener from the previous bind before adding a new one keeps a
            // recycled holder from piling up layout listeners that all run on each pass.
            if (holder.layoutListener != null) {
                holder.historyFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(holder.layoutListener);
            }
            holder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Runs after every layout pass, so the arrow follows the real tag layout and
                    // not the word count.
                    boolean hasOverflow = holder.historyFlowLayout.hasOverflow();
                    if (holder.historyFlowLayout.isLimitMode() && hasOverflow) {
                        holder.arrowIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.arrowIcon.setVisibility(View.GONE);
                        // When expanded, limit mode is off and no overflow is reported, yet the
                        // arrow must stay visible so the user can collapse again.
                        if (2 == (int) holder.arrowIcon.getTag()) {
                            holder.arrowIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            holder.historyFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(holder.layoutListener);
            holder.arrowIcon.setOnClickListener(view -> onArrowClick(holder, view));

        } else {
            holder.itemLayout.setVisibility(View.GONE);
            holder.historyFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The clear request is only reported as onPositionSelected(1); the history list itself is not
     * changed here.
     */
    private void onClearHistoryClick(HistoryViewHolder holder, View view) {
        if (null != searchClickListener) {
            searchClickListener.onPositionSelected(1);
            holder.arrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * History tag clicks go through onItemLongClick, while hot tag clicks use onItemClick, so the
     * listener can tell the two rows apart.
     */
    private void onHistoryTagClick(HistoryViewHolder holder, View view, int position, FlowLayout parent) {
        if (null != searchClickListener) {
            searchClickListener.onItemLongClick(view, position);
            holder.arrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on historyTagAdapter, which bindHistorySection sets before it attaches this click
     * listener.
     */
    private void onArrowClick(HistoryViewHolder holder, View view) {
        if (1 == (int) holder.arrowIcon.getTag()) {

            holder.arrowIcon.setTag(2);
            holder.arrowIcon.setImageResource(R.drawable.arrow_up_black);
            holder.historyFlowLayout.setLimit(false);

        } else {
            holder.arrowIcon.setTag(1);
            holder.arrowIcon.setImageResource(R.drawable.arrow_down_black);
            holder.historyFlowLayout.setLimit(true);
        }
        // Rebuilding the tags triggers a new layout pass, and the global layout listener then
        // updates the arrow's visibility for the new limit.
        historyTagAdapter.notifyDataChanged();
    }

    /**
     * Unlike the history row, this row has no arrow or limit handling, so every hot word is laid
     * out.
     */
    private void bindHotSection(HotSearchViewHolder holder, int position) {
        if (hotWords.size() > 0) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.hotFlowLayout.setVisibility(View.VISIBLE);
            tagAdapter = new StringTagAdapter<String>(hotWords) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {

                    TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.hot_search_item, holder.hotFlowLayout, false);
                    // Words marked with "HOT" are shown without the marker and highlighted
                    String text;
                    // replace drops every occurrence, so "phoneHOT" shows as "phone" and "HOTxHOT"
                    // shows as "x".
                    if (s.contains("HOT")) {
                        text = s.replace("HOT", "");
                    } else {
                        text = s;
                    }


                    if (s.contains("HOT")) {
                        view.setText(text);
                        view.setBackgroundResource(R.drawable.shape_yellow_20radius);
                        view.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));

                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fire_iv);
                        // setCompoundDrawables needs bounds set by the caller; the drawable's
                        // minimum size is used so the icon keeps its own size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        view.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        view.setText(text);
                        view.setBackgroundResource(R.drawable.shape_gray_20radius);
                        view.setTextColor(ContextCompat.getColor(context, R.color.black_22));
                        // Clearing the drawable matters because tag views may be reused and could
                        // still hold a fire icon from a highlighted word.
                        view.setCompoundDrawables(null, null, null, null);
                    }

                    return view;
                }
            };
            holder.hotFlowLayout.setAdapter(tagAdapter);
            // Reports the tag's index within hotWords, not the adapter position.
            holder.hotFlowLayout.setOnTagClickListener((view, position1, parent) -> onHotTagClick(view, position1, parent));
        } else {
            holder.itemLayout.setVisibility(View.GONE);
            holder.hotFlowLayout.setVisibility(View.GONE);
        }
    }

    private void onHotTagClick(View view, int position, FlowLayout parent) {
        if (null != searchClickListener) {
            searchClickListener.onItemClick(view, position);
        }
    }


    /**
     * Fixed at two rows; each row hides its contents when its list is empty instead of being
     * removed.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return hotViewType;
            case 1:
                return historyViewType;
            // Any position past 1 is treated as history, though getItemCount never yields one.
            default:
                return historyViewType;
        }
    }

    /**
     * Field names match the history holder because both read the same ids from the same layout.
     */
    public class HotSearchViewHolder extends RecyclerView.ViewHolder {
        public TextView historyTitle;
        public TextView clearHistory;
        public TagFlowLayout hotFlowLayout;
        public RelativeLayout itemLayout;

        public HotSearchViewHolder(View v) {
            super(v);
            historyTitle = v.findViewById(R.id.sarch_history_title);
            clearHistory = v.findViewById(R.id.clear_history);
            hotFlowLayout = v.findViewById(R.id.fl_search_records);
            itemLayout = v.findViewById(R.id.search_item_rl);
        }
    }

    /**
     * Fields are private but still reachable from the enclosing adapter, which reads and writes
     * them during binding.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView historyTitle;
        private TextView clearHistory;
        private TagFlowLayout historyFlowLayout;
        private RelativeLayout itemLayout;
        private ImageView arrowIcon;
        /**
         * Holds the listener added in the last bind so the next bind of this holder can remove it.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        HistoryViewHolder(View v) {
            super(v);
            historyTitle = v.findViewById(R.id.sarch_history_title);
            clearHistory = v.findViewById(R.id.clear_history);
            arrowIcon = v.findViewById(R.id.iv_arrow);
            historyFlowLayout = v.findViewById(R.id.fl_search_records);
            itemLayout = v.findViewById(R.id.search_item_rl);
        }
    }

    /**
     * Built only for view types other than 1 and 2; it looks up product views in the inflated
     * layout.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView currentPrice;
        public TextView couponPrice;
        public TextView returnPrice;
        public TextView productSales;
        public TextView originalPrice;
        public TextView shopName;
        public TextView clearHistory;
        public TextView outOfTime;

        public ProductViewHolder(View v) {
            super(v);
            productImage = v.findViewById(R.id.product_img);
            productName = v.findViewById(R.id.product_name);
            couponPrice = v.findViewById(R.id.coupon_price);
            currentPrice = v.findViewById(R.id.current_price);
            originalPrice = v.findViewById(R.id.original_price);
            returnPrice = v.findViewById(R.id.return_price);
            productSales = v.findViewById(R.id.product_sales);
            outOfTime = v.findViewById(R.id.out_of_time);
            shopName = v.findViewById(R.id.shop_name);
            clearHistory = v.findViewById(R.id.clear_history);
            // Strikes through the original price text so it reads as a replaced price.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
