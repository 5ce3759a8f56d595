/*
 * Puts the recharge screen's pay icon, name label, recharge label, and money and account inputs
 * into the matching fields of a ReczActivity, and clears them on unbind. The one-argument
 * constructor searches the activity's window decor view, so the content view must be set first.
 * The two-argument form searches any given root.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class ReczActivity_ViewBinding implements Unbinder {
  private ReczActivity target;

  @UiThread
  public ReczActivity_ViewBinding(ReczActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReczActivity_ViewBinding(ReczActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view is
    // not of the requested type.
    target.iv_pay_icon = Utils.findRequiredViewAsType(source, R.id.iv_pay_icon, "field 'iv_pay_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_recharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReczActivity target = this.target;
    // Target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pay_icon = null;
    target.tv_name = null;
    target.tv_recharge = null;
    target.et_money = null;
    target.et_account = null;
  }
}
