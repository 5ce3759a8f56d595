/*
 * Robolectric tests for the wallet screens: balance and account detail, top-up, withdrawal,
 * deposit payment and refund, setting and recovering the pay password, and the short-rent and
 * voucher links. Each test logs a phone in and opens a screen with start(). It follows each screen
 * that opens next with next(), which waits for the started intent, checks its target class and
 * builds that activity from the same intent. Every controller built is kept in started and
 * destroyed in tearDown. Assertions compare views and toasts with the rows in server.store, which
 * some tests seed first.
 */
package com.mirilia.sharedpark.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.home.PayPWForgetActivity;
import com.mirilia.sharedpark.ui.home.PayPasswordActivity;
import com.mirilia.sharedpark.ui.home.PayResultActivity;
import com.mirilia.sharedpark.ui.home.restpassword.ConfirmPayPWActivity;
import com.mirilia.sharedpark.ui.home.restpassword.RestPayPasswordActivty;
import com.mirilia.sharedpark.utils.baseutils.MyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The tests use this phone wherever they need the top-up row, a 1000.00 balance or the pay
     * password 123456.
     */
    private static final String ADMIN = "13800000000";
    private BackendServer server;
    /**
     * Every controller built through start(), kept so that tearDown can destroy each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.destroy(); // leaves no subscriber on the event bus
    }

    /**
     * Builds and fully sets up an activity from the given intent and records its controller. Any
     * screen a test drives must go through here so that it gets destroyed.
     */
    private <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        started.add(c);
        return c.get();
    }

    /** Follows the screen that a opened last, checking its class. */
    private <T extends Activity> T next(Activity a, Class<T> cls) throws Exception {
        // Screens are often opened after an asynchronous reply, so this polls until an intent is
        // queued instead of reading it at once.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        // A wrong target fails here before anything is built. The intent, extras included, is then
        // used to start the screen.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /**
     * Logs the phone in, opens the wallet and waits until the balance text equals the expected
     * string, for example "1000.00" for ADMIN. The balance must match before any test step runs.
     */
    private MyWalletActivity wallet(String phone, String balance) throws Exception {
        TestSupport.login(phone);
        MyWalletActivity w = start(MyWalletActivity.class, new Intent());
        TestSupport.idleUntil(() -> balance.equals(text(w, R.id.tv_total_money)));
        return w;
    }

    /**
     * Reads a view's text as a plain string. Throws ClassCastException if the id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Used for toasts that follow a server reply. Validation toasts that appear at once are read
     * directly with getTextOfLatestToast.
     */
    private static void toast(String expected) throws Exception {
        TestSupport.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JSONObject user(String phone) {
        return server.store.userByPhone(phone);
    }

    /**
     * Clicks a row in the most recent dialog, such as the payment-method chooser.
     */
    private static void choose(int row) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(row).performClick();
    }

    @Test
    public void walletShowsBalanceAndAccountDetail() throws Exception {
        MyWalletActivity w = wallet(ADMIN, "1000.00");
        assertEquals("我的钱包", text(w, R.id.header_title));
        assertEquals(View.VISIBLE, w.findViewById(R.id.rl_recharge).getVisibility());
        assertEquals("忘记支付密码", text(w, R.id.tv_pay_psw));
        w.findViewById(R.id.header_right_txt).performClick();
        AccountDetailActivity d = next(w, AccountDetailActivity.class);
        ListView lv = d.findViewById(R.id.lv_detail);
        // Waits for the adapter to hold three rows, because the rows arrive after the detail
        // request.
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 3);
        // Calling getView with a null convertView inflates row 0 directly, so its fields can be
        // read without laying out the list.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("充值", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+100.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("交易方式： 微信", ((TextView) row.findViewById(R.id.tv_yue)).getText().toString());

        // the gate: another user sees no top-up row, and is offered to set a pay password
        MyWalletActivity other = wallet("13900000001", "0.00");
        assertEquals(View.GONE, other.findViewById(R.id.rl_recharge).getVisibility());
        assertEquals("设置支付密码", text(other, R.id.tv_pay_psw));
    }

    /**
     * Every top-up attempt stays unpaid here. Each one still stores a recharges row, and the
     * balance is unchanged at the end.
     */
    @Test
    public void topUpIsUnpaidByAlipayAndWeChat() throws Exception {
        MyWalletActivity w = wallet(ADMIN, "1000.00");
        w.findViewById(R.id.rl_recharge).performClick();
        ReczActivity r = next(w, ReczActivity.class);
        assertEquals("充值", text(r, R.id.header_title));
        // Amount validation runs in order: empty, zero, then a lone dot. None of these stores an
        // order, since the 50 order later ends up as row 0.
        r.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_money, "0");
        r.findViewById(R.id.tv_recharge).performClick();
        assertEquals("金额需大于0", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_money, ".");
        r.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        type(r, R.id.et_money, "50");
        r.findViewById(R.id.tv_recharge).performClick();
        PayResultActivity res = next(r, PayResultActivity.class);
        assertEquals("支付失败", text(res, R.id.tv_content));
        assertEquals("充值失败", text(res, R.id.header_title));
        // The top-up screen finishes after handing over to the result screen.
        assertTrue(r.isFinishing());
        JSONObject order = server.store.table("recharges").get(0);
        // The first order is stored with pay "alpay" and total_money "50", exactly as typed.
        assertEquals("alpay", order.getString("pay"));
        assertEquals("50", order.getString("total_money"));

        // r has finished, so a new top-up screen is built from the same intent to try the second
        // payment method.
        ReczActivity r2 = start(ReczActivity.class, r.getIntent());
        r2.findViewById(R.id.rl_choose_recharge_way).performClick();
        choose(R.id.rl_choose_wechat);
        assertEquals("微信支付", text(r2, R.id.tv_name));
        type(r2, R.id.et_money, "20");
        r2.findViewById(R.id.tv_recharge).performClick();
        // Only a toast appears, but the order with pay wx is already stored as row 1.
        toast("您的手机还没有安装微信");
        assertEquals("wx", server.store.table("recharges").get(1).getString("pay"));

        RechargeActivity r3 = start(RechargeActivity.class, r.getIntent()); // the same top-up on the other screen: no balance check
        type(r3, R.id.et_money, "30");
        r3.findViewById(R.id.tv_recharge).performClick();
        next(r3, PayResultActivity.class);
        assertEquals("30", server.store.table("recharges").get(2).getString("total_money"));
        // After three unpaid orders the balance is still 1000.00.
        assertEquals("1000.00", user(ADMIN).getString("total_money"));
    }

    /**
     * Withdrawal for another phone, with the balance passed as 50.00 in the bundle. The checks run
     * account first, then the amount against the balance (60 is above 50.00), then a lone dot.
     */
    @Test
    public void withdrawRequest() throws Exception {
        TestSupport.login("13700000002");
        Bundle b = new Bundle(); // as the wallet's withdraw row puts it
        b.putString("type", "提现");
        b.putString("money", "50.00");
        RechargeActivity r = start(RechargeActivity.class, new Intent().putExtra("TAG_BUNDLE", b));
        assertEquals("提现", text(r, R.id.header_title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.et_account).getVisibility());
        type(r, R.id.et_money, "20");
        r.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请输入账户", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_account, "wangwu@example.com");
        type(r, R.id.et_money, "60");
        r.findViewById(R.id.tv_recharge).performClick();
        assertEquals("提现金额必须小于余额", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_money, ".");
        r.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts stored a withdrawal.
        assertTrue(server.store.table("withdrawals").isEmpty());

        type(r, R.id.et_money, "20");
        r.findViewById(R.id.tv_recharge).performClick();
        PayResultActivity res = next(r, PayResultActivity.class);
        assertEquals("提现申请成功，我们会尽快处理。", text(res, R.id.tv_content));
        JSONObject wd = server.store.table("withdrawals").get(0);
        assertEquals("20", wd.getString("money"));
        assertEquals("wangwu@example.com", wd.getString("bank_number"));
        // The row takes the amount and account as typed, the bank name 支付宝 and user id 3 for this
        // login.
        assertEquals("支付宝", wd.getString("bank_name"));
        assertEquals(3, wd.getIntValue("uid"));
    }

    /**
     * Marks ADMIN as having no deposit, then tries the default payment method, which fails, and
     * then the balance with the pay password.
     */
    @Test
    public void depositPaidFromBalanceWithPayPassword() throws Exception {
        user(ADMIN).put("deposit", 0); // an admin who has not paid the deposit yet
        MyWalletActivity w = wallet(ADMIN, "1000.00");
        w.findViewById(R.id.rl_pay_deposit).performClick();
        PayDepositActivity p = next(w, PayDepositActivity.class);
        // Waits until the latest dialog is no longer showing before reading the amount.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0.00", text(p, R.id.tv_money));
        // Paying before ticking the agreement is refused. After ticking it, a refund is refused
        // because no deposit has been paid.
        p.findViewById(R.id.rl_pay).performClick();
        assertEquals("请先勾选押金协议", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.tv_agreement1).performClick();
        p.findViewById(R.id.rl_refund).performClick();
        assertEquals("未交押金", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.rl_pay).performClick();
        DepositActivity d = next(p, DepositActivity.class);
        assertEquals("交押金", text(d, R.id.header_title));

        d.findViewById(R.id.tv_confirm).performClick(); // Alipay by default: unpaid
        toast("缴纳押金失败");
        assertTrue(d.isFinishing());
        // The failed attempt still stores a recharge of 300 with subject 交押金.
        assertEquals("300", server.store.table("recharges").get(0).getString("total_money"));
        assertEquals("交押金", server.store.table("recharges").get(0).getString("subject"));

        // d has finished, so a new deposit screen is built from its intent to choose the balance
        // method.
        DepositActivity d2 = start(DepositActivity.class, d.getIntent());
        d2.findViewById(R.id.rl_choose_way).performClick();
        choose(R.id.rl_choose_yue);
        assertEquals("余额", text(d2, R.id.tv_name));
        d2.findViewById(R.id.tv_confirm).performClick();
        PayPasswordActivity pp = next(d2, PayPasswordActivity.class);
        // Six digits submit without any click. The wrong code is refused and deposit stays 0.
        type(pp, R.id.et_password, "111111");
        toast("支付密码错误");
        assertEquals(0, user(ADMIN).getIntValue("deposit"));
        // The field is cleared first so that the correct code arrives as a fresh six-digit entry.
        type(pp, R.id.et_password, "");
        type(pp, R.id.et_password, "123456");
        toast("缴纳押金成功");
        assertTrue(pp.isFinishing());
        assertTrue(d2.isFinishing());
        assertEquals(1, user(ADMIN).getIntValue("deposit"));
        // Paying 300 out of 1000.00 leaves 700.00, and the newest details row for uid 1 records
        // -300.00.
        assertEquals("700.00", user(ADMIN).getString("total_money"));
        List<JSONObject> rec = server.store.findAll("details", "uid", 1);
        assertEquals("-300.00", rec.get(rec.size() - 1).getString("money"));
    }

    /**
     * ADMIN already holds a 300.00 deposit, so paying is refused and the refund row opens the
     * refund version of DepositActivity.
     */
    @Test
    public void depositRefundRequest() throws Exception {
        TestSupport.login(ADMIN);
        PayDepositActivity p = start(PayDepositActivity.class, new Intent());
        TestSupport.idleUntil(() -> "300.00".equals(text(p, R.id.tv_money)));
        p.findViewById(R.id.tv_agreement1).performClick();
        p.findViewById(R.id.rl_pay).performClick();
        assertEquals("已交押金", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.rl_refund).performClick();
        DepositActivity d = next(p, DepositActivity.class);
        assertEquals("退押金", text(d, R.id.header_title));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_hint).getVisibility());
        d.findViewById(R.id.tv_confirm).performClick();
        toast("退押金发起成功");
        assertTrue(d.isFinishing());
        // After the request, deposit_type is 1 and exactly one deposit_refunds row exists. A fresh
        // screen then refuses a second request as a duplicate.
        assertEquals(1, user(ADMIN).getIntValue("deposit_type"));
        assertEquals(1, server.store.table("deposit_refunds").size());

        PayDepositActivity again = start(PayDepositActivity.class, new Intent());
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        again.findViewById(R.id.rl_refund).performClick();
        assertEquals("已申请退押金，请勿重复提交！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The same field takes the first entry and then the confirmation, switching the title. A
     * mismatch shows a hint and returns to the first step.
     */
    @Test
    public void setPayPassword() throws Exception {
        MyWalletActivity w = wallet("13900000001", "0.00");
        w.findViewById(R.id.rl_payPsw).performClick();
        SetPayPswActivity s = next(w, SetPayPswActivity.class);
        type(s, R.id.edt, "123456");
        assertEquals("确认支付密码", text(s, R.id.header_title));
        type(s, R.id.edt, "654321");
        assertEquals("与第一次输入密码不符", text(s, R.id.tv_hint));
        // Back at the first step, so the next two entries are the new password and its
        // confirmation.
        assertEquals("设置支付密码", text(s, R.id.header_title));
        type(s, R.id.edt, "135790");
        type(s, R.id.edt, "135790");
        toast("设置成功！");
        assertTrue(s.isFinishing());
        assertEquals("135790", user("13900000001").getString("pay_password"));
        // The password is saved both in the server's user row and in MyShare under PAY_PSW.
        assertEquals("135790", MyShare.get(s).getString("PAY_PSW"));
    }

    @Test
    public void recoverPayPassword() throws Exception {
        MyWalletActivity w = wallet(ADMIN, "1000.00");
        w.findViewById(R.id.rl_payPsw).performClick();
        PayPWForgetActivity f = next(w, PayPWForgetActivity.class);
        f.findViewById(R.id.tv_verify).performClick();
        // The phone is checked before any code is sent: first empty, then a phone that is not the
        // logged-in account.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_phone, "13900000001");
        f.findViewById(R.id.tv_verify).performClick();
        assertEquals("请输入当前账户的手机号！", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_phone, ADMIN);
        f.findViewById(R.id.tv_verify).performClick();
        toast("短信发送成功");
        String code = server.lastCode(ADMIN);
        // Picks a code that always differs from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        type(f, R.id.et_verify, code.equals("0000") ? "1111" : "0000");
        f.findViewById(R.id.tv_next).performClick();
        toast("验证码错误");
        // A wrong code must open no screen.
        assertNull(shadowOf(f).peekNextStartedActivity());

        type(f, R.id.et_verify, code);
        f.findViewById(R.id.tv_next).performClick();
        RestPayPasswordActivty rest = next(f, RestPayPasswordActivty.class);
        assertEquals("重置支付密码", text(rest, R.id.header_title));
        type(rest, R.id.et_password, "654321");
        // Six digits on the reset screen move on to the confirm screen without a click.
        ConfirmPayPWActivity c = next(rest, ConfirmPayPWActivity.class);
        type(c, R.id.et_password, "111111");
        assertEquals("与第一次输入密码不符", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_password, "");
        type(c, R.id.et_password, "654321");
        toast("支付密码设置成功");
        assertEquals("654321", user(ADMIN).getString("pay_password"));
        // All three screens of the recovery flow finish once the password is saved.
        assertTrue(f.isFinishing() && rest.isFinishing() && c.isFinishing());
    }

    /**
     * Only checks that each row opens the right screen, by its title.
     */
    @Test
    public void shortRentAndTickets() throws Exception {
        MyWalletActivity w = wallet(ADMIN, "1000.00");
        w.findViewById(R.id.rl_short_rent).performClick();
        assertEquals("短期续租", text(next(w, ShortRentActivity.class), R.id.header_title));
        w.findViewById(R.id.rl_tickets).performClick();
        assertEquals("代金券", text(next(w, TicketsActivity.class), R.id.header_title));
    }
}
