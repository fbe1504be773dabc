/*
 * Hosts the main screen: a pager with three pages (home, sell video, mine), driven by an
 * AlphaTabsIndicator. On start it registers with EventBus and checks the app version. After 1.5 s
 * it requests coupons, and after 5 s it may prompt about notification settings. Incoming intents,
 * at launch or through onNewIntent, can open a product page or jump to a pushed destination.
 * couponList is filled by loadCoupons and read when back is pressed twice, to choose between a
 * coupon dialog and finishing. Network calls run on the io scheduler, deliver on the main thread
 * and are disposed at ON_DESTROY.
 */
package com.veltato.shopping.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ali.auth.third.core.util.ConnectType;
import com.ali.auth.third.core.util.NetworkUtils;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.CouponListBean;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.FragmentChangeBean;
import com.veltato.shopping.bean.ObtainCouponBean;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.bean.VersionBean;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.receiver.UpdateService;
import com.veltato.shopping.ui.homepage.fragment.HomeFragment;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.mine.fragment.MineFragment;
import com.veltato.shopping.ui.video.sell.activity.SellGoodsVideoListFragment;
import com.veltato.shopping.widget.customerdialog.CouponOnExitDialog;
import com.veltato.shopping.widget.customerdialog.ObtainCouponDialog;
import com.veltato.shopping.widget.customview.NoScrollViewPager;
import com.veltato.shopping.widget.tabview.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.ApiService;
import unnamed.UserPreferences;
import unnamed.ApiClient;
import unnamed.DirectJumper;
import unnamed.LoginHelper;
import unnamed.CommonUtil;
import unnamed.ProductNavigator;
import unnamed.RomUtil;
import unnamed.TrackingEvents;
import unnamed.ToastUtils;
import unnamed.NotificationDialog;
import unnamed.UpdateDialog;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainActivity extends BaseActivity {


    /**
     * Assigned directly by MainActivity_ViewBinding, so this field and mViewPager cannot be
     * private.
     */
    @BindView(R.id.alphaIndicator)
    AlphaTabsIndicator alphaTabsIndicator;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;

    /**
     * Pages in tab order home, sell video, mine. The MainPagerAdapter constructor fills the list,
     * and instantiateItem keeps it pointing at the live fragments, so index 1 can be cast to
     * SellGoodsVideoListFragment.
     */
    private List<Fragment> fragments;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;
    /**
     * The logged-in user's coupons offered on exit. loadCoupons sets the list only when it is
     * non-empty and nulls it on failure or an empty result; the logout path of the type 15 event
     * also nulls it.
     */
    private List<ProductDetail.CashCouponBean> couponList;

    /**
     * Product id and sharer id from the current intent, held until openPushItem consumes and
     * clears them.
     */
    private String itemId;

    private String shareUserId;

    /**
     * Runs the delayed startup steps on the main thread. Its pending posts are dropped in
     * onDestroy, so they never run after destruction.
     */
    private final Handler startupHandler = new Handler();




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels fetchStartupData and maybeShowPromo if they have not fired yet.
        startupHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentChangeBean selectChange) {
        if(selectChange != null) {
            // Drops the stored sticky copy so it is not delivered again to a sticky subscriber
            // registering later.
            EventBus.getDefault().removeStickyEvent(selectChange);
            alphaTabsIndicator.setTabCurrenItem(selectChange.getIndex());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            outState.putBoolean("isMainDestory",true);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Type 1 retries opening a pending pushed product. Type 13 re-logs in the stored user, or
        // sends a user without an id to LoginActivity. Type 15 reloads or clears the exit coupons,
        // depending on whether a user is logged in.
        if (eventBusBean.getType() == 1) {
            openPushItem();
        } else if(eventBusBean.getType() == 13){
            String userId = UserPreferences.getUserId();
            if(TextUtils.isEmpty(userId)) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                return;
            }
            LoginHelper loginHelper = new LoginHelper(MainActivity.this);
            // The login outcome is not used here; all three callbacks are empty.
            loginHelper.login(userId, new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess(User user, boolean isNewUser) {

                }

                @Override
                public void onSessionExpired() {

                }

                @Override
                public void onFailure() {

                }
            });
        } else if (eventBusBean.getType() == 15){
            if(MyApplication.getInstance().getUserInfo() != null) {
                loadCoupons();
            } else {
                // No user is logged in, so the back key must not offer the previous user's
                // coupons.
                couponList = null;
            }
        }
    }


    @Override
    public void initViews() {
        try {
            // Registration can throw, for example when this subscriber is already registered. The
            // error is printed and startup continues.
            EventBus.getDefault().register(this);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // Must exist before the adapter is built, because the MainPagerAdapter constructor adds
        // the pages to this list.
        fragments = new ArrayList<>();
        MainPagerAdapter mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        alphaTabsIndicator.setViewPager(mViewPager);
        // The adapter also listens for page changes so it can update the tab text.
        mViewPager.addOnPageChangeListener(mAdapter);

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();

        alphaTabsIndicator.setOnTabChangedListner(new AlphaTabsIndicator.OnTabChangedListener() {
            @Override
            public void onTabSelected(int index) {
                // Tab 1 is the video page: it gets ensureLoaded on every selection and light
                // status-bar text. Every other tab uses dark text.
                if(index == 1){
                    ((SellGoodsVideoListFragment)fragments.get(index)).ensureLoaded();
                    ImmersionBar.with(MainActivity.this).transparentStatusBar().statusBarDarkFont(false).init();
                } else {
                    ImmersionBar.with(MainActivity.this).transparentStatusBar().statusBarDarkFont(true).init();
                }
            }
            @Override
            public void onTabUnselected(int index) {}
            @Override
            public void onTabReselected(int index) {}
        });


        loadVersionInfo();

        // Coupon calls wait 1.5 s and the notification prompt waits 5 s. Both are cancelled if the
        // activity is destroyed first.
        startupHandler.postDelayed(this::fetchStartupData,1500);
        startupHandler.postDelayed(this::maybeShowPromo,5000);
        AnalyticsUtil.onEventWithParams(this, "EVENT_ENTER_HOMEPAGE", new HashMap());
        // Handles the launch intent; later intents arrive through onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * The obtain-coupon offer is requested for every user. The coupon list used by the exit dialog
     * is preloaded only for a logged-in user.
     */
    private void fetchStartupData(){
        obtainCoupon();
        if(MyApplication.getInstance().getUserInfo() != null) {
            loadCoupons();
        }
    }

    private void maybeShowPromo(){
        // The prompt appears only while notifications are off, and then only when nextInt(5)
        // returns 0 or 1, which is 2 of its 5 values (about 40%).
        if (!isPromoShown()){
            if (new Random().nextInt(5)<2){
                showPromoDialog();
            }
        }
    }
    private void showPromoDialog(){
        final NotificationDialog dialog = new NotificationDialog(this);
        // Settings open from whichever activity MyApplication reports as current, and only when
        // there is one.
        dialog.setOkListener(v -> {
            dialog.dismiss();
            if (MyApplication.getInstance().getCurrentActivity() != null){
                CommonUtil.openNotificationSettings(MyApplication.getInstance().getCurrentActivity());
            }
        });
        dialog.show();
    }
    /**
     * True when the app's notifications are enabled, meaning the prompt is not needed.
     */
    private boolean isPromoShown(){
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }



    private void handleIntent(Intent intent){
        if (intent == null) {
            return;
        }
        // These extras are set under the same keys by SplashActivity.startMainActivity.
        itemId = intent.getStringExtra("itemid");
        shareUserId = intent.getStringExtra("suid");
        openPushItem();
        // On the ROM families matched by RomUtil, the pushed target arrives as JSON inside the
        // data URI. Elsewhere it arrives in the push_message extra.
        if (RomUtil.isEmui() || RomUtil.isOppo()) {
            try {
                Uri uri = intent.getData();
                if (uri != null) {
                    String uriString = uri.toString();
                    // Takes everything from the first '{' to the last '}' inclusive; for example,
                    // a URI ending ?d={"type":1} yields {"type":1}. Without braces, indexOf
                    // returns -1 and substring throws, which the catch below absorbs.
                    String jsonStr = uriString.substring(uriString.indexOf("{"), uriString.lastIndexOf("}") + 1);
                    AdBean.DataBean.DirectBean directBean = new Gson().fromJson(jsonStr, AdBean.DataBean.DirectBean.class);
                    Map<String, Object> map = new HashMap<>();
                    // The from entry labels the jump source as push in the parameters given to
                    // DirectJumper.
                    map.put("from", HomeModuleName.push.getName());
                    DirectJumper jumper = new DirectJumper(map, TrackingEvents.homePageClickPv);
                    jumper.jump(this, directBean, null);
                }
            } catch (Exception e) {
            }
        } else {
            String pushMessage = intent.getStringExtra("push_message");
            if (!TextUtils.isEmpty(pushMessage)) {
                AdBean.DataBean.DirectBean directBean =  new Gson().fromJson(pushMessage, AdBean.DataBean.DirectBean.class);
                Map<String, Object> map = new HashMap<>();
                map.put("from", HomeModuleName.push.getName());
                DirectJumper jumper = new DirectJumper(map, TrackingEvents.homePageClickPv);
                jumper.jump(this, directBean, null);
            }
        }
    }

    /**
     * Opens the product page once for a pending id, then clears both ids, so a later call from the
     * type 1 event or a new intent does not reopen it. The "null" check also rejects the
     * four-letter text that concatenating a null produces.
     */
    private void openPushItem() {
        if (!TextUtils.isEmpty(itemId) && !"null".equals(itemId) && getIntent() != null) {
            Map<String, Object> map = new HashMap();
            map.put("from", HomeModuleName.push.getName());
            map.put("itemid", itemId);
            // Appending an empty string turns a missing sharer id into the text "null" rather than
            // a null map value.
            map.put("shareUserId", shareUserId + "");
            ProductNavigator.startProductDetail(this, itemId, shareUserId, map, null);
            shareUserId = null;
            itemId = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity is handled the same way as the launch
        // intent.
        handleIntent(intent);
    }

    /**
     * Serves the fixed pages from the outer fragments list and also reacts to page selection.
     */
    class MainPagerAdapter extends FragmentPagerAdapter implements  ViewPager.OnPageChangeListener{

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            // Order matters: index 1 must stay the fragment that the tab listener casts to
            // SellGoodsVideoListFragment.
            fragments.add(HomeFragment.newInstance("haha","heihei"));
            fragments.add(SellGoodsVideoListFragment.newInstance());
            fragments.add(MineFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the superclass returns the fragment the FragmentManager already
            // holds instead of calling getItem. The list entry is replaced so it points at that
            // attached instance and not the unattached new one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs on every page selection and sets tab 0's text to the home string.
            updateTabText(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    private void loadCoupons() {
        Map<String, String> params = new HashMap<>();
        params.put("status", "0");
        ApiClient.createService(ApiService.class)
                .getCouponList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<CouponListBean>() {
                    @Override
                    public void onNext(CouponListBean bean) {
                        // Only a successful, non-empty list is kept. Anything else, including
                        // onError, nulls couponList, so a double back press simply finishes.
                        if (bean != null && bean.getMessageHeader().getCode() == 0 && bean.getCouponList() != null
                                && bean.getCouponList().size() > 0) {
                            couponList = bean.getCouponList();
                        } else {
                            couponList = null;
                        }
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {
                        couponList = null;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {}
                });
    }

    private void obtainCoupon() {
        ApiClient.createService(ApiService.class)
                .obtainCoupon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ObtainCouponBean>() {
                    @Override
                    public void onNext(ObtainCouponBean bean) {
                        // A dialog appears only for code 0 with coupon info present; errors are
                        // ignored.
                        if(bean != null && bean.getMessageHeader().getCode() == 0 && bean.getCouponInfo() != null){
                            showObtainCouponDialog(bean.getCouponInfo());
                        }
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onSubscribe(Disposable d) {}
                });
    }


    private void showObtainCouponDialog(ProductDetail.CashCouponBean data){
        ObtainCouponDialog obtainCouponDialog = new ObtainCouponDialog(this,data);
        obtainCouponDialog.setOnClickListener(v -> openCouponUrl(data,v));
        obtainCouponDialog.show();
    }


    /**
     * Opens the coupon URL through DirectJumper with the coupon attached and the source tagged
     * homeDialog. openExitCouponUrl does the same with exitDialog.
     */
    private void openCouponUrl(ProductDetail.CashCouponBean data, View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("from", "homeDialog");
        DirectJumper jumper = new DirectJumper(map, TrackingEvents.useCouponClick);
        jumper.setCashCoupon(data);
        jumper.openUrl(this, data.getUrl(), null);
    }



    private void loadVersionInfo() {
        ApiClient.createService(ApiService.class)
                .getVersionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<VersionBean>() {
                    @Override
                    public void onNext(VersionBean resp) {
                        VersionBean.VersionData data = resp.getVersion();
                        if (resp.getMessageHeader().getCode() == 0 && data != null) {
                            String url = data.getDownloadUrl();
                            // Urgence "M" always shows the dialog and passes true as its third
                            // argument. "N" does nothing. Any other value, including null, goes to
                            // the network check below, because "N".equals(null) is false.
                            if ("M".equals(data.getUrgence())) {
                                showUpdateDialog(data);
                            } else if (!"N".equals(data.getUrgence())) {
                                // on wifi the update is downloaded in the background without asking
                                if (ConnectType.CONNECT_TYPE_WIFI == NetworkUtils.getConnectType(MainActivity.this)) {
                                    startUpdateService(url, true);
                                } else {
                                    showUpdateDialog(data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * The slice extra is true for the unprompted download and false when the user confirmed in the
     * dialog.
     */
    private void startUpdateService(final String url, final boolean isSlice) {
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("url", url);
        intent.putExtra("slice", isSlice);
        startService(intent);
    }

    private void showUpdateDialog(final VersionBean.VersionData data) {
        if (data == null) {
            return;
        }
        // The third argument is true only for urgence "M".
        final UpdateDialog dialog = new UpdateDialog(this, data.getDesc(), "M".equals(data.getUrgence()));
        dialog.setCancelListener(v -> dismissDialog(dialog, v));

        dialog.setOkListener(v -> confirmUpdate(dialog, data, v));

        dialog.show();
    }

    private static void dismissDialog(final UpdateDialog dialog, final View v) {
        dialog.dismiss();
    }

    private void confirmUpdate(final UpdateDialog dialog, final VersionBean.VersionData data, final View v) {
        // Dismisses the dialog, then downloads from the URL the version check returned.
        dialog.dismiss();
        startUpdateService(data.getDownloadUrl(), false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 1500 ms. A press at t=10000 shows the toast and records
        // the time; a second at t=10800 (800 ≤ 1500) leaves, while one at t=12000 (2000 > 1500)
        // just toasts again. Leaving shows the coupon dialog when coupons are loaded and finishes
        // otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 1500) {
                ToastUtils.getInstance(this).showToast(getString(R.string.app_main_exit_ensure_back));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                if (couponList != null && couponList.size() > 0) {
                    showCouponOnExit();
                } else {
                    finish();
                }
            }
            // Consumes the back key so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showCouponOnExit() {
        // Picks a random coupon: with 3 coupons and Math.random() = 0.7, 0.7 × 3 = 2.1 truncates
        // to index 2. The index is always below the size because random() is below 1.
        final ProductDetail.CashCouponBean data = couponList.get((int) (Math.random() * couponList.size()));
        CouponOnExitDialog couponOnExitDialog = new CouponOnExitDialog(this, data);
        couponOnExitDialog.setOnCancelClick(view -> {
            // end the whole process shortly after the dialog is dismissed
            new Handler().postDelayed(() -> {
                // Ends the process instead of finishing the activity, so no other activity of the
                // app remains.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }, 200);
        });
        // Confirming opens the chosen coupon's URL, tagged as coming from the exit dialog.
        couponOnExitDialog.setOnEnsureClick(view -> openExitCouponUrl(data, view));
        couponOnExitDialog.show();
    }

    private void openExitCouponUrl(ProductDetail.CashCouponBean data, View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("from", "exitDialog");
        DirectJumper jumper = new DirectJumper(map, TrackingEvents.useCouponClick);
        jumper.setCashCoupon(data);
        jumper.openUrl(this, data.getUrl(), null);
    }



    private void updateTabText(int index) {
        if (index == 0 ){
            alphaTabsIndicator.getTabView(0).setTabText(getString(R.string.app_main_homepage_str));
        } else {
            alphaTabsIndicator.getTabView(0).setTabText(getString(R.string.app_main_homepage_str));
        }
    }



    /**
     * The layout must contain the alphaIndicator and mViewPager ids, because the view binding
     * requires both.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
