/*
 * Drives the login screen against the test server: a phone-and-password login, a wrong password,
 * an empty phone, a QQ login and skipping. Each test reaches its screen through Journeys and acts
 * through the inherited type and click helpers. It then checks both what the screen did (toasts,
 * started activities, finishing) and the user id kept in MySharedPreferences, which stays "-1"
 * when no one is signed in.
 */
package com.melnoza.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.utils.MySharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    @Test
    public void logInWithPhoneAndPasswordShowsTheUserOnTheMyTab() {
        MainActivity main = Journeys.logIn();
        assertEquals("1", MySharedPreferences.getMySharedPreferences(main).getUserInfo().getUserid());
        Journeys.openTab(main, R.id.fl_main_my);
        // The name arrives with a reply after the tab opens, so it is awaited before it is
        // asserted.
        idleUntil(() -> "小明".equals(text(main, R.id.tv_fragment_my_center_name)));
        assertEquals("小明", text(main, R.id.tv_fragment_my_center_name));
        // Only the number is checked, because the points view may show it inside other text.
        assertTrue(text(main, R.id.tv_fragment_my_center_point).contains("120"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheLoginScreenStays() {
        LoginActivity login = Journeys.openLogin();
        type(login, R.id.et_login_phone, Journeys.PHONE);
        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.btn_login);
        idleUntil(() -> "用户名或密码错误".equals(lastToast()));
        // Lets pending work run out, so that a main screen started late by the failed login would
        // still be caught by the next assertion.
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("-1", MySharedPreferences.getMySharedPreferences(login).getUserInfo().getUserid());
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnythingIsSent() {
        LoginActivity login = Journeys.openLogin();
        type(login, R.id.et_login_password, Journeys.PASSWORD);
        click(login, R.id.btn_login);
        // Checked straight after the click with no waiting, because the empty phone is refused
        // before any request goes out.
        assertEquals(login.getString(R.string.account_null_hint), lastToast());
    }

    @Test
    public void logInWithQqCreatesTheUserOnTheServerAndOpensTheMainScreen() {
        LoginActivity login = Journeys.openLogin();
        click(login, R.id.tv_login_qq);
        waitFor(MainActivity.class);
        settle();
        // The QQ sign-in yields the openid "QQ-openid-1", so the server must now hold a user with
        // that openid, and its type must be "1".
        JSONObject user = server.store.find("users", "openid", "QQ-openid-1");
        assertNotNull(user);
        assertEquals("1", user.optString("type"));
        // The saved id must be the one the server gave the new row, not a fixed value.
        assertEquals(user.optString("userid"), MySharedPreferences.getMySharedPreferences(login).getUserInfo().getUserid());
        // one main screen, and the login screen is closed
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenWithoutAUser() {
        LoginActivity login = Journeys.openLogin();
        click(login, R.id.tv_login_skip);
        // The main screen is taken with next rather than waitFor, since skipping starts it from
        // the click itself and no reply is involved.
        MainActivity main = next(MainActivity.class);
        assertEquals("-1", MySharedPreferences.getMySharedPreferences(main).getUserInfo().getUserid());
    }
}
