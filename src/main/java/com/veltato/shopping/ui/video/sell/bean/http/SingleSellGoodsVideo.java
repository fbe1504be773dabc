package com.veltato.shopping.ui.video.sell.bean.http;

import com.veltato.shopping.bean.MessageHeader;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;

public class SingleSellGoodsVideo {
    private MessageHeader messageHeader;
    private SellGoodsVideo info;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public SellGoodsVideo getInfo() {
        return info;
    }

    public void setInfo(SellGoodsVideo info) {
        this.info = info;
    }
}
