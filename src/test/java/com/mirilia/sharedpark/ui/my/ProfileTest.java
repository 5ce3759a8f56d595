/*
 * Robolectric tests for the settings, profile editing and log-out screens, run against a fresh
 * in-process backend, checking both the widgets and the backend's stored rows. Each test starts
 * from TestSupport.freshServer(), logs a phone in through TestSupport or the SMS screen, and
 * builds activities with Robolectric. It waits with idleUntil or idleFor for asynchronous replies,
 * then asserts on views, toasts, started intents and server.store. The screen helpers (click,
 * open, text, type, toast, started) are imported from AccountTest, so they behave the same as in
 * the login tests. Some tests change the store partway through, such as a version number or a
 * login token, to steer the screens that follow.
 */
package com.mirilia.sharedpark.ui.my;

import static com.mirilia.sharedpark.ui.login.AccountTest.click;
import static com.mirilia.sharedpark.ui.login.AccountTest.open;
import static com.mirilia.sharedpark.ui.login.AccountTest.started;
import static com.mirilia.sharedpark.ui.login.AccountTest.text;
import static com.mirilia.sharedpark.ui.login.AccountTest.toast;
import static com.mirilia.sharedpark.ui.login.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.MainActivity;
import com.mirilia.sharedpark.ui.login.SMSLoginActivity;
import com.mirilia.sharedpark.utils.baseutils.MyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Replaced before every test in setUp. Tests read and edit its store directly to set up state
     * and to verify what the screens saved.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the JVM default time zone. The expected text is
     * built from the same millisecond value that is compared, instead of a fixed date string.
     */
    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * Covers the settings screen: version text before and after the stored version_num is raised,
     * the about page loaded from protocol row 5, the charge agreement link, and the call-us row
     * through the permission request.
     */
    @Test
    public void settingsVersionPagesUpgradeAndDial() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version row fills in asynchronously, so the test waits for non-empty text rather
        // than asserting on the initial layout.
        TestSupport.idleUntil(() -> text(a, R.id.tvVersionCode).length() > 0);
        assertEquals("当前版本", text(a, R.id.tvVersionTitle));
        assertEquals("已是最新版本v1.1.3", text(a, R.id.tvVersionCode));
        assertEquals(View.GONE, a.findViewById(R.id.tvNew).getVisibility());
        click(a, R.id.rl_about_us);
        AgreementActivity about = open(a, AgreementActivity.class).get();
        ShadowWebView web = shadowOf((WebView) about.findViewById(R.id.bridge_webview));
        TestSupport.idleUntil(() -> web.getLastLoadData() != null);
        assertEquals("关于", text(about, R.id.header_title));
        // The WebView data must equal the context field of the protocols row with id 5. It is read
        // from the store, so the test does not depend on that wording.
        assertEquals(server.store.find("protocols", "id", 5).getString("context"), web.getLastLoadData().data);
        click(a, R.id.rl_charge_agreement);
        // Only the TAG_BUNDLE extra of the opened screen is checked; its type must be "6".
        Intent charge = shadowOf(a).getNextStartedActivity();
        assertEquals("6", charge.getBundleExtra("TAG_BUNDLE").getString("type"));
        click(a, R.id.rl_versioncode); // Bugly's own check: it must just come back
        // Gives the version-check click time to return before the next click. Nothing is asserted
        // about it.
        TestSupport.idleFor(1000);
        click(a, R.id.rl_lx_us);
        // The first call-us click requests CALL_PHONE under request code 2004. The dial intent is
        // only checked after the result is delivered.
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(2004, ask.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        // The grant is recorded on the application shadow before the callback, so any later
        // permission check in the app sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(2004, ask.requestedPermissions, new int[]{0});
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000123456"), dial.getData());
        // Raising version_num in the first version row and building a new activity b makes setup
        // load the version again, now reporting an update.
        server.store.table("version").get(0).put("version_num", "1.2.0");
        SettingActivity b = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.idleUntil(() -> text(b, R.id.tvVersionCode).length() > 0);
        assertEquals("发现新版本", text(b, R.id.tvVersionTitle));
        assertEquals("最新版本是v1.2.0", text(b, R.id.tvVersionCode));
        assertEquals(View.VISIBLE, b.findViewById(R.id.tvNew).getVisibility());
        click(b, R.id.rl_lx_us); // granted now: straight to the dialler
        assertEquals(Intent.ACTION_DIAL, shadowOf(b).getNextStartedActivity().getAction());
    }

    /**
     * Refusal path: the permission is never granted and the result is -1 (PERMISSION_DENIED). The
     * screen must show the permission toast and must not start a dial intent.
     */
    @Test
    public void settingsDialRefused() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.rl_lx_us);
        a.onRequestPermissionsResult(2004, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("您没有开启电话权限，请去权限管理中心开启", ShadowToast.getTextOfLatestToast());
        assertFalse(started(a).contains(Intent.ACTION_DIAL));
    }

    /**
     * Edits each profile field for the logged-in phone and checks both the screen and the stored
     * user row after each save.
     */
    @Test
    public void profileEditNicknameGenderBirthdayAvatar() throws Exception {
        TestSupport.login("13800000000");
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity a = c.get();
        // Waiting on the phone field ensures the profile data has arrived before the other fields
        // are read.
        TestSupport.idleUntil(() -> text(a, R.id.tv_phone).equals("13800000000"));
        assertEquals("管理员", text(a, R.id.tv_nickname));
        assertEquals("男", text(a, R.id.tv_gender));
        assertEquals(day(631152000000L), text(a, R.id.tv_birthday));

        click(a, R.id.rl_nickname);
        EditInfoActivity e = open(a, EditInfoActivity.class).get();
        assertEquals("管理员", text(e, R.id.et_nickname));
        type(e, R.id.et_nickname, "停车达人");
        click(e, R.id.tv_save);
        // Waits for the edit screen to finish before reading the store, so the nickname check runs
        // after the save.
        TestSupport.idleUntil(e::isFinishing);
        assertEquals("停车达人", server.store.userByPhone("13800000000").getString("nickname"));
        // The profile screen is paused and resumed, as when returning from the edit screen. The
        // test then waits for the new nickname to show on it.
        c.pause().resume();
        TestSupport.idleUntil(() -> text(a, R.id.tv_nickname).equals("停车达人"));

        click(a, R.id.rl_gender);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Checking list item 1 picks the second option. After the positive button, the screen
        // shows 女 and the store holds sex 2.
        d.getListView().setItemChecked(1, true);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("保存成功");
        assertEquals("女", text(a, R.id.tv_gender));
        assertEquals(2, server.store.userByPhone("13800000000").getIntValue("sex"));

        click(a, R.id.rl_birthday);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).updateDate(1971, 2, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("保存成功");
        assertEquals("1971-03-15", text(a, R.id.tv_birthday));
        // The stored hipy value is multiplied by 1000 before formatting, so it is compared as
        // seconds.
        assertEquals("1971-03-15", day(server.store.userByPhone("13800000000").getLongValue("hipy") * 1000));

        // Runs the avatar flow twice, through the album row and then the camera row. Each run must
        // end with an uploaded file whose bytes equal the ones supplied.
        for (int k : new int[]{R.id.album, R.id.camera}) {
            click(a, R.id.header);
            ShadowDialog.getLatestDialog().findViewById(k).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            // The bytes include k, so the second upload cannot pass by matching the first one.
            byte[] img = ("picture " + k).getBytes();
            Intent result = new Intent();
            if (k == R.id.album) {
                File f = File.createTempFile("face", ".jpg");
                Files.write(f.toPath(), img);
                // The album result carries a paths string array pointing at a temp file that holds
                // the picture bytes.
                result.putExtra("paths", new String[]{f.getPath()});
            } else { // the camera app writes the photo through the app's FileProvider
                Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                assertEquals("content", out.getScheme());
                try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
                    o.write(img);
                }
            }
            // The result is delivered for the exact intent that was started for result, which lets
            // Robolectric match it to the pending request.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
            toast("保存成功");
            // The user's stored face value is passed to server.upload, and the result is compared
            // byte for byte with the supplied picture.
            assertArrayEquals(img, server.upload(server.store.userByPhone("13800000000").getString("face")));
        }
    }

    /**
     * Checks paths that must leave the user row unchanged: a cancelled album pick, an empty or too
     * short nickname, and a save made after the server's login token was changed.
     */
    @Test
    public void profileEditChecksAndRefusals() throws Exception {
        TestSupport.login("13900000001");
        PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestSupport.idleUntil(() -> text(a, R.id.tv_nickname).equals("李四"));
        click(a, R.id.header);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // A cancelled pick with no data intent. After half a second, the face field must still be
        // empty.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        TestSupport.idleFor(500);
        assertEquals("", server.store.userByPhone("13900000001").getString("face"));
        click(a, R.id.rl_nickname);
        EditInfoActivity e = open(a, EditInfoActivity.class).get();
        // Validation runs on the same edit screen: empty text first, then a single character, each
        // with its own toast.
        type(e, R.id.et_nickname, "");
        click(e, R.id.tv_save);
        toast("请输入昵称！");
        type(e, R.id.et_nickname, "张");
        click(e, R.id.tv_save);
        toast("昵称最小长度需大于2小于8");
        server.store.userByPhone("13900000001").put("logintoken", "elsewhere"); // logged in on another phone
        type(e, R.id.et_nickname, "张三丰");
        click(e, R.id.tv_save);
        toast("请先登录");
        // The rejected save keeps the edit screen open and leaves the stored nickname at its
        // original value.
        assertFalse(e.isFinishing());
        assertEquals("李四", server.store.userByPhone("13900000001").getString("nickname"));
    }

    /**
     * Logs in through the SMS screen so the push alias is set by that login. It then logs out and
     * checks that the alias, the stored user data, the open screens and the server session are all
     * cleared.
     */
    @Test
    public void logOutClearsUserAliasAndScreens() throws Exception {
        SMSLoginActivity login = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000000");
        click(login, R.id.tv_verify);
        toast("短信发送成功");
        // The code is taken from the server's last code for this phone, not a fixed value.
        type(login, R.id.et_verify, server.lastCode("13800000000"));
        click(login, R.id.login_btn);
        toast("登录成功！");
        MainActivity main = open(login, MainActivity.class).get();
        Context app = RuntimeEnvironment.getApplication();
        // The alias in the jpush preference file is the phone number prefixed with qt.
        assertEquals("qt13800000000", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestSupport.idleUntil(() -> text(a, R.id.tv_phone).equals("13800000000"));
        click(a, R.id.tv_login_out);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您是否要退出？", ((TextView) d.findViewById(R.id.tv_msgAlertView)).getText().toString());
        // The left button cancels: the dialog closes and the profile screen stays open.
        d.findViewById(R.id.tv_leftAlertView).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        click(a, R.id.tv_login_out);
        // The right button confirms the log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightAlertView).performClick();
        assertNull(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertNull(MyShare.get(app).getString("USER_DATA"));
        assertTrue(started(a).contains(SMSLoginActivity.class.getName()));
        assertTrue(a.isFinishing());
        // The main screen opened at login must finish as well, not only the profile screen.
        assertTrue(main.isFinishing());
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get(); // the session went too
        type(f, R.id.et_content, "夜里地锁升不起来");
        click(f, R.id.tv_confirm);
        toast("请先登录");
        // Feedback sent after log-out is refused with the login toast and adds no opinions row.
        assertTrue(server.store.table("opinions").isEmpty());
    }
}
