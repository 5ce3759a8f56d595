/*
 * Walks the booking and payment screens against the server's seed data. It covers renewing a
 * monthly rent, booking monthly, daily and hourly spaces, joining a daily rent and choosing a
 * space, plus the pay password and result screens. start() records each controller so that
 * tearDown destroys it. next() follows the intent a screen started into a started instance of the
 * next screen, so a flow crosses activities as it does on the phone. loaded() waits for a screen's
 * network calls and dialogClick() taps rows of the pay-choice and confirm dialogs. Assertions then
 * read the screens and the rows the server wrote to its store.
 */
package com.mirilia.sharedpark.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.MainActivity;
import com.mirilia.sharedpark.ui.login.SMSLoginActivity;
import com.mirilia.sharedpark.ui.my.AuthenticationAct;
import com.mirilia.sharedpark.ui.my.MonthRentActivity;
import com.mirilia.sharedpark.ui.my.MyParkingActivity;
import com.mirilia.sharedpark.ui.my.PayDepositActivity;
import com.mirilia.sharedpark.ui.my.ReczActivity;
import com.mirilia.sharedpark.ui.my.SetPayPswActivity;
import com.mirilia.sharedpark.ui.my.UserAgreementAct;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.PickersTest;
import com.mirilia.sharedpark.view.wheelView.WheelView;
import com.mirilia.sharedpark.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    private static final String ADMIN = "13800000000";
    private BackendServer server;
    /**
     * Holds the controller of every activity built through start(), so that tearDown can destroy
     * them all after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        // Destroying the screens ends their lifecycles, so work they still have running does not
        // reach the next test's server.
        for (ActivityController<?> c : started) c.destroy();
    }

    private <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        started.add(c);
        return c.get();
    }

    private static Intent with(String... kv) {
        Bundle b = new Bundle();
        // Arguments come as key, value pairs and are put as strings into the TAG_BUNDLE bundle. An
        // odd count leaves the last key without a value and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return new Intent().putExtra("TAG_BUNDLE", b);
    }

    /** The screen that a opened last, checked by class and started. */
    private <T extends Activity> T next(Activity a, Class<T> cls) throws Exception {
        // peekNextStartedActivity leaves the intent in place. The wait covers starts that follow a
        // network answer, and the intent is consumed only once it exists.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void toast(String expected) throws Exception {
        TestSupport.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the screen's calls, also those that follow others, have answered. */
    private static void loaded(Activity a) throws Exception {
        Dialog d = ((com.mirilia.sharedpark.common.BaseActivity) a).buildProgressDialogs(true);
        // The loop ends only after three passes in a row find the progress dialog hidden, each
        // after a 100 ms pause and a looper pass. A dialog shown again by a call that follows
        // another resets the count to 0.
        for (int quiet = 0; quiet < 3; quiet = d.isShowing() ? 0 : quiet + 1) {
            TestSupport.idleUntil(() -> !d.isShowing());
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private JSONObject user(String phone) {
        return server.store.userByPhone(phone);
    }

    private JSONObject last(String table) {
        List<JSONObject> l = server.store.table(table);
        // Returns the row added last; on an empty table l.size() - 1 is -1 and get throws.
        return l.get(l.size() - 1);
    }

    private static long at(int y, int m, int d, int h) {
        // clear() zeroes every field, so the result has minute, second and millisecond at 0 in the
        // default time zone. m is 1-based, so m = 6 becomes Calendar month 5.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, 0);
        return c.getTimeInMillis();
    }

    private static String day(long ms, String pattern) {
        // Uses the default time zone and locale, so the text matches what the screens format from
        // the same millisecond values.
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** Taps the row of a dialog or the confirm button of the latest ConfirmDialog. */
    private static void dialogClick(int id) throws Exception {
        // The dialog may appear only after a network answer, so the wait lasts until the latest
        // dialog is showing and holds the view with this id.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void myRentsListOpensRenewal() throws Exception {
        TestSupport.login(ADMIN);
        MyParkingActivity m = start(MyParkingActivity.class, new Intent());
        RecyclerView rv = m.findViewById(R.id.r_list);
        loaded(m);
        TestSupport.idleFor(500);
        assertEquals("列表", text(m, R.id.header_title));
        // The admin has three rents, so the list has three rows.
        assertEquals(3, rv.getAdapter().getItemCount());
        View r0 = row(rv, 0);
        assertEquals("望京SOHO停车场", ((TextView) r0.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(day(1735660800000L, "yyyy-MM-dd HH:mm") + " 至 " + day(1924876800000L, "yyyy-MM-dd HH:mm"),
                ((TextView) r0.findViewById(R.id.tv_time)).getText().toString());
        row(rv, 1).performClick(); // a daily rent opens nothing
        assertNull(shadowOf(m).getNextStartedActivity());
        row(rv, 0).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(MonthRentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getBundleExtra("TAG_BUNDLE").getString("id"));
        assertEquals("望京SOHO停车场", i.getBundleExtra("TAG_BUNDLE").getString("title"));

        // A user with no rents gets the no-data toast.
        TestSupport.login("13900000001");
        start(MyParkingActivity.class, new Intent());
        toast("暂无数据");
    }

    @Test
    public void laterPagesAfterReturningFromARenewal() throws Exception {
        for (int i = 0; i < 9; i++) { // 12 rents: two pages
            // Each copy is cloned so that it becomes a new row; putting the id on the found object
            // would change rent 1 itself.
            JSONObject r = (JSONObject) server.store.find("rents", "id", 1).clone();
            r.put("id", 200 + i);
            server.store.table("rents").add(r);
        }
        TestSupport.login(ADMIN);
        List<Runnable> io = new ArrayList<>(); // calls run one by one, in the order the test picks
        // Every io-scheduled task is queued in io instead of being run, so the test decides when
        // each network call happens and in what order.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(io::add));
        ActivityController<MyParkingActivity> c;
        RecyclerView rv;
        try {
            c = Robolectric.buildActivity(MyParkingActivity.class).setup(); // page 1 asked for three times
            started.add(c);
            rv = c.get().findViewById(R.id.r_list);
            // Running only the first queued page-1 call fills the list with 10 rows while two more
            // page-1 calls stay queued.
            io.remove(0).run();
            TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 10);
            rv.scrollBy(0, 100000); // load more before the other page-1 replies
            // The scroll adds the page-2 call behind those two. Running all three in order
            // delivers the stale page-1 answers after the first page, and they must not add rows a
            // second time.
            TestSupport.idleUntil(() -> io.size() == 3);
            while (!io.isEmpty()) io.remove(0).run();
        } finally {
            // Resetting in finally puts the normal io scheduler back for the rest of the test even
            // if a step above fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        TestSupport.idleUntil(() -> {
            rv.scrollBy(0, 100000);
            return rv.getAdapter().getItemCount() == 13; // 12 rents, each once, and the footer
        });
        loaded(c.get());
        c.pause().stop().restart().start().resume(); // back from the renewal screen: page 1 again
        loaded(c.get());
        // The restart reloads the first page only; scrolling then brings the rest back.
        assertEquals(10, rv.getAdapter().getItemCount());
        TestSupport.idleUntil(() -> {
            rv.scrollBy(0, 100000);
            return rv.getAdapter().getItemCount() >= 12;
        });
    }

    @Test
    public void lotInfoFailedLeavesThePickerAndRenewalHarmless() throws Exception {
        TestSupport.login(ADMIN);
        MonthRentActivity m = start(MonthRentActivity.class, with("id", "99", "title", "停车场"));
        // Lot 99 does not exist, so the lot info call fails with this toast.
        toast("停车场不存在");
        m.findViewById(R.id.ll_end_time).performClick();
        View pop = popup().getContentView();
        PickersTest.turn(pop.findViewById(R.id.wl_end_month), 1);
        pop.findViewById(R.id.tv_confirm).performClick();
        // The picker still works after the failure: one turn adds a month to the one shown.
        assertEquals("共2个月", text(m, R.id.tv_month_count));
        m.findViewById(R.id.tv_handle).performClick();
        loaded(m);
        // The handle button then starts no screen.
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void renewFromBalanceSettingThePayPasswordOnTheWay() throws Exception {
        JSONObject rent = server.store.find("rents", "id", 1);
        // The rent's end is moved to a fixed time, and the admin's pay password is cleared. Paying
        // from the balance therefore goes through SetPayPswActivity first.
        rent.put("end_time", String.valueOf(at(2031, 1, 31, 12)));
        user(ADMIN).put("pay_password", "");
        TestSupport.login(ADMIN);
        MonthRentActivity m = start(MonthRentActivity.class, with("id", "1", "title", "望京SOHO停车场"));
        // The start date appears only once the rent and lot info have arrived, which makes it the
        // signal that loading is done.
        TestSupport.idleUntil(() -> "2031/1/31".equals(text(m, R.id.tvStartTime)));
        assertEquals("望京SOHO停车场", text(m, R.id.header_title));
        assertEquals("300元", text(m, R.id.tv_total_money));
        assertEquals("2031/2/28", text(m, R.id.tvEndTime));
        assertEquals(day(1735660800000L, "yyyy-MM-dd") + "至2031-01-31", text(m, R.id.tv_my_rent_time));
        assertEquals("超时计费说明：超时按每小时5元计费", text(m, R.id.tv_nr));

        m.findViewById(R.id.ll_end_time).performClick(); // the period picker: one month more
        View pop = popup().getContentView();
        PickersTest.turn(pop.findViewById(R.id.wl_end_month), 1);
        pop.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2031/3/31", text(m, R.id.tvEndTime));
        assertEquals("共2个月", text(m, R.id.tv_month_count));
        // One month costs 300, so two months show 600.
        assertEquals("600元", text(m, R.id.tv_total_money));

        m.findViewById(R.id.tv_handle).performClick();
        loaded(m);
        dialogClick(R.id.rl_choose_yue);
        SetPayPswActivity s = next(m, SetPayPswActivity.class);
        type(s, R.id.edt, "123456");
        // The same field receives the password twice, after which SetPayPswActivity starts the pay
        // password screen.
        type(s, R.id.edt, "123456");
        PayPasswordActivity p = next(s, PayPasswordActivity.class);
        type(p, R.id.et_password, "123456");
        // The result screen is started from the renewal screen, which finishes along with the pay
        // password screen.
        PayResultActivity res = next(m, PayResultActivity.class);
        assertEquals("支付成功", text(res, R.id.tv_content));
        assertTrue(m.isFinishing() && p.isFinishing());
        // Paying 600 takes the 1000.00 balance down to 400.00. The new order holds 600.00 with
        // body 2 and pay_state 2, and the last detail row records -600.00.
        assertEquals("400.00", user(ADMIN).getString("total_money"));
        assertEquals(1, user(ADMIN).getIntValue("deposit"));
        assertEquals(String.valueOf(at(2031, 3, 31, 8)), rent.getString("end_time"));
        JSONObject o = last("orders");
        assertEquals("600.00", o.getString("money"));
        assertEquals(2, o.getIntValue("body"));
        assertEquals(2, o.getIntValue("pay_state"));
        assertEquals(String.valueOf(at(2031, 1, 31, 19)), o.getString("start_time"));
        assertEquals("-600.00", last("details").getString("money"));
    }

    @Test
    public void gatesAndAlipayLeaveTheRenewalUnpaid() throws Exception {
        TestSupport.login("13900000001"); // not verified
        MonthRentActivity m = start(MonthRentActivity.class, with("id", "1", "title", "望京SOHO停车场"));
        loaded(m);
        m.findViewById(R.id.tv_handle).performClick();
        loaded(m);
        assertEquals("您还未认证，请您认证\n后再完成本次交易", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        dialogClick(R.id.btn_confirm);
        // Confirming the dialog opens AuthenticationAct for the unverified user.
        assertEquals(AuthenticationAct.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13700000002"); // under review, no deposit
        MonthRentActivity m2 = start(MonthRentActivity.class, with("id", "1", "title", "望京SOHO停车场"));
        loaded(m2);
        m2.findViewById(R.id.tv_handle).performClick();
        loaded(m2);
        dialogClick(R.id.btn_confirm);
        Intent dep = shadowOf(m2).getNextStartedActivity();
        assertEquals(PayDepositActivity.class.getName(), dep.getComponent().getClassName());
        assertEquals("交押金", dep.getBundleExtra("TAG_BUNDLE").getString("title"));

        TestSupport.login(ADMIN); // an expired rent: renewed from today, by Alipay
        MonthRentActivity m3 = start(MonthRentActivity.class, with("id", "5", "title", "中关村广场购物中心停车场"));
        Calendar now = Calendar.getInstance();
        // For the expired rent the start shows today in y/M/d without leading zeros. The weekday
        // is the CHINA-locale short name with its prefix replaced as the screen writes it.
        TestSupport.idleUntil(() -> (now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DATE)).equals(text(m3, R.id.tvStartTime)));
        assertEquals(new SimpleDateFormat("E", java.util.Locale.CHINA).format(now.getTime()).replace("星期", "周"), text(m3, R.id.tvStartDate));
        m3.findViewById(R.id.tv_handle).performClick();
        loaded(m3);
        dialogClick(R.id.rl_choose_alipay);
        PayResultActivity res = next(m3, PayResultActivity.class);
        // Alipay ends in failure here. The order stays at pay_state 1 with body 1 and money
        // 350.00, and the balance is left at 1000.00.
        assertEquals("支付失败", text(res, R.id.tv_content));
        JSONObject o = last("orders");
        assertEquals(1, o.getIntValue("body"));
        assertEquals(1, o.getIntValue("pay_state"));
        assertEquals("350.00", o.getString("money"));
        assertEquals("1000.00", user(ADMIN).getString("total_money"));
    }

    /** The lot row as the home list hands it to ParkingActivity, with the dates and kind (ids 1 monthly, 0 daily). */
    private Intent lotRow(int lot, int ids, int[] from, int[] to) {
        // The clone keeps these edits out of the stored lot; only the row handed to the screen
        // changes.
        JSONObject row = (JSONObject) server.store.find("lots", "id", lot).clone();
        String[] k = {"s_year", "s_month", "s_day", "e_year", "e_month", "e_day"};
        // Indexes 0 to 2 take from and indexes 3 to 5 take to, each in year, month, day order.
        for (int i = 0; i < 6; i++) row.put(k[i], i < 3 ? from[i] : to[i - 3]);
        row.put("ids", ids);
        row.put("b", 0);
        row.put("user_par", 0);
        Bundle b = new Bundle();
        b.putString("json", row.toJSONString());
        return new Intent().putExtra("TAG_BUNDLE", b);
    }

    private static int[] ymd(Calendar c) {
        // Calendar months are 0-based, so one is added to match the 1-based fields of lotRow.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)};
    }

    @Test
    public void bookMonthlyFromTheWallet() throws Exception {
        server.store.find("lots", "id", 2).remove("firstmonthbuys"); // a lot without the first-month offer flag
        TestSupport.login(ADMIN);
        Calendar now = Calendar.getInstance(), end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        ParkingActivity p = start(ParkingActivity.class, lotRow(2, 1, ymd(now), ymd(end)));
        // The price can show before everything is loaded, so parkingLoaded == 1 is waited for as
        // well.
        TestSupport.idleUntil(() -> "280元/月".equals(text(p, R.id.tv_price_month)) && p.parkingLoaded == 1);
        assertEquals("凯德MALL望京店停车场", text(p, R.id.header_title));
        assertEquals("共1个月", text(p, R.id.tv_monthly));
        assertEquals("剩余共享车位总数：6个", text(p, R.id.tv_snumber));
        assertEquals("超时计费说明：超时按每小时5元计费", text(p, R.id.tv_nr));
        p.findViewById(R.id.tv_end_time).performClick(); // one month more
        View pop = popup().getContentView();
        PickersTest.turn(pop.findViewById(R.id.wl_end_month), 1);
        pop.findViewById(R.id.tv_confirm).performClick();
        end.setTime(now.getTime());
        end.add(Calendar.MONTH, 2);
        assertEquals("共2个月", text(p, R.id.tv_monthly));
        // 280 a month for two months gives 560.00.
        assertEquals("560.00元", text(p, R.id.tv_total_price));

        p.findViewById(R.id.tv_confirm).performClick();
        loaded(p);
        dialogClick(R.id.dialog_recharge_wallet);
        PayPasswordActivity pp = next(p, PayPasswordActivity.class);
        type(pp, R.id.et_password, "123456");
        PayResultActivity res = next(pp, PayResultActivity.class);
        assertEquals("支付成功", text(res, R.id.tv_content));
        res.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(res).getNextStartedActivity().getComponent().getClassName());
        // Backing out of a successful result returns to MainActivity, and parking_pay_succ is set
        // on the app.
        assertEquals(true, res.getApp().getValue("parking_pay_succ"));

        JSONObject o = last("orders");
        assertEquals("560.00", o.getString("money"));
        assertEquals(1, o.getIntValue("body"));
        assertEquals(2, o.getIntValue("pay_state"));
        // The order starts at hour 0 today and ends at hour 8 on the day two months later. The new
        // rent ends with it, lot 2's count drops from 6 to 5 and the balance drops from 1000.00 to
        // 440.00.
        assertEquals(String.valueOf(at(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE), 0)), o.getString("start_time"));
        assertEquals(String.valueOf(at(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DATE), 8)), o.getString("end_time"));
        JSONObject rent = last("rents");
        assertEquals(2, rent.getIntValue("p_id"));
        assertEquals(o.getString("end_time"), rent.getString("end_time"));
        assertEquals(5, server.store.find("lots", "id", 2).getIntValue("num"));
        assertEquals("440.00", user(ADMIN).getString("total_money"));
    }

    @Test
    public void bookDailyIsUnpaidByAlipay() throws Exception {
        TestSupport.login(ADMIN); // a Saturday to a Monday: all day from 08:00 on the weekend
        ParkingActivity p = start(ParkingActivity.class, lotRow(3, 0, new int[]{2030, 6, 1}, new int[]{2030, 6, 3}));
        TestSupport.idleUntil(() -> "2030/6/1 08:00".equals(text(p, R.id.tv_start_time)) && p.parkingLoaded == 1);
        loaded(p);
        assertEquals("2030/6/3 08:00", text(p, R.id.tv_end_time));
        assertEquals("周六", text(p, R.id.tv_start_date));
        assertEquals("共2天", text(p, R.id.tv_monthly));
        // Two days at 25 a day gives 50.00.
        assertEquals("50.00元", text(p, R.id.tv_total_price));
        assertEquals("25元/天", text(p, R.id.tv_price_month));
        p.findViewById(R.id.tv_confirm).performClick();
        loaded(p);
        View pop = popup().getContentView();
        // Before the pay choice, a confirmation popup repeats the whole range.
        assertEquals("2030/6/1 08:00 -- 2030/6/3 08:00", ((TextView) pop.findViewById(R.id.test)).getText().toString());
        pop.findViewById(R.id.queding).performClick();
        dialogClick(R.id.dialog_recharge_alipay);
        PayResultActivity res = next(p, PayResultActivity.class);
        assertEquals("支付失败", text(res, R.id.tv_content));
        JSONObject o = last("orders");
        // The unpaid daily booking is stored with body 7, pay_state 1 and money 50.00.
        assertEquals(7, o.getIntValue("body"));
        assertEquals(1, o.getIntValue("pay_state"));
        assertEquals("50.00", o.getString("money"));
        assertEquals(String.valueOf(at(2030, 6, 1, 8)), o.getString("start_time"));

        ParkingActivity h = start(ParkingActivity.class, lotRow(3, 0, new int[]{2030, 10, 1}, new int[]{2030, 10, 2}));
        TestSupport.idleUntil(() -> "2030/10/1 08:00".equals(text(h, R.id.tv_start_time))); // a holiday, though a Tuesday
        assertEquals("周二", text(h, R.id.tv_start_date));
    }

    @Test
    public void checksLeadToTheScreensTheyName() throws Exception {
        Calendar now = Calendar.getInstance(), end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        // Each case gives the phone to log in with (null stays logged out), the screen expected to
        // open and the dialog text expected before it (null for no dialog).
        String[][] cases = {{null, SMSLoginActivity.class.getName(), null},
                {"13900000001", AuthenticationAct.class.getName(), "您还未认证，请您认证\n后再完成本次交易"},
                {"13700000002", PayDepositActivity.class.getName(), "您还未缴纳押金，请您缴纳\n后再完成本次交易"},
                {ADMIN, UserAgreementAct.class.getName(), "您还未同意用户协议，请您同意\n后再完成本次交易"}};
        // Turning the admin's agreement off makes the admin's case stop at the agreement check.
        user(ADMIN).put("agreement", 0);
        int orders = server.store.table("orders").size();
        for (String[] c : cases) {
            if (c[0] != null) TestSupport.login(c[0]);
            ParkingActivity p = start(ParkingActivity.class, lotRow(2, 1, ymd(now), ymd(end)));
            // When logged out, c[0] == null short-circuits the check, so the second load is not
            // waited for.
            TestSupport.idleUntil(() -> "280元/月".equals(text(p, R.id.tv_price_month)) && (c[0] == null || p.parkingLoaded == 1));
            loaded(p);
            p.findViewById(R.id.tv_confirm).performClick();
            loaded(p);
            if (c[2] != null) {
                assertEquals(c[2], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
                dialogClick(R.id.btn_confirm);
            }
            assertEquals(c[1], shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        }
        // No case creates an order, so the table keeps its size.
        assertEquals(orders, server.store.table("orders").size());
    }

    /** Lets the phone have WeChat, and makes WeChat answer a payment with errCode, as it calls back. */
    private void weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args a = new MMessageActV2.Args();
        a.targetPkgName = app.getPackageName();
        a.targetClassName = WXPayEntryActivity.class.getName();
        a.bundle = new Bundle();
        resp.toBundle(a.bundle);
        a.content = "";
        a.token = "com.tencent.mm.openapi.token";
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The wrapper reports WeChat's package name, so the message goes out as if sent from
        // WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, a);
        // The started intent gets the token extra before WXPayEntryActivity handles it, and the
        // screen must finish once it has done so.
        WXPayEntryActivity w = start(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", a.token));
        assertTrue(w.isFinishing());
    }

    private static void installWeChat() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        // Installing a package entry with a signature makes WeChat appear installed to the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private Intent spotRow(int spot) {
        Bundle b = new Bundle();
        b.putString("json", server.store.find("spots", "id", spot).toJSONString());
        return new Intent().putExtra("TAG_BUNDLE", b);
    }

    @Test
    public void bookByTheHourWeChatAnswersUnpaid() throws Exception {
        TestSupport.login(ADMIN);
        installWeChat();
        ParkingShortActivity p = start(ParkingShortActivity.class, spotRow(1));
        TestSupport.idleUntil(() -> "6.0元/小时".equals(text(p, R.id.tv_price_month)));
        loaded(p);
        assertEquals("放租时间：" + AppUtil.getDateTime(1735689600L, "HH:mm") + " -- " + AppUtil.getDateTime(1735732800L, "HH:mm"), text(p, R.id.tv_top_time));
        p.findViewById(R.id.ll_time).performClick();
        View pop = popup().getContentView();
        // Pairs of wheel id and index: the wheels pick 08:00 to 10:30. That is 2 h 30 m at 6.0 an
        // hour, so 15.00.
        int[] hm = {R.id.wl_start_month, 8, R.id.wl_start_day, 0, R.id.wl_end_month, 10, R.id.wl_end_day, 30};
        for (int i = 0; i < 8; i += 2) ((WheelView) pop.findViewById(hm[i])).setCurrentItem(hm[i + 1]);
        pop.findViewById(R.id.tv_confirm).performClick();
        assertEquals("08:00", text(p, R.id.tv_start_time));
        assertEquals("10:30", text(p, R.id.tv_end_time));
        assertEquals("共2h30m", text(p, R.id.tv_monthly));
        assertEquals("15.00", text(p, R.id.tv_total_price));

        p.findViewById(R.id.tv_confirm).performClick();
        loaded(p);
        dialogClick(R.id.dialog_recharge_wechat);
        loaded(p);
        JSONObject o = last("orders");
        assertEquals(2, o.getIntValue("p_type"));
        assertEquals(3, o.getIntValue("body"));
        assertEquals("15.00", o.getString("money"));
        // The order is written when WeChat is chosen, before any answer: p_type 2, body 3, 15.00
        // and the spot's position.
        assertEquals("B1-008", o.getString("p_position"));
        weChatAnswers(-2); // the user backs out in WeChat
        PayResultActivity res = next(p, PayResultActivity.class);
        assertEquals("支付失败", text(res, R.id.tv_content));
        assertEquals(1, o.getIntValue("pay_state"));
        // After the cancelled answer the order stays at pay_state 1 and the spot's position_lock
        // stays 0.
        assertEquals(0, server.store.find("spots", "id", 1).getIntValue("position_lock"));

        server.store.find("spots", "id", 1).put("position_lock", 1); // taken meanwhile
        p.findViewById(R.id.tv_confirm).performClick();
        loaded(p);
        dialogClick(R.id.dialog_recharge_alipay);
        // With the spot locked on the server, a new payment attempt is refused with this toast.
        toast("该车位已被预订");
    }

    @Test
    public void priceChargesEachBegunQuarterByDayAndTwoHoursByNight() throws Exception {
        TestSupport.login(ADMIN);
        // This sets Robolectric's clock. The default range of 05:30 to 06:30 lies at night, so it
        // counts one begun 2 h block at 1.00.
        SystemClock.setCurrentTimeMillis(at(2030, 6, 3, 5) + 30 * 60000); // opened at 05:30: 05:30-06:30 by default
        ParkingShortActivity p = start(ParkingShortActivity.class, spotRow(1));
        TestSupport.idleUntil(() -> "6.0元/小时".equals(text(p, R.id.tv_price_month)));
        loaded(p);
        assertEquals("06:30", text(p, R.id.tv_end_time));
        assertEquals("1.00", text(p, R.id.tv_total_price));
        int[][] picks = {{18, 50, 20, 30}, {19, 30, 21, 0}, {3, 10, 5, 20}};
        // 18:50 to 20:30 is one begun quarter before 19:00 at 1.50 plus one night block at 1.00,
        // making 2.50. 19:30 to 21:00 is one block, 1.00. 03:10 to 05:20 is 2 h 10 m, so two
        // blocks, 2.00.
        String[] prices = {"2.50", "1.00", "2.00"}; // each begun quarter of 07:00-19:00 at 6/4, each begun 2 h of night at 1
        for (int k = 0; k < picks.length; k++) {
            p.findViewById(R.id.ll_time).performClick();
            View pop = popup().getContentView();
            int[] wheels = {R.id.wl_start_month, R.id.wl_start_day, R.id.wl_end_month, R.id.wl_end_day};
            for (int i = 0; i < 4; i++) ((WheelView) pop.findViewById(wheels[i])).setCurrentItem(picks[k][i]);
            pop.findViewById(R.id.tv_confirm).performClick();
            assertEquals(prices[k], text(p, R.id.tv_total_price));
        }
    }

    private Intent dailyRow(int lot) {
        JSONObject row = (JSONObject) server.store.find("lots", "id", lot).clone();
        row.put("user_par", 0);
        Bundle b = new Bundle();
        b.putString("json", row.toJSONString());
        return new Intent().putExtra("TAG_BUNDLE", b);
    }

    @Test
    public void joinDailyRent() throws Exception {
        TestSupport.login(ADMIN);
        DailyDetailsActivity d = start(DailyDetailsActivity.class, dailyRow(4));
        TestSupport.idleUntil(() -> "20.0元/次".equals(text(d, R.id.tv_price_month)));
        loaded(d);
        assertEquals("放租时间：" + AppUtil.getDateTime(1704038400L, "HH:mm") + " -- 次日" + AppUtil.getDateTime(1924876800L, "HH:mm"), text(d, R.id.tv_top_time));
        assertEquals("待定", text(d, R.id.tv_total_price));
        d.findViewById(R.id.tv_confirm).performClick();
        // Joining lot 4 adds a rent of type 2 and an order with body 7, and the balance stays at
        // 1000.00.
        toast("加入成功");
        JSONObject rent = last("rents");
        assertEquals(4, rent.getIntValue("p_id"));
        assertEquals(2, rent.getIntValue("type"));
        assertEquals(7, last("orders").getIntValue("body"));
        assertEquals("1000.00", user(ADMIN).getString("total_money"));

        DailyDetailsActivity joined = start(DailyDetailsActivity.class, dailyRow(3));
        loaded(joined);
        joined.findViewById(R.id.tv_confirm).performClick();
        // Lot 3 is already joined, so the tap only shows this toast.
        assertEquals("您已经加入日租， 如若取消请联系客服， 不取消也不会产生费用。", ShadowToast.getTextOfLatestToast());

        user(ADMIN).put("total_money", "0.00"); // nothing in the wallet: top up first
        DailyDetailsActivity poor = start(DailyDetailsActivity.class, dailyRow(7));
        loaded(poor);
        poor.findViewById(R.id.tv_confirm).performClick();
        // With an empty wallet, the tap opens the top-up screen instead, and no rent is created
        // for lot 7.
        ReczActivity r = next(poor, ReczActivity.class);
        assertEquals("充值", r.getIntent().getBundleExtra("TAG_BUNDLE").getString("type"));
        assertTrue(server.store.findAll("rents", "p_id", 7).isEmpty());

        DailyDetailsActivity gone = start(DailyDetailsActivity.class, dailyRow(2)); // no daily rent here: no details come
        // Lot 2 has no daily rent, so the details call fails and the confirm tap starts nothing.
        toast("停车场不存在");
        gone.findViewById(R.id.tv_confirm).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void chooseASpaceAndViewTheSpaces() throws Exception {
        TestSupport.login(ADMIN);
        Bundle b = new Bundle(); // as the home screen hands over the user's rent
        b.putString("json", "{\"id\":1,\"parking_lot_id\":1,\"name\":\"望京SOHO停车场\",\"position\":\"\",\"is_lock\":1}");
        b.putString("LOCK", "1");
        SelectParkingActivity s = start(SelectParkingActivity.class, new Intent().putExtra("TAG_BUNDLE", b));
        RecyclerView areas = s.findViewById(R.id.r_list_1), grid = s.findViewById(R.id.r_list_2);
        // Area A's grid has three spaces, and the area list has two areas.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        loaded(s);
        assertEquals("选择车位", text(s, R.id.header_title));
        assertEquals(2, areas.getAdapter().getItemCount());
        assertEquals("A-002", ((TextView) row(grid, 1).findViewById(R.id.tv_title)).getText().toString());
        row(grid, 1).performClick();
        // Taken and non-shared spaces only explain themselves by toast, while the free space in
        // area B can be booked.
        assertEquals("此车位已被占用， 不能停放。", ShadowToast.getTextOfLatestToast());
        row(grid, 2).performClick();
        assertEquals("此车位为非共享车位， 不能停放。", ShadowToast.getTextOfLatestToast());
        row(areas, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B-001", ((TextView) row(grid, 0).findViewById(R.id.tv_title)).getText().toString());
        row(grid, 0).performClick();
        assertEquals("此车位可以预定， 请去上一页面立即预定。", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.tv_confirm).performClick();
        // Confirming sets space 4 to status 1 and stores B-001 on rent 1. The screen then finishes
        // with RESULT_OK.
        toast("预约成功");
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals(1, server.store.find("spaces", "id", 4).getIntValue("status"));
        assertEquals("B-001", server.store.find("rents", "id", 1).getString("position"));

        MonthRentActivity m = start(MonthRentActivity.class, with("id", "1", "title", "望京SOHO停车场"));
        loaded(m);
        m.findViewById(R.id.tv_parking).performClick();
        // tv_parking starts USelectParkingActivity for a result. That view-only screen shows the
        // same three spaces and hides its confirm button.
        Intent i = shadowOf(m).getNextStartedActivityForResult().intent;
        USelectParkingActivity u = start(USelectParkingActivity.class, i);
        RecyclerView g = u.findViewById(R.id.r_list_2);
        TestSupport.idleUntil(() -> g.getAdapter().getItemCount() == 3);
        assertEquals("查看车位", text(u, R.id.header_title));
        assertEquals(View.GONE, u.findViewById(R.id.tv_confirm).getVisibility());

        b.putString("json", "{\"id\":1,\"parking_lot_id\":1,\"position\":\"B-001\",\"is_lock\":1}"); // one space a rent
        SelectParkingActivity again = start(SelectParkingActivity.class, new Intent().putExtra("TAG_BUNDLE", b));
        loaded(again);
        again.findViewById(R.id.tv_confirm).performClick();
        // The rent now has a position, so confirming is refused.
        assertEquals("已有车位！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPasswordErrorsAndTheResultPage() throws Exception {
        TestSupport.login(ADMIN);
        Bundle b = new Bundle(); // as ParkingActivity hands over a monthly order
        b.putString("p_id", "2");
        b.putString("start_time", String.valueOf(at(2030, 6, 1, 0) / 1000));
        b.putString("end_time", String.valueOf(at(2030, 7, 1, 8) / 1000));
        b.putString("money", "280.0");
        b.putString("pay_type", "3");
        b.putString("body", "1");
        b.putInt("page", 1);
        int orders = server.store.table("orders").size();
        PayPasswordActivity pp = start(PayPasswordActivity.class, new Intent().putExtra("TAG_BUNDLE", b));
        assertEquals("输入支付密码", text(pp, R.id.header_title));
        type(pp, R.id.et_password, "111111");
        // A wrong password is refused with this toast.
        toast("支付密码错误");
        user(ADMIN).put("total_money", "100.00");
        type(pp, R.id.et_password, "");
        type(pp, R.id.et_password, "123456");
        // The balance is now 100.00, below the 280.0 due, so the right password still fails.
        // Neither attempt creates an order.
        toast("余额不足");
        assertEquals(orders, server.store.table("orders").size());
        pp.findViewById(R.id.tv_forget).performClick();
        assertEquals(PayPWForgetActivity.class.getName(), shadowOf(pp).getNextStartedActivity().getComponent().getClassName());

        Bundle r = new Bundle(); // an unpaid order: back also closes the pay password screen
        r.putInt("payType", 2);
        r.putString("title", "支付失败");
        PayResultActivity res = start(PayResultActivity.class, new Intent().putExtra("TAG_BUNDLE", r));
        assertEquals("支付失败", text(res, R.id.header_title));
        res.findViewById(R.id.header_left).performClick();
        assertTrue(res.isFinishing() && pp.isFinishing());
    }
}
