// Backend replacement (stubs/server): the shop: products, their comments and collections, the SMS code
// for an order, orders (placed, listed, cancelled, reviewed), hospital pages.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import static backend.Store.json;
import static backend.Store.page;
import static backend.Store.pages;
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.status;

public class ShopApi implements BackendServer.Api {

    static final int PAGE = 10;
    /** the catid of hot-sale products among collections (op=mynewslist newsid, op=myupdoc catid) */
    static final String PRODUCT_CAT = "118";
    /** what a doctor row of the list shows (BigDoctorListInfo) */
    static final String[] DOCTOR_FIELDS = {"yid", "userid", "username", "previoushosname", "yyname", "catname", "ysadept",
            "ysclinicaltitles", "yspraise", "avatar", "ysprofessional", "photo"};
    static final String[] LIST_FIELDS = {"id", "thumb", "title", "active_time", "old_price", "new_price", "ordernum"};

    private final SecureRandom random = new SecureRandom();

    @Override
    public Object handle(Request r, Store db) {
        if (!r.file.equals("wap.php")) {
            return null;
        }
        String op = r.query.get("op");
        if (op == null) {
            return null;
        }
        switch (op) {
            case "product":
                return productList(db, db.rows("products"), r.pInt("page", 1));
            case "hospital_hotproduct":
                return productList(db, db.where("products", "hospital_id", r.p("hospital_id")), r.pInt("page", 1));
            case "product_item":
                return productItem(r, db);
            case "product_fav":
                return productFav(r, db);
            case "mynewslist":
                return PRODUCT_CAT.equals(r.p("newsid")) ? collectedProducts(r, db) : null;
            case "myupdoc":
                return PRODUCT_CAT.equals(r.p("catid")) ? uncollectProduct(r, db) : null;
            case "mobile":
                return sendCode(r, db);
            case "submit_order":
                return "submit".equals(r.p("action")) ? submitOrder(r, db) : orderProduct(r, db);
            case "myorder":
                return myOrders(r, db);
            case "order_tip":
                return "clear".equals(r.query.get("action")) ? clearOrderTip(r, db) : null;
            case "myorder_item":
                return orderItem(r, db);
            case "cancel_order":
                return "cancel".equals(r.query.get("action")) ? cancelOrder(r, db) : null;
            case "evaluate_order":
                return "evaluate".equals(r.query.get("action")) ? evaluateOrder(r, db) : null;
            case "hospital_intro":
                return hospitalIntro(r, db);
            case "hospital_hotdoc":
                return hospitalDoctors(r, db);
            case "hospital_usercomment":
                return hospitalComments(r, db);
            default:
                return null;
        }
    }

    // ---- products ----

    private JSONObject productList(Store db, List<JSONObject> products, int pageNo) {
        JSONArray data = new JSONArray();
        for (JSONObject product : page(products, pageNo, PAGE)) {
            data.put(pick(withOrdernum(db, product), LIST_FIELDS));
        }
        return json("status", products.isEmpty() ? "0" : "1", "numpage", String.valueOf(pages(products.size(), PAGE)),
                "page", String.valueOf(pageNo), "data", data);
    }

    private JSONObject productItem(Request r, Store db) {
        JSONObject product = db.find("products", "id", r.p("product_id"));
        if (product == null) {
            return status("0");
        }
        JSONObject hospital = db.find("hospitals", "id", product.optString("hospital_id"));
        JSONObject item = pick(withOrdernum(db, product), "id", "title", "thumb", "old_price", "new_price",
                "product_tick", "hospital_id", "ordernum", "content", "images", "promise");
        put(item, "yyname", hospital == null ? "" : hospital.optString("yyname"));
        put(item, "yyaddress", hospital == null ? "" : hospital.optString("yyaddress"));
        put(item, "avatar", hospital == null ? "" : hospital.optString("avatar"));
        put(item, "fav", favourite(db, r.p("userid"), product.optString("id")) == null ? "0" : "1");
        List<JSONObject> comments = newestFirst(db.where("product_comments", "product_id", product.optString("id")));
        int pageNo = r.pInt("page", 1);
        JSONArray rows = new JSONArray();
        for (JSONObject comment : page(comments, pageNo, PAGE)) {
            rows.put(pick(comment, "id", "userid", "message", "datetime", "username"));
        }
        return json("status", "1", "numpage", String.valueOf(pages(comments.size(), PAGE)), "page", String.valueOf(pageNo),
                "good", good(comments), "numcomment", String.valueOf(comments.size()), "product", item, "comment", rows);
    }

    /** the product with "ordernum": how many orders (not cancelled) it has */
    private static JSONObject withOrdernum(Store db, JSONObject product) {
        int count = 0;
        for (JSONObject order : db.where("orders", "product_id", product.optString("id"))) {
            if (!"0".equals(order.optString("type"))) {
                count++;
            }
        }
        JSONObject copy = new JSONObject();
        for (Iterator<String> keys = product.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(copy, key, product.opt(key));
        }
        put(copy, "ordernum", String.valueOf(count));
        return copy;
    }

    /** the praise rate: the mean of the reviews' scores (0-100) */
    private static String good(List<JSONObject> comments) {
        if (comments.isEmpty()) {
            return "暂无";
        }
        int sum = 0;
        for (JSONObject comment : comments) {
            sum += comment.optInt("attitude", 100);
        }
        return Math.round(sum / (float) comments.size()) + "%";
    }

    // ---- collections (category 118) ----

    private static JSONObject favourite(Store db, String userid, String productId) {
        for (JSONObject fav : db.where("product_favs", "userid", userid)) {
            if (productId.equals(fav.optString("fid"))) {
                return fav;
            }
        }
        return null;
    }

    private JSONObject productFav(Request r, Store db) {
        JSONObject product = db.find("products", "id", r.p("product_id"));
        if (product == null || db.find("users", "userid", r.p("userid")) == null) {
            return status("0");
        }
        if (favourite(db, r.p("userid"), r.p("product_id")) != null) {
            return status("-1");
        }
        db.table("product_favs").put(json("userid", r.p("userid"), "fid", r.p("product_id"),
                "title", product.optString("title"), "adddate", now()));
        return status("1");
    }

    private JSONObject collectedProducts(Request r, Store db) {
        if (r.p("userid").isEmpty()) {
            return status("0");
        }
        List<JSONObject> favs = db.where("product_favs", "userid", r.p("userid"));
        Collections.reverse(favs);
        if (favs.isEmpty()) {
            return json("status", "-98", "numpage", "0");
        }
        JSONArray data = new JSONArray();
        for (JSONObject fav : page(favs, r.pInt("page", 1), PAGE)) {
            data.put(pick(fav, "fid", "title", "adddate"));
        }
        return json("status", "1", "numpage", String.valueOf(pages(favs.size(), PAGE)), "data", data);
    }

    /** op=myupdoc names the user "id" and the collected item "userid" */
    private JSONObject uncollectProduct(Request r, Store db) {
        JSONObject fav = favourite(db, r.p("id"), r.p("userid"));
        if (fav == null) {
            return status("0");
        }
        db.remove("product_favs", fav);
        return status("1");
    }

    // ---- ordering ----

    /** A free product can be had once: true when this user (or phone) holds an order of it that stands. */
    private static boolean hadOnce(Store db, JSONObject product, String key, String value) {
        if (!"0".equals(product.optString("new_price"))) {
            return false;
        }
        for (JSONObject order : db.where("orders", "product_id", product.optString("id"))) {
            if (value.equals(order.optString(key)) && !"0".equals(order.optString("type"))) {
                return true;
            }
        }
        return false;
    }

    /** "sends" the code to the phone by SMS: kept in the table sms_codes (a test reads it there) */
    private JSONObject sendCode(Request r, Store db) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return status("-1");
        }
        JSONObject product = db.find("products", "id", r.p("product_id"));
        if (product == null) {
            return status("-2");
        }
        if (hadOnce(db, product, "usertel", mobile)) {
            return status("-3");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        JSONObject sent = db.find("sms_codes", "mobile", mobile);
        if (sent != null) {
            db.remove("sms_codes", sent);
        }
        db.table("sms_codes").put(json("mobile", mobile, "code", code, "addtime", now()));
        return json("status", "1", "code", code);
    }

    private JSONObject orderProduct(Request r, Store db) {
        JSONObject product = db.find("products", "id", r.p("product_id"));
        if (product == null) {
            return status("0");
        }
        return json("status", "1", "product", pick(product, "id", "title", "thumb", "new_price", "promise"));
    }

    private JSONObject submitOrder(Request r, Store db) {
        JSONObject product = db.find("products", "id", r.p("product_id"));
        int num = r.pInt("num", 0);
        if (product == null || db.find("users", "userid", r.p("userid")) == null || num < 1
                || r.p("username").trim().isEmpty() || !r.p("usertel").matches("1\\d{10}")) {
            return status("0");
        }
        if (hadOnce(db, product, "userid", r.p("userid"))) {
            return status("-2");
        }
        String total = String.valueOf(num * product.optInt("new_price"));
        db.insert("orders", "id", json("userid", r.p("userid"), "product_id", product.optString("id"),
                "username", r.p("username").trim(), "usertel", r.p("usertel"), "num", String.valueOf(num),
                "totalprice", total, "type", "1", "isread", "0", "addtime", now(), "message", ""));
        JSONObject hospital = db.find("hospitals", "id", product.optString("hospital_id"));
        return json("status", "1", "title", product.optString("title"), "thumb", product.optString("thumb"),
                "new_price", product.optString("new_price"), "num", String.valueOf(num), "totalprice", total,
                "yyname", hospital == null ? "" : hospital.optString("yyname"),
                "yyaddress", hospital == null ? "" : hospital.optString("yyaddress"),
                "username", r.p("username").trim(), "usertel", r.p("usertel"));
    }

    // ---- my orders ----

    private JSONObject myOrders(Request r, Store db) {
        List<JSONObject> orders = newestFirst(db.where("orders", "userid", r.p("userid")));
        if (orders.isEmpty()) {
            return json("status", "-2", "numpage", "0");
        }
        JSONArray data = new JSONArray();
        for (JSONObject order : page(orders, r.pInt("page", 1), PAGE)) {
            JSONObject product = db.find("products", "id", order.optString("product_id"));
            JSONObject row = pick(order, "id", "type");
            put(row, "thumb", product == null ? "" : product.optString("thumb"));
            put(row, "title", product == null ? "" : product.optString("title"));
            put(row, "new_price", product == null ? "" : product.optString("new_price"));
            data.put(row);
        }
        return json("status", "1", "numpage", String.valueOf(pages(orders.size(), PAGE)), "data", data);
    }

    /** the user has seen the orders: the "order" red dot (AccountApi op=order_tip) goes out */
    private JSONObject clearOrderTip(Request r, Store db) {
        if (db.find("users", "userid", r.p("userid")) == null) {
            return status("0");
        }
        for (JSONObject order : db.where("orders", "userid", r.p("userid"))) {
            put(order, "isread", "1");
        }
        return status("1");
    }

    private JSONObject orderItem(Request r, Store db) {
        JSONObject order = db.find("orders", "id", r.p("id"));
        JSONObject product = order == null ? null : db.find("products", "id", order.optString("product_id"));
        if (product == null) {
            return status("-2");
        }
        JSONObject reply = pick(order, "username", "num", "usertel", "totalprice", "product_id", "type");
        put(reply, "status", "1");
        put(reply, "thumb", product.optString("thumb"));
        put(reply, "title", product.optString("title"));
        put(reply, "new_price", product.optString("new_price"));
        put(reply, "promise", product.opt("promise") == null ? new JSONArray() : product.opt("promise"));
        return reply;
    }

    private JSONObject cancelOrder(Request r, Store db) {
        JSONObject order = db.find("orders", "id", r.p("id"));
        if (order == null || !"1".equals(order.optString("type")) || r.p("message").trim().isEmpty()) {
            return status("0");
        }
        put(order, "type", "0");
        put(order, "message", r.p("message").trim());
        return status("1");
    }

    /** the review of a visited order: a comment of the product (and so of its hospital); the order reads "reviewed" */
    private JSONObject evaluateOrder(Request r, Store db) {
        JSONObject order = db.find("orders", "id", r.p("id"));
        JSONObject user = db.find("users", "userid", r.p("userid"));
        int attitude = r.pInt("attitude", -1);
        if (order == null || user == null || !order.optString("userid").equals(r.p("userid"))
                || !"2".equals(order.optString("type")) || attitude < 0 || attitude > 100
                || r.p("message").trim().isEmpty()) {
            return status("0");
        }
        JSONObject product = db.find("products", "id", order.optString("product_id"));
        String name = user.optString("nickname").isEmpty() ? user.optString("username") : user.optString("nickname");
        db.insert("product_comments", "id", json("product_id", order.optString("product_id"),
                "hospital_id", product == null ? "" : product.optString("hospital_id"), "order_id", order.optString("id"),
                "userid", r.p("userid"), "username", name, "message", r.p("message").trim(),
                "attitude", String.valueOf(attitude), "datetime", now()));
        put(order, "type", "3");
        return status("1");
    }

    // ---- hospital page ----

    private JSONObject hospitalIntro(Request r, Store db) {
        JSONObject hospital = db.find("hospitals", "id", r.p("hospital_id"));
        if (hospital == null) {
            return status("0");
        }
        return json("status", "1", "hospital", pick(hospital, "id", "yyname", "yyaddress", "phone", "avatar", "intro"));
    }

    /** the hospital's doctors: the doctor list rows of the doctors table that name the hospital (yyname) */
    private JSONObject hospitalDoctors(Request r, Store db) {
        JSONObject hospital = db.find("hospitals", "id", r.p("hospital_id"));
        List<JSONObject> doctors = hospital == null ? new ArrayList<>() : db.where("doctors", "yyname", hospital.optString("yyname"));
        int pageNo = r.pInt("page", 1);
        if (doctors.isEmpty()) {
            return json("status", "-1", "numpage", "0", "page", String.valueOf(pageNo));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject doctor : page(doctors, pageNo, PAGE)) {
            rows.put(pick(doctor, DOCTOR_FIELDS));
        }
        return json("status", "1", "numpage", String.valueOf(pages(doctors.size(), PAGE)), "page", String.valueOf(pageNo),
                "doctor", rows);
    }

    /** the reviews of all the hospital's products; this list's dates are in milliseconds (UserEvaluateAdapter reads them so) */
    private JSONObject hospitalComments(Request r, Store db) {
        List<JSONObject> comments = newestFirst(db.where("product_comments", "hospital_id", r.p("hospital_id")));
        int pageNo = r.pInt("page", 1);
        JSONArray rows = new JSONArray();
        for (JSONObject comment : page(comments, pageNo, PAGE)) {
            JSONObject row = pick(comment, "id", "product_id", "username", "userid", "message");
            put(row, "datetime", comment.optLong("datetime") * 1000L + "");
            rows.put(row);
        }
        return json("status", comments.isEmpty() ? "0" : "1", "good", good(comments),
                "totalcomment", String.valueOf(comments.size()), "numpage", String.valueOf(pages(comments.size(), PAGE)),
                "page", String.valueOf(pageNo), "comments", rows);
    }

    // ---- helpers ----

    /** rows by their "id", highest (newest) first */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        return sorted;
    }

    /** unix seconds, as the app's dates are */
    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }
}
