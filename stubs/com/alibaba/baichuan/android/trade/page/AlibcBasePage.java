// Stand-in for Alibaba Baichuan's base trade page (see AlibcTrade).
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
