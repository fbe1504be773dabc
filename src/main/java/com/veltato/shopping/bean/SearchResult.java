package com.veltato.shopping.bean;

import java.util.List;

public class SearchResult {
    private MessageHeader messageHeader;
    private List<ProductListBean.ProductBean> productList;
    private String method;
    private float recRate;
    private ExtrasBean extra;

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

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public float getRecRate() {
        return recRate;
    }

    public void setRecRate(float recRate) {
        this.recRate = recRate;
    }

    public ExtrasBean getExtra() {
        return extra;
    }

    public void setExtra(ExtrasBean extra) {
        this.extra = extra;
    }

    public static class ExtrasBean {
        private String itemId;
        private String shareUserId;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getShareUserId() {
            return shareUserId;
        }

        public void setShareUserId(String shareUserId) {
            this.shareUserId = shareUserId;
        }
    }
}
