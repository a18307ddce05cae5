/*
 * Shows fill-game tasks as a scrollable row of category tabs over a ViewPager, with one
 * FillGameTaskDataFragment per classification. The classification values and tab titles are
 * parallel arrays built on first use, so index i of one matches index i of the other. setupTabs,
 * called from lazyLoad, either creates a page per classification or reuses the child fragments the
 * fragment manager restored, then binds the tabs and the adapter. returnLoad sets the title bar
 * and forwards the load flag to every page.
 */
package com.dormetec.Dormetec.view.fragment.fillGame;

import android.view.View;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fill_game_task)
public class FillGameTaskFragment extends CloudBaseFragment {
    @ViewInject(R.id.fragment_fill_game_task_tablayout)
    TabLayout mTabLayout;
    @ViewInject(R.id.fragment_fill_game_task_viewpager)
    ViewPager mViewPager;
    /**
     * Page fragments in tab order; the adapter reads position i of this list for tab i.
     */
    private ArrayList fragments = new ArrayList();
    private String tag = getClass().getSimpleName();
    private String[] titles = null;
    private int[] values = null;

    /**
     * Built once, then the cached array is returned; its order fixes which classification each
     * page gets.
     */
    private synchronized int[] loadValues() {
        if (this.values == null) {
            this.values = new int[]{CloudClassifyModel.classifyRecommend.value, CloudClassifyModel.classifyAnimal.value, CloudClassifyModel.classifySports.value, CloudClassifyModel.classifyQuestionMark.value, CloudClassifyModel.classifyGame.value, CloudClassifyModel.classifyFt.value, CloudClassifyModel.classifySpiritIcon.value};
        }
        return this.values;
    }

    /**
     * getString needs an attached context, so the titles are built on first use rather than at
     * construction.
     */
    private synchronized String[] loadTitles() {
        if (this.titles == null) {
            this.titles = new String[]{getString(R.string.footer_tab_recommend), getString(R.string.cloud_classify_animal), getString(R.string.cloud_classify_sports), getString(R.string.cloud_classify_questionMark), getString(R.string.cloud_classify_game), getString(R.string.cloud_classify_ft), getString(R.string.cloud_classify_spiritIcon)};
        }
        return this.titles;
    }

    private void setupTabs() {
        // Reuse the child fragments restored by the fragment manager, if any
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        // With no restored children, one page is created per classification: page 0 gets the
        // recommend value, page 1 animal, and so on through seven pages.
        if (childFragments == null || childFragments.size() <= 0) {
            for (int i = 0; i < loadValues().length; i++) {
                FillGameTaskDataFragment fillGameTaskDataFragment = BaseFragment.newInstance(this.itb, FillGameTaskDataFragment.class);
                fillGameTaskDataFragment.setClassify(loadValues()[i]);
                this.fragments.add(fillGameTaskDataFragment);
            }
        } else {
            // After recreation, the restored children are reused in the fragment manager's order;
            // the cast requires every child to be a FillGameTaskDataFragment.
            List<FillGameTaskDataFragment> dataFragments = FragmentUtils.castList(childFragments);
            for (int i = 0; i < dataFragments.size(); i++) {
                this.fragments.add(dataFragments.get(i));
            }
        }
        // 0 is TabLayout.MODE_SCROLLABLE, so the seven tabs scroll instead of squeezing into the
        // width.
        this.mTabLayout.setTabMode(0);
        // Linked before the adapter is set; TabLayout watches for the adapter change and builds
        // its tabs from getPageTitle.
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.logDebug(FillGameTaskFragment.this.tag, "onTabSelected " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // A limit equal to the page count keeps every page alive, so swiping never destroys one
        // and returnLoad reaches pages with live views.
        this.mViewPager.setOffscreenPageLimit(this.fragments.size());
        this.mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the index inside the titles array; with seven titles, position
                // 8 maps to title 1.
                return FillGameTaskFragment.this.loadTitles()[position % FillGameTaskFragment.this.loadTitles().length];
            }

            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager has no page at this position, and returns
                // the prebuilt instance instead of a new one.
                Fragment fragment = (Fragment) FillGameTaskFragment.this.fragments.get(position);
                LogUtils.logDebug(FillGameTaskFragment.this.tag, String.valueOf(fragment.getClass()));
                return fragment;
            }

            @Override
            public int getCount() {
                return FillGameTaskFragment.this.fragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // -2 is PagerAdapter.POSITION_NONE: after notifyDataSetChanged, every page is
                // treated as removed and reloaded.
                return -2;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        setupTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean load) {
        LogUtils.logDebug(this.tag, "returnLoad " + load);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.fill_game_task_title));
        this.itb.setPlusVisibility(View.GONE);
        // Each page gets the same load flag, so pages refresh along with this fragment when it is
        // shown again.
        Iterator it = this.fragments.iterator();
        while (it.hasNext()) {
            ((FillGameTaskDataFragment) it.next()).returnLoad(load);
        }
    }

    @Override
    protected void standardLoad() {
    }
}
