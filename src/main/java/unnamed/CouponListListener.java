/*
 * Callback that receives the list of cash coupons fetched for a product.
 */
package unnamed;

import com.veltato.shopping.bean.ProductDetail;

import java.util.List;

/**
 * 获取优惠券列表数量，优惠券列表
 */

public interface CouponListListener {
    void onGetCouponListBean(List<ProductDetail.CashCouponBean> cashCouponBeanList);
}
