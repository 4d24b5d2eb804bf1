/*
 * Drives the search screen through a keyword with one match, a keyword with none, the btn_close
 * button and txt_cancel, checking which views show at each step.
 */
package com.garrelin.ultrasim;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garrelin.ultrasim.activity.ProductDetailActivity;
import com.garrelin.ultrasim.activity.SearchActivity;

import org.junit.Test;

import static com.garrelin.ultrasim.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    @Test
    public void searchShowsResultsOrNoResultClearsAndCancels() throws Exception {
        SearchActivity search = launch(SearchActivity.class, null);
        EditText field = search.findViewById(R.id.edit_search);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The btn_close view is expected hidden until the field holds text.
        assertFalse(shown(search, R.id.btn_close));

        field.setText("韓國");
        // The wait only needs one row; the next line then fails if the keyword matches more than
        // one product.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shown(search, R.id.btn_close));
        assertFalse(shown(search, R.id.layoutNoResult));
        View good = row(list, 0);
        assertEquals("韓國 4G 上網卡 每日 1GB", text(good, R.id.txt_title));
        // Tapping a row must start ProductDetailActivity with that row's product id under
        // bundle_key_product_id.
        good.performClick();
        Intent detail = nextStarted(search);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("KR-D1G", detail.getStringExtra("bundle_key_product_id"));

        field.setText("火星");
        // A keyword with no match must show layoutNoResult and hide the list.
        waitFor(() -> shown(search, R.id.layoutNoResult));
        assertFalse(list.isShown());

        click(search, R.id.btn_close);
        assertEquals("", field.getText().toString());
        assertFalse(shown(search, R.id.btn_close));
        click(search, R.id.txt_cancel);
        assertTrue(search.isFinishing());
    }
}
