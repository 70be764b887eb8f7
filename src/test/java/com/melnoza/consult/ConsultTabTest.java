/*
 * Drives the consultation tab as a person would, from a freshly opened app, and checks what the
 * question list and the opened thread show. Each test switches to the tab and waits for the three
 * answered questions before doing anything else, because the list fills only after the server
 * replies. Filtering goes through a popup: one department button, then confirm. After that the
 * list is expected to shrink to the matching rows, or to none.
 */
package com.melnoza.consult;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorQueryPage;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;

/** Job 1: the consultation tab lists the answered questions, filters them by department and opens one read-only. */
public class ConsultTabTest extends Consult {

    @Test
    public void theTabListsAnsweredQuestionsFiltersThemAndOpensOne() {
        MainActivity main = Journeys.openApp();
        Journeys.openTab(main, R.id.fl_main_consultation);
        ListView list = (ListView) main.findViewById(R.id.lv_consultation_list);
        // The rows arrive after a request, so without this wait the order assertion below would
        // race the load.
        idleUntil(() -> texts(list, R.id.tv_view_consultation_fragment_item_catname).size() == 3);
        assertEquals(Arrays.asList("骨科问题", "皮肤科问题", "耳鼻喉科问题"),
                texts(list, R.id.tv_view_consultation_fragment_item_catname));
        list.performItemClick(row(list, 1), 1, list.getItemIdAtPosition(1)); // the header row opens nothing

        click(main, R.id.fragment_consul_fenlei);
        View filter = popup();
        filter.findViewById(R.id.gbtn_view_public_filtrate_skin).performClick();
        filter.findViewById(R.id.btn_view_public_filtrate_confirm).performClick();
        // Equality, not size, is awaited: the filtered list must hold exactly the one department
        // asked for.
        idleUntil(() -> texts(list, R.id.tv_view_consultation_fragment_item_catname).equals(Arrays.asList("皮肤科问题")));

        tapRow(list, R.id.tv_view_consultation_fragment_item_catname, "皮肤科问题");
        BigDoctorQueryPage thread = next(BigDoctorQueryPage.class);
        ListView rows = (ListView) thread.findViewById(R.id.lv_dialogue_listview);
        idleUntil(() -> texts(rows, R.id.tv_dialogue_left_content).size() == 1);
        assertEquals("匿名用户问了皮肤科问题", texts(rows, R.id.tv_dialogue_right_name).get(0));
        assertEquals("像是接触性皮炎，先停用新换的洗衣液，外用弱效激素药膏一周。", texts(rows, R.id.tv_dialogue_left_content).get(0));
        // A thread opened from the public tab hides its reply bar, so it stays read-only for a
        // visitor.
        assertEquals(View.GONE, thread.findViewById(R.id.ll_dialogue_bottom).getVisibility());
    }

    @Test
    public void aDepartmentWithNoAnsweredQuestionsShowsNone() {
        MainActivity main = Journeys.openApp();
        Journeys.openTab(main, R.id.fl_main_consultation);
        ListView list = (ListView) main.findViewById(R.id.lv_consultation_list);
        idleUntil(() -> texts(list, R.id.tv_view_consultation_fragment_item_catname).size() == 3);

        click(main, R.id.fragment_consul_fenlei);
        View filter = popup();
        filter.findViewById(R.id.gbtn_view_public_filtrate_woman).performClick();
        filter.findViewById(R.id.btn_view_public_filtrate_confirm).performClick();
        // No row can be awaited when the expected result is empty. The list held three rows a
        // moment ago, so an empty list after settling shows the filter emptied it rather than a
        // load still pending.
        settle();
        assertEquals(Arrays.asList(), texts(list, R.id.tv_view_consultation_fragment_item_catname));
    }

    @Test
    public void askingIsForLoggedInUsers() {
        MainActivity main = Journeys.openApp();
        Journeys.openTab(main, R.id.fl_main_consultation);
        click(main, R.id.btn_consultation_ask);
        // The test has no assertion of its own: reaching LoginActivity next, instead of the
        // question form, is the check.
        next(LoginActivity.class);
    }
}
