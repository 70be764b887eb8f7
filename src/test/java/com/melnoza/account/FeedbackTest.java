/*
 * Drives the feedback screen from the My tab and checks what reaches the server's "feedback" rows.
 * A picked type and a typed note are stored with user 1. A blank note is refused with a toast and
 * stores nothing. The private feedback() helper opens the screen, so each test starts from a
 * logged-in My tab.
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.melnoza.AppTest;
import com.melnoza.R;
import com.melnoza.activity.FeedBackActivity;
import com.melnoza.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

public class FeedbackTest extends AppTest {

    private static FeedBackActivity feedback() {
        MainActivity main = Account.myTab();
        click(main, R.id.ll_my_center_feedback);
        return next(FeedBackActivity.class);
    }

    @Test
    public void feedbackOfAPickedTypeIsStoredWithTheUser() {
        FeedBackActivity screen = feedback();
        click(screen, R.id.ll_activity_feed_back_type);
        // The type picker's popup holds the ListView as its first child. Position 1 is the second
        // entry: the screen shows its label and the server stores type "2", so list position and
        // stored type differ by one.
        ListView types = (ListView) ((ViewGroup) popup()).getChildAt(0);
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("投诉举报", text(screen, R.id.tv_activity_feed_back_type));
        type(screen, R.id.et_activity_feed_back_note, "预约页面打不开");
        click(screen, R.id.btn_activity_feed_back_submit);
        // The screen finishing is what marks the submit as answered, so the toast and the stored
        // row are checked only after it.
        idleUntil(screen::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", lastToast());
        JSONObject stored = server.store.rows("feedback").get(0);
        assertEquals("1", stored.optString("userid"));
        assertEquals("2", stored.optString("type"));
        assertEquals("预约页面打不开", stored.optString("content"));
    }

    @Test
    public void anEmptyTextIsRefused() {
        FeedBackActivity screen = feedback();
        // Two spaces count as empty, so the note is refused even though the field is not blank.
        type(screen, R.id.et_activity_feed_back_note, "  ");
        click(screen, R.id.btn_activity_feed_back_submit);
        assertEquals("请输入反馈内容", lastToast());
        // Any pending work is let run before the store is read, so an empty table means nothing
        // was sent, not that it was not sent yet.
        settle();
        assertTrue(server.store.rows("feedback").isEmpty());
    }
}
