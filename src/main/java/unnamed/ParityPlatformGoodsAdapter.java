/*
 * Binds price-comparison goods into grid cells through ParityViewHolder. Each cell shows image,
 * name, an optional shop line with a platform icon, and a pay price split into integer and decimal
 * parts for a formatted string resource. Platform icons are built once per platform and kept in a
 * map for the adapter's lifetime.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.ParityPlatformGoods;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ParityPlatformGoodsAdapter extends BaseQuickAdapter<ParityPlatformGoods,ParityViewHolder> {

    /**
     * The US symbols guarantee a '.' separator, which the split in convert depends on.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Maps a platform id to its sized icon so each icon is loaded and sized once, then shared by
     * every row of that platform.
     */
    private Map<Integer,Drawable>drawableCache = new HashMap<>();

    public ParityPlatformGoodsAdapter(List<ParityPlatformGoods> data) {
        super(R.layout.item_parity_platfrom_goods, data);
    }

    @Override
    protected void convert(ParityViewHolder helper, ParityPlatformGoods item) {
        helper.setImageUrl(R.id.iv_goods,item.getImg(),CommonUtil.dip2px(getContext(),10),CommonUtil.dip2px(getContext(),135),CommonUtil.dip2px(getContext(),135));
        helper.setText(R.id.tv_goods_name,item.getName());
        // An empty shop title hides the whole shop line, icon included.
        if(!TextUtils.isEmpty(item.getShop_title())){
            helper.setCompoundDrawables(R.id.tv_shop_name,getPlatformIcon(item.getEplatform()),null,null,null);
            helper.setText(R.id.tv_shop_name,item.getShop_title());
            helper.setVisible(R.id.tv_shop_name,true);
        }else{
            helper.setVisible(R.id.tv_shop_name,false);
        }
        // The format always has two decimals, e.g. 12.5 becomes "12.50" and splits into "12" and
        // "50"; 12.0 becomes "12.00" and is shown as "12" with an empty decimal part.
        String result = priceFormat.format(item.getPay_price());
        String[] split = result.split("\\.");
        if("00".equals(split[1])){
            helper.setFormattedText(R.id.tv_return_price,R.string.label_parity_platform_return_price,split[0],"");
        }else{
            helper.setFormattedText(R.id.tv_return_price,R.string.label_parity_platform_return_price,split[0],"."+split[1]);
        }
    }

    public void setOnItemClickListener(ParityPlatformListener listener) {
        // Adapts the library's click callback to ParityPlatformListener, dropping the adapter
        // argument.
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(view, position));
    }

    private Drawable getPlatformIcon(int platform) {
        Drawable cacheDrawble = drawableCache.get(platform);
        if(cacheDrawble!=null){
            return cacheDrawble;
        }
        int logo = PlatformInfo.getPlatformLogo(platform);

        // A logo of -1 means no icon: null is returned and nothing is cached, so the lookup runs
        // again for every bind of that platform.
        if(logo!=-1) {
            Drawable drawable = getContext().getResources().getDrawable(logo);
            // Bounds must be set because setCompoundDrawables uses them as they are; 12 is passed
            // to dip2px for both sides.
            drawable.setBounds(0, 0, CommonUtil.dip2px(getContext(), 12), CommonUtil.dip2px(getContext(), 12));
            drawableCache.put(platform,drawable);
            return drawable;
        }
        return null;
    }
}
