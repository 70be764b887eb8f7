/*
 * Shared base for the consultation tests. openSession is the common path from the main screen to
 * whichever activity the session banner starts.
 */
package com.melnoza.consult;

import android.app.Activity;
import android.widget.ImageView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.MainActivity;

/** Base of the consultation tests: what a person does on these screens' lists, popups and picture grids. */
abstract class Consult extends AppTest {

    /** The consultation tab, then a tap on the current session's banner once it has loaded. */
    static <T extends Activity> T openSession(MainActivity main, Class<T> screen) {
        Journeys.openTab(main, R.id.fl_main_consultation);
        ImageView banner = (ImageView) main.findViewById(R.id.fragment_consul_images);
        // The banner is tapped only once its image has been set, meaning the current session has
        // loaded.
        idleUntil(() -> banner.getDrawable() != null);
        click(main, R.id.fragment_consult_up_imageviews);
        // The caller passes the expected screen class, so the same path serves any screen the
        // banner opens.
        return next(screen);
    }
}
