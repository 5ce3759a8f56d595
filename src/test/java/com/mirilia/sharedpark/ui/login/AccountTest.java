/*
 * Robolectric tests that drive the SMS login, registration, forgotten-password and agreement
 * screens against an in-process backend server: they type into views, click, wait for toasts and
 * then check what the server stored or which activity was started. The static helpers carry each
 * step, and sendCode chains them into the shared "request a code" sequence that returns the code
 * the server sent. Every test gets a fresh server in setUp, so the outbox counts and the stored
 * users start from the same state. Because toast() clears all toasts after a match, each expected
 * toast must be awaited in the order it appears.
 */
package com.mirilia.sharedpark.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.MainActivity;
import com.mirilia.sharedpark.ui.home.StopCarActivity;
import com.mirilia.sharedpark.ui.web.ServiceAgreementWebActivity;
import com.mirilia.sharedpark.utils.baseutils.MyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
    }

    /** Types into a view of the activity. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks a view the user can click (it must be enabled). */
    public static void click(Activity a, int id) {
        assertTrue("enabled", a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
    }

    /** Waits until the toast shows, then clears the toasts. */
    public static void toast(String want) throws Exception {
        try {
            // If waiting runs out with an AssertionError, the catch compares with the latest
            // toast, so the failure shows the expected and the actual text side by side.
            TestSupport.idleUntil(() -> ShadowToast.showedToast(want));
        } catch (AssertionError e) {
            assertEquals(want, ShadowToast.getTextOfLatestToast());
        }
        // Without the reset, a later toast() for the same message would match this earlier toast.
        ShadowToast.reset();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity that a started Intent opens, built from it. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Pops the oldest recorded intent; if nothing was started, next is null and getComponent
        // throws a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Builds the new activity from the same intent, so its extras reach it as in a real start.
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Class names (or actions) of the activities started since the last look. */
    public static List<String> started(Activity a) {
        List<String> l = new ArrayList<>();
        // Drains every recorded intent, so a second call returns only later starts; implicit
        // intents have no component and are listed by their action.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            l.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        return l;
    }

    /**
     * The type argument is the "type" the server must record on the last outbox message: "" for
     * login, "1" for register and "2" for a password reset in these tests.
     */
    private String sendCode(Activity a, String phone, String type) throws Exception {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_verify);
        toast("短信发送成功");
        // the countdown's first second: a frame drawn meanwhile moves the phone's clock by 15 ms
        assertTrue(text(a, R.id.tv_verify), text(a, R.id.tv_verify).matches("60s|59s"));
        // Reads the code back from the server, so tests never need to know how it is generated.
        String code = server.lastCode(phone);
        assertEquals(type, server.outbox.get(server.outbox.size() - 1).getString("type"));
        return code;
    }

    @Test
    public void smsLoginAsOnlyScreenOpensMain() throws Exception {
        SMSLoginActivity a = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        // The login button starts disabled, so click() on it would fail at this point.
        assertFalse(a.findViewById(R.id.login_btn).isEnabled());
        String code = sendCode(a, "13800000000", "");
        type(a, R.id.et_verify, code);
        click(a, R.id.login_btn);
        toast("登录成功！");
        assertTrue(a.isFinishing());
        String stored = MyShare.get(a).getString("USER_DATA");
        assertEquals("13800000000", JSON.parseObject(stored).getString("phone"));
        assertEquals(server.store.userByPhone("13800000000").getString("logintoken"), JSON.parseObject(stored).getString("logintoken"));
        // The push alias is "qt" plus the phone, e.g. qt13800000000.
        assertEquals("qt13800000000", a.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        // Login was the only screen, so it must start MainActivity itself.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsLoginFromMainChecksAndRefusals() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that is true at once lets queued main-thread work run before the nav tap.
        TestSupport.idleUntil(() -> true);
        main.findViewById(R.id.main_nav2).performClick();
        SMSLoginActivity a = open(main, SMSLoginActivity.class).get();
        // The first two taps fail local checks (empty phone, then a five-digit one) and never
        // reach the server.
        click(a, R.id.tv_verify);
        toast("请输入手机号！");
        type(a, R.id.et_phone, "12345");
        click(a, R.id.tv_verify);
        toast("请输入正确的手机号！");
        String code = sendCode(a, "13600000009", "");
        type(a, R.id.et_verify, code);
        click(a, R.id.login_btn);
        toast("该手机号未注册，请先注册");
        a.findViewById(R.id.tv_verify).performClick(); // blocked while counting down
        TestSupport.idleFor(100);
        // Only sendCode's message is in the outbox: the refused taps and the tap during the
        // countdown sent nothing.
        assertEquals(1, server.outbox.size());
        type(a, R.id.et_phone, "13800000000");
        // Picks a code sure to differ: 1111 if the real one is 0000, otherwise 0000.
        type(a, R.id.et_verify, "0000".equals(code) ? "1111" : "0000");
        click(a, R.id.login_btn);
        toast("验证码错误");
        assertFalse(a.isFinishing());
        // Running out the 60-second countdown restores the label and enables the button for the
        // second sendCode.
        TestSupport.idleFor(60000);
        assertEquals("重新获取", text(a, R.id.tv_verify));
        type(a, R.id.et_verify, sendCode(a, "13800000000", ""));
        click(a, R.id.login_btn);
        toast("登录成功！");
        assertTrue(a.isFinishing());
        assertFalse(started(a).contains(MainActivity.class.getName())); // Main is already there
    }

    @Test
    public void registerReadsAgreementAndCreatesUser() throws Exception {
        SMSLoginActivity login = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        ActivityController<RegisterActivity> c = open(login, RegisterActivity.class);
        RegisterActivity a = c.get();
        String code = sendCode(a, "13600000003", "1");
        type(a, R.id.et_password, "abcd1234");
        type(a, R.id.et_password2, "abcd1234");
        type(a, R.id.et_verify, code);
        click(a, R.id.tv_agreement);
        ActivityController<ServiceAgreementWebActivity> web = open(a, ServiceAgreementWebActivity.class);
        ShadowWebView view = shadowOf((android.webkit.WebView) web.get().findViewById(R.id.bridge_webview));
        TestSupport.idleUntil(() -> view.getLastLoadData() != null);
        assertEquals("使用协议", text(web.get(), R.id.header_title));
        web.pause().stop().destroy();
        // The pause and resume replay the return to the register screen after the web screen is
        // destroyed.
        c.pause().resume();
        assertTrue(((CheckBox) a.findViewById(R.id.cb_agreement)).isChecked());
        click(a, R.id.register_btn);
        toast("注册成功！");
        assertTrue(a.isFinishing());
        // The server keeps the password exactly as it was typed.
        assertEquals("abcd1234", server.store.userByPhone("13600000003").getString("password"));
    }

    @Test
    public void registerChecksAndRefusals() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_phone, "13800000000");
        click(a, R.id.tv_verify);
        toast("该手机号已注册");
        type(a, R.id.et_password, "abc123");
        click(a, R.id.register_btn);
        // Only the first failing check shows a toast: a short password is reported before the
        // empty confirmation field.
        assertFalse(ShadowToast.showedToast("请输入8~16位确认密码！"));
        toast("请输入8~16位密码！");
        type(a, R.id.et_password, "abcd1234");
        type(a, R.id.et_password2, "abcd12345");
        click(a, R.id.register_btn);
        toast("新密码与确认密码不一致！");
        type(a, R.id.et_password2, "abcd1234");
        click(a, R.id.register_btn);
        toast("请输入验证码！");
        String code = sendCode(a, "13600000004", "1");
        type(a, R.id.et_verify, code);
        click(a, R.id.register_btn);
        toast("请阅读并同意《使用协议》和《隐私政策》");
        // Ticking the agreement row clears that check, so the next refusal comes from the wrong
        // code.
        click(a, R.id.ll_agreement);
        type(a, R.id.et_verify, "0000".equals(code) ? "1111" : "0000");
        click(a, R.id.register_btn);
        toast("验证码错误");
        // A refused registration must create no user for the phone.
        assertNull(server.store.userByPhone("13600000004"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgetPasswordSetsNewOne() throws Exception {
        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(a, R.id.et_phone, "13600000005");
        click(a, R.id.tv_verify);
        // 13600000005 is not in the fresh store, so the reset is refused before any code is sent,
        // while 13900000001 below exists.
        toast("该手机号未注册");
        String code = sendCode(a, "13900000001", "2");
        type(a, R.id.et_verify, code);
        type(a, R.id.et_password, "newpass88");
        type(a, R.id.et_password2, "newpass89");
        click(a, R.id.confirm_btn);
        toast("新密码与确认密码不一致！");
        type(a, R.id.et_password2, "newpass88");
        click(a, R.id.confirm_btn);
        toast("密码修改成功！");
        assertTrue(a.isFinishing());
        assertEquals("newpass88", server.store.userByPhone("13900000001").getString("password"));
    }

    @Test
    public void agreementPagesShowTheDocument() throws Exception {
        SMSLoginActivity login = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        click(login, R.id.tv_agreement2);
        ServiceAgreementWebActivity a = open(login, ServiceAgreementWebActivity.class).get();
        ShadowWebView web = shadowOf((android.webkit.WebView) a.findViewById(R.id.bridge_webview));
        TestSupport.idleUntil(() -> web.getLastLoadData() != null);
        assertEquals("隐私政策", text(a, R.id.header_title));
        // The page shows the "context" field of the protocols row with id 2.
        assertEquals(server.store.find("protocols", "id", 2).getString("context"), web.getLastLoadData().data);
        Bundle b = new Bundle(); // read from the login screen, it leaves nothing for the map screens
        b.putInt("type", 1);
        StopCarActivity map = Robolectric.buildActivity(StopCarActivity.class, new Intent().putExtra("TAG_BUNDLE", b)).setup().get();
        // With type 1 passed in TAG_BUNDLE, the map screen's search box starts empty.
        assertEquals("", text(map, R.id.search_edit));
    }
}
