package com.veltato.shopping.bean;

/**
 * A response that carries only the message header.
 */
public class HttpResult {
    private MessageHeader messageHeader;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }
}
