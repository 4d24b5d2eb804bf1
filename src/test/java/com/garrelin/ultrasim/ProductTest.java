/*
 * Robolectric tests of the product list screen: region tabs over a ViewPager whose pages are
 * RecyclerView lists of goods. The page helper builds a page's fragment through the pager adapter
 * and waits for its list to fill. With it the tests check tab titles, row contents, and that tab
 * selection and pager position follow each other. A row click opens the detail screen with the
 * row's SKU, and back leads to FinishActivity.
 */
package com.garrelin.ultrasim;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrelin.ultrasim.activity.FinishActivity;
import com.garrelin.ultrasim.activity.ProductActivity;
import com.garrelin.ultrasim.activity.ProductDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.garrelin.ultrasim.HomeTest.color;
import static com.garrelin.ultrasim.HomeTest.row;
import static org.junit.Assert.assertEquals;

@Config(qualifiers = "h1200dp")
public class ProductTest extends AppTest {

    /**
     * Asks the pager adapter for the fragment at the given position. finishUpdate commits the
     * adapter's pending fragment work so the fragment's view exists. The helper then waits until
     * the list has rows. It casts the fragment's root view to RecyclerView, so the page layout
     * must have a RecyclerView at its root.
     */
    private static RecyclerView page(ProductActivity product, int position) throws InterruptedException {
        ViewPager pager = product.findViewById(R.id.viewPager);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        RecyclerView list = (RecyclerView) fragment.getView();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void productTabsFollowPagesAndListEachTypesGoods() throws Exception {
        ProductActivity product = launch(ProductActivity.class, null);
        TabLayout tabs = product.findViewById(R.id.tabLayout);
        ViewPager pager = product.findViewById(R.id.viewPager);
        // Tabs are added after launch, so the test waits until there are three before reading
        // their titles.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("亞洲", tabs.getTabAt(0).getText().toString());
        assertEquals("歐美", tabs.getTabAt(1).getText().toString());
        assertEquals("超值套裝", tabs.getTabAt(2).getText().toString());

        RecyclerView asia = page(product, 0);
        assertEquals(3, asia.getAdapter().getItemCount());
        View first = row(asia, 0);
        assertEquals("日本 4G 上網卡 每日 1GB", text(first, R.id.txt_title));
        assertEquals("150", text(first, R.id.txt_price));
        // Goods sold per day show the per-day label, and the fixed sets on the third tab hide it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtPerDay).getVisibility());
        // The row image fills after the row text, so the test waits until the helper's colour
        // reading of the image matches.
        waitFor(() -> color(first.findViewById(R.id.image_view)) == 0xfff48fb1);
        // Building page 1 checks that its list also fills; its rows are not inspected.
        page(product, 1);

        // Selecting a tab moves the pager to the same index.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView sets = page(product, 2);
        assertEquals(2, sets.getAdapter().getItemCount());
        View set = row(sets, 1);
        assertEquals("泰國 5 天 每日 2GB 超值套裝", text(set, R.id.txt_title));
        assertEquals(View.GONE, set.findViewById(R.id.txtPerDay).getVisibility());
        // Clicking a set row starts the detail screen with that row's SKU in
        // bundle_key_product_id.
        set.performClick();
        Intent detail = nextStarted(product);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TH-SET5", detail.getStringExtra("bundle_key_product_id"));

        // The reverse direction also holds: moving the pager selects the matching tab.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        page(product, 0);

        // Back from the product list opens FinishActivity.
        product.onBackPressed();
        assertOpened(product, FinishActivity.class);
    }
}
