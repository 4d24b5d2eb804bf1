/*
 * Robolectric tests for the app's informational screens: about, privacy, rules, flow, questions,
 * contact and refund. Each test launches a screen and reads view text or visibility by resource
 * id. For rows that hold links, the test checks the intent the screen starts next. Several tests
 * switch the default locale to Chinese (Hong Kong) partway through and launch the same screen
 * again, so the Taiwan and Hong Kong text, rows and links are compared in one run. Any screen
 * launched after that switch sees the Hong Kong locale.
 */
package com.garrelin.ultrasim;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.garrelin.ultrasim.activity.AboutActivity;
import com.garrelin.ultrasim.activity.ContactActivity;
import com.garrelin.ultrasim.activity.FlowActivity;
import com.garrelin.ultrasim.activity.PrivacyActivity;
import com.garrelin.ultrasim.activity.QuestionActivity;
import com.garrelin.ultrasim.activity.RefundActivity;
import com.garrelin.ultrasim.activity.RuleActivity;

import org.junit.Test;

import java.util.Locale;

import static com.garrelin.ultrasim.HomeTest.assertWeb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends AppTest {

    /**
     * Changes the JVM-wide default locale to zh-HK. The tests expect screens launched afterwards
     * to show Hong Kong content, so it must be called before the relaunch. Screens already open
     * are not relaunched by it.
     */
    private static void hongKong() {
        Locale.setDefault(new Locale("zh", "HK"));
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string.
     * isShown is true only when the view and all its ancestors are visible, so text inside a
     * collapsed or gone section does not match. The search returns on the first hit and gives
     * false when the tree has no match.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // Only a ViewGroup has children to search, so a leaf that is not a matching TextView ends
        // that branch.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * title and content are string resource ids. The title is compared against the header view by
     * id. The body is looked up anywhere under the decor view, so the body view's own id is never
     * needed.
     */
    private static void assertPage(Activity page, int title, int content) {
        assertEquals(page.getString(title), text(page, R.id.txt_header_title));
        assertTrue(showsText(page.getWindow().getDecorView(), page.getString(content)));
    }

    @Test
    public void aboutAndPrivacyShowTheirText() {
        // A null second argument launches the screen without extras.
        assertPage(launch(AboutActivity.class, null), R.string.info_about, R.string.about_content);
        assertPage(launch(PrivacyActivity.class, null), R.string.info_privacy, R.string.privacy_content);
    }

    @Test
    public void ruleNamesTheRegionsCompanyAndCurrency() {
        // This launch runs before hongKong(), so it gets the Taiwan text. The full text is passed
        // as the assertion message so that a failure prints it.
        String tw = text(launch(RuleActivity.class, null), R.id.txtRule);
        assertTrue(tw, tw.startsWith("歡迎使用本App（以下簡稱「本服務」）。本服務由範例通訊股份有限公司提供"));
        // Both the region wording and the currency wording must appear; a text that names only one
        // of them fails.
        assertTrue(tw, tw.contains("適用於台灣地區") && tw.contains("以台幣計價"));
        hongKong();
        String hk = text(launch(RuleActivity.class, null), R.id.txtRule);
        assertTrue(hk, hk.contains("本服務由範例通訊（香港）有限公司提供"));
        assertTrue(hk, hk.contains("適用於香港地區") && hk.contains("以港幣計價"));
        assertTrue(hk, hk.contains("範例通訊（香港）有限公司保留"));
    }

    @Test
    public void flowGetOpensTheGetPage() {
        FlowActivity flow = launch(FlowActivity.class, null);
        assertEquals(flow.getString(R.string.info_flow), text(flow, R.id.txt_header_title));
        // The get button is expected to open GET_PAGE_URL, which is checked through the shared
        // assertWeb helper.
        click(flow, R.id.btn_get);
        assertWeb(flow, Constant.GET_PAGE_URL);
    }

    @Test
    public void questionTabsSwitchAndRowsOpenTheirOwnAnswer() {
        QuestionActivity question = launch(QuestionActivity.class, null);
        assertTrue(text(question, R.id.txt_sim_3).contains("台灣"));
        // On launch the SIM tab is active, the transfer list is hidden and every answer starts
        // collapsed.
        assertFalse(shown(question, R.id.ll_trans));
        assertFalse(shown(question, R.id.txt_sim_1));
        // Clicking a row expands only its own answer, so answer 2 stays hidden. The row's arrow
        // background switches to the down-arrow mipmap.
        click(question, R.id.ll_sim_1);
        assertTrue(shown(question, R.id.txt_sim_1));
        assertFalse(shown(question, R.id.txt_sim_2));
        assertEquals(R.mipmap.icon_arrow_d,
                shadowOf(question.findViewById(R.id.image_sim_1).getBackground()).getCreatedFromResId());
        // A second click on the same row collapses it again and restores the up arrow, so each row
        // toggles.
        click(question, R.id.ll_sim_1);
        assertFalse(shown(question, R.id.txt_sim_1));
        assertEquals(R.mipmap.icon_arrow_u,
                shadowOf(question.findViewById(R.id.image_sim_1).getBackground()).getCreatedFromResId());
        // The last SIM row (14) is checked too, so a mistake in wiring the end of the list would
        // fail here.
        click(question, R.id.ll_sim_14);
        assertTrue(shown(question, R.id.txt_sim_14));
        assertEquals(R.mipmap.icon_arrow_d,
                shadowOf(question.findViewById(R.id.image_sim_14).getBackground()).getCreatedFromResId());

        // Switching to the transfer tab swaps the two lists. The indicator views swap colours as
        // well: black under the active tab and white under the other.
        click(question, R.id.txt_trans);
        assertFalse(shown(question, R.id.ll_sim));
        assertTrue(shown(question, R.id.ll_trans));
        assertEquals(Color.BLACK, ((ColorDrawable) question.findViewById(R.id.view_trans).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) question.findViewById(R.id.view_sim).getBackground()).getColor());
        // Transfer rows behave like SIM rows: row 7 opens while row 6 stays closed.
        click(question, R.id.ll_trans_7);
        assertTrue(shown(question, R.id.txt_trans_7));
        assertFalse(shown(question, R.id.txt_trans_6));
        // Clicking the SIM tab brings the first list back and hides the transfer list.
        click(question, R.id.txt_sim);
        assertTrue(shown(question, R.id.ll_sim));
        assertFalse(shown(question, R.id.ll_trans));

        // Relaunched under zh-HK, answer 3 names Hong Kong instead of Taiwan. In answer 5 the
        // regex requires "delivery within Hong Kong" to come before "at a Hong Kong store", with
        // any text around and between them.
        hongKong();
        QuestionActivity hk = launch(QuestionActivity.class, null);
        assertTrue(text(hk, R.id.txt_sim_3).contains("香港"));
        assertTrue(text(hk, R.id.txt_sim_5).matches(".*寄送至香港境內.*在香港門市.*"));
    }

    @Test
    public void contactShowsTaiwanRowsAndTheirLinks() {
        ContactActivity contact = launch(ContactActivity.class, null);
        // rows and shownInTaiwan line up by index, so rows 2 and 5 are the ones hidden in Taiwan.
        // The assertion message gives the 1-based row number.
        int[] rows = {R.id.layoutRow1, R.id.layoutRow2, R.id.layoutRow3, R.id.layoutRow4, R.id.layoutRow5,
                R.id.layoutRow6, R.id.layoutRow7};
        boolean[] shownInTaiwan = {true, false, true, true, false, true, true};
        for (int i = 0; i < rows.length; i++) {
            assertEquals("row " + (i + 1), shownInTaiwan[i], shown(contact, rows[i]));
        }
        assertEquals("範例通訊股份有限公司", text(contact, R.id.txtContentRow1));
        // Row 3 holds the mail address. Clicking it starts an intent whose data is the mailto URI.
        click(contact, R.id.txtContentRow3);
        assertEquals("mailto:service@example.com", nextStarted(contact).getDataString());
        click(contact, R.id.txtContentRow7);
        assertWeb(contact, Constant.LINE_URL);
        // Rows 4 and 6 carry URL spans in their text, so the test fires the first span's onClick
        // directly. getUrls()[0] fails with an index error if the row has no span.
        TextView site = contact.findViewById(R.id.txtContentRow4);
        site.getUrls()[0].onClick(site);
        assertWeb(contact, "https://www.example.com");
        TextView facebook = contact.findViewById(R.id.txtContentRow6);
        facebook.getUrls()[0].onClick(facebook);
        assertWeb(contact, "https://www.example.com/facebook");
    }

    @Test
    public void contactShowsHongKongRows() {
        // Under zh-HK only rows 1 and 4 remain. Row 1 becomes the Hong Kong service mailbox, with
        // its own mailto address.
        hongKong();
        ContactActivity contact = launch(ContactActivity.class, null);
        assertTrue(shown(contact, R.id.layoutRow1));
        assertTrue(shown(contact, R.id.layoutRow4));
        for (int id : new int[]{R.id.layoutRow2, R.id.layoutRow3, R.id.layoutRow5, R.id.layoutRow6, R.id.layoutRow7}) {
            assertFalse(shown(contact, id));
        }
        assertEquals("香港客服信箱", text(contact, R.id.txtTitleRow1));
        click(contact, R.id.txtContentRow1);
        assertEquals("mailto:service.hk@example.com", nextStarted(contact).getDataString());
        TextView site = contact.findViewById(R.id.txtContentRow4);
        site.getUrls()[0].onClick(site);
        assertWeb(contact, "https://www.example.com/hk");
    }

    @Test
    public void refundShowsRegionTextAndContactsTheRegionsChat() {
        // The refund screen picks its description string, its contact label and the chat URL it
        // opens by region. Taiwan gets LINE_URL and Hong Kong gets WHATSAPP_URL.
        RefundActivity tw = launch(RefundActivity.class, null);
        assertEquals(tw.getString(R.string.refund_description_tw), text(tw, R.id.txt_description));
        assertEquals("透過 LINE 聯絡客服申請退款", text(tw, R.id.txt_contact));
        click(tw, R.id.txt_contact);
        assertWeb(tw, Constant.LINE_URL);
        hongKong();
        RefundActivity hk = launch(RefundActivity.class, null);
        assertEquals(hk.getString(R.string.refund_description_hk), text(hk, R.id.txt_description));
        assertEquals("透過 WhatsApp 聯絡客服申請退款", text(hk, R.id.txt_contact));
        click(hk, R.id.txt_contact);
        assertWeb(hk, Constant.WHATSAPP_URL);
    }
}
