/*
 * Lists goods grouped by type. GoodTypeListTask fetches the type list, then one
 * ProductListFragment per type is placed in a ViewPager linked to a TabLayout whose tab titles are
 * the type names. Each listener moves the other widget, so selecting a tab and swiping a page stay
 * in step. Pressing back exits the app instead of returning.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.response.search.GoodTypeListResponse;
import com.garrelin.ultrasim.asynctask.GoodTypeListTask;
import com.garrelin.ultrasim.fragment.ProductListFragment;
import com.garrelin.ultrasim.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Starts empty and is replaced by the task's result. Page titles are read from it by index, so
     * it must keep the same order as the fragment list built from it.
     */
    private List<GoodTypeListResponse.GoodTypeListBean> data = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_product);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        setMenu(1);
        showServiceButton();
        setSearchClick();
    }

    private void initData() {
        // The progress indicator stays up until either callback runs.
        showProgress();
        new GoodTypeListTask(new ApiCallBack() {
            @Override
            public void onApiSuccess(Object result, int tag) {
                hideProgress();
                // The task's result is cast without a check to the list of good types.
                data = (List<GoodTypeListResponse.GoodTypeListBean>) result;
                initTabLayout();
            }

            @Override
            public void onApiError(String strErrorCode, String strErrorMessage, int tag) {
                // On error only the progress is hidden; no tabs or pages are built.
                hideProgress();
            }
        }).execute();
    }

    private void initTabLayout() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
        List<Fragment> listFragments = new ArrayList<>();
        // One fragment per type, keyed by the type id; an empty type list gives a pager with no
        // pages.
        for (GoodTypeListResponse.GoodTypeListBean goodType : data) {
            listFragments.add(ProductListFragment.newInstance(goodType.getId()));
        }

        // Positions map one to one onto both listFragments and data, so getItem and getPageTitle
        // agree for every index.
        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return data.get(position).getName();
            }
        };

        viewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's page count and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tapped tab moves the pager to the same position.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swiped page selects the tab at the same position, keeping the two widgets aligned.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back exits the app through Util.exitApp instead of finishing only this activity.
        Util.exitApp(this);
    }
}
