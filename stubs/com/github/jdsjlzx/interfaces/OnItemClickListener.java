// Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry serves for this API: row click with the inner position.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
