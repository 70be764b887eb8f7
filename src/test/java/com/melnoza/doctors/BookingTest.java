/*
 * Drives the booking form through its screens, popups and date wheels, and checks both what the
 * screens show and the rows the in-process backend stores. openBooking reaches the form from a
 * doctor's profile and waits for its requests to answer; turn moves a WheelView by whole items
 * with a finger drag; patientsShowing reopens the patient popup until a newly added patient is in
 * it. Each test starts from the store's seed, so fixed ids and counts, such as the new booking's
 * id, hold only against that seed.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.GridView;
import android.widget.TextView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.ReservationActivity;
import com.melnoza.activity.ReservationSucceedActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BookingTest extends Doctors {

    /** The booking form from 张伟's profile, once the doctor, the default patient and the patient list have loaded. */
    static ReservationActivity openBooking(MainActivity main, String defaultPatient) {
        BigDoctorDetailsActivity profile = ProfileTest.openProfile(main, "张伟");
        click(profile, R.id.tv_activity_doctor_details_registration);
        ReservationActivity form = next(ReservationActivity.class);
        // The form can be used only once the default patient's name has arrived; settle then lets
        // the remaining replies, the patient list among them, reach the main looper before the
        // caller touches the form.
        idleUntil(() -> defaultPatient.equals(text(form, R.id.tv_reservation_user_name)));
        settle();
        return form;
    }

    /** Turns the date wheel by items (positive: to later values) with the finger. */
    static void turn(View wheel, int items) {
        // A WheelView measured at its own size is five items high, so a fifth of its height is one
        // item: at a TEXT_SIZE of 24 a 240-pixel wheel gives 48.
        float item = wheel.getHeight() / 5f;
        float middle = wheel.getHeight() / 2f;
        // The finger starts on the middle item and moves up by items whole items; WheelView makes
        // the following item current for each item dragged upward, so items = 3 moves 144 pixels
        // up and three items later, and a negative count drags down to earlier items.
        drag(wheel, wheel.getWidth() / 2f, middle, middle - items * item);
    }

    /**
     * Opens the patient list once it has the name: the list window is made anew from the reply of the list request
     * that an added patient sends; until that reply has come, the list is closed again and looked at once more.
     */
    static GridView patientsShowing(ReservationActivity form, String name) {
        // Each round clicks the change button, which opens a new list window; if that window's
        // grid lacks the name, the window is dismissed so the next click builds it again from the
        // latest list reply.
        idleUntil(() -> {
            click(form, R.id.btn_reservation_change);
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (window == null || !window.isShowing()) {
                return false;
            }
            GridView grid = (GridView) window.getContentView().findViewById(R.id.gv_reservation_change);
            if (grid != null && texts(grid, R.id.tv_list_item_reservation_chage_window).contains(name)) {
                return true;
            }
            window.dismiss();
            return false;
        });
        return (GridView) popup().findViewById(R.id.gv_reservation_change);
    }

    @Test
    public void aBookingForAComingDayWithAPatientAddedOnTheFormIsStoredAndConfirmed() {
        ReservationActivity form = openBooking(Journeys.logIn(), "王明");
        assertEquals("北京灯塔医院", text(form, R.id.tv_reservation_hospital));
        assertEquals("皮肤科", text(form, R.id.tv_reservation_departments));
        assertEquals("专家门诊", text(form, R.id.tv_reservation_type));
        assertEquals("50元", text(form, R.id.tv_reservation_money));
        click(form, R.id.btn_reservation_returning);

        // the first day of the coming month, chosen on the wheels that open on today
        LocalDate today = LocalDate.now();
        // Next month's 1st; in December plusMonths(1) also moves the year on, which the year
        // wheel's turn below covers.
        LocalDate day = today.plusMonths(1).withDayOfMonth(1);
        click(form, R.id.tv_reservation_time);
        View window = popup();
        // The wheels have no height until the popup is laid out, and turn divides that height, so
        // it must be waited for.
        idleUntil(() -> window.findViewById(R.id.wv_select_date_day).getHeight() > 0);
        // The day goes to the 1st before the month changes, and every month has a 1st: from the
        // 17th the turn is 1 - 17 = -16.
        turn(window.findViewById(R.id.wv_select_date_day), 1 - today.getDayOfMonth());
        turn(window.findViewById(R.id.wv_select_date_year), day.getYear() - today.getYear());
        // In December this is 1 - 12 = -11, after the year has moved on by one; in any other month
        // it is +1.
        turn(window.findViewById(R.id.wv_select_date_month), day.getMonthValue() - today.getMonthValue());
        window.findViewById(R.id.btn_select_date_confirm).performClick();
        assertEquals(day.toString(), text(form, R.id.tv_reservation_time));

        click(form, R.id.btn_reservation_add);
        View add = popup();
        ((TextView) add.findViewById(R.id.et_reservation_add_name)).setText("王芳芳");
        ((TextView) add.findViewById(R.id.et_reservation_add_id_number)).setText("310104198503120048");
        ((TextView) add.findViewById(R.id.et_reservation_add_mobile)).setText("13700000007");
        ((TextView) add.findViewById(R.id.et_reservation_add_age)).setText("41");
        add.findViewById(R.id.btn_reservation_add_confirm).performClick();
        idleUntil(() -> "添加成功！".equals(lastToast()));
        // The add sends a list request of its own; settle lets its reply come before the popup is
        // opened.
        settle();
        GridView patients = patientsShowing(form, "王芳芳");
        assertEquals(Arrays.asList("王明", "王小雨", "王芳芳"), texts(patients, R.id.tv_list_item_reservation_chage_window));
        tapRow(patients, R.id.tv_list_item_reservation_chage_window, "王芳芳");
        assertEquals("310104198503120048", text(form, R.id.tv_reservation_id_number));
        click(form, R.id.cb_reservation_default);
        click(form, R.id.btn_reservation_confirm);

        ReservationSucceedActivity done = waitFor(ReservationSucceedActivity.class);
        assertEquals("王芳芳", text(done, R.id.tv_reservation_succeed_username));
        assertEquals("张伟(北京灯塔医院　皮肤科)", text(done, R.id.tv_reservation_succeed_docname));
        assertEquals(day.toString(), text(done, R.id.tv_reservation_succeed_time));
        // The booking is looked up by the id it is expected to get in the freshly reset store.
        JSONObject booking = server.store.find("bookings", "id", "5");
        // The six stored fields are compared as one list so a mismatch shows all of them at once;
        // the booked day must be the day picked on the wheels.
        assertEquals(Arrays.asList("11", "8", "2", day.toString(), "0", "0"), Arrays.asList(booking.optString("yid"),
                booking.optString("patientid"), booking.optString("type"), booking.optString("dateday"),
                booking.optString("ischeck"), booking.optString("isSMS")));
    }

    @Test
    public void theDayWheelKeepsToTheMonthChosen() {
        ReservationActivity form = openBooking(Journeys.logIn(), "王明");
        LocalDate today = LocalDate.now();
        click(form, R.id.tv_reservation_time);
        View window = popup();
        idleUntil(() -> window.findViewById(R.id.wv_select_date_day).getHeight() > 0);
        // the 31st of January next year, then February
        turn(window.findViewById(R.id.wv_select_date_year), 1);
        // Year first, then back to January (1 - month, e.g. -5 in June), so the wheels stand on
        // January of next year.
        turn(window.findViewById(R.id.wv_select_date_month), 1 - today.getMonthValue());
        turn(window.findViewById(R.id.wv_select_date_day), 31 - today.getDayOfMonth());
        // One step to February, which has no 31st; the expected text is February's last day, the
        // 28th or in a leap year the 29th, as YearMonth.atEndOfMonth gives it.
        turn(window.findViewById(R.id.wv_select_date_month), 1);
        window.findViewById(R.id.btn_select_date_confirm).performClick();
        assertEquals(YearMonth.of(today.getYear() + 1, 2).atEndOfMonth().toString(), text(form, R.id.tv_reservation_time));
    }

    @Test
    public void theServerRefusesASixthBookingADayAndASixthPatient() throws Exception {
        // Five bookings for user 2, each with today's addtime, are put in the store before the
        // form opens, so the form's booking would be that user's sixth.
        for (int i = 0; i < 5; i++) {
            server.store.insert("bookings", "id", new JSONObject().put("userid", "2").put("yid", "13").put("patientid", "3")
                    .put("dateday", LocalDate.now().plusDays(3).toString()).put("isSMS", "0").put("ischeck", "0")
                    .put("addtime", LocalDate.now().toString()));
        }
        ReservationActivity form = openBooking(Journeys.logIn("13900000002", "abc888"), "李红");
        click(form, R.id.tv_reservation_time);
        // Confirming without turning a wheel keeps today, which the next assertion checks.
        popup().findViewById(R.id.btn_select_date_confirm).performClick();
        assertEquals(LocalDate.now().toString(), text(form, R.id.tv_reservation_time));
        click(form, R.id.cb_reservation_default);
        click(form, R.id.btn_reservation_confirm);
        // The refusal comes as a toast after the request, so it is waited for; the user still
        // having exactly five booking rows shows none was added.
        idleUntil(() -> "抱歉！每日预约挂号不能超过五次。".equals(lastToast()));
        assertEquals(5, server.store.where("bookings", "userid", "2").size());

        click(form, R.id.btn_reservation_add);
        View add = popup();
        ((TextView) add.findViewById(R.id.et_reservation_add_name)).setText("李小梅");
        ((TextView) add.findViewById(R.id.et_reservation_add_id_number)).setText("440305199207230016");
        ((TextView) add.findViewById(R.id.et_reservation_add_mobile)).setText("13900000008");
        ((TextView) add.findViewById(R.id.et_reservation_add_age)).setText("34");
        add.findViewById(R.id.btn_reservation_add_confirm).performClick();
        idleUntil(() -> "最多只能添加5位就诊人信息！".equals(lastToast()));
        // The add is refused by toast and the user's patient rows stay at five, the count the seed
        // gives that user.
        assertEquals(5, server.store.where("patients", "userid", "2").size());
    }
}
