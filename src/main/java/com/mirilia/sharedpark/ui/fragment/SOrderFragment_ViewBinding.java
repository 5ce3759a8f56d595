/*
 * Binds SOrderFragment's view fields to the views with matching ids in an inflated layout, and
 * later clears them. The constructor fails if an id is missing or its view has the wrong type;
 * unbind nulls the same four fields.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class SOrderFragment_ViewBinding implements Unbinder {
  private SOrderFragment target;

  @UiThread
  public SOrderFragment_ViewBinding(SOrderFragment target, View source) {
    this.target = target;

    target.orderVP = Utils.findRequiredViewAsType(source, R.id.orderVP, "field 'orderVP'", ViewPager.class);
    target.groupOrder = Utils.findRequiredViewAsType(source, R.id.ordergroup, "field 'groupOrder'", RadioGroup.class);
    target.btnTab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'btnTab1'", RadioButton.class);
    target.btnTab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'btnTab2'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SOrderFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderVP = null;
    target.groupOrder = null;
    target.btnTab1 = null;
    target.btnTab2 = null;
  }
}
