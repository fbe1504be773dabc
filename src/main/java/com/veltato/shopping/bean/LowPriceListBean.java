package com.veltato.shopping.bean;

import java.util.List;

public class LowPriceListBean {
    private MessageHeader messageHeader;
    private HeadInfoBean headInfo;
    private List<BannerBean> banner;
    private List<ProductListBean.ProductBean> productList;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public HeadInfoBean getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(HeadInfoBean headInfo) {
        this.headInfo = headInfo;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<ProductListBean.ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean.ProductBean> productList) {
        this.productList = productList;
    }

    public static class HeadInfoBean {
        private String img;
        private String title;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class BannerBean {
        private String img;
        private AdBean.DataBean.DirectBean url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public AdBean.DataBean.DirectBean getUrl() {
            return url;
        }

        public void setUrl(AdBean.DataBean.DirectBean url) {
            this.url = url;
        }
    }
}
