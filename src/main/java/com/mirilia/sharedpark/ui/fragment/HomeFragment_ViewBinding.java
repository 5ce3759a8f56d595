/*
 * ButterKnife binding for HomeFragment. The constructor finds the tab bar, pager and toolbar in
 * the given view and writes them into the fragment's fields, and it fails if an id is missing or
 * has the wrong type. unbind clears those fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mHomeTab = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'mHomeTab'", TabLayout.class);
    target.mHomeVp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'mHomeVp'", ViewPager.class);
    target.mHomeToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'mHomeToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeTab = null;
    target.mHomeVp = null;
    target.mHomeToolbar = null;
  }
}
