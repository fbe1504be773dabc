/*
 * Static hooks for app start and exit: start loads the user info, and exit logs a line and posts a
 * refresh event.
 */
package unnamed;

import android.app.Application;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.bean.NewsRefreshtBean;
import org.greenrobot.eventbus.EventBus;

public class AppLifecycleHelper {

    public static void initApplication(Application application) {
        //初始化用户信息
        MyApplication.getInstance().getUserInfo();
    }

    public static void onAppExit(Application application) {

        LogUtils.logDebug("退出了没");
        // Subscribers on the default EventBus receive a NewsRefreshtBean carrying 2.
        EventBus.getDefault().post(new NewsRefreshtBean(2));
    }
}
