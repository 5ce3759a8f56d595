/*
 * Looks up the list view and recycler view of a ParkingListActivity by id and stores them in its
 * fields. unbind clears both fields and may be called once after construction.
 */
package com.mirilia.sharedpark.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirilia.sharedpark.R;

public class ParkingListActivity_ViewBinding implements Unbinder {
    private ParkingListActivity target;

    @UiThread
    public ParkingListActivity_ViewBinding(ParkingListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Both lookups are required; an id missing under source, or a view of another class, makes
     * ButterKnife throw.
     */
    @UiThread
    public ParkingListActivity_ViewBinding(ParkingListActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.rList = Utils.findRequiredViewAsType(source, R.id.r_list, "field 'rList'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkingListActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both view references are released, so the activity no longer holds these views.
        target.listView = null;
        target.rList = null;
    }
}
