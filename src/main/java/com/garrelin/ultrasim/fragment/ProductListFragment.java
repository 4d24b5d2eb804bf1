/*
 * Shows the goods of one good type in a vertical list. newInstance puts the type id into the
 * fragment arguments. onCreateView builds the list and its adapter, then starts a
 * GoodTypeSearchListTask with that id, whose result fills the adapter. A tap on an item passes its
 * product id as a string to ProductDetailActivity.
 */
package com.garrelin.ultrasim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.activity.ProductDetailActivity;
import com.garrelin.ultrasim.adapter.ProductListAdapter;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.asynctask.GoodTypeSearchListTask;
import com.garrelin.ultrasim.utils.Util;

import java.util.List;

/**
 * One product tab: the goods of one good type. A tap opens the product detail.
 */
public class ProductListFragment extends Fragment {

    private static final String ARG_GOOD_TYPE_ID = "arg_good_type_id";

    /**
     * Create the fragment only through this method: onCreateView reads the id from the arguments
     * and would fail if they were never set.
     */
    public static ProductListFragment newInstance(String goodTypeId) {
        Bundle args = new Bundle();
        args.putString(ARG_GOOD_TYPE_ID, goodTypeId);
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ProductListAdapter adapter = new ProductListAdapter(getContext());
        adapter.setCallback(productId -> {
            Bundle bundle = new Bundle();
            // Converted with String.valueOf, so the detail screen always receives text, whatever
            // type the adapter's id has.
            bundle.putString("bundle_key_product_id", String.valueOf(productId));
            Util.launch(getContext(), ProductDetailActivity.class, bundle);
        });
        recyclerView.setAdapter(adapter);

        // Runs on every onCreateView, so a rebuilt view fetches the list again.
        new GoodTypeSearchListTask(getArguments().getString(ARG_GOOD_TYPE_ID), new ApiCallBack() {
            @Override
            public void onApiSuccess(Object result, int tag) {
                // The result is used as a raw list, so its element type is whatever the task
                // delivers.
                adapter.setData((List) result);
            }

            // Errors are ignored here: the list stays empty and no message is shown.
            @Override
            public void onApiError(String errorCode, String errorMessage, int tag) {
            }
        }).execute();
        return view;
    }
}
