/*
 * Holds helpers for the doctor and booking tests, built on AppTest's row, text and touch helpers.
 * They read doctor names from list rows, tap a row by any text it shows, and press a list's
 * load-more footer. They also confirm the latest dialog and drag a finger in small steps so that
 * wheel-like views see a real scroll.
 */
package com.melnoza.doctors;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.melnoza.AppTest;
import com.melnoza.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What a person does on the doctor and booking screens' lists, popups and dialogs, for their tests. */
abstract class Doctors extends AppTest {

    /** The names a list of doctors shows (the name view also holds the title, after tabs), top to bottom. */
    static List<String> names(AdapterView<?> list, int id) {
        List<String> names = new ArrayList<>();
        for (String text : texts(list, id)) {
            // Keeps what comes before the first tab: a view showing a name, a tab and then a title
            // yields the name alone, and text without a tab is kept whole.
            names.add(text.split("\t")[0]);
        }
        return names;
    }

    /** Taps the first row showing the text anywhere. */
    static void tapText(AdapterView<?> list, String text) {
        // Rows are visited in adapter order, so the first match wins when several rows show the
        // text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (withText(row, text) != null) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Reaching here means no row showed the text; the test fails here with a message rather
        // than a tap that does nothing.
        throw new AssertionError("no row shows " + text);
    }

    /** A tap on the list's "load more" footer. */
    static void loadMore(AdapterView<?> list) {
        ((View) list.findViewById(R.id.tv_footer_hint).getParent()).performClick();
    }

    /** "确定" on the dialog shown last. */
    static void confirmDialog() {
        // Only the dialog shown last is reached; an earlier dialog still open is left as it is.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
    }

    /** Drags the finger on the view from (x, fromY) to (x, toY) in ten steps. */
    static void drag(View view, float x, float fromY, float toY) {
        // Every event shares one down time, so the view reads them as a single gesture.
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, fromY);
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a tenth each. For example, 125 to 25 passes 115, 105 and so on, ending
            // on 25 before the finger lifts there.
            touch(view, down, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10);
        }
        touch(view, down, MotionEvent.ACTION_UP, x, toY);
    }
}
