/*
 * Lets the user pick calendar dates and up to five daily time ranges, then hands the combined
 * start and end date-times to ReleaseParkingActivity. On load, datas asks the server for dates
 * already published, marks them on the calendar and stores their count in publishedCount; confirm
 * skips that many leading entries of the calendar's selection. The XTimeUtil popup reports a start
 * and an end together, and the row field tells its listener which pair of fields to fill. The add
 * button opens rows one at a time. It keeps shownRows and rowCount in step and checks that each
 * row starts no earlier than the previous row ends.
 */
package com.mirilia.sharedpark.utils.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.home.ReleaseParkingActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.XTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DataActivity extends BaseActivity {

    private CustomCalendarView calendarView;
    /**
     * Row 1 uses stime and etime, and rows 2 to 5 use the _1 to _4 fields, so field suffixes run
     * one behind row numbers.
     */
    private TextView stime, etime, stime_1, etime_1, stime_2, etime_2, stime_3, etime_3, etime_4, stime_4, xzqd, zjsjd;
    /**
     * Number of visible rows (1 to 5), read on confirm.
     */
    private int rowCount = 1;
    /** Row (1 to 5) whose time field was tapped: the picker result goes there. */
    private int row = 1;
    /**
     * Last hour and minute from the picker, kept as two-character strings cut from its text; only
     * the latest pick is held, whichever row it went to.
     */
    private String startHour;
    private String startMinute;
    /**
     * Each hx_n is made visible together with row n+1 when the add button opens that row.
     */
    private TextView hx_1, hx_2, hx_3, hx_4;
    /**
     * zong is the view passed to every showPop call when a time field is tapped.
     */
    private LinearLayout l_stime, l_etime, l_hx, zong;
    private XTimeUtil xTimeUtil;
    /**
     * Counts opened rows the same way as rowCount, but decides which row the add button opens
     * next; it reaches 5, where the add button only warns.
     */
    int shownRows = 1;
    private Context mContext;
    /**
     * Dates read from each server object's date field, in response order, and handed whole to the
     * calendar.
     */
    private ArrayList<String> publishedDates;
    /**
     * Lets publishedCount be taken from the first server response only, so later loads cannot
     * move the skip offset.
     */
    private boolean firstLoad = true;
    /**
     * Stays 0 if the first load throws, so confirm then uses every entry the calendar returns.
     */
    private int publishedCount = 0;//获取时间数组位置
    private String endMinute, endHour;
    /**
     * Filled by buildTimeArray; each element holds start_time and end_time as the first ten digits
     * of a millisecond value.
     */
    private JSONArray array;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_adata);
    }

    @Override
    public void initView() {
        setTitle("选择日期/时间段");
        setHeaderLeft(R.mipmap.ic_back);
        calendarView = (CustomCalendarView) findViewById(R.id.calendarview);
        zjsjd = (TextView) findViewById(R.id.zjsjd);
        xzqd = (TextView) findViewById(R.id.xzqd);
        hx_1 = (TextView) findViewById(R.id.hx_1);
        hx_2 = (TextView) findViewById(R.id.hx_2);
        hx_3 = (TextView) findViewById(R.id.hx_3);
        hx_4 = (TextView) findViewById(R.id.hx_4);
        etime = (TextView) findViewById(R.id.etime);
        etime_1 = (TextView) findViewById(R.id.etime_1);
        etime_2 = (TextView) findViewById(R.id.etime_2);
        etime_3 = (TextView) findViewById(R.id.etime_3);
        etime_4 = (TextView) findViewById(R.id.etime_4);
        stime = (TextView) findViewById(R.id.stime);
        stime_1 = (TextView) findViewById(R.id.stime_1);
        stime_2 = (TextView) findViewById(R.id.stime_2);
        stime_3 = (TextView) findViewById(R.id.stime_3);
        stime_4 = (TextView) findViewById(R.id.stime_4);
        l_stime = (LinearLayout) findViewById(R.id.l_stime);
        l_etime = (LinearLayout) findViewById(R.id.l_etime);
        l_hx = (LinearLayout) findViewById(R.id.l_hx);
        zong = (LinearLayout) findViewById(R.id.zong);
        zjsjd.setOnClickListener(this);
        xzqd.setOnClickListener(this);
        stime.setOnClickListener(this);
        stime_1.setOnClickListener(this);
        stime_2.setOnClickListener(this);
        stime_3.setOnClickListener(this);
        stime_4.setOnClickListener(this);
        etime.setOnClickListener(this);
        etime_1.setOnClickListener(this);
        etime_2.setOnClickListener(this);
        etime_3.setOnClickListener(this);
        etime_4.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The published-date request is started before the picker is created; the picker's
        // listener reads row when it fires, so each tap sets row before opening the popup.
        datas();
        /**创建时间选择器*/
        xTimeUtil = new XTimeUtil(this);
        /**添加时间监听*/
        xTimeUtil.setTimeListener(new XTimeUtil.TimeListener() {
            @Override
            public void onTime(String startTime, String endTime) {
                Log.e("时间", endTime + "时间" + startTime);
                // Hour is the first two characters and minute the last two, so '08:45' gives '08'
                // and '45'; shorter text would make substring throw.
                startMinute = startTime.substring(startTime.length() - 2);
                startHour = startTime.substring(0, 2) + "";
                endHour = endTime.substring(0, 2);
                endMinute = endTime.substring(endTime.length() - 2);
                Log.e("打印时间", startHour + "打印kais时间" + startMinute);
                Log.e("打印时间", endHour + "打印jieuss时间" + endMinute);
                // Rebuilt as two digits, colon, two digits, so the add and confirm checks can drop
                // the colon and compare plain numbers.
                String start = startHour + ":" + startMinute;
                String end = endHour + ":" + endMinute;

                // The picker returns start and end together, so both fields of the tapped row are
                // filled at once.
                if (row == 1) {
                    stime.setText(start);
                    etime.setText(end);
                } else if (row == 2) {
                    stime_1.setText(start);
                    etime_1.setText(end);
                } else if (row == 3) {
                    stime_2.setText(start);
                    etime_2.setText(end);
                } else if (row == 4) {
                    stime_3.setText(start);
                    etime_3.setText(end);
                } else if (row == 5) {
                    stime_4.setText(start);
                    etime_4.setText(end);
                }

                System.currentTimeMillis();
            }
        });
    }

    /**
     * startTimes and endTimes are paired by index, and endTimes needs at least as many entries
     * as startTimes. Both must be in "yyyy-MM-dd HH:mm" format.
     */
    private void buildTimeArray(List<String> startTimes, List<String> endTimes) {
        // Replaces any earlier array, so only the last call's pairs remain.
        array = new JSONArray();

        for (int i = 0; i < startTimes.size(); i++) {

            JSONObject object = new JSONObject();

            // getTime() gives milliseconds; substring(0, 10) keeps the first ten digits, which for
            // a 13-digit value such as 1700000000000 is the whole seconds, 1700000000. A value
            // with fewer than ten digits would throw here.
            object.put("end_time", String.valueOf(AppUtil.stringToDateTime(endTimes.get(i).toString(), "yyyy-MM-dd HH:mm").getTime()).substring(0, 10));
            object.put("start_time", String.valueOf(AppUtil.stringToDateTime(startTimes.get(i).toString(), "yyyy-MM-dd HH:mm").getTime()).substring(0, 10));
            //存在数组里
            array.add(object);
        }
        Log.e("Json", "Json素组" + array.toString());
    }

    //提交车位时间段
    private void gdate(String str) {
        // Sends str through jiami to the Repark call with a progress dialog; on success the result
        // is only logged and no field here changes.
        Log.e("获取时间数组", "获取时间数组" + str);
        ApiUtil.getApiService().Repark(jiami(str)).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String result) {
                        Log.e("发布车位车位信息", "\'发布车位的信息成功\'" + result);
                    }
                });
    }

    public void datas() {
        // The login token goes through jiami before the request and the reply through jiemi before
        // parsing; the observer gets a progress dialog and the activity's composite disposable.
        ApiUtil.getApiService().shortPositionTime(jiami(userBean.getLogintoken())).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String result) {
                        try {
                            // The server returns an array of objects, each with a "date" field. If
                            // it is empty, get(0) throws before publishedDates is set, so the calendar
                            // is left unchanged and publishedCount stays 0.
                            JSONArray jsonArray = JSONArray.parseArray(jiemi(result));
                            Log.e("获取 ", "获取已发布日期" + jsonArray.get(0).toString());
                            publishedDates = new ArrayList<>();
                            for (int j = 0; j < jsonArray.size(); j++) {
                                // An element that is not a JSON object throws a ClassCastException
                                // into the catch, so neither publishedCount nor the calendar is
                                // updated.
                                JSONObject object = (JSONObject) jsonArray.get(j);
                                publishedDates.add(j, object.getString("date"));
                            }
                            // publishedCount becomes the number of dates that were already published.
                            // The confirm loops start at this index.
                            if (firstLoad) {
                                publishedCount = publishedDates.size();
                                firstLoad = false;
                            }

                            Log.e("获取 列表", publishedDates.size() + "获取 日期 时间列表" + publishedDates.toString());
                            // The calendar receives the whole list on every load, while
                            // publishedCount keeps the count from the first successful one.
                            calendarView.setSelect(publishedDates);
                        } catch (Exception e) {

                        }
                        // Sits outside the try, so it runs whether or not parsing failed.
                        Log.e("发布车位车位信息", "\'发布车位的信息成功\'" + result);
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
        // Built on every click but only started by the confirm branches.
        Intent intent = new Intent(this, ReleaseParkingActivity.class);
        switch (v.getId()) {
            case R.id.zjsjd:
                //添加时间段
                Log.e("获取J值", "获取J值" + shownRows);
                // Each step needs the newest row's end to be set before the next row opens; the 1
                // passed to makeText is the value of Toast.LENGTH_LONG.
                if (shownRows == 1) {
                    if (AppUtil.isEmpty(etime.getText().toString())) {
                        Toast.makeText(context, "请您先选择第一段时间段，然后再增加时间段", 1).show();
                        return;
                    }
                    // Opening a row shows its start, end and hx view together; nothing here hides
                    // a row again, so shownRows only grows.
                    stime_1.setVisibility(View.VISIBLE);
                    etime_1.setVisibility(View.VISIBLE);
                    hx_1.setVisibility(View.VISIBLE);
                    rowCount = 2;
                    shownRows++;
                } else if (shownRows == 2) {
                    if (AppUtil.isEmpty(etime_1.getText().toString())) {
                        Toast.makeText(context, "请您先选择第二段时间段，然后再增加时间段", 1).show();
                        return;
                    }
                    Log.e("获取第二段时间", etime.getText().toString().replace(":", "") + "获取第二段时间" + stime_1.getText().toString().replace(":", ""));
                    // Times compare as numbers once the colon is gone: '09:30' is 930 and '10:00'
                    // is 1000, so 930 < 1000 is refused, while an equal start passes. The picker
                    // fills start and end together, so a filled end means this start can be
                    // parsed.
                    if (Integer.parseInt(stime_1.getText().toString().replace(":", "")) < Integer.parseInt(etime.getText().toString().replace(":", ""))) {
                        Toast.makeText(context, "第二段开始时间段必须大于第一段结束时间段，请您重新选择", 1).show();
                        return;
                    }
                    stime_2.setVisibility(View.VISIBLE);
                    etime_2.setVisibility(View.VISIBLE);
                    hx_2.setVisibility(View.VISIBLE);
                    rowCount = 3;
                    shownRows++;
                } else if (shownRows == 3) {
                    if (AppUtil.isEmpty(etime_2.getText().toString())) {
                        Toast.makeText(context, "请您先选择第三段时间段，然后再增加时间段", 1).show();
                        return;
                    }

                    Log.e("三 二", stime_2.getText().toString().replace(":", "") + "三" + etime_1.getText().toString().replace(":", ""));
                    // Same check one row further on: the third row's start against the second
                    // row's end.
                    if (Integer.parseInt(stime_2.getText().toString().replace(":", "")) < Integer.parseInt(etime_1.getText().toString().replace(":", ""))) {
                        Toast.makeText(context, "第三段开始时间段必须大于第二段结束时间段，请您重新填写", 1).show();
                        return;
                    }
                    stime_3.setVisibility(View.VISIBLE);
                    etime_3.setVisibility(View.VISIBLE);
                    hx_3.setVisibility(View.VISIBLE);
                    rowCount = 4;
                    shownRows++;
                } else if (shownRows == 4) {
                    if (AppUtil.isEmpty(etime_3.getText().toString())) {
                        Toast.makeText(context, "请您先选择第四段时间段，然后再增加时间段", 1).show();
                        return;
                    }

                    Log.e("三 二", stime_3.getText().toString().replace(":", "") + "四" + etime_2.getText().toString().replace(":", ""));
                    // The fourth row's start against the third row's end; the fifth row is checked
                    // only on confirm, since the next add tap goes straight to the warning.
                    if (Integer.parseInt(stime_3.getText().toString().replace(":", "")) < Integer.parseInt(etime_2.getText().toString().replace(":", ""))) {
                        Toast.makeText(context, "第四段开始时间段必须大于第三段结束时间段，请您重新填写", 1).show();
                        return;
                    }
                    stime_4.setVisibility(View.VISIBLE);
                    etime_4.setVisibility(View.VISIBLE);
                    hx_4.setVisibility(View.VISIBLE);
                    rowCount = 5;
                    shownRows++;
                } else if (shownRows > 4) {
                    // All five rows are already open. rowCount is kept at 5 so confirm reads
                    // every row.
                    rowCount = 5;
                    // The dialog only closes itself; no row or count changes.
                    new AlertDialog.Builder(this)
                            .setTitle("警告")
                            .setMessage(
                                    "时间段添加过多，" +
                                            " 请您赶紧发布吧")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                }
                break;
            case R.id.xzqd:
                // Confirm needs at least the first row. The branches below read rows 1
                // through rowCount.
                if (AppUtil.isEmpty(stime.getText().toString())) {
                    Log.e("打印", "打印" + AppUtil.isEmpty(stime.getText().toString()));
                    Toast.makeText(context, "请您先选择第一段时间段", 1).show();
                    return;
                }
                // Every open row after the first needs a time and must start no earlier than the row
                // before it ends, as when it was added; any row may have been picked again since.
                TextView[] starts = {stime, stime_1, stime_2, stime_3, stime_4}, ends = {etime, etime_1, etime_2, etime_3, etime_4};
                // k starts at 1 because row 1 was checked above; charAt(k) takes the row's ordinal
                // from the five-character string, so k = 2 names the third row and k - 1 the
                // second.
                for (int k = 1; k < rowCount; k++) {
                    if (AppUtil.isEmpty(starts[k].getText().toString())) {
                        Toast.makeText(context, "请您先选择第" + "一二三四五".charAt(k) + "段时间段", 1).show();
                        return;
                    }
                    if (Integer.parseInt(starts[k].getText().toString().replace(":", "")) < Integer.parseInt(ends[k - 1].getText().toString().replace(":", ""))) {
                        Toast.makeText(context, "第" + "一二三四五".charAt(k) + "段开始时间段必须大于第" + "一二三四五".charAt(k - 1) + "段结束时间段，请您重新填写", 1).show();
                        return;
                    }
                }
                Log.e("点击了确认选择", publishedCount + "点击了时间确认选择" + rowCount);
                // The five branches differ only in how many rows each date gets. When the calendar
                // returns publishedCount or fewer entries, both lists stay empty and the empty
                // pair is still sent.
                if (rowCount == 1) {

                    List<String> dates = calendarView.getSelectdateList();
                    List<String> startTimes = new ArrayList<>();
                    List<String> endTimes = new ArrayList<>();

                    Log.e("获取全部时间", "获取全部时间" + dates.toString());

                    // Entries before index publishedCount are skipped, so that many leading dates
                    // are never sent. For each remaining date there is one start and one end per
                    // row, grouped by date. With dates [d1, d2] and two rows, startTimes is [d1 s0,
                    // d1 s1, d2 s0, d2 s1], and endTimes lines up with it.
                    for (int i = publishedCount; i < dates.size(); i++) {
                        startTimes.add(dates.get(i).toString() + " " + stime.getText().toString());
                        // End entries use toLowerCase and start entries toString; for date text
                        // without letters both give the same text, so each pair shares one date.
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime.getText().toString());
                    }
                    Log.e("打印增加开始时间", "打印结束时间" + endTimes.toString());
                    Log.e("打印增加开始时间", "打印开始时间" + startTimes.toString());
                    // Only this branch also shows the built lists in a toast before starting the
                    // next screen.
                    Toast.makeText(context, "开始时间段" + startTimes.toString() + "结束时间段" + endTimes.toString(), 1).show();
                    // The casts work because startTimes and endTimes were created as ArrayList
                    // just above.
                    // KSSJ holds the start times and JSSJ the end times, paired by index.
                    intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) startTimes);
                    intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) endTimes);
                    startActivity(intent);
                } else if (rowCount == 2) {

                    List<String> dates = calendarView.getSelectdateList();
                    List<String> startTimes = new ArrayList<>();
                    List<String> endTimes = new ArrayList<>();
                    // Two pairs per date, row 1 before row 2, matching the grouping in the example
                    // above.
                    for (int i = publishedCount; i < dates.size(); i++) {
                        startTimes.add(dates.get(i).toString() + " " + stime.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_1.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_1.getText().toString());
                    }
                    Log.e("打印增加开始时间", "打印结束时间" + endTimes.toString());
                    Log.e("打印增加开始时间", "打印开始时间" + startTimes.toString());

                    intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) startTimes);
                    intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) endTimes);
                    startActivity(intent);

                } else if (rowCount == 3) {

                    List<String> dates = calendarView.getSelectdateList();
                    List<String> startTimes = new ArrayList<>();
                    List<String> endTimes = new ArrayList<>();
                    // Three pairs per date in row order.
                    for (int i = publishedCount; i < dates.size(); i++) {
                        startTimes.add(dates.get(i).toString() + " " + stime.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_1.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_2.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_1.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_2.getText().toString());
                    }
                    Log.e("打印增加开始时间", "打印结束时间" + endTimes.toString());
                    Log.e("打印增加开始时间", "打印开始时间" + startTimes.toString());
                    // Only this branch also fills array through buildTimeArray; the intent still
                    // carries the string lists.
                    buildTimeArray(startTimes, endTimes);
                    intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) startTimes);
                    intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) endTimes);
                    startActivity(intent);
                } else if (rowCount == 4) {


                    List<String> dates = calendarView.getSelectdateList();
                    List<String> startTimes = new ArrayList<>();
                    List<String> endTimes = new ArrayList<>();
                    // Four pairs per date in row order.
                    for (int i = publishedCount; i < dates.size(); i++) {
                        startTimes.add(dates.get(i).toString() + " " + stime.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_1.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_2.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_3.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_1.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_2.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_3.getText().toString());
                    }

                    Log.e("打印增加开始时间", "打印结束时间" + endTimes.toString());
                    Log.e("打印增加开始时间", "打印开始时间" + startTimes.toString());
                    intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) startTimes);
                    intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) endTimes);
                    startActivity(intent);
                } else if (rowCount == 5) {

                    List<String> dates = calendarView.getSelectdateList();
                    List<String> startTimes = new ArrayList<>();
                    List<String> endTimes = new ArrayList<>();
                    // Five pairs per date; rowCount 5 is also the value the warning branch leaves
                    // set.
                    for (int i = publishedCount; i < dates.size(); i++) {
                        startTimes.add(dates.get(i).toString() + " " + stime.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_1.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_2.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_3.getText().toString());
                        startTimes.add(dates.get(i).toString() + " " + stime_4.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_1.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_2.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_3.getText().toString());
                        endTimes.add(dates.get(i).toLowerCase() + " " + etime_4.getText().toString());
                    }
                    Log.e("打印增加开始时间", "打印结束时间" + endTimes.toString());
                    Log.e("打印增加开始时间", "打印开始时间" + startTimes.toString());
                    intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) startTimes);
                    intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) endTimes);
                    startActivity(intent);
                }
                break;
            case R.id.stime:
                // Every start and end field opens the same popup; the result goes to its row.
                row = 1;
                xTimeUtil.showPop(zong);

                break;
            case R.id.stime_1:
                row = 2;
                xTimeUtil.showPop(zong);
                break;

            case R.id.stime_2:
                row = 3;
                xTimeUtil.showPop(zong);

                break;

            case R.id.stime_3:
                row = 4;
                xTimeUtil.showPop(zong);

                break;

            case R.id.stime_4:
                row = 5;
                xTimeUtil.showPop(zong);

                break;
            // End fields set the same row as their start fields, since one pick fills both fields
            // of that row.
            case R.id.etime:
                row = 1;
                xTimeUtil.showPop(zong);

                break;

            case R.id.etime_1:
                row = 2;
                xTimeUtil.showPop(zong);

                break;
            case R.id.etime_2:
                row = 3;
                xTimeUtil.showPop(zong);

                break;
            case R.id.etime_3:
                row = 4;
                xTimeUtil.showPop(zong);

                break;
            case R.id.etime_4:
                row = 5;
                xTimeUtil.showPop(zong);

                break;

        }
    }
}
