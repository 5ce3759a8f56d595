package com.mirilia.sharedpark.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;

/**
 * One footer item: icon (android:drawableTop) over text. Its tag holds the page index. The checked
 * state reaches the drawable/colour selectors as state_checked and state_selected; plain colours
 * are dimmed when unchecked.
 */
public class NavView extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private boolean checked;

    public NavView(Context context) {
        this(context, null);
    }

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        refresh();
    }

    @Override
    public void setChecked(boolean b) {
        if (checked == b) return;
        checked = b;
        refresh();
    }

    private void refresh() {
        setSelected(checked);
        if (!getTextColors().isStateful()) setAlpha(checked ? 1f : 0.5f);
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED);
        return state;
    }
}
