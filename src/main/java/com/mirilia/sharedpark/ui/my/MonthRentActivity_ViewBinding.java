/*
 * Butter Knife binding for the monthly-rent screen. The constructor finds each view by id in the
 * source view and assigns it to the matching activity field: the main layout, the start and end
 * time and date labels, the rent, count and money labels, the banner, and the timeout-rule label.
 * unbind nulls every one of those fields and can run only once per binding.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.mirilia.sharedpark.R;

public class MonthRentActivity_ViewBinding implements Unbinder {
    private MonthRentActivity target;

    @UiThread
    public MonthRentActivity_ViewBinding(MonthRentActivity target) {
        // Without an explicit source view, the activity's decor view is searched, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonthRentActivity_ViewBinding(MonthRentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // missing from the layout or the view is not the expected type. A layout change that drops
        // any of these ids therefore fails at bind time, not later at use.
        target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", RelativeLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
        target.tv_can_rent_time = Utils.findRequiredViewAsType(source, R.id.tv_can_rent_time, "field 'tv_can_rent_time'", TextView.class);
        target.tv_my_rent_time = Utils.findRequiredViewAsType(source, R.id.tv_my_rent_time, "field 'tv_my_rent_time'", TextView.class);
        target.tv_parking_time = Utils.findRequiredViewAsType(source, R.id.tv_parking_time, "field 'tv_parking_time'", TextView.class);
        target.tv_single_month_money = Utils.findRequiredViewAsType(source, R.id.tv_single_month_money, "field 'tv_single_month_money'", TextView.class);
        target.tv_month_count = Utils.findRequiredViewAsType(source, R.id.tv_month_count, "field 'tv_month_count'", TextView.class);
        target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
        target.tv_parking = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tv_parking'", TextView.class);
        // The banner is cast to the library's ConvenientBanner type, so the layout must declare
        // that class for R.id.convenientBanner.
        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
        target.tv_znumber = Utils.findRequiredViewAsType(source, R.id.tv_znumber, "field 'tv_znumber'", TextView.class);
        target.tv_snumber = Utils.findRequiredViewAsType(source, R.id.tv_snumber, "field 'tv_snumber'", TextView.class);
        // This field is bound to R.id.tv_nr, not to an id matching its name. Renaming the field or
        // the layout id means editing this line by hand.
        target.tvTimeoutRule = Utils.findRequiredViewAsType(source, R.id.tv_nr, "field 'tvTimeoutRule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthRentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw "Bindings already cleared." instead
        // of silently passing.
        this.target = null;

        // Each field assigned in the constructor is nulled here, so the activity keeps no view
        // references after unbinding. A field added above needs a matching line here.
        target.clMain = null;
        target.tvStartTime = null;
        target.tvStartDate = null;
        target.tvEndTime = null;
        target.tvEndDate = null;
        target.tv_can_rent_time = null;
        target.tv_my_rent_time = null;
        target.tv_parking_time = null;
        target.tv_single_month_money = null;
        target.tv_month_count = null;
        target.tv_total_money = null;
        target.tv_parking = null;
        target.convenientBanner = null;
        target.tv_znumber = null;
        target.tv_snumber = null;
        target.tvTimeoutRule = null;
    }
}
