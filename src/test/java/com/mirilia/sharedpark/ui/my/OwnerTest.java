/*
 * Robolectric tests cover the parking-space owner's screens. They publish time slots through a
 * calendar and a time-wheel popup and check how slot times are validated against each other. They
 * also manage a space and one day's slots, unlock a ground lock, scan its QR code, and round-trip
 * a file through DesUtils. Each test gets a new BackendServer, and published slots are read from
 * its lot_times table. Screens are followed by building the next activity from the shadow's
 * started intent, so extras arrive exactly as the app sent them. Expected times are converted to
 * epoch seconds in the default time zone to match the stored values.
 */
package com.mirilia.sharedpark.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.bean.TimeDataBean;
import com.mirilia.sharedpark.ui.home.ReleaseParkingActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.DesUtils;
import com.mirilia.sharedpark.utils.data.CustomCalendarView;
import com.mirilia.sharedpark.utils.data.DataActivity;
import com.mirilia.sharedpark.view.wheelView.WheelView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OwnerTest {
    /**
     * Replaced before every test, so lot_times and owner_spaces start from the same rows each
     * time.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unlike a direct check, this waits until the latest toast equals s, for toasts shown after a
     * server reply.
     */
    private static void toast(String s) throws Exception {
        TestSupport.idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Turns the wheels of the open time popup to start sh:sm, end eh:em and confirms. */
    private static void pickTime(int sh, int sm, int eh, int em) {
        // The latest popup must be the time popup opened by the click just before the call.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = p.getContentView();
        int[] ids = {R.id.wl_start_month, R.id.wl_start_day, R.id.wl_end_month, R.id.wl_end_day};
        int[] values = {sh, sm, eh, em};
        for (int i = 0; i < 4; i++) {
            WheelView w = v.findViewById(ids[i]);
            // A wheel's item index is used as the hour or minute itself, for example index 30 for
            // minute 30. Setting value+1 first means the last call always moves the wheel onto the
            // target.
            w.setCurrentItem(values[i] + 1);
            w.setCurrentItem(values[i]);
        }
        v.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Builds the next screen from the intent the previous screen really started, after checking
     * its class.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private List<JSONObject> slots() {
        return server.store.table("lot_times");
    }

    /**
     * Parses in the default time zone and divides by 1000, which gives the epoch seconds that
     * lot_times stores.
     */
    private static long seconds(String dateTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime() / 1000;
    }

    @Test
    public void publishSlotsFromCalendar() throws Exception {
        TestSupport.login("13800000000");
        ReleaseParkingActivity release = Robolectric.buildActivity(ReleaseParkingActivity.class).setup().get();
        TestSupport.idleUntil(() -> text(release, R.id.t_name).equals("望京SOHO停车场"));
        assertEquals("B2-036", text(release, R.id.t_cw));
        release.findViewById(R.id.ll_date).performClick();
        DataActivity data = follow(release, DataActivity.class);
        CustomCalendarView calendar = data.findViewById(R.id.calendarview);
        // Two dates come preselected from the space's existing slots. Their format has no leading
        // zeros, unlike the newly picked date.
        TestSupport.idleUntil(() -> calendar.getSelectdateList().size() == 2);
        assertEquals(Arrays.asList("2027-1-8", "2027-1-9"), calendar.getSelectdateList());

        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick(); // next month
        TestSupport.idleFor(100);
        // Child 2 of the calendar is the day grid.
        RecyclerView grid = (RecyclerView) calendar.getChildAt(2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.grid_name);
            if (cell.getText().toString().equals("10")) cell.performClick();
        }
        // The expected date is built from the device clock: day 10 of next month, zero-padded.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 10);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        assertEquals(day, calendar.getSelectdateList().get(2));

        data.findViewById(R.id.stime).performClick();
        pickTime(9, 0, 12, 0);
        // zjsjd adds the second time row.
        data.findViewById(R.id.zjsjd).performClick();
        data.findViewById(R.id.stime_1).performClick();
        pickTime(14, 0, 18, 30);
        data.findViewById(R.id.etime).performClick(); // an earlier row's time goes to that row
        pickTime(8, 0, 11, 0);
        // Row one shows 08:00–11:00, which replaced the 9:00–12:00 picked earlier.
        assertEquals("08:00 11:00 14:00 18:30", text(data, R.id.stime) + " " + text(data, R.id.etime) + " "
                + text(data, R.id.stime_1) + " " + text(data, R.id.etime_1));
        data.findViewById(R.id.xzqd).performClick();

        ReleaseParkingActivity confirm = follow(data, ReleaseParkingActivity.class);
        // The confirm screen lists only the newly picked day, once for each time row's start.
        assertEquals("[" + day + " 08:00, " + day + " 14:00]", text(confirm, R.id.t_data));
        TestSupport.idleUntil(() -> text(confirm, R.id.t_name).equals("望京SOHO停车场"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        toast("发布成功");
        // 3 existing slots plus one new slot for each row on the new day gives 5. They are stored
        // in row order, with the 08:00 slot at index 3 and the 14:00 slot at index 4.
        assertEquals(5, slots().size());
        JSONObject s = slots().get(4);
        assertEquals(day, s.getString("date"));
        assertEquals(seconds(day + " 14:00"), s.getLongValue("start_time"));
        assertEquals(seconds(day + " 18:30"), s.getLongValue("end_time"));
        assertEquals(seconds(day + " 08:00"), slots().get(3).getLongValue("start_time"));
    }

    @Test
    public void publishChecksAndRefusals() throws Exception {
        TestSupport.login("13800000000");
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        TestSupport.idleUntil(() -> ((CustomCalendarView) data.findViewById(R.id.calendarview)).getSelectdateList().size() == 2);
        data.findViewById(R.id.xzqd).performClick();
        assertEquals("请您先选择第一段时间段", ShadowToast.getTextOfLatestToast());
        data.findViewById(R.id.zjsjd).performClick();
        assertEquals("请您先选择第一段时间段，然后再增加时间段", ShadowToast.getTextOfLatestToast());
        data.findViewById(R.id.stime).performClick();
        pickTime(9, 0, 12, 0);
        data.findViewById(R.id.zjsjd).performClick();
        data.findViewById(R.id.stime_1).performClick();
        // Row two starts at 10:00, before row one ends at 12:00. Adding a third row is refused and
        // that row stays hidden.
        pickTime(10, 0, 13, 0);
        data.findViewById(R.id.zjsjd).performClick();
        assertEquals("第二段开始时间段必须大于第一段结束时间段，请您重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, data.findViewById(R.id.stime_2).getVisibility());
        data.findViewById(R.id.xzqd).performClick(); // confirm checks every open row
        assertEquals("第二段开始时间段必须大于第一段结束时间段，请您重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(data).getNextStartedActivity());
        data.findViewById(R.id.stime_1).performClick();
        // A start equal to the previous end is accepted, as row two starting at the 12:00 end of
        // row one shows.
        pickTime(12, 0, 13, 0);
        data.findViewById(R.id.zjsjd).performClick();
        data.findViewById(R.id.xzqd).performClick();
        // Row three is open but empty, so confirming asks for its time.
        assertEquals("请您先选择第三段时间段", ShadowToast.getTextOfLatestToast());
        data.findViewById(R.id.stime_2).performClick();
        pickTime(12, 30, 14, 0);
        data.findViewById(R.id.xzqd).performClick();
        assertEquals("第三段开始时间段必须大于第二段结束时间段，请您重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(data).getNextStartedActivity());
        data.findViewById(R.id.stime_2).performClick();
        pickTime(13, 0, 14, 0);

        // no new date picked: the server refuses an empty publish
        data.findViewById(R.id.xzqd).performClick();
        ReleaseParkingActivity release = follow(data, ReleaseParkingActivity.class);
        TestSupport.idleUntil(() -> text(release, R.id.t_name).length() > 0);
        release.findViewById(R.id.tv_confirm).performClick();
        toast("请选择发布日期");
        // No new date was chosen, so the slot count stays at 3.
        assertEquals(3, slots().size());

        // A new release screen with no times chosen is stopped before anything is sent.
        ReleaseParkingActivity noTimes = Robolectric.buildActivity(ReleaseParkingActivity.class).setup().get();
        noTimes.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择时间段", ShadowToast.getTextOfLatestToast());

        // The second user has no space. The screen warns, a popup explains it, and tapping the
        // date row starts nothing.
        TestSupport.login("13900000001");
        ReleaseParkingActivity noSpace = Robolectric.buildActivity(ReleaseParkingActivity.class).setup().get();
        toast("您暂时无车位");
        assertEquals(View.VISIBLE, noSpace.findViewById(R.id.t_xzzt).getVisibility());
        noSpace.findViewById(R.id.tv_confirm).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("您暂时无车位可以发布，请查看“车位管理”增加车位", ((TextView) pop.findViewById(R.id.tests)).getText().toString());
        noSpace.findViewById(R.id.ll_date).performClick();
        assertNull(shadowOf(noSpace).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // room for the slot list below the space and order panels
    public void manageSpaceAndSlots() throws Exception {
        TestSupport.login("13800000000");
        ActivityController<ParkingLotAdminActivity> ctl = Robolectric.buildActivity(ParkingLotAdminActivity.class).setup();
        ParkingLotAdminActivity admin = ctl.get();
        RecyclerView list = admin.findViewById(R.id.rView);
        // 3 items means two days plus the footer.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3 && text(admin, R.id.t_chepai).length() > 0);
        assertEquals("望京SOHO停车场 B2-036 已发布 关闭 已上锁", text(admin, R.id.t_name) + " " + text(admin, R.id.t_bh) + " "
                + text(admin, R.id.t_fb) + " " + text(admin, R.id.t_gfb) + " " + text(admin, R.id.t_suo));
        assertEquals(View.VISIBLE, admin.findViewById(R.id.x_zong).getVisibility());
        assertEquals("京A66666", text(admin, R.id.t_chepai));
        // The expected time is formatted with AppUtil in the device time zone, the same way the
        // screen formats it.
        assertEquals(AppUtil.getDateTime(1799370000L, "HH:mm"), text(admin, R.id.t_kssj));

        // t_gfb switches the release state. After the reply the label reads publish again and the
        // store holds "0".
        admin.findViewById(R.id.t_gfb).performClick();
        TestSupport.idleUntil(() -> text(admin, R.id.t_fb).equals("未发布"));
        assertEquals("发布", text(admin, R.id.t_gfb));
        assertEquals("0", server.store.find("owner_spaces", "id", 1).getString("release_status"));

        // Idling lets the list lay out its rows before getChildAt is used.
        TestSupport.idleFor(100);
        View row = list.getChildAt(0);
        assertEquals("2027-01-08", ((TextView) row.findViewById(R.id.t_data)).getText().toString());
        row.performClick();
        PostingDetailsActivity details = follow(admin, PostingDetailsActivity.class);
        assertEquals("2027-01-08", text(details, R.id.t_data));
        assertEquals(AppUtil.getDateTime(1799388000L, "HH:mm") + " — " + AppUtil.getDateTime(1799402400L, "HH:mm"),
                text(details, R.id.timr_2));
        // timr_3 is hidden because this day has two slots.
        assertEquals(View.GONE, details.findViewById(R.id.timr_3).getVisibility());

        details.findViewById(R.id.timr_1).performClick();
        pickTime(7, 30, 11, 0);
        assertEquals("07:30 — 11:00", text(details, R.id.timr_1));
        // t_fabu saves the edited first slot. The test waits on the store row until its start_time
        // matches the new value.
        details.findViewById(R.id.t_fabu).performClick();
        JSONObject first = server.store.find("lot_times", "id", 1);
        TestSupport.idleUntil(() -> first.getLongValue("start_time") == seconds("2027-01-08 07:30"));
        assertEquals(seconds("2027-01-08 11:00"), first.getLongValue("end_time"));

        // t_guanbi closes every slot of the day, so both id 1 and id 2 end with status 0.
        details.findViewById(R.id.t_guanbi).performClick();
        TestSupport.idleUntil(() -> first.getIntValue("status") == 0);
        assertEquals(0, server.store.find("lot_times", "id", 2).getIntValue("status"));
        // t_shanchu deletes the day's slots and closes the screen, which leaves only id 3.
        details.findViewById(R.id.t_shanchu).performClick();
        toast("删除成功");
        assertTrue(details.isFinishing());
        assertEquals("3", slots().get(0).getString("id"));
        assertEquals(1, slots().size());

        ctl.pause().resume(); // back on the management screen: the list reloads
        // With one day left, the list holds that day plus the footer.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2); // one day and the footer
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void slotPagesLoadAgainAfterReturning() throws Exception {
        // Each pass clones slot index 2 with a new id and the dates 10 to 19. Together with the
        // two existing days that makes 12 days, more than one page of 10.
        for (int d = 10; d < 20; d++) { // 12 days: two pages
            JSONObject t = (JSONObject) slots().get(2).clone();
            t.put("id", 100 + d);
            t.put("date", "2027-01-" + d);
            slots().add(t);
        }
        TestSupport.login("13800000000");
        ActivityController<ParkingLotAdminActivity> ctl = Robolectric.buildActivity(ParkingLotAdminActivity.class).setup();
        RecyclerView list = ctl.get().findViewById(R.id.rView);
        TestSupport.idleUntil(() -> {
            // Scrolling far down on each check triggers the next load-more until all 12 days and
            // the footer are shown.
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == 13; // 12 days and the footer
        });
        ctl.pause().resume(); // back from a day's details: page 1 again
        // After a resume the list starts again from page one, so at least 10 items appear before
        // scrolling loads the rest.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        TestSupport.idleUntil(() -> {
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == 13;
        });
    }

    @Test
    public void managementRefusals() throws Exception {
        TestSupport.login("13800000000");
        // The day is passed as a serializable list under "BEAN", with start and end times given as
        // strings of epoch seconds.
        ArrayList<TimeDataBean> day = new ArrayList<>();
        TimeDataBean b = new TimeDataBean();
        b.setId("3");
        b.setDate("2027-01-09");
        b.setStart_time("1799456400");
        b.setEnd_time("1799485200");
        day.add(b);
        PostingDetailsActivity details = Robolectric.buildActivity(PostingDetailsActivity.class,
                new Intent().putExtra("BEAN", day)).setup().get();
        details.findViewById(R.id.timr_1).performClick();
        // A start equal to the end is refused, and the stored start_time stays unchanged.
        pickTime(10, 0, 10, 0);
        details.findViewById(R.id.t_fabu).performClick();
        toast("结束时间必须大于开始时间");
        assertEquals("1799456400", server.store.find("lot_times", "id", 3).getString("start_time"));

        // The second user has no space, so t_zong shows and the space panel l_zong stays hidden.
        TestSupport.login("13900000001");
        ParkingLotAdminActivity admin = Robolectric.buildActivity(ParkingLotAdminActivity.class).setup().get();
        TestSupport.idleUntil(() -> admin.findViewById(R.id.t_zong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, admin.findViewById(R.id.l_zong).getVisibility());
    }

    @Test
    public void groundLockUnlocks() throws Exception {
        TestSupport.login("13800000000");
        GroundLockAdminActivity a = Robolectric.buildActivity(GroundLockAdminActivity.class).setup().get();
        TestSupport.idleUntil(() -> a.findViewById(R.id.l_zong).getVisibility() == View.VISIBLE);
        assertEquals("车锁状态 可预约", text(a, R.id.t_zt));
        a.findViewById(R.id.t_img).performClick();
        toast("开锁成功");
        // After a successful unlock the space's state becomes "2" and the lock icon switches to
        // the ksss resource.
        assertEquals("2", server.store.find("owner_spaces", "id", 1).getString("state"));
        assertEquals(R.mipmap.ksss, shadowOf(((android.widget.ImageView) a.findViewById(R.id.t_img)).getDrawable()).getCreatedFromResId());
        // lastScheme shows that the unlock request went over https.
        assertEquals("https", server.lastScheme);
    }

    @Test
    public void lockFileEncryptsAndDecrypts() throws Exception {
        // Encrypting and then decrypting must give back the exact bytes, including the non-ASCII
        // text.
        File plain = File.createTempFile("lock", ".txt"), sealed = File.createTempFile("lock", ".enc"), back = File.createTempFile("lock", ".txt");
        Files.write(plain.toPath(), "PL0036 地锁".getBytes());
        DesUtils.encryptFile(plain, sealed);
        DesUtils.decryptFile(sealed, back);
        assertEquals("PL0036 地锁", new String(Files.readAllBytes(back.toPath())));
    }

    @Test
    public void groundLockScanAndChecks() throws Exception {
        TestSupport.login("13900000001");
        GroundLockAdminActivity a = Robolectric.buildActivity(GroundLockAdminActivity.class).setup().get();
        // This user has no lock, so the screen shows the empty panel r_zong.
        toast("暂无地锁");
        assertEquals(View.VISIBLE, a.findViewById(R.id.r_zong).getVisibility());
        String[] camera = {Manifest.permission.CAMERA};

        a.findViewById(R.id.tv_scan).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // 2001 is the camera request code. Denying it only shows the toast and starts no scanner.
        assertEquals(2001, asked.requestCode);
        a.onRequestPermissionsResult(2001, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您没有开启相机权限，请去权限管理中心开启", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.tv_scan).performClick();
        // Once the permission is granted, answering the request starts CaptureActivity for a
        // result.
        a.onRequestPermissionsResult(2001, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is given scan_text, and its result is passed back as the lock screen's
        // activity result. This user has no lock to match the code, so the result is rejected.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scan.intent).putExtra("scan_text", "PL0036")).setup().get();
        shadowOf(a).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("请扫描匹配的二维码", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_scan).performClick();
        a.onRequestPermissionsResult(2001, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        scan = shadowOf(a).getNextStartedActivityForResult();
        // Without scan_text the scanner returns no code, and the screen shows the parse-failure
        // toast.
        CaptureActivity failed = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        shadowOf(a).receiveResult(scan.intent, shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
