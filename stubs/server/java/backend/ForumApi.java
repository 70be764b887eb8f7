// Backend replacement (stubs/server): the patients' forum: boards, threads, replies, posts.
// Tables (seed.json, after "_forum"): boards {fid, up, name, subject}; threads {tid, fid, pid, userid,
// subject, message, dateline (unix seconds), views, zhiding, jinghua, photos [urls]}; replies {rid, tid,
// userid, message, dateline, photos}; praises {tid, userid}; favorites {favid, userid, tid, dateline}.
// Pictures a post or reply uploads are kept as URLs under img.bbs-upload.example (the server serves a
// placeholder image for them).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.Store.array;
import static backend.Store.json;
import static backend.Store.page;
import static backend.Store.pages;
import static backend.Store.put;
import static backend.Store.status;

public class ForumApi implements BackendServer.Api {

    static final int PAGE = 5;

    @Override
    public Object handle(Request r, Store db) {
        if (r.is("forumapp.php", "a", "2")) {
            return boards(r, db);
        }
        if (r.is("forumapp.php", "mod", "forumdisplayall")) {
            List<JSONObject> threads = db.where("threads", "fid", r.p("fid"));
            // pinned threads first, then the newest or (zr=1) the most read
            threads.sort(Comparator.comparingInt((JSONObject t) -> -t.optInt("zhiding"))
                    .thenComparing("1".equals(r.p("zr")) ? HOTTEST : NEWEST));
            return threadPage(db, threads, r.pInt("page", 1));
        }
        if (r.is("forumapp.php", "mod", "forumdisplayrmjh")) {
            List<JSONObject> threads = new ArrayList<>();
            for (JSONObject thread : db.rows("threads")) {
                if (!"2".equals(r.p("id")) || thread.optInt("jinghua") > 0) {
                    threads.add(thread);
                }
            }
            threads.sort(HOTTEST);
            return threadPage(db, threads, r.pInt("page", 1));
        }
        if (r.is("forumapp.php", "mod", "viewthread")) {
            return viewThread(r, db);
        }
        if (r.is("forumapp.php", "mod", "post", "action", "reply")) {
            JSONObject thread = db.find("threads", "tid", r.p("tid"));
            if (thread == null || user(db, r.p("userid")) == null || r.p("message").trim().isEmpty()) {
                return status("-1");
            }
            JSONObject reply = db.insert("replies", "rid", json("tid", r.p("tid"), "userid", r.p("userid"),
                    "message", r.p("message"), "dateline", now()));
            put(reply, "photos", uploads(r, "reply-" + reply.optString("rid")));
            return status("1");
        }
        if (r.is("forumapp.php", "mod", "post", "action", "newthread")) {
            if (user(db, r.p("userid")) == null || db.find("boards", "fid", r.p("fid")) == null
                    || r.p("subject").trim().isEmpty() || r.p("message").trim().isEmpty()) {
                return status("-1");
            }
            JSONObject thread = db.insert("threads", "tid", json("fid", r.p("fid"), "userid", r.p("userid"),
                    "subject", r.p("subject"), "message", r.p("message"), "dateline", now(), "views", "0",
                    "zhiding", "0", "jinghua", "0"));
            put(thread, "pid", "10" + thread.optString("tid"));
            put(thread, "photos", uploads(r, "thread-" + thread.optString("tid")));
            return status("1");
        }
        if (r.is("forumapp.php", "mod", "misc", "action", "recommend")) {
            if (db.find("threads", "tid", r.p("tid")) == null || user(db, r.p("userid")) == null) {
                return status("-1");
            }
            if (has(db.where("praises", "tid", r.p("tid")), r.p("userid"))) {
                return status("-2");
            }
            db.table("praises").put(json("tid", r.p("tid"), "userid", r.p("userid")));
            return status("1");
        }
        if (r.is("forumapp.php", "mod", "mybbs")) {
            JSONObject user = user(db, r.p("userid"));
            if (user == null) {
                return status("-1");
            }
            return json("status", "1", "ftnum", String.valueOf(db.where("threads", "userid", r.p("userid")).size()),
                    "htnum", String.valueOf(db.where("replies", "userid", r.p("userid")).size()),
                    "photo", user.optString("photo"), "nickname", user.optString("nickname"));
        }
        if (r.is("forumapp.php", "mod", "webviewthread")) {
            return threadHtml(db, r.p("tid"));
        }
        if (r.is("homeapp.php", "mod", "spacecp", "ac", "favoriteapp")) {
            if (db.find("threads", "tid", r.p("id")) == null || user(db, r.p("userid")) == null
                    || favorite(db, r.p("userid"), r.p("id")) != null) {
                return status("-1");
            }
            db.insert("favorites", "favid", json("userid", r.p("userid"), "tid", r.p("id"), "dateline", now()));
            return status("1");
        }
        if (r.is("homeapp.php", "mod", "space", "do", "threadapp")) {
            List<JSONObject> threads = new ArrayList<>();
            if ("reply".equals(r.query.get("type"))) {
                Set<String> tids = new LinkedHashSet<>();
                for (JSONObject reply : db.where("replies", "userid", r.p("userid"))) {
                    tids.add(reply.optString("tid"));
                }
                for (String tid : tids) {
                    threads.add(db.find("threads", "tid", tid));
                }
            } else {
                threads.addAll(db.where("threads", "userid", r.p("userid")));
            }
            threads.sort(NEWEST);
            return myThreads(db, threads, r.pInt("page", 1));
        }
        if (r.is("homeapp.php", "mod", "space", "do", "favoriteapp")) {
            return myThreads(db, favoriteThreads(db, r.p("userid")), r.pInt("page", 1));
        }
        if (r.is("wap.php", "op", "mydislist")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject thread : favoriteThreads(db, r.p("userid"))) {
                JSONObject favorite = favorite(db, r.p("userid"), thread.optString("tid"));
                rows.add(json("id", favorite.optString("favid"), "title", thread.optString("subject"),
                        "inputtime", thread.optString("dateline"), "username", author(db, thread),
                        "scs", String.valueOf(db.where("favorites", "tid", thread.optString("tid")).size()),
                        "pls", String.valueOf(db.where("replies", "tid", thread.optString("tid")).size()),
                        "yds", thread.optString("views"), "fid", thread.optString("tid"),
                        "newsid", thread.optString("fid"), "adddate", favorite.optString("dateline")));
            }
            int page = r.pInt("page", 1);
            return json("status", rows.isEmpty() ? "0" : "1", "numpage", String.valueOf(pages(rows.size(), PAGE)),
                    "page", String.valueOf(page), "data", array(page(rows, page, PAGE)));
        }
        if (r.is("wap.php", "op", "urldocnews") && "1".equals(r.p("newsid"))) {
            // a thread's share (FriendsListDetails sends newsid=1, id=tid); news articles are answered before
            JSONObject thread = db.find("threads", "tid", r.p("id"));
            if (thread == null) {
                return null;
            }
            JSONArray photos = thread.optJSONArray("photos");
            return json("status", "1", "title", thread.optString("subject"), "content", thread.optString("message"),
                    "url", "http://bbs.forum.example/forumapp.php?mod=webviewthread&tid=" + thread.optString("tid"),
                    "photo", photos != null && photos.length() > 0 ? photos.optString(0) : "");
        }
        if (r.is("wap.php", "op", "myupdoc") && DoctorApi.CLINIC_HOST.equals(r.host)) {
            // the app-wide "uncollect" call (id = the user, userid = the item): on the clinic host, the
            // doctors' area answers for a bookmarked doctor first, then a thread the user collected is ours
            JSONObject favorite = favorite(db, r.p("id"), r.p("userid"));
            if (favorite == null) {
                return null;
            }
            db.remove("favorites", favorite);
            return status("1");
        }
        return null;
    }

    static final Comparator<JSONObject> NEWEST = Comparator.comparingLong((JSONObject t) -> t.optLong("dateline")).reversed();
    static final Comparator<JSONObject> HOTTEST = Comparator.comparingInt((JSONObject t) -> t.optInt("views")).reversed();

    private static JSONObject boards(Request r, Store db) {
        JSONArray data = new JSONArray();
        for (JSONObject board : db.where("boards", "up", r.p("pid"))) {
            List<JSONObject> threads = db.where("threads", "fid", board.optString("fid"));
            int posts = threads.size();
            for (JSONObject thread : threads) {
                posts += db.where("replies", "tid", thread.optString("tid")).size();
            }
            data.put(json("catid", board.optString("fid"), "name", board.optString("name"),
                    "threads", String.valueOf(threads.size()), "posts", String.valueOf(posts),
                    "subject", board.optString("subject")));
        }
        return json("status", "1", "data", data);
    }

    /** one page of a thread list, in the item shape of forumdisplayall and forumdisplayrmjh */
    private static JSONObject threadPage(Store db, List<JSONObject> threads, int page) {
        JSONArray data = new JSONArray();
        for (JSONObject thread : page(threads, page, PAGE)) {
            JSONObject item = json("tid", thread.optString("tid"), "fid", thread.optString("fid"),
                    "pid", thread.optString("pid"), "author", author(db, thread), "neirong", thread.optString("message"),
                    "subject", thread.optString("subject"), "zhiding", thread.optString("zhiding", "0"),
                    "jinghua", thread.optString("jinghua", "0"), "dateline", date(thread),
                    "views", thread.optString("views", "0"),
                    "replies", String.valueOf(db.where("replies", "tid", thread.optString("tid")).size()));
            photos(item, thread, "0");
            data.put(item);
        }
        return json("status", data.length() > 0 ? "1" : "-2", "numpage", String.valueOf(pages(threads.size(), PAGE)),
                "data", data);
    }

    /** the thread (item 0 of page 1) and its replies, oldest first, PAGE items a page */
    private static JSONObject viewThread(Request r, Store db) {
        JSONObject thread = db.find("threads", "tid", r.p("tid"));
        if (thread == null) {
            return json("status", "-2", "sumpage", "0", "data", new JSONArray());
        }
        int page = r.pInt("page", 1);
        String tid = thread.optString("tid");
        List<JSONObject> replies = db.where("replies", "tid", tid);
        if (page == 1) {
            put(thread, "views", String.valueOf(thread.optInt("views") + 1));
        }
        String collected = favorite(db, r.p("userid"), tid) != null ? "-1" : "1";
        List<JSONObject> items = new ArrayList<>();
        JSONObject post = json("statuss", collected, "zan", String.valueOf(db.where("praises", "tid", tid).size()),
                "subject", thread.optString("subject"), "author", author(db, thread), "dateline", date(thread),
                "views", thread.optString("views"), "replies", String.valueOf(replies.size()),
                "message", thread.optString("message"), "img", photo(db, thread));
        photos(post, thread, "0");
        items.add(post);
        for (JSONObject reply : replies) {
            JSONObject item = json("statuss", collected, "zan", "0", "subject", "", "author", author(db, reply),
                    "dateline", date(reply), "views", "", "replies", "", "message", reply.optString("message"),
                    "img", photo(db, reply));
            photos(item, reply, "");
            items.add(item);
        }
        return json("status", "1", "sumpage", String.valueOf(pages(items.size(), PAGE)),
                "data", array(page(items, page, PAGE)));
    }

    /** my posts / my replies / my collected threads */
    private static JSONObject myThreads(Store db, List<JSONObject> threads, int page) {
        JSONArray data = new JSONArray();
        for (JSONObject thread : page(threads, page, PAGE)) {
            data.put(json("id", thread.optString("tid"), "neirong", thread.optString("message"),
                    "title", thread.optString("subject"), "author", author(db, thread),
                    "views", thread.optString("views", "0"),
                    "replies", String.valueOf(db.where("replies", "tid", thread.optString("tid")).size()),
                    "dateline", date(thread)));
        }
        return json("status", "1", "sumpage", String.valueOf(pages(threads.size(), PAGE)), "data", data);
    }

    private static String threadHtml(Store db, String tid) {
        JSONObject thread = db.find("threads", "tid", tid);
        if (thread == null) {
            return "<html><body><p>帖子不存在</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(thread.optString("subject"))).append("</title></head><body><h3>")
                .append(escape(thread.optString("subject"))).append("</h3><p>").append(escape(author(db, thread)))
                .append(" ").append(date(thread)).append("</p><p>").append(escape(thread.optString("message")))
                .append("</p>");
        for (JSONObject reply : db.where("replies", "tid", tid)) {
            html.append("<hr><p>").append(escape(author(db, reply))).append(": ")
                    .append(escape(reply.optString("message"))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static List<JSONObject> favoriteThreads(Store db, String userid) {
        List<JSONObject> favorites = db.where("favorites", "userid", userid);
        favorites.sort(NEWEST);
        List<JSONObject> threads = new ArrayList<>();
        for (JSONObject favorite : favorites) {
            JSONObject thread = db.find("threads", "tid", favorite.optString("tid"));
            if (thread != null) {
                threads.add(thread);
            }
        }
        return threads;
    }

    private static JSONObject favorite(Store db, String userid, String tid) {
        for (JSONObject favorite : db.where("favorites", "userid", userid)) {
            if (tid.equals(favorite.optString("tid"))) {
                return favorite;
            }
        }
        return null;
    }

    /** photo0..photo3 from the row's pictures; with none, photo0 is noneMark and the others "" */
    private static void photos(JSONObject item, JSONObject row, String noneMark) {
        JSONArray photos = row.optJSONArray("photos");
        for (int i = 0; i < 4; i++) {
            String url = photos != null && i < photos.length() ? photos.optString(i) : "";
            put(item, "photo" + i, i == 0 && url.isEmpty() ? noneMark : url);
        }
    }

    /** URLs for the pictures uploaded as Filedata[0..3] */
    private static JSONArray uploads(Request r, String name) {
        JSONArray urls = new JSONArray();
        for (int i = 0; i < 4; i++) {
            if (r.files.containsKey("Filedata[" + i + "]")) {
                urls.put("http://img.bbs-upload.example/forum/" + name + "-" + i + ".jpg");
            }
        }
        return urls;
    }

    private static JSONObject user(Store db, String userid) {
        return userid.isEmpty() ? null : db.find("users", "userid", userid);
    }

    private static String author(Store db, JSONObject row) {
        JSONObject user = user(db, row.optString("userid"));
        return user == null ? "" : user.optString("nickname");
    }

    private static String photo(Store db, JSONObject row) {
        JSONObject user = user(db, row.optString("userid"));
        return user == null ? "" : user.optString("photo");
    }

    private static boolean has(List<JSONObject> rows, String userid) {
        for (JSONObject row : rows) {
            if (userid.equals(row.optString("userid"))) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String date(JSONObject row) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(row.optLong("dateline") * 1000));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
