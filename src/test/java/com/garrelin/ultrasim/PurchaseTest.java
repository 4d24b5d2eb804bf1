/*
 * Robolectric tests of the purchase screens: recharging a stored SIM, buying new SIMs, and the
 * new-SIM order-info form. Each test holds a good, drives the day, SIM-count and coupon controls,
 * and checks both the shown totals and what the screens write into CurrentPurchaseInfoHolder, the
 * shared state the payment step reads. Region rules are tested by switching the default locale to
 * zh-HK: the minimum spend, the minimum days, the currency and the store-pickup date.
 */
package com.garrelin.ultrasim;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrelin.ultrasim.activity.PurchaseActivity;
import com.garrelin.ultrasim.activity.PurchaseByNewSImActivity;
import com.garrelin.ultrasim.activity.PurchaseByNewSimInfoActivity;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.model.PurchaseBySimInfo;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.view.MultiTypeRadioButtonView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends FlowTest {

    /**
     * The one SIM number every recharge here uses. The screen shows it unchanged.
     */
    private static final String ICC_4 = "8988600000000000004";

    private static PurchaseActivity recharge(int typeSim) {
        // The SIM is stored and the held good's typeIccId is set before launch so both are in
        // place when the screen starts. Callers must hold a good first, because the holder's good
        // is read here.
        storeSim(ICC_4, "2027-09-30");
        CurrentPurchaseInfoHolder.getCurrentPurchaseGood().setTypeIccId(typeSim);
        return launch(PurchaseActivity.class, extra("type_sim", typeSim));
    }

    /**
     * Waits for either outcome, invalid or accepted, because the check answers asynchronously.
     * Callers then assert which one appeared.
     */
    private static void useCoupon(android.app.Activity screen, String code) throws InterruptedException {
        type(screen, R.id.edtCoupon, code);
        click(screen, R.id.btnCouponConfirm);
        waitFor(() -> shown(screen, R.id.txtCouponInvalid) || shown(screen, R.id.layoutCouponInfo));
    }

    @Test
    public void rechargePurchaseStepsThroughTiersAndBuyOpensPayment() {
        holdGood("JP-D1G", 2);
        PurchaseActivity buy = recharge(1001);
        assertEquals(ICC_4, text(buy, R.id.txt_sim_no));
        assertEquals("有效期限：2027-09-30", text(buy, R.id.txt_sim_date));
        assertEquals("日本 4G 上網卡 每日 1GB", text(buy, R.id.txt_title));
        // JP-D1G held at index 2 opens at 3 days for 400 TWD.
        assertEquals("3 天", text(buy, R.id.txt_num));
        assertEquals("$ 400 TWD", text(buy, R.id.txt_total));
        click(buy, R.id.rl_plus);
        assertEquals("4 天", text(buy, R.id.txt_num));
        assertEquals("$ 510 TWD", text(buy, R.id.txt_total));
        // From 4 days, four less clicks stop at 1 day (150), because the count never goes below
        // one.
        for (int i = 0; i < 4; i++) {
            click(buy, R.id.rl_less);
        }
        assertEquals("1 天", text(buy, R.id.txt_num));
        assertEquals("$ 150 TWD", text(buy, R.id.txt_total));
        // One plus returns to 2 days. The 30 TWD minimum notice is shown.
        click(buy, R.id.rl_plus);
        assertEquals("最低消費金額為 30 TWD", text(buy, R.id.txtPurchaseAmountLimit));

        click(buy, R.id.txt_buy);
        Intent intent = nextStarted(buy);
        // A recharge passes purchase type 2 to the next screen, while the new-SIM form passes 1.
        // The holder records 2 days at 280 with no coupon.
        assertEquals(2, intent.getIntExtra("bundle_key_type_purchase", 0));
        GetGoodDetailResponse.GoodDetailBean good = CurrentPurchaseInfoHolder.getCurrentPurchaseGood();
        assertEquals(2, good.getNum());
        assertEquals(280, good.getRealPrice());
        assertEquals(280, good.getOriginPrice());
        assertEquals(0, good.getCouponAmount());
    }

    @Test
    public void rechargeCouponIsCheckedThenCountsFromItsSpecDaysUntilRemoved() throws Exception {
        holdGood("JP-D1G", 2);
        PurchaseActivity buy = recharge(1001);
        // Confirming an empty field shows the invalid message without waiting.
        click(buy, R.id.btnCouponConfirm);
        assertEquals("優惠券無效", text(buy, R.id.txtCouponInvalid));
        assertTrue(shown(buy, R.id.txtCouponInvalid));
        // OLD2019 is refused as invalid and FIRST2 as already used. A refused code leaves the
        // holder's coupon code null.
        useCoupon(buy, "OLD2019");
        assertEquals("優惠券無效", text(buy, R.id.txtCouponInvalid));
        useCoupon(buy, "FIRST2");
        assertEquals("此優惠券已使用過", text(buy, R.id.txtCouponInvalid));
        assertNull(CurrentPurchaseInfoHolder.getCurrentPurchaseGood().getCouponCode());

        // SAVE5 is accepted and the input row hides. At the opening 3 days it takes off 0, and buy
        // is blocked with the days-threshold overlay, so no screen starts.
        useCoupon(buy, "SAVE5");
        assertEquals("五日遊優惠", text(buy, R.id.txtCouponTitle));
        assertFalse(shown(buy, R.id.layoutCouponInput));
        assertEquals("-0", text(buy, R.id.txtCouponAmount));
        click(buy, R.id.txt_buy);
        assertNull(nextStarted(buy));
        assertEquals("購買天數未達此優惠券的使用門檻，請增加天數", text(overlay(buy), R.id.content));
        tap(overlay(buy), R.id.btn_cancel);

        // Two plus clicks from 3 days reach 5 days. The origin price is 610, the coupon takes 100,
        // and 510 remains, which is what the holder records.
        click(buy, R.id.rl_plus);
        click(buy, R.id.rl_plus);
        assertEquals("-100", text(buy, R.id.txtCouponAmount));
        assertEquals("$ 510 TWD", text(buy, R.id.txt_total));
        click(buy, R.id.txt_buy);
        assertTrue(nextStarted(buy) != null);
        GetGoodDetailResponse.GoodDetailBean good = CurrentPurchaseInfoHolder.getCurrentPurchaseGood();
        assertEquals("SAVE5", good.getCouponCode());
        assertEquals(510, good.getRealPrice());
        assertEquals(610, good.getOriginPrice());
        assertEquals(100, good.getCouponAmount());

        // Deleting the coupon restores the input row and the 610 total. It also clears the code on
        // the same good object read above.
        click(buy, R.id.imgDelete);
        assertTrue(shown(buy, R.id.layoutCouponInput));
        assertFalse(shown(buy, R.id.layoutCouponInfo));
        assertEquals("$ 610 TWD", text(buy, R.id.txt_total));
        assertNull(good.getCouponCode());

        // Opening the new-SIM screen after re-applying the coupon clears the code again, so a
        // coupon does not carry across screens.
        useCoupon(buy, "SAVE5");
        launch(PurchaseByNewSImActivity.class, null);
        assertNull(good.getCouponCode());
    }

    /**
     * Checks the typed coupon; the server's answer lands on a worker thread once the screen has drawn.
     */
    private static Throwable checkCouponAfterAFrame(android.app.Activity screen, String code) throws InterruptedException {
        // AsyncTask work is sent to a list instead of running, so the coupon request is captured.
        // Idling the main looper for a second lets the screen draw. The first captured task then
        // runs on a real thread, and any uncaught exception is kept in a one-element array. After
        // join, a final idle delivers what the task posted back. The helper returns the exception
        // or null. tasks.get(0) fails if no task was queued.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        type(screen, R.id.edtCoupon, code);
        click(screen, R.id.btnCouponConfirm);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Throwable[] crash = new Throwable[1];
        Thread worker = new Thread(tasks.get(0));
        worker.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        worker.start();
        worker.join();
        shadowOf(getMainLooper()).idle();
        return crash[0];
    }

    @Test
    public void couponAnsweredWithAnHttpErrorShowsInvalidWithoutCrashing() throws Exception {
        holdGood("JP-D1G", 2);
        PurchaseActivity buy = recharge(1001);
        // The slash code gets an HTTP error answer. Both screens must show invalid without an
        // exception on the worker thread.
        assertNull(checkCouponAfterAFrame(buy, "NO/SUCH"));
        assertTrue(shown(buy, R.id.txtCouponInvalid));
        assertEquals("優惠券無效", text(buy, R.id.txtCouponInvalid));

        PurchaseByNewSImActivity newSim = launch(PurchaseByNewSImActivity.class, null);
        assertNull(checkCouponAfterAFrame(newSim, "NO/SUCH"));
        assertTrue(shown(newSim, R.id.txtCouponInvalid));
    }

    @Test
    public void firstTierOfSeveralDaysHasNoTierBelowForTheCouponOrTheLessButton() throws Exception {
        // Here the good's first tier is 5 days at 450, so no lower tier exists.
        hold("LONG", "101", 0, 5, 450, 6, 520);
        PurchaseActivity buy = recharge(1001);
        // SAVE5 takes off 0 at the first tier, and the total stays 450.
        useCoupon(buy, "SAVE5");
        assertEquals("-0", text(buy, R.id.txtCouponAmount));
        assertEquals("$ 450 TWD", text(buy, R.id.txt_total));

        PurchaseByNewSImActivity newSim = launch(PurchaseByNewSImActivity.class, null);
        // Less at the first tier keeps 5 days on the new-SIM screen as well.
        click(newSim, R.id.rl_less_choose_day);
        assertEquals("5 天", text(newSim, R.id.txt_num_choose_day));
        useCoupon(newSim, "SAVE5");
        assertEquals("-0", text(newSim, R.id.txtCouponAmount));
        click(newSim, R.id.rl_plus_choose_day);
        assertEquals("$ 450 TWD", text(newSim, R.id.txt_total));
    }

    @Test
    public void fixedSetHasNoDayChoiceAndTakesNoCoupon() {
        // A fixed set held at index 0 shows no day row and costs 990 TWD. Both screens answer a
        // coupon with the not-suitable message without waiting.
        holdGood("JP-SET8", 0);
        PurchaseActivity buy = recharge(1001);
        assertFalse(shown(buy, R.id.layoutNum));
        assertEquals("$ 990 TWD", text(buy, R.id.txt_total));
        type(buy, R.id.edtCoupon, "SAVE5");
        click(buy, R.id.btnCouponConfirm);
        assertTrue(shown(buy, R.id.txtCouponNotSuitable));

        PurchaseByNewSImActivity newSim = launch(PurchaseByNewSImActivity.class, null);
        assertFalse(shown(newSim, R.id.layout_choose_day));
        type(newSim, R.id.edtCoupon, "SAVE5");
        click(newSim, R.id.btnCouponConfirm);
        assertTrue(shown(newSim, R.id.txtCouponNotSuitable));
    }

    @Test
    public void rechargeUnderTheMinimumIsRefusedInTaiwanOnly() {
        // One day at 20 TWD is under the 30 TWD minimum, so buy is blocked with the minimum
        // overlay.
        hold("CHEAP", "101", 0, 1, 20, 2, 35);
        PurchaseActivity buy = recharge(1001);
        click(buy, R.id.txt_buy);
        assertNull(nextStarted(buy));
        assertEquals("最低消費金額為 30 TWD", text(overlay(buy), R.id.content));

        // Under zh-HK the same good is priced 20 HKD, the minimum notice stays hidden and buy
        // proceeds.
        Locale.setDefault(new Locale("zh", "HK"));
        hold("CHEAP", "101", 0, 1, 20, 2, 35);
        buy = recharge(1001);
        assertFalse(shown(buy, R.id.txtPurchaseAmountLimit));
        assertEquals("$ 20 HKD", text(buy, R.id.txt_total));
        click(buy, R.id.txt_buy);
        assertTrue(nextStarted(buy) != null);
    }

    @Test
    public void newSimPurchaseCountsDaysSimsAndCouponAndConfirmOpensOrderInfo() throws Exception {
        // KR-D1G at index 1 opens at 2 days for 260 per SIM, so two SIMs cost 520. Two less clicks
        // reach 1 day, 280 for two SIMs, which is 140 each.
        holdGood("KR-D1G", 1);
        PurchaseByNewSImActivity buy = launch(PurchaseByNewSImActivity.class, null);
        assertEquals("韓國 4G 上網卡 每日 1GB", text(buy, R.id.txt_title));
        assertEquals("2 天", text(buy, R.id.txt_num_choose_day));
        assertEquals("1 張", text(buy, R.id.txt_num_choose_sim_amount));
        assertEquals("$ 260 TWD", text(buy, R.id.txt_total));
        click(buy, R.id.rl_plus_choose_sim_amount);
        assertEquals("2 張", text(buy, R.id.txt_num_choose_sim_amount));
        assertEquals("$ 520 TWD", text(buy, R.id.txt_total));
        click(buy, R.id.rl_less_choose_day);
        click(buy, R.id.rl_less_choose_day);
        assertEquals("1 天", text(buy, R.id.txt_num_choose_day));
        assertEquals("$ 280 TWD", text(buy, R.id.txt_total));

        // SAVE5 at 1 day is blocked by its days threshold. Four plus clicks reach 5 days: 1120 for
        // two SIMs, with 180 off, leaves 940.
        useCoupon(buy, "SAVE5");
        assertEquals("五日遊優惠", text(buy, R.id.txtCouponTitle));
        click(buy, R.id.txt_confirm);
        assertNull(nextStarted(buy));
        assertEquals("購買天數未達此優惠券的使用門檻，請增加天數", text(overlay(buy), R.id.content));
        tap(overlay(buy), R.id.btn_cancel);
        for (int i = 0; i < 4; i++) {
            click(buy, R.id.rl_plus_choose_day);
        }
        assertEquals("5 天", text(buy, R.id.txt_num_choose_day));
        assertEquals("-180", text(buy, R.id.txtCouponAmount));
        assertEquals("$ 940 TWD", text(buy, R.id.txt_total));

        click(buy, R.id.txt_confirm);
        assertOpened(buy, PurchaseByNewSimInfoActivity.class);
        // The holder records 5 days, the three prices, the code and 2 SIMs for the next screen.
        GetGoodDetailResponse.GoodDetailBean good = CurrentPurchaseInfoHolder.getCurrentPurchaseGood();
        assertEquals(5, good.getNum());
        assertEquals(940, good.getRealPrice());
        assertEquals(1120, good.getOriginPrice());
        assertEquals(180, good.getCouponAmount());
        assertEquals("SAVE5", good.getCouponCode());
        assertEquals(2, CurrentPurchaseInfoHolder.getSimInfo().getSimAmount());

        // Deleting the coupon after confirm restores the 1120 total and clears the code on the
        // stored good.
        click(buy, R.id.imgDelete);
        assertEquals("$ 1120 TWD", text(buy, R.id.txt_total));
        assertNull(good.getCouponCode());
    }

    @Test
    public void newSimMinimumCountsEverySim() {
        // One SIM for one day is 20, under the 30 minimum, so confirm is blocked. Two SIMs make
        // 40, so confirm opens the info form; the minimum counts every SIM.
        hold("CHEAP", "101", 0, 1, 20, 2, 35);
        PurchaseByNewSImActivity buy = launch(PurchaseByNewSImActivity.class, null);
        click(buy, R.id.txt_confirm);
        assertNull(nextStarted(buy));
        assertEquals("最低消費金額為 30 TWD", text(overlay(buy), R.id.content));
        tap(overlay(buy), R.id.btn_cancel);
        click(buy, R.id.rl_plus_choose_sim_amount);
        click(buy, R.id.txt_confirm);
        assertOpened(buy, PurchaseByNewSimInfoActivity.class);
    }

    @Test
    public void hongKongNewSimKeepsAtLeastFourDays() {
        // Under zh-HK, JP-D1G at index 3 cannot drop below 4 days, which cost 510 HKD. No minimum
        // notice is shown.
        Locale.setDefault(new Locale("zh", "HK"));
        holdGood("JP-D1G", 3);
        PurchaseByNewSImActivity buy = launch(PurchaseByNewSImActivity.class, null);
        click(buy, R.id.rl_less_choose_day);
        assertEquals("4 天", text(buy, R.id.txt_num_choose_day));
        assertEquals("$ 510 HKD", text(buy, R.id.txt_total));
        assertFalse(shown(buy, R.id.txtPurchaseAmountLimit));
        click(buy, R.id.rl_plus_choose_day);
        assertEquals("5 天", text(buy, R.id.txt_num_choose_day));
    }

    @Test
    public void orderInfoChecksTheFieldsAndConfirmOpensPaymentWithTheRecipient() {
        holdGood("KR-D1G", 1);
        PurchaseByNewSimInfoActivity info = launch(PurchaseByNewSimInfoActivity.class, null);
        // Confirming an empty form flags name, mobile and email, and starts nothing.
        click(info, R.id.btn_confirm);
        assertTrue(shown(info, R.id.txt_name_error));
        assertTrue(shown(info, R.id.txt_mobile_error));
        assertTrue(shown(info, R.id.txt_email_error));
        assertNull(nextStarted(info));

        type(info, R.id.edt_name, "王小明");
        type(info, R.id.edt_mobile, "0912345678");
        // "wang@" is rejected as an email while the name and mobile now pass.
        type(info, R.id.edt_email, "wang@");
        click(info, R.id.btn_confirm);
        assertFalse(shown(info, R.id.txt_name_error) || shown(info, R.id.txt_mobile_error));
        assertTrue(shown(info, R.id.txt_email_error));

        type(info, R.id.edt_email, "wang@example.com");
        click(info, R.id.btn_confirm);
        assertFalse(shown(info, R.id.txt_email_error));
        // With a valid email the missing address is flagged. The date row stays hidden for the
        // default method.
        assertTrue(shown(info, R.id.txt_address_error));
        assertFalse(shown(info, R.id.layoutDateTime));
        assertNull(nextStarted(info));

        RecyclerView methods = info.findViewById(R.id.recyclerView);
        // The first method row is checked by default.
        assertTrue(((RadioButton) methods.getChildAt(0).findViewById(R.id.radioBtn)).isChecked());
        // setData(null) leaves the row count unchanged, so null data does not clear the methods.
        int rows = methods.getAdapter().getItemCount();
        ((MultiTypeRadioButtonView) info.findViewById(R.id.multiTypeRadioButtonView)).setData(null);
        assertEquals(rows, methods.getAdapter().getItemCount());
        ((TextView) methods.getChildAt(0).findViewById(R.id.edtContent)).setText("台北市信義區範例路1號");
        // The new-SIM form passes purchase type 1. The holder gets the recipient fields, home
        // delivery and no self-pickup.
        click(info, R.id.btn_confirm);
        Intent intent = nextStarted(info);
        assertEquals(1, intent.getIntExtra("bundle_key_type_purchase", 0));
        PurchaseBySimInfo simInfo = CurrentPurchaseInfoHolder.getSimInfo();
        assertEquals("王小明", simInfo.getRecipientName());
        assertEquals("0912345678", simInfo.getRecipientMobile());
        assertEquals("wang@example.com", simInfo.getRecipientEmail());
        assertEquals("宅配到府", simInfo.getRecipientMethod());
        assertEquals("台北市信義區範例路1號", simInfo.getRecipientAddress());
        assertFalse(simInfo.isGetSimBySelf());

        // The store-pickup link opens the Taiwan store page.
        click(info, R.id.txtStorePickup);
        assertEquals("https://www.example.com/tw/store", nextStarted(info).getDataString());
    }

    @Test
    public void hongKongStorePickupNeedsADate() {
        // Under zh-HK, confirming without a date shows the date error. Here pickup is the method
        // recorded without the test choosing one.
        Locale.setDefault(new Locale("zh", "HK"));
        holdGood("JP-D1G", 3);
        PurchaseByNewSimInfoActivity info = launch(PurchaseByNewSimInfoActivity.class, null);
        type(info, R.id.edt_name, "陳大文");
        type(info, R.id.edt_mobile, "91234567");
        type(info, R.id.edt_email, "chan@example.com");
        click(info, R.id.btn_confirm);
        assertTrue(shown(info, R.id.txt_date_error));
        assertNull(nextStarted(info));

        click(info, R.id.layout_select_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is ten days ahead so it falls in the future. DatePickerDialog months start at
        // 0, hence the minus 1.
        LocalDate day = LocalDate.now().plusDays(10);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the picker's positive button posted, so the chosen date reaches the
        // view.
        shadowOf(getMainLooper()).idle();
        // The screen shows the date in the same yyyy-MM-dd form as LocalDate.toString.
        assertEquals(day.toString(), text(info, R.id.txtDate));
        click(info, R.id.btn_confirm);
        assertTrue(nextStarted(info) != null);
        PurchaseBySimInfo simInfo = CurrentPurchaseInfoHolder.getSimInfo();
        assertTrue(simInfo.isGetSimBySelf());
        assertEquals(day.toString(), simInfo.getRecipientDate());
        assertEquals("門市自取", simInfo.getRecipientMethod());
        // For pickup the holder stores the Hong Kong store text from string resources as the
        // address.
        assertEquals(info.getString(R.string.purchase_delivery_method_5_content_hk), simInfo.getRecipientAddress());
    }
}
