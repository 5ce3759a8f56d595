// Stand-in for the app's backend server (which can't be had): its in-memory tables, seeded from
// /backend/seed-<module>.json ({table: [rows]}; tables of the same name are merged).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();

    void seed(JSONObject seed) {
        for (String module : seed.keySet()) {
            JSONObject part = seed.getJSONObject(module);
            for (String t : part.keySet()) {
                JSONArray rows = part.getJSONArray(t);
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    table(t).add(row);
                    if (row.containsKey("id")) nextIds.put(t, Math.max(nextId(t), row.getIntValue("id") + 1));
                }
            }
        }
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private int nextId(String t) {
        Integer n = nextIds.get(t);
        return n == null ? 1 : n;
    }

    /** Adds row with the table's next "id"; returns it. */
    public JSONObject insert(String table, JSONObject row) {
        int id = nextId(table);
        nextIds.put(table, id + 1);
        row.put("id", id);
        table(table).add(row);
        return row;
    }

    /** First row whose key equals value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        List<JSONObject> l = findAll(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public List<JSONObject> findAll(String table, String key, Object value) {
        List<JSONObject> l = new ArrayList<>();
        if (value != null)
            for (JSONObject r : table(table))
                if (String.valueOf(value).equals(r.getString(key))) l.add(r);
        return l;
    }

    public JSONObject userByToken(String logintoken) {
        return logintoken == null || logintoken.isEmpty() ? null : find("users", "logintoken", logintoken);
    }

    public JSONObject userByPhone(String phone) {
        return find("users", "phone", phone);
    }

    /** The user row as the app reads it (UserBean keys): without the login password. */
    public static JSONObject userView(JSONObject row) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(row));
        v.remove("password");
        return v;
    }
}
