/*
 * Covers the My tab's message list: listing, opening a message's detail, which marks it read on
 * the server, and deleting by a left swipe plus a confirm dialog. Adapter counts are written as
 * two plus the message count because a header row and a footer row surround the messages. The
 * second test pages up to twelve messages, ten a page, and checks that a delete restarts paging at
 * page one. isRead reads the "isstatus" field of a stored message.
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyMessageActivity;
import com.melnoza.activity.MyMessageDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MessagesTest extends AppTest {

    /**
     * The flag is the string "1" once the message has been read, which the detail step waits for.
     */
    private static String isRead(String messageid) {
        return server.store.find("messages", "messageid", messageid).optString("isstatus");
    }

    @Test
    public void messagesAreListedReadInDetailAndDeletedBySwiping() {
        MainActivity main = Account.myTab();
        click(main, R.id.ll_my_center_myMessage);
        MyMessageActivity messages = next(MyMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.lv_my_message_list);
        // the header row comes first; the user's two messages, newest first
        idleUntil(() -> list.getAdapter().getCount() == 2 + 2 && list.getChildCount() > 2);
        // Child 1 is the first message row, since child 0 is the header; the same index is used
        // for the click, the swipe and the delete below.
        View newest = list.getChildAt(1);
        assertEquals("挂号预约成功", text(newest, R.id.tv_view_my_collect_news_list_item_title));

        // The id argument comes from the adapter, so the click handler sees the same id a real tap
        // would.
        list.performItemClick(newest, 1, list.getItemIdAtPosition(1));
        MyMessageDetails details = next(MyMessageDetails.class);
        assertEquals("王明,您好：", text(details, R.id.my_message_details_username));
        assertTrue(text(details, R.id.my_message_details_docname).contains("“北京协和医院”皮肤科 张伟医生"));
        // The read flag changes on the server after the detail opens, so the test waits on the
        // stored row rather than on a view.
        idleUntil(() -> "1".equals(isRead("1")));

        swipeLeft(list, 1);
        // After the swipe, the row's first child is moved left (negative translation), and the
        // delete text inside the same row is clicked next.
        assertTrue(((ViewGroup) list.getChildAt(1)).getChildAt(0).getTranslationX() < 0);
        ((View) withText(list.getChildAt(1), "删除消息").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // 2 + 1 means one message is left between the header and the footer.
        idleUntil(() -> "成功删除信息！".equals(lastToast()) && list.getAdapter().getCount() == 2 + 1);
        assertNull(server.store.find("messages", "messageid", "1"));
        // User 1's other message is still stored, so the delete removed only the picked row.
        assertEquals(1, server.store.where("messages", "userid", "1").size());
    }

    @Test
    public void aDeleteAfterPageTwoListsFromPageOneAgain() {
        MainActivity main = Journeys.logIn("13900000002", "abc888");
        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myMessage);
        ListView list = (ListView) next(MyMessageActivity.class).findViewById(R.id.lv_my_message_list);
        // The load-more control is the parent of the footer hint. It is found once and clicked
        // again after the delete, so it must stay in the list across the reload.
        View loadMore = (View) list.findViewById(R.id.tv_footer_hint).getParent();
        // the user's twelve messages, ten a page, between the header and footer rows
        idleUntil(() -> list.getAdapter().getCount() >= 2 + 10 && list.getChildCount() > 2);
        // The first page is let finish before load-more is clicked, so the click asks for page
        // two.
        settle();
        loadMore.performClick();
        idleUntil(() -> list.getAdapter().getCount() == 2 + 12);

        swipeLeft(list, 1);
        ((View) withText(list.getChildAt(1), "删除消息").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The wait only needs the count to drop below 2 + 12, because the delete reloads the list.
        idleUntil(() -> "成功删除信息！".equals(lastToast()) && list.getAdapter().getCount() < 2 + 12);
        loadMore.performClick();
        settle();
        // Eleven messages remain. The delete restarted paging at page one (ten rows), and this
        // load-more fetched page two with the one remaining message, giving 2 + 11.
        assertEquals(2 + 11, list.getAdapter().getCount());
    }
}
