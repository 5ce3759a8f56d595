/*
 * ButterKnife binding for OrderCFragment. The constructor fills rList and llDefault from the
 * inflated view and throws if either id is missing or has the wrong type. unbind clears both
 * fields and the target, so a second call throws IllegalStateException.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirilia.sharedpark.R;

public class OrderCFragment_ViewBinding implements Unbinder {
  private OrderCFragment target;

  @UiThread
  public OrderCFragment_ViewBinding(OrderCFragment target, View source) {
    this.target = target;

    target.rList = Utils.findRequiredViewAsType(source, R.id.r_list, "field 'rList'", LRecyclerView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rList = null;
    target.llDefault = null;
  }
}
