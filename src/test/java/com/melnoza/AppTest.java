package com.melnoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.melnoza.utils.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the backend replacement runs in-process and this JVM's proxy setting points the
 * app's hard-coded hosts at it; its data is back to the seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.startAsProxy(0);
        }
        server.store.reset();
        // MySharedPreferences keeps the first context's preferences in statics: each test has a new app
        for (String name : new String[] {"sp", "zhSharedPreferences"}) {
            Field field = MySharedPreferences.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for at most 10 seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            sleep(20);
        }
    }

    /** Runs the main looper until nothing new has come for a moment (replies of background requests included). */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(40);
        }
    }

    /** The app's next started screen, created and resumed as the system would; intents for other apps are passed over. */
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextOwnIntent(true);
        if (intent == null) {
            throw new AssertionError("no activity was started; expected " + expected.getSimpleName());
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the app to start the activity, then creates it. */
    protected static <T extends Activity> T waitFor(Class<T> expected) {
        idleUntil(() -> nextOwnIntent(false) != null);
        return next(expected);
    }

    private static Intent nextOwnIntent(boolean take) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
            app.getNextStartedActivity();
        }
        return take ? app.getNextStartedActivity() : app.peekNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row at a position (headers counted) as the list shows it, or as its adapter makes it when off screen. */
    protected static View row(AdapterView<?> list, int position) {
        int first = list.getFirstVisiblePosition();
        View shown = position >= first ? list.getChildAt(position - first) : null;
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** The texts of the visible view with this id in each row, top to bottom. */
    protected static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            View view = row.findViewById(id);
            if (view instanceof TextView && visible(view, row)) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Taps the first row whose view with this id shows the text. */
    protected static void tapRow(AdapterView<?> list, int id, String text) {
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

    /** Whether the view and its parents up to root (both included) are all visible. */
    protected static boolean visible(View view, View root) {
        for (View v = view; v != null; v = v == root ? null : (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The first view under root (itself included) that shows the text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the popup window shown last, which must be showing. */
    protected static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window == null || !window.isShowing()) {
            throw new AssertionError("no popup window is showing");
        }
        return window.getContentView();
    }

    /** Picks a picture from the album into a picture grid: its add slot, "album", then the picture. */
    protected static void addPicture(Activity activity, int gridId) throws IOException {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        int addSlot = grid.getAdapter().getCount() - 1;
        grid.performItemClick(row(grid, addSlot), addSlot, grid.getItemIdAtPosition(addSlot));
        popup().findViewById(R.id.tv_photo_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The screen comes back to the front (the one above it was closed): it is paused and resumed. */
    protected static void backTo(Activity activity) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
    }

    /** The screen is closed: destroyed, and its window taken away, as the system does. */
    protected static void close(Activity activity) {
        new Instrumentation().callActivityOnDestroy(activity);
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
    }

    /** Whether the timer that turns the banner's pages has been stopped. */
    protected static boolean bannerStopped(ViewPager banner) throws ReflectiveOperationException {
        Field timer = banner.getAdapter().getClass().getDeclaredField("mScheduledExecutorService");
        timer.setAccessible(true);
        return ((ExecutorService) timer.get(banner.getAdapter())).isShutdown();
    }

    /** Drags the list's row (list position) from right to left with the finger. */
    protected static void swipeLeft(AdapterView<?> list, int position) {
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

    /** One touch event of a gesture that began at down, dispatched to the view. */
    protected static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
