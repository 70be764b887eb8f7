/*
 * Tests past consultation sessions, reached through a link on the consultation tab. The shared
 * helper checks that the list holds two sessions, newest first, and opens the second. It then
 * waits until that session's two cases and one comment have loaded. The main test posts a comment,
 * sees it added at the top with the user's name, and opens a case to check its description, advice
 * and dialogue. The refusal test posts an empty comment without logging in and finds only the
 * existing comment stored.
 */
package com.melnoza.consult;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.ConsulOverDetails;
import com.melnoza.activity.LookOldConsul;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.PaseConsul;

import java.util.Arrays;

import org.junit.Test;

/** Job 4: past sessions, a session's cases and comments, a new comment, a case's result. */
public class PastSessionsTest extends Consult {

    @Test
    public void aPastSessionShowsCasesAndCommentsTakesACommentAndOpensACase() {
        LookOldConsul session = openPastSession(Journeys.logIn());
        ListView cases = (ListView) session.findViewById(R.id.lv_consul_voer_case);
        ListView comments = (ListView) session.findViewById(R.id.lv_consul_voer_appraise);
        assertEquals(Arrays.asList("腰4/5椎间盘突出伴左下肢麻木", "腰5/骶1椎间盘突出"), texts(cases, R.id.tv_case_casesum));

        type(session, R.id.et_activity_lookold, "希望多讲讲康复锻炼。");
        click(session, R.id.bt_activity_lookold);
        // The new comment goes to the top, ahead of the one already there, which makes two rows.
        idleUntil(() -> texts(comments, R.id.consul_user_comment_content).size() == 2);
        assertEquals("评论成功。", lastToast());
        assertEquals(Arrays.asList("希望多讲讲康复锻炼。", "讲得很清楚，受益匪浅。"), texts(comments, R.id.consul_user_comment_content));
        assertEquals("小明", texts(comments, R.id.consul_user_comment_name).get(0));

        tapRow(cases, R.id.tv_case_casesum, "腰4/5椎间盘突出伴左下肢麻木");
        ConsulOverDetails details = next(ConsulOverDetails.class);
        // The wait keys on the advice field only; the description and dialogue asserted after it
        // are expected to have loaded with it.
        idleUntil(() -> text(details, R.id.tv_consul_over_two).startsWith("建议先行规范保守治疗"));
        assertEquals("腰痛三年，近两个月左腿麻木加重，久坐后明显。", text(details, R.id.tv_consul_over_one));
        ListView talk = (ListView) details.findViewById(R.id.lv_consul_over_list);
        // In a case's dialogue the doctor's lines sit on the left and the patient's on the right.
        assertEquals(Arrays.asList("影像上突出不大，神经根受压不重。"), texts(talk, R.id.tv_dialogue_left_content));
        assertEquals(Arrays.asList("保守治疗需要多久能见效？"), texts(talk, R.id.tv_dialogue_right_content));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        // The empty comment is refused before any request, even without a login.
        LookOldConsul session = openPastSession(Journeys.openApp());
        click(session, R.id.bt_activity_lookold);
        assertEquals("请填写评价内容", lastToast());
        settle();
        // The single stored row is the comment the session already showed.
        assertEquals(1, server.store.rows("consult_comments").size());
    }

    /** the tab's link to past sessions, the second session */
    private static LookOldConsul openPastSession(MainActivity main) {
        Journeys.openTab(main, R.id.fl_main_consultation);
        click(main, R.id.look_old_huizhen);
        ListView sessions = (ListView) next(PaseConsul.class).findViewById(R.id.lv_pase_consul);
        idleUntil(() -> texts(sessions, R.id.tv_pase_consul_title).size() == 2);
        // Each title is prefixed with the session number and a colon, and the higher number comes
        // first.
        assertEquals(Arrays.asList("2:腰椎间盘突出：手术还是保守治疗", "1:银屑病的规范治疗"), texts(sessions, R.id.tv_pase_consul_title));
        tapRow(sessions, R.id.tv_pase_consul_title, "2:腰椎间盘突出：手术还是保守治疗");
        LookOldConsul session = next(LookOldConsul.class);
        ListView cases = (ListView) session.findViewById(R.id.lv_consul_voer_case);
        ListView comments = (ListView) session.findViewById(R.id.lv_consul_voer_appraise);
        // Cases and comments load separately, so the wait needs both before the caller acts.
        idleUntil(() -> texts(cases, R.id.tv_case_casesum).size() == 2
                && texts(comments, R.id.consul_user_comment_content).size() == 1);
        return session;
    }
}
