/*
 * Checks the info screen: its version and title, no back button, and each row opening its page or
 * the official site. It also checks that the contact email follows the locale's region and that
 * back starts FinishActivity.
 */
package com.garrelin.ultrasim;

import android.content.Intent;

import com.garrelin.ultrasim.activity.AboutActivity;
import com.garrelin.ultrasim.activity.ContactActivity;
import com.garrelin.ultrasim.activity.FinishActivity;
import com.garrelin.ultrasim.activity.FlowActivity;
import com.garrelin.ultrasim.activity.InfoActivity;
import com.garrelin.ultrasim.activity.PrivacyActivity;
import com.garrelin.ultrasim.activity.QuestionActivity;
import com.garrelin.ultrasim.activity.RefundActivity;
import com.garrelin.ultrasim.activity.RuleActivity;

import org.junit.Test;

import java.util.Locale;

import static com.garrelin.ultrasim.HomeTest.assertWeb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InfoTest extends AppTest {

    /**
     * Checks for a SENDTO intent whose data is exactly the mailto URI of the given address.
     */
    static void assertMail(InfoActivity info, String address) {
        Intent mail = nextStarted(info);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + address, mail.getDataString());
    }

    @Test
    public void infoShowsVersionAndRowsOpenTheirPages() {
        InfoActivity info = launch(InfoActivity.class, null);
        assertEquals("版本 1.0.0", text(info, R.id.txt_version));
        assertEquals("資訊", text(info, R.id.txt_header_title));
        assertFalse(shown(info, R.id.btn_back));

        // rows and pages are parallel arrays, so the row at index i must open the page at index i.
        int[] rows = {R.id.ll_about, R.id.ll_rule, R.id.ll_privacy, R.id.ll_question, R.id.ll_flow,
                R.id.ll_contact, R.id.ll_refund};
        Class<?>[] pages = {AboutActivity.class, RuleActivity.class, PrivacyActivity.class, QuestionActivity.class,
                FlowActivity.class, ContactActivity.class, RefundActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(info, rows[i]);
            assertOpened(info, pages[i]);
        }
        click(info, R.id.ll_official);
        assertWeb(info, Constant.OFFICIAL_URL);
        click(info, R.id.ll_email);
        assertMail(info, "service@example.com");
        // The region is read when the row is clicked, so changing the locale on an open screen
        // switches the next mail to the HK address.
        Locale.setDefault(new Locale("zh", "HK"));
        click(info, R.id.ll_email);
        assertMail(info, "service.hk@example.com");

        // Back on this screen leaves the app by starting FinishActivity instead of returning
        // anywhere.
        info.onBackPressed();
        assertOpened(info, FinishActivity.class);
    }
}
