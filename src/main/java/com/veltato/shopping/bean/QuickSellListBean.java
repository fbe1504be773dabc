package com.veltato.shopping.bean;

import java.util.List;

public class QuickSellListBean {
    private MessageHeader messageHeader;
    private List<PlatformListBean> platformList;
    private List<ProductBeanNew> productList;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<PlatformListBean> getPlatformList() {
        return platformList;
    }

    public void setPlatformList(List<PlatformListBean> platformList) {
        this.platformList = platformList;
    }

    public List<ProductBeanNew> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBeanNew> productList) {
        this.productList = productList;
    }

    public static class PlatformListBean {
        private String platform;
        private String name;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
