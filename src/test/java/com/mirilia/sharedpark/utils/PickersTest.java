/*
 * Drives the app's date and time picker popups under Robolectric: each test opens a picker on a
 * ShortRentActivity and moves its wheels, either with simulated taps or with setCurrentItem. It
 * then presses confirm and checks the "start-end" string the picker's listener delivered, or the
 * toast left when a choice is refused. Every listener appends to the shared got list, so an
 * entry's index is its confirm order and the list's size counts accepted confirms. Expected dates
 * are worked out from now, so results follow the real clock; one test moves the default time zone
 * to stand on a month's last day.
 */
package com.mirilia.sharedpark.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.my.ShortRentActivity;
import com.mirilia.sharedpark.utils.jm.DateSelecterUtil2;
import com.mirilia.sharedpark.view.wheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The date and time pickers, shown on a screen as the booking screens show them. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private ShortRentActivity host;
    private View root;
    private final List<String> got = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so each test reads its own now.
     */
    private final Calendar now = Calendar.getInstance();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume until visible, so its views
        // exist before a popup is shown.
        host = Robolectric.buildActivity(ShortRentActivity.class).setup().get();
        root = host.findViewById(R.id.header_title);
    }

    /** Taps a date wheel items rows below (above if negative) its centre and lets it settle. */
    public static void turn(View wheel, int items) {
        // Row height in pixels is 16sp converted for the display, times 2.2, rounded. At a scale
        // of 1 that is 16 × 2.2 = 35.2, rounded to 35, so items 2 taps 70 pixels below the centre.
        float h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.2f);
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + items * h;
        long t = SystemClock.uptimeMillis();
        // Down and up land at the same point 40 ms apart with no move between them, so the wheel
        // sees a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idleFor(1000);
    }

    private View pop() {
        // Runs queued main-looper tasks first, since the popup may be shown from a posted task; if
        // no popup was ever shown, p is null and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    private static WheelView wheel(View pop, int id) {
        return pop.findViewById(id);
    }

    private static String ymd(Calendar c) {
        // Calendar.MONTH counts from 0, hence the +1; there is no zero padding, so 5 January 2031
        // gives 2031/1/5, the form the listener strings are compared with.
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE);
    }

    private void confirm(View pop) {
        pop.findViewById(R.id.tv_confirm).performClick();
        // Idles after the click so the listener call or toast has happened before any assertion
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renewalPickerStartsAtTheRentEndAndKeepsTheChosenEnd() {
        // With a start of 15 January 2031 and untouched wheels, the end comes back one month on,
        // on the same day.
        DateSelecterUtil1 u = new DateSelecterUtil1(host, 2031, 1, 15);
        u.setTimeListener((s, e) -> got.add(s + "-" + e));
        u.showPop(root);
        confirm(pop());
        assertEquals("2031/1/15-2031/2/15", got.get(0));

        // 2031 is not a leap year, so a 31 January start can only end on 28 February (index 27)
        // until the end month moves.
        DateSelecterUtil1 u2 = new DateSelecterUtil1(host, 2031, 1, 31);
        u2.setTimeListener((s, e) -> got.add(s + "-" + e));
        u2.showPop(root);
        View pop = pop();
        assertEquals(27, wheel(pop, R.id.wl_end_day).getCurrentItem()); // Feb 28
        // One row below February is March, index 2, where day index 30 is the 31st.
        turn(wheel(pop, R.id.wl_end_month), 1);
        assertEquals(2, wheel(pop, R.id.wl_end_month).getCurrentItem());
        assertEquals(30, wheel(pop, R.id.wl_end_day).getCurrentItem()); // follows the start day
        confirm(pop);
        assertEquals("2031/1/31-2031/3/31", got.get(1));

        // Reopens the same picker and moves its end month one row up; the toast and the unchanged
        // count of 2 show the confirm is refused and the listener is not called.
        u2.showPop(root);
        pop = pop();
        turn(wheel(pop, R.id.wl_end_month), -1);
        confirm(pop);
        assertEquals("结束时间需大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(2, got.size());
    }

    @Test
    public void todayPickerTakesTheEndDayFromItsWheel() {
        DateSelecterUtil1 u = new DateSelecterUtil1(host);
        u.setTimeListener((s, e) -> got.add(s + "-" + e));
        u.showPop(root);
        View pop = pop();
        WheelView d = wheel(pop, R.id.wl_end_day);
        // Goes down from the first item and up otherwise, so the turn always lands on a different
        // day.
        turn(d, d.getCurrentItem() == 0 ? 1 : -1);
        confirm(pop);
        Calendar end = (Calendar) now.clone();
        // Day 1 is set before adding the month so the add cannot clamp, and December rolls into
        // January of the next year; the expected day is the wheel's index plus 1.
        end.set(Calendar.DATE, 1);
        end.add(Calendar.MONTH, 1);
        assertEquals(ymd(now) + "-" + end.get(Calendar.YEAR) + "/" + (end.get(Calendar.MONTH) + 1) + "/" + (d.getCurrentItem() + 1), got.get(0));
    }

    /** Today's day a number of months on, kept within that month (the 28th in February). */
    private String monthsOn(int k) {
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, k);
        int d = now.get(Calendar.DATE);
        // The day is today's day capped at the month's length: 31 March with k 1 gives April, and
        // min(31, 30) = 30. In February, any day after the 27th gives 28, leap year or not.
        c.set(Calendar.DATE, c.get(Calendar.MONTH) == 1 && d > 27 ? 28 : Math.min(d, c.getActualMaximum(Calendar.DATE)));
        return ymd(c);
    }

    @Test
    public void monthlyPickerEndsOnTheStartDayOfTheChosenMonth() {
        DateSelecterUtil u = new DateSelecterUtil(host);
        u.setTimeListener((s, e) -> got.add(s + "-" + e));
        // The same picker is reopened three times. With i 0 the wheels are untouched and the end
        // is one month on. With i 1 the end day is moved, yet the end is still one month on. With
        // i 2 the end month moves one row down, giving two months on.
        for (int i = 0; i < 3; i++) {
            u.showPop(root);
            View pop = pop();
            WheelView end = wheel(pop, R.id.wl_end_day);
            if (i == 1) turn(end, end.getCurrentItem() == 0 ? 1 : -1); // the end day follows the start day
            if (i == 2) turn(wheel(pop, R.id.wl_end_month), 1);
            confirm(pop);
            assertEquals(ymd(now) + "-" + monthsOn(i == 2 ? 2 : 1), got.get(i));
        }
    }

    @Test
    public void dailyPickerTakesUpTo30DaysFromToday() {
        DateSelecterUtil2 u = new DateSelecterUtil2(host);
        u.setTimeListener((s, e) -> got.add(s + "-" + e));
        Calendar end = (Calendar) now.clone();
        // The ends tried are today, 32 days on and tomorrow. setTime resets end each round so the
        // adds don't pile up, and after the loop end holds tomorrow, the only accepted choice.
        for (int add : new int[]{0, 32, 1}) {
            end.setTime(now.getTime());
            end.add(Calendar.DATE, add);
            u.showPop(root);
            View pop = pop();
            // The wheels are set directly: the year index counts from the current year, the month
            // index is zero-based and the day index is the date minus 1.
            wheel(pop, R.id.wl_end_year).setCurrentItem(end.get(Calendar.YEAR) - now.get(Calendar.YEAR));
            wheel(pop, R.id.wl_end_month).setCurrentItem(end.get(Calendar.MONTH));
            wheel(pop, R.id.wl_end_day).setCurrentItem(end.get(Calendar.DATE) - 1);
            confirm(pop);
            if (add == 0) assertEquals("必须大于当前时间", ShadowToast.getTextOfLatestToast());
            if (add == 32) assertEquals("日租只能为30天内", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, got.size());
        assertEquals(ymd(now) + "-" + ymd(end), got.get(0));
    }

    /**
     * Noon on the nearest last day of a month, as the phone's date. The pickers read the JVM's
     * clock, which can't be set, so the default zone is moved by at most 16 days instead.
     */
    private static Calendar lastDayOfAMonth() {
        Calendar c = Calendar.getInstance();
        long t = c.getTimeInMillis();
        // A lenient Calendar reads day 0 as the last day of the month before. So on the 1st to the
        // 15th this goes back to last month's end, otherwise forward to this month's. The hour
        // becomes 12 while minutes and seconds stay as read.
        c.set(Calendar.DATE, c.get(Calendar.DATE) <= 15 ? 0 : c.getActualMaximum(Calendar.DATE));
        c.set(Calendar.HOUR_OF_DAY, 12);
        // The new offset is the old one plus the gap to that noon, so the wall clock of the new
        // default zone shows that day. For example, from noon on the 10th after a 30-day month,
        // the target is 10 days back, and the offset drops by 864,000,000 ms. Sixteen days is
        // 1,382,400,000 ms, within the int offset's range.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getOffset(t) + (int) (c.getTimeInMillis() - t), "Test"));
        return Calendar.getInstance();
    }

    @Test
    public void onTheLastDayOfAMonthTheStartCanBeTomorrow() {
        TimeZone zone = TimeZone.getDefault();
        try {
            Calendar tomorrow = lastDayOfAMonth();
            tomorrow.add(Calendar.DATE, 1);
            DateSelecterUtil monthly = new DateSelecterUtil(host);
            // Both listeners here record only the start.
            monthly.setTimeListener((s, e) -> got.add(s));
            monthly.showPop(root);
            View pop = pop();
            turn(wheel(pop, R.id.wl_start_day), 1); // on from the last day to the 1st
            confirm(pop);
            DateSelecterUtil2 daily = new DateSelecterUtil2(host);
            daily.setTimeListener((s, e) -> got.add(s));
            daily.showPop(root);
            pop = pop();
            turn(wheel(pop, R.id.wl_start_day), 1);
            confirm(pop);
            // The monthly and the daily picker must each give tomorrow, the 1st of the next month,
            // as the start.
            assertEquals(Arrays.asList(ymd(tomorrow), ymd(tomorrow)), got);
        } finally {
            // Puts the real zone back so later tests read the true date.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void timePickerConfirmsOnItsButtonWhenStartIsNotAfterEnd() {
        XTimeUtil u = new XTimeUtil(host);
        u.setTimeListener((s, e) -> got.add(s + "-" + e));
        u.showPop(root);
        View pop = pop();
        android.text.format.Time t = new android.text.format.Time();
        t.setToNow();
        // Hour and minute are read after the popup opened; the untouched choice is expected to run
        // from now to one hour later, each as four digits (HHmm).
        int h = t.hour, m = t.minute;
        confirm(pop);
        assertEquals(String.format("%02d%02d-%02d%02d", h, m, h + 1, m), got.get(0));
        // A valid confirm closes the popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        u.showPop(root);
        pop = pop();
        // With item 23 on the start wheel and item 22 on the end wheel, confirm leaves the popup
        // showing and got still holds one entry.
        wheel(pop, R.id.wl_start_month).setCurrentItem(23);
        wheel(pop, R.id.wl_end_month).setCurrentItem(22);
        confirm(pop);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(1, got.size());
    }
}
