/*
 * Serves a fixed list of fragments as pages, with the page count and each page's fragment taken
 * straight from that list by position.
 */
package com.dormetec.Dormetec.adapter.light;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments; // 每个Fragment对应一个Page

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
	 * Because the superclass method is not called, a fragment that leaves the page window is not
	 * detached and keeps its view.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不销毁Item
	}

	public FragmentListPagerAdapter(FragmentManager fm,List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
