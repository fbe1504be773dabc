package com.veltato.shopping.bean;

import java.io.Serializable;

/**
 * A ranked or flash-sale entry: the product sits in goods_info.
 */
public class ProductBeanNew implements Serializable {
    private ProductListBean.ProductBean goods_info;
    private int buy_status;
    private String button_text;
    private String lid;
    private String rank;
    private String snum;
    private String tnum;
    private String img;
    private String zk_price;
    private String coupon_price;
    private String need_price;
    private String return_cash;
    private String volumn30;
    private String tag_id;
    private String eplatform;

    public ProductListBean.ProductBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(ProductListBean.ProductBean goods_info) {
        this.goods_info = goods_info;
    }

    public int getBuy_status() {
        return buy_status;
    }

    public void setBuy_status(int buy_status) {
        this.buy_status = buy_status;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public String getTnum() {
        return tnum;
    }

    public void setTnum(String tnum) {
        this.tnum = tnum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getZk_price() {
        return zk_price;
    }

    public void setZk_price(String zk_price) {
        this.zk_price = zk_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getNeed_price() {
        return need_price;
    }

    public void setNeed_price(String need_price) {
        this.need_price = need_price;
    }

    public String getReturn_cash() {
        return return_cash;
    }

    public void setReturn_cash(String return_cash) {
        this.return_cash = return_cash;
    }

    public String getVolumn30() {
        return volumn30;
    }

    public void setVolumn30(String volumn30) {
        this.volumn30 = volumn30;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getEplatform() {
        return eplatform;
    }

    public void setEplatform(String eplatform) {
        this.eplatform = eplatform;
    }
}
