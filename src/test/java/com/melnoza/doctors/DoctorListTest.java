/*
 * Tests the doctor list opened from the home screen's registration entry. It loads a first page,
 * then a second through the footer, and re-sorts by praise. It then filters by department and
 * hospital grade in the side menu and opens a profile. Names are compared without the title that
 * follows them in the same view.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.BigDoctorListActivity;
import com.melnoza.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;

public class DoctorListTest extends Doctors {

    @Test
    public void theDoctorListPagesSortsByPraiseFiltersInItsMenuAndOpensAProfile() {
        MainActivity main = Journeys.openApp();
        click(main, R.id.ll_home_registration);
        BigDoctorListActivity list = next(BigDoctorListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lv_big_doctor_list_list);
        // The first page holds at least five doctors; loading more brings the total to seven.
        idleUntil(() -> names(rows, R.id.iv_big_doctor_list_item_name).size() >= 5);
        assertEquals("您查阅的是：全部科室的医生", text(list, R.id.tv_big_doctor_list_departments));
        loadMore(rows);
        idleUntil(() -> names(rows, R.id.iv_big_doctor_list_item_name).size() == 7);

        click(list, R.id.tv_big_doctor_list_praise);
        idleUntil(() -> names(rows, R.id.iv_big_doctor_list_item_name).size() >= 5);
        // Sorting reloads from the top, so only the first five are compared.
        assertEquals(Arrays.asList("陈强", "张伟", "赵敏", "周林", "刘芳"), names(rows, R.id.iv_big_doctor_list_item_name).subList(0, 5));

        // The right title-bar icon opens the filter menu. A department and a hospital grade are
        // each chosen from their own list before confirming.
        click(list, R.id.iv_public_right);
        click(list, R.id.textview_switch_keshi);
        tapText((ListView) list.findViewById(R.id.listview_switch_keshi), "耳鼻喉科");
        click(list, R.id.textview_switch_yiyuan);
        tapText((ListView) list.findViewById(R.id.listview_switch_yiyuan), "三级专科");
        assertEquals("三级专科", text(list, R.id.activity_bigdoctormenu_selectyiyuan));
        click(list, R.id.btn_big_doctor_list_filtrate_confirm);
        idleUntil(() -> names(rows, R.id.iv_big_doctor_list_item_name).equals(Arrays.asList("刘芳")));
        assertEquals("您查阅的是：耳鼻喉科的医生", text(list, R.id.tv_big_doctor_list_departments));
        // The hospital view joins hospital and department with two tabs.
        assertEquals("灯塔耳鼻喉医院\t\t耳鼻喉科", texts(rows, R.id.iv_big_doctor_list_item_hospital).get(0));

        tapRow(rows, R.id.iv_big_doctor_list_item_hospital, "灯塔耳鼻喉医院\t\t耳鼻喉科");
        // The tapped doctor's id reaches the profile as the yid extra.
        assertEquals("12", next(BigDoctorDetailsActivity.class).getIntent().getStringExtra("yid"));
    }
}
