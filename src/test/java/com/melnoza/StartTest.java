/*
 * Tests the first screens: the splash, the guide with its page dots, and a later start. Each
 * screen's visible texts are printed in tree order so a person can read them from the test output.
 */
package com.melnoza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.activity.GuideActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.SplashActivity;

import org.junit.Test;

/** The app's start; `mvn -q test -Dtest=StartTest` prints what the first screens show. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideWhoseThirdPageLeadsToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        print(splash);
        GuideActivity guide = waitFor(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide_page);
        pager.setCurrentItem(1);
        // Each dot is checked by the drawable resource it was created from; moving to page 2
        // selects dot 2 and sets dot 1 back to normal.
        assertEquals(R.drawable.ic_guide_page_selected, dot(guide, R.id.image_page_2));
        assertEquals(R.drawable.ic_guide_page_normal, dot(guide, R.id.image_page_1));
        pager.setCurrentItem(2);
        assertEquals(R.drawable.ic_guide_page_selected, dot(guide, R.id.image_page_3));
        print(guide);
        click(guide, R.id.iv_guide_into);
        next(LoginActivity.class);
    }

    @Test
    public void laterStartGoesToTheMainScreen() {
        print(Journeys.openApp());
    }

    private static int dot(Activity activity, int id) {
        // Robolectric's shadow of the drawable records the resource id it was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The screen's texts, in order. */
    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + " shows:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden views and everything below them are skipped, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
