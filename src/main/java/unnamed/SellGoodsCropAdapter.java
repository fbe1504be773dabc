/*
 * Adapter for a list of SellGoodsVideo items in the item_sell_goods_video layout. Each row shows
 * the video title and loads the video's first frame with rounded corners and no center crop.
 */
package unnamed;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltato.shopping.R;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;

import java.util.List;

public class SellGoodsCropAdapter extends BaseQuickAdapter<SellGoodsVideo, BaseViewHolder> implements LoadMoreModule {
    public SellGoodsCropAdapter(List<SellGoodsVideo> data) {
        super(R.layout.item_sell_goods_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellGoodsVideo item) {
        helper.setText(com.lxj.xpopup.R.id.tv_title,item.getDy_video_title());
        // A gray placeholder fills the image view while the first frame loads.
        ImageDispatcher.load(getContext(),new ImageLoadConfig.Builder()
                .setUrl(item.getFirst_frame())
                .setCenterCrop(false)
                .setCornerRadius(CommonUtil.dip2px(getContext(),4.0))
                .setPlaceholderResId(R.color.gray_33transport)
                .setImageView((ImageView) helper.getView(R.id.iv_crop))
                .build());
    }
}
