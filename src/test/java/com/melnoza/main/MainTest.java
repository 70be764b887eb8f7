/*
 * Checks the main screen's frame: the bottom tabs, the unread dot on the My label, the leave
 * dialog on back, and the update dialog shown when the activity starts with title and content
 * extras. Tabs are opened through Journeys and checked three ways: label colour, label icon
 * resource, and which fragment's view is shown. Drawables are traced back to the resources they
 * came from through Robolectric's shadows.
 */
package com.melnoza.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppTest {

    @Test
    public void theBottomTabsSwitchTheFragmentsAndTheirIcons() {
        MainActivity main = Journeys.openApp();
        // Each row holds the tab to click, its label, the pressed icon that label must then carry
        // on its left, and a view that is shown only while that tab's fragment is.
        int[][] tabs = {
            {R.id.fl_main_repository, R.id.tv_main_repository, R.drawable.knowledge_pressed, R.id.vp_fragment_knowledge},
            {R.id.fl_main_consultation, R.id.tv_main_consultation, R.drawable.consultation_pressed, R.id.lv_consultation_list},
            {R.id.fl_main_disease_friend, R.id.tv_main_disease_friend, R.drawable.patients_press, R.id.my_friends_posted},
            {R.id.fl_main_my, R.id.tv_main_my, R.drawable.me_pressed, R.id.ll_fragment_my_center_top},
        };
        for (int[] tab : tabs) {
            Journeys.openTab(main, tab[0]);
            TextView label = (TextView) main.findViewById(tab[1]);
            // The chosen label takes the title bar colour.
            assertEquals(main.getResources().getColor(R.color.title_bar_bg), label.getCurrentTextColor());
            // Index 0 of getCompoundDrawables is the left drawable.
            assertEquals(tab[2], shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());
            assertTrue(main.findViewById(tab[3]).isShown());
        }
        // Home is not in the table, and opening it must hide the My fragment's top view again.
        Journeys.openTab(main, R.id.rl_main_home);
        assertFalse(main.findViewById(R.id.ll_fragment_my_center_top).isShown());
    }

    @Test
    public void theRedDotOnMyFollowsTheUsersUnreadMessages() {
        MainActivity main = Journeys.logIn();
        settle();
        TextView my = (TextView) main.findViewById(R.id.tv_main_my);
        // the dot comes with the replies of the unread-status requests
        idleUntil(() -> topIcon(my) == R.drawable.new_02);
        // Index 1 of the relative compound drawables is the top one.
        assertEquals(R.drawable.new_02, shadowOf(my.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
        Journeys.openTab(main, R.id.fl_main_my);
        // Opening My must turn the top icon from new_02 into new_03.
        idleUntil(() -> topIcon(my) == R.drawable.new_03);
        assertEquals(R.drawable.new_03, shadowOf(my.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
    }

    /** The resource of the label's top icon, or 0 while it has none. */
    private static int topIcon(TextView label) {
        Drawable top = label.getCompoundDrawablesRelative()[1];
        // The null case is needed because the label has no top icon until the unread replies
        // arrive, and the polling condition reads it before then.
        return top == null ? 0 : shadowOf(top).getCreatedFromResId();
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Journeys.openApp();
        // The back key is fed to onKeyDown directly rather than through a real key press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog alone must not close the screen; only its positive button does.
        assertFalse(main.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startedWithATitleAndContentItShowsTheUpdatePrompt() {
        // Both extras are set, because this test starts the screen with a title and a content.
        Intent intent = new Intent().putExtra("title", "新版本").putExtra("content", "修复了一些问题");
        // setup runs the whole start-up, so the dialog already exists when it returns.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        // Only the content is checked, and it is read from the dialog's message view.
        assertEquals("修复了一些问题", ((TextView) dialog).getText().toString());
    }
}
