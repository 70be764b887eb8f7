// Backend replacement (stubs/server): account screens beyond log in: register, passwords, settings, feedback, profile edit, messages, points.
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.array;
import static backend.Store.json;
import static backend.Store.page;
import static backend.Store.pages;
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.status;

public class ProfileApi implements BackendServer.Api {

    static final int MESSAGES_PER_PAGE = 10;
    /** points an invitation gives to the one invited and to the one who invited */
    static final int INVITE_POINTS = 20;
    static final String[] PROFILE_FIELDS = {"nickname", "vsex", "name", "identity", "photo"};

    @Override
    public Object handle(Request r, Store db) {
        // register: a free number, then the account; forgotten and changed passwords
        if (r.is("wap.php", "op", "register", "action", "isusername")) {
            return status(db.find("users", "username", r.p("mobile")) == null ? "1" : "0");
        }
        if (r.is("wap.php", "op", "register", "action", "adduser")) {
            if (r.p("mobile").isEmpty() || r.p("password").isEmpty()) {
                return status("0");
            }
            if (db.find("users", "username", r.p("mobile")) != null) {
                return status("-1");
            }
            String mobile = r.p("mobile");
            JSONObject user = db.insert("users", "userid", json("username", mobile, "password", r.p("password"),
                    "openid", "", "type", "0", "nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)),
                    "name", "", "identity", "", "vsex", "", "areaid", "", "photo", "", "linkagename", "", "point", "0"));
            return AccountApi.withStatus(pick(user, AccountApi.USER_FIELDS));
        }
        if (r.is("wap.php", "op", "register", "action", "uppa")) {
            JSONObject user = db.find("users", "username", r.p("mobile"));
            if (user == null || r.p("password").isEmpty()) {
                return status("0");
            }
            put(user, "password", r.p("password"));
            return status("1");
        }
        if (r.is("wap.php", "op", "register", "action", "uppwd")) {
            JSONObject user = db.find("users", "userid", r.p("userid"));
            if (user == null || !user.optString("password").equals(r.p("password")) || r.p("newpassword").isEmpty()) {
                return status("0");
            }
            put(user, "password", r.p("newpassword"));
            return status("1");
        }
        if (r.is("wap.php", "op", "feedback")) {
            String content = r.p("content").trim();
            if (content.isEmpty() || db.find("users", "userid", r.p("userid")) == null) {
                return status("0");
            }
            db.insert("feedback", "feedbackid", json("userid", r.p("userid"), "type", r.p("type"), "content", content,
                    "time", String.valueOf(System.currentTimeMillis())));
            return status("1");
        }

        // profile edit: the fields sent are changed; the avatar is uploaded first and its URL sent here
        if (r.is("wap.php", "op", "grxg")) {
            JSONObject user = db.find("users", "userid", r.p("userid"));
            if (user == null) {
                return status("0");
            }
            if (r.params.containsKey("areaid")) {
                JSONObject region = db.find("regions", "linkageid", r.p("areaid"));
                if (region == null) {
                    return status("0");
                }
                put(user, "areaid", r.p("areaid"));
                put(user, "linkagename", region.optString("name"));
            }
            for (String field : PROFILE_FIELDS) {
                if (r.params.containsKey(field)) {
                    put(user, field, r.p(field));
                }
            }
            return status("1");
        }
        if (r.is("index.php", "app", "gmuappaca", "mod", "Index", "act", "uploadNativePic")) {
            if (r.files.isEmpty()) {
                return "";
            }
            String name = r.files.keySet().iterator().next();
            JSONObject upload = db.insert("uploads", "uploadid", json("name", name, "size", r.files.get(name).length));
            return "http://img.app-host.example/upload/" + upload.optString("uploadid") + ".jpg";
        }

        // messages
        if (r.is("wap.php", "op", "mymess")) {
            List<JSONObject> mine = db.where("messages", "userid", r.p("userid"));
            if (mine.isEmpty()) {
                return json("status", "0", "numpage", "0");
            }
            mine.sort((a, b) -> Long.compare(b.optLong("messageTime"), a.optLong("messageTime")));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : page(mine, r.pInt("page", 1), MESSAGES_PER_PAGE)) {
                rows.add(pick(m, "messageid", "title", "messageTime", "isstatus", "name", "mobile", "docname",
                        "hosname", "catname"));
            }
            return json("status", "1", "numpage", String.valueOf(pages(mine.size(), MESSAGES_PER_PAGE)),
                    "page", String.valueOf(r.pInt("page", 1)), "data", array(rows));
        }
        if (r.is("wap.php", "op", "demymess")) {
            JSONObject message = db.find("messages", "messageid", r.p("messageid"));
            if (message == null || !message.optString("userid").equals(r.p("userid"))) {
                return status("-2");
            }
            db.remove("messages", message);
            return status("1");
        }
        if (r.is("wap.php", "op", "mymexq")) {
            JSONObject message = db.find("messages", "messageid", r.p("messageid"));
            if (message == null) {
                return status("0");
            }
            put(message, "isstatus", "1");
            return status("1");
        }

        // points: tasks, invitation code, exchange
        if (r.is("index.php", "m", "member", "c", "member_integral", "a", "appbrjf")) {
            JSONObject user = db.find("users", "userid", r.p("userid"));
            List<JSONObject> tasks = new ArrayList<>();
            for (JSONObject task : db.rows("point_tasks")) {
                JSONObject row = pick(task, "name", "number");
                put(row, "state", user != null && taskDone(db, user, task.optString("taskid")) ? "已完成" : "未完成");
                tasks.add(row);
            }
            return tasks.isEmpty() ? status("-2") : json("status", "1", "data", array(tasks));
        }
        if (r.is("index.php", "m", "member", "c", "member_integral", "a", "isshow")) {
            boolean invited = !db.where("invites", "invitee", r.p("userid")).isEmpty();
            return status(db.find("users", "userid", r.p("userid")) != null && !invited ? "1" : "0");
        }
        if (r.is("index.php", "m", "member", "c", "member_integral", "a", "yaoq")) {
            JSONObject user = db.find("users", "userid", r.p("userid"));
            String code = r.p("tid").trim();
            JSONObject inviter = code.matches("\\d{1,9}") ? db.find("users", "userid", String.valueOf(Integer.parseInt(code))) : null;
            if (user == null || inviter == null || inviter == user || !db.where("invites", "invitee", r.p("userid")).isEmpty()) {
                return status("-1");
            }
            db.insert("invites", "inviteid", json("inviter", inviter.optString("userid"), "invitee", user.optString("userid")));
            addPoints(user, INVITE_POINTS);
            addPoints(inviter, INVITE_POINTS);
            return status("1");
        }
        if (r.is("wap.php", "op", "integrallist")) {
            JSONObject user = db.find("users", "userid", r.p("userid"));
            if (user == null) {
                return status("0");
            }
            return json("status", "1", "myjf", user.optString("point", "0"),
                    "mykyjf", String.valueOf(available(db, user)), "data", array(db.rows("point_items")));
        }
        if (r.is("wap.php", "op", "integraldh")) {
            JSONObject user = db.find("users", "userid", r.p("userid"));
            JSONObject item = db.find("point_items", "id", r.p("id"));
            if (user == null || item == null || !item.optString("typeid").equals(r.p("type"))) {
                return status("-1");
            }
            if (available(db, user) < item.optInt("integral")) {
                return status("2");
            }
            db.insert("exchanges", "exchangeid", json("userid", user.optString("userid"), "id", item.optString("id"),
                    "integral", item.optString("integral")));
            return status("1");
        }
        // the invitation share of MyPointFriends (the points service's host; other hosts share articles)
        if (r.is("wap.php", "op", "urldocnews") && "www.pointsapp.example".equals(r.host)) {
            JSONObject user = db.find("users", "userid", r.p("id"));
            if (user == null) {
                return status("0");
            }
            return json("status", "1", "title", "灯塔医生邀请码", "photo", "http://img.pointsapp.example/share/invite.png",
                    "url", "http://m.pointsapp.example/doctor_wap/app/?code=" + user.optString("userid"));
        }
        return null;
    }

    /** the profile task is done when the profile is complete, the invitation task when someone used the code */
    static boolean taskDone(Store db, JSONObject user, String taskid) {
        String userid = user.optString("userid");
        if ("persondata".equals(taskid)) {
            for (String field : new String[] {"nickname", "name", "identity", "vsex", "areaid"}) {
                if (user.optString(field).isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        if ("friends".equals(taskid)) {
            return !db.where("invites", "inviter", userid).isEmpty();
        }
        for (JSONObject done : db.where("point_done", "userid", userid)) {
            if (taskid.equals(done.optString("taskid"))) {
                return true;
            }
        }
        return false;
    }

    /** points earned less those spent on exchanges */
    static int available(Store db, JSONObject user) {
        int spent = 0;
        for (JSONObject exchange : db.where("exchanges", "userid", user.optString("userid"))) {
            spent += exchange.optInt("integral");
        }
        return user.optInt("point") - spent;
    }

    static void addPoints(JSONObject user, int points) {
        put(user, "point", String.valueOf(user.optInt("point") + points));
    }
}
