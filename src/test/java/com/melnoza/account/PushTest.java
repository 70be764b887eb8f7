/*
 * Sends the push service's notification-opened broadcast and checks both outcomes. When the extras
 * carry a url, JPushShowActivity opens with the notification title and loads that page. The update
 * title with empty extras ends on MainActivity, with the alert text in the latest dialog.
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melnoza.AppTest;
import com.melnoza.R;
import com.melnoza.activity.JPushShowActivity;
import com.melnoza.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An opened notification: the push service's broadcast reaches the app's receiver, which opens the pushed page or the update prompt. */
public class PushTest extends AppTest {

    /**
     * The "com.melnoza" category is added so the broadcast reaches the app's receiver. The extras
     * are the title, the alert text and a JSON string.
     */
    private static void openNotification(String title, String content, String extras) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory("com.melnoza")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, content)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    @Test
    public void anOpenedNotificationShowsItsPageOrTheUpdatePrompt() {
        openNotification("健康提醒", "冬季注意保暖", "{\"url\":\"http://m.clinic.example/news/1.html\"}");
        JPushShowActivity page = waitFor(JPushShowActivity.class);
        assertEquals("健康提醒", text(page, R.id.tv_public_title));
        WebView web = (WebView) page.findViewById(R.id.jpusn_show_webview);
        assertEquals("http://m.clinic.example/news/1.html", shadowOf(web).getLastLoadedUrl());

        // With empty JSON extras there is no page to load; this notification instead lands on the
        // main screen with an update dialog.
        openNotification("发现新版本", "1.1版修复了一些问题", "{}");
        waitFor(MainActivity.class);
        assertEquals("1.1版修复了一些问题", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
    }
}
