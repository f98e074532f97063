/*
 * Finds MainActivity's loading indicator, WebView and ad container by id under a root view and
 * assigns them to its fields; unbind sets those fields back to null and throws
 * IllegalStateException if called a second time.
 */
package com.veltatec.wz.walkinggame.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatec.wz.walkinggame.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", AVLoadingIndicatorView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webView'", WebView.class);
    target.adBox = Utils.findRequiredViewAsType(source, R.id.ad_box, "field 'adBox'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.webView = null;
    target.adBox = null;
  }
}
