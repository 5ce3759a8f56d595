/*
 * Butter Knife binding for the parking-order list. The constructor finds the ListView and the
 * LRecyclerView by id in the source view and stores them in the activity's fields. unbind nulls
 * both and throws if the binding was already cleared.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirilia.sharedpark.R;

public class MyParkingActivity_ViewBinding implements Unbinder {
    private MyParkingActivity target;

    @UiThread
    public MyParkingActivity_ViewBinding(MyParkingActivity target) {
        // With no source view given, the search covers the activity's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyParkingActivity_ViewBinding(MyParkingActivity target, View source) {
        this.target = target;

        // Both views are required: if either id is missing from the layout or has a different
        // type, binding throws with the quoted field name.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.rList = Utils.findRequiredViewAsType(source, R.id.r_list, "field 'rList'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyParkingActivity target = this.target;
        // A second unbind call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.rList = null;
    }
}
