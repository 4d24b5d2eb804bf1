/*
 * Exercises the SIM flows: choosing a new or a stored SIM before a recharge, the SIM page in menu
 * mode 1002 and toolbar mode 1003, removing a stored SIM, and adding one after its ICC id is
 * checked. Tests set the held good with holdGood and stored SIMs with storeSim before launch, then
 * read results back from the started intents, CurrentPurchaseInfoHolder and prefs(). Slot 2 is
 * passed on as 1002 in type_sim in both modes.
 */
package com.garrelin.ultrasim;

import android.content.Intent;

import com.garrelin.ultrasim.activity.AddSimActivity;
import com.garrelin.ultrasim.activity.MySimActivity;
import com.garrelin.ultrasim.activity.PurchaseActivity;
import com.garrelin.ultrasim.activity.PurchaseByNewSImActivity;
import com.garrelin.ultrasim.activity.RechargeSelectActivity;
import com.garrelin.ultrasim.activity.SelectSimActivity;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SimTest extends FlowTest {

    @Test
    public void rechargeSelectOpensNewSimPurchaseOrSimChoiceInToolbarMode() {
        holdGood("JP-D1G", 0);
        RechargeSelectActivity select = launch(RechargeSelectActivity.class, null);
        click(select, R.id.layoutNewSim);
        assertOpened(select, PurchaseByNewSImActivity.class);
        click(select, R.id.layoutCurrentSim);
        Intent intent = nextStarted(select);
        assertEquals(SelectSimActivity.class.getName(), intent.getComponent().getClassName());
        // Choosing the current SIM opens the SIM page in toolbar mode 1003.
        assertEquals(1003, intent.getIntExtra("type_select_sim_page", 0));
    }

    @Test
    public void hongKongRefusesNewSimUnderFourDays() {
        // The refusal needs the zh-HK locale; with holdGood index 2 the new SIM option is refused,
        // and after setIndex(3) it is accepted, so the limit lies between those two values.
        Locale.setDefault(new Locale("zh", "HK"));
        holdGood("JP-D1G", 2);
        RechargeSelectActivity select = launch(RechargeSelectActivity.class, null);
        click(select, R.id.layoutNewSim);
        // A refusal starts nothing and shows its message in a dialog that btn_cancel dismisses.
        assertNull(nextStarted(select));
        assertEquals("您購買的天數不足4天，無法選擇新卡片方案", text(overlay(select), R.id.content));
        tap(overlay(select), R.id.btn_cancel);
        assertFalse(overlayHas(select, R.id.content));

        CurrentPurchaseInfoHolder.getCurrentPurchaseGood().setIndex(3);
        click(select, R.id.layoutNewSim);
        assertOpened(select, PurchaseByNewSImActivity.class);
    }

    @Test
    public void menuModeShowsStoredSimsOnResumeAndOpensAddSimOrMySim() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSimActivity.class)
                .putExtras(extra("type_select_sim_page", 1002));
        // The controller is built here rather than through launch so the test can pause and resume
        // it; SIMs stored after setup must appear once the page resumes.
        ActivityController<SelectSimActivity> controller = Robolectric.buildActivity(SelectSimActivity.class, intent).setup();
        SelectSimActivity page = controller.get();
        assertTrue(shown(page, R.id.layoutBottomBar));
        assertFalse(shown(page, R.id.layoutToolbar));
        assertTrue(shown(page, R.id.layoutAddSim1));
        // With no stored SIMs, slot 1 shows its add layout, not a SIM.
        assertFalse(shown(page, R.id.layoutSim1));
        click(page, R.id.layoutAddSim1);
        assertOpened(page, AddSimActivity.class);

        storeSim(ICC_1, "2027-12-31");
        storeSim(ICC_2, "2027-06-30");
        controller.pause().resume();
        assertEquals(ICC_1, text(page, R.id.txtSimNo1));
        assertEquals("有效期限：2027-12-31", text(page, R.id.txtSimDate1));
        assertEquals(ICC_2, text(page, R.id.txtSimNo2));
        assertEquals("有效期限：2027-06-30", text(page, R.id.txtSimDate2));
        assertFalse(shown(page, R.id.layoutAddSim1) || shown(page, R.id.layoutAddSim2));
        click(page, R.id.layoutSim2);
        intent = nextStarted(page);
        assertEquals(MySimActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1002, intent.getIntExtra("type_sim", 0));
    }

    @Test
    public void toolbarModeSlotOpensRechargePurchaseForThatSim() {
        holdGood("JP-D1G", 0);
        storeSim(ICC_1, "2027-12-31");
        storeSim(ICC_2, "2027-06-30");
        SelectSimActivity page = launch(SelectSimActivity.class, extra("type_select_sim_page", 1003));
        assertTrue(shown(page, R.id.layoutToolbar));
        assertFalse(shown(page, R.id.layoutBottomBar));
        click(page, R.id.layoutSim2);
        Intent intent = nextStarted(page);
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1002, intent.getIntExtra("type_sim", 0));
        // The chosen slot is recorded in the shared held purchase as well as in the intent.
        assertEquals(1002, CurrentPurchaseInfoHolder.getCurrentPurchaseGood().getTypeIccId());
    }

    @Test
    public void removeTakesTheSlotLastTappedAfterACancel() {
        storeSim(ICC_1, "2027-12-31");
        storeSim(ICC_2, "2027-06-30");
        SelectSimActivity page = launch(SelectSimActivity.class, extra("type_select_sim_page", 1002));
        click(page, R.id.btnCancelSim1);
        tap(overlay(page), R.id.btn_cancel);
        // Cancelling slot 1's dialog keeps both stored SIMs.
        assertEquals(2, prefs().getSimIccId().size());

        click(page, R.id.btnCancelSim2);
        // Removal must act on slot 2, the slot last tapped, not slot 1 whose dialog was cancelled;
        // the id and date lists shrink together and slot 2 returns to its add layout.
        tap(overlay(page), R.id.btn_remove);
        assertEquals(Collections.singletonList(ICC_1), prefs().getSimIccId());
        assertEquals(Collections.singletonList("2027-12-31"), prefs().getSimExpirationDate());
        assertEquals(ICC_1, text(page, R.id.txtSimNo1));
        assertFalse(shown(page, R.id.layoutSim2));
        assertTrue(shown(page, R.id.layoutAddSim2));
    }

    @Test
    public void addSimChecksTheIccIdAndShowsTheServersRefusal() throws Exception {
        storeSim(ICC_1, "2027-12-31");
        AddSimActivity add = launch(AddSimActivity.class, null);
        click(add, R.id.txt_help);
        tap(overlay(add), R.id.txt_close);
        // The help dialog closes with txt_close.
        assertFalse(overlayHas(add, R.id.txt_close));

        click(add, R.id.btn_confirm);
        // An empty field is refused on the screen itself, showing txt_icc_id_error.
        assertTrue(shown(add, R.id.txt_icc_id_error));

        type(add, R.id.edt_icc_id, "8988600000000009999");
        click(add, R.id.btn_confirm);
        assertFalse(shown(add, R.id.txt_icc_id_error));
        // The refusal text arrives later, so the test waits for the dialog; after it is dismissed
        // the screen stays open for another try.
        waitFor(() -> overlayHas(add, R.id.content));
        assertEquals("查無此SIM卡", text(overlay(add), R.id.content));
        tap(overlay(add), R.id.btn_cancel);
        assertFalse(overlayHas(add, R.id.content));
        assertFalse(add.isFinishing());

        type(add, R.id.edt_icc_id, ICC_1);
        click(add, R.id.btn_confirm);
        // The duplicate is checked with no wait, so its dialog must show as soon as confirm is
        // tapped, and nothing more is stored.
        assertEquals(add.getString(R.string.add_sim_duplicate), text(overlay(add), R.id.content));
        assertEquals(1, prefs().getSimIccId().size());
        tap(overlay(add), R.id.btn_cancel);
        assertFalse(overlayHas(add, R.id.content));
        assertFalse(add.isFinishing());
    }

    @Test
    public void addSimStoresTheIccIdWithItsExpiryAndCloses() throws Exception {
        storeSim(ICC_1, "2027-12-31");
        AddSimActivity add = launch(AddSimActivity.class, null);
        type(add, R.id.edt_icc_id, ICC_2);
        click(add, R.id.btn_confirm);
        // The expiry date is never typed, so it must come from the answer to the confirm, stored
        // at the same position as its id.
        waitFor(add::isFinishing);
        assertEquals(Arrays.asList(ICC_1, ICC_2), prefs().getSimIccId());
        assertEquals(Arrays.asList("2027-12-31", "2027-06-30"), prefs().getSimExpirationDate());
    }
}
