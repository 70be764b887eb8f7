/*
 * Checks the My tab's header fields and that every row of the tab opens its own screen when logged
 * in, and the login screen when logged out. ROWS pairs each clickable row id with the activity
 * class that row should start. Both tests walk the same table, so a new row on the tab needs one
 * new pair here. After each click the started class is compared by name through Account.started().
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.FeedBackActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyCenterCompileActivity;
import com.melnoza.activity.MyCollectActivity;
import com.melnoza.activity.MyConsultListActivity;
import com.melnoza.activity.MyDoctorListActivity;
import com.melnoza.activity.MyMessageActivity;
import com.melnoza.activity.MyOrderActivity;
import com.melnoza.activity.MyPointActivity;
import com.melnoza.activity.MyReservationActivity;
import com.melnoza.activity.SetActivity;
import com.melnoza.activity.TopContactsActivity;

import org.junit.Test;

public class MyCenterTest extends AppTest {

    /**
     * Each entry is {view id, expected activity class}. The loops cast the two elements back to
     * Integer and Class, so each pair must keep the id first.
     */
    static final Object[][] ROWS = {
        {R.id.ll_fragment_my_center_top, MyCenterCompileActivity.class},
        {R.id.ll_my_center_mypoint, MyPointActivity.class},
        {R.id.ll_my_center_myDoctor, MyDoctorListActivity.class},
        {R.id.ll_my_center_myConsult, MyConsultListActivity.class},
        {R.id.ll_my_center_myReservation, MyReservationActivity.class},
        {R.id.ll_my_center_topContacts, TopContactsActivity.class},
        {R.id.ll_my_center_myorder, MyOrderActivity.class},
        {R.id.ll_my_center_myMessage, MyMessageActivity.class},
        {R.id.ll_my_center_myCollect, MyCollectActivity.class},
        {R.id.ll_my_center_feedback, FeedBackActivity.class},
        {R.id.ll_my_center_set, SetActivity.class},
    };

    @Test
    public void theMyTabShowsTheUserAndEachRowOpensItsScreen() {
        MainActivity main = Account.myTab();
        // the user's data and the unread-message dot come by two requests
        idleUntil(() -> "小明".equals(text(main, R.id.tv_fragment_my_center_name))
                && main.findViewById(R.id.fragment_center_message_state).getVisibility() == View.VISIBLE);
        assertEquals("小明", text(main, R.id.tv_fragment_my_center_name));
        // The account line shows a tab character inside its label, followed by the journey user's
        // phone number.
        assertEquals("账\t号：" + Journeys.PHONE, text(main, R.id.tv_fragment_my_center_account_number));
        assertEquals("健康积分:120积分", text(main, R.id.tv_fragment_my_center_point));
        // the seeded user has an unread message
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_center_message_state).getVisibility());
        // Every click goes to the same main screen. The started activity is only read back by name
        // and never entered, so each row is tried from the tab itself.
        for (Object[] row : ROWS) {
            click(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), Account.started());
        }
    }

    @Test
    public void loggedOutTheRowsOpenTheLoginScreen() {
        MainActivity main = Journeys.openApp();
        Journeys.openTab(main, R.id.fl_main_my);
        // Logged out, the name field shows the not-logged-in label, and every row, including the
        // profile header, starts LoginActivity instead of its own screen.
        assertEquals("未登陆", text(main, R.id.tv_fragment_my_center_name));
        for (Object[] row : ROWS) {
            click(main, (Integer) row[0]);
            assertEquals(LoginActivity.class.getName(), Account.started());
        }
    }
}
