/*
 * Follows the route from the user's consultations to rating the doctor who answered a question,
 * then checks the stored review and the updated profile. rateTheAnsweringDoctor leaves the rating
 * form open for the caller. The first test fills it completely and then opens the profile from the
 * same MainActivity through ProfileTest.openProfile. The second test leaves a score empty and
 * checks that nothing reached the store.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.BigDoctorQueryPage;
import com.melnoza.activity.DoctorEvaluateActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyConsultListActivity;
import com.melnoza.activity.SelectDoctorEvaluateActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class RateDoctorTest extends Doctors {

    /** My consultations, the open skin question's thread, its "evaluate" button, then the doctor who answered. */
    private static DoctorEvaluateActivity rateTheAnsweringDoctor(MainActivity main) {
        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myConsult);
        ListView mine = (ListView) next(MyConsultListActivity.class).findViewById(R.id.lv_my_consult_list);
        // Two consultations are seeded, and the skin question is picked by its category name.
        idleUntil(() -> texts(mine, R.id.tv_view_consultation_fragment_item_catname).size() == 2);
        tapRow(mine, R.id.tv_view_consultation_fragment_item_catname, "皮肤科问题");
        BigDoctorQueryPage thread = next(BigDoctorQueryPage.class);
        click(thread, R.id.ll_dialogue_evaluate);
        SelectDoctorEvaluateActivity select = next(SelectDoctorEvaluateActivity.class);
        ListView doctors = (ListView) select.findViewById(R.id.lv_select_doctor_evaluate_list);
        idleUntil(() -> texts(doctors, R.id.iv_my_doctor_list_item_name).size() == 1);
        tapText(doctors, "张伟\t\t\t主任医师");
        // Picking a doctor closes the selection screen before the rating form opens.
        assertTrue(select.isFinishing());
        DoctorEvaluateActivity rate = next(DoctorEvaluateActivity.class);
        assertEquals("欢迎您对\t张伟\t医生进行评价", text(rate, R.id.tv_activity_doctor_evaluate_docname));
        return rate;
    }

    @Test
    public void theAskerRatesTheAnsweringDoctorAndTheReviewShowsOnTheProfile() {
        MainActivity main = Journeys.logIn();
        DoctorEvaluateActivity rate = rateTheAnsweringDoctor(main);
        // The second rating button supplies the content text that is searched for below as the
        // review text.
        click(rate, R.id.rbtn_activity_doctor_evaluate_two);
        type(rate, R.id.ed_activity_doctor_evaluuate_attitude, "80");
        type(rate, R.id.ed_activity_doctor_evaluuate_effect, "85");
        click(rate, R.id.btn_activity_doctor_evaluate_submit);
        idleUntil(() -> "评价成功！".equals(lastToast()) && rate.isFinishing());
        JSONObject review = server.store.find("doctor_reviews", "content", "一般信任，仅供参考");
        // The review links doctor 11, user 1 and question 1 with the typed attitude and effect
        // scores.
        assertEquals(Arrays.asList("11", "1", "1", "80", "85"), Arrays.asList(review.optString("yid"),
                review.optString("userid"), review.optString("wtid"), review.optString("attitude"), review.optString("effect")));

        BigDoctorDetailsActivity profile = ProfileTest.openProfile(main, "张伟");
        ListView reviews = (ListView) profile.findViewById(R.id.lv_activity_doctor_details_evaluate_list);
        assertEquals("一般信任，仅供参考", texts(reviews, R.id.tv_view_big_doctor_details_evaluate_item_note).get(0));
        assertEquals("小明", texts(reviews, R.id.tv_view_big_doctor_details_evaluate_item_name).get(0));
        // There are four reviews now: the three seeded ones plus this one, which is shown first as
        // the newest.
        assertEquals("(共4位)", text(profile, R.id.tv_activity_doctor_details_evaluate_nub));
        // These figures match averaging the new scores into the seeded ones: (95×3+80)/4 = 91.25
        // is shown as 91, and (92×3+85)/4 = 90.25 is shown as 90.
        assertEquals("91", text(profile, R.id.activity_bigdoctordetails_service));
        assertEquals("90", text(profile, R.id.activity_bigdoctordetails_crub));
    }

    @Test
    public void aRatingWithoutItsScoresIsRefusedBeforeAnythingIsSent() {
        DoctorEvaluateActivity rate = rateTheAnsweringDoctor(Journeys.logIn());
        type(rate, R.id.ed_activity_doctor_evaluuate_attitude, "90");
        click(rate, R.id.btn_activity_doctor_evaluate_submit);
        // The effect score is left blank, so the form refuses with its own toast.
        assertEquals("请完善评价内容", lastToast());
        settle();
        // After settling, doctor 11 still has only its three seeded reviews, so no request went
        // out.
        assertEquals(3, server.store.where("doctor_reviews", "yid", "11").size());
    }
}
