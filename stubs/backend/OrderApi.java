// Stand-in for the app's backend server (which can't be had): its order calls (the user's orders by
// type, the owner's orders, refund quote and refund request).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderApi implements Module {
    static final int PAGE = 10;

    @Override
    public void register(BackendServer s) {
        Store st = s.store;
        s.route("User/returnOrderParking", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            String type = r.field("p_type");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : st.findAll("orders", "uid", u.get("uid")))
                if (type == null || type.equals(o.getString("p_type"))) l.add(o);
            return Reply.ok(page(l, r.field("page")));
        });
        s.route("User/myParkingOrders", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : st.findAll("orders", "owner_uid", u.get("uid"))) {
                if (o.getIntValue("pay_state") != 2) continue;
                JSONObject v = (JSONObject) o.clone();
                v.put("position", o.getString("p_position"));
                l.add(v);
            }
            return Reply.ok(page(l, r.field("page")));
        });
        s.route("Order/cancelOrders", r -> {
            JSONObject o = st.find("orders", "num", r.field("num"));
            String no = refusal(r.user(), o);
            return no != null ? Reply.fail(no) : Reply.ok(quote(o));
        });
        s.route("Order/insertCancelOrders", r -> {
            JSONObject o = st.find("orders", "num", r.field("num"));
            String no = refusal(r.user(), o);
            if (no != null) return Reply.fail(no);
            JSONObject q = quote(o);
            try {
                if (Double.parseDouble(r.field("reordersMoner")) != q.getIntValue("reordersMoner")
                        || Double.parseDouble(r.field("handlingfee")) != q.getIntValue("handlingfee"))
                    return Reply.fail("退款金额有误");
            } catch (RuntimeException e) {
                return Reply.fail("退款金额有误");
            }
            q.put("uid", o.get("uid"));
            q.put("num", o.getString("num"));
            q.put("time", String.valueOf(System.currentTimeMillis()));
            st.insert("cancel_orders", q);
            o.put("cancelorder", 1);
            return Reply.ok("退款申请已提交");
        });
    }

    /** Why user u may not refund order o (only his paid, unrefunded, unfinished ones), or null. */
    private static String refusal(JSONObject u, JSONObject o) {
        if (u == null) return "请先登录";
        if (o == null || !o.getString("uid").equals(u.getString("uid"))) return "订单不存在";
        if (o.getIntValue("cancelorder") == 1) return "该订单已退款";
        if (o.getIntValue("pay_state") != 2) return "订单未支付，无法退款";
        return o.getIntValue("carryout") == 1 ? "订单已完成，无法退款" : null;
    }

    /** Whole yuan: a 10% handling fee (rounded) and the rest of the order's money refunded. */
    private static JSONObject quote(JSONObject o) {
        long money = Math.round(Double.parseDouble(o.getString("money")));
        long fee = Math.round(money * 0.1);
        JSONObject q = new JSONObject(true);
        q.put("reordersMoner", money - fee);
        q.put("handlingfee", fee);
        return q;
    }

    /** Newest first (by time), page 1-based, PAGE rows a page. */
    private static List<JSONObject> page(List<JSONObject> l, String page) {
        l.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (RuntimeException ignored) {
        }
        int from = Math.min(l.size(), (p - 1) * PAGE);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }
}
