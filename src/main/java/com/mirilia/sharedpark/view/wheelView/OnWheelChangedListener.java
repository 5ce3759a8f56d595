package com.mirilia.sharedpark.view.wheelView;

/** Told whenever the wheel's current item changes: by scrolling, taps or setCurrentItem. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
