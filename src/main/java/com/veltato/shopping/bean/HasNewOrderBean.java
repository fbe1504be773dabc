/*
 * Data holder for a message header and an int has, which is 0 until set. Its accessors name the
 * same MessageHeader class in full.
 */
package com.veltato.shopping.bean;

public class HasNewOrderBean {

    private MessageHeader messageHeader;
    private int has;

    public int getHas() {
        return has;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public com.veltato.shopping.bean.MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(com.veltato.shopping.bean.MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

}
