/*
 * Finds the four views of the lock screen under the given root and stores them in the activity's
 * fields, and unbind sets those fields back to null. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class GroundLockAdminActivity_ViewBinding implements Unbinder {
  private GroundLockAdminActivity target;

  @UiThread
  public GroundLockAdminActivity_ViewBinding(GroundLockAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroundLockAdminActivity_ViewBinding(GroundLockAdminActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so the layout must contain all four.
    target.l_zong = Utils.findRequiredViewAsType(source, R.id.l_zong, "field 'l_zong'", LinearLayout.class);
    target.r_zong = Utils.findRequiredViewAsType(source, R.id.r_zong, "field 'r_zong'", RelativeLayout.class);
    target.t_img = Utils.findRequiredViewAsType(source, R.id.t_img, "field 't_img'", ImageView.class);
    target.t_zt = Utils.findRequiredViewAsType(source, R.id.t_zt, "field 't_zt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroundLockAdminActivity target = this.target;
    // A second unbind throws instead of clearing again, because target is set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.l_zong = null;
    target.r_zong = null;
    target.t_img = null;
    target.t_zt = null;
  }
}
