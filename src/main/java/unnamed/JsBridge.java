/*
 * Object whose @JavascriptInterface methods can be called from a WebView page's JavaScript. Most
 * of these act only when ownPage is true. They then forward to the JsCallback, finish the held
 * activity or return request headers. The owner sets ownPage with setOwnPage as each page starts.
 * WebView calls these methods off the main thread, and volatile makes the value from setOwnPage
 * visible to them.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.veltato.shopping.MyApplication;

import java.util.Map;

public class JsBridge {
    Activity activity = null;
    private JsCallback callback;
    // Set as each page starts: only the app's own pages are answered
    private volatile boolean ownPage;
    public JsBridge(Activity context, JsCallback callback) {
        activity = context;
        this.callback = callback;
    }

    /**
     * Gates every bridge method except getSource and the log line in BcJsCallNative.
     */
    public void setOwnPage(boolean ownPage) {
        this.ownPage = ownPage;
    }
    @JavascriptInterface
    public void finishPage() {
        // Also skips an activity that is already finishing, so repeated calls finish it only once.
        if(ownPage && activity != null && !activity.isFinishing()){
            activity.finish();
        }
    }

    @JavascriptInterface
    public void openDetail(String json) {
        if (ownPage && callback!=null){
            callback.onDetailOpened(json);
        }
    }

    @JavascriptInterface
    public void getSource(String json) {
        // Logs the argument whether or not the page is the app's own.
        LogUtils.logVerbose(json);
    }

    @JavascriptInterface
    public void openThirdPlatform(String json) {
        if (ownPage && callback!=null){
            callback.onThirdPartyOpened(json);
        }
    }

    @JavascriptInterface
    public Map<String, Object> getUserDeviceInfo() {
        if (!ownPage) {
            // Pages other than the app's own get null instead of headers.
            return null;
        }
        // Returns session headers once user info exists, and basic headers otherwise.
        return (MyApplication.getInstance().getUserInfo() != null) ? ApiClient.buildSessionHeaders(activity) : ApiClient.buildBasicHeaders(activity);
    }

    @JavascriptInterface
    public void reloadWebView() {
        if (ownPage && callback!=null){
            callback.onReloadRequested();
        }
    }

    @JavascriptInterface
    public void onAppArouteTo(String json) {
        if (ownPage && callback!=null){
            callback.onRouteRequested(json);
        }
    }

    @JavascriptInterface
    public void BcJsCallNative(String ratio, String scaledWebBack, String scaledWebForward) {
        LogUtils.logDebug(ratio + "..." + scaledWebBack + "...." + scaledWebForward);
        if (ownPage && callback!=null){
            callback.onNativeCallReceived( ratio,  scaledWebBack,  scaledWebForward);
        }
    }

    @JavascriptInterface
    public void taobao() {
        if (ownPage) {
            CommonUtil.openTaobao(activity);
        }
    }
    public interface JsCallback {

        void onDetailOpened(String json);
        void onThirdPartyOpened(String json);
        void onReloadRequested();
        void onRouteRequested(String json);
        void onNativeCallReceived(String ratio, String scaledWebBack, String scaledWebForward);
    }
}
