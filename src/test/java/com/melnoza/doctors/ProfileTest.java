/*
 * Exercises a doctor's profile screen: its header figures, weekly clinic slots and latest reviews,
 * plus the like, bookmark, share, consult, register, doctor-says and all-reviews actions, checking
 * both the screen and the fake server's store. openProfile is shared with RateDoctorTest and can
 * start from an already open MainActivity, so several profiles can be opened from one login.
 * background reads back which drawable resource a view's background was created from, and this is
 * how open and closed slots are told apart. The third test relies on one doctor the user has
 * already liked and bookmarked, and on another doctor who has no reviews.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.BigDoctorDetailsDoctorSay;
import com.melnoza.activity.BigDoctorDetailsEvaluateListActivity;
import com.melnoza.activity.FreeInquiryActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.ReservationActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ProfileTest extends Doctors {

    /** Logged in, the home tab's doctor with this name, once the profile and its reviews have loaded. */
    static BigDoctorDetailsActivity openProfile(String name) {
        return openProfile(Journeys.logIn(), name);
    }

    static BigDoctorDetailsActivity openProfile(MainActivity main, String name) {
        GridView doctors = (GridView) main.findViewById(R.id.gv_home_gridview);
        // Waiting for the grid's four doctors keeps tapRow from searching an empty adapter.
        idleUntil(() -> doctors.getAdapter().getCount() == 4);
        tapRow(doctors, R.id.iv_adpater_gridview_title, name);
        BigDoctorDetailsActivity profile = next(BigDoctorDetailsActivity.class);
        ListView reviews = (ListView) profile.findViewById(R.id.lv_activity_doctor_details_evaluate_list);
        // The wait ends when either the reviews have loaded or the no-reviews label appears, so a
        // doctor without reviews does not stall it. The name check keeps leftover text from
        // satisfying the wait.
        idleUntil(() -> name.equals(text(profile, R.id.tv_doctor_details_doctorname))
                && (texts(reviews, R.id.tv_view_big_doctor_details_evaluate_item_note).size() > 0
                    || "(暂时没有用户评价)".equals(text(profile, R.id.tv_activity_doctor_details_evaluate_nub))));
        return profile;
    }

    private static int background(View view) {
        // Robolectric's shadow of the background drawable records the resource id it was created
        // from; the tests compare this with drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theProfileShowsTheDoctorAndReviewsAndLikeBookmarkAndShareReachTheServer() {
        BigDoctorDetailsActivity profile = openProfile("张伟");
        assertEquals("主任医师", text(profile, R.id.tv_doctor_details_doctortitle));
        assertEquals("北京灯塔医院 皮肤科主任\n北京医科大学 教授", text(profile, R.id.tv_doctor_details_hospital_one));
        assertEquals("92", text(profile, R.id.activity_bigdoctordetails_crub));
        assertEquals("95", text(profile, R.id.activity_bigdoctordetails_service));
        assertEquals("1280", text(profile, R.id.activity_bigdoctordetails_num));
        assertEquals("从事皮肤科临床工作二十余年，主持过多项银屑病临床研究。", text(profile, R.id.tv_activity_doctor_details_doctor_note));
        assertEquals("擅长：湿疹、接触性皮炎、银屑病的诊治", text(profile, R.id.tv_activity_doctor_details_doctor_good));
        // slots 1,3,5,9: Monday, Wednesday and Friday mornings, Tuesday afternoon
        assertEquals(R.drawable.ic_out_call, background(profile.findViewById(R.id.tv_activity_doctor_details_time_three)));
        assertEquals(R.drawable.ic_out_call, background(profile.findViewById(R.id.tv_activity_doctor_details_time_nine)));
        // Slot two is not one of this doctor's slots, so it keeps the plain wire background.
        assertEquals(R.drawable.wire_background, background(profile.findViewById(R.id.tv_activity_doctor_details_time_two)));
        ListView reviews = (ListView) profile.findViewById(R.id.lv_activity_doctor_details_evaluate_list);
        List<String> newestFirst = Arrays.asList("诊断准确，推荐。", "复诊时讲得很清楚。", "医生很耐心，药膏用了一周就好了。");
        // The first three reviews are shown newest first, and the all-reviews screen below must
        // show the same order.
        assertEquals(newestFirst, texts(reviews, R.id.tv_view_big_doctor_details_evaluate_item_note));
        // The count label reflects the total of three reviews.
        assertEquals("(共3位)", text(profile, R.id.tv_activity_doctor_details_evaluate_nub));

        click(profile, R.id.tv_doctor_details_praise);
        idleUntil(() -> "点赞成功！".equals(lastToast()));
        // The new like count appears both on the button and in the store.
        assertEquals("37", text(profile, R.id.tv_doctor_details_praise));
        assertEquals("37", server.store.find("doctors", "yid", "11").optString("yspraise"));
        click(profile, R.id.iv_public_right);
        idleUntil(() -> "收藏成功！".equals(lastToast()));
        // The bookmark is found by scanning the user's bookmark rows for doctor 11 rather than by
        // counting them, because the user has other bookmarks.
        assertTrue(server.store.where("doctor_bookmarks", "userid", "1").stream().anyMatch(row -> "11".equals(row.optString("yid"))));
        click(profile, R.id.iv_public_right_left);
        // Sharing is checked through the log line written under the share tag, which holds the
        // doctor's name, the title and a link carrying the doctor's id.
        idleUntil(() -> ShadowLog.getLogsForTag("OnekeyShare").stream().anyMatch(log -> log.msg.contains(
                "灯塔医生：张伟 主任医师 http://m.share-host.example/index.php?m=wap&a=appdoc&i=11")));

        click(profile, R.id.tv_activity_doctor_details_consult);
        FreeInquiryActivity ask = next(FreeInquiryActivity.class);
        // The consult screen receives the doctor id and shows the department taken from the
        // profile.
        assertEquals("11", ask.getIntent().getStringExtra("docid"));
        assertEquals("皮肤科", text(ask, R.id.tv_activity_free_type));
        click(profile, R.id.tv_activity_doctor_details_registration);
        assertEquals("11", next(ReservationActivity.class).getIntent().getStringExtra("yid"));
        click(profile, R.id.activity_bigdoctor_doctorsays);
        assertEquals("张伟", next(BigDoctorDetailsDoctorSay.class).getIntent().getStringExtra("yname"));

        click(profile, R.id.tv_activity_doctor_details_evaluate_more);
        BigDoctorDetailsEvaluateListActivity all = next(BigDoctorDetailsEvaluateListActivity.class);
        ListView allReviews = (ListView) all.findViewById(R.id.lv_activity_doctor_details_evaluate_list);
        idleUntil(() -> newestFirst.equals(texts(allReviews, R.id.tv_view_big_doctor_details_evaluate_item_note)));
        // The all-reviews header repeats the visit count, and shows the cure score as a
        // percentage.
        assertTrue(text(all, R.id.tv_doctor_details_admissions).contains("1280次"));
        assertEquals("\t\t92%\n治疗效果", text(all, R.id.tv_activity_doctor_details_cure));
        // The all-reviews screen has its own consult and register buttons, which lead to the same
        // targets as the profile's.
        click(all, R.id.tv_activity_doctor_details_consult);
        assertEquals("皮肤科", text(next(FreeInquiryActivity.class), R.id.tv_activity_free_type));
        click(all, R.id.tv_activity_doctor_details_registration);
        assertEquals("11", next(ReservationActivity.class).getIntent().getStringExtra("yid"));
    }

    @Test
    public void aQuestionAskedFromTheProfileIsStoredWithTheDoctor() {
        BigDoctorDetailsActivity profile = openProfile("陈强");
        click(profile, R.id.tv_activity_doctor_details_consult);
        FreeInquiryActivity ask = next(FreeInquiryActivity.class);
        assertEquals("骨科", text(ask, R.id.tv_activity_free_type));
        type(ask, R.id.et_activity_free_age, "30");
        type(ask, R.id.et_activity_free_title, "膝盖上楼梯疼");
        type(ask, R.id.et_activity_free_note, "上楼梯时右膝疼，下楼不疼。");
        click(ask, R.id.btn_activity_free_submit);
        // This is the same finishing wait as elsewhere, written as a method reference.
        idleUntil(ask::isFinishing);
        assertEquals("您的问题已经提交成功，请进入“个人中心”-“我的咨询”查看回复状态.", lastToast());
        // The question is stored with docid 13, the doctor whose profile it was asked from.
        assertEquals("13", server.store.find("questions", "title", "膝盖上楼梯疼").optString("docid"));
    }

    @Test
    public void aSecondLikeOrBookmarkIsRefusedAndADoctorWithoutReviewsSaysSo() {
        MainActivity main = Journeys.logIn();
        BigDoctorDetailsActivity profile = openProfile(main, "陈强");
        click(profile, R.id.tv_doctor_details_praise);
        // The server refuses the second like and the second bookmark, so the stored like count and
        // the single bookmark row for doctor 13 stay as they were.
        idleUntil(() -> "您已经点过赞了！".equals(lastToast()));
        click(profile, R.id.iv_public_right);
        idleUntil(() -> "您已经收藏过了！".equals(lastToast()));
        assertEquals("52", server.store.find("doctors", "yid", "13").optString("yspraise"));
        assertEquals(1, server.store.where("doctor_bookmarks", "yid", "13").size());

        BigDoctorDetailsActivity noReviews = openProfile(main, "刘芳");
        assertEquals("(暂时没有用户评价)", text(noReviews, R.id.tv_activity_doctor_details_evaluate_nub));
        // With no reviews, the more-reviews link is hidden.
        assertFalse(noReviews.findViewById(R.id.tv_activity_doctor_details_evaluate_more).isShown());
    }
}
