/*
 * Data holder that bundles a message header with product, category and banner lists. It has only
 * plain getters and setters, which store and return the list references themselves, so a caller
 * that changes a returned list changes this bean.
 */
package com.veltato.shopping.bean;

import java.util.List;

public class CompareAllListBean {

    private MessageHeader messageHeader;
    private List<ProductListBean.ProductBean> productList;
    private List<CategoryBean> categoryList;
    /**
     * Banner entries reuse the home category DataBean type rather than a type of their own.
     */
    private List<HomeCategoryBean.ListBean.DataBean> banner;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<ProductListBean.ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean.ProductBean> productList) {
        this.productList = productList;
    }

    public List<CategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    public List<HomeCategoryBean.ListBean.DataBean> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeCategoryBean.ListBean.DataBean> banner) {
        this.banner = banner;
    }

}
