/*
 * Robolectric tests for the knowledge article screens: news, recommended, illness, video, special
 * topic and game. Each screen loads a page from the test server into a WebView. Robolectric does
 * not render that page, so its last loaded URL is fetched over HTTP with Knowledge.fetch and the
 * HTML is checked. Comments posted on a screen must appear in the store and on the re-fetched
 * page; collecting and sharing are checked through the store and the share log. The shared comment
 * helper repeats one comment round for each screen, and awaitToast waits for a new toast rather
 * than any earlier one with the same text.
 */
package com.melnoza.knowledge;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.melnoza.knowledge.Knowledge.fetch;
import static com.melnoza.knowledge.Knowledge.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ListView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.IllnessDetailsActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.NewsDetailsActivity;
import com.melnoza.activity.RecommendActivity;
import com.melnoza.activity.SpecialDetailsActivity;
import com.melnoza.activity.SpecialGameDeails;
import com.melnoza.activity.VideoDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: an article screen loads the article's page, posts a comment, collects and shares the article. */
public class ArticleTest extends AppTest {

    @Test
    public void aNewsArticleIsReadCommentedCollectedAndShared() throws Exception {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_repository);
        click(main, R.id.tv_news_news);
        // settle lets the pager move to the news page, whose list then loads by its own request;
        // shows waits for that list before the tap.
        settle();
        shows(view(main, R.id.lv_fagment_news_list), R.id.tv_fragment_news_list_item_title, "春季过敏高发，专家教你科学防护");
        tapRow(view(main, R.id.lv_fagment_news_list), R.id.tv_fragment_news_list_item_title, "春季过敏高发，专家教你科学防护");
        NewsDetailsActivity article = next(NewsDetailsActivity.class);
        String page = shadowOf((WebView) view(article, R.id.wv_news_details)).getLastLoadedUrl();
        // The page is rebuilt from the server on each fetch, which is why fetching the same URL
        // again below shows the new comment.
        assertTrue(fetch(page).contains("<h1>春季过敏高发，专家教你科学防护</h1>"));

        // an empty comment is refused; a written one is kept and listed on the reloaded page
        click(article, R.id.activity_newsdetailse_button);
        awaitToast("评论失败");
        // The empty comment is refused on the screen: no row is written to article_comments.
        assertTrue(server.store.rows("article_comments").isEmpty());
        type(article, R.id.activity_newsdetailse_textview, "讲得很清楚，谢谢医生");
        click(article, R.id.activity_newsdetailse_button);
        awaitToast("评论成功");
        // After a comment is accepted, the input box is emptied.
        assertEquals("", Knowledge.<android.widget.EditText>view(article, R.id.activity_newsdetailse_textview).getText().toString());
        assertTrue(fetch(page).contains("<b>小明</b>: 讲得很清楚，谢谢医生"));

        click(article, R.id.iv_public_right);
        awaitToast("收藏成功！");
        // The collection row ties user 1 (the logged-in user) to article 1; newsid "1" marks a
        // news article, while the illness collected later is stored with newsid "2".
        JSONObject collected = server.store.find("article_collections", "fid", "1");
        assertEquals("1", collected.optString("userid"));
        assertEquals("1", collected.optString("newsid"));
        click(article, R.id.iv_public_right);
        // A second collect of the same article is refused, and the store keeps exactly one row for
        // fid 1.
        awaitToast("您已经收藏过了！");
        assertEquals(1, server.store.where("article_collections", "fid", "1").size());

        click(article, R.id.iv_public_right_left);
        idleUntil(() -> !ShadowLog.getLogsForTag("OnekeyShare").isEmpty());
        // The share panel's link names the article by catid=51 and id=1, read from the first
        // "OnekeyShare" log line.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("appshows&catid=51&id=1"));
    }

    @Test
    public void aLoginStartedFromTheArticleCountsWhenTheArticleComesBack() {
        // Not logged in here, so the comment button starts the login screen instead of posting.
        MainActivity main = Journeys.openApp();
        Journeys.openTab(main, R.id.fl_main_repository);
        click(main, R.id.tv_news_news);
        settle();
        tapRow(view(main, R.id.lv_fagment_news_list), R.id.tv_fragment_news_list_item_title, "春季过敏高发，专家教你科学防护");
        NewsDetailsActivity article = next(NewsDetailsActivity.class);
        type(article, R.id.activity_newsdetailse_textview, "讲得很清楚，谢谢医生");
        click(article, R.id.activity_newsdetailse_button);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_phone, Journeys.PHONE);
        type(login, R.id.et_login_password, Journeys.PASSWORD);
        click(login, R.id.btn_login);
        waitFor(MainActivity.class);
        // Login returns to a main screen; resuming the article by hand lets its onResume pick up
        // the new login, so the next comment and collect are made as user 1.
        getInstrumentation().callActivityOnResume(article); // the opened main screen is left, the article is shown again
        click(article, R.id.activity_newsdetailse_button);
        awaitToast("评论成功");
        click(article, R.id.iv_public_right);
        awaitToast("收藏成功！");
        assertEquals("1", server.store.find("article_collections", "fid", "1").optString("userid"));
    }

    @Test
    public void theOtherArticleScreensLoadTheirPagesAndTakeComments() throws Exception {
        // the video screen shows its page only where the Flash player is installed
        PackageInfo flash = new PackageInfo();
        // Only the package name matters: the video screen checks that this package is installed
        // before it loads its page.
        flash.packageName = "com.adobe.flashplayer";
        flash.applicationInfo = new ApplicationInfo();
        flash.applicationInfo.packageName = flash.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flash);

        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_repository);
        // 推荐 lists an illness article: its screen collects it as an illness
        shows(view(main, R.id.lv_fagment_recommend_list_down), R.id.tv_fragment_recommend_list_item_title, "过敏性鼻炎");
        tapRow(view(main, R.id.lv_fagment_recommend_list_down), R.id.tv_fragment_recommend_list_item_title, "过敏性鼻炎");
        RecommendActivity recommend = next(RecommendActivity.class);
        comment(recommend, R.id.wv_academic_details, R.id.activity_recommenddetailse_textview,
                R.id.activity_recommenddetailse_button, "过敏性鼻炎", "13");
        click(recommend, R.id.iv_public_right);
        awaitToast("收藏成功！");
        // Collected from the recommended screen, article 13 is stored with newsid "2", the kind
        // used for illnesses, not "1" as for news.
        assertEquals("2", server.store.find("article_collections", "fid", "13").optString("newsid"));

        click(main, R.id.tv_news_illness);
        settle();
        shows(view(main, R.id.lv_fagment_illness_list), R.id.tv_fragment_illness_list_item_title, "湿疹");
        tapRow(view(main, R.id.lv_fagment_illness_list), R.id.tv_fragment_illness_list_item_title, "湿疹");
        comment(next(IllnessDetailsActivity.class), R.id.wv_illness_details, R.id.activity_newsdetailse_textview,
                R.id.activity_newsdetailse_button, "湿疹", "12");

        click(main, R.id.tv_news_video);
        settle();
        shows(view(main, R.id.lv_fragment_video_list), R.id.tv_video_title, "医生说：正确洗手六步法");
        tapRow(view(main, R.id.lv_fragment_video_list), R.id.tv_video_title, "医生说：正确洗手六步法");
        comment(next(VideoDetailsActivity.class), R.id.wv_video_details, R.id.activity_newsdetailse_textview,
                R.id.activity_newsdetailse_button, "医生说：正确洗手六步法", "17");

        click(main, R.id.tv_news_special);
        settle();
        // The special list holds topics and games; it is kept in a variable because two of its
        // rows are tapped.
        ListView specials = view(main, R.id.lv_fagment_special_list);
        shows(specials, R.id.tv_fragment_special_list_item_title, "糖尿病饮食专题");
        tapRow(specials, R.id.tv_fragment_special_list_item_title, "糖尿病饮食专题");
        comment(next(SpecialDetailsActivity.class), R.id.wv_special_details, R.id.activity_specialdetailse_textview,
                R.id.activity_specialdetailse_button, "糖尿病饮食专题", "15");
        tapRow(specials, R.id.tv_fragment_special_list_item_title, "健康知识闯关");
        // A game row opens the game screen, not a topic screen; it takes no comment, so only its
        // title and page text are checked.
        SpecialGameDeails game = next(SpecialGameDeails.class);
        assertEquals("健康知识闯关", text(game, R.id.tv_public_title));
        assertTrue(fetch(shadowOf((WebView) view(game, R.id.wv_game_details)).getLastLoadedUrl()).contains("答题闯关，赢取积分"));
    }

    /** The screen shows the article's page; a comment typed there is kept under the article and listed on it. */
    private static void comment(Activity screen, int webView, int edit, int button, String title, String id) throws Exception {
        String page = shadowOf((WebView) view(screen, webView)).getLastLoadedUrl();
        // The page URL is the assertion message, so a failure names the page that lacked the
        // title.
        assertTrue(page, fetch(page).contains("<h1>" + title + "</h1>"));
        type(screen, edit, "有帮助 " + id);
        click(screen, button);
        awaitToast("评论成功");
        assertEquals(id, server.store.find("article_comments", "content", "有帮助 " + id).optString("articleid"));
        assertTrue(fetch(page).contains("有帮助 " + id));
        assertFalse(screen.isFinishing());
    }

    /** Waits until the list, which its own request fills, shows the text in a row. */
    private static void shows(ListView list, int id, String text) {
        // A list's rows come by its own request, so the check is repeated while the looper idles
        // until a row shows the text.
        idleUntil(() -> texts(list, id).contains(text));
    }

    private static void awaitToast(String text) {
        // The toast count is taken before waiting, so a toast with the same text shown earlier
        // (for example "收藏成功！" from another screen) cannot end the wait early.
        int before = ShadowToast.shownToastCount();
        idleUntil(() -> ShadowToast.shownToastCount() > before && text.equals(lastToast()));
    }
}
