/*
 * Covers the points screen: the task list and point totals, exchanging grid items for points,
 * entering a friend's invitation code, and the task rows that open their own pages. points() opens
 * the screen from the My tab and waits until the two-item grid, more than three task rows and the
 * 120 total have all loaded, so every test starts from the same state. exchange() taps the
 * exchange button on one grid item and confirms the dialog. point() reads a user's stored balance.
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.melnoza.AppTest;
import com.melnoza.R;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyPointActivity;
import com.melnoza.activity.MyPointCommend;
import com.melnoza.activity.MyPointDoctor;
import com.melnoza.activity.MyPointFriends;
import com.melnoza.activity.MyPointLogin;
import com.melnoza.activity.MyPointPersonData;
import com.melnoza.activity.MyPointPost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PointsTest extends AppTest {

    private static MyPointActivity points() {
        MainActivity main = Account.myTab();
        click(main, R.id.ll_my_center_mypoint);
        MyPointActivity points = next(MyPointActivity.class);
        GridView items = (GridView) points.findViewById(R.id.gv_fagment_video_list);
        ListView tasks = (ListView) points.findViewById(R.id.my_point_listview);
        // Child 0 of the task list is a header, so more than three children guarantees the rows at
        // children 1 and 3 that the tests read.
        idleUntil(() -> items.getChildCount() == 2 && tasks.getChildCount() > 3
                && "120".equals(text(points, R.id.my_pointexchange_valuedata)));
        return points;
    }

    /** Taps "exchange" on the grid's item and confirms. */
    private static void exchange(MyPointActivity points, int item) {
        GridView items = (GridView) points.findViewById(R.id.gv_fagment_video_list);
        // item is a grid child index, so 0 and 1 are the two loaded items.
        items.getChildAt(item).findViewById(R.id.activity_pointexchange_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
    }

    private static String point(String userid) {
        return server.store.find("users", "userid", userid).optString("point");
    }

    @Test
    public void theTasksAndTotalsShowAndAnItemIsExchangedForPoints() {
        MyPointActivity points = points();
        // A second total field shows the same 120 once the screen has loaded.
        assertEquals("120", text(points, R.id.my_pointexchange_value));
        ListView tasks = (ListView) points.findViewById(R.id.my_point_listview);
        assertEquals("每日登录", text(tasks.getChildAt(1), R.id.activity_point_list_name));
        assertEquals(View.VISIBLE, tasks.getChildAt(1).findViewById(R.id.activity_mypoint_imagetype).getVisibility());
        assertEquals("未完成", text(tasks.getChildAt(3), R.id.activity_point_list_state));

        exchange(points, 0);
        // Exchanging item 0 takes the total from 120 to 20, so that item costs 100 points. The
        // first stored exchange row has id "1".
        idleUntil(() -> "兑换成功。".equals(lastToast()) && "20".equals(text(points, R.id.my_pointexchange_valuedata)));
        assertEquals("1", server.store.rows("exchanges").get(0).optString("id"));
    }

    @Test
    public void anItemCostingMoreThanTheAvailablePointsIsRefused() {
        MyPointActivity points = points();
        // Item 1 costs more than the 120 points available, so it is refused and no exchange row is
        // written.
        exchange(points, 1);
        idleUntil(() -> "抱歉，您的积分不够！！！。".equals(lastToast()));
        assertTrue(server.store.rows("exchanges").isEmpty());
    }

    @Test
    public void anInvitationCodeGivesBothUsersPointsOnceAndAWrongOneIsRefused() {
        MyPointActivity points = points();
        // The code-entry panel is shown only after loading, so typing waits for it.
        idleUntil(() -> points.findViewById(R.id.activity_mypoint_request).isShown());
        // "999999" matches no code and is refused; "000002" is accepted and changes user 2's
        // balance below.
        type(points, R.id.activity_mypoint_et, "999999");
        click(points, R.id.activity_mypoint_bt);
        idleUntil(() -> "邀请码无效！！！".equals(lastToast()));
        type(points, R.id.activity_mypoint_et, "000002");
        click(points, R.id.activity_mypoint_bt);
        idleUntil(() -> "邀请码输入正确".equals(lastToast()));
        // Once a valid code is accepted, the entry panel is gone from the layout, so findViewById
        // returns null and no second code can be entered.
        assertNull(points.findViewById(R.id.activity_mypoint_request));
        // Both balances are checked in one string: user 1 goes from 120 to 140 (plus 20), and user
        // 2 ends at 50.
        assertEquals("140 50", point("1") + " " + point("2"));
    }

    @Test
    public void theTaskRowsOpenTheirPagesAndTheInvitationCodeIsShared() {
        MyPointActivity points = points();
        ListView tasks = (ListView) points.findViewById(R.id.my_point_listview);
        Class<?>[] pages = {MyPointLogin.class, MyPointPersonData.class, MyPointFriends.class, MyPointPost.class,
            MyPointCommend.class, MyPointDoctor.class};
        // Task row i + 1 opens pages[i]. Rows start at child 1 because child 0 is the header, and
        // the position and id passed equal that row index.
        for (int i = 0; i < pages.length; i++) {
            tasks.performItemClick(tasks.getChildAt(i + 1), i + 1, i + 1);
            assertEquals(pages[i].getName(), Account.started());
        }
        // Row 3 is the friends task; it is clicked again so the friends page can be entered and
        // its code read.
        tasks.performItemClick(tasks.getChildAt(3), 3, 3);
        MyPointFriends friends = next(MyPointFriends.class);
        assertEquals("您的邀请码为:000001", text(friends, R.id.activity_mypointfriends_code));
        click(friends, R.id.activity_mypointfriends_bt);
        // The share is observed through its log output under the "OnekeyShare" tag, whose message
        // must contain the invitation text.
        idleUntil(() -> ShadowLog.getLogsForTag("OnekeyShare").stream()
                .anyMatch(log -> log.msg.contains("请注意您的邀请码。")));
    }
}
