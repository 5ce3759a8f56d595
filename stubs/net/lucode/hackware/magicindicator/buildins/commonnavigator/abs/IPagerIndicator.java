// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves for this API:
// the indicator view, told which title view is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(View title);
}
