package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.bean.SearchResult;
import com.veltato.shopping.ui.SplashActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.mine.activity.LoginByPhoneActivity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

/**
 * 剪贴板监控器
 */
public class ClipboardMonitor {
    /**
     * A single lazily created instance. currentPopup lets at most one dialog be shown at a time.
     */
    private static ClipboardMonitor instance;
    private ClipboardDialog currentPopup;
    
    private ClipboardMonitor() {
    }
    
    public static synchronized ClipboardMonitor getInstance() {
        if (instance == null) {
            instance = new ClipboardMonitor();
        }
        return instance;
    }
    
    /**
     * 检查剪贴板
     */
    public void checkClipboard(Context context) {
        // 校验当前界面
        if (MyApplication.getInstance().getCurrentActivity() instanceof SplashActivity
                || MyApplication.getInstance().getCurrentActivity() instanceof LoginActivity
                || MyApplication.getInstance().getCurrentActivity() instanceof LoginByPhoneActivity) {
            // On splash and login screens the clipboard is read but not queried. No dedup state
            // changes, so the same text is handled once the user leaves these screens.
            ClipboardUtil.getClipboardText(context);
            return;
        }
        
        String clipboard = ClipboardUtil.getClipboardText(context);
        // Only text of 1 to 200 characters is queried.
        if (!TextUtils.isEmpty(clipboard) && clipboard.length() > 0 && clipboard.length() <= 200) {
            String lastClipboard = UserPreferences.getLastClipboardText();
            
            // 防重复检测
            if (clipboard.equals(MyApplication.getInstance().getClipboardText())
                    || clipboard.equals(lastClipboard)) {
                return;
            }
            
            MyApplication.getInstance().setClipboardText(clipboard);
            queryClipboardContent(context, clipboard);
        }
    }
    
    /**
     * 查询剪贴板内容
     */
    private void queryClipboardContent(Context context, String content) {
        // pid is a hash of the current millis with the app tag, plus a fixed suffix. It is new per
        // query and passed to both the dialog and the analytics event.
        String pid = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "CLIPBOARD_LIST";
        
        ApiClient.createService(ApiService.class)
                .searchClipboard(content, pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    
                    @Override
                    public void onNext(Object response) {
                        handleResult((SearchResult) response);
                    }
                    
                    @Override
                    public void onError(Throwable e) {}
                    
                    @Override
                    public void onComplete() {}
                    
                    public void handleResult(SearchResult result) {
                        // Saved before the code check, so any delivered response marks the text
                        // handled, even with a non-zero code or an empty list.
                        UserPreferences.saveLastClipboardText(content);
                        
                        if (result.getMessageHeader().getCode() == 0) {
                            // A dialog is shown only for method "1" or "2" with a non-empty
                            // product list.
                            if ("1".equals(result.getMethod()) || "2".equals(result.getMethod())) {
                                if (result.getProductList() != null && result.getProductList().size() > 0) {
                                    // 如果有弹窗已经显示，先关闭
                                    if (currentPopup != null && currentPopup.isShowing()) {
                                        currentPopup.dismiss();
                                        currentPopup = null;
                                    }

                                    currentPopup = new ClipboardDialog(
                                            context,
                                            result.getProductList(),
                                            result.getMethod(),
                                            result.getExtra(),
                                            content,
                                            pid
                                    );
                                    currentPopup.show();

                                    // 统计
                                    Map params = new HashMap<>();
                                    params.put("keyword", "" + content);
                                    params.put("pid", "" + pid);
                                    AnalyticsUtil.onEventWithParams(context, "CLIPEBOARD_SHOW_PV", params);
                                }
                            }
                        }
                    }
                });
    }
}
