package com.github.zalrelin.calendarview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int cv_dateFormatPattern = 0x7f030094;
    public static final int cv_dayBackground = 0x7f030095;
    public static final int cv_isChangeDateStatus = 0x7f030096;
    public static final int cv_selectDayBackground = 0x7f030097;
    public static final int cv_selectTextColor = 0x7f030098;
    public static final int cv_selectTextSize = 0x7f030099;
    public static final int cv_textColor = 0x7f03009a;
    public static final int cv_textSize = 0x7f03009b;
    public static final int wv_textColor = 0x7f030282;
    public static final int wv_textSize = 0x7f030283;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] CalendarView = {
      0x7f030094, 0x7f030095, 0x7f030096, 0x7f030097,
      0x7f030098, 0x7f030099, 0x7f03009a, 0x7f03009b
    };
    public static final int CalendarView_cv_dateFormatPattern = 0;
    public static final int CalendarView_cv_dayBackground = 1;
    public static final int CalendarView_cv_isChangeDateStatus = 2;
    public static final int CalendarView_cv_selectDayBackground = 3;
    public static final int CalendarView_cv_selectTextColor = 4;
    public static final int CalendarView_cv_selectTextSize = 5;
    public static final int CalendarView_cv_textColor = 6;
    public static final int CalendarView_cv_textSize = 7;
    public static final int[] WeekView = {
      0x7f030282, 0x7f030283
    };
    public static final int WeekView_wv_textColor = 0;
    public static final int WeekView_wv_textSize = 1;
  }
}
