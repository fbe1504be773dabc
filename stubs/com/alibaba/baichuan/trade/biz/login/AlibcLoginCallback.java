// Stand-in for Alibaba Baichuan's sign-in callback (see AlibcLogin).
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String openId, String nick);

    void onFailure(int code, String msg);
}
