/*
 * ButterKnife binder for AcceptTosUpdateActivity: the constructor looks up tos_toolbar in the
 * given view and stores it in _toolbar, failing if the view is absent or is not a Toolbar, and
 * unbind clears the field.
 */
package com.telmezo.custom.tos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_44462.R;

public class AcceptTosUpdateActivity_ViewBinding implements Unbinder {
  private AcceptTosUpdateActivity target;

  @UiThread
  public AcceptTosUpdateActivity_ViewBinding(AcceptTosUpdateActivity target, View source) {
    this.target = target;

    target._toolbar = Utils.findRequiredViewAsType(source, R.id.tos_toolbar, "field '_toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptTosUpdateActivity target = this.target;
    // Because the first unbind sets target to null, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
  }
}
