/*
 * Walks the user's bookings list and two of its detail screens, checking each booking's status
 * text. It then checks how a cancellation and a finished visit update both the store's isSMS field
 * and the list. The list keeps its order across reloads, so row 0 and row 1 are checked again
 * after returning to it.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.DoctorEvaluateActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyReservationActivity;
import com.melnoza.activity.MyReservationDetailsActivity;

import java.util.Arrays;

import org.junit.Test;

public class MyBookingsTest extends Doctors {

    @Test
    public void myBookingsShowTheirStatusACancelAndAFinishedVisitChangeIt() {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myReservation);
        MyReservationActivity bookings = next(MyReservationActivity.class);
        ListView list = (ListView) bookings.findViewById(R.id.lv_activity_my_reservation_list);
        idleUntil(() -> texts(list, R.id.iv_my_reservation_list_item_name).size() == 4);
        assertEquals(Arrays.asList("陈强", "张伟", "刘芳", "王丽"), texts(list, R.id.iv_my_reservation_list_item_name));
        assertEquals(Arrays.asList("审核中", "成功", "已就诊", "已取消"), texts(list, R.id.iv_my_reservation_list_item_state));
        // The time-detail cell begins with a space before the weekday.
        assertEquals(" 星期一", texts(list, R.id.iv_my_reservation_list_item_time_details).get(0));

        tapRow(list, R.id.iv_my_reservation_list_item_name, "陈强");
        MyReservationDetailsActivity waiting = next(MyReservationDetailsActivity.class);
        assertEquals("2026-12-21", text(waiting, R.id.tv_my_reservation_details_time));
        // A booking still under review hides the visit-finished section and offers cancel; the
        // confirmed booking below does the reverse.
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_reservation).getVisibility());
        click(waiting, R.id.btn_my_reservation_details_cancel);
        confirmDialog();
        idleUntil(() -> "取消预约成功！".equals(lastToast()) && waiting.isFinishing());
        // Cancelling sets isSMS to "99" on booking 4, which is the first row; the list's first
        // state then reads cancelled.
        assertEquals("99", server.store.find("bookings", "id", "4").optString("isSMS"));
        backTo(bookings);
        idleUntil(() -> "已取消".equals(texts(list, R.id.iv_my_reservation_list_item_state).get(0)));

        tapRow(list, R.id.iv_my_reservation_list_item_name, "张伟");
        MyReservationDetailsActivity confirmed = next(MyReservationDetailsActivity.class);
        assertEquals(View.GONE, confirmed.findViewById(R.id.btn_my_reservation_details_cancel).getVisibility());
        click(confirmed, R.id.btn_reservation_over);
        // The rating screen is awaited rather than taken at once, and it greets the booking's
        // doctor by name between tabs.
        DoctorEvaluateActivity rate = waitFor(DoctorEvaluateActivity.class);
        assertEquals("欢迎您对\t张伟\t医生进行评价", text(rate, R.id.tv_activity_doctor_evaluate_docname));
        // Finishing the visit sets isSMS to "1" on booking 3, which the list then shows as visited
        // in row 1.
        assertEquals("1", server.store.find("bookings", "id", "3").optString("isSMS"));
        backTo(bookings);
        idleUntil(() -> "已就诊".equals(texts(list, R.id.iv_my_reservation_list_item_state).get(1)));
    }
}
