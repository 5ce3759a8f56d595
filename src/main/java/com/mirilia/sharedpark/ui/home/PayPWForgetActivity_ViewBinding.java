/*
 * Connects the five view fields of PayPWForgetActivity to their layout views by id, and clears
 * them again on unbind.
 */
package com.mirilia.sharedpark.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class PayPWForgetActivity_ViewBinding implements Unbinder {
  private PayPWForgetActivity target;

  @UiThread
  public PayPWForgetActivity_ViewBinding(PayPWForgetActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPWForgetActivity_ViewBinding(PayPWForgetActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails with an error that
    // names the field.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.ll_verify, "field 'llVerify'", LinearLayout.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPWForgetActivity target = this.target;
    // A second unbind call throws instead of running again, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etVerify = null;
    target.tvVerify = null;
    target.llVerify = null;
    target.tvNext = null;
  }
}
