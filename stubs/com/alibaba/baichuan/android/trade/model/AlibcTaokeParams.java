// Stand-in for Alibaba Baichuan's affiliate parameters (see AlibcTrade); the app passes only null.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
