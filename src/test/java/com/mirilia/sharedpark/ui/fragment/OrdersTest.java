/*
 * Tests the Orders tab of MainActivity and the order fragments it hosts against the fresh server's
 * seed data. It covers row text and visibility per order state, paging on scroll, pull-to-refresh,
 * and refunds and their refusals. It also covers empty and failing answers and the owner and
 * parking-record lists. openOrders and showOrders bring a logged-in MainActivity to the tab and
 * wait for both pages' first calls. frag() reaches fragments nested inside SOrderFragment, row()
 * lays out one list row, and eachRow walks rows down and back up so that recycled views are
 * checked too. server.route replaces one endpoint's answer, and tests register a new OrderApi
 * before they expect normal lists again.
 */
package com.mirilia.sharedpark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiConsumer;

import backend.BackendServer;
import backend.OrderApi;
import backend.Reply;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so the store rows that refunds change do not carry over
        // between tests.
        server = TestSupport.freshServer();
    }

    /** Logs in, opens Main and shows its Orders tab. */
    private MainActivity openOrders(String phone) throws Exception {
        TestSupport.login(phone);
        return showOrders(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Taps the Orders tab; waits until both order pages have answered. */
    private static MainActivity showOrders(MainActivity a) throws Exception {
        a.findViewById(R.id.main_nav1).performClick();
        // The order pages exist only after the Orders tab has added them. The first check
        // therefore guards the other two, which wait until neither page shows its progress dialog.
        TestSupport.idleUntil(() -> frag(a, OrderDQFragment.class) != null
                && !frag(a, OrderCFragment.class).buildProgressDialogs(true).isShowing()
                && !frag(a, OrderDQFragment.class).buildProgressDialogs(true).isShowing());
        return a;
    }

    private static <T extends Fragment> T frag(MainActivity a, Class<T> c) {
        return frag(a.getSupportFragmentManager(), c);
    }

    /** The first fragment of class c among fm's fragments and, in turn, their child fragments. */
    private static <T extends Fragment> T frag(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            // Fragments are searched in list order, and each fragment's children are searched
            // before the next sibling. A nested match under an earlier fragment therefore wins
            // over a later top-level one, and null means nothing matched.
            T t = c.isInstance(f) ? c.cast(f) : frag(f.getChildFragmentManager(), c);
            if (t != null) return t;
        }
        return null;
    }

    /** Attaches a fragment to Main's container as MainActivity does. */
    private static <T extends Fragment> T attach(MainActivity a, T f) {
        // commitNow runs the transaction at once, so the fragment has its view when attach
        // returns.
        a.getSupportFragmentManager().beginTransaction().add(R.id.main_flyContainer, f).commitNow();
        return f;
    }

    /** Scrolls the list to row pos and returns the row's view. */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // The idle pass lets the scroll's layout run. Without it, findViewHolderForAdapterPosition
        // has no holder yet for pos, and the itemView access fails.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Scrolls to the end (loading more while there is more) and back, so rows are recycled. */
    private static void scrollThrough(RecyclerView rv, RecyclerView.Adapter rowsOf, int rows) throws Exception {
        TestSupport.idleUntil(() -> {
            // Each pass scrolls far past the end, which triggers the next page load. The count is
            // checked after every looper pass until it reaches rows or the 15 s limit of idleUntil
            // runs out.
            rv.scrollBy(0, 100000);
            return rowsOf.getItemCount() >= rows;
        });
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks rows 0..n-1 going down one by one, then again coming back up (rows get recycled). */
    private static void eachRow(RecyclerView rv, int n, BiConsumer<View, Integer> check) {
        for (int k = 0; k < 2 * n; k++) {
            // For n = 3 this visits 0, 1, 2, 2, 1, 0, so each row is checked once going down and
            // once more after its view may have been recycled.
            int i = k < n ? k : 2 * n - 1 - k;
            check.accept(row(rv, i), i);
        }
    }

    private static void pullDown(RecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and an up at y 300, 300 ms later, form a downward drag of 290 px from
        // near the top of the list.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    private static PopupWindow popup() {
        // Returns the latest popup the application has shown, even if it is already dismissed, or
        // null if none has been shown, so callers check isShowing separately.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void ordersTabSwitchesPagesWithRadioTabs() throws Exception {
        MainActivity a = openOrders("13800000000");
        SOrderFragment s = frag(a, SOrderFragment.class);
        ViewPager vp = a.findViewById(R.id.orderVP);
        RadioButton tab1 = a.findViewById(R.id.tab1), tab2 = a.findViewById(R.id.tab2);
        assertTrue(s.isVisible());
        assertEquals(0, vp.getCurrentItem());
        assertTrue(tab1.isChecked());
        // Row 0 of the records page is read before switching, which also confirms that showOrders
        // waited for its data.
        assertEquals("阳光花园停车场", text(row(frag(a, OrderCFragment.class).rList, 0), R.id.tv_name));
        // A click on the second radio tab moves the pager, and moving the pager back re-checks the
        // first tab, so the two stay in step both ways.
        tab2.performClick();
        assertEquals(1, vp.getCurrentItem());
        assertFalse(tab1.isChecked());
        assertEquals("望京SOHO停车场 B1-102", text(row(frag(a, OrderDQFragment.class).rList, 0), R.id.tv_name));
        vp.setCurrentItem(0);
        assertTrue(tab1.isChecked());
        assertFalse(tab2.isChecked());
        a.findViewById(R.id.main_nav0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving and returning to the footer tab hides and then shows the same SOrderFragment
        // instance rather than replacing it.
        assertTrue(s.isHidden());
        a.findViewById(R.id.main_nav1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.isVisible());
    }

    @Test
    public void ordersTabAfterMainIsRecreated() throws Exception {
        TestSupport.login("13800000000");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        showOrders(main.get());
        // recreate() rebuilds MainActivity. showOrders on the new instance checks that the
        // restored fragments still load, and that the records list is shown with its data.
        MainActivity a = showOrders(main.recreate().get());
        RecyclerView rv = frag(a, OrderCFragment.class).rList;
        assertTrue(rv.isShown());
        assertEquals("阳光花园停车场", text(row(rv, 0), R.id.tv_name));
    }

    @Test
    public void orderRecordsPageStatesAndRefund() throws Exception {
        MainActivity a = openOrders("13800000000");
        OrderCFragment c = frag(a, OrderCFragment.class);
        RecyclerView rv = c.rList;
        // The first page holds 10 rows, and scrollThrough loads the second page for 12 in total.
        assertEquals(10, c.adapter.getItemCount());
        scrollThrough(rv, c.adapter, 12);
        assertEquals(12, c.adapter.getItemCount());
        String[] states = {"已支付", "未支付", "已退款", "已支付"};
        eachRow(rv, 12, (r, i) -> {
            assertEquals(i == 0, shown(r, R.id.tv_title));
            assertEquals(i < 4 ? states[i] : "已支付", text(r, R.id.tv_state));
            // Rows 1 and 2 hide the action button. Row 1 still carries the pay label and every
            // other row the refund label, so the text is checked whether or not it is shown.
            assertEquals(i != 1 && i != 2, shown(r, R.id.t_tk));
            assertEquals(i == 1 ? "去付款" : "申请退款", text(r, R.id.t_tk));
        });
        View r0 = row(rv, 0);
        assertEquals("订单号：P20240001", text(r0, R.id.tv_order));
        assertEquals("操作方式： 预定", text(r0, R.id.t_body));
        assertEquals("总计：300.00元", text(r0, R.id.tv_price));

        r0.findViewById(R.id.t_tk).performClick();
        TestSupport.idleUntil(() -> popup() != null);
        View pop = popup().getContentView();
        // The quote for the 300.00 order keeps a fee of 30, a tenth, and refunds 270. The stored
        // cancel record repeats both numbers in reordersMoner and handlingfee.
        assertEquals("300 ¥", text(pop, R.id.t_jes));
        assertEquals("30 ¥", text(pop, R.id.t_sxf));
        assertEquals("270 ¥", text(pop, R.id.t_tkje));
        pop.findViewById(R.id.queren).performClick();
        // Confirming closes the popup at once, before the server has answered.
        assertFalse(popup().isShowing());
        TestSupport.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject rec = server.store.find("cancel_orders", "num", "P20240001");
        assertEquals(270, rec.getIntValue("reordersMoner"));
        assertEquals(30, rec.getIntValue("handlingfee"));
        assertEquals(1, server.store.find("orders", "num", "P20240001").getIntValue("cancelorder"));

        pullDown(rv);
        // Pull-down reloads from the first page, so the count falls back to 10. Row 0 then shows
        // the refunded state with its button hidden.
        TestSupport.idleUntil(() -> c.adapter.getItemCount() == 10);
        r0 = row(rv, 0);
        assertEquals("已退款", text(r0, R.id.tv_state));
        assertFalse(shown(r0, R.id.t_tk));
    }

    @Test
    public void orderRecordsFailedLoadsAndQuote() throws Exception {
        MainActivity a = openOrders("13800000000");
        OrderCFragment c = frag(a, OrderCFragment.class);
        RecyclerView rv = c.rList;
        // The server answers a message where a quote or an order list belongs, or fails a page.
        server.route("Order/cancelOrders", r -> Reply.ok("退款申请处理中"));
        // A text message where the quote belongs ends in the data-error toast, and no popup is
        // shown.
        row(rv, 0).findViewById(R.id.t_tk).performClick();
        TestSupport.idleUntil(() -> "数据处理出错".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(popup());

        server.route("User/returnOrderParking", r -> Reply.fail("网络不给力"));
        // The failing route answers the second-page call. The toast appears, and the list stays
        // visible with its first page.
        rv.scrollBy(0, 100000);
        TestSupport.idleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rv.isShown());
        new OrderApi().register(server);
        rv.scrollToPosition(0);
        // Back at the top with the normal handlers registered, scrollThrough asks for the second
        // page again, and row 11 is its last record.
        scrollThrough(rv, c.adapter, 12);
        assertEquals("国贸中心停车场", text(row(rv, 11), R.id.tv_name));

        server.route("User/returnOrderParking", r -> Reply.ok("暂无订单"));
        // Scrolling to row 0 first puts the list at its top, where the drag acts as a refresh.
        row(rv, 0);
        pullDown(rv);
        TestSupport.idleUntil(() -> "数据处理出错".equals(ShadowToast.getTextOfLatestToast()));
        // A text answer to the list call empties the adapter and shows the empty layout.
        assertEquals(0, c.adapter.getItemCount());
        assertTrue(shown(c.getView(), R.id.ll_default));
    }

    @Test
    public void refundRefusedAndEmptyLists() throws Exception {
        MainActivity a = openOrders("13800000000");
        RecyclerView rv = frag(a, OrderCFragment.class).rList;
        // Row 3 is a paid order that the server refuses to refund.
        row(rv, 3).findViewById(R.id.t_tk).performClick();
        TestSupport.idleUntil(() -> "订单已完成，无法退款".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(popup());
        row(rv, 0).findViewById(R.id.t_tk).performClick();
        TestSupport.idleUntil(() -> popup() != null);
        popup().getContentView().findViewById(R.id.queren).performClick();
        TestSupport.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second refund of the same order is refused, so cancel_orders keeps one record.
        row(rv, 0).findViewById(R.id.t_tk).performClick();
        TestSupport.idleUntil(() -> "该订单已退款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.table("cancel_orders").size());

        // A user with no orders gets the no-data toast, and both pages show the empty layout
        // instead of their lists. An attached OrderCZFragment does the same.
        MainActivity b = openOrders("13900000001");
        assertTrue(ShadowToast.showedToast("暂无数据"));
        for (Fragment f : new Fragment[]{frag(b, OrderCFragment.class), frag(b, OrderDQFragment.class)}) {
            assertTrue(shown(f.getView(), R.id.ll_default));
            assertFalse(shown(f.getView(), R.id.r_list));
        }
        OrderCZFragment cz = attach(b, OrderCZFragment.newInstance());
        TestSupport.idleUntil(() -> shown(cz.getView(), R.id.ll_default));
        assertFalse(shown(cz.getView(), R.id.r_list));
    }

    @Test
    public void shortOrdersSplitByCarryOut() throws Exception {
        MainActivity a = openOrders("13800000000");
        a.findViewById(R.id.tab2).performClick();
        OrderDQFragment dq = frag(a, OrderDQFragment.class);
        RecyclerView going = dq.rList, done = dq.rList2;
        assertEquals(6, dq.adapter.getItemCount());
        // adapter holds the six ongoing orders shown in rList, and adapters holds the two finished
        // ones shown in rList2.
        assertEquals(2, dq.adapters.getItemCount());
        String[] names = {"望京SOHO停车场 B1-102", "中关村广场停车场 B3-021", "国贸中心停车场 B2-088"};
        eachRow(going, 6, (r, i) -> {
            if (i < 3) assertEquals(names[i], text(r, R.id.tv_name));
            // Only the first row of each list shows the l_t header, and only row 1 hides its state
            // label.
            assertEquals(i == 0, shown(r, R.id.l_t));
            assertEquals(i != 1, shown(r, R.id.tv_state));
            if (i != 1) assertEquals("已完成", text(r, R.id.tv_state));
        });
        assertEquals("操作方式： 短期续租", text(row(going, 1), R.id.t_body));
        eachRow(done, 2, (r, i) -> assertEquals(i == 0, shown(r, R.id.l_t)));
        assertEquals("国贸中心停车场 B2-088", text(row(done, 0), R.id.tv_name));
        assertEquals("总计：50.00元", text(row(done, 1), R.id.tv_price));
        dq.tv_zt.performClick();
        // The first tap hides the first list and changes tv_zt's label, and the second tap shows
        // the list again.
        assertEquals("展示", dq.tv_zt.getText().toString());
        assertFalse(going.isShown());
        dq.tv_zt.performClick();
        assertTrue(going.isShown());
    }

    @Test
    public void splitListsShowFailedLoadsAndComeBack() throws Exception {
        MainActivity a = openOrders("13800000000");
        a.findViewById(R.id.tab2).performClick();
        OrderDQFragment dq = frag(a, OrderDQFragment.class);
        server.route("User/returnOrderParking", r -> Reply.ok("暂无订单"));
        pullDown(dq.rList);
        TestSupport.idleUntil(() -> "数据处理出错".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(dq.getView(), R.id.ll_default));
        new OrderApi().register(server);
        dq.tv_zt.performClick();
        dq.tv_zt.performClick(); // hides and shows the first list again, so it can be pulled
        pullDown(dq.rList);
        // After the failed refresh, the second list comes back with its two rows once the handlers
        // are registered again.
        TestSupport.idleUntil(() -> dq.adapters.getItemCount() == 2);
        assertTrue(dq.rList2.isShown());

        OrderCZFragment cz = attach(a, OrderCZFragment.newInstance());
        // Waiting for the second list to fill makes sure the first load is over before the route
        // changes.
        TestSupport.idleUntil(() -> cz.adapters.getItemCount() > 0);
        server.route("User/myParkingOrders", r -> Reply.ok("暂无订单"));
        // onStartData reloads both lists. With the text answer they give way to the empty layout,
        // and after OrderApi is registered again the second list returns with its one row.
        cz.onStartData();
        TestSupport.idleUntil(() -> shown(cz.getView(), R.id.ll_default));
        new OrderApi().register(server);
        cz.onStartData();
        TestSupport.idleUntil(() -> cz.adapters.getItemCount() == 1);
        assertTrue(cz.rList2.isShown());
    }

    @Test
    public void ownerOrdersAndParkingRecords() throws Exception {
        MainActivity a = openOrders("13800000000");
        OrderCZFragment cz = attach(a, OrderCZFragment.newInstance());
        TestSupport.idleUntil(() -> cz.adapters.getItemCount() > 0);
        assertEquals(5, cz.adapter.getItemCount());
        eachRow(cz.rList, 5, (r, i) -> {
            assertEquals(i == 0, shown(r, R.id.l_t));
            assertEquals("阳光花园停车场 A1-006", text(r, R.id.tv_name));
            assertEquals("用户车牌：粤B67890", text(r, R.id.t_body));
            // Prices rise by 10 per row, from 20.00 on row 0 to 60.00 on row 4, and the second
            // list's only row shows 70.00.
            assertEquals("总计：" + (20 + 10 * i) + ".00元", text(r, R.id.tv_price));
        });
        assertEquals("总计：70.00元", text(row(cz.rList2, 0), R.id.tv_price));
        cz.onStartData();
        TestSupport.idleUntil(() -> !cz.buildProgressDialogs(true).isShowing());
        // The reload replaces rows rather than adding to them, so the counts stay at 5 and 1.
        assertEquals(5, cz.adapter.getItemCount());
        assertEquals(1, cz.adapters.getItemCount());

        SecondFragment sf = attach(a, SecondFragment.newInstance());
        // SecondFragment shows 10 records first and 20 after scrolling, and only row 0 shows the
        // title.
        TestSupport.idleUntil(() -> sf.adapter.getItemCount() == 10);
        scrollThrough(sf.rList, sf.adapter, 20);
        assertEquals(20, sf.adapter.getItemCount());
        eachRow(sf.rList, 20, (r, i) -> assertEquals(i == 0, shown(r, R.id.tv_title)));
        assertEquals("望京SOHO停车场", text(row(sf.rList, 0), R.id.tv_name));
        assertEquals("国贸中心停车场", text(row(sf.rList, 19), R.id.tv_name));
    }
}
