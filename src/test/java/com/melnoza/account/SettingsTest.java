/*
 * Walks the settings screen. About shows its title and text, and the update row reports that the
 * app is up to date. Log-out asks for confirmation, finishes settings, starts the login screen and
 * stores user id "-1". Back on the main screen, the My tab shows the logged-out name and point
 * text and hides the account line.
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnoza.AppTest;
import com.melnoza.R;
import com.melnoza.activity.AboutActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.SetActivity;
import com.melnoza.utils.MySharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    @Test
    public void settingsShowAboutCheckForAnUpdateAndLogOut() {
        MainActivity main = Account.myTab();
        // the tab shows the user once its request has answered; the logged-out state below replaces that
        idleUntil(() -> "小明".equals(text(main, R.id.tv_fragment_my_center_name)));
        click(main, R.id.ll_my_center_set);
        SetActivity set = next(SetActivity.class);

        click(set, R.id.ll_set_about);
        AboutActivity about = next(AboutActivity.class);
        assertEquals("关于", text(about, R.id.tv_public_title));
        assertTrue(withText(about.getWindow().getDecorView(), about.getString(R.string.activity_about_three)).isShown());

        // The update row answers with its toast at once, so it is read without a wait.
        click(set, R.id.ll_set_update);
        assertEquals("已经是最新版本", lastToast());

        click(set, R.id.ll_set_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // Finishing settings and starting LoginActivity both happen in the confirm click itself,
        // with no wait.
        assertTrue(set.isFinishing());
        assertEquals(LoginActivity.class.getName(), Account.started());
        assertEquals("-1", MySharedPreferences.getMySharedPreferences(main).getUserInfo().getUserid());

        // back on the main screen the My tab shows nobody
        backTo(main);
        idleUntil(() -> "未登陆".equals(text(main, R.id.tv_fragment_my_center_name)));
        assertEquals("未查询到积分", text(main, R.id.tv_fragment_my_center_point));
        // The account line is hidden rather than emptied once nobody is logged in.
        assertFalse(main.findViewById(R.id.tv_fragment_my_center_account_number).isShown());
    }
}
