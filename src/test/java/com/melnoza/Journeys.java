/*
 * Builds the app's entry paths as a chain: openLogin reuses openFirstTime and logIn reuses
 * openLogin. Each step starts or waits for the next screen through AppTest's helpers and returns
 * the screen it reaches. The helpers expect AppTest's per-test setup to have run, which gives a
 * new application and a reset backend.
 */
package com.melnoza;

import static com.melnoza.AppTest.click;
import static com.melnoza.AppTest.next;
import static com.melnoza.AppTest.settle;
import static com.melnoza.AppTest.start;
import static com.melnoza.AppTest.type;
import static com.melnoza.AppTest.waitFor;

import android.support.v4.view.ViewPager;

import com.melnoza.activity.GuideActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.SplashActivity;

import org.robolectric.RuntimeEnvironment;

/** The ways into the app that every screen's test starts from: the app's start, as a person goes. */
public class Journeys {

    /** A seeded user of stubs/server/seed.json. */
    public static final String PHONE = "13800000001", PASSWORD = "123456";

    /** A first start: the splash leads to the guide. */
    public static GuideActivity openFirstTime() {
        start(SplashActivity.class);
        return waitFor(GuideActivity.class);
    }

    /** A later start (a main screen was shown before), logged out: the splash leads to the main screen. */
    public static MainActivity openApp() {
        // commit() writes the flag before returning, so it is in place before the splash is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("isFirstIn", false).commit();
        start(SplashActivity.class);
        return waitFor(MainActivity.class);
    }

    /** A first start through the guide to the login screen. */
    public static LoginActivity openLogin() {
        GuideActivity guide = openFirstTime();
        ((ViewPager) guide.findViewById(R.id.vp_guide_page)).setCurrentItem(2);
        click(guide, R.id.iv_guide_into);
        return next(LoginActivity.class);
    }

    /** A first start, logged in with phone and password: the main screen that the login opens. */
    public static MainActivity logIn(String phone, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        // The login goes to the backend, so waitFor keeps the looper running until the main screen
        // is started.
        click(login, R.id.btn_login);
        return waitFor(MainActivity.class);
    }

    public static MainActivity logIn() {
        return logIn(PHONE, PASSWORD);
    }

    /** Clicks a bottom tab (R.id.fl_main_repository, fl_main_consultation, rl_main_home, fl_main_disease_friend, fl_main_my) and lets its data load. */
    public static void openTab(MainActivity main, int tabId) {
        click(main, tabId);
        // settle() waits a fixed time rather than for a condition, so a tab whose data takes
        // longer may still be loading.
        settle();
    }
}
