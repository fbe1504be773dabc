package com.veltato.shopping.bean;

import java.util.List;

/**
 * Hot search words inserted into a product list as one entry.
 */
public class HotRecommendInsetBean extends ProductListBean.ProductBean {
    private List<String> words;
    private int type;

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
