/*
 * Product subtype that adds an adIndex item and an int type, so it fits in any
 * ProductListBean.ProductBean list; type reads 0 until it is set.
 */
package com.veltato.shopping.bean;

public class FlexibilityInsetBean extends ProductListBean.ProductBean{
    private FlexibilityItem adIndex;
    private int type;

    public FlexibilityItem getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(FlexibilityItem adIndex) {
        this.adIndex = adIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
