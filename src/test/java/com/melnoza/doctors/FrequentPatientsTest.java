/*
 * Drives the frequent-patients screen from the personal tab through a full add, edit, view and
 * delete cycle, checking both the on-screen list and the fake server's stored rows after each
 * step. openFrequentPatients logs in, opens the screen and waits for the two seeded patients, so
 * every test starts from the same two-row list. fill types the four text fields of the add/change
 * form in one go. The second test checks that the form's own validation stops bad input, by
 * confirming afterwards that the store still holds only the user's two patients.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.TopContactsActivity;
import com.melnoza.activity.TopContactsAddAndChangeActivity;
import com.melnoza.activity.TopContactsLookActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class FrequentPatientsTest extends Doctors {

    private static TopContactsActivity openFrequentPatients() {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_topContacts);
        TopContactsActivity patients = next(TopContactsActivity.class);
        ListView list = (ListView) patients.findViewById(R.id.lv_top_contacts_list);
        // Waiting for exactly two names means callers start only once the seeded patients have
        // loaded, not while the adapter is still empty.
        idleUntil(() -> texts(list, R.id.view_top_contacts_list_item_name).size() == 2);
        return patients;
    }

    /**
     * Sex is not set here; callers click the radio button themselves when it matters.
     */
    private static void fill(TopContactsAddAndChangeActivity form, String name, String id, String age, String mobile) {
        type(form, R.id.et_top_contacts_add_and_change_name, name);
        type(form, R.id.et_top_contacts_add_and_change_id_number, id);
        type(form, R.id.et_top_contacts_add_and_change_age, age);
        type(form, R.id.et_top_contacts_add_and_change_mobile, mobile);
    }

    @Test
    public void patientsAreListedAddedChangedLookedAtAndDeleted() {
        TopContactsActivity patients = openFrequentPatients();
        ListView list = (ListView) patients.findViewById(R.id.lv_top_contacts_list);
        assertEquals(Arrays.asList("王明", "王小雨"), texts(list, R.id.view_top_contacts_list_item_name));
        assertEquals(Arrays.asList("男", "女"), texts(list, R.id.view_top_contacts_list_item_sex));

        click(patients, R.id.iv_public_right);
        TopContactsAddAndChangeActivity add = next(TopContactsAddAndChangeActivity.class);
        fill(add, "王芳芳", "310104198503120048", "41", "13700000007");
        click(add, R.id.rbtn_top_contacts_add_and_change_woman);
        click(add, R.id.btn_top_contacts_add_and_change_confirm);
        // Both the toast and the form finishing are required, so the list reload below runs after
        // the save has completed.
        idleUntil(() -> "提交成功！".equals(lastToast()) && add.isFinishing());
        backTo(patients);
        idleUntil(() -> texts(list, R.id.view_top_contacts_list_item_name).size() == 3);
        JSONObject added = server.store.find("patients", "name", "王芳芳");
        // The stored row belongs to user 1, has sex "2" from the woman button and type "0",
        // meaning not the default patient; the checkbox in the edit below changes this.
        assertEquals(Arrays.asList("1", "2", "41", "13700000007", "0"), Arrays.asList(added.optString("userid"),
                added.optString("sex"), added.optString("age"), added.optString("mobile"), added.optString("type")));

        // Once the list has three names, position 3 holds the newly added patient. Its operation
        // icon, not the row itself, opens the form in change mode, prefilled with the saved
        // values.
        row(list, 3).findViewById(R.id.view_top_contacts_list_item_operation).performClick();
        TopContactsAddAndChangeActivity change = next(TopContactsAddAndChangeActivity.class);
        assertEquals("王芳芳", text(change, R.id.et_top_contacts_add_and_change_name));
        type(change, R.id.et_top_contacts_add_and_change_mobile, "13700000009");
        click(change, R.id.cb_top_contacts_add_and_change_default_of_patient);
        click(change, R.id.btn_top_contacts_add_and_change_confirm);
        idleUntil(() -> change.isFinishing());
        // added is the same JSONObject the store returned earlier, so the edited mobile number is
        // read through it without a fresh lookup.
        assertEquals("13700000009", added.optString("mobile"));
        // Ticking the default box gives the edited patient type "1" and sets both seeded patients
        // to "0", so only the edited patient is the default afterwards.
        assertEquals(Arrays.asList("0", "0", "1"), Arrays.asList(server.store.find("patients", "id", "1").optString("type"),
                server.store.find("patients", "id", "2").optString("type"), added.optString("type")));
        backTo(patients);

        tapRow(list, R.id.view_top_contacts_list_item_name, "王小雨");
        TopContactsLookActivity look = next(TopContactsLookActivity.class);
        assertEquals("110101201806150023", text(look, R.id.tv_top_contacts_look_id_number));
        assertEquals("女", text(look, R.id.tv_top_contacts_look_sex));
        click(look, R.id.btn_top_contacts_look_del);
        confirmDialog();
        idleUntil(() -> "删除成功！".equals(lastToast()) && look.isFinishing());
        // Deleting from the detail screen removes the row with id 2 from the store, which is why
        // the final list keeps the first seeded patient and the new one.
        assertNull(server.store.find("patients", "id", "2"));
        backTo(patients);
        idleUntil(() -> texts(list, R.id.view_top_contacts_list_item_name).equals(Arrays.asList("王明", "王芳芳")));
    }

    @Test
    public void aWrongIdNumberOrPhoneIsRefusedBeforeAnythingIsSent() {
        TopContactsActivity patients = openFrequentPatients();
        click(patients, R.id.iv_public_right);
        TopContactsAddAndChangeActivity add = next(TopContactsAddAndChangeActivity.class);
        // This ID number differs from the accepted one only in its last digit, so the refusal
        // comes from the form's own check.
        fill(add, "王芳芳", "310104198503120049", "41", "13700000007");
        click(add, R.id.btn_top_contacts_add_and_change_confirm);
        assertEquals("您的身份证号码有误！", lastToast());
        // This mobile number has ten digits instead of the eleven used elsewhere; the ID number is
        // valid now, so this toast concerns the phone alone.
        fill(add, "王芳芳", "310104198503120048", "41", "1370000000");
        click(add, R.id.btn_top_contacts_add_and_change_confirm);
        assertEquals("请您的手机号码有误！", lastToast());
        // Settling lets any queued request run before the rows are counted; if user 1 still has
        // two rows, neither refused submission reached the store.
        settle();
        assertEquals(2, server.store.where("patients", "userid", "1").size());
    }
}
