/*
 * Callback that reports the position of a clicked list item.
 */
package com.mirilia.sharedpark.adapter;

public interface OnItemClickListeners {
    void onClicks(int position);
}
