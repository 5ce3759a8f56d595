/*
 * Looks up and assigns OrderCZFragment's five bound view fields for ButterKnife: the constructor
 * finds each one by id in the inflated layout, and unbind sets them back to null.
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

public class OrderCZFragment_ViewBinding implements Unbinder {
  private OrderCZFragment target;

  @UiThread
  public OrderCZFragment_ViewBinding(OrderCZFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type; the quoted field name is used in that error message.
    target.tv_zt = Utils.findRequiredViewAsType(source, R.id.tv_zt, "field 'tv_zt'", TextView.class);
    target.tv_zt2 = Utils.findRequiredViewAsType(source, R.id.tv_zt2, "field 'tv_zt2'", TextView.class);
    target.rList = Utils.findRequiredViewAsType(source, R.id.r_list, "field 'rList'", LRecyclerView.class);
    target.rList2 = Utils.findRequiredViewAsType(source, R.id.r_list2, "field 'rList2'", LRecyclerView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCZFragment target = this.target;
    // target is nulled right after this check, so a second unbind call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_zt = null;
    target.tv_zt2 = null;
    target.rList = null;
    target.rList2 = null;
    target.llDefault = null;
  }
}
