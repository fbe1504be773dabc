// Stand-in for Alibaba Baichuan's trade result (see AlibcTrade); the app reads nothing from it.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
