// Stand-in for the app's backend server (which can't be had): the Mine tab's calls (messages, contact numbers,
// feedback, help topics, agreement, identity and vehicle verification).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

public class MineApi implements Module {
    static final int PAGE = 10;
    /** The screens show the verification photos by this address (the stand-in serves them back). */
    static final String IMG = "https://api.parking.example/";

    @Override
    public void register(BackendServer s) {
        Store st = s.store;
        s.route("User/userNews", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            JSONObject o = new JSONObject();
            o.put("status", st.findAll("news", "uid", u.get("uid")).stream().anyMatch(n -> n.getIntValue("d_type") == 0) ? 1 : 0);
            return Reply.ok(o);
        });
        s.route("User/news", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            List<JSONObject> mine = st.findAll("news", "uid", u.get("uid"));
            String id = r.field("id");
            if (id != null && !id.isEmpty()) {
                for (JSONObject n : mine)
                    if (id.equals(n.getString("id"))) {
                        n.put("d_type", 1);
                        return Reply.ok(view(n));
                    }
                return Reply.fail("消息不存在");
            }
            mine.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("add_time")).reversed());
            int page = Math.max(1, Integer.parseInt(r.field("page")));
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(mine.size(), page * PAGE); i++) out.add(view(mine.get(i)));
            return Reply.ok(out);
        });
        s.route("User/delnews", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            for (JSONObject n : st.findAll("news", "uid", u.get("uid")))
                if (n.getString("id").equals(r.field("id"))) {
                    st.table("news").remove(n);
                    return Reply.ok("删除成功");
                }
            return Reply.fail("消息不存在");
        });
        s.route("test/contact", r -> Reply.ok(st.table("contact").get(0)));
        s.route("User/opinion", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            String content = r.field("content");
            if (content == null || content.trim().isEmpty()) return Reply.fail("请输入反馈内容");
            List<String> imgs = r.files.get("img[]");
            if (imgs != null && imgs.size() > 3) return Reply.fail("最多上传3张图片");
            JSONObject o = new JSONObject(true);
            o.put("uid", u.get("uid"));
            o.put("content", content);
            o.put("img", imgs == null ? new JSONArray() : imgs);
            st.insert("opinions", o);
            return Reply.ok("反馈成功");
        });
        s.route("receive/getHelpInfo", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject h : st.findAll("help", "ids", r.field("ids"))) {
                JSONObject t = new JSONObject(true);
                t.put("id", h.get("id"));
                t.put("title", h.get("title"));
                out.add(t);
            }
            return Reply.ok(out);
        });
        s.route("user/agreement", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            if (!"1".equals(r.field("agreement"))) return Reply.fail("请阅读并同意此协议");
            u.put("agreement", 1);
            return Reply.ok("已同意");
        });
        s.route("User/authentication", r -> {
            JSONObject u = r.user();
            if (u == null) return Reply.fail("请先登录");
            if (u.getIntValue("authentication") != 0) return Reply.fail("认证信息已提交，请勿重复提交");
            for (String k : new String[]{"really_name", "num_id", "brand", "car_height", "car_type"})
                if (r.field(k) == null || r.field(k).isEmpty()) return Reply.fail("请填写完整的认证信息");
            if (r.file("num_positive_img") == null || r.file("num_side_img") == null) return Reply.fail("证件照不能为空");
            for (String k : new String[]{"really_name", "num_id", "brand", "car_height"}) u.put(k, r.field(k));
            u.put("car_type", Integer.parseInt(r.field("car_type")));
            u.put("num_positive_img", IMG + r.file("num_positive_img"));
            u.put("num_side_img", IMG + r.file("num_side_img"));
            u.put("authentication", 2);
            return Reply.ok("提交成功");
        });
    }

    private static JSONObject view(JSONObject n) {
        JSONObject v = new JSONObject(true);
        v.putAll(n);
        v.remove("uid");
        return v;
    }
}
