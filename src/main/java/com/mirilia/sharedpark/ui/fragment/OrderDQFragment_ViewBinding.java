/*
 * Wires the fragment's five @BindView fields to views found by id in the inflated layout; a
 * missing view or one of the wrong type makes the lookup throw, naming the field. unbind sets the
 * same fields back to null and drops the fragment reference.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirilia.sharedpark.R;

public class OrderDQFragment_ViewBinding implements Unbinder {
  private OrderDQFragment target;

  @UiThread
  public OrderDQFragment_ViewBinding(OrderDQFragment target, View source) {
    this.target = target;

    target.tv_zt = Utils.findRequiredViewAsType(source, R.id.tv_zt, "field 'tv_zt'", TextView.class);
    target.tv_zt2 = Utils.findRequiredViewAsType(source, R.id.tv_zt2, "field 'tv_zt2'", TextView.class);
    target.rList = Utils.findRequiredViewAsType(source, R.id.r_list, "field 'rList'", LRecyclerView.class);
    target.rList2 = Utils.findRequiredViewAsType(source, R.id.r_list2, "field 'rList2'", LRecyclerView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDQFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_zt = null;
    target.tv_zt2 = null;
    target.rList = null;
    target.rList2 = null;
    target.llDefault = null;
  }
}
