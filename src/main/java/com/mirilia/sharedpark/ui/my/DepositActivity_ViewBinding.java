/*
 * Binds DepositActivity's view fields to views looked up by id, and clears them again. The
 * one-argument constructor searches the activity's decor view, while the other searches any given
 * root; each lookup must find a view of the stated type. unbind() nulls the target before the
 * fields, so a second call throws IllegalStateException.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class DepositActivity_ViewBinding implements Unbinder {
  private DepositActivity target;

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the exception message raised when a view is missing or
    // has the wrong type.
    target.rl_choose_way = Utils.findRequiredViewAsType(source, R.id.rl_choose_way, "field 'rl_choose_way'", RelativeLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.iv_pay_icon = Utils.findRequiredViewAsType(source, R.id.iv_pay_icon, "field 'iv_pay_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_choose_way = null;
    target.tv_hint = null;
    target.iv_pay_icon = null;
    target.tv_name = null;
    target.tv_nickname = null;
  }
}
