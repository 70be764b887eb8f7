/*
 * Static helpers for the knowledge tests: scrolling a list to its end by touch-like steps, looking
 * up a view without a cast, and fetching a page's HTML the way the WebView would load it.
 */
package com.melnoza.knowledge;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What a person does on the knowledge lists and article pages, for the knowledge tests. */
class Knowledge {

    /** Scrolls the list as a finger would until its last row is on screen. */
    static void scrollToEnd(AbsListView list) {
        // Each step scrolls half the list's height until the last row is visible. The loop is
        // capped at 50 steps, so a list that never reaches its end (or one whose height is 0,
        // giving a step of 0) stops instead of looping forever.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, int id) {
        // The unchecked cast lets callers assign the result directly; a wrong type fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) activity.findViewById(id);
    }

    /** The page at this address as the server gives it (through the proxy setting, as the WebView would). */
    static String fetch(String url) throws IOException {
        // The stream is closed by try-with-resources, and the whole body is read and decoded as
        // UTF-8.
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
