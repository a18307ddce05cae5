/*
 * Pages a caller-supplied list of fragments in a ViewPager, one page per index. The list is held
 * by reference, so its size at each getCount call sets the page count.
 */
package com.dormetec.Dormetec.adapter.mix;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.List;

public class MixFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public MixFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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

    /**
     * The empty body skips the base class's detach of the fragment, so pages that leave the window
     * stay attached to the fragment manager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
