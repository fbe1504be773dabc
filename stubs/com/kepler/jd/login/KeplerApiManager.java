// Stand-in for the JD Kepler SDK's com.kepler.jd.login.KeplerApiManager (the vendor SDK is not on
// any registry). openJDUrlPage hands the url to the JD app; where the JD app is absent, as here,
// startActivity throws ActivityNotFoundException, as Android reports a missing app.
package com.kepler.jd.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final String JD_PACKAGE = "com.jingdong.app.mall";
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    private KeplerApiManager() {
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openJDUrlPage(String url, KeplerAttachParameter attachParameter, Context context,
                              OpenAppAction openAppAction, int timeout) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(JD_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
