/*
 * Shows a whole promotional block as the single row of an outer list. The block has a head image,
 * an optional coupon grid and an optional two-column grid of tiles, each taken from one
 * Double11Data object. onBindViewHolder builds a new CouponAdapter and FourTypeAdapter on each
 * bind and wires their clicks back to this adapter. Clicks then go to the DoubleListener set with
 * setOnDoublellListener: a head image tap, a coupon tap filtered by coupon status, or a tile tap
 * carrying that tile's URL and index.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.Double11Data;

import java.util.List;

public class Double11Adapter extends RecyclerView.Adapter<Double11Adapter.TopViewHolder> {

    private Context context;
    private Double11Data data;

    /**
     * When this is null, all clicks are dropped.
     */
    private DoubleListener listener;

    public interface DoubleListener {

        void onCouponClick(Double11Data.DoubleCouponList bean);
        void onBannerClick(AdBean.DataBean.DirectBean bean);
        void onBannerItemClick(AdBean.DataBean.DirectBean bean, int position);
    }

    public void setOnDoublellListener(DoubleListener listener) {

        this.listener = listener;
    }

    public Double11Adapter(Context context, Double11Data data) {
        super();
        this.context = context;
        this.data = data;
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {

        public ImageView topImage;
        public TextView topTitle;
        public LinearLayout topLayout;
        public RecyclerView couponRecycler;
        public ImageView bottomImage;
        public RecyclerView bottomRecycler;

        public TopViewHolder(View view) {
            super(view);

            topImage = view.findViewById(R.id.double11_topiv);
            topTitle = view.findViewById(R.id.double11_title);
            topLayout = view.findViewById(R.id.double11_topll);
            couponRecycler = view.findViewById(R.id.home_coupon_rv);
            bottomImage = view.findViewById(R.id.double11_bottomiv);
            bottomRecycler = view.findViewById(R.id.double11_toprv);
        }
    }

    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TopViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.double11_activitop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopViewHolder holder, int position) {

        // 双十一头图
        if (data.img != null) {

            holder.topImage.setVisibility(View.VISIBLE);
            // The head image is shown only when data.img exists. Its click handler reads
            // data.img.url, which is reached only while the image is visible.
            ImageLoadUtils.loadWithDoubleElevenHead(context, data.img.img, holder.topImage);
        } else {

            holder.topImage.setVisibility(View.GONE);
        }

        holder.topImage.setOnClickListener(v -> {

            handleTopClick(v);
        });

        // The coupon section appears only when the list exists and is non-empty. Otherwise the
        // whole section, title included, is GONE.
        if (data.mb != null && data.mb.list != null && data.mb.list.size() > 0) {

            holder.topLayout.setVisibility(View.VISIBLE);
            holder.topTitle.setText(data.mb.t);

            // 优惠券列表
            List<Double11Data.DoubleCouponList> coupons = data.mb.list;
            CouponAdapter adapter = new CouponAdapter(context, coupons);
            // There are three columns, so with three or more coupons CouponAdapter stretches each
            // cell to its column, and with fewer it fixes each cell at 75dp.
            holder.couponRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            holder.couponRecycler.setAdapter(adapter);

            adapter.setOnRecyclerViewItemClickListener(new RecyclerItemClickListener() {

                @Override
                public void onRecyclerItemClick(View view, int position) {

                    // The position comes from CouponAdapter and indexes the same list that adapter
                    // was given.
                    Double11Data.DoubleCouponList bean = coupons.get(position);

                    switch (bean.status) {

                        // Coupons in states 1, 2 and 4 go to the listener. A coupon in state 3
                        // only shows a centered toast saying it has already been grabbed this
                        // session. Other states are ignored.
                        case 1:
                        case 2:
                        case 4:

                            if (listener != null) {

                                listener.onCouponClick(bean);
                            }
                            break;

                        case 3:
                            ToastUtils.showCenterToast(context, "本场实惠券您已经抢过了,请下一场再抢哦!");
                            break;

                        default:

                            break;
                    }
                }
            });
        } else {

            holder.topLayout.setVisibility(View.GONE);
        }

        if (data.lb != null && data.lb.size() > 0) {

            holder.bottomRecycler.setVisibility(View.VISIBLE);

            // This relies on topLayout visibility having been set earlier in this same bind. The
            // divider image appears only when both the coupon section and the tile grid are shown.
            if (holder.topLayout.getVisibility() == View.VISIBLE) {

                holder.bottomImage.setVisibility(View.VISIBLE);
            } else {

                holder.bottomImage.setVisibility(View.GONE);
            }

            // Style 2 makes FourTypeAdapter size each tile at 63dp high.
            FourTypeAdapter fourTypeAdapter = new FourTypeAdapter(context, data.lb, 2);
            holder.bottomRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            fourTypeAdapter.setOnRecyclerViewItemClickListener((view, menuPosition) -> {

                handleBottomItemClick(view, menuPosition);
            });
            // The gaps are transparent: 9dp between columns and 12dp between rows, with no spacing
            // on the outer edges.
            GridDividerDecoration decoration = new GridDividerDecoration.Builder(context)
                    .setSpacing(CommonUtil.dip2px(context, 9.0))
                    .setHeight(CommonUtil.dip2px(context, 12.0))
                    .setColorRes(R.color.transparent)
                    .setIncludeEdge(false).build();
            // A rebind reuses the same RecyclerView, so the decoration is added only the first
            // time. Adding it on every bind would stack the spacing.
            if (holder.bottomRecycler.getItemDecorationCount() == 0) {
                holder.bottomRecycler.addItemDecoration(decoration);
            }
            holder.bottomRecycler.setAdapter(fourTypeAdapter);
        } else {

            holder.bottomRecycler.setVisibility(View.GONE);
            holder.bottomImage.setVisibility(View.GONE);
        }


    }

    private void handleTopClick(View v) {

        if (listener != null) {

            listener.onBannerClick(data.img.url);
        }
    }

    private void handleBottomItemClick(View view, int menuPosition) {

        if (listener != null) {

            // menuPosition indexes data.lb, the list FourTypeAdapter was built from, so the URL
            // passed on belongs to the tapped tile.
            listener.onBannerItemClick(data.lb.get(menuPosition).getUrl(), menuPosition);
        }
    }

    @Override
    public int getItemCount() {
        // The adapter always holds exactly one row, which contains the whole block.
        return 1;
    }
}
