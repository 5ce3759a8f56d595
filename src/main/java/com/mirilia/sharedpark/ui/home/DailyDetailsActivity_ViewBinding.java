/*
 * Binds the views of a DailyDetailsActivity to its fields through ButterKnife and clears them
 * again on unbind. The constructor looks up each id under one root view and stores the result in
 * the matching field. The unbind method then sets the same fields to null. Construction must come
 * first, and unbind may run only once. The target reference is the only state the two share.
 */
package com.mirilia.sharedpark.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.mirilia.sharedpark.R;

public class DailyDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses the null value to detect a second
     * call.
     */
    private DailyDetailsActivity target;

    /**
     * Binds against the window's decor view, so the activity must already have its content view
     * set; otherwise the required lookups below fail.
     */
    @UiThread
    public DailyDetailsActivity_ViewBinding(DailyDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: ButterKnife throws if the id is absent under source or the view is
     * not of the given class. The quoted field name only appears in that error message.
     */
    @UiThread
    public DailyDetailsActivity_ViewBinding(DailyDetailsActivity target, View source) {
        this.target = target;

        target.mRotateBanner = Utils.findRequiredViewAsType(source, R.id.banner_main_rotate, "field 'mRotateBanner'", BGABanner.class);
        target.cons = Utils.findRequiredViewAsType(source, R.id.cons, "field 'cons'", ConstraintLayout.class);
        target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
        target.tvTopTime = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tvTopTime'", TextView.class);
        // Uses the untyped lookup because this field is a plain View, so no class check applies.
        target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
        target.tvTimeTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_time_title2, "field 'tvTimeTitle2'", TextView.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
        target.tvStopTitle = Utils.findRequiredViewAsType(source, R.id.tv_stop_title, "field 'tvStopTitle'", TextView.class);
        target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
        target.tvStopDay = Utils.findRequiredViewAsType(source, R.id.tv_stop_day, "field 'tvStopDay'", TextView.class);
        target.tvPriceMonth = Utils.findRequiredViewAsType(source, R.id.tv_price_month, "field 'tvPriceMonth'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
        target.tvMonthly = Utils.findRequiredViewAsType(source, R.id.tv_monthly, "field 'tvMonthly'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyDetailsActivity target = this.target;
        // A second unbind ends up here, because the previous call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields marks this binding as spent even if a
        // later step throws.
        this.target = null;

        // Nulls the same 19 fields the constructor set, so the activity stops holding view
        // references; any field added to the constructor must also be cleared here.
        target.mRotateBanner = null;
        target.cons = null;
        target.tvTimeTitle = null;
        target.tvTopTime = null;
        target.vLine1 = null;
        target.tvTimeTitle2 = null;
        target.llTime = null;
        target.vLine2 = null;
        target.tvStopTitle = null;
        target.tvStopTime = null;
        target.tvStopDay = null;
        target.tvPriceMonth = null;
        target.tvTotalPrice = null;
        target.tvStartTime = null;
        target.tvStartDate = null;
        target.tvMonthly = null;
        target.tvEndTime = null;
        target.tvEndDate = null;
        target.tvConfirm = null;
    }
}
