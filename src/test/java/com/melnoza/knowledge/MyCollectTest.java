/*
 * Robolectric tests of my collections screen (MyCollectActivity) and of its link to My doctors.
 * Articles are collected from article screens first; then each radio tab of the collections screen
 * loads its own list by request and is checked against the seeded and new collections. Removal
 * goes through the row's swipe menu: uncollect builds a left swipe from raw touch events, taps
 * "取消收藏" in that row and confirms the dialog, then the store is checked. The second test shows
 * that an article collection and a doctor bookmark with the same numeric id are removed
 * independently.
 */
package com.melnoza.knowledge;

import static com.melnoza.knowledge.Knowledge.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.IllnessDetailsActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyCollectActivity;
import com.melnoza.activity.MyDoctorListActivity;
import com.melnoza.activity.NewsDetailsActivity;
import com.melnoza.activity.SpecialDetailsActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: my collections list what the user collected, tab by tab; a swipe uncollects, a row opens the article. */
public class MyCollectTest extends AppTest {

    @Test
    public void collectedArticlesShowInTheirTabsASwipeRemovesOneARowOpensIt() {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_repository);
        click(main, R.id.tv_news_news);
        settle();
        ListView newsList = view(main, R.id.lv_fagment_news_list);
        // The news list fills by its own request; the row must be present before tapRow searches
        // it.
        idleUntil(() -> texts(newsList, R.id.tv_fragment_news_list_item_title).contains("如何正确测量血压"));
        tapRow(view(main, R.id.lv_fagment_news_list), R.id.tv_fragment_news_list_item_title, "如何正确测量血压");
        NewsDetailsActivity article = next(NewsDetailsActivity.class);
        click(article, R.id.iv_public_right);
        idleUntil(() -> "收藏成功！".equals(lastToast()));

        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myCollect);
        // The collections screen is started from the main screen, so waitFor is used to get the
        // running activity.
        MyCollectActivity collect = waitFor(MyCollectActivity.class);
        settle();
        ListView news = view(collect, R.id.lv_fragment_my_collect_news_list);
        // each tab's list comes by its own request, sent when the tab is shown
        idleUntil(() -> !texts(news, R.id.tv_view_my_collect_news_list_item_title).isEmpty());
        assertEquals(Arrays.asList("如何正确测量血压"), texts(news, R.id.tv_view_my_collect_news_list_item_title));

        // the seeded user had collected a topic and a video before
        click(collect, R.id.rbtn_my_collect_special);
        settle();
        ListView specials = view(collect, R.id.lv_fragment_my_special_news_list);
        idleUntil(() -> !texts(specials, R.id.tv_view_my_collect_news_list_item_title).isEmpty());
        assertEquals(Arrays.asList("关注睡眠健康专题"), texts(specials, R.id.tv_view_my_collect_news_list_item_title));
        click(collect, R.id.rbtn_my_collect_video);
        settle();
        idleUntil(() -> !texts(view(collect, R.id.lv_fragment_my_collect_video_list), R.id.iv_my_collect_video_list_item_title).isEmpty());
        assertEquals(Arrays.asList("医生说：颈椎病的日常保养"),
                texts(view(collect, R.id.lv_fragment_my_collect_video_list), R.id.iv_my_collect_video_list_item_title));
        click(collect, R.id.rbtn_my_collect_illness);
        settle();
        // an empty list: its reply shows the "nothing here" background
        idleUntil(() -> collect.findViewById(R.id.ll_null_background).getVisibility() == View.VISIBLE);
        assertEquals(Collections.emptyList(),
                texts(view(collect, R.id.lv_fragment_my_collect_illness_list), R.id.tv_view_my_collect_news_list_item_title));
        assertEquals(View.VISIBLE, collect.findViewById(R.id.ll_null_background).getVisibility());

        // a row opens its article, shown as collected
        click(collect, R.id.rbtn_my_collect_special);
        settle();
        ListView topics = view(collect, R.id.lv_fragment_my_special_news_list);
        idleUntil(() -> texts(topics, R.id.tv_view_my_collect_news_list_item_title).contains("关注睡眠健康专题"));
        tapRow(topics, R.id.tv_view_my_collect_news_list_item_title, "关注睡眠健康专题");
        SpecialDetailsActivity topic = next(SpecialDetailsActivity.class);
        // A row from my collections opens the topic with its id and "statuss" set to "-1".
        assertEquals("14", topic.getIntent().getStringExtra("id"));
        assertEquals("-1", topic.getIntent().getStringExtra("statuss"));

        // swiping the news row left uncovers "取消收藏"; confirmed, the article leaves the list
        click(collect, R.id.rbtn_my_collect_news);
        settle();
        ListView newsAgain = view(collect, R.id.lv_fragment_my_collect_news_list);
        // the row is loaded again and laid out before the finger goes on it
        idleUntil(() -> withText(newsAgain, "如何正确测量血压") != null);
        uncollect(newsAgain, 1);
        idleUntil(() -> texts(newsAgain, R.id.tv_view_my_collect_news_list_item_title).isEmpty());
        // Only the removed news collection (fid 10) is gone; the user's two seeded collections,
        // the topic and the video, stay.
        assertNull(server.store.find("article_collections", "fid", "10"));
        assertEquals(2, server.store.where("article_collections", "userid", "1").size());
    }

    @Test
    public void removingAnArticleKeepsTheBookmarkedDoctorOfTheSameIdAndTheOtherWayRound() {
        // the seeded user bookmarked 陈强 (13) and 王丽 (14) and collected the topic 14; here also the illness 13
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_repository);
        click(main, R.id.tv_news_illness);
        settle();
        ListView illnesses = view(main, R.id.lv_fagment_illness_list);
        idleUntil(() -> texts(illnesses, R.id.tv_fragment_illness_list_item_title).contains("过敏性鼻炎"));
        tapRow(illnesses, R.id.tv_fragment_illness_list_item_title, "过敏性鼻炎");
        click(next(IllnessDetailsActivity.class), R.id.iv_public_right);
        idleUntil(() -> "收藏成功！".equals(lastToast()));

        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myCollect);
        MyCollectActivity collect = waitFor(MyCollectActivity.class);
        // the first tab's reply comes before the next tab is chosen
        idleUntil(() -> "您还没有收藏新闻".equals(lastToast()));
        click(collect, R.id.rbtn_my_collect_illness);
        settle();
        ListView collected = view(collect, R.id.lv_fragment_my_collect_illness_list);
        idleUntil(() -> withText(collected, "过敏性鼻炎") != null);
        uncollect(collected, 1);
        idleUntil(() -> texts(collected, R.id.tv_view_my_collect_news_list_item_title).isEmpty());
        assertNull(server.store.find("article_collections", "fid", "13"));
        // Removing illness 13 leaves the doctor bookmark with the same id 13 in place.
        assertNotNull(server.store.find("doctor_bookmarks", "yid", "13"));

        // the other way round: 王丽 leaves My doctors, the topic 14 stays collected
        click(main, R.id.ll_my_center_myDoctor);
        MyDoctorListActivity doctors = waitFor(MyDoctorListActivity.class);
        ListView mine = view(doctors, R.id.lv_my_doctor_listview);
        // More than two children means the row at position 2, 王丽's, has been laid out and can be
        // swiped.
        idleUntil(() -> mine.getChildCount() > 2);
        uncollect(mine, 2);
        // One doctor, 陈强, remains in the list.
        idleUntil(() -> texts(mine, R.id.iv_my_doctor_list_item_name).size() == 1);
        assertNull(server.store.find("doctor_bookmarks", "yid", "14"));
        assertNotNull(server.store.find("article_collections", "fid", "14"));
    }

    /** Swipes the row left to uncover "取消收藏", taps it and confirms. */
    private static void uncollect(ListView list, int position) {
        // The row is looked up again for the tap, and the text is searched only inside that row,
        // so no other row's menu can be hit.
        swipeLeft(list, row(list, position));
        clickText(row(list, position), "取消收藏");
        // "取消收藏" opens a confirmation dialog; its positive button performs the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
    }

    private static void swipeLeft(ListView list, View row) {
        // All events share one down time t, with event times in 20 ms steps, as one continuous
        // gesture.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger starts at 80% of the width and moves 12% per step. With a width of 1000 the x
        // values are 800 (down), then 680, 560, 440, 320, 200 for the moves, and 200 (up), a 60%
        // swipe to the left.
        float x = list.getWidth() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.12f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - list.getWidth() * 0.6f, y, 0));
        // settle runs the layout and animation, so the menu is uncovered before its text is
        // searched.
        settle();
    }

    /** Clicks the view showing this text inside the row (the menu's buttons are the text's parents). */
    private static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no " + text, !found.isEmpty());
        View target = found.get(0);
        // The text view itself may have no click listener, so the search climbs to the first
        // ancestor that has one: the menu button.
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }
}
