/*
 * Binds fourteen views, including an AMap MapView and a ConstraintLayout, to fields of an SSS by
 * resource id. The constructor fills each field with findRequiredViewAsType, and unbind clears all
 * of them. No click listeners are attached, so there is nothing else to undo.
 */
package com.mirilia.sharedpark.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mirilia.sharedpark.R;

public class SSS_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind. A null value afterwards marks the binding as released.
     */
    private SSS target;

    @UiThread
    public SSS_ViewBinding(SSS target) {
        // Uses the target window's decor view as the search root, so the layout must be set on the
        // target first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SSS_ViewBinding(SSS target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the stated
        // class, so a layout lacking any of these ids fails at bind time rather than later.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
        target.tvStartTitle = Utils.findRequiredViewAsType(source, R.id.tv_start_title, "field 'tvStartTitle'", TextView.class);
        target.tvEndTitle = Utils.findRequiredViewAsType(source, R.id.tv_end_title, "field 'tvEndTitle'", TextView.class);
        target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
        target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
        target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
        target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SSS target = this.target;
        // Calling unbind twice throws here, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields only drops the references to the views, the MapView included. No
        // MapView lifecycle method is called here.
        target.mMapView = null;
        target.ivLocation = null;
        target.tvStartTime = null;
        target.tvStartDate = null;
        target.tvHour = null;
        target.tvEndTime = null;
        target.tvEndDate = null;
        target.tvScreen = null;
        target.tvStartTitle = null;
        target.tvEndTitle = null;
        target.tvCarNumber = null;
        target.llStartTime = null;
        target.llEndTime = null;
        target.clMain = null;
    }
}
