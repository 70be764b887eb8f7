/*
 * Opens the forum tab without logging in and checks the board list, its banner dots and one
 * board's paged thread list in both newest and hottest order. It also checks that "my forum" sends
 * a logged-out user to the login screen. banners asks the fake server directly for its banner
 * data, so the dot count is compared with what the server hands out rather than with a fixed
 * number.
 */
package com.melnoza.forum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.FriendsNewDetails;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

/** Job 1: the forum tab, its banner and boards, and a board's threads. */
public class BoardsTest extends AppTest {

    @Test
    public void theForumTabShowsBannerAndBoardsAndABoardPagesItsThreadsNewestOrHottest() throws Exception {
        MainActivity main = Journeys.openApp();
        Journeys.openTab(main, R.id.fl_main_disease_friend);
        ListView boards = (ListView) main.findViewById(R.id.lv_fagment_friends_home_list);
        // Eight boards are expected, and each row shows two counts.
        idleUntil(() -> texts(boards, R.id.fragment_friends_title_name).size() == 8);
        assertEquals(asList("皮肤帮", "耳鼻喉帮", "筋骨帮", "靓丽帮", "女人帮", "男人帮", "健齿帮", "中医帮"),
                texts(boards, R.id.fragment_friends_title_name));
        assertEquals("6", texts(boards, R.id.fragment_friends_title_say).get(0)); // threads
        assertEquals("8", texts(boards, R.id.fragment_friends_title_num).get(0)); // threads and replies
        // the banner shows the server's pictures, a dot each
        LinearLayout bannerDots = (LinearLayout) main.findViewById(R.id.ll_vp_friends_home_point);
        idleUntil(() -> bannerDots.getChildCount() > 0);
        assertEquals(banners(), bannerDots.getChildCount());
        // a tap on the banner's row (list position 1, after the pull header) opens nothing
        boards.performItemClick(row(boards, 1), 1, boards.getItemIdAtPosition(1));

        tapRow(boards, R.id.fragment_friends_title_name, "皮肤帮");
        FriendsNewDetails board = next(FriendsNewDetails.class);
        ListView threads = (ListView) board.findViewById(R.id.activity_friends_details_listview);
        // The board's own header row is the first row of the thread list, and it shows the board's
        // name and its thread total.
        assertEquals(asList("皮肤帮"), texts(threads, R.id.activity_friends_details_title));
        threads.performItemClick(row(threads, 1), 1, threads.getItemIdAtPosition(1)); // the board's own row
        assertEquals(asList("话题总数：6"), texts(threads, R.id.activity_friends_details_htzs));
        // The first page brings five threads; the sixth arrives only with the next page.
        idleUntil(() -> texts(threads, R.id.activity_friend_details_title).size() == 5);
        threads.setSelection(threads.getCount() - 2); // scrolled to the last thread, the next page comes
        idleUntil(() -> texts(threads, R.id.activity_friend_details_title).size() == 6);
        // the pinned thread first, then the newest
        assertEquals(asList("湿疹反复发作怎么办", "脂溢性皮炎洗发水推荐", "荨麻疹夜里痒得睡不着", "皮炎忌口的问题",
                "防晒霜怎么选", "痤疮用药一个月的记录"), texts(threads, R.id.activity_friend_details_title));

        // Switching to hot reloads from the first page, so the wait counts five threads again
        // before paging.
        click(board, R.id.friends_details_hot);
        idleUntil(() -> texts(threads, R.id.activity_friend_details_title).size() == 5);
        threads.setSelection(threads.getCount() - 2);
        idleUntil(() -> texts(threads, R.id.activity_friend_details_title).size() == 6);
        // The pinned thread stays first in the hot order as well.
        assertEquals(asList("湿疹反复发作怎么办", "皮炎忌口的问题", "脂溢性皮炎洗发水推荐", "痤疮用药一个月的记录",
                "防晒霜怎么选", "荨麻疹夜里痒得睡不着"), texts(threads, R.id.activity_friend_details_title));

        // logged out, "my forum" asks for a login first
        click(main, R.id.my_friends_posted);
        // Only the screen type is checked.
        next(LoginActivity.class);
    }

    /** the banner pictures the server hands out (wap.php?op=doctor) */
    private static int banners() throws Exception {
        // try-with-resources closes the stream even if reading or parsing fails.
        try (InputStream in = new URL("http://www.app-host.example/wap.php?op=doctor").openStream()) {
            // The whole body is decoded as UTF-8, and the length of its bannerphoto array is the
            // expected number of dots.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("bannerphoto").length();
        }
    }
}
