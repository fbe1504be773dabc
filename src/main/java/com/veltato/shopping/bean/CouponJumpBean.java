/*
 * Data holder for a coupon jump: a coupon price, click and coupon URLs and a platform, all held as
 * strings, plus a message header. Its accessors only read and write these fields.
 */
package com.veltato.shopping.bean;

public class CouponJumpBean {

    /**
     * Held as a String, so any arithmetic on the price needs parsing first.
     */
    private String couponPrice;
    private String clickUrl;
    private MessageHeader messageHeader;
    private String couponUrl;
    private String platform;

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
