/*
 * Runs a product keyword search as the user types. Each non-empty text change starts a
 * GetKeywordSearchListTask, and its callback either fills the list adapter or shows the no-result
 * layout. The close button clears the text; the watcher then hides the button and starts no
 * search. Tapping a result opens product detail with the product id passed as a string. initView
 * must run before setListener, because setListener uses the adapter and views that initView
 * creates.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.adapter.ProductListAdapter;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.asynctask.GetKeywordSearchListTask;
import com.garrelin.ultrasim.utils.Util;

import java.util.List;

public class SearchActivity extends BaseActivity {

    private EditText editSearch;
    private TextView txtCancel;
    private Button btnClose;
    private RecyclerView recyclerView;
    private ProductListAdapter adapter;
    private View layoutNoResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);
        // Reversing these two calls would attach listeners to null fields.
        initView();
        setListener();
    }

    @Override
    protected void setBtnBack() {
        super.setBtnBack();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txt_cancel:
                finish();
                break;
            case R.id.btn_close:
                // Clearing the text fires onTextChanged with an empty string, which hides this
                // button and skips the search. The list and no-result views are left as they were.
                editSearch.setText("");
                break;
            default:
                break;
        }
    }

    private void setListener() {
        btnClose.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty string, from clearing or deleting the last character, starts no search.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    handleSearch(charSequence.toString());
                }
                handleBtnClose(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The adapter reports a numeric product id. It is stored as a string under
        // bundle_key_product_id for the detail screen.
        adapter.setCallback(productId -> {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_product_id", String.valueOf(productId));
            Util.launch(this, ProductDetailActivity.class, bundle);
        });
    }

    @Override
    protected void initView() {
        editSearch = findViewById(R.id.edit_search);
        // Focus is requested before opening the keyboard so typing goes straight into the search
        // field.
        editSearch.setFocusable(true);
        editSearch.setFocusableInTouchMode(true);
        editSearch.requestFocus();
        Util.openKeyboard(this, editSearch);
        txtCancel = findViewById(R.id.txt_cancel);
        btnClose = findViewById(R.id.btn_close);
        layoutNoResult = findViewById(R.id.layoutNoResult);
        initRecyclerView();

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ProductListAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    private void handleBtnClose(String text) {
        if (TextUtils.isEmpty(text)) {
            btnClose.setVisibility(View.GONE);
        } else {
            btnClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every call starts its own task and progress indicator with no link to earlier ones.
     * Whichever callback runs last decides what the list or no-result view shows.
     */
    private void handleSearch(String keyword) {
        showProgress();
        GetKeywordSearchListTask getKeywordSearchListTask = new GetKeywordSearchListTask(
                keyword, new ApiCallBack() {
            @Override
            public void onApiSuccess(Object result, int tag) {
                hideProgress();
                // The result is cast to a raw List. Null and empty both count as no results.
                List data = (List) result;
                if (data == null || data.size() == 0) {
                    layoutNoResult.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    layoutNoResult.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setData(data);
                }

            }

            @Override
            public void onApiError(String errorCode, String errorMsg, int tag) {
                // An error is displayed the same way as an empty result. The error code and
                // message are not shown.
                hideProgress();
                layoutNoResult.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        );
        getKeywordSearchListTask.execute();
    }


}
