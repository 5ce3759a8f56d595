/*
 * Looks up USelectParkingActivity's banner, two lists and confirm button by resource ID and stores
 * them in the activity's fields, checking each one's type. unbind() nulls the same four fields and
 * drops the link to the activity. The one-argument constructor searches the window's decor view,
 * so the content view has to be set first.
 */
package com.mirilia.sharedpark.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.mirilia.sharedpark.R;

public class USelectParkingActivity_ViewBinding implements Unbinder {
    private USelectParkingActivity target;

    @UiThread
    public USelectParkingActivity_ViewBinding(USelectParkingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public USelectParkingActivity_ViewBinding(USelectParkingActivity target, View source) {
        this.target = target;

        target.mRotateBanner = Utils.findRequiredViewAsType(source, R.id.banner_main_rotate, "field 'mRotateBanner'", BGABanner.class);
        target.rList1 = Utils.findRequiredViewAsType(source, R.id.r_list_1, "field 'rList1'", RecyclerView.class);
        target.rList2 = Utils.findRequiredViewAsType(source, R.id.r_list_2, "field 'rList2'", RecyclerView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        USelectParkingActivity target = this.target;
        // Because the target reference is cleared first, a second unbind() throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRotateBanner = null;
        target.rList1 = null;
        target.rList2 = null;
        target.tvConfirm = null;
    }
}
