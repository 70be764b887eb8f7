/*
 * Tests the free-question form that a logged-in user reaches from the consultation tab's ask
 * button. The main path picks a department from a popup list, fills age, sex, title and note, and
 * adds a picture. It then submits and waits for the form to finish. Finally it checks the stored
 * question row and the first row of My consultations. The refusal path leaves the title empty and
 * checks that the form stays open and that nothing reaches the store.
 */
package com.melnoza.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.FreeInquiryActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyConsultListActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Job 5: a free question with department, sex, age and a photo; it then shows in My consultations. */
public class FreeQuestionTest extends Consult {

    @Test
    public void aQuestionIsAskedAndShowsInMyConsultations() throws Exception {
        MainActivity main = Journeys.logIn();
        FreeInquiryActivity ask = openForm(main);
        click(ask, R.id.ll_activity_free_type);
        // The department popup's content is a group whose first child is the ListView of
        // departments.
        ListView departments = (ListView) ((ViewGroup) popup()).getChildAt(0);
        tapRow(departments, R.id.tv_list_item_free_inquiry, "耳鼻喉科");
        assertEquals("耳鼻喉科", text(ask, R.id.tv_activity_free_type));
        type(ask, R.id.et_activity_free_age, "30");
        click(ask, R.id.rbtn_activity_free_woman);
        type(ask, R.id.et_activity_free_title, "咽喉痛一周");
        type(ask, R.id.et_activity_free_note, "咽喉干痛一周，吞咽时加重，没有发烧。");
        addPicture(ask, R.id.gv_free_inquiry_picture);
        click(ask, R.id.btn_activity_free_submit);
        // Submission is asynchronous; the form finishing is the sign that the server accepted the
        // question.
        idleUntil(ask::isFinishing);
        assertEquals("您的问题已经提交成功，请进入“个人中心”-“我的咨询”查看回复状态.", lastToast());
        JSONObject question = server.store.find("questions", "title", "咽喉痛一周");
        // The stored row holds ids rather than labels. userid 1 is the logged-in user, catid 2 is
        // the department picked above and sex 2 follows the woman button.
        assertEquals("1", question.optString("userid"));
        assertEquals("2", question.optString("catid"));
        assertEquals("2", question.optString("sex"));
        assertEquals(1, question.optJSONArray("quimg").length());

        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myConsult);
        ListView mine = (ListView) next(MyConsultListActivity.class).findViewById(R.id.lv_my_consult_list);
        // Three rows are expected: the two questions MyConsultationsTest finds for the same user,
        // plus this new one, which comes first.
        idleUntil(() -> texts(mine, R.id.tv_view_consultation_fragment_item_note).size() == 3);
        assertEquals("咽喉干痛一周，吞咽时加重，没有发烧。", texts(mine, R.id.tv_view_consultation_fragment_item_note).get(0));
        assertEquals("耳鼻喉科问题", texts(mine, R.id.tv_view_consultation_fragment_item_catname).get(0));
    }

    @Test
    public void aQuestionWithoutTitleIsRefused() {
        FreeInquiryActivity ask = openForm(Journeys.logIn());
        click(ask, R.id.ll_activity_free_type);
        tapRow((ListView) ((ViewGroup) popup()).getChildAt(0), R.id.tv_list_item_free_inquiry, "骨科");
        type(ask, R.id.et_activity_free_age, "30");
        type(ask, R.id.et_activity_free_note, "膝盖疼。");
        click(ask, R.id.btn_activity_free_submit);
        assertEquals("请您填写所有内容后再提交", lastToast());
        assertFalse(ask.isFinishing());
        // Settling lets any pending request reach the store, so the null below means none was
        // sent.
        settle();
        assertNull(server.store.find("questions", "describe", "膝盖疼。"));
    }

    /**
     * Shared by both tests. Callers pass a logged-in MainActivity, because without a login the ask
     * button leads to LoginActivity instead.
     */
    private static FreeInquiryActivity openForm(MainActivity main) {
        Journeys.openTab(main, R.id.fl_main_consultation);
        click(main, R.id.btn_consultation_ask);
        return next(FreeInquiryActivity.class);
    }
}
