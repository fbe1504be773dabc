package com.veltato.shopping.bean;

import java.util.List;

public class LimitTimeListBean {
    private MessageHeader messageHeader;
    private List<LimitsBean> limits;
    private List<ProductBeanNew> productList;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<LimitsBean> getLimits() {
        return limits;
    }

    public void setLimits(List<LimitsBean> limits) {
        this.limits = limits;
    }

    public List<ProductBeanNew> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBeanNew> productList) {
        this.productList = productList;
    }

    public static class LimitsBean {
        private String lid;
        private String name;
        private String hi;
        private String text;
        private int active;
        private boolean choosed;

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHi() {
            return hi;
        }

        public void setHi(String hi) {
            this.hi = hi;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }
    }
}
