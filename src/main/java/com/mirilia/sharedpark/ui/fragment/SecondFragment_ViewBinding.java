/*
 * Connects SecondFragment to its inflated layout. The constructor looks up each required id in
 * source, assigns the cast views to the fragment's fields and sends clicks on tv_parking and
 * tv_lease to onViewClick. The two clickable views are also kept here, so unbind can remove their
 * listeners after it nulls the fragment's fields. A second unbind throws IllegalStateException.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirilia.sharedpark.R;

public class SecondFragment_ViewBinding implements Unbinder {
  private SecondFragment target;

  private View tvParkingView;

  private View tvLeaseView;

  @UiThread
  public SecondFragment_ViewBinding(final SecondFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_parking, "field 'tvParking' and method 'onViewClick'");
    target.tvParking = Utils.castView(view, R.id.tv_parking, "field 'tvParking'", TextView.class);
    tvParkingView = view;
    // DebouncingOnClickListener drops a click that comes before the re-enable it posts to the main
    // thread after the previous click, so rapid repeats run onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lease, "field 'tvLease' and method 'onViewClick'");
    target.tvLease = Utils.castView(view, R.id.tv_lease, "field 'tvLease'", TextView.class);
    tvLeaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.rList = Utils.findRequiredViewAsType(source, R.id.r_list, "field 'rList'", LRecyclerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvParking = null;
    target.tvLease = null;
    target.rList = null;
    target.llTop = null;
    target.llDefault = null;

    // The listeners are removed through the kept references because the fragment's own fields were
    // already set to null above.
    tvParkingView.setOnClickListener(null);
    tvParkingView = null;
    tvLeaseView.setOnClickListener(null);
    tvLeaseView = null;
  }
}
