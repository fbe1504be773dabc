// Stand-in for the Baichuan login SDK's com.ali.auth.third.core.model.Session: a Taobao sign-in
// session (see AlibcLogin).
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
}
