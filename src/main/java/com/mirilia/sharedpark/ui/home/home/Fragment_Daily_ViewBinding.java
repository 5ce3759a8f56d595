/*
 * Binds Fragment_Daily's widgets from an inflated view and sends their clicks to the fragment's
 * onViewClick. The constructor finds each view by id through Butterknife's Utils, which throws if
 * a required id is absent or castView gets the wrong type. It stores 13 views into the fragment's
 * fields and sets a click listener on 11 views. Each view that gets a listener is also kept in a
 * private field, so unbind can remove it later. unbind clears the fragment's fields and then those
 * listeners, and may run only once per binding.
 */
package com.mirilia.sharedpark.ui.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirilia.sharedpark.R;

public class Fragment_Daily_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind nulls it, and a null here marks a binding that was already
   * cleared.
   */
  private Fragment_Daily target;

  /**
   * Kept only so unbind can remove the click listeners. The fragment's own fields are cleared
   * separately.
   */
  private View tvShortView;
  private View tvMonthlyView;
  private View tvTitleView;
  private View tvParkingLotView;
  private View mLookCarView;
  private View t_qbView;
  private View t_cyqView;
  private View t_hdqView;
  private View ivOpenLockView;
  private View ivNavigationView;
  private View ivLocationView;

  /**
   * Must run on the UI thread after the fragment's layout is inflated into source, since every
   * lookup goes through source.
   */
  @UiThread
  public Fragment_Daily_ViewBinding(final Fragment_Daily target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception thrown when tv_short is missing.
    view = Utils.findRequiredView(source, R.id.tv_short, "field 'tvShort' and method 'onViewClick'");
    target.tvShort = Utils.castView(view, R.id.tv_short, "field 'tvShort'", TextView.class);
    tvShortView = view;
    // Butterknife's debouncing listener drops a click that arrives before the main thread
    // re-enables clicks after the previous one. The flag is shared by all such listeners, so two
    // taps on different views in the same frame call onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monthly, "field 'tvMonthly' and method 'onViewClick'");
    target.tvMonthly = Utils.castView(view, R.id.tv_monthly, "field 'tvMonthly'", TextView.class);
    tvMonthlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views bound with findRequiredViewAsType, such as clTop, get no click listener and have no
    // matching private field.
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parking_lot, "field 'tvParkingLot' and method 'onViewClick'");
    target.tvParkingLot = Utils.castView(view, R.id.tv_parking_lot, "field 'tvParkingLot'", TextView.class);
    tvParkingLotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_car, "field 'mLookCar' and method 'onViewClick'");
    target.mLookCar = Utils.castView(view, R.id.look_car, "field 'mLookCar'", Button.class);
    mLookCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_rb_all, "field 't_qb' and method 'onViewClick'");
    target.t_qb = Utils.castView(view, R.id.daily_rb_all, "field 't_qb'", RadioButton.class);
    t_qbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_rb_cy, "field 't_cyq' and method 'onViewClick'");
    target.t_cyq = Utils.castView(view, R.id.daily_rb_cy, "field 't_cyq'", RadioButton.class);
    t_cyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_rb_hd, "field 't_hdq' and method 'onViewClick'");
    target.t_hdq = Utils.castView(view, R.id.daily_rb_hd, "field 't_hdq'", RadioButton.class);
    t_hdqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // t_sjs sits in the same radio group as t_qb, t_cyq and t_hdq, but it gets no click listener,
    // so only the other three report clicks to onViewClick.
    target.t_sjs = Utils.findRequiredViewAsType(source, R.id.daily_rb_sjs, "field 't_sjs'", RadioButton.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.daily_rg, "field 'mRg'", RadioGroup.class);
    target.rList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rList'", LRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_open_lock, "field 'ivOpenLock' and method 'onViewClick'");
    target.ivOpenLock = Utils.castView(view, R.id.iv_open_lock, "field 'ivOpenLock'", ImageView.class);
    ivOpenLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // iv_navigation and iv_location only forward clicks; the fragment has no field for them, so
    // unbind clears nothing for them on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_navigation, "method 'onViewClick'");
    ivNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClick'");
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Daily target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the field clearing, so even if a later step
    // throws, the binding counts as cleared.
    this.target = null;

    // Nulling these lets the fragment release its old views, for example after its view is
    // destroyed.
    target.tvShort = null;
    target.tvMonthly = null;
    target.clTop = null;
    target.tvTitle = null;
    target.tvParkingLot = null;
    target.mLookCar = null;
    target.t_qb = null;
    target.t_cyq = null;
    target.t_hdq = null;
    target.t_sjs = null;
    target.mRg = null;
    target.rList = null;
    target.ivOpenLock = null;

    // Removing each listener drops the anonymous class that holds target, so a view outliving the
    // fragment does not keep it reachable.
    tvShortView.setOnClickListener(null);
    tvShortView = null;
    tvMonthlyView.setOnClickListener(null);
    tvMonthlyView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvParkingLotView.setOnClickListener(null);
    tvParkingLotView = null;
    mLookCarView.setOnClickListener(null);
    mLookCarView = null;
    t_qbView.setOnClickListener(null);
    t_qbView = null;
    t_cyqView.setOnClickListener(null);
    t_cyqView = null;
    t_hdqView.setOnClickListener(null);
    t_hdqView = null;
    ivOpenLockView.setOnClickListener(null);
    ivOpenLockView = null;
    ivNavigationView.setOnClickListener(null);
    ivNavigationView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
  }
}
