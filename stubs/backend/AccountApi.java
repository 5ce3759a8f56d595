// Stand-in for the app's backend server (which can't be had): account calls (codes, login,
// register, password, agreement texts, version, profile).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class AccountApi implements Module {
    @Override
    public void register(BackendServer s) {
        Store st = s.store;
        s.route("login/sendCode", r -> {
            String phone = r.field("phone"), type = r.field("type") == null ? "" : r.field("type");
            if (phone == null || !phone.matches("1\\d{10}")) return Reply.fail("请输入正确的手机号！");
            if ("1".equals(type) && st.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
            if ("2".equals(type) && st.userByPhone(phone) == null) return Reply.fail("该手机号未注册");
            s.sendSms(phone, type);
            return Reply.ok("短信发送成功");
        });
        s.route("login/login", r -> {
            String phone = r.field("phone");
            if (!s.checkCode(phone, "", r.field("code"))) return Reply.fail("验证码错误");
            JSONObject u = st.userByPhone(phone);
            if (u == null) return Reply.fail("该手机号未注册，请先注册");
            String token = UUID.randomUUID().toString().replace("-", "");
            u.put("logintoken", token);
            u.put("address_lbs", r.field("address_lbs"));
            return Reply.ok(Store.userView(u)).session(token);
        });
        s.route("login/register", r -> {
            String phone = r.field("phone");
            if (st.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
            if (!s.checkCode(phone, "1", r.field("code"))) return Reply.fail("验证码错误");
            JSONObject u = new JSONObject(true);
            u.put("phone", phone);
            u.put("password", r.field("password"));
            u.put("nickname", "用户" + phone.substring(phone.length() - 4));
            u.put("face", "");
            u.put("sex", 0);
            u.put("hipy", "");
            u.put("parking_name", "");
            u.put("brand", "");
            u.put("authentication", 0);
            u.put("agreement", 0);
            u.put("deposit", 0);
            u.put("deposit_type", 0);
            u.put("total_money", "0.00");
            u.put("pay_password", "");
            u.put("logintoken", "");
            u.put("address_lbs", r.field("address_lbs"));
            st.insert("users", u).put("uid", u.getIntValue("id"));
            return Reply.ok("注册成功");
        });
        s.route("login/updatePassword", r -> {
            JSONObject u = st.userByPhone(r.field("phone"));
            if (u == null) return Reply.fail("该手机号未注册");
            if (!s.checkCode(r.field("phone"), "2", r.field("code"))) return Reply.fail("验证码错误");
            u.put("password", r.field("password"));
            return Reply.ok("密码修改成功");
        });
        s.route("login/protocol", r -> {
            JSONObject p = st.find("protocols", "id", r.field("id"));
            return p == null ? Reply.fail("内容不存在") : Reply.ok(p);
        });
        s.route("info_notice/versionAndroid", r -> Reply.ok(st.table("version").get(0)));
        s.route("User/myInfo", r -> {
            JSONObject u = r.user();
            return u == null ? Reply.fail("请先登录") : Reply.ok(Store.userView(u));
        });
        s.route("User/upUserDetai", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            if (r.file("face") != null) u.put("face", r.file("face"));
            for (String k : new String[]{"nickname", "hipy"})
                if (r.field(k) != null) u.put(k, r.field(k));
            if (r.field("sex") != null) u.put("sex", Integer.parseInt(r.field("sex")));
            return Reply.ok(Store.userView(u));
        });
    }
}
