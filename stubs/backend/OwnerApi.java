// Stand-in for the app's backend server (which can't be had): its owner calls (the user's space, its
// published time slots, the current order on it, its release state and its ground lock).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

public class OwnerApi implements Module {
    private static final int DAYS_PER_PAGE = 10;

    @Override
    public void register(BackendServer s) {
        Store st = s.store;
        s.route("user/getlotinfo", r -> {
            JSONObject lot = lot(r);
            if (lot == null) return Reply.fail("您暂时无车位");
            JSONObject v = new JSONObject(true);
            for (String k : new String[]{"id", "name", "position", "desc", "release_status"}) v.put(k, lot.get(k));
            v.put("status", "2".equals(lot.getString("state")) ? "1" : "0");
            return Reply.ok(v);
        });
        s.route("User/getLotInfoOrder", r -> {
            JSONObject lot = lot(r);
            if (lot == null) return Reply.fail("您暂时无车位");
            for (JSONObject o : st.findAll("lot_orders", "pid", lot.get("id")))
                if (o.getIntValue("state") == 1) return Reply.ok(o);
            return Reply.fail("暂无订单");
        });
        s.route("user/getlottime", r -> {
            if (st.find("owner_spaces", "id", r.field("pid")) == null) return Reply.fail("车位不存在");
            Map<String, List<JSONObject>> days = new TreeMap<>();
            for (JSONObject t : st.findAll("lot_times", "pid", r.field("pid"))) {
                JSONObject v = new JSONObject(true);
                v.put("id", t.getString("id"));
                for (String k : new String[]{"date", "start_time", "end_time"}) v.put(k, t.getString(k));
                days.computeIfAbsent(t.getString("date"), k -> new ArrayList<>()).add(v);
            }
            List<List<JSONObject>> all = new ArrayList<>(days.values());
            for (List<JSONObject> d : all) d.sort((a, b) -> a.getString("start_time").compareTo(b.getString("start_time")));
            int page = r.field("page") == null ? 1 : Integer.parseInt(r.field("page"));
            JSONObject out = new JSONObject(true);
            out.put("total_page", Math.max(1, (all.size() + DAYS_PER_PAGE - 1) / DAYS_PER_PAGE));
            int from = Math.min(all.size(), (page - 1) * DAYS_PER_PAGE);
            out.put("time_data", all.subList(from, Math.min(all.size(), from + DAYS_PER_PAGE)));
            return Reply.ok(out);
        });
        s.route("user/saveRelease", r -> {
            JSONObject lot = lot(r);
            if (lot == null || !lot.getString("id").equals(r.field("pid"))) return Reply.fail("车位不存在");
            lot.put("release_status", "1".equals(r.field("release_status")) ? "0" : "1");
            JSONObject v = new JSONObject();
            v.put("status", lot.getString("release_status"));
            return Reply.ok(v);
        });
        s.route("user/releaseParkingLot", r -> {
            JSONObject lot = lot(r);
            if (lot == null) return Reply.fail("您暂时无车位可以发布");
            JSONArray times = r.field("time_data") == null ? new JSONArray() : JSON.parseArray(r.field("time_data"));
            if (times.isEmpty()) return Reply.fail("请选择发布日期");
            for (int i = 0; i < times.size(); i++)
                if (times.getJSONObject(i).getLongValue("end_time") <= times.getJSONObject(i).getLongValue("start_time"))
                    return Reply.fail("结束时间必须大于开始时间");
            for (int i = 0; i < times.size(); i++) {
                JSONObject t = new JSONObject(true);
                t.put("pid", lot.getIntValue("id"));
                setTimes(t, times.getJSONObject(i));
                t.put("status", 1);
                st.insert("lot_times", t);
            }
            return Reply.ok("发布成功");
        });
        s.route("user/shortPositionTime", r -> {
            JSONObject lot = lot(r);
            List<String> dates = new ArrayList<>();
            for (JSONObject t : lot == null ? new ArrayList<JSONObject>() : st.findAll("lot_times", "pid", lot.get("id")))
                if (!dates.contains(t.getString("date"))) dates.add(t.getString("date"));
            dates.sort(null);
            JSONArray out = new JSONArray();
            for (String d : dates) {
                JSONObject v = new JSONObject();
                v.put("date", new SimpleDateFormat("yyyy-M-d").format(new SimpleDateFormat("yyyy-MM-dd").parse(d)));
                out.add(v);
            }
            return Reply.ok(out);
        });
        s.route("User/saveShortTimeReleaseOn", r -> slots(r, t -> {
            setTimes(t.slot, t.row);
            t.slot.put("status", 1);
        }));
        s.route("User/saveShortTimeReleaseOff", r -> slots(r, t -> t.slot.put("status", 0)));
        s.route("User/delShortTimeposition", r -> slots(r, t -> st.table("lot_times").remove(t.slot)));
        s.route("user/lockInfo", r -> {
            JSONObject lot = lot(r);
            if (lot == null) return Reply.fail("暂无地锁");
            JSONObject v = new JSONObject(true);
            for (String k : new String[]{"position_id", "position_lock", "type", "state"}) v.put(k, lot.getString(k));
            return Reply.ok(v);
        });
        s.route("user/Unlock", r -> {
            JSONObject lot = st.find("owner_spaces", "position_id", r.field("id"));
            if (lot == null) return Reply.fail("车锁不存在");
            if ("1".equals(lot.getString("position_lock"))) return Reply.fail("车位已被预约，不可操作");
            lot.put("state", "2");
            JSONObject v = new JSONObject();
            v.put("state", "2");
            return Reply.ok(v);
        });
    }

    /** The caller's space, or null. */
    private static JSONObject lot(Request r) {
        JSONObject u = r.user();
        return u == null ? null : r.server.store.find("owner_spaces", "uid", u.get("uid"));
    }

    /** Copies start_time/end_time (seconds) from row to slot, with the slot's day "yyyy-MM-dd". */
    private static void setTimes(JSONObject slot, JSONObject row) {
        slot.put("start_time", row.getString("start_time"));
        slot.put("end_time", row.getString("end_time"));
        slot.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(row.getLongValue("start_time") * 1000)));
    }

    private static final class Slot {
        JSONObject slot, row;
    }

    /** Applies change to each slot of time_data ([{id, start_time?, end_time?}]) on the caller's space. */
    private static Reply slots(Request r, Consumer<Slot> change) {
        JSONObject lot = lot(r);
        if (lot == null) return Reply.fail("您暂时无车位");
        JSONArray rows = r.field("time_data") == null ? new JSONArray() : JSON.parseArray(r.field("time_data"));
        List<Slot> found = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            Slot t = new Slot();
            t.row = rows.getJSONObject(i);
            t.slot = r.server.store.find("lot_times", "id", t.row.getString("id"));
            if (t.slot == null || !lot.getString("id").equals(t.slot.getString("pid"))) return Reply.fail("时间段不存在");
            if (t.row.containsKey("end_time") && t.row.getLongValue("end_time") <= t.row.getLongValue("start_time"))
                return Reply.fail("结束时间必须大于开始时间");
            found.add(t);
        }
        if (found.isEmpty()) return Reply.fail("请选择时间段");
        found.forEach(change);
        return Reply.ok("操作成功");
    }
}
