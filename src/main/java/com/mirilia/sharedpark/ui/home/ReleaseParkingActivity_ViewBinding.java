/*
 * Wires a ReleaseParkingActivity's views to its fields and click handling. The two-argument
 * constructor finds each required view by id in source and casts it into the target's field. For
 * tv_monthly, tv_short, ll_price, ll_time and ll_date, it also keeps the view and attaches a
 * debouncing listener that calls onViewClick. unbind undoes this by clearing the fields and
 * detaching and dropping those five listeners, and it may run only once per binding.
 */
package com.mirilia.sharedpark.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class ReleaseParkingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks the binding as already
     * released.
     */
    private ReleaseParkingActivity target;

    /**
     * Views that received click listeners, kept so unbind can remove those listeners.
     */
    private View tvMonthlyView;
    private View tvShortView;
    private View llPriceView;
    private View llTimeView;
    private View llDateView;

    @UiThread
    public ReleaseParkingActivity_ViewBinding(ReleaseParkingActivity target) {
        // The one-argument form searches the activity's whole decor view, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseParkingActivity_ViewBinding(final ReleaseParkingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source. The description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_monthly, "field 'tv_monthly' and method 'onViewClick'");
        target.tv_monthly = Utils.castView(view, R.id.tv_monthly, "field 'tv_monthly'", TextView.class);
        tvMonthlyView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks and hands the rest to doClick,
        // which forwards the view to onViewClick, where its id picks the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // These views are bound as fields only, with no listener attached.
        target.t_data = Utils.findRequiredViewAsType(source, R.id.t_data, "field 't_data'", TextView.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        target.t_cw = Utils.findRequiredViewAsType(source, R.id.t_cw, "field 't_cw'", TextView.class);
        target.t_name = Utils.findRequiredViewAsType(source, R.id.t_name, "field 't_name'", TextView.class);
        target.t_xzzt = Utils.findRequiredViewAsType(source, R.id.t_xzzt, "field 't_xzzt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_short, "field 'tv_short' and method 'onViewClick'");
        target.tv_short = Utils.castView(view, R.id.tv_short, "field 'tv_short'", TextView.class);
        tvShortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'onViewClick'");
        target.ll_price = Utils.castView(view, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        llPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onViewClick'");
        target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        llTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_date, "field 'll_date' and method 'onViewClick'");
        target.ll_date = Utils.castView(view, R.id.ll_date, "field 'll_date'", LinearLayout.class);
        llDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.l_tcc = Utils.findRequiredViewAsType(source, R.id.l_tcc, "field 'l_tcc'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseParkingActivity target = this.target;
        // A second call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_monthly = null;
        target.t_data = null;
        target.tv_confirm = null;
        target.t_cw = null;
        target.t_name = null;
        target.t_xzzt = null;
        target.tv_short = null;
        target.ll_price = null;
        target.ll_time = null;
        target.ll_date = null;
        target.l_tcc = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // reach the activity through onViewClick.
        tvMonthlyView.setOnClickListener(null);
        tvMonthlyView = null;
        tvShortView.setOnClickListener(null);
        tvShortView = null;
        llPriceView.setOnClickListener(null);
        llPriceView = null;
        llTimeView.setOnClickListener(null);
        llTimeView = null;
        llDateView.setOnClickListener(null);
        llDateView = null;
    }
}
