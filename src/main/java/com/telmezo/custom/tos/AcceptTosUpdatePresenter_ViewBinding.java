/*
 * ButterKnife binder for AcceptTosUpdatePresenter: the constructor looks up tos_webview in the
 * given view and stores it in _webview, failing if the view is absent or is not a WebView, and
 * unbind clears the field.
 */
package com.telmezo.custom.tos;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_44462.R;

public class AcceptTosUpdatePresenter_ViewBinding implements Unbinder {
  private AcceptTosUpdatePresenter target;

  @UiThread
  public AcceptTosUpdatePresenter_ViewBinding(AcceptTosUpdatePresenter target, View source) {
    this.target = target;

    target._webview = Utils.findRequiredViewAsType(source, R.id.tos_webview, "field '_webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptTosUpdatePresenter target = this.target;
    // Because the first unbind sets target to null, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._webview = null;
  }
}
