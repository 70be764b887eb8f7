package com.melnoza.doctors;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnoza.AppTest;
import com.melnoza.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a person does on the doctor and booking screens' lists, popups and dialogs, for their tests. */
abstract class Doctors extends AppTest {

    /** The row at a position (headers counted) as the list shows it, or as its adapter makes it when off screen. */
    static View row(AdapterView<?> list, int position) {
        int first = list.getFirstVisiblePosition();
        View shown = position >= first ? list.getChildAt(position - first) : null;
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** The texts of the view with this id in each row that has it, top to bottom. */
    static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = row(list, i).findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The names a list of doctors shows (the name view also holds the title, after tabs), top to bottom. */
    static List<String> names(AdapterView<?> list, int id) {
        List<String> names = new ArrayList<>();
        for (String text : texts(list, id)) {
            names.add(text.split("\t")[0]);
        }
        return names;
    }

    /** Taps the first row showing the text anywhere. */
    static void tapText(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (withText(row, text) != null) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A tap on the list's "load more" footer. */
    static void loadMore(AdapterView<?> list) {
        ((View) list.findViewById(R.id.tv_footer_hint).getParent()).performClick();
    }

    /** Taps the first row whose view with this id shows the text. */
    static void tapRow(AdapterView<?> list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            View view = row.findViewById(id);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list, id));
    }

    /** The content of the popup window shown last, which must be showing. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window == null || !window.isShowing()) {
            throw new AssertionError("no popup window is showing");
        }
        return window.getContentView();
    }

    /** The screen comes back to the front (the one above it was closed): it is paused and resumed. */
    static void backTo(android.app.Activity activity) {
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
    }

    /** "确定" on the dialog shown last. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
    }

    /** Drags the finger on the view from (x, fromY) to (x, toY) in ten steps. */
    static void drag(View view, float x, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, fromY);
        for (int i = 1; i <= 10; i++) {
            touch(view, down, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10);
        }
        touch(view, down, MotionEvent.ACTION_UP, x, toY);
    }

    /** Drags the list's row (list position) from right to left with the finger. */
    static void swipeLeft(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() * 0.8f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, from - i * list.getWidth() * 0.07f, y);
        }
        touch(list, down, MotionEvent.ACTION_UP, from - list.getWidth() * 0.7f, y);
    }

    /** The first view under root (itself included) that shows the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
