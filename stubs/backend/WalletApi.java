// Stand-in for the app's backend server (which can't be had): its wallet calls (account records,
// top-up orders, withdrawals, deposit and refund, pay password). Balance, deposit and pay_password
// live in the users rows; account records in table "details" ({uid, record, pay_type, money, time}).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WalletApi implements Module {
    @Override
    public void register(BackendServer s) {
        Store st = s.store;
        s.route("User/detailed", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            List<JSONObject> l = new ArrayList<>(st.findAll("details", "uid", u.get("uid")));
            l.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
            return Reply.ok(l);
        });
        s.route("recharge/addRecharge", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            BigDecimal m = amount(r.field("total_money"));
            if (m == null) return Reply.fail("金额需大于0");
            String pay = r.field("pay");
            if (!"alpay".equals(pay) && !"wx".equals(pay)) return Reply.fail("请选择支付方式");
            JSONObject o = new JSONObject(true);
            o.put("uid", u.get("uid"));
            o.put("num", "R" + System.currentTimeMillis());
            o.put("pay", pay);
            o.put("subject", r.field("subject"));
            o.put("total_money", m.toPlainString());
            o.put("state", 0);
            st.insert("recharges", o);
            JSONObject out = new JSONObject(true);
            if ("alpay".equals(pay)) {
                // Alipay's app payment needs an order string signed with the merchant's key, but
                // this one carries the word unsigned as its sign, so Alipay's real SDK would
                // refuse to pay it.
                out.put("sdk", "app_id=2019000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.getString("num")
                        + "&total_amount=" + m.toPlainString() + "&subject=" + o.getString("subject") + "&sign=unsigned");
            } else {
                // WeChat Pay's app call needs a prepay_id issued by WeChat and a real signature,
                // but these are fixed or made-up values, so WeChat's real SDK would refuse them.
                out.put("appid", "wx0000000000000000");
                out.put("mch_id", "1000000000");
                out.put("prepay_id", "wx" + o.getString("num"));
                out.put("nonce_str", Long.toHexString(System.nanoTime()));
                out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                out.put("sign", "unsigned");
            }
            return Reply.ok(out);
        });
        s.route("User/withdrawals", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            BigDecimal m = amount(r.field("money"));
            if (m == null) return Reply.fail("金额需大于0");
            if (m.compareTo(new BigDecimal(u.getString("total_money"))) > 0) return Reply.fail("提现金额必须小于余额");
            if (r.field("bank_number") == null || r.field("bank_number").isEmpty()) return Reply.fail("请输入账户");
            JSONObject w = new JSONObject(true);
            w.put("uid", u.get("uid"));
            w.put("type", r.field("type"));
            w.put("money", m.toPlainString());
            w.put("bank_number", r.field("bank_number"));
            w.put("bank_name", r.field("bank_name"));
            w.put("state", 0);
            st.insert("withdrawals", w);
            return Reply.ok("提现申请成功");
        });
        s.route("User/deposit", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            if (u.getIntValue("deposit") == 1) return Reply.fail("已交押金");
            String psw = u.getString("pay_password");
            if (psw == null || psw.isEmpty()) return Reply.fail("请先设置支付密码");
            if (!psw.equals(r.field("pay_password"))) return Reply.fail("支付密码错误");
            BigDecimal m = amount(r.field("money")), left = m == null ? null : new BigDecimal(u.getString("total_money")).subtract(m);
            if (left == null) return Reply.fail("金额需大于0");
            if (left.signum() < 0) return Reply.fail("余额不足");
            u.put("total_money", left.setScale(2).toPlainString());
            u.put("deposit", 1);
            u.put("deposit_type", 0);
            record(st, u, "交押金", "3", "-" + m.setScale(2).toPlainString());
            return Reply.ok("缴纳押金成功");
        });
        s.route("User/returnDeposit", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            if (u.getIntValue("deposit") != 1) return Reply.fail("未交押金");
            if (u.getIntValue("deposit_type") == 1) return Reply.fail("已申请退押金，请勿重复提交！");
            u.put("deposit_type", 1);
            JSONObject d = new JSONObject(true);
            d.put("uid", u.get("uid"));
            d.put("money", "300.00");
            d.put("time", System.currentTimeMillis() / 1000);
            st.insert("deposit_refunds", d);
            return Reply.ok("退押金发起成功");
        });
        s.route("User/UpPayPwd", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            String psw = r.field("pay_password");
            if (psw == null || !psw.matches("\\d{6}")) return Reply.fail("请输入6位数字支付密码");
            u.put("pay_password", psw);
            return Reply.ok("支付密码设置成功");
        });
        s.route("user/codey", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            return s.checkCode(u.getString("phone"), "2", r.field("code")) ? Reply.ok("验证成功") : Reply.fail("验证码错误");
        });
    }

    /** The amount as a positive number, else null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal m = new BigDecimal(s);
            return m.signum() > 0 ? m : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds an account record (明细) of user u; time in seconds. */
    static void record(Store st, JSONObject u, String what, String payType, String money) {
        JSONObject d = new JSONObject(true);
        d.put("uid", u.get("uid"));
        d.put("record", what);
        d.put("pay_type", payType);
        d.put("money", money);
        d.put("time", System.currentTimeMillis() / 1000);
        st.insert("details", d);
    }
}
