/*
 * Connects SettingActivity to its layout using ButterKnife. The constructor looks up each required
 * view in the given root and stores it in the activity's field. For ten clickable rows it also
 * attaches a debouncing listener that forwards every click to the activity's single onClick
 * method. Those ten views are kept in this object's own fields so that unbind can later detach
 * their listeners. The constructor needs an inflated layout, and unbind works only once: a second
 * call throws because the target has already been cleared.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as cleared.
   */
  private SettingActivity target;

  /**
   * Each View field below keeps one click target so unbind can remove its listener; some of these
   * views are also handed to the activity as typed fields, others only get a listener.
   */
  private View loginOutView;

  private View changeEnvironmentView;

  private View changeHeadView;

  private View nikeNameView;

  private View checkUpdateView;

  private View clearCacheView;

  private View bindPhoneView;

  private View bindWeixinView;

  private View giveNumberView;

  private View zhifubaoBindView;

  /**
   * @param target 目标对象
   * @param source 根视图
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the layout, and the quoted text names the
    // field or method in that error; the AsType form also checks that the view has the expected
    // class.
    target.headimage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headimage'", ImageView.class);
    View view;
    // The login button is found once, cast for the activity field and reused for the listener, so
    // both refer to the same view.
    view = Utils.findRequiredView(source, R.id.login_bt, "field 'loginOut' and method 'onClick'");
    target.loginOut = Utils.castView(view, R.id.login_bt, "field 'loginOut'", Button.class);
    loginOutView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap normally
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nikeName = Utils.findRequiredViewAsType(source, R.id.nikeName, "field 'nikeName'", TextView.class);
    target.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'cacheSizeTv'", TextView.class);
    target.weixinBind = Utils.findRequiredViewAsType(source, R.id.weixin_bind, "field 'weixinBind'", TextView.class);
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    target.phoneNumberBind = Utils.findRequiredViewAsType(source, R.id.phone_number_bind, "field 'phoneNumberBind'", TextView.class);
    // This one is stored as a plain View with no class check, unlike the TextView fields around
    // it.
    target.checkupDate = Utils.findRequiredView(source, R.id.check_update_point, "field 'checkupDate'");
    target.ifBindZhifuBao = Utils.findRequiredViewAsType(source, R.id.if_bind_zhifubao, "field 'ifBindZhifuBao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_environment_rl, "field 'change_environmentRl' and method 'onClick'");
    target.change_environmentRl = Utils.castView(view, R.id.change_environment_rl, "field 'change_environmentRl'", RelativeLayout.class);
    changeEnvironmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.currentEnvirn = Utils.findRequiredViewAsType(source, R.id.current_environ, "field 'currentEnvirn'", TextView.class);
    // From here on each row is only a click target with no activity field; all of them call the
    // same onClick, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.change_head_rl, "method 'onClick'");
    changeHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nike_name_rl, "method 'onClick'");
    nikeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update_rl, "method 'onClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_rl, "method 'onClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_rl, "method 'onClick'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_weixin_rl, "method 'onClick'");
    bindWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.give_number, "method 'onClick'");
    giveNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifubao_bind, "method 'onClick'");
    zhifubaoBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Reading target into a local before clearing it lets the rest of the method use it, while any
    // second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views of a layout that is being torn
    // down.
    target.headimage = null;
    target.loginOut = null;
    target.nikeName = null;
    target.cacheSizeTv = null;
    target.weixinBind = null;
    target.currentVersion = null;
    target.phoneNumberBind = null;
    target.checkupDate = null;
    target.ifBindZhifuBao = null;
    target.change_environmentRl = null;
    target.currentEnvirn = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener; the view field is then nulled as well.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    changeEnvironmentView.setOnClickListener(null);
    changeEnvironmentView = null;
    changeHeadView.setOnClickListener(null);
    changeHeadView = null;
    nikeNameView.setOnClickListener(null);
    nikeNameView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    bindWeixinView.setOnClickListener(null);
    bindWeixinView = null;
    giveNumberView.setOnClickListener(null);
    giveNumberView = null;
    zhifubaoBindView.setOnClickListener(null);
    zhifubaoBindView = null;
  }
}
