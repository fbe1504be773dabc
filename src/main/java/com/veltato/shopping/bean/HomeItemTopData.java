/*
 * Data holder for a message header, a list of home category entries and one link target of the ad
 * DirectBean type. Its accessors only store and return references.
 */
package com.veltato.shopping.bean;

import java.util.List;

public class HomeItemTopData {

    private MessageHeader messageHeader;
    private List<HomeCategoryBean.ListBean.DataBean> items;
    /**
     * Uses the same link type as IsNewUserBean.url and Double11Data.DoubleImg.url.
     */
    private AdBean.DataBean.DirectBean url;

    public AdBean.DataBean.DirectBean getUrl() {
        return url;
    }

    public void setUrl(AdBean.DataBean.DirectBean url) {
        this.url = url;
    }

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<HomeCategoryBean.ListBean.DataBean> getItems() {
        return items;
    }

    public void setItems(List<HomeCategoryBean.ListBean.DataBean> items) {
        this.items = items;
    }


}
