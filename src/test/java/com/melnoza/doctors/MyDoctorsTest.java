/*
 * Checks the bookmarked-doctors list. Two seeded bookmarks load, and a left swipe on a row reveals
 * a cancel-bookmark button that removes one after confirmation. Tapping the remaining row's
 * hospital text then opens that doctor's profile with yid and statuss extras.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyDoctorListActivity;

import java.util.Arrays;

import org.junit.Test;

public class MyDoctorsTest extends Doctors {

    @Test
    public void myDoctorsListsTheBookmarkedOnesASwipeRemovesOneAndARowOpensTheProfile() {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myDoctor);
        MyDoctorListActivity mine = next(MyDoctorListActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.lv_my_doctor_listview);
        // Both the names and the child count are awaited, because the swipe below needs child 1 to
        // be laid out.
        idleUntil(() -> names(list, R.id.iv_my_doctor_list_item_name).size() == 2 && list.getChildCount() > 2);
        assertEquals(Arrays.asList("陈强", "王丽"), names(list, R.id.iv_my_doctor_list_item_name));

        swipeLeft(list, 1);
        ((View) withText(list.getChildAt(1), "取消收藏").getParent()).performClick();
        confirmDialog();
        idleUntil(() -> "您已经取消收藏！".equals(lastToast())
                && names(list, R.id.iv_my_doctor_list_item_name).equals(Arrays.asList("王丽")));
        // The removed doctor's bookmark had yid 13; the remaining one opens with yid 14.
        assertNull(server.store.find("doctor_bookmarks", "yid", "13"));

        tapText(list, "灯塔整形美容医院\t\t整形美容科");
        BigDoctorDetailsActivity profile = next(BigDoctorDetailsActivity.class);
        assertEquals("14", profile.getIntent().getStringExtra("yid"));
        // This list passes statuss "-1" along with the yid.
        assertEquals("-1", profile.getIntent().getStringExtra("statuss"));
    }
}
