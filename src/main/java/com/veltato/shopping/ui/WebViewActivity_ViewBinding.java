/*
 * Binds `WebViewActivity`'s three view fields by ID and clears them again. The constructor looks
 * up each view in source and throws if one is missing or has the wrong type. unbind nulls the
 * fields and the stored target.
 */
package com.veltato.shopping.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'webViewContainer'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webViewToolBar = Utils.findRequiredViewAsType(source, R.id.webView_toolbar, "field 'webViewToolBar'", ToolBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // Because target is cleared first, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewContainer = null;
    target.progressBar = null;
    target.webViewToolBar = null;
  }
}
