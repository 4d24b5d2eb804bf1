/*
 * Checks the My SIM screen against the API server. The screen must show the stored SIM's number
 * and expiry and its three orders newest first, each with status text and badge. It must open the
 * detail each row links to, and remove the SIM only after a confirmation overlay. For an unknown
 * ICCID it must show the fail dialog, and a non-OK HTTP status must reach onApiError with its
 * code. SIMs are stored through SharedPreferenceUtil first, and the tests wait for the order list
 * to fill before reading rows.
 */
package com.garrelin.ultrasim;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrelin.ultrasim.activity.MySimActivity;
import com.garrelin.ultrasim.activity.SimDetailActivity;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.asynctask.CheckCouponTask;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets all three rows be laid out as children, which row() relies on.
 */
@Config(qualifiers = "h1000dp")
public class MySimTest extends FlowTest {

    /**
     * My SIM for SIM 1 with its orders loaded.
     */
    private static MySimActivity loaded() throws InterruptedException {
        storeSim(ICC_1, "2027-12-31");
        MySimActivity my = launch(MySimActivity.class, extra("type_sim", 1001));
        waitForOrders(my);
        return my;
    }

    private static void waitForOrders(MySimActivity my) throws InterruptedException {
        RecyclerView list = my.findViewById(R.id.recycler_view);
        // Three is the number of orders the server returns for SIM 1; the extra 100 ms of looper
        // time runs work posted with a delay after the data arrives.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(MySimActivity my, int position) {
        // getChildAt indexes laid-out children, which match adapter positions only while the list
        // is unscrolled and every row fits on screen.
        return ((RecyclerView) my.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    /**
     * The order detail screen as a tap on the row opens it.
     */
    private static SimDetailActivity detail(MySimActivity my, int position) {
        row(my, position).performClick();
        Intent intent = nextStarted(my);
        assertEquals(SimDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail is launched with the row intent's own extras, and each call consumes one
        // started intent.
        return launch(SimDetailActivity.class, intent.getExtras());
    }

    @Test
    public void mySimListsTheSimsOrdersNewestFirstWithStatusBadges() throws Exception {
        MySimActivity my = loaded();
        assertEquals(ICC_1, text(my, R.id.txt_sim_no));
        assertEquals("有效期限：2027-12-31", text(my, R.id.txt_sim_date));
        String[] numbers = {"UO103", "UO102", "UO101"};
        String[] statuses = {"使用中", "已取消", "已使用"};
        int[] badges = {R.drawable.background_mysim_use, R.drawable.background_mysim_cancel, R.drawable.background_mysim_used};
        for (int i = 0; i < 3; i++) {
            assertEquals(numbers[i], text(row(my, i), R.id.txt_order_no));
            assertEquals(statuses[i], text(row(my, i), R.id.txt_status));
            assertEquals(badges[i], shadowOf(row(my, i).findViewById(R.id.txt_status).getBackground()).getCreatedFromResId());
            // The dates are compared as strings, which stands for time order only if they are
            // fixed-width and year-first. Each date must be strictly later than the next row's.
            assertTrue(i == 0 || text(row(my, i - 1), R.id.txt_order_date).compareTo(text(row(my, i), R.id.txt_order_date)) > 0);
        }
        row(my, 1).performClick();
        assertOpened(my, SimDetailActivity.class);
    }

    @Test
    public void tappedOrderOpensItsDetailWithPlanPricesAndStatus() throws Exception {
        MySimActivity my = loaded();
        SimDetailActivity inUse = detail(my, 0);
        // Order date and name on the detail must match what the tapped row shows.
        assertEquals(text(row(my, 0), R.id.txt_order_date), text(inUse, R.id.txt_order_date));
        assertEquals("UO103", text(inUse, R.id.txt_order_no));
        assertEquals(text(row(my, 0), R.id.txt_order_name), text(inUse, R.id.txt_name));
        assertEquals("5 天", text(inUse, R.id.txt_useday));
        assertEquals("$ 560 TWD", text(inUse, R.id.txt_origin_price));
        assertEquals("$ 0 TWD", text(inUse, R.id.txt_coupon_amount));
        assertEquals("$ 560 TWD", text(inUse, R.id.txt_order_cost));
        assertEquals("已付款", text(inUse, R.id.txt_order_pay_status));
        assertTrue(text(inUse, R.id.txt_begin).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(inUse, R.id.txt_end).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("5 天", text(inUse, R.id.txt_order_total_day));
        assertEquals("4 天", text(inUse, R.id.txt_order_canuseday));
        assertEquals("使用中", text(inUse, R.id.txt_use_status));

        SimDetailActivity cancelled = detail(my, 1);
        // The cancelled plan has no start or end, so both show "-", and its remaining days are 0.
        assertEquals("-", text(cancelled, R.id.txt_begin));
        assertEquals("-", text(cancelled, R.id.txt_end));
        assertEquals("0 天", text(cancelled, R.id.txt_order_canuseday));
        assertEquals("已取消", text(cancelled, R.id.txt_use_status));

        SimDetailActivity used = detail(my, 2);
        // Cost is the origin price minus the coupon: 780 - 80 = 700. UO103 had no coupon, so its
        // 560 stayed 560.
        assertEquals("$ 780 TWD", text(used, R.id.txt_origin_price));
        assertEquals("$ 80 TWD", text(used, R.id.txt_coupon_amount));
        assertEquals("$ 700 TWD", text(used, R.id.txt_order_cost));
    }

    @Test
    public void removeAsksThenRemovesThisSimAndCloses() throws Exception {
        // SIM 2 is stored first and SIM 1 second, and the screen opened this way shows SIM 1.
        storeSim(ICC_2, "2027-06-30");
        storeSim(ICC_1, "2027-12-31");
        MySimActivity my = launch(MySimActivity.class, extra("type_sim", 1002));
        assertEquals(ICC_1, text(my, R.id.txt_sim_no));
        waitForOrders(my);

        // Close only opens the confirmation overlay; back then dismisses it without finishing the
        // screen, and both SIMs stay stored.
        click(my, R.id.btn_close);
        my.onBackPressed();
        assertFalse(my.isFinishing());
        assertFalse(overlayHas(my, R.id.btn_remove));
        assertEquals(2, prefs().getSimIccId().size());

        click(my, R.id.btn_close);
        // Confirming removes only ICC_1 and its expiry, so the number and date lists stay aligned
        // on ICC_2 and 2027-06-30, and the screen closes.
        tap(overlay(my), R.id.btn_remove);
        assertEquals(Collections.singletonList(ICC_2), prefs().getSimIccId());
        assertEquals(Collections.singletonList("2027-06-30"), prefs().getSimExpirationDate());
        assertTrue(my.isFinishing());
    }

    @Test
    public void apiErrorShowsTheFailDialog() throws Exception {
        // The server answers this ICCID with error 2001, which the overlay shows as its title,
        // with the message as content.
        storeSim("8988600000000009999", "2027-12-31");
        MySimActivity my = launch(MySimActivity.class, extra("type_sim", 1001));
        waitFor(() -> overlayHas(my, R.id.response_title));
        assertEquals("錯誤 2001", text(overlay(my), R.id.response_title));
        assertEquals("查無此SIM卡", text(overlay(my), R.id.response_content));
    }

    @Test
    public void nonOkHttpAnswerReachesOnApiErrorWithItsCode() throws Exception {
        String[] error = new String[2];
        // An id the server does not know makes it answer with HTTP 404, and the callback records
        // that code with the tag the task reports.
        new CheckCouponTask("NO/SUCH", new ApiCallBack() {
            @Override
            public void onApiSuccess(Object result, int tag) {
                error[0] = "success";
            }

            @Override
            public void onApiError(String code, String message, int tag) {
                // The tag is written before the code because waitFor polls the code from another
                // thread, so once the code is seen the tag is already set.
                error[1] = tag + "";
                error[0] = code;
            }
        }).execute();
        waitFor(() -> error[0] != null);
        // Expects code 404 and tag 8, and shows that onApiSuccess never ran.
        assertEquals(Arrays.asList("404", "8"), Arrays.asList(error));
    }
}
