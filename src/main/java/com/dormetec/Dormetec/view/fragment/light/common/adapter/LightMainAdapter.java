/*
 * Serves Fragment pages from a list by position, and the page count is the list size. The
 * three-argument constructor also keeps a titles list, while the two-argument one leaves it null.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LightMainAdapter extends FragmentPagerAdapter {
    /**
     * Elements are cast to Fragment in getItem, so the list must hold only Fragment instances.
     */
    private List fragments;
    private List titles;

    public LightMainAdapter(FragmentManager fragmentManager, List list, List list2) {
        super(fragmentManager, 1);
        this.fragments = list;
        this.titles = list2;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        return super.instantiateItem(viewGroup, i);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        super.destroyItem(viewGroup, i, obj);
    }

    public LightMainAdapter(FragmentManager fragmentManager, List list) {
        super(fragmentManager, 1);
        this.fragments = list;
    }
}
