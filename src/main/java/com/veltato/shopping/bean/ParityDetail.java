/*
 * Data holder pairing a message header and a HeaderInfo with a nested list of ParityPlatformGoods.
 * HeaderInfo can also be built straight from a JSON string through objectFromData, and everything
 * else is plain getters and setters. HeaderInfo's fields match ParityPlatformGoods one for one,
 * except that it has no out_url.
 */
package com.veltato.shopping.bean;

import java.util.List;

import com.google.gson.Gson;

public class ParityDetail {

    private MessageHeader messageHeader;
    private HeaderInfo headerInfo;
    /**
     * An outer list of inner goods lists; either level may arrive null or empty, so callers check
     * both before indexing.
     */
    private List<List<ParityPlatformGoods>> itemList;


    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }


    public List<List<ParityPlatformGoods>> getItemList() {
        return itemList;
    }

    public void setItemList(List<List<ParityPlatformGoods>> itemList) {
        this.itemList = itemList;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    /**
     * Static nested, so objectFromData can build it without a ParityDetail around it.
     */
    public static class HeaderInfo {

        /**
         * id and bj_id are long, so values above the int range still fit.
         */
        private long id;

        private String name;

        private String short_title;

        private int status;

        private int eplatform;

        private String source;

        /**
         * Prices are float, so a value such as 0.1 is stored only approximately.
         */
        private float zk_price;

        /**
         * The volumn counts are strings, unlike the numeric price fields.
         */
        private String volumn1;

        private String volumn30;

        private String shop_title;

        private float pay_price;

        private String img;

        /**
         * invalid and is_bj are ints, reading 0 when absent.
         */
        private int invalid;

        private int is_bj;

        private long bj_id;


        /**
         * Builds a fresh Gson on each call and matches JSON keys to these snake_case field names
         * exactly. A missing key leaves a number at 0 or a string at null, and malformed JSON
         * makes Gson throw JsonSyntaxException.
         */
        public static HeaderInfo objectFromData(String str) {

            return new Gson().fromJson(str, HeaderInfo.class);
        }


        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getEplatform() {
            return eplatform;
        }

        public void setEplatform(int eplatform) {
            this.eplatform = eplatform;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public float getZk_price() {
            return zk_price;
        }

        public void setZk_price(float zk_price) {
            this.zk_price = zk_price;
        }

        public String getVolumn1() {
            return volumn1;
        }

        public void setVolumn1(String volumn1) {
            this.volumn1 = volumn1;
        }

        public String getVolumn30() {
            return volumn30;
        }

        public void setVolumn30(String volumn30) {
            this.volumn30 = volumn30;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public float getPay_price() {
            return pay_price;
        }

        public void setPay_price(float pay_price) {
            this.pay_price = pay_price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getInvalid() {
            return invalid;
        }

        public void setInvalid(int invalid) {
            this.invalid = invalid;
        }

        public int getIs_bj() {
            return is_bj;
        }

        public void setIs_bj(int is_bj) {
            this.is_bj = is_bj;
        }

        public long getBj_id() {
            return bj_id;
        }

        public void setBj_id(long bj_id) {
            this.bj_id = bj_id;
        }
    }


}
