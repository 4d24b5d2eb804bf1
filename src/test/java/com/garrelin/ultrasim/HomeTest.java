/*
 * Checks the home screen against the API server. The banner pager must show two pages with
 * matching dot tabs and a link. The hot list must show four goods with titles, prices, per-day
 * labels and images, and its taps must open product detail, the product list and the get page.
 * loadedHome waits until both adapters hold items and no progress bar is showing, so each test
 * starts from a loaded screen. The tall h1200dp screen matters to row(), because
 * findViewHolderForAdapterPosition returns null for rows not laid out, and row() would then throw.
 */
package com.garrelin.ultrasim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrelin.ultrasim.activity.HomeActivity;
import com.garrelin.ultrasim.activity.ProductActivity;
import com.garrelin.ultrasim.activity.ProductDetailActivity;
import com.garrelin.ultrasim.adapter.GoodHotsAdapter;
import com.garrelin.ultrasim.model.GoodSimpleBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1200dp")
public class HomeTest extends AppTest {

    static View row(RecyclerView list, int position) {
        // Idling first lets pending layout run before the holder is looked up.
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The colour of the image's first pixel (each placeholder is one colour); 0 before it loads.
     */
    static int color(ImageView image) {
        // Any non-null drawable is cast to BitmapDrawable, so a drawable of another type would
        // fail here.
        return image.getDrawable() == null ? 0 : ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static void assertWeb(Activity activity, String url) {
        Intent intent = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    static boolean progressShown(View view) {
        // Searches depth-first, and stops at the first bar that isShown reports as visible with
        // all its ancestors.
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (progressShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static HomeActivity loadedHome() throws InterruptedException {
        HomeActivity home = launch(HomeActivity.class, null);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        ViewPager pager = home.findViewById(R.id.pager);
        // The progress check makes sure the loading indicator is gone, not just that data arrived.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && pager.getAdapter().getCount() > 0
                && !progressShown(home.getWindow().getDecorView()));
        return home;
    }

    @Test
    public void homeShowsBannersAndHotGoodsAndOpensThem() throws Exception {
        HomeActivity home = loadedHome();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tabDots)).getTabCount());
        // The first pager child is the first banner, which must open its link in a browser view
        // intent.
        pager.getChildAt(0).performClick();
        assertWeb(home, "https://www.example.com/ultrasim/promo/1");

        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("日本 4G 上網卡 每日 1GB", text(first, R.id.txt_title));
        assertEquals("150", text(first, R.id.txt_price));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtPerDay).getVisibility());
        ImageView flag = first.findViewById(R.id.image_view);
        // Images load asynchronously, so the colour is polled: 0 until the drawable arrives, then
        // the placeholder's single colour.
        waitFor(() -> color(flag) == 0xffe53935);
        ImageView byUrl = row(list, 1).findViewById(R.id.image_view);
        waitFor(() -> color(byUrl) == 0xff81d4fa);
        View set = row(list, 3);
        assertEquals("日本 8 天 無限流量 超值套裝", text(set, R.id.txt_title));
        assertEquals("990", text(set, R.id.txt_price));
        // The set in row 3 hides the per-day label that the daily plan in row 0 shows.
        assertEquals(View.GONE, set.findViewById(R.id.txtPerDay).getVisibility());

        row(list, 1).performClick();
        Intent detail = nextStarted(home);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the good's sku id under bundle_key_product_id, and row 1 is
        // KR-D1G.
        assertEquals("KR-D1G", detail.getStringExtra("bundle_key_product_id"));
    }

    @Test
    public void hotGoodWithoutCountryCodeShowsItsBackground() throws Exception {
        HomeActivity home = loadedHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        ((GoodHotsAdapter) list.getAdapter()).setData(Collections.singletonList(new Gson().fromJson("{sku_id:'EU-D1G',"
                + "name:'欧洲多国 上网卡',good_category:'101',background_url:'" + Constant.API_HOST + "img/kr-d1g.png'}", GoodSimpleBean.class)));
        // The one replacement good has no country code but has a background URL pointing at the
        // KR-D1G image. It must therefore show the same light blue as row 1.
        ImageView image = row(list, 0).findViewById(R.id.image_view);
        waitFor(() -> color(image) == 0xff81d4fa);
    }

    @Test
    public void homeMoreOpensProductAndGetOpensGetPage() throws Exception {
        HomeActivity home = loadedHome();
        // Each assert consumes the intent it checks, so assertWeb sees only the second click's
        // intent.
        click(home, R.id.btn_more);
        assertOpened(home, ProductActivity.class);
        click(home, R.id.btn_ultra_get);
        assertWeb(home, Constant.GET_PAGE_URL);
    }
}
