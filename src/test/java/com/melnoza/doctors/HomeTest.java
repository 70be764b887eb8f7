/*
 * Follows the home tab of the MainActivity that Journeys.logIn returns: it waits for the banner,
 * the doctor grid and the article list to fill from the backend, checks what they show, then taps
 * each entry and checks which activity is started with which extras. A second test closes the main
 * screen and checks, through bannerStopped, that the executor turning the banner has been shut
 * down.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.BigDoctorListActivity;
import com.melnoza.activity.FreeInquiryActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.NewsDetailsActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.Arrays;

import org.junit.Test;

public class HomeTest extends Doctors {

    @Test
    public void theHomeTabShowsTheServersBannersDoctorsAndArticlesAndLeadsToTheirScreens() {
        MainActivity main = Journeys.logIn();
        ViewPager banner = (ViewPager) main.findViewById(R.id.vp_home_banner);
        GridView doctors = (GridView) main.findViewById(R.id.gv_home_gridview);
        ListView articles = (ListView) main.findViewById(R.id.lv_fagment_recommend_list_homeuplistview);
        // Each of the three fills from its own reply, so one wait covers all three counts before
        // anything is read.
        idleUntil(() -> banner.getAdapter().getCount() == 3 && doctors.getAdapter().getCount() == 4
                && articles.getAdapter().getCount() > 2);
        assertEquals(Arrays.asList("张伟", "刘芳", "陈强", "王丽"), texts(doctors, R.id.iv_adpater_gridview_title));
        assertEquals("春季过敏高发，专家教你科学防护", texts(articles, R.id.up_tv_fragment_recommend_list_item_title).get(0));

        tapRow(doctors, R.id.iv_adpater_gridview_title, "陈强");
        BigDoctorDetailsActivity profile = next(BigDoctorDetailsActivity.class);
        idleUntil(() -> "陈强".equals(text(profile, R.id.tv_doctor_details_doctorname)));

        tapRow(articles, R.id.up_tv_fragment_recommend_list_item_title, "春季过敏高发，专家教你科学防护");
        // next only creates the started activity; the tapped article's id reaches it as a string
        // extra.
        assertEquals("1", next(NewsDetailsActivity.class).getIntent().getStringExtra("id"));

        click(main, R.id.ll_home_infertility);
        BigDoctorListActivity list = next(BigDoctorListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lv_big_doctor_list_list);
        idleUntil(() -> rows.getAdapter().getCount() > 2);
        assertEquals("您查阅的是：不孕不育科的医生", text(list, R.id.tv_big_doctor_list_departments));
        // texts counts only visible name views, so this one-element list means a single doctor
        // row; name and title are joined by three tabs.
        assertEquals(Arrays.asList("赵敏\t\t\t主任医师"), texts(rows, R.id.iv_big_doctor_list_item_name));

        click(main, R.id.ll_home_consult);
        assertEquals("1", next(FreeInquiryActivity.class).getIntent().getStringExtra("inquirytype"));
        click(main, R.id.ll_home_registration);
        assertEquals("0", next(BigDoctorListActivity.class).getIntent().getStringExtra("catid"));
        click(main, R.id.fragment_home_daozhentai);
        next(MQConversationActivity.class);
        // next builds the started screens apart from the home screen, which is still shown at the
        // end.
        assertTrue(banner.isShown());
    }

    @Test
    public void theHomeBannerStopsTurningWhenTheMainScreenCloses() throws Exception {
        MainActivity main = Journeys.logIn();
        ViewPager banner = (ViewPager) main.findViewById(R.id.vp_home_banner);
        idleUntil(() -> banner.getAdapter().getCount() == 3);
        // close destroys the activity and takes its window away, as the system does when the
        // screen closes.
        close(main);
        assertTrue(bannerStopped(banner));
    }
}
