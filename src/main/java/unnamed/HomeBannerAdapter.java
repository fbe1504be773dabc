/*
 * Shows one auto-playing image carousel as the single row of a list. The style number given at
 * construction picks the layout, the delay and the image loader. Each BannerViewHolder configures
 * its carousel once when created. onBindViewHolder gives it image URLs in list order and starts
 * it. A tap on carousel slide i goes to the BannerClickListener with the URL of banners[i] and the
 * style.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.utils.BannerGlideImageLoader;
import com.veltato.shopping.widget.customview.CustomeBanner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.BannerViewHolder> {

    private Context context;
    private List<HomeCategoryBean.ListBean.DataBean> banners;
    /**
     * Style 1 gives the big layout, a 5000ms delay and loader style 1; any other value gives the
     * small layout, a 3000ms delay and loader style 2.
     */
    private int style;

    private BannerClickListener listener;

    // 轮播图监听器
    public interface BannerClickListener {

        void onHomeBannerClick(AdBean.DataBean.DirectBean bannerBean, int style);
    }

    public void setOnHomeBannerClickListener(BannerClickListener listener) {

        this.listener = listener;
    }

    public HomeBannerAdapter(Context context, List<HomeCategoryBean.ListBean.DataBean> banners, int style) {
        super();
        this.context = context;
        this.banners = banners;
        this.style = style;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public CustomeBanner banner;

        public BannerViewHolder(View view) {
            super(view);

            banner = view.findViewById(R.id.homebanner_layout);

            // Setup happens here, once per holder, so rebinding only swaps images and does not
            // reconfigure the carousel.
            if (style == 1) {

                setupBanner(banner, 5000, 1);
            } else {

                setupBanner(banner, 3000, 2);
            }
        }
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        if (style == 1) {

            view = LayoutInflater
                    .from(context).inflate(R.layout.homebanner_item_big, parent, false);
        } else {

            view = LayoutInflater
                    .from(context).inflate(R.layout.homebanner_item_small, parent, false);
        }

        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {

        List<String> adImages = new ArrayList<>();

        // URLs are collected in list order, which is why a slide index can be used directly as an
        // index into banners in onBannerClick.
        for (HomeCategoryBean.ListBean.DataBean bean : banners) {

            adImages.add(bean.getImg());
        }

        holder.banner.setImages(adImages);
        // start() runs on every bind, after the images have been set.
        holder.banner.start();
        holder.banner.setOnBannerListener(position1 -> onBannerClick(position1));
    }

    private void onBannerClick(int position) {

        if (listener != null) {

            listener.onHomeBannerClick(banners.get(position).getUrl(), style);
        }
    }

    private void setupBanner(CustomeBanner banner, int delayTime, int style) {

        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // The loader gets the style argument passed to this method, which is the same value the
        // holder passed in.
        banner.setImageLoader(new BannerGlideImageLoader(style));
        banner.setBannerAnimation(Transformer.Default);
        banner.setAutoPlay(true);
        banner.setDelayTime(delayTime);
        banner.setIndicatorGravity(6);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, and it holds the whole carousel.
        return 1;
    }
}
