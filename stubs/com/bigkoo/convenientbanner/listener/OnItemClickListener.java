// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry serves for this API: page click.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
