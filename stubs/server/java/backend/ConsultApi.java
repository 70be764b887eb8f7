// Backend replacement (stubs/server): the consultation tab, the consultation room, free questions and their threads.
// Tables (seed.json, after "_consult"):
//   consult_sessions {id, qi, title, description, datetime (announced time, text), inputtime (date, text),
//     hzstatus 0 announced / 1 in progress / 2 over, experts [{yid, username, photo, statuss}], patients [userid]}
//   consult_messages {id, hzsid, userid, zt (1 expert, 0 patient), type 1 text / 2 picture / 3 voice, ntime, content}
//   consult_applications {id, hzsid, userid, username, gender, age, phone, lytime, home_address, bldescription,
//     title, photos, addtime}
//   consult_cases {id, hzsid, hzrid, gender, age, anli, hzrbqms, photo, content (the panel's conclusion)}
//   consult_case_talks {id, caseid, userid, username, content, ntime (text), zt, photo}
//   consult_comments {id, hzsid, userid, username, content, creat_at (text)}
//   consult_departments {catid, catname}
//   questions (shared; AccountApi's op=question_status reads userid and isread "0" as "a doctor replied"):
//     {id, userid, catid, title, describe, age, sex, docid, datetime, stat (1 open, 2 closed), isread, quimg [urls]}
//   question_replies {id, qid, userid, type 1 the asker / 2 a doctor, username, photo, context, datetime, quimg,
//     statuss (doctors)}; a doctor's userid is the doctor's yid
// Uploaded pictures and voice notes are kept as URLs under img.consult-upload.example.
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
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.status;

public class ConsultApi implements BackendServer.Api {

    static final int PAGE = 10;
    /** the category under which LookOldConsul comments a session (op=comment&a=post) */
    static final String SESSION_CATID = "97";

    @Override
    public Object handle(Request r, Store db) {
        if (r.is("index.php", "m", "member", "c", "member_hzs", "a", "hzzt")) {
            return r.p("hzsid").isEmpty() ? currentSession(db) : experts(db, r.p("hzsid"));
        }
        if (r.is("index.php", "m", "sqconsultation", "c", "sqconsultation", "a", "appsqconsultation")) {
            return apply(r, db);
        }
        if (r.is("index.php", "m", "member", "c", "member_hzs", "a", "hzsphoto")) {
            JSONObject session = db.find("consult_sessions", "id", r.p("hzsid"));
            return session == null ? status("0") : json("status", "1", "data", array(participants(db, session)));
        }
        if (r.is("index.php", "m", "member", "c", "member_hzs", "a", "hzsselect")) {
            List<JSONObject> messages = db.where("consult_messages", "hzsid", r.p("hzsid"));
            messages.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("ntime")).thenComparingInt(m -> m.optInt("id")));
            JSONArray data = new JSONArray();
            for (JSONObject message : messages) {
                data.put(pick(message, "userid", "zt", "type", "ntime", "content"));
            }
            return data.length() == 0 ? status("2") : json("status", "1", "data", data);
        }
        if (r.is("index.php", "m", "member", "c", "member_hzs", "a", "hzsmess")) {
            return sendMessage(r, db);
        }
        if (r.is("index.php", "m", "member", "c", "member_hzs", "a", "hzlist")) {
            List<JSONObject> past = db.where("consult_sessions", "hzstatus", "2");
            past.sort(Comparator.comparingInt((JSONObject s) -> s.optInt("qi")).reversed());
            JSONArray data = new JSONArray();
            for (JSONObject session : past) {
                data.put(pick(session, "id", "qi", "title", "inputtime"));
            }
            return json("status", data.length() > 0 ? "1" : "0", "data", data);
        }
        if (r.is("index.php", "m", "member", "c", "member_hzs", "a", "hzpj")) {
            List<JSONObject> comments = newestFirst(db.where("consult_comments", "hzsid", r.p("hzsid")));
            JSONArray data = new JSONArray();
            for (JSONObject comment : page(comments, r.pInt("page", 1), PAGE)) {
                data.put(pick(comment, "username", "creat_at", "content"));
            }
            return json("status", comments.isEmpty() ? "0" : "1", "numpage", String.valueOf(pages(comments.size(), PAGE)),
                    "data", data);
        }
        if (r.is("wap.php", "op", "hzsal")) {
            JSONArray data = new JSONArray();
            for (JSONObject c : db.where("consult_cases", "hzsid", r.p("hzsid"))) {
                data.put(pick(c, "id", "hzrid", "gender", "age", "anli", "hzrbqms", "photo"));
            }
            return json("status", data.length() > 0 ? "1" : "0", "data", data);
        }
        if (r.is("wap.php", "op", "comment", "a", "post") && SESSION_CATID.equals(r.p("catid"))) {
            JSONObject user = user(db, r.p("userid"));
            if (user == null || db.find("consult_sessions", "id", r.p("id")) == null || r.p("content").trim().isEmpty()) {
                return status("0");
            }
            db.insert("consult_comments", "id", json("hzsid", r.p("id"), "userid", r.p("userid"), "username", name(user),
                    "content", r.p("content").trim(), "creat_at", format("yyyy-MM-dd HH:mm", now())));
            return status("1");
        }
        if (r.is("wap.php", "op", "hzsjgshow")) {
            // the app sends the case's id under the name hzsid
            JSONObject c = db.find("consult_cases", "id", r.p("hzsid"));
            if (c == null) {
                return status("0");
            }
            List<JSONObject> talks = db.where("consult_case_talks", "caseid", c.optString("id"));
            JSONArray ltjl = new JSONArray();
            for (JSONObject talk : page(talks, r.pInt("page", 1), PAGE)) {
                ltjl.put(pick(talk, "userid", "username", "content", "ntime", "zt", "photo"));
            }
            return json("status", "1", "numpage", String.valueOf(pages(talks.size(), PAGE)),
                    "data", pick(c, "id", "content", "hzrbqms"), "ltjl", ltjl);
        }
        if (r.is("wap.php", "op", "conasks")) {
            return ask(r, db);
        }
        if (r.is("wap.php", "op", "mycons")) {
            return questions(r, db);
        }
        if (r.is("wap.php", "op", "myconshow")) {
            return thread(db, r.p("id"));
        }
        if (r.is("wap.php", "op", "myconreply")) {
            return reply(r, db);
        }
        return null;
    }

    // ---- the consultation room ----

    /** the session the tab's banner shows: those announced or in progress, newest first; else the last one held */
    private static JSONObject currentSession(Store db) {
        List<JSONObject> sessions = new ArrayList<>();
        for (JSONObject session : db.rows("consult_sessions")) {
            if (!"2".equals(session.optString("hzstatus"))) {
                sessions.add(session);
            }
        }
        if (sessions.isEmpty()) {
            sessions = db.where("consult_sessions", "hzstatus", "2");
        }
        sessions.sort(Comparator.comparingInt((JSONObject s) -> s.optInt("qi")).reversed());
        JSONArray data = new JSONArray();
        if (!sessions.isEmpty()) {
            data.put(pick(sessions.get(0), "id", "title", "hzstatus", "description", "datetime"));
        }
        return json("status", data.length() > 0 ? "1" : "0", "data", data);
    }

    private static JSONObject experts(Store db, String hzsid) {
        JSONObject session = db.find("consult_sessions", "id", hzsid);
        if (session == null) {
            return status("0");
        }
        JSONArray data = new JSONArray();
        for (JSONObject expert : rows(session.optJSONArray("experts"))) {
            data.put(pick(expert, "yid", "statuss", "photo"));
        }
        return json("status", "1", "data", data);
    }

    /** the panel (zt 1, by their doctor id) and then the patients whose cases it discusses (zt 0, by user id) */
    private static List<JSONObject> participants(Store db, JSONObject session) {
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject expert : rows(session.optJSONArray("experts"))) {
            people.add(json("id", expert.optString("yid"), "photo", expert.optString("photo"), "zt", "1",
                    "statuss", expert.optString("statuss"), "username", expert.optString("username")));
        }
        JSONArray patients = session.optJSONArray("patients");
        for (int i = 0; patients != null && i < patients.length(); i++) {
            JSONObject user = user(db, patients.optString(i));
            if (user != null) {
                people.add(json("id", user.optString("userid"), "photo", user.optString("photo"), "zt", "0",
                        "statuss", "", "username", name(user)));
            }
        }
        return people;
    }

    /** a participant of a session in progress sends text (1), a picture (2, part "file") or a voice note (3, "file[0]") */
    private static JSONObject sendMessage(Request r, Store db) {
        JSONObject session = db.find("consult_sessions", "id", r.p("hzsid"));
        if (session == null || !"1".equals(session.optString("hzstatus"))) {
            return status("-1");
        }
        JSONObject sender = null;
        for (JSONObject person : participants(db, session)) {
            if (person.optString("id").equals(r.p("userid"))) {
                sender = person;
            }
        }
        String type = r.p("type");
        String content;
        if ("1".equals(type)) {
            content = r.p("content").trim();
        } else if ("2".equals(type) && r.files.containsKey("file")) {
            content = "http://img.consult-upload.example/hzs/" + r.p("hzsid") + "-" + System.nanoTime() + ".jpg";
        } else if ("3".equals(type) && r.files.containsKey("file[0]")) {
            content = "http://img.consult-upload.example/hzs/" + r.p("hzsid") + "-" + System.nanoTime() + ".amr";
        } else {
            content = "";
        }
        if (sender == null || content.isEmpty()) {
            return status("-1");
        }
        db.insert("consult_messages", "id", json("hzsid", r.p("hzsid"), "userid", r.p("userid"),
                "zt", sender.optString("zt"), "type", type, "ntime", now(), "content", content));
        return status("1");
    }

    /** an application to have one's case discussed in an announced session; every field is required */
    private static JSONObject apply(Request r, Store db) {
        JSONObject session = db.find("consult_sessions", "id", r.p("hzsid"));
        boolean complete = true;
        for (String field : new String[] {"username", "gender", "age", "phone", "lytime", "home_address", "bldescription"}) {
            complete &= !r.p(field).trim().isEmpty();
        }
        if (session == null || !"0".equals(session.optString("hzstatus")) || user(db, r.p("userid")) == null
                || !complete) {
            return status("-1");
        }
        for (JSONObject earlier : db.where("consult_applications", "hzsid", r.p("hzsid"))) {
            if (earlier.optString("userid").equals(r.p("userid"))) {
                return status("-1");
            }
        }
        JSONObject application = db.insert("consult_applications", "id", json("hzsid", r.p("hzsid"),
                "userid", r.p("userid"), "username", r.p("username").trim(), "gender", r.p("gender"),
                "age", r.p("age").trim(), "phone", r.p("phone").trim(), "lytime", r.p("lytime").trim(),
                "home_address", r.p("home_address").trim(), "bldescription", r.p("bldescription").trim(),
                "title", session.optString("title"), "addtime", now()));
        put(application, "photos", uploads(r, "apply-" + application.optString("id")));
        return status("1");
    }

    // ---- free questions ----

    private static JSONObject ask(Request r, Store db) {
        JSONObject user = user(db, r.p("userid"));
        String catid = r.p("catid");
        String docid = "null".equals(r.p("docid")) ? "" : r.p("docid");
        // asked of a doctor (profile, 医生说, all reviews), the department is the doctor's own
        JSONObject doctor = DoctorApi.doctor(db, docid);
        if (user == null || r.p("title").trim().isEmpty() || r.p("describe").trim().isEmpty()
                || (doctor == null ? catname(db, catid).isEmpty() : !catid.equals(doctor.optString("catid")))) {
            return status("0");
        }
        JSONObject question = db.insert("questions", "id", json("userid", r.p("userid"), "catid", catid,
                "title", r.p("title").trim(), "describe", r.p("describe").trim(), "age", r.p("age"),
                "sex", r.p("sex"), "docid", docid, "datetime", now(), "stat", "1", "isread", "1"));
        put(question, "quimg", uploads(r, "ask-" + question.optString("id")));
        return status("1");
    }

    /**
     * With a userid: that user's questions (and the user has now seen the replies: the red dot goes out).
     * Without: the public list, the questions doctors have answered. catid "0" is every department; the ids
     * the seed gives one department (不孕不育科: 9 in the tab's filter, 101 in the question form) count as one.
     */
    private static JSONObject questions(Request r, Store db) {
        String userid = r.p("userid");
        String catid = r.p("catid").isEmpty() ? "0" : r.p("catid");
        String department = catname(db, catid);
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = db.rows("questions");
        all.sort(Comparator.comparingLong((JSONObject q) -> q.optLong("datetime")).reversed());
        for (JSONObject question : all) {
            boolean mine = userid.equals(question.optString("userid"));
            boolean listed = userid.isEmpty() ? !doctorReplies(db, question).isEmpty() : mine;
            if (listed && ("0".equals(catid) || catid.equals(question.optString("catid"))
                    || !department.isEmpty() && department.equals(catname(db, question)))) {
                rows.add(question);
            }
        }
        if (!userid.isEmpty()) {
            for (JSONObject question : db.where("questions", "userid", userid)) {
                put(question, "isread", "1");
            }
        }
        int pageNo = r.pInt("page", 1);
        JSONArray data = new JSONArray();
        for (JSONObject question : page(rows, pageNo, PAGE)) {
            List<JSONObject> replies = doctorReplies(db, question);
            Set<String> doctors = new LinkedHashSet<>();
            for (JSONObject reply : replies) {
                doctors.add(reply.optString("userid"));
            }
            JSONObject first = replies.isEmpty() ? new JSONObject() : replies.get(0);
            String stat = "2".equals(question.optString("stat")) ? "2" : replies.isEmpty() ? "1" : "0";
            JSONObject row = pick(question, "id", "datetime", "title", "catid", "describe");
            put(row, "catname", catname(db, question));
            put(row, "answermount", String.valueOf(doctors.size()));
            put(row, "stat", stat);
            put(row, "yname", first.optString("username"));
            put(row, "yid", first.optString("userid"));
            put(row, "ystx", first.optString("photo"));
            data.put(row);
        }
        return json("status", rows.isEmpty() ? "0" : "1", "page", String.valueOf(pageNo),
                "numpage", String.valueOf(pages(rows.size(), PAGE)), "data", data);
    }

    /** the question (first row, the asker's) and then the replies in order; a row's yid is its author's id */
    private static JSONObject thread(Store db, String id) {
        JSONObject question = db.find("questions", "id", id);
        if (question == null) {
            return status("0");
        }
        JSONObject asker = user(db, question.optString("userid"));
        String catname = catname(db, question);
        JSONArray data = new JSONArray();
        data.put(json("id", question.optString("id"), "yid", question.optString("userid"), "catname", catname,
                "datetime", question.optString("datetime"),
                "context", question.optString("title") + "\n" + question.optString("describe"),
                "username", asker == null ? "" : name(asker), "photo", asker == null ? "" : asker.optString("photo"),
                "type", "1", "docis", "0", "statuss", "", "quimg", quimg(question)));
        List<JSONObject> replies = db.where("question_replies", "qid", id);
        replies.sort(Comparator.comparingLong((JSONObject q) -> q.optLong("datetime")).thenComparingInt(q -> q.optInt("id")));
        for (JSONObject reply : replies) {
            boolean doctor = "2".equals(reply.optString("type"));
            data.put(json("id", reply.optString("id"), "yid", reply.optString("userid"), "catname", catname,
                    "datetime", reply.optString("datetime"), "context", reply.optString("context"),
                    "username", reply.optString("username"), "photo", reply.optString("photo"),
                    "type", reply.optString("type"), "docis", doctor ? "1" : "0",
                    "statuss", reply.optString("statuss"), "quimg", quimg(reply)));
        }
        return json("status", "1", "username", asker == null ? "" : name(asker), "catname", catname, "data", data);
    }

    /** the asker adds to an open question: text and/or pictures (file[0..3]) */
    private static JSONObject reply(Request r, Store db) {
        JSONObject question = db.find("questions", "id", r.p("id"));
        JSONObject user = user(db, r.p("userid"));
        JSONArray pictures = uploads(r, "reply-" + r.p("id") + "-" + System.nanoTime());
        if (question == null || user == null || !question.optString("userid").equals(r.p("userid"))
                || "2".equals(question.optString("stat")) || (r.p("content").trim().isEmpty() && pictures.length() == 0)) {
            return status("-1");
        }
        JSONObject reply = db.insert("question_replies", "id", json("qid", r.p("id"), "userid", r.p("userid"),
                "type", "1", "username", name(user), "photo", user.optString("photo"),
                "context", r.p("content").trim(), "datetime", now(), "statuss", ""));
        put(reply, "quimg", pictures);
        return status("1");
    }

    private static List<JSONObject> doctorReplies(Store db, JSONObject question) {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject reply : db.where("question_replies", "qid", question.optString("id"))) {
            if ("2".equals(reply.optString("type"))) {
                replies.add(reply);
            }
        }
        return replies;
    }

    // ---- helpers ----

    private static String catname(Store db, String catid) {
        JSONObject department = db.find("consult_departments", "catid", catid);
        return department == null ? "" : department.optString("catname");
    }

    /** a question's department: that of the doctor it was asked of, else of its catid */
    private static String catname(Store db, JSONObject question) {
        JSONObject doctor = DoctorApi.doctor(db, question.optString("docid"));
        return doctor != null ? doctor.optString("catname") : catname(db, question.optString("catid"));
    }

    private static JSONArray quimg(JSONObject row) {
        JSONArray pictures = row.optJSONArray("quimg");
        return pictures == null ? new JSONArray() : pictures;
    }

    /** URLs for the files uploaded as file[0..3] */
    private static JSONArray uploads(Request r, String name) {
        JSONArray urls = new JSONArray();
        for (int i = 0; i < 4; i++) {
            if (r.files.containsKey("file[" + i + "]")) {
                urls.put("http://img.consult-upload.example/" + name + "-" + i + ".jpg");
            }
        }
        return urls;
    }

    private static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            rows.add(array.optJSONObject(i));
        }
        return rows;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        return sorted;
    }

    private static JSONObject user(Store db, String userid) {
        return userid.isEmpty() ? null : db.find("users", "userid", userid);
    }

    private static String name(JSONObject user) {
        return user.optString("nickname").isEmpty() ? user.optString("username") : user.optString("nickname");
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String format(String pattern, String seconds) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
