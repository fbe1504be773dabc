package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.veltato.shopping.MyApplication;

import java.util.Map;

public class JsBridge {
    Activity activity = null;
    private JsCallback callback;
    public JsBridge(Activity context, JsCallback callback) {
        activity = context;
        this.callback = callback;
    }
    @JavascriptInterface
    public void finishPage() {
        if(activity != null && !activity.isFinishing()){
            activity.finish();
        }
    }

    @JavascriptInterface
    public void openDetail(String json) {
        if (callback!=null){
            callback.onDetailOpened(json);
        }
    }

    @JavascriptInterface
    public void getSource(String json) {
        LogUtils.logVerbose(json);
    }

    @JavascriptInterface
    public void openThirdPlatform(String json) {
        if (callback!=null){
            callback.onThirdPartyOpened(json);
        }
    }

    @JavascriptInterface
    public Map<String, Object> getUserDeviceInfo() {
        return (MyApplication.getInstance().getUserInfo() != null) ? ApiClient.buildSessionHeaders(activity) : ApiClient.buildBasicHeaders(activity);
    }

    @JavascriptInterface
    public void reloadWebView() {
        if (callback!=null){
            callback.onReloadRequested();
        }
    }

    @JavascriptInterface
    public void onAppArouteTo(String json) {
        if (callback!=null){
            callback.onRouteRequested(json);
        }
    }

    @JavascriptInterface
    public void BcJsCallNative(String ratio, String scaledWebBack, String scaledWebForward) {
        LogUtils.logDebug(ratio + "..." + scaledWebBack + "...." + scaledWebForward);
        if (callback!=null){
            callback.onNativeCallReceived( ratio,  scaledWebBack,  scaledWebForward);
        }
    }

    @JavascriptInterface
    public void taobao() {
        CommonUtil.openTaobao(activity);
    }
    public interface JsCallback {

        void onDetailOpened(String json);
        void onThirdPartyOpened(String json);
        void onReloadRequested();
        void onRouteRequested(String json);
        void onNativeCallReceived(String ratio, String scaledWebBack, String scaledWebForward);
    }
}
