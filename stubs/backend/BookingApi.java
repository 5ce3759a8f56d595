// Stand-in for the app's backend server (which can't be had): its booking calls (holidays, lot details,
// spaces, orders and payment, the user's rents). Lots are HomeApi's table "lots", short-term spaces its
// "spots", a user's rents its "rents" (type 1 monthly 2 daily, times in ms). Here: "spaces" (a monthly
// lot's spaces: p_id, r_id, region, position, status 1 taken, is_share 0 not shared), "holidays"
// (date yyyy-MM-dd, status 2 workday on a weekend, 3 holiday). Orders go to OrderApi's table "orders".
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookingApi implements Module {
    @Override
    public void register(BackendServer s) {
        Store st = s.store;
        s.route("test/holiday", r -> {
            LocalDate d;
            try {
                String[] p = r.field("date").split("-");
                d = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            } catch (Exception e) {
                return Reply.fail("日期格式错误");
            }
            JSONObject h = st.find("holidays", "date", d.toString());
            JSONObject out = new JSONObject();
            out.put("status", h != null ? h.getIntValue("status") : d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : 0);
            return Reply.ok(out);
        });
        s.route("login/parkingInfo", r -> {
            JSONObject lot = st.find("lots", "id", r.field("id"));
            return lot == null ? Reply.fail("停车场不存在") : Reply.ok(lot(lot));
        });
        s.route("login/getOneParking", r -> {
            JSONObject lot = st.find("lots", "id", r.field("p_id"));
            return lot == null ? Reply.fail("停车场不存在") : Reply.ok(lot(lot));
        });
        s.route("login/parkingDailyInfo", r -> {
            JSONObject lot = st.find("lots", "id", r.field("id"));
            if (lot == null || lot.getIntValue("daily") != 1) return Reply.fail("停车场不存在");
            JSONObject v = lot(lot);
            v.put("user_par", rent(st, r.user(), lot, 2) == null ? "0" : "1");
            return Reply.ok(v);
        });
        s.route("User/parkingInfo", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            JSONObject lot = st.find("lots", "id", r.field("id"));
            if (lot == null) return Reply.fail("停车场不存在");
            JSONObject v = lot(lot);
            v.put("p_name", lot.get("name"));
            JSONObject rent = rent(st, u, lot, 1);
            v.put("user_start_time", rent == null ? "" : String.valueOf(rent.getLongValue("start_time") / 1000));
            v.put("user_end_time", rent == null ? "" : String.valueOf(rent.getLongValue("end_time") / 1000));
            return Reply.ok(v);
        });
        s.route("user/addorder", r -> order(st, r, false));
        s.route("user/addorderDaily", r -> order(st, r, false));
        s.route("user/addorderShort", r -> order(st, r, true));
        s.route("Parkingdaily/joinParkingDaily", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            JSONObject lot = st.find("lots", "id", r.field("p_id"));
            if (lot == null || lot.getIntValue("daily") != 1) return Reply.fail("停车场不存在");
            if (rent(st, u, lot, 2) != null) return Reply.fail("您已经加入日租");
            long now = System.currentTimeMillis();
            JSONObject o = newOrder(st, u, lot, "7", now, lot.getLongValue("end_time") * 1000, BigDecimal.ZERO, "");
            o.put("pay_state", 2);
            settle(st, u, lot, o);
            return Reply.ok("加入成功");
        });
        s.route("User/returnOrderinfo", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            int page;
            try {
                page = Integer.parseInt(r.field("page"));
            } catch (Exception e) {
                return Reply.fail("参数错误");
            }
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject rent : st.findAll("rents", "uid", u.get("uid"))) {
                JSONObject lot = st.find("lots", "id", rent.get("p_id"));
                JSONObject v = new JSONObject(true);
                v.put("p_id", rent.getIntValue("p_id"));
                v.put("p_name", lot == null ? "" : lot.getString("name"));
                v.put("type", rent.getIntValue("type"));
                v.put("start_time", rent.getString("start_time"));
                v.put("end_time", rent.getString("end_time"));
                l.add(v);
            }
            return Reply.ok(l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), Math.max(0, page * 10))));
        });
        s.route("user/returnParking", r -> r.user() == null ? Reply.fail("请先登录") : spaces(st, r.field("p_id")));
        s.route("login/returnPosition", r -> spaces(st, r.field("p_id")));
        s.route("user/UpdateUserParking", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            JSONObject rent = st.find("rents", "id", r.field("id"));
            JSONObject sp = st.find("spaces", "id", r.field("parking_position_id"));
            if (rent == null || !rent.getString("uid").equals(u.getString("uid"))) return Reply.fail("没有该停车场的租用记录");
            if (sp == null || !sp.getString("p_id").equals(rent.getString("p_id")) || !sp.getString("r_id").equals(r.field("parking_region_id")))
                return Reply.fail("车位不存在");
            if (rent.getString("position") != null && !rent.getString("position").isEmpty()) return Reply.fail("已有车位！");
            if (sp.getIntValue("is_share") == 0 || sp.getIntValue("status") == 1) return Reply.fail("此车位不能预约");
            sp.put("status", 1);
            sp.put("uid", u.get("uid"));
            rent.put("position", sp.getString("position"));
            return Reply.ok("预约成功");
        });
    }

    /** A lot as the detail screens read it (times of day, prices, open period in s, pictures). */
    private static JSONObject lot(JSONObject lot) {
        JSONObject v = new JSONObject(true);
        v.putAll(lot);
        v.remove("route");
        v.put("month_money", lot.getString("month_money") == null ? "" : lot.getString("month_money"));
        v.put("day_money", lot.getString("day_money"));
        v.put("firstmonthbuys", lot.getString("firstmonthbuys"));
        v.put("firstmonth_discount", lot.getString("firstmonth_discount"));
        if (v.get("img") == null) v.put("img", new JSONArray());
        return v;
    }

    /** The user's rent of the lot of a type, or null. */
    static JSONObject rent(Store st, JSONObject u, JSONObject lot, int type) {
        if (u != null) for (JSONObject rent : st.findAll("rents", "uid", u.get("uid")))
            if (rent.getString("p_id").equals(lot.getString("id")) && rent.getIntValue("type") == type) return rent;
        return null;
    }

    private static Reply spaces(Store st, String lotId) {
        JSONObject lot = st.find("lots", "id", lotId);
        if (lot == null) return Reply.fail("停车场不存在");
        Map<String, JSONObject> regions = new LinkedHashMap<>();
        for (JSONObject sp : st.findAll("spaces", "p_id", lotId)) {
            JSONObject reg = regions.computeIfAbsent(sp.getString("r_id"), k -> {
                JSONObject a = new JSONObject(true);
                a.put("name", sp.getString("region"));
                a.put("position", new JSONArray());
                return a;
            });
            JSONObject p = new JSONObject(true);
            for (String k : new String[]{"id", "r_id", "position", "status", "is_share"}) p.put(k, sp.get(k));
            reg.getJSONArray("position").add(p);
        }
        JSONObject out = new JSONObject(true);
        out.put("img", lot.get("img") == null ? new JSONArray() : lot.get("img"));
        out.put("region", new ArrayList<>(regions.values()));
        return Reply.ok(out);
    }

    /**
     * addorder, addorderDaily, addorderShort: an order of the lot (body 1 new monthly, 2 renewal,
     * 3 short-term space s_id, 7 daily) from start_time to end_time (s). pay_type 3 pays from the
     * balance with pay_password at once; 1 (Alipay) and 2 (WeChat) leave it unpaid and answer the
     * data the payment SDK is handed.
     */
    private static Reply order(Store st, Request r, boolean shortTerm) {
        JSONObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        JSONObject lot = st.find("lots", "id", r.field("p_id"));
        if (lot == null) return Reply.fail("停车场不存在");
        String body = r.field("body"), pay = r.field("pay_type");
        if (!"1".equals(pay) && !"2".equals(pay) && !"3".equals(pay)) return Reply.fail("请选择支付方式");
        long from, to;
        BigDecimal money;
        try {
            from = Long.parseLong(r.field("start_time")) * 1000;
            to = Long.parseLong(r.field("end_time")) * 1000;
            money = new BigDecimal(r.field("money"));
        } catch (Exception e) {
            return Reply.fail("订单信息有误");
        }
        if (to <= from) return Reply.fail("结束时间需大于开始时间");
        if (money.signum() <= 0) return Reply.fail("金额需大于0");
        JSONObject spot = null;
        if (shortTerm) {
            for (JSONObject sp : st.findAll("spots", "p_id", lot.getString("id")))
                if (sp.getString("id").equals(r.field("s_id"))) spot = sp;
            if (spot == null) return Reply.fail("车位不存在");
            if (spot.getIntValue("position_lock") != 0) return Reply.fail("该车位已被预订");
        } else if (!"1".equals(body) && !"2".equals(body) && !"7".equals(body)) {
            return Reply.fail("订单类型有误");
        } else if (rent(st, u, lot, "7".equals(body) ? 2 : 1) == null && lot.getIntValue("num") <= 0) {
            return Reply.fail("车位已满");
        }
        if ("3".equals(pay)) {
            String psw = u.getString("pay_password");
            if (psw == null || psw.isEmpty()) return Reply.fail("请先设置支付密码");
            if (!psw.equals(r.field("pay_password"))) return Reply.fail("支付密码错误");
            if (money.compareTo(new BigDecimal(u.getString("total_money"))) > 0) return Reply.fail("余额不足");
        }
        JSONObject o = newOrder(st, u, lot, body, from, to, money, pay);
        if (spot != null) {
            o.put("s_id", spot.get("id"));
            o.put("p_position", spot.getString("position"));
            o.put("p_type", 2);
        }
        if (!"3".equals(pay)) return Reply.ok(payData(o, pay));
        u.put("total_money", new BigDecimal(u.getString("total_money")).subtract(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        WalletApi.record(st, u, spot != null ? "短期停车" : "7".equals(body) ? "日租停车" : "2".equals(body) ? "月租续租" : "月租停车", "3", "-" + money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        o.put("pay_state", 2);
        if (spot != null) {
            spot.put("position_lock", 1);
            spot.put("start_time", String.valueOf(from / 1000));
            spot.put("end_time", String.valueOf(to / 1000));
        } else {
            settle(st, u, lot, o);
        }
        return Reply.ok(o);
    }

    private static JSONObject newOrder(Store st, JSONObject u, JSONObject lot, String body, long from, long to, BigDecimal money, String pay) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.get("uid"));
        o.put("owner_uid", 0);
        o.put("p_type", 1);
        o.put("num", "P" + System.currentTimeMillis() + (st.table("orders").size() + 1));
        o.put("p_id", lot.get("id"));
        o.put("p_name", lot.getString("name"));
        JSONObject rent = rent(st, u, lot, "7".equals(body) ? 2 : 1);
        o.put("p_position", rent == null || rent.getString("position") == null ? "" : rent.getString("position"));
        o.put("p_num", u.getString("brand") == null ? "" : u.getString("brand"));
        o.put("time", String.valueOf(System.currentTimeMillis()));
        o.put("start_time", String.valueOf(from));
        o.put("end_time", String.valueOf(to));
        o.put("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        o.put("body", Integer.parseInt(body));
        o.put("pay_type", pay);
        o.put("pay_state", 1);
        o.put("cancelorder", 0);
        o.put("carryout", 2);
        return st.insert("orders", o);
    }

    /** A paid lot order gives or extends the user's rent of the lot (daily for body 7). */
    private static void settle(Store st, JSONObject u, JSONObject lot, JSONObject o) {
        int type = o.getIntValue("body") == 7 ? 2 : 1;
        JSONObject rent = rent(st, u, lot, type);
        if (rent == null) {
            rent = new JSONObject(true);
            rent.put("uid", u.get("uid"));
            rent.put("p_id", lot.get("id"));
            rent.put("type", type);
            rent.put("position", "");
            rent.put("is_lock", lot.getIntValue("is_lock"));
            rent.put("def", st.findAll("rents", "uid", u.get("uid")).isEmpty() ? 1 : 0);
            st.insert("rents", rent);
            lot.put("num", Math.max(0, lot.getIntValue("num") - 1));
        }
        if (o.getIntValue("body") != 2 || rent.getString("start_time") == null) rent.put("start_time", o.getString("start_time"));
        rent.put("end_time", o.getString("end_time"));
    }

    /** What the payment SDKs are handed: an Alipay order string, or WeChat's PayReq fields. */
    private static JSONObject payData(JSONObject o, String pay) {
        // Both branches hand back fixed ids and the sign "unsigned" rather than a merchant
        // signature, so unlike a real payment backend this data cannot complete a payment in the
        // Alipay or WeChat SDK.
        JSONObject out = new JSONObject(true);
        if ("1".equals(pay)) {
            out.put("sdk", "app_id=2019000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.getString("num")
                    + "&total_amount=" + o.getString("money") + "&subject=" + o.getString("p_name") + "&sign=unsigned");
        } else {
            out.put("appid", "wx0000000000000000");
            out.put("mch_id", "1000000000");
            out.put("prepay_id", "wx" + o.getString("num"));
            out.put("nonce_str", Long.toHexString(System.nanoTime()));
            out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.put("sign", "unsigned");
        }
        return out;
    }
}
