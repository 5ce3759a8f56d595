/*
 * Connects the views of a ParkingActivity to its fields with ButterKnife and releases them again
 * in unbind. The constructor resolves 24 ids under one root view and assigns each result to a
 * field. The unbind method clears the same 24 fields. The held target reference tells unbind
 * whether the binding is still live. Binding must happen before unbind, and unbind works only
 * once. Unlike the sibling detail bindings, this one has no cons field, and it adds the parking,
 * number, mark, rule and main-layout views.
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

public class ParkingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private ParkingActivity target;

    /**
     * Uses the decor view as the search root, which requires the layout to have been inflated into
     * the window first.
     */
    @UiThread
    public ParkingActivity_ViewBinding(ParkingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so a missing id or a view of the wrong class makes ButterKnife
     * throw here, naming the field from the quoted string.
     */
    @UiThread
    public ParkingActivity_ViewBinding(ParkingActivity target, View source) {
        this.target = target;

        target.mRotateBanner = Utils.findRequiredViewAsType(source, R.id.banner_main_rotate, "field 'mRotateBanner'", BGABanner.class);
        target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
        target.tvTopTime = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tvTopTime'", TextView.class);
        // The untyped lookup suits vLine1 and vLine2, whose fields are declared as plain View.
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
        // These four fields use underscore names that match their ids directly, unlike the
        // camel-case fields above.
        target.tv_parking = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tv_parking'", TextView.class);
        target.tv_znumber = Utils.findRequiredViewAsType(source, R.id.tv_znumber, "field 'tv_znumber'", TextView.class);
        target.tv_snumber = Utils.findRequiredViewAsType(source, R.id.tv_snumber, "field 'tv_snumber'", TextView.class);
        target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
        // The field name does not match the id: timeoutRuleView is bound to R.id.tv_nr. Renaming either side
        // must keep this pairing.
        target.timeoutRuleView = Utils.findRequiredViewAsType(source, R.id.tv_nr, "field 'timeoutRuleView'", TextView.class);
        // The last field is bound; the constructor sets no other state.
        target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkingActivity target = this.target;
        // Throws on a second call, since the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means the binding counts as cleared even if a later
        // assignment fails.
        this.target = null;

        // Releases each view reference the constructor assigned; this list and the constructor's
        // list must stay the same set of fields.
        target.mRotateBanner = null;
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
        target.tv_parking = null;
        target.tv_znumber = null;
        target.tv_snumber = null;
        target.tv_mark = null;
        // The field bound to tv_nr is cleared by its field name, like the others.
        target.timeoutRuleView = null;
        target.clMain = null;
    }
}
