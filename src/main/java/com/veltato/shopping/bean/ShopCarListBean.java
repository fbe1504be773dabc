/*
 * Holds a cart response: a message header, an int status, a dc_amount string, a Cinfo summary and
 * item rows typed as ProductListBean.ProductBean. The items therefore compare equal by id exactly
 * as product-list rows do.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarListBean {
    private MessageHeader messageHeader;
    private int status;
    private String dc_amount;
    private Cinfo cinfo;

    public Cinfo getCinfo() {
        return cinfo;
    }

    public void setCinfo(Cinfo cinfo) {
        this.cinfo = cinfo;
    }

    /**
     * Static nested and Serializable, so a Cinfo can be built and serialized without a
     * ShopCarListBean, which itself does not implement Serializable. num is kept as a String.
     */
    public static class Cinfo implements Serializable{

        private String num;
        private String c_p;
        private String d_p;
        public String getNum() {
            return num;
        }
        public void setNum(String num) {
            this.num = num;
        }
        public String getC_p() {
            return c_p;
        }
        public void setC_p(String c_p) {
            this.c_p = c_p;
        }
        public String getD_p() {
            return d_p;
        }
        public void setD_p(String d_p) {
            this.d_p = d_p;
        }

    }
    /**
     * An ordinary field of the outer class even though it is declared after Cinfo. The list is
     * stored by reference.
     */
    private List<ProductListBean.ProductBean> items;

    public List<ProductListBean.ProductBean> getItems() {
        return items;
    }

    public void setItems(List<ProductListBean.ProductBean> items) {
        this.items = items;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDc_amount() {
        return dc_amount;
    }

    public void setDc_amount(String dc_amount) {
        this.dc_amount = dc_amount;
    }

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }
}
