/*
 * Binds a list of products to item_goods rows. Each holder looks up its views once. On bind it
 * loads the image and splits the payable price into whole and fraction parts. It hides the coupon
 * and cash-back labels when their value is the string "0", and puts a platform name in front of
 * the list price.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.veltato.shopping.R
import com.veltato.shopping.bean.ProductListBean
import com.veltato.shopping.widget.customview.RImageView
import unnamed.CommonUtil.setGrabCount

class ProductListAdapter(list: List<ProductListBean.ProductBean>)
    : BaseAdapter<ProductListBean.ProductBean>(list) {
    /**
     * i is ignored, so all rows share one holder type and one layout.
     */
    override fun onCreateViewHolder(v: View, i: Int): BaseAdapterViewHolder<ProductListBean.ProductBean> {
        return ProductViewHolder(v)
    }

    override fun getItemLayoutId(i: Int): Int {
        return R.layout.item_goods
    }

    /**
     * 绑定适配器数据
     */
    inner class ProductViewHolder internal constructor(v: View) : BaseAdapterViewHolder<ProductListBean.ProductBean>(v) {
        /**
         * The image view is required. The other views are nullable casts, so each later step is
         * skipped when the layout lacks that view.
         */
        private val productImage: RImageView = v.findViewById<View>(R.id.product_img) as RImageView
        private val couponPrice: TextView? = v.findViewById(R.id.coupon_price) as TextView?
        private val productName: TextView? = v.findViewById(R.id.product_name) as TextView?
        private val returnPrice: TextView? = v.findViewById(R.id.return_price) as TextView?
        private val originalPrice: TextView? = v.findViewById(R.id.original_price) as TextView?
        private val soldOutAmount: TextView? = v.findViewById(R.id.tv_soldOutAmount) as TextView?
        private val needPayInt: TextView? = v.findViewById(R.id.tv_need2PayInt) as TextView?
        private val needPayDouble: TextView? = v.findViewById(R.id.tv_need2PayDouble) as TextView?

        override fun bind(bean: ProductListBean.ProductBean, i: Int) {
            ImageLoadUtils.loadImage(itemView.context, bean?.img, productImage)
            if (needPayInt != null) {
                // need_price must be non-null because of the !!. For "12.5" this shows "12", and
                // for "12" it shows the whole text.
                needPayInt.text = if (bean?.need_price!!.contains(".")) bean?.need_price!!.split(".")[0] else bean.need_price
            }
            if (needPayDouble != null) {
                // The fraction keeps the digits after the first dot as written: "12.5" gives ".5",
                // and "12" gives ".00".
                needPayDouble.text = if (bean?.need_price!!.contains(".")) ".${bean?.need_price!!.split(".")[1]}" else ".00"
            }
            // Only the exact string "0" hides the label; any other text, such as "0.00", shows it.
            if (bean.coupon_price == "0") {
                if (couponPrice != null) {
                    couponPrice.visibility = View.GONE
                }
            } else {
                if (couponPrice != null) {
                    couponPrice.visibility = View.VISIBLE
                }
                if (couponPrice != null) {
                    couponPrice.text = "${bean?.coupon_price}元劵"
                }
            }
            if (productName != null) {
                productName.text = bean?.name.toString()
            }
            // Cash-back follows the same rule: only "0" hides it, and otherwise the amount is
            // shown after 返¥.
            if (bean.return_cash == "0") {
                if (returnPrice != null) {
                    returnPrice.visibility = View.GONE
                }
            } else {
                if (returnPrice != null) {
                    returnPrice.visibility = View.VISIBLE
                }
                if (returnPrice != null) {
                    returnPrice.text = "返¥${bean?.return_cash}"
                }
            }
            if (originalPrice != null) {
                // For example, eplatform "3" with zk_price "99" shows "京东¥99".
                originalPrice.text = "${getPlatformName(bean?.eplatform)}¥${bean?.zk_price}"
            }

            // The sold count comes from volumn30 through CommonUtil.setGrabCount, and the view
            // passed may be null.
            setGrabCount(bean.volumn30, soldOutAmount)
        }


        /**
         * 渠道  1 淘宝 2 天猫 3 京东 4 拼多多
         */
        private fun getPlatformName(platformType: String?): String {
            // A null or unknown code falls back to 淘宝, the same result as code "1".
            when (platformType) {
                "1" -> return "淘宝"
                "2" -> return "天猫"
                "3" -> return "京东"
                "4" -> return "拼多多"
                else -> return "淘宝"
            }
        }

    }
}
