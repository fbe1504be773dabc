/*
 * Serializable holder pairing a MessageHeader with a list of SellGoodsVideo entries. The setters
 * store the given references and the getters return them, with no copying or null checks.
 */
package com.veltato.shopping.ui.video.sell.bean.http;

import com.veltato.shopping.bean.MessageHeader;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;

import java.io.Serializable;
import java.util.List;

public class HttpSellGoodsVideo implements Serializable {

    private MessageHeader messageHeader;
    private List<SellGoodsVideo> videoList;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<SellGoodsVideo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<SellGoodsVideo> videoList) {
        this.videoList = videoList;
    }
}
