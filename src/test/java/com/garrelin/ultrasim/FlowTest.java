package com.garrelin.ultrasim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrelin.ultrasim.activity.PaymentActivity;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.google.gson.Gson;

import static org.junit.Assert.assertEquals;

/**
 * Helpers for the purchase, SIM and order screens' tests.
 */
public abstract class FlowTest extends AppTest {

    protected static final String ICC_1 = "8988600000000000001";
    protected static final String ICC_2 = "8988600000000000002";

    /**
     * The topmost view over the screen's content: the latest overlay a controller showed.
     */
    protected static View overlay(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    protected static boolean overlayHas(Activity activity, int id) {
        return overlay(activity).findViewById(id) != null;
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static Bundle extra(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * A good as the server would have described it, with the given day tiers {days, price, ...}.
     */
    protected static GetGoodDetailResponse.GoodDetailBean hold(String skuId, String category, int index, int... tiers) {
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < tiers.length; i += 2) {
            prices.append(i == 0 ? "" : ",").append("{copies:").append(tiers[i]).append(",retailPrice:").append(tiers[i + 1]).append("}");
        }
        GetGoodDetailResponse.GoodDetailBean good = new Gson().fromJson("{sku_id:'" + skuId + "',name:'日本 上网卡',country_code:'JP',"
                + "background_url:'',good_category:'" + category + "',prices:[" + prices + "]}", GetGoodDetailResponse.GoodDetailBean.class);
        good.setIndex(index);
        CurrentPurchaseInfoHolder.setCurrentPurchaseGood(good);
        return good;
    }

    /**
     * Opens the payment screen the given screen has just started, with its extras.
     */
    protected static PaymentActivity payment(Activity from) {
        android.content.Intent intent = nextStarted(from);
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        return launch(PaymentActivity.class, intent.getExtras());
    }

    /**
     * Types a card number, pays and confirms the reminder.
     */
    protected static void payByCard(PaymentActivity payment) {
        type(payment, R.id.stripe_card, "4242424242424242");
        click(payment, R.id.btn_check_out);
        assertEquals(payment.getString(R.string.pay_notice_content), text(overlay(payment), R.id.response_content));
        tap(overlay(payment), R.id.btn_confirm);
    }
}
