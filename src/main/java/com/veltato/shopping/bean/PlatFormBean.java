package com.veltato.shopping.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享平台：名称、图标，以及可选的友盟分享渠道
 */
public class PlatFormBean {
    private String name;
    private int icon;
    private SHARE_MEDIA shareType;

    public PlatFormBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public PlatFormBean(String name, int icon, SHARE_MEDIA shareType) {
        this(name, icon);
        this.shareType = shareType;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public SHARE_MEDIA getShareType() {
        return shareType;
    }
}
