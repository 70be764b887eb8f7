// Backend replacement (stubs/server): the knowledge tab, article screens and collections.
//
// One table "articles" holds every article; its "newsid" is the app's type code (1 news, 2 illness,
// 3 special, 4 video) and its "catid" the column the article pages are served under (51 news,
// 53 illness, 52 special, 87 video). Ids are unique over all types, so a collected "fid" names one
// article. "headline" rows head the recommend tab (op=news_lists newsid=5), after them the games and the
// shop's products so marked; "recommend" rows fill its list (op=newszjlist). The "games" table holds the
// H5 pages the special tab lists first.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.Store.json;
import static backend.Store.page;
import static backend.Store.pages;
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.status;

public class KnowledgeApi implements BackendServer.Api {

    static final int PAGE = 10;
    /** the article columns by type code 1..4 */
    static final List<String> CATIDS = Arrays.asList("51", "53", "52", "87");
    static final List<String> TYPES = Arrays.asList("1", "2", "3", "4");
    static final String PAGE_HOST = "http://m.health-portal.example";
    /** the hosts My collections sends op=myupdoc to: news, illness, video; topics and products */
    static final String PORTAL_HOST = "www.clinic-portal.example", APP_HOST = "www.clinic-app.example";

    /** "inputtime" is a date, yyyy-MM-dd, shown as it is */
    static final Comparator<JSONObject> NEWEST =
            Comparator.comparing((JSONObject a) -> a.optString("inputtime")).reversed();

    @Override
    public Object handle(Request r, Store db) {
        if (r.is("game.php")) {
            return games(db);
        }
        if (r.is("play.php")) {
            return gamePage(r, db);
        }
        if (r.is("index.php", "m", "wap", "a", "appshows")) {
            return articlePage(r, db);
        }
        if (!r.file.equals("wap.php") || r.query.get("op") == null) {
            return null;
        }
        switch (r.query.get("op")) {
            case "news_lists":
                return "5".equals(r.p("newsid")) ? headlines(r, db) : articleList(r, db);
            case "newszjlist":
                return recommendList(r, db);
            case "comment":
                return "post".equals(r.query.get("a")) ? comment(r, db) : null;
            case "collection":
                return collect(r, db);
            case "urldocnews":
                return share(r, db);
            case "mynewslist":
                return collected(r, db);
            case "myupdoc":
                return uncollect(r, db);
            default:
                return null;
        }
    }

    // ---- lists ----

    /** the articles of one type, newest first, with "statuss" for the asking user */
    private static JSONObject articleList(Request r, Store db) {
        String type = r.p("newsid");
        if (!TYPES.contains(type)) {
            return null;
        }
        List<JSONObject> all = db.where("articles", "newsid", type);
        all.sort(NEWEST);
        int pageNo = r.pInt("page", 1);
        JSONArray data = new JSONArray();
        for (JSONObject article : page(all, pageNo, PAGE)) {
            JSONObject item = copy(article);
            put(item, "statuss", statuss(db, r.p("userid"), article.optString("id")));
            data.put(item);
        }
        return json("status", data.length() == 0 ? "-2" : "1", "numpage", String.valueOf(pages(all.size(), PAGE)),
                "page", String.valueOf(pageNo), "data", data);
    }

    /** the headline rows of the recommend tab (and of the home screen): articles, games and products */
    private static JSONObject headlines(Request r, Store db) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject article : db.where("articles", "headline", "1")) {
            JSONObject item = pick(article, "id", "catid", "title", "content", "photo", "inputtime");
            put(item, "photos", article.optString("photo"));
            put(item, "url", pageUrl(article));
            put(item, "statuss", statuss(db, r.p("userid"), article.optString("id")));
            rows.add(item);
        }
        rows.sort(NEWEST);
        for (JSONObject game : db.where("games", "headline", "1")) {
            rows.add(json("id", game.optString("id"), "catid", "999", "title", game.optString("title"),
                    "content", game.optString("description"), "photo", game.optString("imgUrl"),
                    "photos", game.optString("imgUrl"), "url", game.optString("url"), "inputtime", "", "statuss", ""));
        }
        for (JSONObject product : db.where("products", "headline", "1")) {
            rows.add(json("id", product.optString("id"), "catid", ShopApi.PRODUCT_CAT, "title", product.optString("title"),
                    "content", product.optString("product_tick"), "photo", product.optString("thumb"),
                    "photos", product.optString("thumb"), "url", "", "inputtime", "", "statuss", ""));
        }
        return json("status", rows.isEmpty() ? "-2" : "1", "data", Store.array(rows));
    }

    private static JSONObject recommendList(Request r, Store db) {
        List<JSONObject> all = db.where("articles", "recommend", "1");
        all.sort(NEWEST);
        int pageNo = r.pInt("page", 1);
        JSONArray data = new JSONArray();
        for (JSONObject article : page(all, pageNo, PAGE)) {
            JSONObject item = pick(article, "id", "catid", "title", "content", "photo");
            put(item, "statuss", statuss(db, r.p("userid"), article.optString("id")));
            data.put(item);
        }
        return json("status", data.length() == 0 ? "-2" : "1", "numpage", String.valueOf(pages(all.size(), PAGE)),
                "page", String.valueOf(pageNo), "data", data);
    }

    private static JSONObject games(Store db) {
        JSONArray data = new JSONArray();
        for (JSONObject game : db.rows("games")) {
            data.put(pick(game, "id", "title", "url", "imgUrl", "description"));
        }
        return json("status", data.length() == 0 ? "-2" : "1", "data", data);
    }

    // ---- pages the WebViews load ----

    static String pageUrl(JSONObject article) {
        return PAGE_HOST + "/index.php?m=wap&a=appshows&catid=" + article.optString("catid") + "&id=" + article.optString("id");
    }

    /** the article with its comments, oldest first */
    private static String articlePage(Request r, Store db) {
        JSONObject article = db.find("articles", "id", r.p("id"));
        if (article == null || !article.optString("catid").equals(r.p("catid"))) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(article.optString("title"))).append("</title></head><body><h1>")
                .append(esc(article.optString("title"))).append("</h1>");
        if (!article.optString("url").isEmpty()) {
            html.append("<video controls src=\"").append(esc(article.optString("url"))).append("\"></video>");
        }
        html.append("<p>").append(esc(article.optString("content"))).append("</p><h2>评论</h2><ul>");
        for (JSONObject comment : comments(db, article.optString("id"))) {
            html.append("<li><b>").append(esc(comment.optString("username"))).append("</b>: ")
                    .append(esc(comment.optString("content"))).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String gamePage(Request r, Store db) {
        JSONObject game = db.find("games", "id", r.p("gid"));
        if (game == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(game.optString("title")) + "</title></head><body><h1>"
                + esc(game.optString("title")) + "</h1><p>" + esc(game.optString("description")) + "</p></body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- comments ----

    private static List<JSONObject> comments(Store db, String articleId) {
        return db.where("article_comments", "articleid", articleId);
    }

    /** a comment of a logged-in user on an article; an empty one is refused */
    private static JSONObject comment(Request r, Store db) {
        if (!CATIDS.contains(r.p("catid"))) {
            return null;
        }
        JSONObject article = db.find("articles", "id", r.p("id"));
        JSONObject user = db.find("users", "userid", r.p("userid"));
        String content = r.p("content").trim();
        if (article == null || user == null || content.isEmpty()) {
            return status("-1");
        }
        String username = r.p("username").isEmpty() ? user.optString("nickname") : r.p("username");
        db.insert("article_comments", "cid", json("articleid", article.optString("id"), "userid", r.p("userid"),
                "username", username, "content", content, "dateline", now()));
        return status("1");
    }

    // ---- collections ----

    /**
     * The article a collect/share call names: by type code 1..4, or (the recommend screen) by the
     * article's own column.
     */
    private static JSONObject named(Store db, String newsid, String id) {
        JSONObject article = db.find("articles", "id", id);
        if (article == null) {
            return null;
        }
        return newsid.equals(article.optString("newsid")) || newsid.equals(article.optString("catid")) ? article : null;
    }

    private static boolean ours(String newsid) {
        return TYPES.contains(newsid) || CATIDS.contains(newsid);
    }

    private static JSONObject collection(Store db, String userid, String articleId) {
        for (JSONObject row : db.where("article_collections", "userid", userid)) {
            if (articleId.equals(row.optString("fid"))) {
                return row;
            }
        }
        return null;
    }

    /** "-1": this user collected it, "1": not */
    private static String statuss(Store db, String userid, String articleId) {
        return collection(db, userid, articleId) == null ? "1" : "-1";
    }

    private static JSONObject collect(Request r, Store db) {
        if (!ours(r.p("newsid"))) {
            return null;
        }
        JSONObject article = named(db, r.p("newsid"), r.p("fid"));
        if (article == null || db.find("users", "userid", r.p("userid")) == null) {
            return status("0");
        }
        if (collection(db, r.p("userid"), article.optString("id")) != null) {
            return status("-1");
        }
        db.insert("article_collections", "id", json("userid", r.p("userid"), "fid", article.optString("id"),
                "newsid", article.optString("newsid"), "title", article.optString("title"), "adddate", now()));
        return status("1");
    }

    private static JSONObject share(Request r, Store db) {
        if (!ours(r.p("newsid"))) {
            return null;
        }
        JSONObject article = named(db, r.p("newsid"), r.p("id"));
        if (article == null) {
            return null;
        }
        return json("status", "1", "title", article.optString("title"), "content", article.optString("content"),
                "url", pageUrl(article), "photo", article.optString("photo"));
    }

    /** the user's collected articles of one type, last collected first */
    private static JSONObject collected(Request r, Store db) {
        String type = r.p("newsid");
        if (!TYPES.contains(type)) {
            return null;
        }
        if (r.p("userid").isEmpty()) {
            return status("0");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.where("article_collections", "userid", r.p("userid"))) {
            if (type.equals(row.optString("newsid"))) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return json("status", "-98", "numpage", "0");
        }
        Collections.reverse(rows);
        int pageNo = r.pInt("page", 1);
        JSONArray data = new JSONArray();
        for (JSONObject row : page(rows, pageNo, PAGE)) {
            JSONObject article = db.find("articles", "id", row.optString("fid"));
            JSONObject item = pick(row, "id", "fid", "title", "adddate", "newsid");
            put(item, "vid", row.optString("fid"));
            put(item, "photo", article == null ? "" : article.optString(article.has("thumb") ? "thumb" : "photo"));
            put(item, "content", article == null ? "" : article.optString("content"));
            put(item, "statuss", "-1");
            data.put(item);
        }
        return json("status", "1", "numpage", String.valueOf(pages(rows.size(), PAGE)), "page", String.valueOf(pageNo),
                "data", data);
    }

    /**
     * op=myupdoc names the user "id" and the collected article "userid": news, illness and video send it to
     * the portal host, topics to the app host (where products, catid 118, are the shop's)
     */
    private static JSONObject uncollect(Request r, Store db) {
        JSONObject row = collection(db, r.p("id"), r.p("userid"));
        boolean articles = PORTAL_HOST.equals(r.host) || APP_HOST.equals(r.host) && !ShopApi.PRODUCT_CAT.equals(r.p("catid"));
        if (row == null || !articles) {
            return null;
        }
        db.remove("article_collections", row);
        return status("1");
    }

    private static JSONObject copy(JSONObject row) {
        try {
            return new JSONObject(row.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
