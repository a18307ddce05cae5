/*
 * Hosts the clock store's sub-pages in a pager: the main store page always, and recommend, newest,
 * discover and, if allowed, workshop pages when the device flags enable sub-tabs. tabType,
 * showSubTabs and selectListener must be set before standardLoad, which hands them to each child
 * page. Tab taps go through selectTab to move the pager, and both taps and page changes restyle
 * the tabs through updateTabSelection, with indices 0 to 4 for classify, recommend, newest,
 * discover and workshop. When a select listener is set, the title bar is put into a choose mode on
 * resume and on returnLoad.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_clock_store_tab)
public class MyClockStoreTabFragment extends BaseFragment {

    @ViewInject(R.id.hsv_store_sub_tab)
    HorizontalScrollView hsv_store_sub_tab;

    @ViewInject(R.id.vp_store_sub_page)
    NoScrollViewPager vp_store_sub_page;

    @ViewInject(R.id.tv_store_tab_classify)
    TextView tv_store_tab_classify;
    @ViewInject(R.id.tv_store_tab_newest)
    TextView tv_store_tab_newest;
    @ViewInject(R.id.tv_store_tab_recommend)
    TextView tv_store_tab_recommend;
    @ViewInject(R.id.tv_store_tab_discover)
    TextView tv_store_tab_discover;
    @ViewInject(R.id.tv_store_tab_workshop)
    TextView tv_store_tab_workshop;
    /**
     * Passed to each child as its classify type, store type, category id, source type or flag.
     */
    private int tabType;
    /**
     * Not used for tab visibility: it is passed to the children as their editable, add-flag,
     * selectable or source flag.
     */
    private boolean showSubTabs;
    /**
     * Read from the device flags in standardLoad; it gates the tab row, the extra pages and tab
     * clicks.
     */
    private boolean subTabsEnabled;
    private boolean workshopEnabled;
    private ClockSelectListener selectListener;
    /**
     * Page order here must match the tab indices used in onClick and updateTabSelection.
     */
    private final List<BaseFragment> fragmentList = new ArrayList();

    @Override
    protected void lazyLoad() {
    }

    @Event({R.id.tv_store_tab_classify, R.id.tv_store_tab_recommend, R.id.tv_store_tab_newest, R.id.tv_store_tab_discover, R.id.tv_store_tab_workshop})
    private void onClick(View view) {
        // Taps are ignored when sub-tabs are off, since only the store page exists then.
        if (this.subTabsEnabled) {
            switch (view.getId()) {
                case R.id.tv_store_tab_classify /* R.id.tv_store_tab_classify */:
                    selectTab(0);
                    return;
                case R.id.tv_store_tab_discover /* R.id.tv_store_tab_discover */:
                    selectTab(3);
                    return;
                case R.id.tv_store_tab_newest /* R.id.tv_store_tab_newest */:
                    selectTab(2);
                    return;
                case R.id.tv_store_tab_recommend /* R.id.tv_store_tab_recommend */:
                    selectTab(1);
                    return;
                case R.id.tv_store_tab_workshop /* R.id.tv_store_tab_workshop */:
                    // The workshop tab does nothing unless its page was created.
                    if (this.workshopEnabled) {
                        selectTab(4);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setShowSubTabs(boolean showSubTabs) {
        this.showSubTabs = showSubTabs;
    }

    public void setSelectListener(ClockSelectListener l) {
        this.selectListener = l;
    }

    @Override
    public void onResume() {
        // Only in selection mode, that is when a select listener was given, is the title bar
        // switched to the choose title with plus and menu hidden.
        if (this.selectListener != null) {
            this.itb.setTitleBarVisibility(View.VISIBLE);
            this.itb.setTitleBarVisibility(View.VISIBLE);
            this.itb.setTitle(getString(R.string.clock_select_tab_choose));
            this.itb.setPlusVisibility(View.GONE);
            this.itb.setMenuVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void returnLoad(boolean request) {
        // Every child page is told of the change, not only the one on screen.
        for (BaseFragment fragment : this.fragmentList) {
            if (fragment != null) {
                fragment.onHiddenChanged(!request); // shown again: returnLoad(true) through the base
            }
        }
        if (this.selectListener != null) {
            this.itb.setTitleBarVisibility(View.VISIBLE);
            this.itb.setTitleBarVisibility(View.VISIBLE);
            this.itb.setTitle(getString(R.string.clock_select_tab_choose));
            this.itb.setPlusVisibility(View.GONE);
            this.itb.setMenuVisibility(View.GONE);
        }
    }

    @Override
    protected void standardLoad() {
        boolean storeSubTabSupported = DeviceFunction.getInstance().supportStoreSubTab;
        this.subTabsEnabled = storeSubTabSupported;
        // The workshop page needs both the sub-tab flag and its own flag.
        this.workshopEnabled = storeSubTabSupported && DeviceFunction.getInstance().supportStoreWorkshop;
        // The store page is always at index 0.
        MyClockStoreFragment store = BaseFragment.newInstance(this.itb, MyClockStoreFragment.class);
        store.setFromCache(true);
        store.setLocalSource(true);
        store.setClassifyType(this.tabType);
        store.setEditable(this.showSubTabs);
        store.setClockSelectListener(this.selectListener);
        this.fragmentList.add(store);
        if (this.subTabsEnabled) {
            MyClockStoreRecommendFragment recommend = BaseFragment.newInstance(this.itb, MyClockStoreRecommendFragment.class);
            recommend.setStoreType(this.tabType);
            recommend.setShowAddFlag(this.showSubTabs);
            recommend.setSelectListener(this.selectListener);
            MyClockStoreNewestFragment newest = BaseFragment.newInstance(this.itb, MyClockStoreNewestFragment.class);
            newest.setCategoryId(this.tabType);
            newest.setSelectable(this.showSubTabs);
            newest.setSelectListener(this.selectListener);
            MyClockStoreDiscoverFragment discover = BaseFragment.newInstance(this.itb, MyClockStoreDiscoverFragment.class);
            discover.setSourceType(this.tabType);
            discover.setSourceFlag(this.showSubTabs);
            discover.setClockListener(this.selectListener);
            // Added in this order so recommend, newest and discover land at indices 1, 2 and 3.
            this.fragmentList.add(recommend);
            this.fragmentList.add(newest);
            this.fragmentList.add(discover);
            if (this.workshopEnabled) {
                MyClockStoreWorkshopFragment workshop = BaseFragment.newInstance(this.itb, MyClockStoreWorkshopFragment.class);
                workshop.setFlag(this.tabType);
                workshop.setSelectable(this.showSubTabs);
                workshop.setSelectListener(this.selectListener);
                this.fragmentList.add(workshop);
            }
            // Hides the workshop tab when its page was not added.
            this.tv_store_tab_workshop.setVisibility(this.workshopEnabled ? View.VISIBLE : View.GONE);
            this.hsv_store_sub_tab.setVisibility(View.VISIBLE);
        } else {
            this.hsv_store_sub_tab.setVisibility(View.GONE);
            // Without the tab row the pager is pinned to the parent's top: 0 is the parent id and
            // -1 clears the constraint to the tab row.
            ConstraintLayout.LayoutParams pageParams = (ConstraintLayout.LayoutParams) this.vp_store_sub_page.getLayoutParams();
            pageParams.topToTop = 0;
            pageParams.topToBottom = -1;
            this.vp_store_sub_page.setLayoutParams(pageParams);
        }
        this.vp_store_sub_page.setScroll(false);
        // Keeps all pages alive (ViewPager needs at least 1), so with 5 pages the limit is 5 and
        // each keeps its loaded state when switching.
        this.vp_store_sub_page.setOffscreenPageLimit(Math.max(1, this.fragmentList.size()));
        // Behaviour 1 resumes only the current page; the others are held at started.
        this.vp_store_sub_page.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return MyClockStoreTabFragment.this.fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return MyClockStoreTabFragment.this.fragmentList.size();
            }
        });
        // The page listener and initial selection only matter when the tab row exists;
        // selectTab(0) highlights classify.
        if (this.subTabsEnabled) {
            this.vp_store_sub_page.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    MyClockStoreTabFragment.this.updateTabSelection(position);
                }
            });
            selectTab(0);
        }
    }

    private void selectTab(int index) {
        // Indices outside the page list are ignored, covering a missing workshop page or a call
        // before the pager exists.
        if (this.vp_store_sub_page == null || index < 0 || index >= this.fragmentList.size()) {
            return;
        }
        // Jumps without a smooth scroll.
        this.vp_store_sub_page.setCurrentItem(index, false);
        updateTabSelection(index);
    }

    private void updateTabSelection(int index) {
        if (this.subTabsEnabled) {
            // Exactly one visible tab ends up selected for a valid index.
            setTabSelected(this.tv_store_tab_classify, index == 0);
            setTabSelected(this.tv_store_tab_recommend, index == 1);
            setTabSelected(this.tv_store_tab_newest, index == 2);
            setTabSelected(this.tv_store_tab_discover, index == 3);
            if (this.workshopEnabled) {
                setTabSelected(this.tv_store_tab_workshop, index == 4);
            }
        }
    }

    private void setTabSelected(TextView textView, boolean selected) {
        if (textView == null) {
            return;
        }
        textView.setSelected(selected);
        // Style 1 is bold and 0 normal, so the selected tab is the one shown in bold.
        textView.setTypeface(null, selected ? 1 : 0);
    }
}
