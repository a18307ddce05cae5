/*
 * Serves fragments as pages with a tab title for each, reading the fragment and title lists at the
 * same position.
 */
package com.dormetec.Dormetec.adapter.light;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;


    public TitledFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must have at least as many entries as the fragment list, or asking for a
        // later page's title throws IndexOutOfBoundsException.
        return this.titles.get(position);
    }

}
