/*
 * After inflation, each NavView child gets a click handler that goes to select(). select() is the
 * only place here where checked state changes and the only place the listener is called. Children
 * that are not NavViews are skipped everywhere.
 */
package com.mirilia.sharedpark.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds NavView children, one of them checked (the first at start). A click or check() checks a
 * child and always reports it, also when it was already checked.
 */
public class NavGroup extends LinearLayout {
    private OnCheckedChangeListener listener;

    public NavGroup(Context context) {
        this(context, null);
    }

    public NavGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        NavView first = null;
        boolean any = false;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (!(v instanceof NavView)) continue;
            if (first == null) first = (NavView) v;
            // Children checked in XML keep that state, even if several are. Only when none is
            // checked does the first NavView get checked, and that direct setChecked does not
            // reach the listener.
            any |= ((NavView) v).isChecked();
            // This replaces any click listener the child had; setting another one later on the
            // child bypasses the group.
            v.setOnClickListener(c -> select((NavView) c));
        }
        if (!any && first != null) first.setChecked(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * findViewById searches the whole subtree; an unknown id or a view that is not a NavView does
     * nothing.
     */
    public void check(@IdRes int id) {
        View v = findViewById(id);
        if (v instanceof NavView) select((NavView) v);
    }

    /**
     * position counts every child, including ones that are not NavViews; an out-of-range index
     * gives null and does nothing.
     */
    public void setCheckedChildByPosition(int position) {
        View v = getChildAt(position);
        if (v instanceof NavView) select((NavView) v);
    }

    private void select(NavView view) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof NavView) ((NavView) v).setChecked(v == view);
        }
        // Called after the states are updated, so the listener sees the new selection.
        if (listener != null) listener.onCheckedChanged(this, view, view.getId());
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NavGroup group, NavView checkedView, @IdRes int checkedId);
    }
}
