/*
 * Subclass of ProductFeedAdapter that takes the same six constructor arguments and passes them
 * straight to the parent. It adds no state or behaviour of its own, so every row is created and
 * bound exactly as ProductFeedAdapter does it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.bean.ProductListBean;

import java.util.List;

/**
 * Keeps the constructor signature of ProductFeedAdapter. The view-holder override only delegates
 * to the parent.
 */
public class BrowseHistoryAdapter extends ProductFeedAdapter {
    public BrowseHistoryAdapter(Context context, List<ProductListBean.ProductBean> products, List<String> bottomAd,
                              boolean isgridView, boolean darkItems, boolean needUserInfo) {
        super(context, products, bottomAd, isgridView, darkItems, needUserInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return super.onCreateViewHolder(viewGroup,position);
    }

}
