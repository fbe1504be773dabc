// Stand-in for Umeng Share's share targets (see ShareAction); both are WeChat.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
