/*
 * Robolectric test of the knowledge tab's six-page ViewPager. It opens each page by a swipe or a
 * tab click, waits for the list that page fills by its own request, and checks the server's items.
 * It then taps a row and reads the Intent that was started. assertSelected checks that exactly one
 * tab label has the selected colour, matching the pager page. started takes the application's next
 * started Intent, which consumes it, so every tap that opens a screen is followed by exactly one
 * check, in the same order.
 */
package com.melnoza.knowledge;

import static com.melnoza.knowledge.Knowledge.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.HotSaleDetails;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.NewsDetailsActivity;
import com.melnoza.activity.RecommendActivity;
import com.melnoza.activity.SpecialDetailsActivity;
import com.melnoza.activity.SpecialGameDeails;
import com.melnoza.activity.VideoDetailsActivity;
import com.melnoza.activity.IllnessDetailsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the knowledge tab pages its six lists; each shows the server's items, pages, and opens a row. */
public class KnowledgeTabTest extends AppTest {

    /**
     * Tab labels in pager order, so an index here is also a page index: 0 is 推荐, 2 is 新闻, 5 is 专题.
     */
    private static final int[] TABS = {R.id.tv_news_recommend, R.id.tv_news_hot, R.id.tv_news_news,
            R.id.tv_news_video, R.id.tv_news_illness, R.id.tv_news_special};

    @Test
    public void sixTabsListTheServersItemsPageAndOpenThem() {
        MainActivity main = Journeys.openApp();
        Journeys.openTab(main, R.id.fl_main_repository);
        ViewPager pager = view(main, R.id.vp_fragment_knowledge);
        assertEquals(0, pager.getCurrentItem());
        assertSelected(main, 0);

        // 推荐: the headlines on top (the first one large), the recommended articles below
        ListView headlines = view(main, R.id.lv_fagment_recommend_list_up);
        ListView recommended = view(main, R.id.lv_fagment_recommend_list_down);
        // The recommended rows and the headline rows come from the test server; the test waits
        // until all four recommended rows are in before reading either list.
        idleUntil(() -> texts(recommended, R.id.tv_fragment_recommend_list_item_title).size() == 4);
        // The first headline uses the large layout's title view (up_); the other five use the
        // small one (down_).
        assertEquals(Arrays.asList("春季过敏高发，专家教你科学防护"), texts(headlines, R.id.up_tv_fragment_recommend_list_item_title));
        assertEquals(Arrays.asList("湿疹", "关注睡眠健康专题", "医生说：颈椎病的日常保养", "健康知识闯关",
                "光子嫩肤 全脸护理"), texts(headlines, R.id.down_tv_fragment_recommend_list_item_title));
        assertEquals("体检报告里的箭头都要紧吗", texts(recommended, R.id.tv_fragment_recommend_list_item_title).get(0));
        tapRow(recommended, R.id.tv_fragment_recommend_list_item_title, "过敏性鼻炎");
        assertOpened(RecommendActivity.class, "13");
        tapRow(headlines, R.id.down_tv_fragment_recommend_list_item_title, "湿疹");
        assertOpened(IllnessDetailsActivity.class, "12");

        // a swipe to the left moves to 热销, the shop's products
        pager.beginFakeDrag();
        // A fake drag of 70% of the pager's width to the left, past half a page, so the pager
        // settles on page 1 once settle runs.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertSelected(main, 1);
        ListView hot = view(main, R.id.lv_fagment_hot_list);
        // each list comes by its own request, sent when its page is made
        idleUntil(() -> !texts(hot, R.id.tv_hort_sail_title).isEmpty());
        assertEquals("光子嫩肤 全脸护理", texts(hot, R.id.tv_hort_sail_title).get(0));
        tapRow(hot, R.id.tv_hort_sail_title, "冷光美白 全口牙齿");
        assertOpened(HotSaleDetails.class, "2");

        // 新闻: ten to a page, the eleventh when scrolled to the end
        click(main, R.id.tv_news_news);
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertSelected(main, 2);
        ListView news = view(main, R.id.lv_fagment_news_list);
        idleUntil(() -> !texts(news, R.id.tv_fragment_news_list_item_title).isEmpty());
        // The news page shows ten items at first; scrolling to the end requests the next page,
        // which adds the eleventh.
        assertEquals(10, texts(news, R.id.tv_fragment_news_list_item_title).size());
        Knowledge.scrollToEnd(news);
        idleUntil(() -> texts(news, R.id.tv_fragment_news_list_item_title).size() == 11);
        tapRow(news, R.id.tv_fragment_news_list_item_title, "流感疫苗接种指南");
        assertOpened(NewsDetailsActivity.class, "11");

        click(main, R.id.tv_news_video);
        settle();
        ListView videos = view(main, R.id.lv_fragment_video_list);
        idleUntil(() -> !texts(videos, R.id.tv_video_title).isEmpty());
        assertEquals(Arrays.asList("医生说：颈椎病的日常保养", "医生说：正确洗手六步法"), texts(videos, R.id.tv_video_title));
        assertEquals("播放：1024次", texts(videos, R.id.tv_video_playnum).get(0));
        tapRow(videos, R.id.tv_video_title, "医生说：正确洗手六步法");
        assertOpened(VideoDetailsActivity.class, "17");

        click(main, R.id.tv_news_illness);
        settle();
        ListView illnesses = view(main, R.id.lv_fagment_illness_list);
        idleUntil(() -> !texts(illnesses, R.id.tv_fragment_illness_list_item_title).isEmpty());
        assertEquals(Arrays.asList("湿疹", "过敏性鼻炎"), texts(illnesses, R.id.tv_fragment_illness_list_item_title));
        tapRow(illnesses, R.id.tv_fragment_illness_list_item_title, "过敏性鼻炎");
        assertOpened(IllnessDetailsActivity.class, "13");

        // 专题: the games first, then the topics
        click(main, R.id.tv_news_special);
        settle();
        assertSelected(main, 5);
        ListView specials = view(main, R.id.lv_fagment_special_list);
        // the games come first, then the topics by a second request
        idleUntil(() -> texts(specials, R.id.tv_fragment_special_list_item_title).contains("糖尿病饮食专题"));
        assertEquals(Arrays.asList("健康知识闯关", "护眼小游戏", "关注睡眠健康专题", "糖尿病饮食专题"),
                texts(specials, R.id.tv_fragment_special_list_item_title));
        tapRow(specials, R.id.tv_fragment_special_list_item_title, "护眼小游戏");
        Intent game = started(SpecialGameDeails.class);
        // A game row starts its screen with a "url" extra carrying the game's address, not an "id"
        // like the other rows.
        assertEquals("http://h5.health-portal.example/game/play.php?gid=2", game.getStringExtra("url"));
        tapRow(specials, R.id.tv_fragment_special_list_item_title, "糖尿病饮食专题");
        assertOpened(SpecialDetailsActivity.class, "15");
    }

    private static void assertSelected(MainActivity main, int index) {
        // The selected tab is shown by text colour: its label takes the title_bar_bg colour.
        int selected = main.getResources().getColor(R.color.title_bar_bg);
        for (int i = 0; i < TABS.length; i++) {
            // For each label, the colour must match exactly when i is the expected index, so a
            // second highlighted tab fails too.
            assertEquals(i == index, ((TextView) main.findViewById(TABS[i])).getCurrentTextColor() == selected);
        }
    }

    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity returns null when no screen was started since the last check.
        assertTrue("nothing started", intent != null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertOpened(Class<?> screen, String id) {
        assertEquals(id, started(screen).getStringExtra("id"));
    }
}
