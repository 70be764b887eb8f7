// Backend replacement (stubs/server): accounts: log in, third-party log in, the profile (op=grindex),
// the red dots of the My tab, the chat token and the Weibo follow call.
package backend;

import org.json.JSONObject;

import static backend.Store.array;
import static backend.Store.json;
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.status;

public class AccountApi implements BackendServer.Api {

    static final String[] USER_FIELDS = {"userid", "username", "nickname", "name", "identity"};

    @Override
    public Object handle(Request r, Store db) {
        if (r.is("wap.php", "op", "register", "action", "login")) {
            JSONObject user = db.find("users", "username", r.p("username"));
            if (user == null || !user.optString("password").equals(r.p("password"))) {
                return status("0");
            }
            return withStatus(pick(user, USER_FIELDS));
        }
        if (r.is("wap.php", "op", "register", "action", "ismobile")) {
            return status(db.find("users", "username", r.p("mobile")) != null ? "1" : "0");
        }
        if (r.is("wap.php", "op", "register", "action", "wqw")) {
            JSONObject user = null;
            for (JSONObject row : db.where("users", "openid", r.p("callback"))) {
                if (row.optString("type").equals(r.p("type"))) {
                    user = row;
                }
            }
            if (user == null) {
                user = db.insert("users", "userid", json("username", "", "password", "", "openid", r.p("callback"),
                        "type", r.p("type"), "nickname", r.p("nickname"), "name", "", "identity", "", "vsex", "",
                        "areaid", "", "photo", r.p("yhtx"), "linkagename", "", "point", "0"));
            }
            return withStatus(pick(user, USER_FIELDS));
        }
        if (r.is("api.php", "op", "ServerAPI")) {
            return json("code", "200", "userId", r.p("userid"), "token", "token-" + r.p("userid"));
        }
        if (r.is("wap.php", "op", "grindex")) {
            JSONObject user = db.find("users", "userid", r.p("id"));
            if (user == null) {
                return status("0");
            }
            JSONObject data = pick(user, "userid", "username", "nickname", "name", "identity", "vsex", "areaid",
                    "type", "photo", "linkagename", "point");
            put(data, "sitelist", array(db.rows("regions")));
            return json("status", "1", "data", data);
        }
        if (r.is("wap.php", "op", "mydxx")) {
            return status(has(db, "messages", r.p("userid"), "isstatus", "0") ? "1" : "0");
        }
        if (r.is("wap.php", "op", "question_status")) {
            return json("new_status", has(db, "questions", r.p("userid"), "isread", "0") ? "1" : "0");
        }
        if (r.is("wap.php", "op", "order_tip") && !r.query.containsKey("action")) {
            return status(has(db, "orders", r.p("userid"), "isread", "0") ? "1" : "0");
        }
        if (r.host != null && r.host.equals("api.weibo.com") && r.path.endsWith("/friendships/create.json")) {
            // Weibo's own call needs an access token and returns the whole followed user; this one
            // checks nothing and returns only three fields.
            return json("id", r.p("uid"), "screen_name", r.p("screen_name"), "following", true);
        }
        return null;
    }

    /** true when the user has a row in the table whose key holds the value */
    static boolean has(Store db, String table, String userid, String key, String value) {
        for (JSONObject row : db.where(table, "userid", userid)) {
            if (value.equals(row.optString(key))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject withStatus(JSONObject reply) {
        put(reply, "status", "1");
        return reply;
    }
}
