/*
 * Robolectric tests for reading a thread in the 皮肤帮 board and acting on it: replying with and
 * without a picture, praising, collecting and sharing. Each action is checked twice, on the
 * thread's list and in the test server's store. openThread walks from the forum tab to the thread
 * and waits at each list, because every screen fills its rows by its own request. The first test's
 * steps run in order on one screen: the picture reply comes before the text-only reply, so that
 * the second reply shows the picture was not kept for it.
 */
package com.melnoza.forum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.FriendsBigImage;
import com.melnoza.activity.FriendsListDetails;
import com.melnoza.activity.FriendsNewDetails;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyFriendHelp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 2: read a thread and answer it; praise, collect and share it. */
public class ThreadTest extends AppTest {

    @Test
    public void aThreadShowsItsRepliesTakesAReplyWithAPictureAndIsPraisedCollectedAndShared() throws Exception {
        MainActivity main = Journeys.logIn();
        FriendsListDetails thread = openThread(main, "湿疹反复发作怎么办");
        ListView list = (ListView) thread.findViewById(R.id.activity_friends_detailse_listview);
        // The thread's list holds the post and its replies; two reply texts mean the thread's
        // request has come back with both seeded replies.
        idleUntil(() -> texts(list, R.id.friends_details_downcontent).size() == 2);
        assertEquals(asList("湿疹反复发作怎么办"), texts(list, R.id.friends_details_uptitle));
        assertEquals(asList("试试保湿霜，勤涂。", "谢谢，我试试看。"), texts(list, R.id.friends_details_downcontent));
        assertEquals(asList("小明", "小红"), texts(list, R.id.friends_details_downname));

        // a picture of the post opens large
        row(list, 1).findViewById(R.id.activity_friends_details_image0).performClick();
        FriendsBigImage big = next(FriendsBigImage.class);
        idleUntil(() -> ((ImageView) big.findViewById(R.id.activity_friends_photos)).getDrawable() != null);

        // a reply with a picture shows under the others
        click(thread, R.id.activity_friends_details_addimage);
        addPicture(thread, R.id.gv_free_inquiry_pictures);
        type(thread, R.id.activity_friendsdetails_textview, "我每天涂凡士林");
        click(thread, R.id.activity_friendsdetails_button);
        idleUntil(() -> texts(list, R.id.friends_details_downcontent).size() == 3);
        assertEquals("我每天涂凡士林", texts(list, R.id.friends_details_downcontent).get(2));
        // The floor label follows the reply's place among the replies: the third reply, at index
        // 2, reads "3楼".
        assertEquals("3楼", texts(list, R.id.friends_details_downlou).get(2));
        // The new reply's row sits at list position 4, and its picture area must be visible
        // because the reply carried a photo.
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.activity_image_data_details).getVisibility());
        JSONObject reply = server.store.find("replies", "message", "我每天涂凡士林");
        assertEquals("1", reply.optString("tid"));
        assertEquals(1, reply.optJSONArray("photos").length());

        // the next reply, text only, doesn't send that picture again
        type(thread, R.id.activity_friendsdetails_textview, "晚上再涂一次");
        click(thread, R.id.activity_friendsdetails_button);
        idleUntil(() -> texts(list, R.id.friends_details_downcontent).size() == 4);
        // The text-only reply is stored with an empty photos array, not the picture sent with the
        // reply before it.
        assertEquals(0, server.store.find("replies", "message", "晚上再涂一次").optJSONArray("photos").length());

        // praise counts up
        assertEquals(asList("0"), texts(list, R.id.friends_details_praisenum));
        row(list, 1).findViewById(R.id.friends_details_praise).performClick();
        idleUntil(() -> asList("1").equals(texts(list, R.id.friends_details_praisenum)));

        // collect, then it is in my forum's collected tab
        click(thread, R.id.iv_public_right);
        // The right title-bar icon collects the thread; the test checks the effect later, in the
        // collected tab of my forum.
        idleUntil(() -> "收藏成功！".equals(lastToast()));

        // share: the share panel gets the thread's link
        click(thread, R.id.iv_public_right_left);
        // Under Robolectric the share panel's request is seen only in the log under the
        // "OnekeyShare" tag, so the log is searched for the thread's link with tid 1.
        idleUntil(() -> ShadowLog.getLogsForTag("OnekeyShare").stream()
                .anyMatch(log -> log.msg.contains("forumapp.php?mod=webviewthread&tid=1")));

        click(main, R.id.my_friends_posted);
        MyFriendHelp mine = next(MyFriendHelp.class);
        // The third tab of my forum screen holds the collected threads.
        click(mine, R.id.text3);
        ListView collected = (ListView) mine.findViewById(R.id.fragment_three_listview);
        idleUntil(() -> texts(collected, R.id.activity_friend_details_titles).contains("湿疹反复发作怎么办"));
    }

    @Test
    public void anEmptyReplyIsRefusedAndAThreadIsPraisedOnce() {
        MainActivity main = Journeys.logIn();
        FriendsListDetails thread = openThread(main, "湿疹反复发作怎么办");
        ListView list = (ListView) thread.findViewById(R.id.activity_friends_detailse_listview);
        idleUntil(() -> texts(list, R.id.friends_details_downcontent).size() == 2);
        // Sending with an empty text box is refused; the store still holds only the two seeded
        // replies to thread 1.
        click(thread, R.id.activity_friendsdetails_button);
        idleUntil(() -> "回复失败".equals(lastToast()));
        assertEquals(2, server.store.where("replies", "tid", "1").size());

        row(list, 1).findViewById(R.id.friends_details_praise).performClick();
        idleUntil(() -> asList("1").equals(texts(list, R.id.friends_details_praisenum)));
        // A second praise of the same thread is refused with a toast, and the store keeps a single
        // praise row for tid 1.
        row(list, 1).findViewById(R.id.friends_details_praise).performClick();
        idleUntil(() -> "您已经赞过了哦！".equals(lastToast()));
        assertEquals(1, server.store.where("praises", "tid", "1").size());
    }

    /** the forum tab, the skin board, the thread */
    static FriendsListDetails openThread(MainActivity main, String subject) {
        Journeys.openTab(main, R.id.fl_main_disease_friend);
        ListView boards = (ListView) main.findViewById(R.id.lv_fagment_friends_home_list);
        idleUntil(() -> !texts(boards, R.id.fragment_friends_title_name).isEmpty());
        tapRow(boards, R.id.fragment_friends_title_name, "皮肤帮");
        FriendsNewDetails board = next(FriendsNewDetails.class);
        ListView threads = (ListView) board.findViewById(R.id.activity_friends_details_listview);
        idleUntil(() -> texts(threads, R.id.activity_friend_details_title).contains(subject));
        tapRow(threads, R.id.activity_friend_details_title, subject);
        return next(FriendsListDetails.class);
    }
}
