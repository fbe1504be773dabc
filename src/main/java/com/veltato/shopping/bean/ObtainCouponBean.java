package com.veltato.shopping.bean;

public class ObtainCouponBean {
    private MessageHeader messageHeader;
    private ProductDetail.CashCouponBean couponInfo;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public ProductDetail.CashCouponBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(ProductDetail.CashCouponBean couponInfo) {
        this.couponInfo = couponInfo;
    }
}
