/*
 * Tests the logged-in user's own questions, reached through My consultations in the personal tab.
 * A shared helper opens the list and waits for both of the user's questions. Another opens one
 * thread by its department and waits for the doctor's reply. The main test sends a
 * text-and-picture reply, checks the stored reply row and follows the evaluation link through the
 * next started intent. The other test checks that a closed thread hides its controls and that
 * sending nothing is refused without a new row.
 */
package com.melnoza.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorQueryPage;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyConsultListActivity;
import com.melnoza.activity.SelectDoctorEvaluateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 6: My consultations; the asker's own thread takes a reply with a picture and leads to the evaluation. */
public class MyConsultationsTest extends Consult {

    @Test
    public void theAskerRepliesWithAPictureAndCanEvaluate() throws Exception {
        ListView mine = openMyConsultations();
        assertEquals("1", server.store.find("questions", "id", "1").optString("isread"));
        BigDoctorQueryPage thread = openThread(mine, "皮肤科问题");
        ListView rows = (ListView) thread.findViewById(R.id.lv_dialogue_listview);
        assertEquals("小明问了皮肤科问题", texts(rows, R.id.tv_dialogue_right_name).get(0));

        type(thread, R.id.et_dialogue_content, "停用洗衣液后好多了，附上今天的照片。");
        // The add-picture button shows the picture grid that addPicture then fills.
        click(thread, R.id.iv_dialogue_addPicture);
        addPicture(thread, R.id.gv_dialog_consult_addpictures);
        click(thread, R.id.btn_dialogue_send);
        // The asker's own reply is shown on the right side of the thread. Waiting for it also
        // covers the request that stores it.
        idleUntil(() -> texts(rows, R.id.tv_dialogue_right_content).contains("停用洗衣液后好多了，附上今天的照片。"));
        assertEquals("发送成功！", lastToast());
        JSONObject reply = server.store.find("question_replies", "context", "停用洗衣液后好多了，附上今天的照片。");
        assertEquals("1", reply.optString("userid"));
        assertEquals(1, reply.optJSONArray("quimg").length());

        click(thread, R.id.ll_dialogue_evaluate);
        // The evaluation screen is read from the next started intent, not through next(), so only
        // its target class and the question id extra are checked.
        Intent evaluate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectDoctorEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("1", evaluate.getStringExtra("id"));
    }

    @Test
    public void aClosedThreadIsReadOnlyAndAnEmptyReplyIsRefused() {
        ListView mine = openMyConsultations();
        BigDoctorQueryPage closed = openThread(mine, "耳鼻喉科问题");
        // A closed thread hides both the reply bar and the evaluation link.
        assertEquals(View.GONE, closed.findViewById(R.id.ll_dialogue_bottom).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.ll_dialogue_evaluate).getVisibility());

        BigDoctorQueryPage open = openThread(mine, "皮肤科问题");
        click(open, R.id.btn_dialogue_send);
        assertEquals("请输入内容或选取图片后发送。", lastToast());
        settle();
        // The one reply row for question 1 is the doctor's answer already in the store; the
        // refused empty send must not add a second.
        assertEquals(1, server.store.where("question_replies", "qid", "1").size());
    }

    private static ListView openMyConsultations() {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myConsult);
        ListView mine = (ListView) next(MyConsultListActivity.class).findViewById(R.id.lv_my_consult_list);
        // This user has exactly two questions; waiting on the count keeps the taps that follow
        // from racing the load.
        idleUntil(() -> texts(mine, R.id.tv_view_consultation_fragment_item_catname).size() == 2);
        return mine;
    }

    /** a row of My consultations opens its thread, whose question and doctor's reply load */
    private static BigDoctorQueryPage openThread(ListView mine, String department) {
        tapRow(mine, R.id.tv_view_consultation_fragment_item_catname, department);
        BigDoctorQueryPage thread = next(BigDoctorQueryPage.class);
        ListView rows = (ListView) thread.findViewById(R.id.lv_dialogue_listview);
        // The single left-side row is the doctor's reply, so callers get a thread with question
        // and reply both loaded.
        idleUntil(() -> texts(rows, R.id.tv_dialogue_left_content).size() == 1);
        return thread;
    }
}
