/*
 * Data holder for a message header, an int kwIndex, a FlexiInfoBean, a list of words and a product
 * list. The nested FlexiInfoBean holds string fields plus one untyped rate. Every member is a
 * plain getter or setter with no checks, so null lists and null fields pass straight through to
 * callers.
 */
package com.veltato.shopping.bean;

import java.util.List;

public class FlexibilityListBean {

    private MessageHeader messageHeader;
    /**
     * Primitive int, so it reads 0 when never set, and that cannot be told apart from an explicit
     * 0.
     */
    private int kwIndex;
    private FlexiInfoBean info;
    private List<String> words;
    private List<ProductListBean.ProductBean> productList;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public int getKwIndex() {
        return kwIndex;
    }

    public void setKwIndex(int kwIndex) {
        this.kwIndex = kwIndex;
    }


    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public List<ProductListBean.ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean.ProductBean> productList) {
        this.productList = productList;
    }

    public FlexiInfoBean getInfo() {
        return info;
    }

    public void setInfo(FlexiInfoBean info) {
        this.info = info;
    }

    /**
     * Static nested, so it can be created without a FlexibilityListBean instance; all its fields
     * are strings except rate.
     */
    public static class FlexiInfoBean {

        private String topic_id;
        private String data_inherit;
        private String keyname;
        private String sname;
        private String img_logo;
        private String title;
        /**
         * Declared as Object, so it holds whatever value is assigned, such as a number, a string
         * or a map; callers must check the runtime type before using it.
         */
        private Object rate;
        /**
         * Kept as strings like goods_count and status below, so any numeric use needs parsing
         * first.
         */
        private String down_goods_limit;
        private String alert_goods_limit;
        private String content;
        private String back_img;
        private String goods_count;
        private String status;


        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getData_inherit() {
            return data_inherit;
        }

        public void setData_inherit(String data_inherit) {
            this.data_inherit = data_inherit;
        }

        public String getKeyname() {
            return keyname;
        }

        public void setKeyname(String keyname) {
            this.keyname = keyname;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getImg_logo() {
            return img_logo;
        }

        public void setImg_logo(String img_logo) {
            this.img_logo = img_logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the raw Object; casting it to the wrong type fails at runtime with
         * ClassCastException.
         */
        public Object getRate() {
            return rate;
        }

        public void setRate(Object rate) {
            this.rate = rate;
        }

        public String getDown_goods_limit() {
            return down_goods_limit;
        }

        public void setDown_goods_limit(String down_goods_limit) {
            this.down_goods_limit = down_goods_limit;
        }

        public String getAlert_goods_limit() {
            return alert_goods_limit;
        }

        public void setAlert_goods_limit(String alert_goods_limit) {
            this.alert_goods_limit = alert_goods_limit;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBack_img() {
            return back_img;
        }

        public void setBack_img(String back_img) {
            this.back_img = back_img;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
