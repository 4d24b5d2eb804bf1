/*
 * Checks the shared screen frame: the header title and back button, the bottom menu's marking and
 * navigation, the locale-dependent service link, and the home screen's progress, search entry and
 * exit path.
 */
package com.garrelin.ultrasim;

import android.content.Intent;
import android.view.View;

import com.garrelin.ultrasim.activity.AboutActivity;
import com.garrelin.ultrasim.activity.FinishActivity;
import com.garrelin.ultrasim.activity.HomeActivity;
import com.garrelin.ultrasim.activity.InfoActivity;
import com.garrelin.ultrasim.activity.ProductActivity;
import com.garrelin.ultrasim.activity.SearchActivity;
import com.garrelin.ultrasim.activity.SelectSimActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.garrelin.ultrasim.HomeTest.assertWeb;
import static com.garrelin.ultrasim.HomeTest.progressShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends AppTest {

    @Test
    public void headerShowsTitleAndBackClosesScreen() {
        AboutActivity about = launch(AboutActivity.class, null);
        assertEquals(about.getString(R.string.info_about), text(about, R.id.txt_header_title));
        click(about, R.id.btn_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void bottomMenuOpensTheOtherTabsAndMarksTheCurrentOne() {
        InfoActivity info = launch(InfoActivity.class, null);
        assertTrue(info.findViewById(R.id.menu_info).isSelected());
        for (int id : new int[]{R.id.menu_home, R.id.menu_product, R.id.menu_sim}) {
            assertFalse(info.findViewById(id).isSelected());
        }
        click(info, R.id.menu_info);
        // Tapping the tab that is already selected must start nothing.
        assertNull(nextStarted(info));
        click(info, R.id.menu_home);
        assertOpened(info, HomeActivity.class);
        click(info, R.id.menu_product);
        assertOpened(info, ProductActivity.class);
        click(info, R.id.menu_sim);
        Intent sims = nextStarted(info);
        assertEquals(SelectSimActivity.class.getName(), sims.getComponent().getClassName());
        // The default of 1003 makes a missing extra fail too, so the sim tab must pass a mode
        // other than the toolbar mode 1003 that SimTest uses.
        assertNotEquals(1003, sims.getIntExtra("type_select_sim_page", 1003));
    }

    @Test
    public void serviceButtonOpensLineInTaiwanAndWhatsAppInHongKong() {
        AboutActivity about = launch(AboutActivity.class, null);
        click(about, R.id.btn_service);
        assertWeb(about, Constant.LINE_URL);
        // The locale changes after launch, so the app must choose between LINE and WhatsApp on
        // each click, not when the screen is built.
        Locale.setDefault(new Locale("zh", "HK"));
        click(about, R.id.btn_service);
        assertWeb(about, Constant.WHATSAPP_URL);
    }

    @Test
    public void homeKeepsProgressUntilBothRequestsAnswerSearchesAndExits() {
        List<Runnable> requests = new ArrayList<>();
        // Background tasks are queued into requests instead of run, so the test decides when each
        // of the two home requests completes.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        HomeActivity home = launch(HomeActivity.class, null);
        View root = home.getWindow().getDecorView();
        assertEquals(2, requests.size());
        assertTrue(progressShown(root));
        requests.get(0).run();
        // idle() runs the main looper, where an AsyncTask delivers its result; progress must stay
        // up after the first request and go only after the second.
        shadowOf(getMainLooper()).idle();
        assertTrue(progressShown(root));
        requests.get(1).run();
        shadowOf(getMainLooper()).idle();
        assertFalse(progressShown(root));

        assertTrue(home.findViewById(R.id.menu_home).isSelected());
        click(home, R.id.fl_search);
        assertOpened(home, SearchActivity.class);
        assertNull(nextStarted(home));

        home.onBackPressed();
        Intent exit = nextStarted(home);
        assertEquals(FinishActivity.class.getName(), exit.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each one is set while ignoring any other flags the
        // exit intent carries.
        assertEquals(flags, exit.getFlags() & flags);
        // FinishActivity is expected to finish itself as soon as it is launched.
        assertTrue(launch(FinishActivity.class, null).isFinishing());
    }
}
