/*
 * Edits user 1's profile from the My tab: nickname, sex, region and real name through popups and a
 * dialog, and the avatar through an album pick that uploads a picture. Each change is checked
 * first on the edit screen, then in the stored "users" row, and finally on the My tab. A second
 * test checks that an ID number failing validation is refused and the stored one is kept. user()
 * reads the stored row, and edit() opens the edit screen once the current nickname has loaded.
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.AppTest;
import com.melnoza.R;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyCenterCompileActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileEditTest extends AppTest {

    private static JSONObject user() {
        return server.store.find("users", "userid", "1");
    }

    private static MyCenterCompileActivity edit(MainActivity main) {
        click(main, R.id.ll_fragment_my_center_top);
        MyCenterCompileActivity edit = next(MyCenterCompileActivity.class);
        idleUntil(() -> "小明".equals(text(edit, R.id.tv_my_center_compile_nickname)));
        return edit;
    }

    /**
     * The same real-name dialog serves both the name row and the ID-number row. The name and card
     * are typed into the latest dialog before its next button is tapped.
     */
    private static void realName(String name, String card) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_real_name_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.et_real_name_identity_card)).setText(card);
        dialog.findViewById(R.id.btn_real_name_next_step).performClick();
    }

    @Test
    public void theProfileIsEditedSavedAndShownBackOnTheMyTab() throws Exception {
        MainActivity main = Account.myTab();
        MyCenterCompileActivity edit = edit(main);
        assertEquals("13800000001", text(edit, R.id.tv_my_center_compile_account_number));
        assertEquals("男", text(edit, R.id.tv_my_center_compile_sex));

        click(edit, R.id.ll_my_center_compile_nickname);
        ((TextView) popup().findViewById(R.id.et_my_center_nickname)).setText("明明");
        popup().findViewById(R.id.btn_my_center_nickname_confirm).performClick();
        idleUntil(() -> "明明".equals(text(edit, R.id.tv_my_center_compile_nickname)));

        click(edit, R.id.ll_my_center_compile_sex);
        popup().findViewById(R.id.rbtn_view_my_center_sex_woman).performClick();
        popup().findViewById(R.id.btn_view_my_center_sex_confirm).performClick();
        idleUntil(() -> "女".equals(text(edit, R.id.tv_my_center_compile_sex)));

        click(edit, R.id.ll_my_center_compile_region);
        ListView regions = (ListView) popup().findViewById(R.id.lv_view_reservation_time);
        // Position 2 of the region list is the entry whose label appears and whose stored areaid
        // is "3", so list position and stored id differ by one.
        regions.performItemClick(null, 2, 2);
        idleUntil(() -> "广东".equals(text(edit, R.id.tv_my_center_compile_region)));

        click(edit, R.id.ll_my_center_compile_name);
        // An ID number ending in X passes the check, and both the number and the name are shown
        // afterwards.
        realName("王小明", "11010519491231002X");
        idleUntil(() -> "11010519491231002X".equals(text(edit, R.id.tv_my_center_compile_id_number)));
        assertEquals("王小明", text(edit, R.id.tv_my_center_compile_name));

        // the avatar: a picture from the album is uploaded and its address saved
        click(edit, R.id.ll_my_center_compile_head);
        popup().findViewById(R.id.tv_photo_album).performClick();
        // Choosing the album starts an activity for a result. The test takes that intent and
        // answers it itself.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A real 40×40 PNG is written to a temp file so the upload has bytes to send; the stored
        // upload's size must be above zero.
        File picture = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the temp file's URI as its data, as an album pick would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The stored photo address is the server's upload path ending in "/upload/1.jpg", even
        // though the picture sent is a PNG.
        idleUntil(() -> user().optString("photo").endsWith("/upload/1.jpg"));
        assertTrue(server.store.rows("uploads").get(0).optInt("size") > 0);

        JSONObject saved = user();
        // Stored vsex "2" is the woman choice made above, and areaid "3" with linkagename is the
        // picked region.
        assertEquals("明明 2 3 广东 王小明", saved.optString("nickname") + " " + saved.optString("vsex") + " "
                + saved.optString("areaid") + " " + saved.optString("linkagename") + " " + saved.optString("name"));

        // The My tab shows the new nickname only after the test returns to the main screen.
        backTo(main);
        idleUntil(() -> "明明".equals(text(main, R.id.tv_fragment_my_center_name)));
    }

    @Test
    public void anInvalidIdNumberIsRefused() {
        MyCenterCompileActivity edit = edit(Account.myTab());
        click(edit, R.id.ll_my_center_compile_id_number);
        // This card differs from the stored valid one in its last character, fails the check and
        // is refused at once, so the stored identity still ends in 4.
        realName("王明", "110101199003077775");
        assertEquals("身份证号码有误，请重新输入", lastToast());
        settle();
        assertEquals("110101199003077774", user().optString("identity"));
    }
}
