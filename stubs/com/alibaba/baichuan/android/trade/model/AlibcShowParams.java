// Stand-in for Alibaba Baichuan's show parameters (see AlibcTrade): how a page opens and where the
// Taobao app returns to.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    private OpenType openType;
    private String backUrl;

    public AlibcShowParams(OpenType openType) {
        this.openType = openType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
