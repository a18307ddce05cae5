/*
 * Builds the sleep-aid management screen: the same three-tab pager as the library screen, but its
 * pages are own-list pages, so rows play on tap and offer delete. It keeps the host title bar
 * visible with the management title, registers for no events and leaves the model alone on exit.
 */
package com.dormetec.Dormetec.view.fragment.aidSleep;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 舒睡助眠 - 管理入口页。
 */
@ContentView(R.layout.fragment_aid_sleep_manage_main)
public class AidSleepManageMainFragment extends BaseFragment {
    @ViewInject(R.id.view_pager)
    ViewPager mViewPager;
    @ViewInject(R.id.tab1_layout)
    ConstraintLayout mTab1Layout;
    @ViewInject(R.id.tab2_layout)
    ConstraintLayout mTab2Layout;
    @ViewInject(R.id.tab3_layout)
    ConstraintLayout mTab3Layout;

    /**
     * Own-list pages in the same type order as the library tabs: 1, 0, then 2.
     */
    private final List fragments = new ArrayList();

    @Override
    protected void standardLoad() {
        fragments.add(AidSleepListFragment.createWithType(itb, 1, true));
        fragments.add(AidSleepListFragment.createWithType(itb, 0, true));
        fragments.add(AidSleepListFragment.createWithType(itb, 2, true));
        // All three pages stay created, so each page's list survives swiping between tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }

            public int getCount() {
                return fragments.size();
            }
        });
        mTab1Layout.setOnClickListener(this::onTab1Click);
        mTab2Layout.setOnClickListener(this::onTab2Click);
        mTab3Layout.setOnClickListener(this::onTab3Click);
        // Swipes and tab taps both update the tab selection through this listener.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        // The first page does not trigger onPageSelected, so the first tab is selected by hand.
        updateTabSelection(0);
    }

    private void onTab1Click(View view) {
        mViewPager.setCurrentItem(0, true);
    }

    private void onTab2Click(View view) {
        mViewPager.setCurrentItem(1, true);
    }

    private void onTab3Click(View view) {
        mViewPager.setCurrentItem(2, true);
    }

    @Override
    protected void lazyLoad() {
    }

    private void updateTabSelection(int position) {
        mTab1Layout.setSelected(position == 0);
        mTab2Layout.setSelected(position == 1);
        mTab3Layout.setSelected(position == 2);
    }

    @Override
    public void returnLoad(boolean success) {
        // The host title bar is shown with the management title, while the library screen hides
        // it.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.sleep_aid_manage_title));
        itb.setPlusVisibility(View.GONE);
    }
}
