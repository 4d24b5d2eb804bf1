/*
 * Robolectric tests of the payment screen as reached through the two purchase flows. Each test
 * holds a good, walks the recharge or new-SIM purchase screens until they start payment, and
 * checks the price rows and, for a new SIM, the recipient rows. It then pays by card and reads the
 * overlay that follows. Stripe.issueTokenForTest sets the card token for the paid cases.
 * TestApiUtil reads the SIM's orders back from the server, so a paid order must appear in that
 * list and a refused one must not.
 */
package com.garrelin.ultrasim;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrelin.ultrasim.activity.HomeActivity;
import com.garrelin.ultrasim.activity.MySimActivity;
import com.garrelin.ultrasim.activity.PaymentActivity;
import com.garrelin.ultrasim.activity.PurchaseActivity;
import com.garrelin.ultrasim.activity.PurchaseByNewSImActivity;
import com.garrelin.ultrasim.activity.PurchaseByNewSimInfoActivity;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.model.OrderInfo;
import com.stripe.android.Stripe;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaymentTest extends FlowTest {

    /**
     * The recharge payment screen for the held good on the given SIM, as the purchase screen opens it.
     */
    private static PaymentActivity rechargePayment(String iccId, String coupon) throws InterruptedException {
        // The SIM is stored before the purchase screen launches so that there is a recharge
        // target. The callers set the held good's typeIccId to the same 1001 passed as type_sim.
        storeSim(iccId, "2028-01-01");
        PurchaseActivity buy = launch(PurchaseActivity.class, extra("type_sim", 1001));
        // A null coupon skips the coupon step. Otherwise the helper waits until the coupon info
        // row is shown, because the check answers asynchronously, so the discount is already in
        // the price before buy is pressed.
        if (coupon != null) {
            type(buy, R.id.edtCoupon, coupon);
            click(buy, R.id.btnCouponConfirm);
            waitFor(() -> shown(buy, R.id.layoutCouponInfo));
        }
        click(buy, R.id.txt_buy);
        return payment(buy);
    }

    /**
     * Reads the SIM's order list through the test API. The tests use it to prove whether an order
     * reached the server.
     */
    private static List<OrderInfo> orders(String iccId) {
        return TestApiUtil.getInstance().apiGetSimOrderInfo(iccId).getOrderInfoList();
    }

    @Test
    public void unpaidCardShowsTheErrorOverlay() throws Exception {
        // Unlike the paid tests, this one issues no test token before paying, and it expects the
        // error overlay.
        holdGood("US-D1G", 1).setTypeIccId(1001);
        PaymentActivity pay = rechargePayment("8988600000000000006", null);
        assertEquals("美國 4G 上網卡 每日 1GB", text(pay, R.id.txtName));
        assertEquals("2 天", text(pay, R.id.txtDay));
        // Two days with no coupon, so the origin price and the real price are both 420 and the
        // coupon amount is 0.
        assertEquals("$ 420 TWD", text(pay, R.id.txtOriginPrice));
        assertEquals("$ 0 TWD", text(pay, R.id.txtCouponAmount));
        assertEquals("$ 420 TWD", text(pay, R.id.txtRealPrice));
        assertTrue(shown(pay, R.id.txtPaymentNotice));
        assertFalse(shown(pay, R.id.layoutGetSimInfo));
        // A recharge shows no recipient section, and both the Google Pay button and the divider
        // beside it stay hidden.
        assertFalse(shown(pay, R.id.btn_google_pay) || shown(pay, R.id.txt_or));

        payByCard(pay);
        assertEquals("錯誤", text(overlay(pay), R.id.title));
        assertEquals("付款失敗，請稍後再試", text(overlay(pay), R.id.content));
    }

    @Test
    public void paidRechargeOrderReachesTheServerAndBackGoesHome() throws Exception {
        holdGood("JP-D1G", 2).setTypeIccId(1001);
        PaymentActivity pay = rechargePayment("8988600000000000004", "WELCOME3");
        // WELCOME3 takes 120 off the two-day price of 400, leaving a real price of 280.
        assertEquals("$ 400 TWD", text(pay, R.id.txtOriginPrice));
        assertEquals("$ 120 TWD", text(pay, R.id.txtCouponAmount));
        assertEquals("$ 280 TWD", text(pay, R.id.txtRealPrice));
        Stripe.issueTokenForTest("tok_visa");
        payByCard(pay);
        waitFor(() -> overlayHas(pay, R.id.btn_home));
        assertEquals("購買成功！", text(overlay(pay), R.id.txtContent));

        OrderInfo order = null;
        // The SIM may hold other orders, so the new one is found by amount 280 and coupon amount
        // 120. If several match, the last one wins.
        for (OrderInfo info : orders("8988600000000000004")) {
            if ("280".equals(info.getAmount()) && "120".equals(info.getCoupon_amount())) {
                order = info;
            }
        }
        assertTrue(order != null);
        assertEquals("400", order.getOrigin_price());

        // Back after a successful payment opens the home screen. The overlay's info button then
        // opens MySimActivity with the same type_sim, 1001.
        pay.onBackPressed();
        assertOpened(pay, HomeActivity.class);
        tap(overlay(pay), R.id.btn_info);
        Intent intent = nextStarted(pay);
        assertEquals(MySimActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("type_sim", 0));
    }

    @Test
    public void priceChangedOnTheServerShowsItsMessage() throws Exception {
        // The good's prices are held locally here, and the test expects the payment to be refused
        // with the price-updated message and no order recorded for this SIM.
        hold("JP-D1G", "101", 0, 1, 140, 2, 270).setTypeIccId(1001);
        PaymentActivity pay = rechargePayment("8988600000000000005", null);
        Stripe.issueTokenForTest("tok_visa");
        payByCard(pay);
        waitFor(() -> overlayHas(pay, R.id.content));
        assertEquals("商品價格已更新，請重新選購", text(overlay(pay), R.id.content));
        assertTrue(orders("8988600000000000005").isEmpty());
    }

    @Test
    public void paidNewSimOrderShowsTheRecipientAndTheEmailSuccess() throws Exception {
        holdGood("KR-D1G", 1);
        PurchaseByNewSImActivity buy = launch(PurchaseByNewSImActivity.class, null);
        // Two SIMs with coupon TRIP2. The info screen is launched with the extras of the intent
        // the buy screen started, because the test drives each screen itself.
        click(buy, R.id.rl_plus_choose_sim_amount);
        type(buy, R.id.edtCoupon, "TRIP2");
        click(buy, R.id.btnCouponConfirm);
        waitFor(() -> shown(buy, R.id.layoutCouponInfo));
        click(buy, R.id.txt_confirm);
        PurchaseByNewSimInfoActivity info = launch(PurchaseByNewSimInfoActivity.class, nextStarted(buy).getExtras());
        type(info, R.id.edt_name, "王小明");
        type(info, R.id.edt_mobile, "0912345678");
        type(info, R.id.edt_email, "wang@example.com");
        // The address field of the first delivery-method row is filled directly. That first row is
        // the home-delivery method that the payment screen later shows.
        RecyclerView methods = info.findViewById(R.id.recyclerView);
        ((TextView) methods.getChildAt(0).findViewById(R.id.edtContent)).setText("台北市信義區範例路1號");
        click(info, R.id.btn_confirm);

        PaymentActivity pay = payment(info);
        assertTrue(shown(pay, R.id.layoutGetSimInfo));
        assertEquals("宅配到府", text(pay, R.id.txtRecipientMethod));
        assertEquals("台北市信義區範例路1號", text(pay, R.id.txtRecipientAddress));
        assertEquals("王小明", text(pay, R.id.txtRecipientName));
        assertEquals("0912345678", text(pay, R.id.txtRecipientMobile));
        assertEquals("wang@example.com", text(pay, R.id.txtRecipientEmail));
        // With home delivery the pickup-date row is hidden. For two SIMs the origin price is 520,
        // TRIP2 takes 240, and 280 remains.
        assertEquals("2 張", text(pay, R.id.txtSimAmount));
        assertFalse(shown(pay, R.id.txtRecipientDate));
        assertEquals("$ 520 TWD", text(pay, R.id.txtOriginPrice));
        assertEquals("$ 240 TWD", text(pay, R.id.txtCouponAmount));
        assertEquals("$ 280 TWD", text(pay, R.id.txtRealPrice));

        Stripe.issueTokenForTest("tok_visa");
        payByCard(pay);
        waitFor(() -> overlayHas(pay, R.id.btn_home));
        // A new-SIM success adds the email note. The overlay keeps only the home button, labelled
        // as the confirm action, and hides the info button.
        assertEquals("購買成功！訂單明細已寄到您的電子郵件信箱。", text(overlay(pay), R.id.txtContent));
        assertEquals("確認", text(overlay(pay), R.id.btn_home));
        assertFalse(overlay(pay).findViewById(R.id.btn_info).isShown());
        tap(overlay(pay), R.id.btn_home);
        assertOpened(pay, HomeActivity.class);
        // Going home from the overlay also finishes the payment screen.
        assertTrue(pay.isFinishing());
    }
}
