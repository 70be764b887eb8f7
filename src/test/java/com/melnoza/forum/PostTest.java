/*
 * Robolectric tests that drive the forum's post form from the board list to submission, then check
 * the thread stored on the test server and the lists where it shows up again. Both tests reach the
 * form through openPostForm, which always opens it from the 皮肤帮 board. The first test picks
 * another board in the form's popup, adds a title, text and a picture, and submits. It then
 * expects the new thread under the chosen board and in the user's own posts. The second test shows
 * that a post without a subject is refused on the form and never reaches the server.
 */
package com.melnoza.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.FriendsNewDetails;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyFriendHelp;
import com.melnoza.activity.MyNeedPosted;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 3: write a post into a board, with a picture. */
public class PostTest extends AppTest {

    @Test
    public void aPostGoesIntoTheChosenBoardWithItsPictureAndIntoMyPosts() throws Exception {
        MainActivity main = Journeys.logIn();
        MyNeedPosted post = openPostForm(main);
        // The board picker is a popup window, so the list is taken from the application's latest
        // popup: its content view's first child.
        click(post, R.id.ll_activity_free_types);
        ListView choices = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        tapRow(choices, R.id.tv_list_item_free_inquiry, main.getString(R.string.fragment_home_ears));
        // The form was opened from 皮肤帮 but now names 耳鼻喉帮, so the fid of "76" asserted below comes
        // from this popup choice, not from the board the form was opened on.
        assertEquals("耳鼻喉帮", text(post, R.id.tv_activity_free_types));
        type(post, R.id.et_activity_free_titles, "鼻窦炎手术后的恢复");
        type(post, R.id.et_activity_free_notes, "术后第三周，鼻塞好多了。");
        addPicture(post, R.id.gv_free_inquiry_pictures);
        click(post, R.id.btn_activity_free_submits);
        // The form finishes as soon as submit is pressed, but the server's answer comes later, so
        // the test waits for the success toast before it reads the store.
        assertTrue(post.isFinishing());
        idleUntil(() -> "提交成功！".equals(lastToast()));
        JSONObject thread = server.store.find("threads", "subject", "鼻窦炎手术后的恢复");
        assertEquals("76", thread.optString("fid"));
        assertEquals("1", thread.optString("userid"));
        assertEquals(1, thread.optJSONArray("photos").length());

        // The main screen stays under the closed form, so its board list can be tapped again to
        // open the chosen board and look for the new thread.
        ListView boards = (ListView) main.findViewById(R.id.lv_fagment_friends_home_list);
        tapRow(boards, R.id.fragment_friends_title_name, "耳鼻喉帮");
        ListView threads = (ListView) next(FriendsNewDetails.class).findViewById(R.id.activity_friends_details_listview);
        idleUntil(() -> texts(threads, R.id.activity_friend_details_title).contains("鼻窦炎手术后的恢复"));

        click(main, R.id.my_friends_posted);
        ListView mine = (ListView) next(MyFriendHelp.class).findViewById(R.id.onefragment_hot_listviews);
        idleUntil(() -> texts(mine, R.id.activity_friend_details_titles).contains("鼻窦炎手术后的恢复"));
    }

    @Test
    public void aPostWithoutSubjectIsRefused() {
        MyNeedPosted post = openPostForm(Journeys.openApp());
        type(post, R.id.et_activity_free_notes, "没有标题的帖子");
        click(post, R.id.btn_activity_free_submits);
        assertEquals("请您填写所有内容后再提交", lastToast());
        // The refusal happens at once on the form: the toast is already shown and the screen stays
        // open.
        assertFalse(post.isFinishing());
        // Any pending request is let run first, so that the count of 8 seeded threads proves
        // nothing was added.
        settle();
        assertEquals(8, server.store.rows("threads").size());
    }

    /** the forum tab, the skin board, "post" */
    private static MyNeedPosted openPostForm(MainActivity main) {
        Journeys.openTab(main, R.id.fl_main_disease_friend);
        ListView boards = (ListView) main.findViewById(R.id.lv_fagment_friends_home_list);
        // The board rows come by their own request, so waiting for any row keeps tapRow from
        // searching an empty list.
        idleUntil(() -> !texts(boards, R.id.fragment_friends_title_name).isEmpty());
        tapRow(boards, R.id.fragment_friends_title_name, "皮肤帮");
        click(next(FriendsNewDetails.class), R.id.iv_public_right);
        return next(MyNeedPosted.class);
    }
}
