package com.veltato.shopping.bean;

import java.util.List;

public class CouponListBean {
    private MessageHeader messageHeader;
    private List<ProductDetail.CashCouponBean> couponList;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<ProductDetail.CashCouponBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ProductDetail.CashCouponBean> couponList) {
        this.couponList = couponList;
    }
}
