package com.veltato.shopping.bean;

import java.io.Serializable;

/**
 * An ad card inserted into a product list at position idx.
 */
public class FlexibilityItem implements Serializable {
    private int idx;
    private String cid;
    private String title;
    private String content;
    private String img;
    private String back_img;
    private String tag_img;
    private AdBean.DataBean.DirectBean url;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public String getTag_img() {
        return tag_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    public AdBean.DataBean.DirectBean getUrl() {
        return url;
    }

    public void setUrl(AdBean.DataBean.DirectBean url) {
        this.url = url;
    }
}
