/*
 * Shows past search strings, one TextView per row, and colors the first occurrence of the current
 * keyword in each one. setKeyword only stores the value, so rows pick it up the next time they are
 * bound. Taps report the position captured at bind time to the optional click listener.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Held as passed, not copied; getItemCount treats null as empty.
     */
    private List<String> items;
    private Context context;

    private String keyword;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchHistoryHolder) holder, position);
    }

    private RecyclerItemClickListener itemClickListener;

    /**
     * Stores the keyword without notifying the adapter; rows already on screen keep their old
     * highlighting until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchHistoryAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public SearchHistoryHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
        return new SearchHistoryHolder(view);
    }

    public void bindHolder(final SearchHistoryHolder holder, final int position) {
        String name = items.get(position);
        // Example: name "red shoes" with keyword "shoes" gives index 4 and colors characters 4 to
        // 8; only the first occurrence is colored, and an empty keyword shows plain text.
        if (!TextUtils.isEmpty(this.keyword) && name.contains(this.keyword)) {
            int keywordPos = name.indexOf(this.keyword);
            SpannableString spanString = new SpannableString(name);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black));
            spanString.setSpan(span, keywordPos, keywordPos + this.keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.keywordText.setText(spanString);
        } else {
            holder.keywordText.setText(name);
        }
        // The listener captures this holder and its bind-time position, and reports the row's
        // itemView, not the clicked view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRecyclerItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class SearchHistoryHolder extends RecyclerView.ViewHolder {
        public TextView keywordText;

        public SearchHistoryHolder(View itemView) {
            super(itemView);
            keywordText = (TextView) itemView.findViewById(R.id.search_content);
        }
    }

}
