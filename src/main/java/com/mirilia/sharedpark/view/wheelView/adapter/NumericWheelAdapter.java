/*
 * Maps wheel indexes 0..max-min to the numbers min..max, and holds the text colour and size the
 * wheel draws with. The adapter keeps no reference to a wheel, so changing it does not redraw or
 * relayout anything.
 */
package com.mirilia.sharedpark.view.wheelView.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/** The numbers min..max as wheel items, each formatted (e.g. "%02d") and followed by the label. */
public class NumericWheelAdapter {
    private final Context context;
    private final int min, max;
    private final String format;
    private String label = "";
    private int textColor = 0xFF333333;
    private int textSize = 16;

    public NumericWheelAdapter(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        this.context = context;
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public int getItemsCount() {
        // Both ends are included: min 0 and max 23 give 24 items.
        return max - min + 1;
    }

    public String getItemText(int index) {
        int value = min + index;
        // Uses the default locale for formatting: format "%02d", min 0, index 5 and label "h" give
        // "05h".
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }

    public void setLabel(String label) {
        // null is stored as "", so "null" is never appended to the text.
        this.label = label == null ? "" : label;
    }

    /** @param colorRes a colour resource id, e.g. R.color.black */
    public void setTextColor(int colorRes) {
        // The resource is resolved at once into an ARGB value, which is what getTextColor returns.
        textColor = ContextCompat.getColor(context, colorRes);
    }

    public int getTextColor() {
        return textColor;
    }

    /** @param size in sp */
    public void setTextSize(int size) {
        // The wheel reads this for its row height, touch maths and text size.
        textSize = size;
    }

    public int getTextSize() {
        return textSize;
    }
}
