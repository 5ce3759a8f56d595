/*
 * Shows a bottom popup with four cyclic number wheels for picking a start and an end time of day,
 * and hands the pair to a listener as HHmm strings. showPop and showPops build the same popup and
 * differ only in which listener gets the result and whether an index is passed along.
 * initWheelView ties each wheel's change callback to one of the shared hour or minute string
 * fields and then seeds those fields from the clock. The confirm button joins the fields, and when
 * a listener is set it rejects a start later than the end before notifying and dismissing.
 */
package com.mirilia.sharedpark.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.view.wheelView.OnWheelChangedListener;
import com.mirilia.sharedpark.view.wheelView.OnWheelScrollListener;
import com.mirilia.sharedpark.view.wheelView.WheelView;
import com.mirilia.sharedpark.view.wheelView.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * Holds one popup at a time: each show call replaces popupWindow, and every button handler
 * dismisses whatever popupWindow refers to when it is clicked.
 */
public class XTimeUtil {
    private BaseActivity context;
    private PopupWindow popupWindow;
    /**
     * Only showPop's confirm handler reads timeListener, and only showPops reads timeListeners, so
     * each show method needs its own setter called first.
     */
    private TimeListener timeListener;
    private TimeListeners timeListeners;

    public XTimeUtil(BaseActivity context) {
        this.context = context;
    }

    private int curYear;
    private int curMonth;
    /**
     * Looked up again on every show; they are bound to the layout ids wl_start_month,
     * wl_start_day, wl_end_month and wl_end_day.
     */
    private WheelView wl_start_hour, wl_start_minute, wl_end_hour, wl_end_minute;
    /**
     * Cleared when a popup opens and rebuilt on confirm, so until the first confirm they are empty
     * strings.
     */
    private String startTime, endTime;

    /**
     * Current hour and minute parts of the start (startHour, startMinute) and end (endHour,
     * endMinute). Confirm joins them into HHmm strings.
     */
    String startHour = "", startMinute = "", endHour = "", endMinute = "";

    /**
     * Builds, wires and shows a fresh popup anchored at the bottom of relyTime's window; the
     * result goes to timeListener.
     */
    public void showPop(View relyTime) {
        startTime = "";
        endTime = "";
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_time_select, null);
        view.findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime =startHour + startMinute;
                endTime = endHour + endMinute;
                Log.e("打印开始时间 ", startTime + "看时间" + endTime);
                if (timeListener != null) {
                    startTime =startHour + startMinute;
                    endTime = endHour + endMinute;
                    Log.e("打印开始时间 ", startTime + "timeListener看不空的时候时间" + endTime);
                    // Each HHmm string parses to hour*100+minute, so numeric order matches time
                    // order: "1400" gives 1400 and "0930" gives 930, so 1400 > 930 returns early
                    // and the popup stays open. Equal times pass.
                    if (Integer.parseInt(startTime) > Integer.parseInt(endTime)) {
                        return;
                    }
                    Log.e("打印开始时间 ", startTime + "看结束时间" + endTime);
                    timeListener.onTime(startTime, endTime);
                }
                // Reached when no listener is set (the popup then closes without any check) or
                // after the listener has been called.
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Focusable popup; the transparent background together with outside touch lets a tap
        // outside close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // Must run before the popup is shown, because it also resets the four hour and minute
        // fields to the current time.
        initWheelView(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAtLocation(relyTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same popup as showPop, but confirm reports through timeListeners and passes back the
     * caller's index unchanged, so one listener can tell several callers apart.
     */
    public void showPops(View relyTime, final int index) {
        startTime = "";
        endTime = "";
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_time_select, null);
        view.findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime =startHour + startMinute;
                endTime = endHour + endMinute;
                Log.e("打印开始时间 ", startTime + "看时间" + endTime);
                if (timeListeners != null) {
                    startTime = startHour + startMinute;
                    endTime = endHour + endMinute;
                    Log.e("打印开始时间 ", startTime + "timeListener看不空的时候时间" + endTime);
                    // Same order check as in showPop: a start after the end returns before the
                    // callback and leaves the popup open.
                    if (Integer.parseInt(startTime) > Integer.parseInt(endTime)) {
                        return;
                    }
                    Log.e("打印开始时间 ", startTime + "看结束----时间" + endTime);
                    timeListeners.onTimes(startTime, endTime, index);
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        initWheelView(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAtLocation(relyTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets up the four wheels, then seeds the start from the clock and the end one hour later.
     */
    private void initWheelView(View view) {
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        wl_start_hour = view.findViewById(R.id.wl_start_month);
        wl_start_minute = view.findViewById(R.id.wl_start_day);
        // The range starts at 0, so a wheel position equals the hour it shows, and setCurrentItem
        // below can take the parsed hour directly.
        NumericWheelAdapter start_hour_adapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        start_hour_adapter.setLabel(" ");
        wl_start_hour.setViewAdapter(start_hour_adapter);
        start_hour_adapter.setTextColor(R.color.black);
        start_hour_adapter.setTextSize(20);
        // Cyclic, so scrolling past 23 wraps to 00.
        wl_start_hour.setCyclic(true);
        wl_start_hour.addScrollingListener(startScrollListener);
        wl_start_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Log.e("选中的开始小时数数", "选中的开始小时数数" + newValue);
                // Pads to two digits so the joined string is always four characters, e.g. 7
                // becomes "07".
                if (newValue < 10 && newValue >= 0) {
                    startHour = "0" + newValue;
                } else {
                    startHour = newValue + "";
                }

            }
        });


        NumericWheelAdapter start_minute_adapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        start_minute_adapter.setLabel(" ");
        wl_start_minute.setViewAdapter(start_minute_adapter);
        start_minute_adapter.setTextColor(R.color.black);
        start_minute_adapter.setTextSize(20);
        wl_start_minute.setCyclic(true);
        // The start minute wheel gets endScrollListener, which does nothing when scrolling ends.
        wl_start_minute.addScrollingListener(endScrollListener);
        wl_start_minute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Log.e("选中的分钟数", "选中的分钟数" + newValue);
                if (newValue < 10 && newValue >= 0) {
                    startMinute = "0" + newValue;
                } else {
                    startMinute = newValue + "";
                }

            }
        });
        wl_end_hour = view.findViewById(R.id.wl_end_month);
        wl_end_minute = view.findViewById(R.id.wl_end_day);
        NumericWheelAdapter end_hour_adapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        end_hour_adapter.setLabel(" ");
        wl_end_hour.setViewAdapter(end_hour_adapter);
        end_hour_adapter.setTextColor(R.color.black);
        end_hour_adapter.setTextSize(20);
        wl_end_hour.setCyclic(true);
        wl_end_hour.addScrollingListener(endScrollListener);
        wl_end_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curMonth = newValue + 1;
                Log.e("选中的结束小时数", "选中的结束小时数" + newValue);
                if (newValue < 10 && newValue >= 0) {
                    endHour = "0" + newValue;
                } else {
                    endHour = newValue + "";
                }
            }
        });
        NumericWheelAdapter end_minute_adapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        end_minute_adapter.setLabel(" ");
        wl_end_minute.setViewAdapter(end_minute_adapter);
        end_minute_adapter.setTextColor(R.color.black);
        end_minute_adapter.setTextSize(20);
        wl_end_minute.setCyclic(true);
        wl_end_minute.addScrollingListener(endScrollListener);
        wl_end_minute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Log.e("选中的结束分钟数", "选中的结束分钟数" + newValue);
                if (newValue < 10 && newValue >= 0) {
                    endMinute = "0" + newValue;
                } else {
                    endMinute = newValue + "";
                }


            }
        });

        // Time.setToNow reads the device's current local time.
        Time t = new Time();
        t.setToNow();// 取得系统时
        // Starting at 08:05 gives startHour "08", startMinute "05", endHour "9" (the hour plus
        // one, not padded) and endMinute "05".
        startHour = String.format("%02d", t.hour);
        startMinute = String.format("%02d", t.minute);
        endHour = "" + (Integer.parseInt(startHour)+1);
        endMinute = startMinute;
        // The fields are filled before the wheels are positioned, so confirm works even if no
        // wheel is touched.
        wl_start_hour.setCurrentItem(Integer.parseInt(startHour));
        wl_start_minute.setCurrentItem(Integer.parseInt(startMinute));
        wl_end_hour.setCurrentItem(Integer.parseInt(endHour));
        wl_end_minute.setCurrentItem(Integer.parseInt(endMinute));

    }

    /**
     * Logs when the start hour wheel stops; startTime here holds the last confirmed value, or the
     * empty string after a fresh show.
     */
    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            Log.e("开始滑动结束", "开始滑动结束。。。");


            MyLog.d("startTime : " + startTime);

        }
    };

    /**
     * Attached to the start minute, end hour and end minute wheels; both callbacks are empty.
     */
    OnWheelScrollListener endScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

        }

    };

    /**
     * Dims the whole activity window to half opacity through its layout params; makeWindowLight
     * sets it back to fully opaque.
     */
    private void makeWindowDark() {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
    }

    private void makeWindowLight() {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
    }

    /**
     * Called from showPop's confirm with two HHmm strings, and only when the start is not after
     * the end.
     */
    public interface TimeListener {
        public void onTime(String startTime, String endTime);
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * Called from showPops' confirm with the same two strings plus the index given to showPops.
     */
    public interface TimeListeners {
        public void onTimes(String startTime, String endTime, int index);
    }

    /**
     * Replaces any earlier listener; showPop never calls this one.
     */
    public void setTimeListeners(TimeListeners timeListeners) {
        this.timeListeners = timeListeners;

    }

}
