/*
 * Robolectric tests drive the account screens against an in-process BackendServer: the profile
 * tab, the message list, feedback, help pages, the user agreement and identity verification. The
 * tests read and edit the server's store directly. Each test gets a new server in setUp and logs
 * in through TestSupport. It then builds activities with Robolectric, clicks views and waits on
 * TestSupport's idle helpers before checking views, toasts and store rows. Started screens are
 * checked through the shadow's next-started intent. An image pick is simulated by answering the
 * album picker with a "paths" string array.
 */
package com.mirilia.sharedpark.ui.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.common.MyApplication;
import com.mirilia.sharedpark.ui.MainActivity;
import com.mirilia.sharedpark.ui.search.UserhelpActivity;
import com.mirilia.sharedpark.utils.baseutils.MyShare;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import backend.MineApi;
import backend.Reply;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mirilia.sharedpark.ui.my") // the screens read the phone's (test's) clock
public class MineTest {
    /**
     * Replaced before every test, so a test's edits to the store or routes do not reach the next
     * test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
    }

    /**
     * Reads the stored user row by phone, so a test can check fields such as agreement or
     * authentication after a screen has submitted them.
     */
    private JSONObject user(String phone) {
        return server.store.userByPhone(phone);
    }

    /**
     * setup() runs create, start and resume, so the screen's first requests have already been sent
     * when this returns. intent may be null for screens that need no extras.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Each call takes the next intent from the shadow's queue, so repeated calls match starts in
     * click order. If nothing was started, i is null and getComponent throws a
     * NullPointerException.
     */
    private static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The cast needs the id to be a TextView or a subclass such as EditText.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Compares the latest toast at once, without idling. Use it only after the toast is certain to
     * have been shown, for example right after a synchronous check or after waiting for the screen
     * to finish.
     */
    private static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The file goes in the app's cache directory with the string's bytes in the platform charset,
     * so upload() can later be compared byte for byte with the same string.
     */
    private static File image(String name, String bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes.getBytes());
        return f;
    }

    /** Picks from the album in the bottom dialog; the platform's picker hands back the files. */
    private static void pickFromAlbum(Activity a, File... files) {
        // The chooser dialog must already be showing, so the caller first taps the view that opens
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // The same picker intent is passed back to receiveResult, so the screen's onActivityResult
        // sees its own request code.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getPath();
        // Paths go under "paths" in the order the files were given. The feedback test relies on
        // this order when it checks uploaded images by index.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("paths", paths));
    }

    /**
     * Stored image URLs carry a fixed URL prefix. Removing it leaves the key under which the
     * server kept the uploaded bytes.
     */
    private byte[] upload(String path) {
        return server.upload(path.replace("https://api.parking.example/", ""));
    }

    @Test
    public void mineTabShowsProfileAndOpensEachRow() throws Exception {
        TestSupport.login("13800000000");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.main_nav2).performClick();
        // The profile arrives asynchronously, so the test waits on the nickname. The next asserts
        // assume the same reply has already filled every other field.
        TestSupport.idleUntil(() -> "管理员".equals(text(a, R.id.tv_nickname)));
        assertEquals("粤B12345", text(a, R.id.tv_car_number));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_my_car).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_my_parking).getVisibility());
        assertEquals("已认证", text(a, R.id.tv_authentication));
        assertEquals("已同意", text(a, R.id.tv_agreement));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_dot).getVisibility());
        assertTrue(MyShare.get(a).getBoolean("PASSED"));
        // rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.rl_my_message, R.id.rl_feedback, R.id.rl_use_help, R.id.rl_authentication, R.id.rl_setting,
                R.id.my_wallet, R.id.tv_nickname, R.id.ground_lock_admin, R.id.parking_lot_admin, R.id.rl_user_agreement};
        Class<?>[] screens = {MessageActivity.class, FeedbackActivity.class, UserhelpActivity.class, AuthenticationAct.class,
                SettingActivity.class, MyWalletActivity.class, PersonInfoActivity.class, GroundLockAdminActivity.class,
                ParkingLotAdminActivity.class, UserAgreementAct.class};
        Intent i = null;
        for (int k = 0; k < rows.length; k++) {
            a.findViewById(rows[k]).performClick();
            // A short idle lets any posted click handling run before the next started intent is
            // read.
            TestSupport.idleFor(10);
            i = next(a, screens[k]);
        }
        // i is the last intent, for the agreement row. Because the profile shows the agreement as
        // accepted, it carries agreement=1, which opens the read-only mode checked in the
        // agreement test.
        assertEquals(1, i.getBundleExtra("TAG_BUNDLE").getInt("agreement"));

        // all messages read elsewhere: the next visit (refresh_thirdly) hides the dot
        for (JSONObject n : server.store.table("news")) n.put("d_type", 1);
        ((MyApplication) a.getApplication()).putValue("refresh_thirdly", true);
        // Pausing and resuming makes the tab reload because refresh_thirdly is set. Since every
        // news row now has d_type 1, the reloaded profile hides the dot.
        c.pause().resume();
        TestSupport.idleUntil(() -> a.findViewById(R.id.tv_dot).getVisibility() == View.GONE);
    }

    @Test
    public void messagesPageRefreshReadAndSwipeDelete() throws Exception {
        TestSupport.login("13800000000");
        MessageActivity a = start(MessageActivity.class, null);
        SwipeMenuRecyclerView list = a.findViewById(R.id.listView);
        // The first page holds 10 messages.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        server.route("User/news", r -> Reply.fail("服务器繁忙")); // a load-more that fails: the next one asks for its page again
        refresh.autoLoadMore();
        TestSupport.idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // Registering MineApi again puts back the normal handlers, including User/news, which the
        // failing route had replaced.
        new MineApi().register(server);
        refresh.autoLoadMore();
        // 12 means 10 from page one plus 2 from page two. The failed load-more did not advance the
        // page, so the retry asked for page two again.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        refresh.autoRefresh();
        // A refresh replaces the list with page one, bringing the count back from 12 to 10.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Idling lets the RecyclerView lay out its rows before getChildAt is used.
        TestSupport.idleFor(100);
        View row = list.getChildAt(0);
        assertEquals("提现申请已受理", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_dot).getVisibility());

        // open the newest (unread) message: the detail marks it read, the list follows via read_msg
        ((View) row.findViewById(R.id.r_dj).getParent()).performClick();
        Intent open = next(a, MessageDetailActivity.class);
        // The message id travels as the string "12" inside the TAG_BUNDLE extra.
        assertEquals("12", open.getBundleExtra("TAG_BUNDLE").getString("id"));
        MessageDetailActivity d = start(MessageDetailActivity.class, open);
        TestSupport.idleUntil(() -> shadowOf(d.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(d.webView).getLastLoadDataWithBaseURL().data.contains("1-3个工作日到账"));
        // d_type 1 marks the message read in the store, set by the detail screen's request.
        assertEquals(1, server.store.find("news", "id", 12).getIntValue("d_type"));
        TestSupport.idleFor(100);
        // The list screen is still alive and updates its own row. refresh_thirdly is also set, so
        // the Mine tab reloads on its next resume.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_dot).getVisibility());
        assertEquals(true, ((MyApplication) a.getApplication()).getValue("refresh_thirdly"));

        // swipe the second row open and tap 删除
        swipeDelete(list, 1);
        // 10 rows minus the deleted one gives 9. The store keeps 11 messages for uid 1, which
        // means that user started with 12.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 9);
        assertNull(server.store.find("news", "id", 11));
        assertEquals(11, server.store.findAll("news", "uid", 1).size());

        // a message already gone on the server: the refusal is shown, the row stays
        server.store.table("news").remove(server.store.find("news", "id", 10));
        // The row for id 10 is still on screen, but the server no longer has it.
        TestSupport.idleFor(100);
        swipeDelete(list, 1);
        TestSupport.idleUntil(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete leaves the adapter at 9.
        assertEquals(9, list.getAdapter().getItemCount());

        // pulled to refresh, then loaded more before the refresh's reply came: page 1 replaces the list
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // replies come in the order asked
        try {
            refresh.autoRefresh();
            refresh.autoLoadMore();
        } finally {
            // The finally block restores the default io scheduler even if a call throws, so later
            // tests are not stuck on the trampoline.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        TestSupport.idleFor(100);
        // 10 shows that the refresh's page one replaced the list, not that the load-more's page
        // was appended to it.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /**
     * Opens a row's right menu and taps its first button. A 1 ms open, a short idle and a manual
     * computeScroll finish the scroll animation so isRightMenuOpen is true before the click. The
     * loop clicks the first child of each SwipeMenuView that has any children.
     */
    private static void swipeDelete(SwipeMenuRecyclerView list, int position) {
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(position);
        row.smoothOpenRightMenu(1);
        TestSupport.idleFor(50);
        row.computeScroll();
        assertTrue(row.isRightMenuOpen());
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i) instanceof SwipeMenuView && ((SwipeMenuView) row.getChildAt(i)).getChildCount() > 0)
                ((SwipeMenuView) row.getChildAt(i)).getChildAt(0).performClick();
    }

    @Test
    public void feedbackDialsHotlineAndSendsTextWithImages() throws Exception {
        TestSupport.login("13900000001");
        TestSupport.restartProcess(); // the stored login still holds after a restart
        FeedbackActivity a = start(FeedbackActivity.class, null);
        // The hotline numbers come from the server, so the test waits until the text holds them.
        TestSupport.idleUntil(() -> text(a, R.id.tv_phone).contains("4000123456"));
        assertEquals("客服电话：4000123456    0755-86001234", text(a, R.id.tv_phone));

        // first tap asks for the phone permission; once granted the hotline chooser opens
        a.findViewById(R.id.l_phone).performClick();
        // 2004 is the request code the feedback screen uses for the phone permission. The next
        // line answers it with 0, which is PERMISSION_GRANTED.
        assertEquals(2004, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        a.onRequestPermissionsResult(2004, new String[]{"android.permission.CALL_PHONE"}, new int[]{0});
        // The hotline chooser reuses the bottom dialog's album and camera views. album holds the
        // second number and camera holds the first.
        Dialog numbers = ShadowDialog.getLatestDialog();
        assertEquals("客服电话: 0755-86001234", ((TextView) numbers.findViewById(R.id.album)).getText().toString());
        numbers.findViewById(R.id.album).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86001234", dial.getDataString());
        // The permission is already granted, so this tap opens the chooser directly.
        a.findViewById(R.id.l_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        assertEquals("tel:4000123456", shadowOf(a).getNextStartedActivity().getDataString());

        type(a, R.id.et_content, "车位地锁无法升起");
        RecyclerView grid = a.findViewById(R.id.rv_choose_img);
        TestSupport.idleFor(100);
        // Child 0 is the add-image cell. After two images are picked the grid has 3 items: the two
        // images plus that cell.
        grid.getChildAt(0).performClick();
        pickFromAlbum(a, image("f1.jpg", "first"), image("f2.jpg", "second"));
        TestSupport.idleFor(100);
        assertEquals(3, grid.getAdapter().getItemCount());
        a.findViewById(R.id.tv_confirm).performClick();
        // The screen finishes after a successful submit, so waiting for isFinishing also waits for
        // the reply.
        TestSupport.idleUntil(a::isFinishing);
        toast("反馈成功");
        JSONObject o = server.store.table("opinions").get(0);
        assertEquals("车位地锁无法升起", o.getString("content"));
        // uid 2 is the user logged in at the start of this test. The images are stored in pick
        // order.
        assertEquals(2, o.getIntValue("uid"));
        assertEquals(2, o.getJSONArray("img").size());
        assertArrayEquals("first".getBytes(), upload(o.getJSONArray("img").getString(0)));
        assertArrayEquals("second".getBytes(), upload(o.getJSONArray("img").getString(1)));
    }

    @Test
    public void helpTopicsOpenTheirPages() throws Exception {
        UserhelpActivity a = start(UserhelpActivity.class, null);
        RecyclerView topics = a.findViewById(R.id.recycle);
        // The adapter is set only once the topic list has loaded, so the test waits for it before
        // counting.
        TestSupport.idleUntil(() -> topics.getAdapter() != null);
        TestSupport.idleFor(100);
        assertEquals(3, topics.getAdapter().getItemCount());
        View row = topics.getChildAt(1);
        assertEquals("如何缴纳和退还押金", ((TextView) row.findViewById(R.id.t_content)).getText().toString());
        row.performClick();
        Intent open = next(a, UseHelpActivity.class);
        // The topic id is sent as a string extra named IDHELP.
        assertEquals("12", open.getStringExtra("IDHELP"));
        UseHelpActivity page = start(UseHelpActivity.class, open);
        assertEquals("如何缴纳和退还押金", text(page, R.id.header_title));
        TestSupport.idleUntil(() -> shadowOf(page.webView).getLastLoadData() != null);
        assertTrue(shadowOf(page.webView).getLastLoadData().data.contains("缴纳押金300元"));

        // This help screen is opened directly with IDHELP and NAMEHELP. It shows the page text in
        // t_content instead of a web view.
        UserHelpActivitys text = start(UserHelpActivitys.class, new Intent().putExtra("IDHELP", "13").putExtra("NAMEHELP", "如何发布我的车位"));
        TestSupport.idleUntil(() -> text(text, R.id.t_content).contains("发布后他人即可租用"));
        assertEquals("如何发布我的车位", text(text, R.id.header_title));

        server.store.table("help").clear(); // no topics: an empty list, no error
        UserhelpActivity none = start(UserhelpActivity.class, null);
        // Even with no topics the adapter is set, so the empty list is checked through an item
        // count of 0, not through a null adapter.
        TestSupport.idleUntil(() -> ((RecyclerView) none.findViewById(R.id.recycle)).getAdapter() != null);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }

    @Test
    public void agreementNeedsTickAndThirtySecondsThenIsStored() throws Exception {
        TestSupport.login("13900000001");
        UserAgreementAct a = start(UserAgreementAct.class, null);
        TestSupport.idleUntil(() -> shadowOf(a.webView).getLastLoadData() != null);
        assertTrue(shadowOf(a.webView).getLastLoadData().data.contains("用户协议"));
        View accept = a.findViewById(R.id.tv_recharge);
        // Tapping accept before ticking the box only shows a prompt.
        accept.performClick();
        toast("请阅读并同意此协议");
        a.findViewById(R.id.cb_agreement).performClick();
        // 12.5 s pass after the tick. The next toast pins the remaining time at 18 s against the
        // 30 s minimum, so any change to how seconds are counted or rounded breaks this assert.
        TestSupport.idleFor(12500);
        accept.performClick();
        toast("请认真阅读此协议至少30秒，剩余18秒");
        assertEquals(0, user("13900000001").getIntValue("agreement"));
        // 12.5 s plus 17.5 s makes 30 s, which reaches the minimum, so the next tap saves.
        TestSupport.idleFor(17500);
        accept.performClick();
        TestSupport.idleUntil(a::isFinishing);
        toast("已同意");
        assertEquals(1, user("13900000001").getIntValue("agreement"));
        // Saving also sets refresh_thirdly so the Mine tab reloads the agreement state.
        assertEquals(true, ((MyApplication) a.getApplication()).getValue("refresh_thirdly"));

        // opened from the Mine tab once agreed: read only
        Intent readOnly = new Intent(a, UserAgreementAct.class);
        Bundle b = new Bundle();
        b.putInt("agreement", 1);
        UserAgreementAct r = start(UserAgreementAct.class, readOnly.putExtra("TAG_BUNDLE", b));
        // In read-only mode both the checkbox and the accept button are hidden.
        assertEquals(View.GONE, r.findViewById(R.id.cb_agreement).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.tv_recharge).getVisibility());
    }

    @Test
    public void verificationSendsLatestPhotosAndGoesUnderReview() throws Exception {
        TestSupport.login("13900000001");
        AuthenticationAct a = start(AuthenticationAct.class, null);
        // The submit button appears once the user's verification status has loaded.
        TestSupport.idleUntil(() -> a.findViewById(R.id.header_right_txt).getVisibility() == View.VISIBLE);
        type(a, R.id.et_name, "李四");
        type(a, R.id.et_idCard_num, "110101199003071234");
        type(a, R.id.et_Car_num, "粤B8C3D5");
        type(a, R.id.et_Car_height, "1.9");
        a.findViewById(R.id.l_color).performClick();
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        // List index 2 is shown as the colour text and is saved as car_type "6", as the later
        // store check shows.
        colours.getListView().performItemClick(null, 2, 2);
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        assertEquals("绿色", text(a, R.id.er_color));

        a.findViewById(R.id.iv_id_img).performClick();
        pickFromAlbum(a, image("id1.jpg", "id-first"));
        // Picking the ID photo a second time replaces the first: only the second file's bytes end
        // up in num_positive_img.
        a.findViewById(R.id.iv_id_img).performClick();
        pickFromAlbum(a, image("id2.jpg", "id-second"));
        a.findViewById(R.id.iv_carId_img).performClick(); // the first tap asks first; confirming goes on to the picker
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        pickFromAlbum(a, image("car.jpg", "car-side"));
        a.findViewById(R.id.header_right_txt).performClick();
        TestSupport.idleUntil(a::isFinishing);
        toast("提交成功");
        // After submitting, the screen opens the agreement screen with type 1 in TAG_BUNDLE.
        assertEquals(1, next(a, UserAgreementAct.class).getBundleExtra("TAG_BUNDLE").getInt("type"));
        JSONObject u = user("13900000001");
        // authentication 2 is the under-review state that the reopened screen shows as locked.
        assertEquals(2, u.getIntValue("authentication"));
        assertEquals("李四|110101199003071234|粤B8C3D5|1.9|6", u.getString("really_name") + "|" + u.getString("num_id") + "|"
                + u.getString("brand") + "|" + u.getString("car_height") + "|" + u.getString("car_type"));
        assertArrayEquals("id-second".getBytes(), upload(u.getString("num_positive_img")));
        assertArrayEquals("car-side".getBytes(), upload(u.getString("num_side_img")));

        // under review: the screen shows what was sent, locked
        AuthenticationAct again = start(AuthenticationAct.class, null);
        TestSupport.idleUntil(() -> "粤B8C3D5".equals(text(again, R.id.et_Car_num)));
        assertEquals("绿色", text(again, R.id.er_color));
        assertTrue(!again.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.header_right_txt).getVisibility());
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) // no name, ID number or plate in the phone's log
            assertTrue(l.msg, !l.msg.contains("李四") && !l.msg.contains("110101199003071234") && !l.msg.contains("粤B8C3D5"));
    }

    @Test
    public void checksStopIncompleteVerificationAndEmptyFeedback() throws Exception {
        TestSupport.login("13900000001");
        // With the contact route failing, the screen gets no hotline numbers.
        server.route("test/contact", r -> Reply.fail("服务器繁忙")); // no hotline numbers: tapping one dials nothing
        FeedbackActivity f = start(FeedbackActivity.class, null);
        TestSupport.idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(f.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        f.findViewById(R.id.l_phone).performClick();
        // Tapping the first number while no numbers are loaded starts no dial intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        assertNull(shadowOf(f).getNextStartedActivity());
        // Content made only of spaces counts as empty, and nothing is stored.
        type(f, R.id.et_content, "   ");
        f.findViewById(R.id.tv_confirm).performClick();
        toast("请输入反馈内容");
        assertTrue(server.store.table("opinions").isEmpty());

        AuthenticationAct a = start(AuthenticationAct.class, null);
        TestSupport.idleUntil(() -> a.findViewById(R.id.header_right_txt).getVisibility() == View.VISIBLE);
        // Each step types one value and submits. The expected toast names the next missing or
        // invalid field. A 14-digit ID number is rejected as malformed. A short plate passes until
        // a height is entered, so the plate format is checked after the height is present.
        String[][] steps = {{"", "请输入真实姓名"}, {"李四", "请输入身份证号"}, {"11010119900307", "请输入正确的身份证号"},
                {"110101199003071234", "请输入车牌号"}, {"粤B8C3", "请输入车高"}, {"1.9", "请输入正确的车牌号"},
                {"粤B8C3D5", "证件照不能为空"}};
        // 0 in fields means the step submits without typing anything.
        int[] fields = {0, R.id.et_name, R.id.et_idCard_num, R.id.et_idCard_num, R.id.et_Car_num, R.id.et_Car_height, R.id.et_Car_num};
        for (int k = 0; k < steps.length; k++) {
            if (fields[k] != 0) type(a, fields[k], steps[k][0]);
            a.findViewById(R.id.header_right_txt).performClick();
            toast(steps[k][1]);
        }
        // Only the ID photo is picked, so the photo check still fails and authentication stays 0.
        a.findViewById(R.id.iv_id_img).performClick();
        pickFromAlbum(a, image("id.jpg", "id"));
        a.findViewById(R.id.header_right_txt).performClick();
        toast("证件照不能为空");
        assertEquals(0, user("13900000001").getIntValue("authentication"));
    }
}
