// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.trade.biz.login.AlibcLogin (the SDK is not
// served here). Taobao sign-in runs inside the Taobao app, which is absent: showLogin reports
// onFailure as a missing host does, getSession returns the session held (none), and logout drops it.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {

    private static final int CODE_TAOBAO_NOT_INSTALLED = -1;
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private Session session;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_TAOBAO_NOT_INSTALLED, "Taobao app not installed");
        }
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        if (callback != null) {
            callback.onSuccess(0, null, null);
        }
    }

    public Session getSession() {
        return session;
    }
}
