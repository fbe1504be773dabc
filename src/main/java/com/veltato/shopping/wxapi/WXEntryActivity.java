package com.veltato.shopping.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltato.shopping.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen the WeChat SDK calls back (package + ".wxapi.WXEntryActivity"). It hands the code of
 * a granted SendAuth request to the screen that sent it, told apart by the request's state:
 * "wechat_sdk_demo_test" (SettingActivity) as event 5, "wechat_bind" (MineFragment) as event 11,
 * "wechat_bind_detail" (ProductDetailActivity) as event 12. A refused or cancelled request posts
 * nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        int type;
        if ("wechat_sdk_demo_test".equals(authResp.state)) {
            type = 5;
        } else if ("wechat_bind".equals(authResp.state)) {
            type = 11;
        } else if ("wechat_bind_detail".equals(authResp.state)) {
            type = 12;
        } else {
            return;
        }
        EventBus.getDefault().post(new EventBusBean(type, authResp.code));
    }
}
