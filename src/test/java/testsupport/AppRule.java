package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;
import com.veltato.shopping.bean.User;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.LoginHelper;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared support for tests that run the app in Robolectric against the backend replacement:
 * <ul>
 * <li>starts the backend replacement once (per Robolectric sandbox, i.e. once per JVM with the default
 * config) on a free loopback port and points the app at it (system property shopping.backend.url, read
 * by ApiClient and HttpClientManager when they build their Retrofit);</li>
 * <li>runs RxJava's io() and Android main-thread work at once on the calling thread (trampoline), so a
 * screen's backend call has been answered when the call that started it returns;</li>
 * <li>after each test, clears the static state that outlives a test in one JVM (EventBus, ARouter, Glide,
 * the app's singletons), as a fresh process would have it.</li>
 * </ul>
 * Use: {@code @Rule public AppRule app = new AppRule();} in a RobolectricTestRunner test.
 */
public class AppRule extends ExternalResource {

    private static BackendServer backend;

    static {
        backend();
    }

    /** The backend replacement the app talks to (started on first use). */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("shopping.backend.url", backend.baseUrl());
        }
        return backend;
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by millis, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Signs a user in as the login screens do (SMS code from the backend, LoginHelper.saveUserSession),
     * creating the user on the first sign-in of the phone. Needs a started app (AppRule active).
     */
    public static User signIn(String phone) {
        ApiService api = ApiClient.createService(ApiService.class);
        api.sendVerifyCode(phone, "login").blockingFirst();
        User user = api.loginBySms(phone, backend().smsCode(phone), "login").blockingFirst();
        new LoginHelper(null).saveUserSession(user);
        return user;
    }

    @Override
    protected void before() {
        backend();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        clearStatics();
        // the next test's application initialises ARouter again; a restart within a test keeps it
        clear("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        clear("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
    }

    /** Drops the static state a new process would not have (also to restart the app in a test). */
    public static void clearStatics() {
        Glide.tearDown();
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        clear("unnamed.ClipboardMonitor", "instance", null);
        clear("unnamed.TabIndicatorHelper", "instance", null);
        clear("unnamed.LoadingDialog", "instance", null);
        clear("unnamed.HttpClientManager", "instance", null);
        clear("unnamed.DeviceIdentifier", "cachedM1", null);
        clear("unnamed.ZeroBuyConfig", "instance", null);
        // FileProvider keeps the roots it resolved per authority, and each test has its own files dir
        try {
            Field cache = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        clear("unnamed.ClickFilter", "lastClickTime", 0L);
        // the shopping helper's credentials (AccountStore.loadUserInfo)
        clear("unnamed.FloatingBallManager", "loginToken", null);
        clear("unnamed.FloatingBallManager", "sessionKey", null);
        // ButterKnife's click debounce is re-enabled by a post that a test's looper may never run
        clear("butterknife.internal.DebouncingOnClickListener", "enabled", true);
    }

    /** Sets a static field back to its value at process start. */
    private static void clear(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ClassNotFoundException e) {
            // not in the build (yet)
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + fieldName, e);
        }
    }
}
