package com.veltato.shopping.bean;

import java.util.List;

public class OrderDetailBean {
    private MessageHeader messageHeader;
    private List<OrderListBean> orderList;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public static class OrderListBean {
        private String order_id;
        private String order_iid;
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String eplatform;
        private String pay_price;
        private String coupon_price;
        private String retcash_price;
        private String share_price;
        private String status;
        private String time_create;
        private String has_received_record;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_iid() {
            return order_iid;
        }

        public void setOrder_iid(String order_iid) {
            this.order_iid = order_iid;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getEplatform() {
            return eplatform;
        }

        public void setEplatform(String eplatform) {
            this.eplatform = eplatform;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public String getRetcash_price() {
            return retcash_price;
        }

        public void setRetcash_price(String retcash_price) {
            this.retcash_price = retcash_price;
        }

        public String getShare_price() {
            return share_price;
        }

        public void setShare_price(String share_price) {
            this.share_price = share_price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime_create() {
            return time_create;
        }

        public void setTime_create(String time_create) {
            this.time_create = time_create;
        }

        public String getHas_received_record() {
            return has_received_record;
        }

        public void setHas_received_record(String has_received_record) {
            this.has_received_record = has_received_record;
        }
    }
}
