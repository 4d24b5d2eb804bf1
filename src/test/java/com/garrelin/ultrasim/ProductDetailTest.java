/*
 * Robolectric tests of the product detail screen, opened with a SKU id in its extras. The detail
 * helper waits until both the total and the product image are filled, so each test starts from a
 * loaded screen. The tests step the day count with the plus and less buttons, compare the tier
 * totals, and check what the buy button leaves in CurrentPurchaseInfoHolder before the recharge
 * selection screen opens.
 */
package com.garrelin.ultrasim;

import android.os.Bundle;
import android.widget.ImageView;

import com.garrelin.ultrasim.activity.ProductDetailActivity;
import com.garrelin.ultrasim.activity.RechargeSelectActivity;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductDetailTest extends AppTest {

    private static ProductDetailActivity detail(String skuId) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("bundle_key_product_id", skuId);
        ProductDetailActivity detail = launch(ProductDetailActivity.class, extras);
        // The helper waits on both the total text and the image drawable, so no assertion on
        // either one runs before its content has arrived.
        waitFor(() -> !text(detail, R.id.txt_total).isEmpty()
                && ((ImageView) detail.findViewById(R.id.image_view)).getDrawable() != null);
        return detail;
    }

    @Test
    public void detailStepsThroughTiersAndBuyKeepsTheChosenOne() throws Exception {
        ProductDetailActivity detail = detail("JP-D1G");
        assertEquals("日本 4G 上網卡 每日 1GB", text(detail, R.id.txt_title));
        assertEquals("150", text(detail, R.id.txt_price));
        String description = text(detail, R.id.txt_description);
        assertTrue(description, description.startsWith("適用地區：日本"));
        // The description is shown as text with its HTML paragraph tags removed.
        assertFalse(description, description.contains("<p>"));
        assertEquals("1 天", text(detail, R.id.txt_num));
        assertEquals("$ 150 TWD", text(detail, R.id.txt_total));

        // Less at one day stays at one day, which is the lower bound.
        click(detail, R.id.rl_less);
        assertEquals("1 天", text(detail, R.id.txt_num));
        click(detail, R.id.rl_plus);
        assertEquals("2 天", text(detail, R.id.txt_num));
        assertEquals("$ 280 TWD", text(detail, R.id.txt_total));
        // Nine more clicks from 2 days reach 10 days at 960. One less gives 9 days at 910. Totals
        // follow per-tier prices rather than a fixed daily rate: 1 day costs 150 but 2 days cost
        // 280, not 300.
        for (int i = 0; i < 9; i++) {
            click(detail, R.id.rl_plus);
        }
        assertEquals("10 天", text(detail, R.id.txt_num));
        assertEquals("$ 960 TWD", text(detail, R.id.txt_total));
        click(detail, R.id.rl_less);
        assertEquals("9 天", text(detail, R.id.txt_num));
        assertEquals("$ 910 TWD", text(detail, R.id.txt_total));

        // Buy stores the chosen tier in the holder. Nine days is index 8 because tier indexes
        // start at 0 for one day.
        click(detail, R.id.txt_buy);
        assertOpened(detail, RechargeSelectActivity.class);
        GetGoodDetailResponse.GoodDetailBean good = CurrentPurchaseInfoHolder.getCurrentPurchaseGood();
        assertEquals("JP-D1G", good.getSku_id());
        assertEquals(8, good.getIndex());
    }

    @Test
    public void fixedSetHidesDaySelectorAndHongKongPricesInHkd() throws Exception {
        // A fixed set under zh-HK hides the day selector and the per-day labels, keeps the buy
        // button, shows its fixed 8 days and prices the set in HKD.
        Locale.setDefault(new Locale("zh", "HK"));
        ProductDetailActivity detail = detail("JP-SET8");
        assertFalse(shown(detail, R.id.layoutNum));
        assertFalse(shown(detail, R.id.txtPerDay));
        assertFalse(shown(detail, R.id.txtPerDayInfo));
        assertTrue(shown(detail, R.id.txt_buy));
        assertEquals("8 天", text(detail, R.id.txt_num));
        assertEquals("$ 990 HKD", text(detail, R.id.txt_total));
    }
}
