/*
 * Holds the values returned for sharing: a message header, commission, an H5 link and picture, a
 * shareTKL string, tokenContent and a list of poster strings. These are plain fields with
 * accessors and no logic.
 */
package com.veltato.shopping.bean;

import java.util.List;

public class ShareDetailBean {
    private MessageHeader messageHeader;
    /**
     * commission is a String, so callers must parse it before doing arithmetic.
     */
    private String commission;
    private String shareH5Url;
    private String shareH5Pic;
    private String shareTKL;
    private String tokenContent;
    /*
        分享文案
     */
    public String getTokenContent() {
        return tokenContent;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }
    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getShareH5Url() {
        return shareH5Url;
    }

    public void setShareH5Url(String shareH5Url) {
        this.shareH5Url = shareH5Url;
    }

    public String getShareH5Pic() {
        return shareH5Pic;
    }

    public void setShareH5Pic(String shareH5Pic) {
        this.shareH5Pic = shareH5Pic;
    }

    public String getShareTKL() {
        return shareTKL;
    }

    public void setShareTKL(String shareTKL) {
        this.shareTKL = shareTKL;
    }

    /**
     * posterList is stored and returned by reference, not copied, and is null until setPosterList
     * is called.
     */
    private List<String> posterList;

    public List<String> getPosterList() {
        return posterList;
    }

    public void setPosterList(List<String> posterList) {
        this.posterList = posterList;
    }
}
