/*
 * Checks the logged-in user's forum page and the collected-items screen against the fake server's
 * data. The forum page has three tabs, and each tab's list is looked up only after that tab is
 * clicked; the third list is awaited until it exists. The second test removes the only collected
 * item through its swipe menu. menuButton finds that menu's button with a depth-first search of a
 * row's views for a text view showing the given label.
 */
package com.melnoza.forum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.DiseaseFriendsDetailsActivity;
import com.melnoza.activity.FriendsListDetails;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyFriendHelp;
import com.melnoza.activity.MyFriendsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: my forum (profile, my posts, my replies, my collected threads) and my collected patient items. */
public class MyForumTest extends AppTest {

    @Test
    public void myForumShowsMyProfileAndPagesMyPostsRepliesAndCollectedThreads() {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_disease_friend);
        click(main, R.id.my_friends_posted);
        MyFriendHelp mine = next(MyFriendHelp.class);
        // The profile name appearing shows that the page data has arrived before the counters are
        // read.
        idleUntil(() -> text(mine, R.id.myfriends_name).equals("小明"));
        assertEquals("发帖数：4", text(mine, R.id.myfriends_posts));
        assertEquals("回复数：2", text(mine, R.id.myfriends_replays));
        ListView posts = (ListView) mine.findViewById(R.id.onefragment_hot_listviews);
        // The four posts match the post count shown above.
        idleUntil(() -> texts(posts, R.id.activity_friend_details_titles).size() == 4);
        assertEquals(asList("颈椎病康复操", "脂溢性皮炎洗发水推荐", "皮炎忌口的问题", "痤疮用药一个月的记录"),
                texts(posts, R.id.activity_friend_details_titles));

        // text2 and text3 switch to the replies tab and the collected tab.
        click(mine, R.id.text2);
        ListView replied = (ListView) mine.findViewById(R.id.fragment_two_listview);
        idleUntil(() -> texts(replied, R.id.activity_friend_details_titles).size() == 2);
        assertEquals(asList("过敏性鼻炎的季节又到了", "湿疹反复发作怎么办"), texts(replied, R.id.activity_friend_details_titles));

        click(mine, R.id.text3);
        // The collected tab's list is not in the view tree until its tab is shown, so the lookup
        // is repeated until it returns a view.
        idleUntil(() -> mine.findViewById(R.id.fragment_three_listview) != null);
        ListView collected = (ListView) mine.findViewById(R.id.fragment_three_listview);
        idleUntil(() -> texts(collected, R.id.activity_friend_details_titles).equals(asList("颈椎病康复操")));
        tapRow(collected, R.id.activity_friend_details_titles, "颈椎病康复操");
        // Opening a collected thread shows its replies, and exactly one reply is expected.
        ListView thread = (ListView) next(FriendsListDetails.class).findViewById(R.id.activity_friends_detailse_listview);
        idleUntil(() -> texts(thread, R.id.friends_details_upcontent).equals(asList("每天十分钟，坚持三个月，效果明显。")));
    }

    @Test
    public void myCollectedPatientItemsOpenTheirPageAndSwipeAway() {
        Journeys.logIn();
        // nothing in the app opens this screen: started directly
        MyFriendsActivity items = start(MyFriendsActivity.class);
        ListView list = (ListView) items.findViewById(R.id.lv_my_friends_list);
        // The list holds a single collected item.
        idleUntil(() -> texts(list, R.id.tv_view_my_collect_news_list_item_title).equals(asList("颈椎病康复操")));

        tapRow(list, R.id.tv_view_my_collect_news_list_item_title, "颈椎病康复操");
        DiseaseFriendsDetailsActivity page = next(DiseaseFriendsDetailsActivity.class);
        assertEquals("颈椎病康复操", text(page, R.id.tv_public_title));
        // The detail page's web view must have last loaded a thread URL ending in tid=8, the
        // collected item's thread.
        String url = shadowOf((WebView) page.findViewById(R.id.wv_disease_friends_details)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("forumapp.php?mod=webviewthread&tid=8"));

        // Row 1 is the item's row. Its menu button is clicked without a swipe, because menuButton
        // finds it already present in the row's views.
        menuButton(row(list, 1), "取消收藏").performClick();
        // The positive button is pressed directly on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The toast for an empty list shows that the removal emptied it.
        idleUntil(() -> "您还病友帮还没有信息哦".equals(lastToast()));
        // Both the store and the list must be empty afterwards.
        assertTrue(server.store.where("favorites", "userid", "1").isEmpty());
        assertTrue(texts(list, R.id.tv_view_my_collect_news_list_item_title).isEmpty());
    }

    /** the button of a row's swipe menu that shows the title */
    private static View menuButton(View view, String title) {
        // A match returns the text view's parent, which is the clickable menu item, not the text
        // itself.
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order and the first match wins, so if labels repeat, the
            // earliest one is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuButton(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        // The result is null when nothing under view shows the title.
        return null;
    }
}
