// Stand-in for PickerView (com.bigkoo.pickerview), which no registry serves for this API: a dialog with a date
// picker (and a time picker when hours/minutes are asked for) within the range; confirming hands the date over.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;

    private TimePickerView(Builder builder) {
        b = builder;
    }

    public void show() {
        Context c = b.context;
        Calendar cal = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        DatePicker dp = new DatePicker(c);
        if (b.start != null) dp.setMinDate(b.start.getTimeInMillis());
        if (b.end != null) dp.setMaxDate(b.end.getTimeInMillis());
        dp.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = new TimePicker(c);
        tp.setIs24HourView(true);
        tp.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        tp.setCurrentMinute(cal.get(Calendar.MINUTE));
        // Only type[3] and type[4] (hours, minutes) add the time picker. type[5] is ignored, so no
        // seconds can be chosen and the seconds of the starting date stay in the result, while the
        // library shows a seconds wheel.
        boolean time = b.type[3] || b.type[4];
        // If any of year, month or day is set, this stub shows the whole DatePicker, so a
        // year-and-month type still asks for a day. The library shows only the wheels whose flags
        // are true.
        if (b.type[0] || b.type[1] || b.type[2]) box.addView(dp);
        if (time) box.addView(tp);
        AlertDialog dialog = new AlertDialog.Builder(c)
                .setTitle(b.title)
                .setView(box)
                .setNegativeButton(b.cancel, null)
                .setPositiveButton(b.submit, (d, which) -> {
                    cal.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                    if (time) {
                        cal.set(Calendar.HOUR_OF_DAY, tp.getCurrentHour());
                        cal.set(Calendar.MINUTE, tp.getCurrentMinute());
                    }
                    b.listener.onTimeSelect(cal.getTime(), null);
                })
                .create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String title, submit = "确定", cancel = "取消";
        private boolean outSideCancelable = true;
        private Calendar date, start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancel = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submit = text;
            return this;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        // Looks and wheel behaviour only: the platform pickers ignore these.
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean center) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
