/*
 * Robolectric UI tests that drive the home tabs, the map screens, place search and the indoor
 * route screen against a local BackendServer, whose store each test edits to change what the app
 * loads next. Most checks follow the same path: act on a view, let pending work run through
 * TestSupport.idleUntil, then read texts, markers, toasts or the next started Intent. The helpers
 * lay out RecyclerView rows so they can be read and clicked, and they unpack the "TAG_BUNDLE"
 * extra that each screen receives. MainActivity is built lazily and shared by every tab lookup
 * within one test.
 */
package com.mirilia.sharedpark.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.MainActivity;
import com.mirilia.sharedpark.ui.home.home.Fragment_Daily;
import com.mirilia.sharedpark.ui.my.MonthRentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A fresh server per test, so store edits made in one test never reach another.
     */
    private BackendServer server;
    /**
     * Built on the first call to tab(); JUnit makes a new instance for each test, so each test
     * gets its own activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Grants both location permissions and sets a fix near the Wangjing lots; the tests that
        // need no fix, or a fix elsewhere, change this themselves.
        server = TestSupport.freshServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestSupport.setLocation(39.99622, 116.4809);
        // Butterknife's debouncing listener keeps a static enabled flag that a click clears until
        // a posted reset runs. Forcing it back to true means the first click of this test is not
        // swallowed because of an earlier test.
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
    }

    private static void click(View parent, int id) throws Exception {
        parent.findViewById(id).performClick();
        // Called with a condition that is already true, so it only lets pending posted work run
        // before the caller reads views.
        TestSupport.idleUntil(() -> true);
    }

    /**
     * Finds the child fragment whose "ids" argument matches; the tests use 0 for the daily list
     * and 1 for the monthly one.
     */
    private Fragment_Daily tab(int ids) throws Exception {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        // The tab fragments sit one level down, inside the child fragment managers of the
        // top-level fragments, so both levels are scanned.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c.getArguments().getInt("ids") == ids) return (Fragment_Daily) c;
        // Reached when no child fragment carries that ids value.
        throw new AssertionError("no tab " + ids);
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Lets pending loads finish first, so a count taken inside idleUntil reflects the latest page.
     */
    private static int count(RecyclerView rv) throws Exception {
        TestSupport.idleUntil(() -> true);
        return ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) rv.getAdapter()).getItemCount();
    }

    /**
     * A RecyclerView only creates holders during layout. Without the measure and layout at its
     * current exact size, the scroll would not take effect and findViewHolderForAdapterPosition
     * would return null.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Every screen here reads its arguments from the "TAG_BUNDLE" extra. setup() runs create,
     * start and resume, so the returned controller is already showing.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> c, Bundle b) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("TAG_BUNDLE", b)).setup();
    }

    private static <T extends Activity> T open(Class<T> c, int type) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        return start(c, b).get();
    }

    /**
     * Laying out row 0 first gives the list a real layout, so the large scrollBy reaches the
     * bottom and triggers loading of the next page.
     */
    private static void scrollToEnd(RecyclerView rv) {
        row(rv, 0);
        rv.scrollBy(0, 100000);
    }

    /**
     * Markers are matched by content description. If several share a title, the last one wins;
     * null means that title has no marker.
     */
    private static View marker(MapView mv, String title) {
        View found = null;
        for (int i = 0; i < mv.getChildCount(); i++)
            if (title.equals(mv.getChildAt(i).getContentDescription())) found = mv.getChildAt(i);
        return found;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent started() {
        return started(main);
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so each call checks the
     * next launch in order and fails if nothing was started.
     */
    private static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /**
     * Screens that take a lot or a spot get it as a JSON string under "json" inside TAG_BUNDLE.
     */
    private static JSONObject json(Intent i) {
        return JSON.parseObject(i.getBundleExtra("TAG_BUNDLE").getString("json"));
    }

    @Test
    public void lotListsFilterPageAndRefresh() throws Exception {
        Fragment_Daily monthly = tab(1), daily = tab(0);
        RecyclerView m = list(monthly), d = list(daily);
        // Both lists load their first page of 6 lots at once.
        TestSupport.idleUntil(() -> count(m) == 6 && count(d) == 6);
        View r = row(m, 0);
        assertEquals("望京SOHO停车场", text(r, R.id.t_name));
        assertEquals("地址：北京市朝阳区阜通东大街1号望京SOHO地下", text(r, R.id.dress));
        assertEquals("共享价格：300.0元/月", text(r, R.id.t_price));
        assertEquals("首月价格：240.0元/月", text(r, R.id.t_sprice));
        assertEquals("周一至周五：晚19:00 - 次日08:00、", text(r, R.id.t_time));
        assertEquals("共享车位：20", text(r, R.id.t_gxcw));
        assertEquals("剩余车位：12", text(r, R.id.t_sycw));
        r = row(m, 1);
        assertEquals("共享价格：320元/月", text(r, R.id.t_yprice));
        assertEquals("优惠价格：280.0元/月", text(r, R.id.t_price));
        assertEquals("共享价格：25.0元/天", text(row(d, 1), R.id.t_price));

        // The district filter for 海淀 leaves 2 monthly lots in this data.
        click(monthly.getView(), R.id.daily_rb_hd);
        TestSupport.idleUntil(() -> count(m) == 2 && text(row(m, 0), R.id.t_name).equals("中关村广场购物中心停车场"));
        assertEquals("海龙大厦停车场", text(row(m, 1), R.id.t_name));

        // The 51 clones of lot 2, plus lot 8 moved to city 5, put 53 lots in the 朝阳 filter. Worked
        // through: page one holds 50, and the scroll to the end loads the remaining 3, so index 52
        // is the last clone, 朝阳停车场50.
        JSONObject lot2 = server.store.find("lots", "id", 2);
        for (int i = 0; i < 51; i++) {
            JSONObject lot = (JSONObject) lot2.clone();
            lot.put("name", "朝阳停车场" + i);
            server.store.insert("lots", lot);
        }
        server.store.find("lots", "id", 8).put("city", 5);
        click(monthly.getView(), R.id.daily_rb_sjs); // empty now: no more pages, until the next filter
        TestSupport.idleUntil(() -> m.getVisibility() == View.GONE);
        click(monthly.getView(), R.id.daily_rb_cy);
        TestSupport.idleUntil(() -> count(m) == 50);
        scrollToEnd(m);
        TestSupport.idleUntil(() -> count(m) == 53);
        assertEquals("朝阳停车场50", text(row(m, 52), R.id.t_name));
        click(row(m, 52), R.id.t_gm);
        Intent i = started();
        assertEquals(ParkingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("朝阳停车场50", json(i).getString("name"));
        assertEquals(server.store.find("lots", "name", "朝阳停车场50").getString("id"), json(i).getString("id"));

        // Moving that clone out of the district leaves 52. The pull to refresh reloads page one
        // (50), and paging then adds 2.
        server.store.find("lots", "name", "朝阳停车场50").put("city", 3);
        // Scrolls back to the top so the drag starts where a pull to refresh is possible.
        row(m, 0);
        float dp = m.getResources().getDisplayMetrics().density;
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag distance is scaled by density, so it stays 100 dp on any screen.
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + 100 * dp, 0));
        TestSupport.idleUntil(() -> count(m) == 50);
        scrollToEnd(m);
        TestSupport.idleUntil(() -> count(m) == 52);
    }

    @Test
    public void emptyDistrictShowsNoData() throws Exception {
        Fragment_Daily daily = tab(0);
        RecyclerView d = list(daily);
        TestSupport.idleUntil(() -> count(d) == 6);
        click(daily.getView(), R.id.daily_rb_sjs);
        // The empty district gives a toast and hides the list, and no rows are counted.
        TestSupport.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, d.getVisibility());
    }

    @Test
    public void rentFromRowOpensBookingOrRenewal() throws Exception {
        TestSupport.login("13800000000");
        RecyclerView m = list(tab(1)), d = list(tab(0));
        TestSupport.idleUntil(() -> count(m) == 6 && count(d) == 6);
        // e is a clone, so adding a month leaves c at today. Calendar.MONTH is zero-based, hence
        // the +1 when comparing with e_month.
        Calendar c = Calendar.getInstance(), e = (Calendar) c.clone();
        e.add(Calendar.MONTH, 1);
        // Row 1 is lot 2, which opens ParkingActivity with a one-month range starting today.
        click(row(m, 1), R.id.t_gm);
        Intent i = started();
        assertEquals(ParkingActivity.class.getName(), i.getComponent().getClassName());
        JSONObject j = json(i);
        assertEquals("2", j.getString("id"));
        assertEquals(1, j.getIntValue("ids"));
        assertEquals(c.get(Calendar.DATE), j.getIntValue("s_day"));
        assertEquals(e.get(Calendar.MONTH) + 1, j.getIntValue("e_month"));

        // Row 0, lot 1, opens MonthRentActivity instead, with the id and title as plain bundle
        // strings rather than JSON.
        click(row(m, 0), R.id.t_gm);
        i = started();
        assertEquals(MonthRentActivity.class.getName(), i.getComponent().getClassName());
        Bundle b = i.getBundleExtra("TAG_BUNDLE");
        assertEquals("1", b.getString("id"));
        assertEquals("望京SOHO停车场", b.getString("title"));

        // The daily tab passes ids 0 and the lot's day_money along with the id.
        click(row(d, 0), R.id.t_gm);
        j = json(started());
        assertEquals(0, j.getIntValue("ids"));
        assertEquals("30", j.getString("day_money"));
        assertEquals("1", j.getString("id"));
    }

    @Test
    public void homeMapFollowsLocation() throws Exception {
        Fragment_Daily f = tab(1);
        MapView mv = f.getView().findViewById(R.id.map);
        // The first camera move uses zoom 14 and the location set in setUp.
        TestSupport.idleUntil(() -> mv.getMap().getCameraPosition().zoom == 14);
        assertEquals(39.99622, mv.getMap().getCameraPosition().target.latitude, 1e-6);
        TestSupport.setLocation(39.9827, 116.3154);
        // Changing the fix does not move the camera; the location button recenters it on the new
        // fix.
        click(f.getView(), R.id.iv_location);
        TestSupport.idleUntil(() -> Math.abs(mv.getMap().getCameraPosition().target.latitude - 39.9827) < 1e-6);
        assertEquals(116.3154, mv.getMap().getCameraPosition().target.longitude, 1e-6);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(f.getView(), R.id.iv_location);
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        // Robolectric records a permission request but never answers it, so the denial is fed to
        // MainActivity by hand.
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您没有定位权限，请去权限管理中心开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtons() throws Exception {
        TestSupport.login("13800000000");
        Fragment_Daily f = tab(1);
        View v = f.getView();
        // Waits for the top panel, which appears once the logged-in user's data has loaded.
        TestSupport.idleUntil(() -> v.findViewById(R.id.cl_top).getVisibility() == View.VISIBLE);
        click(v, R.id.tv_short);
        Intent i = started();
        assertEquals(SSS.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getBundleExtra("TAG_BUNDLE").getInt("type"));
        click(v, R.id.tv_monthly);
        assertEquals(SSS.class.getName(), started().getComponent().getClassName());
        click(v, R.id.look_car);
        assertEquals(StopCarActivity.class.getName(), started().getComponent().getClassName());
        // The same button on the daily tab opens the short-term screen with type 2.
        click(tab(0).getView(), R.id.look_car);
        i = started();
        assertEquals(StopCarShortActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getBundleExtra("TAG_BUNDLE").getInt("type"));

        click(v, R.id.tv_parking_lot);
        i = started();
        assertEquals(SelectParkingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, json(i).getIntValue("parking_lot_id"));
        assertEquals("0", i.getBundleExtra("TAG_BUNDLE").getString("LOCK"));

        // The list screen is rebuilt from the captured intent. Picking row 1 makes rent 2 the
        // default (def 1) and clears it on rent 1.
        click(v, R.id.tv_title);
        Intent area = started();
        ParkingListActivity pl = Robolectric.buildActivity(ParkingListActivity.class, area).setup().get();
        RecyclerView rv = pl.findViewById(R.id.r_list);
        assertEquals("方恒购物中心停车场", text(row(rv, 1), R.id.tv_title));
        row(rv, 1).performClick();
        TestSupport.idleUntil(pl::isFinishing);
        assertEquals(1, server.store.find("rents", "id", 2).getIntValue("def"));
        assertEquals(0, server.store.find("rents", "id", 1).getIntValue("def"));
        server.store.find("rents", "id", 2).put("position", "B1-008");
        server.store.find("lots", "id", 1).put("name", "望京SOHO停车场B1");
        // The result is delivered to main by hand, so the home tab reloads with the store edits
        // made just before.
        shadowOf(main).receiveResult(area, Activity.RESULT_OK, null);
        RecyclerView m = list(f);
        TestSupport.idleUntil(() -> count(m) > 0 && text(row(m, 0), R.id.t_name).equals("望京SOHO停车场B1"));
        assertEquals(6, count(m));
        click(row(m, 5), R.id.t_gm);
        assertEquals("9", json(started()).getString("id"));
        // The click is repeated on each poll, because the toast only appears once the reload after
        // the result has finished.
        TestSupport.idleUntil(() -> {
            click(v, R.id.tv_parking_lot);
            return "今日已选车位，不可重复选择".equals(ShadowToast.getTextOfLatestToast());
        });

        // Until a package is installed, each map choice in the dialog only toasts.
        click(v, R.id.iv_navigation);
        Dialog nav = ShadowDialog.getLatestDialog();
        click(nav.getWindow().getDecorView(), R.id.gaode);
        assertEquals("未检测到高德地图！", ShadowToast.getTextOfLatestToast());
        click(nav.getWindow().getDecorView(), R.id.baidu);
        assertEquals("未检测到百度地图！", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        // Registering a package named com.autonavi.minimap is enough for the app to treat that map
        // app as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        click(nav.getWindow().getDecorView(), R.id.gaode);
        i = started();
        assertEquals("com.autonavi.minimap", i.getPackage());
        // The destination is the default lot chosen above, 方恒购物中心停车场, and choosing it closes the
        // dialog.
        assertTrue(i.getDataString().contains("dlat=39.98966&dlon=116.4817&dname=方恒购物中心停车场"));
        assertFalse(nav.isShowing());
    }

    @Test
    public void placeSearchShowsPlaceOnMap() throws Exception {
        Bundle b = new Bundle();
        b.putInt("type", 1);
        ActivityController<StopCarActivity> c = start(StopCarActivity.class, b);
        StopCarActivity a = c.get();
        MapView mv = a.findViewById(R.id.map);
        TestSupport.idleUntil(() -> marker(mv, "望京SOHO停车场") != null);
        click(a.getWindow().getDecorView(), R.id.search_edit);
        // The search screen is built from the intent that the map screen started.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, started(a)).setup().get();
        EditText e = s.findViewById(R.id.search_edit);
        // Sending with an empty box only toasts; no search runs.
        e.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("搜索的东西是空的！", ShadowToast.getTextOfLatestToast());
        View hit = tip(s, "中关村", "中关村(地铁站)");
        assertEquals("北京市海淀区-中关村(地铁站)-北京市海淀区地铁4号线大兴线", text(hit, R.id.tv_address));
        click(hit, R.id.cl_main);
        // Picking a tip finishes the search screen.
        assertTrue(s.isFinishing());
        // The test does not hand a result back; the pause and resume cycle is where the map screen
        // picks up the chosen place and reloads the lots around it.
        c.pause().resume();
        TestSupport.idleUntil(() -> marker(mv, "海龙大厦停车场") != null);
        assertEquals("中关村(地铁站)", text(a, R.id.search_edit));
        assertNotNull(marker(mv, "中关村广场购物中心停车场"));
        // The markers near the old fix are gone once the map centers on the place.
        assertEquals(null, marker(mv, "望京SOHO停车场"));

        // the daily maps: the place and the daily lots near it
        for (Class<? extends Activity> k : Arrays.asList(StopCarShortActivity.class, DailyActivity.class)) {
            Bundle t = new Bundle();
            t.putInt("type", 2);
            // The daily screens use type 2 and show the daily lots, such as 当代商城停车场, around the
            // chosen place.
            ActivityController<? extends Activity> d = start(k, t);
            MapView dm = d.get().findViewById(R.id.map);
            TestSupport.idleUntil(() -> marker(dm, "望京SOHO停车场") != null);
            click(d.get().getWindow().getDecorView(), R.id.search_edit);
            SearchActivity ds = Robolectric.buildActivity(SearchActivity.class, started(d.get())).setup().get();
            click(tip(ds, "中关村", "中关村(地铁站)"), R.id.cl_main);
            d.pause().resume();
            TestSupport.idleUntil(() -> marker(dm, "当代商城停车场") != null && marker(dm, "望京SOHO停车场") == null);
            assertEquals("中关村(地铁站)", text(d.get(), R.id.search_edit));
        }
    }

    /** Types the query into the search screen and returns the row of the tip with that title. */
    private static View tip(SearchActivity s, String query, String title) throws Exception {
        ((EditText) s.findViewById(R.id.search_edit)).setText(query);
        // Setting the text is enough to start the search; the loop only waits for the tips to
        // arrive. If several rows share the title, the last one is returned, and null if there is
        // none.
        RecyclerView rv = s.findViewById(R.id.r_list);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        View hit = null;
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) if (text(row(rv, k), R.id.tv_title).equals(title)) hit = row(rv, k);
        return hit;
    }

    @Test
    public void monthlyMapRentsNearbyLots() throws Exception {
        TestSupport.login("13800000000");
        server.store.find("lots", "id", 2).remove("firstmonthbuys"); // a lot without the first-month offer flag
        StopCarActivity a = open(StopCarActivity.class, 1);
        MapView mv = a.findViewById(R.id.map);
        // Both nearby monthly lots get markers. A marker click fills the info card inside the
        // MapView, which is why texts are read from mv.
        TestSupport.idleUntil(() -> marker(mv, "凯德MALL望京店停车场") != null);
        assertNotNull(marker(mv, "阜通地铁站停车场"));
        marker(mv, "凯德MALL望京店停车场").performClick();
        assertEquals("凯德MALL望京店停车场", text(mv, R.id.tv_title));
        assertEquals("280", text(mv, R.id.tv_price));
        assertEquals("剩余共享车位总数：6个", text(mv, R.id.t_snumber));
        assertEquals("周六、周日：全天", text(mv, R.id.tv_time2));
        // Lot 2 is booked through ParkingActivity with ids 1, while lot 1 goes to
        // MonthRentActivity, as on the home list.
        click(mv, R.id.tv_confirm);
        Intent i = started(a);
        assertEquals(ParkingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", json(i).getString("id"));
        assertEquals(1, json(i).getIntValue("ids"));
        marker(mv, "望京SOHO停车场").performClick();
        click(mv, R.id.tv_confirm);
        i = started(a);
        assertEquals(MonthRentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getBundleExtra("TAG_BUNDLE").getString("id"));

        // end_time is in epoch seconds; adding 86400 sets it one day ahead.
        server.store.find("lots", "id", 2).put("end_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        // The filter button reloads the markers with lot 2's new end time.
        click(a.getWindow().getDecorView(), R.id.tv_screen);
        TestSupport.idleUntil(() -> { // 凯德 stays on the map as a parking place, no longer as a lot to rent
            if (marker(mv, "凯德MALL望京店停车场") == null || marker(mv, "望京SOHO停车场") == null) return false;
            marker(mv, "凯德MALL望京店停车场").performClick();
            return mv.findViewById(R.id.tv_title) == null;
        });

        // SSS shows the original price in tv_yprice. Lot 1 shows its first-month price 240.0, and
        // lot 2, without the flag, shows 280.
        SSS b = open(SSS.class, 1);
        MapView mb = b.findViewById(R.id.map);
        TestSupport.idleUntil(() -> marker(mb, "望京SOHO停车场") != null);
        assertNotNull(marker(mb, "阜通地铁站停车场"));
        marker(mb, "望京SOHO停车场").performClick();
        assertEquals("300￥/月", text(mb, R.id.tv_yprice));
        assertEquals("240.0", text(mb, R.id.tv_price));
        marker(mb, "凯德MALL望京店停车场").performClick();
        assertEquals("320￥/月", text(mb, R.id.tv_yprice));
        assertEquals("280", text(mb, R.id.tv_price));
        click(mb, R.id.tv_confirm);
        i = started(b);
        assertEquals(ParkingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, json(i).getIntValue("ids"));
        assertEquals("2", json(i).getString("id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dailyMapShowsLotsAndSpaces() throws Exception {
        TestSupport.setLocation(39.9827, 116.3154);
        TestSupport.login("13800000000");
        // A copy of spot 3 is moved to lot 5 and placed near the fix, so a second lot contributes
        // a spot.
        JSONObject spot = (JSONObject) server.store.find("spots", "id", 3).clone();
        spot.put("p_id", 5);
        spot.put("name", "C-201");
        spot.put("position", "C-201");
        spot.put("latitude", 39.9829);
        server.store.insert("spots", spot);
        StopCarShortActivity a = open(StopCarShortActivity.class, 2);
        MapView mv = a.findViewById(R.id.map);
        // The daily map opens at zoom 15 around the new fix.
        TestSupport.idleUntil(() -> marker(mv, "当代商城停车场") != null && mv.getMap().getCameraPosition().zoom == 15);
        assertEquals("车牌：粤B12345", text(a, R.id.tv_car_number));
        assertNotNull(marker(mv, "中关村广场购物中心停车场"));
        assertNotNull(marker(mv, "海淀黄庄停车场"));
        marker(mv, "当代商城停车场").performClick();
        assertEquals("当代商城停车场", text(mv, R.id.tv_title));
        click(mv, R.id.tv_confirm); // the spots of both lots, each with its count
        TestSupport.idleUntil(() -> Arrays.asList("A-101", "A-102", "C-201").stream().allMatch(t -> marker(mv, t) != null && badge(marker(mv, t))));
        // Spot A-101 is spot 3 of lot 7, and its confirm opens ParkingShortActivity with both ids.
        marker(mv, "A-101").performClick();
        assertEquals("A-101", text(mv, R.id.tv_title));
        assertEquals("8.00", text(mv, R.id.tv_price));
        click(mv, R.id.tv_confirm);
        Intent i = started(a);
        assertEquals(ParkingShortActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", json(i).getString("id"));
        assertEquals("7", json(i).getString("p_id"));

        DailyActivity b = open(DailyActivity.class, 2);
        MapView mb = b.findViewById(R.id.map);
        TestSupport.idleUntil(() -> marker(mb, "中关村广场购物中心停车场") != null);
        assertNotNull(marker(mb, "海淀黄庄停车场"));
        assertEquals("车牌：粤B12345", text(b, R.id.tv_car_number));
        marker(mb, "中关村广场购物中心停车场").performClick();
        // Lot 5 shows its daily price and hours; confirming both toasts and opens
        // DailyDetailsActivity.
        assertEquals("日租价格：35次/元", text(mb, R.id.tv_price));
        assertEquals("日租时间：晚19:00 — 次日08:00", text(mb, R.id.tv_nr));
        click(mb, R.id.tv_confirm);
        assertEquals("加入停车场日租计划", ShadowToast.getTextOfLatestToast());
        i = started(b);
        assertEquals(DailyDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("5", json(i).getString("id"));
    }

    /** Whether the marker's image shows the red count badge of map_marker(short). */
    private static boolean badge(View m) {
        // The cast assumes the marker view is an ImageView holding a BitmapDrawable. The scan
        // checks every pixel and stops at the first exact ARGB match.
        Bitmap b = ((BitmapDrawable) ((ImageView) m).getDrawable()).getBitmap();
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == 0xFFE53935) return true;
        return false;
    }

    @Test
    public void mapsBeforeTheFirstFix() throws Exception {
        // With permission denied, no location fix ever arrives, so each screen must work from a
        // searched place alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String lot = "中关村广场购物中心停车场";
        for (Class<? extends Activity> k : Arrays.asList(SSS.class, StopCarActivity.class, StopCarShortActivity.class, DailyActivity.class)) {
            Bundle t = new Bundle();
            // SSS and StopCarActivity are the monthly maps (type 1); the other two are daily maps
            // (type 2).
            t.putInt("type", k == SSS.class || k == StopCarActivity.class ? 1 : 2);
            ActivityController<? extends Activity> d = start(k, t);
            MapView dm = d.get().findViewById(R.id.map);
            // The filter is pressed before any location is known; the screens still have to handle
            // this.
            click(d.get().getWindow().getDecorView(), R.id.tv_screen);
            click(d.get().getWindow().getDecorView(), R.id.search_edit);
            SearchActivity ds = Robolectric.buildActivity(SearchActivity.class, started(d.get())).setup().get();
            click(tip(ds, "中关村", "中关村(地铁站)"), R.id.cl_main);
            d.pause().resume();
            // The click is repeated until the marker exists and its info card shows the lot's
            // title.
            TestSupport.idleUntil(() -> {
                if (marker(dm, lot) != null) marker(dm, lot).performClick();
                return dm.findViewById(R.id.tv_title) != null && lot.equals(text(dm, R.id.tv_title));
            });
        }
    }

    @Test
    public void mapsWithoutLotsNearby() throws Exception {
        // A fix far from every lot in the store, so each map finds nothing nearby.
        TestSupport.setLocation(39.95, 116.40);
        open(StopCarActivity.class, 1);
        TestSupport.idleUntil(() -> "该附近暂无合作停车场".equals(ShadowToast.getTextOfLatestToast()));
        open(SSS.class, 1);
        TestSupport.idleUntil(() -> "该附近停车场暂未开放，请寻找其他停车场".equals(ShadowToast.getTextOfLatestToast()));
        // StopCarActivity left the same text as the latest toast; without the reset, the
        // DailyActivity wait would pass at once.
        ShadowToast.reset();
        open(DailyActivity.class, 2);
        TestSupport.idleUntil(() -> "该附近暂无合作停车场".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void indoorRouteShownAndSpoken() throws Exception {
        TestSupport.login("13800000000");
        Bundle b = new Bundle();
        b.putString("TCCID", "7");
        b.putString("CWID", "3");
        b.putString("MRLX", "2");
        ActivityController<XinActivity> ac = start(XinActivity.class, b);
        XinActivity a = ac.get();
        // Three steps, each ending in a newline, shown as one block and spoken as one utterance.
        String route = "由北门入口进入地下车库\n直行约20米左转\n到达A-101号车位\n";
        TestSupport.idleUntil(() -> text(a, R.id.tt).equals(route));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The language is made available before onInit, so choosing Chinese on init succeeds.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestSupport.idleUntil(() -> route.equals(tts.getLastSpokenText()));
        assertEquals(Locale.CHINESE, tts.getCurrentLanguage());
        // Destroying the activity shuts its TextToSpeech down.
        ac.pause().stop().destroy();
        assertTrue(tts.isShutdown());

        b.putString("CWID", "9");
        XinActivity x = start(XinActivity.class, b).get();
        // A new TextToSpeech instance shows that the second activity has started. With CWID 9 the
        // route text stays empty.
        TestSupport.idleUntil(() -> shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()) != tts);
        assertEquals("", text(x, R.id.tt));
    }
}
