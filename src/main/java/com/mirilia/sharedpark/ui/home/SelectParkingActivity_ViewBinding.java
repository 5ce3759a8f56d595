/*
 * Attaches SelectParkingActivity's banner, its two lists and its confirm button to views found by
 * id under a root view, and sets them back to null on unbind. The one-argument constructor uses
 * the window's decor view as that root. unbind can run only once, because a second call throws
 * IllegalStateException.
 */
package com.mirilia.sharedpark.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.mirilia.sharedpark.R;

public class SelectParkingActivity_ViewBinding implements Unbinder {
  private SelectParkingActivity target;

  @UiThread
  public SelectParkingActivity_ViewBinding(SelectParkingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectParkingActivity_ViewBinding(SelectParkingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // field name is used in that failure's message.
    target.mRotateBanner = Utils.findRequiredViewAsType(source, R.id.banner_main_rotate, "field 'mRotateBanner'", BGABanner.class);
    target.rList1 = Utils.findRequiredViewAsType(source, R.id.r_list_1, "field 'rList1'", RecyclerView.class);
    target.rList2 = Utils.findRequiredViewAsType(source, R.id.r_list_2, "field 'rList2'", RecyclerView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectParkingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRotateBanner = null;
    target.rList1 = null;
    target.rList2 = null;
    target.tvConfirm = null;
  }
}
