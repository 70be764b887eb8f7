package com.melnoza.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnoza.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What a person does on the forum's lists and picture grids, for the forum's tests. */
class Forum {

    /** The item at a position (headers counted) as the list shows it, or as its adapter makes it when off screen. */
    static View row(AdapterView<?> list, int position) {
        int first = list.getFirstVisiblePosition();
        View shown = position >= first ? list.getChildAt(position - first) : null;
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** The texts of the view with this id in each row where it is visible, top to bottom. */
    static List<String> texts(AdapterView<?> list, int id) {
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

    /** Picks a picture from the album into the screen's picture grid: its add slot, "album", a picture. */
    static void addPicture(Activity activity, int gridId) throws IOException {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        int addSlot = grid.getAdapter().getCount() - 1;
        grid.performItemClick(row(grid, addSlot), addSlot, grid.getItemIdAtPosition(addSlot));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.tv_photo_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static boolean visible(View view, View root) {
        for (View v = view; v != null; v = v == root ? null : (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
