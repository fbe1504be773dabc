/*
 * Callback fired when a product's buy-now action is triggered at a list position.
 */
package unnamed;

import com.veltato.shopping.bean.ProductListBean;

/**
 * 立即购买
 */

public interface ImmeBuyListener {
    void onImmeBuyListener(ProductListBean.ProductBean productBean,int position);
}
