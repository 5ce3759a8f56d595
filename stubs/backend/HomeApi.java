// Stand-in for the app's backend server (which can't be had): its home calls (lot lists by district
// and page, lots near a point, short-term spots, the user's rented lots, indoor route).
// Tables: "lots" (one row per lot: monthly 1 = rented by the month with month_money, daily 1 = open to
// daily rent with day_money; province/city = the codes the home list sends: 1 / 1 海淀 2 朝阳 3 石景山
// 4 丰台), "spots" (short-term spaces of a lot: p_id), "rents" (a user's rent of a lot: uid, p_id,
// type 1 monthly 2 daily, start_time/end_time ms, position, is_lock, def 1 = the one shown at home).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class HomeApi implements Module {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Override
    public void register(BackendServer s) {
        Store st = s.store;
        String pic = s.saveUpload(Base64.getDecoder().decode(PNG), "lot.png");
        for (JSONObject lot : st.table("lots")) {
            if (!lot.containsKey("img")) lot.put("img", new JSONArray(new ArrayList<Object>(Collections.singletonList(pic))));
            lot.put("map_img", "https://api.parking.example/" + pic);
        }
        s.route("login/returnParkingList", r -> list(st, r, "monthly"));
        s.route("login/returnParkingDailyList", r -> list(st, r, "daily"));
        s.route("login/returnParking", r -> near(st, r, "monthly"));
        s.route("login/returnParkingDaily", r -> near(st, r, "daily"));
        s.route("Login/getParkingInfo", r -> {
            JSONObject lot = st.find("lots", "id", r.field("id"));
            if (lot == null) return Reply.fail("停车场不存在");
            List<JSONObject> spots = st.findAll("spots", "p_id", lot.getString("id"));
            if (r.field("sid") == null || r.field("sid").isEmpty()) return Reply.ok(spots);
            for (JSONObject sp : spots) if (sp.getString("id").equals(r.field("sid"))) return Reply.ok(Collections.singletonList(sp));
            return Reply.fail("车位不存在");
        });
        s.route("user/myParkingInfo", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rent : rents(st, u, 0)) {
                JSONObject lot = st.find("lots", "id", rent.getString("p_id"));
                JSONObject v = new JSONObject(true);
                v.put("id", rent.get("id"));
                v.put("parking_lot_id", lot.get("id"));
                for (String k : new String[]{"name", "latitude", "longitude"}) v.put(k, lot.get(k));
                for (String k : new String[]{"type", "start_time", "end_time", "position", "is_lock"}) v.put(k, rent.getString(k));
                out.add(rent.getIntValue("def") == 1 ? 0 : out.size(), v);
            }
            return Reply.ok(out);
        });
        s.route("user/updateUserLot", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            JSONObject pick = null;
            for (JSONObject rent : rents(st, u, 0))
                if (rent.getString("id").equals(r.field("id")) && rent.getString("type").equals(r.field("type"))) pick = rent;
            if (pick == null) return Reply.fail("没有该停车场的租用记录");
            for (JSONObject rent : st.findAll("rents", "uid", u.get("uid"))) rent.put("def", rent == pick ? 1 : 0);
            return Reply.ok("设置成功");
        });
        s.route("Navs/parkingPositionNav", r -> {
            if (r.user() == null) return Reply.fail("请先登录");
            JSONObject lot = st.find("lots", "id", r.field("p_id"));
            if (lot == null) return Reply.fail("停车场不存在");
            for (JSONObject sp : st.findAll("spots", "p_id", lot.getString("id")))
                if (sp.getString("id").equals(r.field("position_id"))) {
                    JSONObject v = new JSONObject(true);
                    v.put("map_img", lot.get("map_img"));
                    v.put("vpt", lot.getString("route") + "/到达" + sp.getString("position") + "号车位");
                    return Reply.ok(v);
                }
            return Reply.fail("车位不存在");
        });
    }

    /** The user's rents still running (type 0 = any), as rows of "rents". */
    static List<JSONObject> rents(Store st, JSONObject u, int type) {
        List<JSONObject> l = new ArrayList<>();
        if (u != null) for (JSONObject rent : st.findAll("rents", "uid", u.get("uid")))
            if ((type == 0 || rent.getIntValue("type") == type) && rent.getLongValue("end_time") > System.currentTimeMillis()) l.add(rent);
        return l;
    }

    /** A lot as a list or map shows it: user_par 1 when the user rents it already; a daily lot shows its day price. */
    private static JSONObject view(Store st, JSONObject lot, JSONObject u, String kind) {
        JSONObject v = new JSONObject(true);
        v.putAll(lot);
        v.remove("route");
        int par = 0;
        for (JSONObject rent : rents(st, u, kind.equals("monthly") ? 1 : 2))
            if (rent.getString("p_id").equals(lot.getString("id"))) par = 1;
        v.put("user_par", par);
        return v;
    }

    private static Reply list(Store st, Request r, String kind) {
        int page, size;
        try {
            page = Integer.parseInt(r.field("page"));
            size = Integer.parseInt(r.field("page_size"));
        } catch (Exception e) {
            return Reply.fail("参数错误");
        }
        if (page < 1 || size < 1) return Reply.fail("参数错误");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject lot : st.table("lots"))
            if (lot.getIntValue(kind) == 1 && lot.getString("province").equals(r.field("province"))
                    && ("0".equals(r.field("city")) || lot.getString("city").equals(r.field("city")))) {
                JSONObject v = view(st, lot, r.user(), kind);
                if (kind.equals("daily")) {
                    v.remove("month_money");
                    v.put("firstmonthbuys", 0);
                }
                all.add(v);
            }
        JSONObject out = new JSONObject();
        out.put("data", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return Reply.ok(out);
    }

    /** Lots within ranges km (default 1) of the point, nearest first; start_time/end_time (s) must lie in a lot's open period. */
    private static Reply near(Store st, Request r, String kind) {
        double lat, lng, km;
        try {
            lat = Double.parseDouble(r.field("latitude"));
            lng = Double.parseDouble(r.field("longitude"));
            km = r.field("ranges") == null ? 1 : Double.parseDouble(r.field("ranges"));
        } catch (Exception e) {
            return Reply.fail("定位信息错误");
        }
        String from = r.field("start_time"), to = r.field("end_time");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject lot : st.table("lots")) {
            double d = metres(lat, lng, lot.getDoubleValue("latitude"), lot.getDoubleValue("longitude"));
            if (lot.getIntValue(kind) != 1 || d > km * 1000) continue;
            if (from != null && to != null && (Long.parseLong(from) < lot.getLongValue("start_time") || Long.parseLong(to) > lot.getLongValue("end_time"))) continue;
            JSONObject v = view(st, lot, r.user(), kind);
            if (kind.equals("daily")) v.put("month_money", lot.get("day_money"));
            v.put("distance", Math.round(d));
            out.add(v);
        }
        out.sort((a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
        return Reply.ok(out);
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
