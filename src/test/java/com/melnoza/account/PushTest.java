package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melnoza.AppTest;
import com.melnoza.R;
import com.melnoza.activity.JPushShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A push opens JPushShowActivity with the page it names (the push service itself is a stand-in: the test opens it as a tapped notification would). */
public class PushTest extends AppTest {

    private static JPushShowActivity push(String url, String title, String content) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", title).putExtra("content", content);
        return Robolectric.buildActivity(JPushShowActivity.class, intent).setup().get();
    }

    @Test
    public void aPushedPageIsShownAndAnUpdatePushAlsoPromptsForTheUpdate() {
        JPushShowActivity page = push("http://m.clinic.example/news/1.html", "健康提醒", "冬季注意保暖");
        assertEquals("健康提醒", text(page, R.id.tv_public_title));
        WebView web = (WebView) page.findViewById(R.id.jpusn_show_webview);
        assertEquals("http://m.clinic.example/news/1.html", shadowOf(web).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());

        push("http://a.app.qq.com/o/simple.jsp?pkgname=com.melnoza", "发现新版本", "1.1版修复了一些问题");
        assertEquals("1.1版修复了一些问题", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
    }
}
