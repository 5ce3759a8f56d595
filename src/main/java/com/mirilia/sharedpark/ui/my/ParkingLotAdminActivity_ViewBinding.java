/*
 * Connects ParkingLotAdminActivity's view fields to the views in its layout and disconnects them
 * later. The constructor finds each view by id in the given root and assigns it to the matching
 * field on the activity. unbind sets every one of those fields back to null and drops the activity
 * reference, so calling unbind a second time throws IllegalStateException.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirilia.sharedpark.R;

public class ParkingLotAdminActivity_ViewBinding implements Unbinder {
  private ParkingLotAdminActivity target;

  @UiThread
  public ParkingLotAdminActivity_ViewBinding(ParkingLotAdminActivity target) {
    // With only the activity given, the activity window's decor view is the root searched for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingLotAdminActivity_ViewBinding(ParkingLotAdminActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or its view has another
    // type. The quoted field name appears in that error message.
    target.t_name = Utils.findRequiredViewAsType(source, R.id.t_name, "field 't_name'", TextView.class);
    target.t_bh = Utils.findRequiredViewAsType(source, R.id.t_bh, "field 't_bh'", TextView.class);
    target.t_des = Utils.findRequiredViewAsType(source, R.id.t_des, "field 't_des'", TextView.class);
    target.t_fb = Utils.findRequiredViewAsType(source, R.id.t_fb, "field 't_fb'", TextView.class);
    target.t_gfb = Utils.findRequiredViewAsType(source, R.id.t_gfb, "field 't_gfb'", TextView.class);
    target.t_suo = Utils.findRequiredViewAsType(source, R.id.t_suo, "field 't_suo'", TextView.class);
    target.t_zong = Utils.findRequiredViewAsType(source, R.id.t_zong, "field 't_zong'", TextView.class);
    target.x_zong = Utils.findRequiredViewAsType(source, R.id.x_zong, "field 'x_zong'", LinearLayout.class);
    target.t_chepai = Utils.findRequiredViewAsType(source, R.id.t_chepai, "field 't_chepai'", TextView.class);
    target.t_kssj = Utils.findRequiredViewAsType(source, R.id.t_kssj, "field 't_kssj'", TextView.class);
    target.t_ccsj = Utils.findRequiredViewAsType(source, R.id.t_ccsj, "field 't_ccsj'", TextView.class);
    target.i_suo = Utils.findRequiredViewAsType(source, R.id.i_suo, "field 'i_suo'", ImageView.class);
    target.l_zong = Utils.findRequiredViewAsType(source, R.id.l_zong, "field 'l_zong'", LinearLayout.class);
    target.r_lrecycleView = Utils.findRequiredViewAsType(source, R.id.r_lrecycleView, "field 'r_lrecycleView'", RecyclerView.class);
    target.rView = Utils.findRequiredViewAsType(source, R.id.rView, "field 'rView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingLotAdminActivity target = this.target;
    // target is set to null right after this check, which makes a second unbind fail here instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.t_name = null;
    target.t_bh = null;
    target.t_des = null;
    target.t_fb = null;
    target.t_gfb = null;
    target.t_suo = null;
    target.t_zong = null;
    target.x_zong = null;
    target.t_chepai = null;
    target.t_kssj = null;
    target.t_ccsj = null;
    target.i_suo = null;
    target.l_zong = null;
    target.r_lrecycleView = null;
    target.rView = null;
  }
}
