// Backend replacement (stubs/server): doctors, their profiles and reviews, bookings, frequent patients.
// Tables (seed.json, after "_doctor"):
//   doctors {yid, userid (= yid, the doctor's account), username, photo, avatar, ysclinicaltitles,
//     ysteachingtitles ("*" between lines), previoushosname, yyname (the hospital), hosgrade 1..4 (the list
//     menu's grade: 三级综合, 三级专科, 二级综合, 二级专科), catid (the department: 47 皮肤科, 20 耳鼻喉科,
//     48 骨科, 26 整形美容科, 41 不孕不育, 101 口腔科, 119 中医科), cattype (the home tiles' group: 1 皮肤性病科,
//     2 五官科, 3 骨科, 4 外科整形, 5 妇科, 6 男科, 7 不孕不育, 8 其它, 9 口腔科), catname, ysadept,
//     ysprofessional, ysintroduction, ysintroductionone, yseffect, ysattitude (0..100), ysadmissionsnum, yspraise,
//     gettime (clinic slots 1..14: Monday..Sunday mornings, then afternoons), doctype, cost, featured ("1" on home)}
//   home_banners {id, url}
//   doctor_reviews {id, yid, userid, nickname, content, attitude, effect, wtid, answerdate (ms)}
//   doctor_praises {yid, userid}
//   doctor_bookmarks {id, userid, yid, title, adddate}
//   doctor_posts {id, yid, type 1 video / 2 Q&A / 3 voice / 5 picture-text, ref (type 1: the video article,
//     type 2: the question), title, photo, inputtime (s), content, imgs [urls], auurl}
//   patients {id, userid, name, identity, sex 1/2, age, mobile, type "1" the default}
//   bookings {id, userid, yid, patientid, jname, mobile, type 1 first / 2 follow-up, doctype, dateday, createday,
//     createdaya, ischeck (0 waiting, 1 confirmed by the clinic), isSMS (0 booked, 1 visited, 99 cancelled),
//     addtime, canceltime (yyyy-MM-dd)}
// Reads the consultation area's questions/question_replies (the doctors who answered a question) and the
// knowledge area's article_collections (a video's "statuss").
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static backend.Store.array;
import static backend.Store.json;
import static backend.Store.page;
import static backend.Store.pages;
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.status;

public class DoctorApi implements BackendServer.Api {

    static final int LIST_PAGE = 5;
    static final int PAGE = 10;
    /** bookings a user may make, and cancel, on one day; patients one user may keep */
    static final int DAY_LIMIT = 5, PATIENT_LIMIT = 5;
    /** newsid of a doctor among collections and shares */
    static final String DOCTOR_NEWSID = "6";
    /** the host My doctors (and the unreached MyFriendsActivity, for forum threads) sends op=myupdoc to */
    static final String CLINIC_HOST = "www.clinic.example";

    static final String[] LIST_FIELDS = {"yid", "userid", "username", "previoushosname", "yyname", "catname", "ysadept",
        "ysclinicaltitles", "yspraise", "photo", "avatar", "ysprofessional"};

    @Override
    public Object handle(Request r, Store db) {
        if (!r.file.equals("wap.php") || r.query.get("op") == null) {
            return null;
        }
        switch (r.query.get("op")) {
            case "doctor":
                return home(r, db);
            case "doclists":
                return doctorList(r, db);
            case "docshow":
                return profile(r, db);
            case "doceval":
                return reviews(r, db);
            case "praise":
                return praise(r, db);
            case "collection":
                return DOCTOR_NEWSID.equals(r.p("newsid")) ? bookmark(r, db) : null;
            case "urldocnews":
                return DOCTOR_NEWSID.equals(r.p("newsid")) ? share(r, db) : null;
            case "mydoclist":
                return bookmarked(r, db);
            case "myupdoc":
                return CLINIC_HOST.equals(r.host) ? unbookmark(r, db) : null;
            case "docsay":
                return posts(r, db);
            case "docdt":
                return post(r, db);
            case "mydocnum":
                return doctorsToRate(r, db);
            case "myevalu":
                return r.p("content").isEmpty() && !r.p("yyid").isEmpty() ? visited(r, db) : rate(r, db);
            case "docreg":
                return bookingForm(r, db);
            case "docregup":
                return json("status", "1", "data", array(patientsOf(db, r.p("id"))));
            case "docregtime":
                return schedule(r, db);
            case "docregghs":
                return book(r, db);
            case "myreg":
                return bookings(r, db);
            case "mydereg":
                return cancel(r, db);
            case "myjzr":
                return patientList(r, db);
            case "myjzrupadd":
                return savePatient(r, db);
            case "myjzrde":
                return deletePatient(r, db);
            default:
                return null;
        }
    }

    // ---- doctors ----

    /** a doctor by id; the app also names a doctor by the account id, which equals it */
    static JSONObject doctor(Store db, String id) {
        JSONObject doctor = db.find("doctors", "yid", id);
        return doctor != null ? doctor : db.find("doctors", "userid", id);
    }

    static JSONObject bookmarkOf(Store db, String userid, String yid) {
        for (JSONObject row : db.where("doctor_bookmarks", "userid", userid)) {
            if (yid.equals(row.optString("yid"))) {
                return row;
            }
        }
        return null;
    }

    /** "-1": this user bookmarked the doctor, "1": not */
    static String statuss(Store db, String userid, JSONObject doctor) {
        return bookmarkOf(db, userid, doctor.optString("yid")) == null ? "1" : "-1";
    }

    static JSONObject listRow(Store db, JSONObject doctor, String userid) {
        JSONObject row = pick(doctor, LIST_FIELDS);
        put(row, "statuss", statuss(db, userid, doctor));
        return row;
    }

    /** the home tab: the banners and the featured doctors */
    private static JSONObject home(Request r, Store db) {
        JSONArray docs = new JSONArray();
        for (JSONObject doctor : db.where("doctors", "featured", "1")) {
            JSONObject row = pick(doctor, "yid", "username", "previoushosname", "yyname", "catname", "photo");
            put(row, "yynickname", doctor.optString("yyname"));
            put(row, "statuss", statuss(db, r.p("userid"), doctor));
            docs.put(row);
        }
        return json("status", "1", "bannerphoto", array(db.rows("home_banners")), "doc", docs);
    }

    /**
     * The doctor list: catid "0" is every department, otherwise a department or a home tile's group;
     * hosid "0" is every hospital grade; praise "1" puts the most liked first, "2" the most reviewed.
     */
    private static JSONObject doctorList(Request r, Store db) {
        String catid = r.p("catid"), grade = r.p("hosid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject doctor : db.rows("doctors")) {
            boolean department = catid.isEmpty() || "0".equals(catid) || catid.equals(doctor.optString("catid"))
                    || catid.equals(doctor.optString("cattype"));
            boolean hospital = grade.isEmpty() || "0".equals(grade) || grade.equals(doctor.optString("hosgrade"));
            if (department && hospital) {
                found.add(doctor);
            }
        }
        if ("1".equals(r.p("praise"))) {
            found.sort(Comparator.comparingInt((JSONObject d) -> d.optInt("yspraise")).reversed());
        } else if ("2".equals(r.p("praise"))) {
            found.sort(Comparator.comparingInt((JSONObject d) -> db.where("doctor_reviews", "yid", d.optString("yid")).size()).reversed());
        }
        int pageNo = r.pInt("page", 1);
        if (found.isEmpty()) {
            return json("status", "-1", "numpage", "0", "page", String.valueOf(pageNo));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject doctor : page(found, pageNo, LIST_PAGE)) {
            rows.put(listRow(db, doctor, r.p("userid")));
        }
        return json("status", "1", "numpage", String.valueOf(pages(found.size(), LIST_PAGE)), "page", String.valueOf(pageNo),
                "doctor", rows);
    }

    private static JSONObject profile(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("yid"));
        if (doctor == null) {
            return status("0");
        }
        JSONObject reply = pick(doctor, "username", "userid", "ysclinicaltitles", "ysadmissionsnum", "yspraise",
                "previoushosname", "ysadept", "gettime", "ysteachingtitles", "ysintroduction", "ysintroductionone",
                "yseffect", "ysattitude", "photo", "catid", "catname");
        put(reply, "num", String.valueOf(db.where("doctor_reviews", "yid", doctor.optString("yid")).size()));
        put(reply, "status", "1");
        return reply;
    }

    /** a doctor's reviews, newest first: status "2" when there are none */
    private static JSONObject reviews(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("yid"));
        if (doctor == null) {
            return status("0");
        }
        List<JSONObject> all = db.where("doctor_reviews", "yid", doctor.optString("yid"));
        if (all.isEmpty()) {
            return json("status", "2", "numy", "0");
        }
        Collections.reverse(all);
        int pageNo = r.pInt("page", 1);
        JSONArray data = new JSONArray();
        for (JSONObject review : page(all, pageNo, PAGE)) {
            data.put(pick(review, "nickname", "answerdate", "content"));
        }
        return json("status", "1", "numy", String.valueOf(pages(all.size(), PAGE)), "page", String.valueOf(pageNo), "data", data);
    }

    /** one like per user: "-1" when this user liked the doctor before */
    private static JSONObject praise(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("id"));
        if (doctor == null || db.find("users", "userid", r.p("userid")) == null) {
            return status("0");
        }
        for (JSONObject row : db.where("doctor_praises", "yid", doctor.optString("yid"))) {
            if (r.p("userid").equals(row.optString("userid"))) {
                return status("-1");
            }
        }
        db.table("doctor_praises").put(json("yid", doctor.optString("yid"), "userid", r.p("userid")));
        put(doctor, "yspraise", String.valueOf(doctor.optInt("yspraise") + 1));
        return status("1");
    }

    /** bookmarks the doctor: "-1" when it was already */
    private static JSONObject bookmark(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("fid"));
        if (doctor == null || db.find("users", "userid", r.p("userid")) == null) {
            return status("0");
        }
        if (bookmarkOf(db, r.p("userid"), doctor.optString("yid")) != null) {
            return status("-1");
        }
        db.insert("doctor_bookmarks", "id", json("userid", r.p("userid"), "yid", doctor.optString("yid"),
                "title", r.p("title"), "adddate", String.valueOf(System.currentTimeMillis() / 1000)));
        return status("1");
    }

    private static JSONObject share(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("id"));
        if (doctor == null) {
            return status("0");
        }
        return json("status", "1", "title", "灯塔医生：" + doctor.optString("username") + " " + doctor.optString("ysclinicaltitles"),
                "photo", doctor.optString("photo"), "content", doctor.optString("ysadept"),
                "url", "http://m.share-host.example/index.php?m=wap&a=appdoc&i=" + doctor.optString("yid"));
    }

    /** the user's bookmarked doctors, last bookmarked first: "-2" when there are none */
    private static JSONObject bookmarked(Request r, Store db) {
        List<JSONObject> marks = db.where("doctor_bookmarks", "userid", r.p("userid"));
        List<JSONObject> doctors = new ArrayList<>();
        for (int i = marks.size() - 1; i >= 0; i--) {
            JSONObject doctor = doctor(db, marks.get(i).optString("yid"));
            if (doctor != null) {
                doctors.add(doctor);
            }
        }
        int pageNo = r.pInt("page", 1);
        if (doctors.isEmpty()) {
            return json("status", "-2", "numy", "0", "page", String.valueOf(pageNo));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject doctor : page(doctors, pageNo, PAGE)) {
            rows.put(listRow(db, doctor, r.p("userid")));
        }
        return json("status", "1", "numy", String.valueOf(pages(doctors.size(), PAGE)), "page", String.valueOf(pageNo),
                "doctor", rows);
    }

    /** op=myupdoc names the user "id" and the item "userid": on the clinic host, a bookmarked doctor (else a forum thread) */
    private static JSONObject unbookmark(Request r, Store db) {
        JSONObject mark = bookmarkOf(db, r.p("id"), r.p("userid"));
        if (mark == null) {
            return null;
        }
        db.remove("doctor_bookmarks", mark);
        return status("1");
    }

    // ---- "doctor says" ----

    /** a doctor's posts, newest first; a video or Q&A row carries the id of the video or question it shows */
    private static JSONObject posts(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("docid"));
        List<JSONObject> all = doctor == null ? new ArrayList<>() : db.where("doctor_posts", "yid", doctor.optString("yid"));
        all.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("inputtime")).reversed());
        if (all.isEmpty()) {
            return json("status", "-2", "pagenum", "0");
        }
        int pageNo = r.pInt("page", 1);
        JSONArray data = new JSONArray();
        for (JSONObject post : page(all, pageNo, PAGE)) {
            JSONObject row = pick(post, "type", "title", "photo");
            String ref = post.optString("ref");
            put(row, "id", ref.isEmpty() ? post.optString("id") : ref);
            put(row, "inputtime", date(post.optLong("inputtime")).toString());
            put(row, "statuss", "1".equals(post.optString("type")) && collectedArticle(db, r.p("userid"), ref) ? "-1" : "1");
            data.put(row);
        }
        return json("status", "1", "pagenum", String.valueOf(pages(all.size(), PAGE)), "page", String.valueOf(pageNo),
                "data", data);
    }

    private static boolean collectedArticle(Store db, String userid, String articleId) {
        for (JSONObject row : db.where("article_collections", "userid", userid)) {
            if (articleId.equals(row.optString("fid"))) {
                return true;
            }
        }
        return false;
    }

    /** one voice (type 3) or picture-text (type 5) post */
    private static JSONObject post(Request r, Store db) {
        JSONObject post = db.find("doctor_posts", "id", r.p("id"));
        if (post == null || !post.optString("type").equals(r.p("type"))) {
            return status("0");
        }
        JSONObject doctor = doctor(db, post.optString("yid"));
        JSONObject reply = json("status", "1", "photo", doctor == null ? "" : doctor.optString("photo"),
                "docname", doctor == null ? "" : doctor.optString("username"), "inputtime", post.optString("inputtime"));
        if ("3".equals(post.optString("type"))) {
            put(reply, "auurl", post.optString("auurl"));
        } else {
            put(reply, "content", post.optString("content"));
            put(reply, "imgs", post.optJSONArray("imgs") == null ? new JSONArray() : post.optJSONArray("imgs"));
        }
        return reply;
    }

    // ---- reviews ----

    /** the doctors who answered the question (id) and whom its asker has not rated for it yet: "-2" when none */
    private static JSONObject doctorsToRate(Request r, Store db) {
        JSONObject question = db.find("questions", "id", r.p("id"));
        if (question == null) {
            return json("status", "-2", "numpage", "0");
        }
        Set<String> answered = new LinkedHashSet<>();
        for (JSONObject reply : db.where("question_replies", "qid", question.optString("id"))) {
            if ("2".equals(reply.optString("type"))) {
                answered.add(reply.optString("userid"));
            }
        }
        JSONArray data = new JSONArray();
        for (String yid : answered) {
            JSONObject doctor = doctor(db, yid);
            if (doctor == null || rated(db, question.optString("userid"), doctor.optString("yid"), question.optString("id"))) {
                continue;
            }
            JSONObject row = pick(doctor, "yid", "username", "previoushosname", "yyname", "catname", "ysadept", "ysclinicaltitles");
            put(row, "ystx", doctor.optString("photo"));
            put(row, "wtid", question.optString("id"));
            data.put(row);
        }
        if (data.length() == 0) {
            return json("status", "-2", "numpage", "0");
        }
        return json("status", "1", "numpage", "1", "page", "1", "data", data);
    }

    private static boolean rated(Store db, String userid, String yid, String wtid) {
        for (JSONObject review : db.where("doctor_reviews", "yid", yid)) {
            if (userid.equals(review.optString("userid")) && wtid.equals(review.optString("wtid"))) {
                return true;
            }
        }
        return false;
    }

    /** a review with its two scores (0..100); the doctor's scores become the averages of the reviews */
    private static JSONObject rate(Request r, Store db) {
        JSONObject user = db.find("users", "userid", r.p("userid"));
        JSONObject doctor = doctor(db, r.p("yid"));
        int attitude = r.pInt("attitude", -1), effect = r.pInt("effect", -1);
        if (user == null || doctor == null || r.p("content").trim().isEmpty()
                || attitude < 0 || attitude > 100 || effect < 0 || effect > 100) {
            return status("0");
        }
        String nickname = user.optString("nickname").isEmpty() ? user.optString("username") : user.optString("nickname");
        db.insert("doctor_reviews", "id", json("yid", doctor.optString("yid"), "userid", user.optString("userid"),
                "nickname", nickname, "content", r.p("content"), "attitude", String.valueOf(attitude),
                "effect", String.valueOf(effect), "wtid", r.p("wtid"), "answerdate", String.valueOf(System.currentTimeMillis())));
        List<JSONObject> all = db.where("doctor_reviews", "yid", doctor.optString("yid"));
        int attitudes = 0, effects = 0;
        for (JSONObject review : all) {
            attitudes += review.optInt("attitude");
            effects += review.optInt("effect");
        }
        put(doctor, "ysattitude", String.valueOf(Math.round((float) attitudes / all.size())));
        put(doctor, "yseffect", String.valueOf(Math.round((float) effects / all.size())));
        return status("1");
    }

    /** "visit finished" (op=myevalu with just yyid): a confirmed booking becomes visited */
    private static JSONObject visited(Request r, Store db) {
        JSONObject booking = db.find("bookings", "id", r.p("yyid"));
        if (booking == null || !"0".equals(booking.optString("isSMS")) || !"1".equals(booking.optString("ischeck"))) {
            return status("0");
        }
        put(booking, "isSMS", "1");
        return status("1");
    }

    // ---- bookings ----

    static LocalDate today() {
        return LocalDate.now();
    }

    static LocalDate date(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    static List<JSONObject> patientsOf(Store db, String userid) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject patient : db.where("patients", "userid", userid)) {
            rows.add(pick(patient, "id", "name", "identity", "sex", "age", "mobile", "type"));
        }
        return rows;
    }

    /** the doctor and the user's default patient (or the first one) for the booking form */
    private static JSONObject bookingForm(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("userid"));
        if (doctor == null) {
            return status("0");
        }
        JSONObject reply = pick(doctor, "yid", "photo", "username", "ysclinicaltitles", "yyname", "catname", "catid", "doctype", "cost");
        List<JSONObject> patients = db.where("patients", "userid", r.p("id"));
        JSONObject patient = patients.isEmpty() ? new JSONObject() : patients.get(0);
        for (JSONObject row : patients) {
            if ("1".equals(row.optString("type"))) {
                patient = row;
            }
        }
        put(reply, "id", patient.optString("id"));
        put(reply, "name", patient.optString("name"));
        put(reply, "identity", patient.optString("identity"));
        put(reply, "mobile", patient.optString("mobile"));
        put(reply, "status", "1");
        return reply;
    }

    private static JSONObject schedule(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("yid"));
        return doctor == null ? status("0") : json("status", "1", "gettime", doctor.optString("gettime"));
    }

    private static int madeToday(Store db, String userid, String key) {
        int count = 0;
        for (JSONObject booking : db.where("bookings", "userid", userid)) {
            if (today().toString().equals(booking.optString(key))) {
                count++;
            }
        }
        return count;
    }

    /** books the patient with the doctor on a coming day: "-8" once the user has booked five times today */
    private static JSONObject book(Request r, Store db) {
        JSONObject doctor = doctor(db, r.p("doctorid"));
        JSONObject patient = db.find("patients", "id", r.p("userdataid"));
        LocalDate day;
        try {
            day = LocalDate.parse(r.p("dateday"));
        } catch (DateTimeParseException e) {
            day = null;
        }
        if (doctor == null || patient == null || !patient.optString("userid").equals(r.p("userid"))
                || day == null || day.isBefore(today())) {
            return status("0");
        }
        if (madeToday(db, r.p("userid"), "addtime") >= DAY_LIMIT) {
            return status("-8");
        }
        String weekday = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINESE);
        db.insert("bookings", "id", json("userid", r.p("userid"), "yid", doctor.optString("yid"),
                "patientid", patient.optString("id"), "jname", patient.optString("name"), "mobile", patient.optString("mobile"),
                "type", r.p("type"), "doctype", doctor.optString("doctype"), "dateday", day.toString(),
                "createday", day.toString(), "createdaya", day + " " + weekday, "ischeck", "0", "isSMS", "0",
                "addtime", today().toString(), "canceltime", ""));
        JSONObject data = json("name", patient.optString("name"), "username", doctor.optString("username"),
                "dateday", day.toString(), "doctype", doctor.optString("doctype"), "mobile", patient.optString("mobile"),
                "yyname", doctor.optString("yyname"), "ks", doctor.optString("catid"), "catname", doctor.optString("catname"));
        return json("status", "1", "data", data);
    }

    /** the user's bookings, last made first: "0" when there are none */
    private static JSONObject bookings(Request r, Store db) {
        List<JSONObject> all = db.where("bookings", "userid", r.p("userid"));
        int pageNo = r.pInt("page", 1);
        if (all.isEmpty()) {
            return json("status", "0", "numpage", "0", "page", String.valueOf(pageNo));
        }
        Collections.reverse(all);
        JSONArray data = new JSONArray();
        for (JSONObject booking : page(all, pageNo, PAGE)) {
            JSONObject doctor = doctor(db, booking.optString("yid"));
            JSONObject row = pick(booking, "id", "yid", "jname", "mobile", "dateday", "isSMS", "ischeck", "createday", "createdaya");
            put(row, "yname", doctor == null ? "" : doctor.optString("username"));
            put(row, "yyname", doctor == null ? "" : doctor.optString("yyname"));
            put(row, "photo", doctor == null ? "" : doctor.optString("photo"));
            put(row, "ks", doctor == null ? "" : doctor.optString("catid"));
            put(row, "catname", doctor == null ? "" : doctor.optString("catname"));
            data.put(row);
        }
        return json("status", "1", "numpage", String.valueOf(pages(all.size(), PAGE)), "page", String.valueOf(pageNo), "data", data);
    }

    /** cancels a booking not yet visited: "-8" once the user has cancelled five times today */
    private static JSONObject cancel(Request r, Store db) {
        JSONObject booking = db.find("bookings", "id", r.p("id"));
        if (booking == null || !booking.optString("userid").equals(r.p("userid")) || !"0".equals(booking.optString("isSMS"))) {
            return status("0");
        }
        if (madeToday(db, r.p("userid"), "canceltime") >= DAY_LIMIT) {
            return status("-8");
        }
        put(booking, "isSMS", "99");
        put(booking, "canceltime", today().toString());
        return status("1");
    }

    // ---- frequent patients ----

    private static JSONObject patientList(Request r, Store db) {
        List<JSONObject> all = patientsOf(db, r.p("userid"));
        if (all.isEmpty()) {
            return json("status", "0", "numpage", "0");
        }
        int pageNo = r.pInt("page", 1);
        return json("status", "1", "numpage", String.valueOf(pages(all.size(), PAGE)), "page", String.valueOf(pageNo),
                "data", array(page(all, pageNo, PAGE)));
    }

    /**
     * Adds a patient (no id) or changes one (id): "22" when the user has five already. Without a sex the
     * ID number's 17th digit gives it (odd: male). The default patient ("type" 1) is the only one.
     */
    private static JSONObject savePatient(Request r, Store db) {
        String userid = r.p("userid");
        if (db.find("users", "userid", userid) == null || r.p("name").trim().isEmpty() || r.p("identity").length() < 17) {
            return status("0");
        }
        JSONObject patient;
        if (!r.p("id").isEmpty()) {
            patient = db.find("patients", "id", r.p("id"));
            if (patient == null || !userid.equals(patient.optString("userid"))) {
                return status("0");
            }
        } else {
            if (db.where("patients", "userid", userid).size() >= PATIENT_LIMIT) {
                return status("22");
            }
            patient = db.insert("patients", "id", json("userid", userid, "type", "0"));
        }
        String sex = r.p("sex").isEmpty() ? ((r.p("identity").charAt(16) - '0') % 2 == 1 ? "1" : "2") : r.p("sex");
        put(patient, "name", r.p("name").trim());
        put(patient, "identity", r.p("identity"));
        put(patient, "sex", sex);
        put(patient, "age", r.p("age"));
        put(patient, "mobile", r.p("mobile"));
        List<JSONObject> mine = db.where("patients", "userid", userid);
        if ("1".equals(r.p("type")) || mine.size() == 1) {
            for (JSONObject other : mine) {
                put(other, "type", other == patient ? "1" : "0");
            }
        } else if (!r.p("type").isEmpty()) {
            put(patient, "type", r.p("type"));
        }
        return status("1");
    }

    private static JSONObject deletePatient(Request r, Store db) {
        JSONObject patient = db.find("patients", "id", r.p("id"));
        if (patient == null) {
            return status("0");
        }
        db.remove("patients", patient);
        return status("1");
    }
}
