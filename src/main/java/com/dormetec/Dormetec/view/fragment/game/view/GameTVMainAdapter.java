/*
 * Feeds a ViewPager with fragments from a caller-supplied list: getCount is the list size, getItem
 * returns the element at that index, and destroyItem defers to FragmentPagerAdapter.
 */
package com.dormetec.Dormetec.view.fragment.game.view;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GameTVMainAdapter extends FragmentPagerAdapter {
    private List fragments;

    public GameTVMainAdapter(FragmentManager fragmentManager, List list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        super.destroyItem(viewGroup, position, object);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Every list element must be a Fragment, because any other type throws ClassCastException
        // at this cast.
        return (Fragment) this.fragments.get(position);
    }
}
