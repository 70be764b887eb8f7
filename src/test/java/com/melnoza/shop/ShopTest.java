/*
 * Tests the shop side against the in-process backend: a product's detail page and collecting it,
 * placing an order with the SMS code the store holds, the form's refusals, the order list with
 * cancelling and reviewing, the hospital page with its tabs, and the banner timer's shutdown. The
 * helpers at the end open the screens step by step, waiting for each reply, and read list rows
 * through the adapter, with header rows counted in or unwrapped. Checks read both the screens and
 * the rows the store keeps, which start from the seed in every test.
 */
package com.melnoza.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.CancelOrderActivity;
import com.melnoza.activity.EvaluateOrderActivity;
import com.melnoza.activity.HotSaleDetails;
import com.melnoza.activity.HotSaleDetailsNew;
import com.melnoza.activity.HotSaleHosEvaluate;
import com.melnoza.activity.HotSaleOrderSubmit;
import com.melnoza.activity.HotSaleOrderSucess;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.MyCollectActivity;
import com.melnoza.activity.MyOrderActivity;
import com.melnoza.activity.MyOrderDetails;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ShopTest extends AppTest {

    @Test
    public void aProductShowsItsDetailsAndIsCollectedIntoMyCollections() {
        MainActivity main = Journeys.logIn();
        HotSaleDetails details = openProduct(main, 0);
        assertEquals("光子嫩肤 全脸护理", text(details, R.id.tv_hot_sail_details_title));
        assertEquals("680", text(details, R.id.activity_hot_sale_price));
        assertEquals("¥1280", text(details, R.id.tv_hot_sail_details_old_price));
        assertEquals("灯塔整形美容医院", text(details, R.id.tv_hot_sail_details_hosname));
        assertEquals("(共2位)", text(details, R.id.tv_hot_sail_details_number));
        assertEquals(4, ((GridView) details.findViewById(R.id.gv_hot_sale_details)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) details.findViewById(R.id.relayout_hot_sale_banner)).getAdapter().getCount());
        assertTrue(shadowOf((WebView) details.findViewById(R.id.tv_hot_sail_details_content))
                .getLastLoadDataWithBaseURL().data.contains("光子嫩肤"));
        // rowText builds the row through the adapter, so the first review is read even if it is
        // not laid out.
        assertEquals("第二次来了，环境干净。", rowText(list(details, R.id.lv_hot_sale_details), 0, R.id.tv_hot_sale_content));

        // Each tap only queues an intent; next takes it and creates that screen, while the details
        // page stays usable for the following taps.
        click(details, R.id.ll_hot_sale_consult);
        next(MQConversationActivity.class);
        click(details, R.id.ll_hot_sale_buy);
        next(HotSaleOrderSubmit.class);
        click(details, R.id.ll_hot_sale_hosdetails);
        next(HotSaleHosEvaluate.class);
        click(details, R.id.ll_hot_sale_collect);
        idleUntil(() -> "收藏成功".equals(lastToast()));
        // Exactly one favourite row for user 1 shows the collect request reached the store once.
        assertEquals(1, server.store.where("product_favs", "userid", "1").size());

        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myCollect);
        MyCollectActivity collect = next(MyCollectActivity.class);
        // settle lets the collections screen's first requests answer before its empty background
        // is waited for.
        settle();
        // the first tab (news, none collected) has loaded before another is chosen
        idleUntil(() -> collect.findViewById(R.id.ll_null_background).getVisibility() == View.VISIBLE);
        // The order tab is chosen only after the first tab has loaded, so the first tab's reply
        // cannot arrive after the switch.
        click(collect, R.id.rbtn_my_collect_order);
        settle();
        ListView favs = list(collect, R.id.lv_fragment_my_collect_order_list);
        // the tab's list comes by its own request
        idleUntil(() -> items(favs).getCount() > 0 && find(favs, "取消收藏") != null);
        assertEquals("光子嫩肤 全脸护理", rowText(favs, 0, R.id.tv_view_my_collect_news_list_item_title));
        tapText(favs, "取消收藏");
        // Cancelling asks for confirmation in a dialog; its positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        idleUntil(() -> "您已经取消收藏！".equals(lastToast()));
        settle();
        // the list is asked for again after the reply
        idleUntil(() -> items(favs).getCount() == 0);
        assertEquals(0, items(favs).getCount());
        assertTrue(server.store.where("product_favs", "userid", "1").isEmpty());
    }

    @Test
    public void anOrderIsPlacedWithTheSmsCodeAndTheServerKeepsIt() {
        HotSaleOrderSubmit submit = openOrderForm();
        click(submit, R.id.tv_hot_order_add);
        // One tap on add from the opening quantity of one gives two items, and 2 × 680 = 1360
        // yuan.
        assertEquals("共2件", text(submit, R.id.tv_hot_order_sumnum));
        assertEquals("1360元", text(submit, R.id.tv_hot_order_sumprice));
        type(submit, R.id.ed_hot_order_name, "王明");
        type(submit, R.id.ed_hot_order_phone, "13800000001");
        click(submit, R.id.bt_hot_order_getcode);
        idleUntil(() -> "验证码已发送至您的手机，请注意查收。".equals(lastToast()));
        // The code is read from the row the backend stored for that mobile, so the test needs no
        // fixed code.
        type(submit, R.id.ed_hot_order_code, server.store.find("sms_codes", "mobile", "13800000001").optString("code"));
        click(submit, R.id.tv_hot_order_submit);

        HotSaleOrderSucess done = waitFor(HotSaleOrderSucess.class);
        assertEquals("就诊医院：灯塔整形美容医院", text(done, R.id.tv_hot_order_sucess_hosname));
        assertEquals("x2", text(done, R.id.tv_hot_order_sucess_num));
        assertEquals("支付总额：1360元", text(done, R.id.tv_hot_order_sucess_numprice));
        List<JSONObject> orders = server.store.rows("orders");
        // The new order is taken to be the last row of the table.
        JSONObject order = orders.get(orders.size() - 1);
        // The seven fields are joined with "|" so one assertion shows all of them on failure.
        assertEquals("1|1|2|王明|13800000001|1|0", String.join("|", order.optString("product_id"), order.optString("userid"),
                order.optString("num"), order.optString("username"), order.optString("usertel"), order.optString("type"),
                order.optString("isread")));
    }

    @Test
    public void anOrderIsRefusedForABadPhoneAnEmptyNameOrAWrongCode() {
        HotSaleOrderSubmit submit = openOrderForm();
        // The order count before any submit, to show at the end that nothing was added.
        int before = server.store.rows("orders").size();
        // Ten digits; the toast is asserted right after the click without idling, so the phone
        // check happens within the click.
        type(submit, R.id.ed_hot_order_phone, "1380000000");
        click(submit, R.id.bt_hot_order_getcode);
        assertEquals("请输入正确的手机号。", lastToast());

        type(submit, R.id.ed_hot_order_phone, "13800000001");
        click(submit, R.id.bt_hot_order_getcode);
        idleUntil(() -> "验证码已发送至您的手机，请注意查收。".equals(lastToast()));
        String code = server.store.find("sms_codes", "mobile", "13800000001").optString("code");
        type(submit, R.id.ed_hot_order_code, code);
        click(submit, R.id.tv_hot_order_submit);
        // The name is still empty, and this refusal too comes within the click.
        assertEquals("请完善填写内容！", lastToast());

        type(submit, R.id.ed_hot_order_name, "王明");
        // A code that surely differs from the stored one: 654321 when the stored code is 123456,
        // otherwise 123456.
        type(submit, R.id.ed_hot_order_code, code.equals("123456") ? "654321" : "123456");
        click(submit, R.id.tv_hot_order_submit);
        assertEquals("验证码有误！", lastToast());
        // settle lets any request the refused submit might send finish before the count is
        // compared.
        settle();
        assertEquals(before, server.store.rows("orders").size());
    }

    @Test
    public void myOrdersShowTheirStatusAndAnOrderIsCancelled() {
        MyOrderActivity orders = openMyOrders();
        ListView list = list(orders, R.id.lv_my_order_list);
        assertEquals("已成功", rowText(list, 0, R.id.tv_my_order_status));
        assertEquals("已就诊", rowText(list, 1, R.id.tv_my_order_status));
        // the orders are marked seen by a request of their own, beside the list's
        idleUntil(() -> "1".equals(server.store.find("orders", "id", "2").optString("isread")));
        assertEquals("1", server.store.find("orders", "id", "2").optString("isread"));

        // Row 0 is the order with id 2, the one whose stored type and message are checked after
        // cancelling.
        MyOrderDetails details = openRow(list, 0, MyOrderDetails.class);
        idleUntil(() -> "取消订单".equals(text(details, R.id.btn_order_submit)));
        assertEquals("王明", text(details, R.id.tv_order_details_name));
        assertEquals("1360元", text(details, R.id.tv_order_details_orderprice));
        click(details, R.id.btn_order_submit);
        CancelOrderActivity cancel = next(CancelOrderActivity.class);
        click(cancel, R.id.btn_order_cancel_submit);
        // An empty reason is refused before anything is sent.
        assertEquals("请填写取消原因", lastToast());
        type(cancel, R.id.et_order_cancel_message, "时间排不开");
        click(cancel, R.id.btn_order_cancel_submit);

        // After the cancel the app starts a new order list screen; the old one is not reused.
        MyOrderActivity again = waitFor(MyOrderActivity.class);
        ListView newList = list(again, R.id.lv_my_order_list);
        idleUntil(() -> items(newList).getCount() == 2);
        assertEquals("已取消", rowText(newList, 0, R.id.tv_my_order_status));
        JSONObject order = server.store.find("orders", "id", "2");
        assertEquals("0 时间排不开", order.optString("type") + " " + order.optString("message"));
    }

    @Test
    public void aVisitedOrderIsReviewedAndTheReviewShowsOnTheProductAndTheHospital() {
        // Row 1 is the order with id 1, whose type the review changes.
        MyOrderDetails details = openRow(list(openMyOrders(), R.id.lv_my_order_list), 1, MyOrderDetails.class);
        idleUntil(() -> "立即评价".equals(text(details, R.id.btn_order_submit)));
        click(details, R.id.btn_order_submit);
        EvaluateOrderActivity evaluate = next(EvaluateOrderActivity.class);
        // A score of 120 is refused by the form with a toast; 90 is then accepted.
        type(evaluate, R.id.ed_activity_order_evaluuate_attitude, "120");
        type(evaluate, R.id.ed_activity_order_evaluuate_message, "牙齿白了很多");
        click(evaluate, R.id.bt_activity_order_evaluuate_submit);
        assertEquals("评分不能超过100", lastToast());
        type(evaluate, R.id.ed_activity_order_evaluuate_attitude, "90");
        click(evaluate, R.id.bt_activity_order_evaluuate_submit);
        idleUntil(() -> "评价成功！".equals(lastToast()));
        // A successful review finishes the review screen.
        assertTrue(evaluate.isFinishing());
        assertEquals("3", server.store.find("orders", "id", "1").optString("type"));

        click(details, R.id.ll_parent_title);
        HotSaleDetails product = next(HotSaleDetails.class);
        // The new review is the only one on that product.
        idleUntil(() -> items(list(product, R.id.lv_hot_sale_details)).getCount() == 1);
        assertEquals("牙齿白了很多", rowText(list(product, R.id.lv_hot_sale_details), 0, R.id.tv_hot_sale_content));
        click(product, R.id.ll_hot_sale_hosdetails);
        HotSaleHosEvaluate hospital = next(HotSaleHosEvaluate.class);
        // The hospital page's tabs load by their own requests; settle lets them start answering
        // before the list is waited for.
        settle();
        ListView reviews = list(hospital, R.id.lv_fagment_user_evaluate);
        idleUntil(() -> items(reviews).getCount() > 0);
        assertEquals("牙齿白了很多", rowText(reviews, 0, R.id.tv_hot_sale_content));
        assertEquals("小明", rowText(reviews, 0, R.id.tv_hot_sale_name));
    }

    @Test
    public void theHospitalPageShowsTheHospitalAndPagesItsFourTabs() {
        HotSaleDetails details = openProduct(Journeys.logIn(), 0);
        click(details, R.id.ll_hot_sale_hosdetails);
        HotSaleHosEvaluate hospital = next(HotSaleHosEvaluate.class);
        settle();
        // the head and each of the four tabs load by a request of their own
        WebView intro = (WebView) hospital.findViewById(R.id.wv_hos_comment);
        // Five separate replies fill the page, so all are waited for before any assertion reads
        // one.
        idleUntil(() -> text(hospital, R.id.tv_hos_name).length() > 0
                && shadowOf(intro).getLastLoadDataWithBaseURL() != null
                && items(list(hospital, R.id.lv_fagment_user_evaluate)).getCount() > 0
                && items(list(hospital, R.id.lv_hot_doctor)).getCount() > 0
                && items(list(hospital, R.id.lv_fagment_hot_project)).getCount() > 0);
        assertEquals("灯塔整形美容医院", text(hospital, R.id.tv_hos_name));
        assertEquals("电话：010-88886666", text(hospital, R.id.tv_hos_phone));
        assertTrue(shadowOf((WebView) hospital.findViewById(R.id.wv_hos_comment))
                .getLastLoadDataWithBaseURL().data.contains("二级专科医院"));
        // The trailing space is part of the shown text.
        assertEquals("93% ", text(hospital, R.id.tv_hot_sail_details_praises));
        assertEquals("(共2位)", text(hospital, R.id.tv_hot_sail_details_numbers));
        assertEquals("2024-06-01", rowText(list(hospital, R.id.lv_fagment_user_evaluate), 1, R.id.tv_hot_sale_time));
        ListView doctors = list(hospital, R.id.lv_hot_doctor);
        assertEquals(2, items(doctors).getCount());
        assertEquals("孙杰\t\t\t主治医师", rowText(doctors, 1, R.id.iv_big_doctor_list_item_name));
        openRow(doctors, 1, BigDoctorDetailsActivity.class);

        click(hospital, R.id.tv_hot_sale_hot_project);
        // The hot project tab is the ViewPager's third page, index 2.
        assertEquals(2, ((ViewPager) hospital.findViewById(R.id.vp_hot_sale_hosevaluate)).getCurrentItem());
        ListView projects = list(hospital, R.id.lv_fagment_hot_project);
        assertEquals(2, items(projects).getCount());
        HotSaleDetailsNew product = openRow(projects, 1, HotSaleDetailsNew.class);
        idleUntil(() -> text(product, R.id.tv_hot_sail_details_title).length() > 0);
        assertEquals("冷光美白 全口牙齿", text(product, R.id.tv_hot_sail_details_title));
    }

    @Test
    public void aProductsBannerStopsTurningWhenItsPageCloses() throws Exception {
        HotSaleDetails details = openProduct(Journeys.logIn(), 0);
        ViewPager banner = (ViewPager) details.findViewById(R.id.relayout_hot_sale_banner);
        // The banner's adapter is set only when the product reply arrives; bannerStopped reads the
        // executor from it.
        idleUntil(() -> banner.getAdapter() != null);
        close(details);
        assertTrue(bannerStopped(banner));
    }

    // ---- the ways in ----

    /** The knowledge tab's hot-sale list, and its row, opened. */
    private static HotSaleDetails openProduct(MainActivity main, int row) {
        // openProduct opens the knowledge tab and its hot-sale list, then waits for rows past the
        // asked index before tapping, and for the details title, which comes from its own request.
        Journeys.openTab(main, R.id.fl_main_repository);
        click(main, R.id.tv_news_hot);
        settle();
        ListView products = list(main, R.id.lv_fagment_hot_list);
        idleUntil(() -> items(products).getCount() > row);
        HotSaleDetails details = openRow(products, row, HotSaleDetails.class);
        idleUntil(() -> text(details, R.id.tv_hot_sail_details_title).length() > 0);
        return details;
    }

    private static HotSaleOrderSubmit openOrderForm() {
        HotSaleDetails details = openProduct(Journeys.logIn(), 0);
        click(details, R.id.ll_hot_sale_buy);
        HotSaleOrderSubmit submit = next(HotSaleOrderSubmit.class);
        // The order form is usable only once its product title has loaded.
        idleUntil(() -> text(submit, R.id.tv_hot_order_title).length() > 0);
        return submit;
    }

    private static MyOrderActivity openMyOrders() {
        MainActivity main = Journeys.logIn();
        Journeys.openTab(main, R.id.fl_main_my);
        click(main, R.id.ll_my_center_myorder);
        MyOrderActivity orders = next(MyOrderActivity.class);
        // The seed gives user 1 two orders; the wait ends when both rows are in the adapter.
        idleUntil(() -> items(list(orders, R.id.lv_my_order_list)).getCount() == 2);
        return orders;
    }

    // ---- lists ----

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** the screen's own adapter, without the list's header and footer rows */
    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // With header or footer rows the ListView wraps the screen's adapter in a
        // HeaderViewListAdapter; unwrapping makes getCount the item count alone, e.g. two orders
        // and one header give 2, not 3.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** a text of the row as the list shows it */
    private static String rowText(ListView list, int row, int id) {
        // Headers come first in the list's adapter, so with one header row 0 is position 1.
        int position = row + list.getHeaderViewsCount();
        // A fresh row view is built from the adapter with no view to reuse, so off-screen rows
        // read as well.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** taps the row (counted without header rows) and creates the activity it starts */
    private static <T extends Activity> T openRow(ListView list, int row, Class<T> started) {
        int position = row + list.getHeaderViewsCount();
        // The click goes through the list's adapter with header-counted position and id, as a tap
        // on the row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // The tap only queues the intent; next checks its class and creates the activity.
        return next(started);
    }

    /** taps the first shown view (e.g. a swipe-menu button) whose text is the given one */
    private static void tapText(ListView list, String label) {
        // Only rows that are children of the list are searched, so the label must be in a laid-out
        // row.
        View found = find(list, label);
        if (found == null) {
            throw new AssertionError("nothing shows " + label);
        }
        ((View) found.getParent()).performClick();
    }

    /**
     * Depth-first, parent before children, root included; the first TextView whose text equals the
     * label wins.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // No view under this one shows the label.
        return null;
    }
}
