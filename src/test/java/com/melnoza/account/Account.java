/*
 * Gives the account screens' tests a logged-in start on the My tab, and a way to read which screen
 * the app opened last.
 */
package com.melnoza.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

/** What a person does around the account screens, for their tests. */
class Account {

    /** Logged in with the seeded user, on the My tab. */
    static MainActivity myTab() {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_my);
        return main;
    }

    /** The class name of the activity the app started last, taken off the list of started ones, or null. */
    static String started() {
        // Takes the intent off the queue, so a second call returns the one after it, or null once
        // none are left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
