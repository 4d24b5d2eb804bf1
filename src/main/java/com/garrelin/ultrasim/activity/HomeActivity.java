/*
 * Home screen with a banner pager and a list of hot goods, both filled from two background tasks.
 * onCreate runs initView, which creates both adapters, before initData starts the tasks, because
 * the task callbacks write into those adapters. Each banner bean becomes an ImageView that Glide
 * loads from its path and that opens its url on tap. The views are then handed to a pager adapter
 * that pages the ready-made views directly. Clicks open the product list or the get page, and back
 * exits the app through Util.exitApp.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.garrelin.ultrasim.Constant;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.adapter.GoodHotsAdapter;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.asynctask.GetBannerListTask;
import com.garrelin.ultrasim.asynctask.GetGoodHotsTask;
import com.garrelin.ultrasim.model.GetBannerListBean;
import com.garrelin.ultrasim.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    private GoodHotsAdapter mAdapter;
    /**
     * Filled only by the banner callback; setData hands this same list object to bannerAdapter
     * rather than a copy.
     */
    List<ImageView> imageViews = new ArrayList<>();
    private MyViewPagerAdapter bannerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);
        initView();
        // Must follow initView, since the callbacks call setData on mAdapter and bannerAdapter,
        // which are null until then.
        initData();

    }

    private void initData() {
        // Each task shows progress before it starts, and its own success and error callbacks both
        // hide it, so neither outcome leaves it showing.
        showProgress();
        new GetBannerListTask(new ApiCallBack() {
            @Override
            public void onApiSuccess(Object response, int tag) {
                // Unchecked cast: the task's response is taken to be a list of GetBannerListBean,
                // and any other type throws ClassCastException here.
                List<GetBannerListBean> dataList = (List<GetBannerListBean>) response;
                for (GetBannerListBean bean : dataList) {
                    // A bean's path is the image to show and its url is where a tap on that banner
                    // leads.
                    ImageView imageView = getDisplayImage(bean.getPath(), bean.getUrl());
                    imageViews.add(imageView);
                }
                // setData calls notifyDataSetChanged, which makes the pager and its dots pick up
                // the new page count.
                bannerAdapter.setData(imageViews);
                hideProgress();
            }

            @Override
            public void onApiError(String errorCode, String errorBody, int tag) {
                hideProgress();
            }
        }).execute();

        showProgress();
        new GetGoodHotsTask(new ApiCallBack() {
            @Override
            public void onApiSuccess(Object response, int tag) {
                // Raw list cast; the adapter receives whatever list the task produced.
                mAdapter.setData((List) response);
                hideProgress();
            }

            @Override
            public void onApiError(String errorCode, String errorBody, int tag) {
                hideProgress();
            }
        }).execute();
    }

    @Override
    protected void initView() {
        setMenu(0);
        showServiceButton();

        setSearchClick();

        findViewById(R.id.btn_ultra_get).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.fl_search).setOnClickListener(this);

        ViewPager viewPager = findViewById(R.id.pager);
        TabLayout tabDots = findViewById(R.id.tabDots);
        // With autoRefresh true, the dot tabs are rebuilt whenever the pager adapter's data
        // changes, so dots appear once the banners arrive.
        tabDots.setupWithViewPager(viewPager, true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GoodHotsAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // The adapter starts with an empty list, so the pager shows no pages until the banner task
        // succeeds.
        bannerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(bannerAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_more:
                Util.launch(this, ProductActivity.class);
                break;
            case R.id.btn_ultra_get:
                Util.openWeb(this, Constant.GET_PAGE_URL);
                break;
        }
    }

    /**
     * Builds one banner page; a null url makes the tap listener do nothing.
     */
    private ImageView getDisplayImage(String path, String url) {
        ImageView v = new ImageView(this);
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide.with(this) ties the load to this activity's lifecycle, so a pending load is
        // cleared when the activity is destroyed.
        Glide.with(this).load(path).into(v);
        v.setOnClickListener(clickedView -> {
            if (url != null) {
                Util.openWeb(HomeActivity.this, url);
            }
        });
        return v;
    }

    @Override
    public void onBackPressed() {
        // Back on this screen exits through Util.exitApp instead of the default finish.
        Util.exitApp(this);
    }


    /**
     * Pages over ready-made ImageViews: each page's key object is the view itself, so
     * isViewFromObject only has to compare identity.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private List<ImageView> mListViews = new ArrayList<>();

        public void setData(List<ImageView> data) {
            // Replaces the list reference and then redraws; later changes to the passed list are
            // seen by getCount.
            mListViews = data;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets it be added again when the page comes back, since a view that
            // already has a parent cannot be added to another container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view is added and returned as the page key, matching the identity test in
            // isViewFromObject.
            ImageView imageView = mListViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
