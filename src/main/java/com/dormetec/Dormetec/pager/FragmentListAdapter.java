/*
 * Pages through a fixed list of fragments: position i shows fragments.get(i) and the page count is
 * the list size. Pages are never destroyed when they leave the pager.
 */
package com.dormetec.Dormetec.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    /**
     * Held as passed, so changes to the caller's list show in getItem and getCount.
     */
    private List<? extends Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类实现，页面不会被销毁
    }
}
