/*
 * Shows up to five time slots of one posting, passed in as a serialized TimeDataBean list, lets
 * the user change each slot's times, and sends close, delete or publish requests for the slots.
 * initView reads the list, and initData fills one row per slot and hooks up an XTimeUtil picker.
 * The picker's callback rewrites the row whose number onViewClick passed to showPops. On publish,
 * the row texts are parsed back into times, joined with the first slot's date, turned into
 * second-level timestamps and sent with the slot ids. Close and delete send only the ids, and each
 * of the three requests passes its token and payload through jiami.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.TimeDataBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.XTimeUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * initView must run before initData, because stu is set only in initView and initData reads it at
 * once; the order in which these hooks are called comes from BaseActivity.
 */
public class PostingDetailsActivity extends BaseActivity {


    /**
     * Rows timr_1 to timr_5 show slots 1 to 5 as "HH:mm — HH:mm". initData writes that text,
     * onTimes rewrites it and the t_fabu case parses it back, so all three depend on the same
     * layout of characters.
     */
    @BindView(R.id.timr_1)
    TextView timr_1;

    @BindView(R.id.timr_2)
    TextView timr_2;

    @BindView(R.id.timr_3)
    TextView timr_3;

    @BindView(R.id.timr_4)
    TextView timr_4;

    @BindView(R.id.timr_5)
    TextView timr_5;

    /**
     * Shows the date of the first slot only; publish also applies that one date to every slot.
     */
    @BindView(R.id.t_data)
    TextView t_data;

    @BindView(R.id.t_guanbi)
    TextView t_guanbi;

    @BindView(R.id.t_fabu)
    TextView t_fabu;

    @BindView(R.id.t_shanchu)
    TextView t_shanchu;

    /**
     * Slot list from the "BEAN" extra. Its order fixes which row shows which slot and which id
     * each row is published under, and its size decides how many rows are shown and how many
     * entries are published.
     */
    private List<TimeDataBean> stu;
    /**
     * startHour/startMinute/endHour/endMinute hold the hour and minute parts of the last picker
     * result, as two-character strings.
     */
    private String startHour;
    private String startMinute;
    private String endHour;
    private String endMinute;
    /**
     * start1–start5 and end1–end5 hold "HH:mm" strings parsed from the slot rows on the last publish.
     * They persist between clicks.
     */
    private String start1;
    private String start2;
    private String start3;
    private String start4;
    private String start5;
    private String end1;
    private String end2;
    private String end3;
    private String end4;
    private String end5;
    /**
     * Rebuilt from an empty JSONArray on each close, delete or publish click, so entries from an
     * earlier click never carry over.
     */
    private JSONArray array;
    /**
     * Entries are the date of stu.get(0), a space, then an "HH:mm" time; they are parsed with the
     * pattern "yyyy-MM-dd HH:mm", so the date must match "yyyy-MM-dd".
     */
    private ArrayList<String> slist;  //开始时间
    private ArrayList<String> elist;  //结束时间
    /**
     * Index i holds the id of stu.get(i), which is also the slot shown in row i + 1, so the
     * publish loop can pair ids.get(i) with slist.get(i).
     */
    private ArrayList<String> ids;  //时间段ID

    /**
     * Created in initData; the row clicks in onViewClick use it to open the time picker.
     */
    private XTimeUtil xTimeUtil;
    private TimeDataBean timeDataBean;


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout must be set before ButterKnife.bind, because bind looks the @BindView ids up
        // in the inflated views.
        setContentView(R.layout.act_posteda);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("修改车位");
        setHeaderLeft(R.mipmap.ic_back);

        Intent intent = getIntent();
        // Unchecked cast: the extra must be a serializable List of TimeDataBean, or the cast fails
        // when an element is used.
        stu = (List<TimeDataBean>) intent.getSerializableExtra("BEAN");

        Log.e("打印timeDatabeam", stu.size() + "长度" + stu.get(0).getId() + "打印TIME" + stu.get(0).getDate());
    }

    @Override
    public void initData() {
        // Filled in list order with ids.add(i, ...), which keeps each id at the same index as its
        // slot.
        ids = new ArrayList<>();
        for (int i = 0; i < stu.size(); i++) {
            ids.add(i, stu.get(i).getId());
        }
        // Each branch shows exactly the first stu.size() rows and hides the rest. A size above
        // five matches no branch, so no row text is set and the rows keep their layout state.
        if (stu.size() == 0) {
            timr_1.setVisibility(View.GONE);
            timr_2.setVisibility(View.GONE);
            timr_3.setVisibility(View.GONE);
            timr_4.setVisibility(View.GONE);
            timr_5.setVisibility(View.GONE);
        } else if (stu.size() == 1) {
            timr_1.setVisibility(View.VISIBLE);
            timr_2.setVisibility(View.GONE);
            timr_3.setVisibility(View.GONE);
            timr_4.setVisibility(View.GONE);
            timr_5.setVisibility(View.GONE);

            String tim = stu.get(0).getStart_time();
            String end = stu.get(0).getEnd_time();
            // Start and end times arrive as numeric strings; Long.parseLong throws
            // NumberFormatException on anything else, and AppUtil.getDateTime formats the number
            // as "HH:mm".
            String timeShort = AppUtil.getDateTime(Long.parseLong(tim), "HH:mm");
            String endShort = AppUtil.getDateTime(Long.parseLong(end), "HH:mm");
            // Gives a 13-character text, for example "08:00 — 10:30": five characters for the
            // start, the three-character separator, then five for the end. The publish parser
            // depends on this.
            timr_1.setText(timeShort + " — " + endShort);
        } else if (stu.size() == 2) {
            timr_1.setVisibility(View.VISIBLE);
            timr_2.setVisibility(View.VISIBLE);
            timr_3.setVisibility(View.GONE);
            timr_4.setVisibility(View.GONE);
            timr_5.setVisibility(View.GONE);

            String tim = stu.get(0).getStart_time();
            String end = stu.get(0).getEnd_time();
            String timeShort = AppUtil.getDateTime(Long.parseLong(tim), "HH:mm");
            String endShort = AppUtil.getDateTime(Long.parseLong(end), "HH:mm");
            timr_1.setText(timeShort + " — " + endShort);
            String tim1 = stu.get(1).getStart_time();
            String end1 = stu.get(1).getEnd_time();
            String timeShort1 = AppUtil.getDateTime(Long.parseLong(tim1), "HH:mm");
            String endShort1 = AppUtil.getDateTime(Long.parseLong(end1), "HH:mm");
            timr_2.setText(timeShort1 + " — " + endShort1);
        } else if (stu.size() == 3) {
            timr_1.setVisibility(View.VISIBLE);
            timr_2.setVisibility(View.VISIBLE);
            timr_3.setVisibility(View.VISIBLE);
            timr_4.setVisibility(View.GONE);
            timr_5.setVisibility(View.GONE);
            String tim = stu.get(0).getStart_time();
            String end = stu.get(0).getEnd_time();
            String timeShort = AppUtil.getDateTime(Long.parseLong(tim), "HH:mm");
            String endShort = AppUtil.getDateTime(Long.parseLong(end), "HH:mm");
            timr_1.setText(timeShort + " — " + endShort);
            String tim1 = stu.get(1).getStart_time();
            String end1 = stu.get(1).getEnd_time();
            String timeShort1 = AppUtil.getDateTime(Long.parseLong(tim1), "HH:mm");
            String endShort1 = AppUtil.getDateTime(Long.parseLong(end1), "HH:mm");
            timr_2.setText(timeShort1 + " — " + endShort1);
            String tim2 = stu.get(2).getStart_time();
            String end2 = stu.get(2).getEnd_time();
            String timeShort2 = AppUtil.getDateTime(Long.parseLong(tim2), "HH:mm");
            String endShort2 = AppUtil.getDateTime(Long.parseLong(end2), "HH:mm");
            timr_3.setText(timeShort2 + " — " + endShort2);
        } else if (stu.size() == 4) {
            timr_1.setVisibility(View.VISIBLE);
            timr_2.setVisibility(View.VISIBLE);
            timr_3.setVisibility(View.VISIBLE);
            timr_4.setVisibility(View.VISIBLE);
            timr_5.setVisibility(View.GONE);
            String tim = stu.get(0).getStart_time();
            String end = stu.get(0).getEnd_time();
            String timeShort = AppUtil.getDateTime(Long.parseLong(tim), "HH:mm");
            String endShort = AppUtil.getDateTime(Long.parseLong(end), "HH:mm");
            timr_1.setText(timeShort + " — " + endShort);
            String tim1 = stu.get(1).getStart_time();
            String end1 = stu.get(1).getEnd_time();
            String timeShort1 = AppUtil.getDateTime(Long.parseLong(tim1), "HH:mm");
            String endShort1 = AppUtil.getDateTime(Long.parseLong(end1), "HH:mm");
            timr_2.setText(timeShort1 + " — " + endShort1);
            String tim2 = stu.get(2).getStart_time();
            String end2 = stu.get(2).getEnd_time();
            String timeShort2 = AppUtil.getDateTime(Long.parseLong(tim2), "HH:mm");
            String endShort2 = AppUtil.getDateTime(Long.parseLong(end2), "HH:mm");
            timr_3.setText(timeShort2 + " — " + endShort2);
            String tim3 = stu.get(3).getStart_time();
            String end3 = stu.get(3).getEnd_time();
            String timeShort3 = AppUtil.getDateTime(Long.parseLong(tim3), "HH:mm");
            String endShort3 = AppUtil.getDateTime(Long.parseLong(end3), "HH:mm");
            timr_4.setText(timeShort3 + " — " + endShort3);
        } else if (stu.size() == 5) {
            timr_1.setVisibility(View.VISIBLE);
            timr_2.setVisibility(View.VISIBLE);
            timr_3.setVisibility(View.VISIBLE);
            timr_4.setVisibility(View.VISIBLE);
            timr_5.setVisibility(View.VISIBLE);
            String tim = stu.get(0).getStart_time();
            String end = stu.get(0).getEnd_time();
            String timeShort = AppUtil.getDateTime(Long.parseLong(tim), "HH:mm");
            String endShort = AppUtil.getDateTime(Long.parseLong(end), "HH:mm");
            timr_1.setText(timeShort + " — " + endShort);
            String tim1 = stu.get(1).getStart_time();
            String end1 = stu.get(1).getEnd_time();
            String timeShort1 = AppUtil.getDateTime(Long.parseLong(tim1), "HH:mm");
            String endShort1 = AppUtil.getDateTime(Long.parseLong(end1), "HH:mm");
            timr_2.setText(timeShort1 + " — " + endShort1);
            String tim2 = stu.get(2).getStart_time();
            String end2 = stu.get(2).getEnd_time();
            String timeShort2 = AppUtil.getDateTime(Long.parseLong(tim2), "HH:mm");
            String endShort2 = AppUtil.getDateTime(Long.parseLong(end2), "HH:mm");
            timr_3.setText(timeShort2 + " — " + endShort2);
            String tim3 = stu.get(3).getStart_time();
            String end3 = stu.get(3).getEnd_time();
            String timeShort3 = AppUtil.getDateTime(Long.parseLong(tim3), "HH:mm");
            String endShort3 = AppUtil.getDateTime(Long.parseLong(end3), "HH:mm");
            timr_4.setText(timeShort3 + " — " + endShort3);
            String tim4 = stu.get(4).getStart_time();
            String end4 = stu.get(4).getEnd_time();
            String timeShort4 = AppUtil.getDateTime(Long.parseLong(tim4), "HH:mm");
            String endShort4 = AppUtil.getDateTime(Long.parseLong(end4), "HH:mm");
            timr_5.setText(timeShort4 + " — " + endShort4);
        }
        // Only the first slot's date is shown, even when the slots carry different dates.
        t_data.setText(stu.get(0).getDate());
        xTimeUtil = new XTimeUtil(this);

        // The picker reports the chosen start and end strings and the slot number n that showPops
        // received.
        xTimeUtil.setTimeListeners(new XTimeUtil.TimeListeners() {
            @Override
            public void onTimes(String start, String end, int n) {
                Log.e("弹窗确认", "弹窗确认数据" + start + "-" + end + n);
                // Takes the first two characters as the hour and the last two as the minute; for
                // example, start "08:30" gives startHour "08" and startMinute "30". A string
                // shorter than two characters makes substring throw.
                startMinute = start.substring(start.length() - 2);
                startHour = start.substring(0, 2) + "";
                endHour = end.substring(0, 2);
                endMinute = end.substring(end.length() - 2);
                Log.e("打印时间", startHour + "打印kais时间" + startMinute);
                Log.e("打印时间", endHour + "打印jieuss时间" + endMinute);
                // n is the slot number given to showPops in onViewClick (1 to 5). Any other value
                // leaves every slot unchanged, although startHour/startMinute/endHour/endMinute are
                // still overwritten.
                if (n == 1) {
                    timr_1.setText(startHour + ":" + startMinute + " — " + endHour + ":" + endMinute);
                } else if (n == 2) {
                    timr_2.setText(startHour + ":" + startMinute + " — " + endHour + ":" + endMinute);
                } else if (n == 3) {
                    timr_3.setText(startHour + ":" + startMinute + " — " + endHour + ":" + endMinute);
                } else if (n == 4) {
                    timr_4.setText(startHour + ":" + startMinute + " — " + endHour + ":" + endMinute);
                } else if (n == 5) {
                    timr_5.setText(startHour + ":" + startMinute + " — " + endHour + ":" + endMinute);
                }
                Log.e("时间", end + "时间" + start);
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        // Rows 1 to 5 open the picker with their own slot number; the three action buttons build
        // JSON payloads from ids and the rows.
        switch (view.getId()) {
            case R.id.timr_1:
                // The 1 passed here comes back as n in onTimes and selects timr_1 for the update.
                xTimeUtil.showPops(view, 1);
                break;
            case R.id.timr_2:
                xTimeUtil.showPops(view, 2);
                break;
            case R.id.timr_3:
                xTimeUtil.showPops(view, 3);
                break;
            case R.id.timr_4:
                xTimeUtil.showPops(view, 4);
                break;
            case R.id.timr_5:
                xTimeUtil.showPops(view, 5);
                break;
            // Sends every id in ids, whatever rows were changed, as [{"id": ...}, ...]. Any
            // exception while building or sending is dropped with no message to the user.
            case R.id.t_guanbi:  //关闭
                try {
                    array = new JSONArray();
                    for (int i = 0; i < ids.size(); i++) {
                        JSONObject jsonBean1 = new JSONObject();
                        jsonBean1.put("id", ids.get(i));
                        array.add(jsonBean1);
                    }
                    // toString gives the JSON text, which guanbi passes through jiami before it is
                    // sent.
                    guanbi(array.toString());
                } catch (Exception e) {

                }
                break;
            // Same id-only payload as the close case, but sent to the delete request.
            case R.id.t_shanchu:
                try {
                    array = new JSONArray();
                    for (int i = 0; i < ids.size(); i++) {
                        JSONObject jsonBean1 = new JSONObject();
                        jsonBean1.put("id", ids.get(i));
                        array.add(jsonBean1);
                    }
                    shanchu(array.toString());
                } catch (Exception ex) {

                }
                break;
            // Reads each of the five rows in its own try block, so a row that fails to parse does
            // not stop the others. It then keeps as many entries as stu has slots.
            case R.id.t_fabu:
                try {
                    Log.e("打印时间", timr_1.getText().toString().trim().length() + "打印修改选择时间" + timr_1.getText().toString().trim());
                    // The slot text is built as "HH:mm — HH:mm", so the first 5 characters are the
                    // start and the last 5 are the end. For example, "08:00 — 10:30" gives "08:00"
                    // and "10:30". If the text is shorter than 5 characters, substring throws, the
                    // catch swallows it, and start1/end1 keep whatever they held before.
                    start1 = timr_1.getText().toString().trim().substring(0, 5);
                    end1 = timr_1.getText().toString().trim().substring(timr_1.getText().toString().length() - 5, timr_1.getText().toString().length());
                    Log.e("获取修改的第一个时间段", start1 + "时间段" + end1);
                } catch (Exception e) {

                }

                try {
                    Log.e("打印时间", timr_2.getText().toString().trim().length() + "打印修改选择时间" + timr_2.getText().toString().trim());
                    // Same 5-character start and end split as row 1; on failure start2 and end2
                    // keep their values from an earlier publish, or stay null.
                    start2 = timr_2.getText().toString().trim().substring(0, 5);
                    end2 = timr_2.getText().toString().trim().substring(timr_2.getText().toString().length() - 5, timr_2.getText().toString().length());
                    Log.e("获取修改的第一个时间段", start2 + "时间段" + end2);
                } catch (Exception e) {

                }

                try {
                    Log.e("打印时间", timr_3.getText().toString().trim().length() + "打印修改选择时间" + timr_3.getText().toString().trim());
                    // Row 3, parsed the same way; the results are used only when stu has at least
                    // three slots.
                    start3 = timr_3.getText().toString().trim().substring(0, 5);
                    end3 = timr_3.getText().toString().trim().substring(timr_3.getText().toString().length() - 5, timr_3.getText().toString().length());
                } catch (Exception e) {

                }
                try {
                    Log.e("打印时间", timr_4.getText().toString().trim().length() + "打印修改选择时间" + timr_4.getText().toString().trim());
                    // Row 4, parsed the same way; the results are used only when stu has at least
                    // four slots.
                    start4 = timr_4.getText().toString().trim().substring(0, 5);
                    end4 = timr_4.getText().toString().trim().substring(timr_4.getText().toString().length() - 5, timr_4.getText().toString().length());
                } catch (Exception e) {

                }
                try {
                    Log.e("打印时间", timr_5.getText().toString().trim().length() + "打印修改选择时间" + timr_5.getText().toString().trim());
                    // Row 5, parsed the same way; the results are used only when stu has five
                    // slots.
                    start5 = timr_5.getText().toString().trim().substring(0, 5);
                    end5 = timr_5.getText().toString().trim().substring(timr_5.getText().toString().length() - 5, timr_5.getText().toString().length());
                } catch (Exception e) {

                }

                // The slot count picks how many start and end pairs are used. Every pair takes
                // stu.get(0).getDate(), so with date D and row text "08:00 — 10:30", slist gets "D
                // 08:00" and elist gets "D 10:30".
                if (stu.size() == 0) {  //0

                } else if (stu.size() == 1) {  //1
                    // Fresh lists on each click, so publishing twice does not send duplicate
                    // entries.
                    slist = new ArrayList<String>();
                    elist = new ArrayList<String>();
                    slist.add(stu.get(0).getDate() + " " + start1);
                    elist.add(stu.get(0).getDate() + " " + end1);
                } else if (stu.size() == 2) {  //2
                    slist = new ArrayList<String>();
                    elist = new ArrayList<String>();
                    Log.e("获取时间", "时间" + stu.get(0).getDate() + " " + start1);
                    slist.add(stu.get(0).getDate() + " " + start1);
                    slist.add(stu.get(0).getDate() + " " + start2);
                    elist.add(stu.get(0).getDate() + " " + end1);
                    elist.add(stu.get(0).getDate() + " " + end2);
                } else if (stu.size() == 3) {  //3
                    slist = new ArrayList<String>();
                    elist = new ArrayList<String>();
                    slist.add(stu.get(0).getDate() + " " + start1);
                    slist.add(stu.get(0).getDate() + " " + start2);
                    slist.add(stu.get(0).getDate() + " " + start3);
                    elist.add(stu.get(0).getDate() + " " + end1);
                    elist.add(stu.get(0).getDate() + " " + end2);
                    elist.add(stu.get(0).getDate() + " " + end3);
                } else if (stu.size() == 4) {  //4
                    slist = new ArrayList<String>();
                    elist = new ArrayList<String>();
                    slist.add(stu.get(0).getDate() + " " + start1);
                    slist.add(stu.get(0).getDate() + " " + start2);
                    slist.add(stu.get(0).getDate() + " " + start3);
                    slist.add(stu.get(0).getDate() + " " + start4);
                    elist.add(stu.get(0).getDate() + " " + end1);
                    elist.add(stu.get(0).getDate() + " " + end2);
                    elist.add(stu.get(0).getDate() + " " + end3);
                    elist.add(stu.get(0).getDate() + " " + end4);
                } else if (stu.size() == 5) {  //5
                    slist = new ArrayList<String>();
                    elist = new ArrayList<String>();
                    slist.add(stu.get(0).getDate() + " " + start1);
                    slist.add(stu.get(0).getDate() + " " + start2);
                    slist.add(stu.get(0).getDate() + " " + start3);
                    slist.add(stu.get(0).getDate() + " " + start4);
                    slist.add(stu.get(0).getDate() + " " + start5);
                    elist.add(stu.get(0).getDate() + " " + end1);
                    elist.add(stu.get(0).getDate() + " " + end2);
                    elist.add(stu.get(0).getDate() + " " + end3);
                    elist.add(stu.get(0).getDate() + " " + end4);
                    elist.add(stu.get(0).getDate() + " " + end5);
                } else {//以上都不是

                }
                Log.e("获取时间长度", slist.size() + "获取时间" + slist.toString());


                // One object per slot: id from ids at the same index, plus end_time and start_time
                // as timestamp strings.
                array = new JSONArray();
                for (int i = 0; i < slist.size(); i++) {
                    Log.e("获取时间长度", slist.size() + "获取时间ID" + ids.toString());
                    JSONObject jsonBean1 = new JSONObject();
                    jsonBean1.put("id", ids.get(i));
                    // getTime gives milliseconds, and keeping the first 10 characters drops the
                    // last three digits, which gives seconds for a 13-digit value. For example,
                    // 1234567890123 gives "1234567890". This line is outside any try, so a parse
                    // failure here is not caught in this method.
                    jsonBean1.put("end_time", String.valueOf(AppUtil.stringToDateTime(elist.get(i).toString(), "yyyy-MM-dd HH:mm").getTime()).substring(0, 10));
                    jsonBean1.put("start_time", String.valueOf(AppUtil.stringToDateTime(slist.get(i).toString(), "yyyy-MM-dd HH:mm").getTime()).substring(0, 10));
                    array.add(jsonBean1);

                }
                Log.e("获取选中的时间搓", "获取选中的时间" + array.toString());
                try {
                    // The JSON text is passed on, and fabu passes it through jiami together with
                    // the login token.
                    fabu(array.toString());
                } catch (Exception e) {
                }
                break;
        }
    }

    //关闭
    private void guanbi(String data) {
        // The login token and the id payload are each passed through jiami. The request is run
        // through compose(), and BaseObserver receives the context, a progress dialog and the
        // activity's disposable container.
        ApiUtil.getApiService().saveShortTimeReleaseOff(jiami(userBean.getLogintoken()), jiami(data))
                .compose(compose()).
                subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        try {
                            // The reply is passed through jiemi only for logging. A failure is
                            // dropped, and the raw reply is still logged below. Nothing on screen
                            // changes and the activity stays open.
                            String reply = jiemi(s);
                            Log.e("获取 关闭信息", "获取关闭信息" + reply);
                        } catch (Exception e) {

                        }
                        Log.e("发布车位车位信息", "'发布车位的信息成功'" + s);
                    }
                });
    }

    //删除
    private void shanchu(String array) {
        // Same call pattern as guanbi, but sent to the delete request with the id payload.
        ApiUtil.getApiService().delShortTimeposition(jiami(userBean.getLogintoken()), jiami(array))
                .compose(compose()).
                subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String o) {
                        try {
                            // After a successful delete the user sees a toast and finish closes
                            // this screen, since the slots it shows no longer exist.
                            MyToast.show(PostingDetailsActivity.this.context, "删除成功");
                            finish();
                            Log.e("获取 删除信息", "获取删除信息" + o);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    //发布
    private void fabu(String array) {
        // Same call pattern as guanbi, with the payload holding ids and new start and end
        // timestamps.
        ApiUtil.getApiService().SaveShortTimeReleaseOn(jiami(userBean.getLogintoken()), jiami(array))
                .compose(compose()).
                subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String o) {
                        try {
                            // As with close, the reply is decrypted only for logging; a successful
                            // publish leaves the screen open with the edited rows.
                            String reply = jiemi(o);
                            Log.e("获取 发布信息", "获取发布信息" + reply);
                        } catch (Exception e) {
                        }
                        Log.e("发布车位车位信息", "'发布车位的信息成功'" + o);
                    }
                });
    }
}
