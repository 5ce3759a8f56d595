/*
 * ButterKnife binder for UserhelpActivity. It finds the RecyclerView with id recycle in the given
 * root, which defaults to the activity's decor view, and stores it in the activity's field. unbind
 * clears the field and the target, and a repeated call throws.
 */
package com.mirilia.sharedpark.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class UserhelpActivity_ViewBinding implements Unbinder {
    private UserhelpActivity target;

    @UiThread
    public UserhelpActivity_ViewBinding(UserhelpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserhelpActivity_ViewBinding(UserhelpActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserhelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
