/*
 * Opens the announced consultation session from the consultation tab while logged in, checks its
 * introduction and its three experts, and applies through the free inquiry form. A complete form
 * with one picture leads to the success screen and a stored application with hzsid "3" that holds
 * the user, the gender, the session's title and one photo. A form with empty fields is refused and
 * nothing is stored. openForm() holds the shared path to the form.
 */
package com.melnoza.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.ActivityConsulStatus;
import com.melnoza.activity.ConsulFreeInquiry;
import com.melnoza.activity.ConsulSubmitSucess;

import org.json.JSONObject;
import org.junit.Test;

/** Job 2: an announced session shows its panel and takes an application with a photo. */
public class ApplyTest extends Consult {

    @Test
    public void anAnnouncedSessionTakesAnApplicationWithAPhoto() throws Exception {
        ConsulFreeInquiry form = openForm();
        type(form, R.id.et_activity_free_name, "王明");
        // Choosing the woman button is what makes the stored gender "2".
        click(form, R.id.rbtn_activity_free_woman);
        type(form, R.id.et_activity_free_age, "6");
        type(form, R.id.et_activity_free_phonenum, "13800000001");
        type(form, R.id.et_activity_free_datetime, "工作日晚上");
        type(form, R.id.et_activity_free_address, "北京市海淀区");
        type(form, R.id.et_activity_free_note, "孩子三年来每到春天就鼻塞流涕。");
        // One picture goes into the form's grid, so the stored application must hold exactly one
        // photo.
        addPicture(form, R.id.gv_free_inquiry_picture);
        click(form, R.id.btn_activity_free_submit);
        waitFor(ConsulSubmitSucess.class);
        assertEquals("提交成功", lastToast());
        JSONObject application = server.store.find("consult_applications", "hzsid", "3");
        assertEquals("1", application.optString("userid"));
        assertEquals("2", application.optString("gender"));
        // The title is never typed on the form; the application takes it from the announced
        // session.
        assertEquals("儿童过敏性鼻炎的长期管理", application.optString("title"));
        assertEquals(1, application.optJSONArray("photos").length());
    }

    @Test
    public void anApplicationWithAnEmptyFieldIsRefused() {
        ConsulFreeInquiry form = openForm();
        type(form, R.id.et_activity_free_name, "王明");
        type(form, R.id.et_activity_free_age, "6");
        // Only name and age are filled. The screen refuses at once, so the toast is read without a
        // wait.
        click(form, R.id.btn_activity_free_submit);
        assertEquals("请您填写所有内容后再提交", lastToast());
        settle();
        assertTrue(server.store.rows("consult_applications").isEmpty());
    }

    /** logged in, the tab's banner of the announced session, its panel, "apply" */
    private static ConsulFreeInquiry openForm() {
        ActivityConsulStatus notice = openSession(Journeys.logIn(), ActivityConsulStatus.class);
        assertTrue(text(notice, R.id.fragment_consul_introduce).startsWith("本期会诊邀请耳鼻喉科和儿科专家"));
        GridView experts = (GridView) notice.findViewById(R.id.consul_apply_for_gv);
        // The expert grid fills only after loading, and all three experts must be present before
        // the test applies.
        idleUntil(() -> experts.getAdapter().getCount() == 3);
        click(notice, R.id.btn_fragment_consul_submits);
        return next(ConsulFreeInquiry.class);
    }
}
