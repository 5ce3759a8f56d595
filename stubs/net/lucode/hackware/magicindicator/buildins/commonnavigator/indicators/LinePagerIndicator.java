// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves for this API:
// a line under the selected title (its full width, or a 20dp line centred in MODE_EXACTLY).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private float yOffset;
    private View target;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Only the first colour is used, unlike the library, which picks among the given colours by
     * page position.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(View title) {
        target = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target == null) return;
        // The 20dp line width and the 3dp line height are fixed here, while the library takes them
        // from setLineWidth and setLineHeight.
        float left = target.getLeft(), right = target.getRight(), w = UIUtil.dip2px(getContext(), 20);
        if (mode == MODE_EXACTLY) {
            left = (left + right - w) / 2;
            right = left + w;
        }
        float bottom = getHeight() - yOffset;
        canvas.drawRect(left, bottom - UIUtil.dip2px(getContext(), 3), right, bottom, paint);
    }
}
