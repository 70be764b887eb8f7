package com.melnoza.consult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Base of the consultation tests: what a person does on these screens' lists, popups and picture grids. */
abstract class Consult extends AppTest {

    /** The consultation tab, then a tap on the current session's banner once it has loaded. */
    static <T extends Activity> T openSession(MainActivity main, Class<T> screen) {
        Journeys.openTab(main, R.id.fl_main_consultation);
        ImageView banner = (ImageView) main.findViewById(R.id.fragment_consul_images);
        idleUntil(() -> banner.getDrawable() != null);
        click(main, R.id.fragment_consult_up_imageviews);
        return next(screen);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    /** The row at a position (headers counted) as the list shows it, or as its adapter makes it when off screen. */
    static View row(AdapterView<?> list, int position) {
        int first = list.getFirstVisiblePosition();
        View shown = position >= first ? list.getChildAt(position - first) : null;
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** The texts of the visible view with this id in each row, top to bottom. */
    static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            View view = row.findViewById(id);
            if (view instanceof TextView && shown(view, row)) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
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

    /** Picks a picture from the album into a picture grid: its add slot, "album", then the picture. */
    static void addPicture(Activity activity, int gridId) throws IOException {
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

    private static boolean shown(View view, View root) {
        for (View v = view; v != null; v = v == root ? null : (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
