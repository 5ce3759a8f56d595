/*
 * Draws a vertical number picker by hand, driven by a GestureDetector and a Scroller. currentItem
 * is the centred index, and offset is how far all items have drifted from their resting rows.
 * moveBy() adds pixels to offset; each time offset passes half a row it moves currentItem by whole
 * rows and takes those rows back out of offset. Drags call moveBy directly. Flings and taps start
 * the Scroller, and the animation runnable feeds its deltas to moveBy every 16 ms, then snaps any
 * leftover offset to zero and reports the end.
 */
package com.mirilia.sharedpark.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.mirilia.sharedpark.view.wheelView.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the current item in the middle with its neighbours above and below.
 * It moves by drag, fling or a tap on a neighbour and settles on an item; a cyclic wheel wraps
 * around. Every change of the current item, also by setCurrentItem, goes to the changing listeners.
 */
public class WheelView extends View {
    /**
     * The wheel measures for VISIBLE rows.
     */
    private static final int VISIBLE = 5;
    /**
     * Duplicate adds are ignored, and notifying iterates a copy, so a listener may add listeners
     * while being called.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector detector;
    private NumericWheelAdapter adapter;
    private int currentItem;
    /**
     * scrolling is true from the first drag, fling or tap scroll until the wheel settles, so start
     * and finish are each reported once per run.
     */
    private boolean cyclic, scrolling;
    /** Pixels the items are moved down from their resting place. */
    private float offset;
    /**
     * The last Scroller y already given to moveBy. It is reset to 0 before each fling or
     * startScroll because both begin at y 0.
     */
    private int lastY;

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // Only the change since the last frame is applied, because moveBy adds to offset.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                moveBy(y - lastY);
                lastY = y;
                postDelayed(this, 16);
            } else if (Math.round(offset) != 0) {
                lastY = 0;
                scroller.startScroll(0, 0, 0, -Math.round(offset), 150);
                postDelayed(this, 16);
            } else {
                // A remainder under half a pixel is dropped so the items rest exactly on their
                // rows.
                offset = 0;
                invalidate();
                // Finish is reported only if start was, so a plain tap on the centre row reports
                // nothing.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(WheelView.this);
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap at once, leaving offset where it is
                // until the finger moves or lifts.
                scroller.forceFinished(true);
                removeCallbacks(animation);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                started();
                // dy is the previous position minus the current one, so -dy moves the items with
                // the finger.
                moveBy(-dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                started();
                lastY = 0;
                // The bounds are practically unlimited; the real end limits are applied in moveBy.
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -1000000, 1000000);
                postDelayed(animation, 16);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts the rows between the tap and the centre: with 88 px rows, a tap 180 px
                // below the centre gives round(2.05) = 2.
                int n = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
                if (n != 0) {
                    started();
                    lastY = 0;
                    // Scrolls up by n rows and cancels the current offset, so the tapped item ends
                    // up centred; a tap on the centre row starts nothing.
                    scroller.startScroll(0, 0, 0, -n * itemHeight() - Math.round(offset), 300);
                    postDelayed(animation, 16);
                }
                return true;
            }
        });
        // With long press off, a finger held still and then moved keeps producing scroll events.
        detector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        int count = count();
        // The old index is clamped into the new range, becoming 0 for an empty adapter; this
        // bypasses setItem, so no listener is told.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        offset = 0;
        // A new layout is needed because width and height depend on the adapter's text and size.
        requestLayout();
        invalidate();
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored on others. */
    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            // With 12 items, -1 becomes 11 and 12 becomes 0.
            index = wrap(index);
        }
        // The jump is immediate with no animation, and any drift is dropped.
        offset = 0;
        setItem(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Only redraws; whether drawing actually wraps also depends on loops().
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (!changingListeners.contains(listener)) changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (!scrollingListeners.contains(listener)) scrollingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int wrap(int i) {
        int c = count();
        // The double modulo keeps negatives in range: with c 12, -1 % 12 is -1, plus 12 is 11, and
        // % 12 is 11. Callers use it only with a non-empty adapter.
        return ((i % c) + c) % c;
    }

    /** Wraps visibly only when there are enough items to fill the wheel without repeats. */
    private boolean loops() {
        // With VISIBLE at 5, a cyclic wheel needs at least 7 items to loop; with fewer, cyclic
        // only affects how setCurrentItem treats out-of-range indexes.
        return cyclic && count() > VISIBLE + 1;
    }

    private float textSize() {
        // The adapter size is in sp and is converted to pixels; 16 sp is used when there is no
        // adapter.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter == null ? 16 : adapter.getTextSize(), getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        // A row is 2.2 times the text size: 16 sp at density 2.5 is 40 px of text in 88 px rows.
        // The minimum of 1 keeps divisions by it safe.
        return Math.max(1, Math.round(textSize() * 2.2f));
    }

    private void setItem(int index) {
        // Moves within the same row notify nobody.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, old, index);
    }

    private void started() {
        if (scrolling) return;
        scrolling = true;
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
    }

    private void moveBy(float dy) {
        int count = count();
        if (count == 0) return;
        int h = itemHeight();
        offset += dy;
        // Rounding changes the item once the drift passes half a row: with h 88, offset 50 gives
        // shift 1, the item above becomes current, and offset becomes -38.
        int shift = Math.round(offset / h);
        int item = currentItem - shift;
        if (!loops()) {
            // A bounded wheel clamps at its ends and recomputes shift, so only the rows actually
            // moved are taken from offset.
            item = Math.max(0, Math.min(count - 1, item));
            shift = currentItem - item;
        }
        offset -= shift * h;
        // At the first item the wheel can't be pulled further down, and at the last it can't be
        // pushed further up, so offset is reset to zero instead of overscrolling.
        if (!loops() && (item == 0 && offset > 0 || item == count - 1 && offset < 0)) offset = 0;
        // On a looping wheel the item may run past either end and is wrapped here.
        setItem(loops() ? wrap(item) : item);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false lets touches on a disabled or empty wheel pass through.
        if (!isEnabled() || count() == 0) return false;
        // Keeps a scrolling parent from taking over the vertical drag for the rest of the gesture.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        detector.onTouchEvent(e);
        int a = e.getActionMasked();
        // When the finger lifts with no fling or tap scroll running, the runnable is run directly
        // to snap a part-way drag onto a row and report the end.
        if ((a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) animation.run();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize());
        // The width comes from the last item's text plus one extra digit, or from "0000" when
        // there are no items.
        String widest = count() == 0 ? "0000" : adapter.getItemText(count() - 1) + "0";
        int w = Math.round(paint.measureText(widest)) + getPaddingLeft() + getPaddingRight();
        // Asks for five rows plus padding; resolveSize lets an exact or at-most size from the
        // parent take precedence.
        int h = itemHeight() * VISIBLE + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        int h = itemHeight();
        float cy = getHeight() / 2f;
        paint.setTextSize(textSize());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline shift that centres the glyphs vertically between ascent and descent around
        // y.
        float base = -(fm.ascent + fm.descent) / 2;
        // Enough rows on each side to fill the height, plus one for the row sliding in: 440 px of
        // 88 px rows gives 440/88/2+1 = 3, so rows -3..3 are drawn.
        int half = getHeight() / h / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int item = currentItem + i;
            // A bounded wheel leaves rows past its ends blank; a looping one draws the wrapped
            // item there.
            if (loops()) item = wrap(item);
            else if (item < 0 || item >= count) continue;
            float y = cy + i * h + offset;
            float far = Math.min(1f, Math.abs(y - cy) / Math.max(1f, cy));
            // setColor also resets alpha from the colour, so alpha is set after it for each row.
            paint.setColor(adapter.getTextColor());
            // Alpha fades with distance, from 255 at the centre down to 64 at the edge and beyond.
            paint.setAlpha(Math.round(255 * (1f - 0.75f * far)));
            canvas.drawText(adapter.getItemText(item), getWidth() / 2f, y + base, paint);
        }
        paint.setColor(0xFFDDDDDD);
        // Two lines one row apart frame the centre row.
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, paint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted frames so the runnable stops running once the view is detached.
        removeCallbacks(animation);
        super.onDetachedFromWindow();
    }
}
