// Backend replacement (stubs/server): the data it keeps while it runs, seeded from seed.json (tables of
// made-up rows), with the few look-ups its areas share.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Store {

    private JSONObject db;

    public Store() {
        reset();
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public JSONArray table(String name) {
        JSONArray rows = db.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            put(db, name, rows);
        }
        return rows;
    }

    public List<JSONObject> rows(String table) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.optJSONObject(i));
        }
        return list;
    }

    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (value.equals(row.optString(key))) {
                list.add(row);
            }
        }
        return list;
    }

    public JSONObject find(String table, String key, String value) {
        List<JSONObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public void remove(String table, JSONObject row) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    /** Appends the row, giving it the next number under key. */
    public JSONObject insert(String table, String key, JSONObject row) {
        int max = 0;
        for (JSONObject other : rows(table)) {
            max = Math.max(max, other.optInt(key));
        }
        put(row, key, String.valueOf(max + 1));
        table(table).put(row);
        return row;
    }

    /** Page counted from 1. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    public static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    public static JSONObject status(String status) {
        return json("status", status);
    }

    /** {"k1": v1, "k2": v2, ...} */
    public static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(json, (String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    /** A copy of the row with just the keys named. */
    public static JSONObject pick(JSONObject row, String... keys) {
        JSONObject json = new JSONObject();
        for (String key : keys) {
            put(json, key, row.opt(key) == null ? "" : row.opt(key));
        }
        return json;
    }

    public static JSONArray array(List<JSONObject> rows) {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(row);
        }
        return array;
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
