/*
 * Hosts the five-LCD tabs in a pager that cannot be swiped: My Clock, an optional play-plan page,
 * and RGB. standardLoad builds the pages and records each tab's index as the list size at the
 * moment the tab is added. With play-plan support the indexes are 0, 1 and 2. Without it the RGB
 * tab moves to 1 and planTabIndex stays -1. Tab clicks go through selectPage, and page changes
 * from any source go through updateTabSelection, so the highlighted tab follows the current page.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockPlayPlanFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_five_lcd_tab_main)
public class WifiChannelFiveLcdTabMainFragment extends BaseFragment {
    private int myClockTabIndex;
    private int rgbTabIndex;
    @ViewInject(R.id.tv_tab_my_clock)
    TextView tv_tab_my_clock;
    @ViewInject(R.id.tv_tab_plan)
    TextView tv_tab_plan;
    @ViewInject(R.id.tv_tab_rgb)
    TextView tv_tab_rgb;
    @ViewInject(R.id.vp_page)
    NoScrollViewPager vp_page;
    private final List<Fragment> pages = new ArrayList();
    /**
     * -1 means the play-plan tab is absent. The selection and click code check for this value.
     */
    private int planTabIndex = -1;

    private void selectPage(int index) {
        // Ignores indexes outside the page list and calls made before the pager is injected. This
        // includes the -1 plan index.
        if (this.vp_page == null || index < 0 || index >= this.pages.size()) {
            return;
        }
        // Switches pages without animation and then updates the tab highlight directly.
        this.vp_page.setCurrentItem(index, false);
        updateTabSelection(index);
    }

    private void updateTabSelection(int selectedIndex) {
        if (this.tv_tab_my_clock != null && this.tv_tab_rgb != null) {
            this.tv_tab_my_clock.setSelected(selectedIndex == this.myClockTabIndex);
            if (this.tv_tab_plan != null) {
                // With planTabIndex at -1 the plan tab is never highlighted, even if selectedIndex
                // were -1.
                this.tv_tab_plan.setSelected(this.planTabIndex >= 0 && selectedIndex == this.planTabIndex);
            }
            this.tv_tab_rgb.setSelected(selectedIndex == this.rgbTabIndex);
        }
    }

    @Event({R.id.tv_tab_my_clock, R.id.tv_tab_plan, R.id.tv_tab_rgb})
    private void onTabClick(View view) {
        if (view.getId() == R.id.tv_tab_my_clock) {
            selectPage(this.myClockTabIndex);
        } else if (view.getId() == R.id.tv_tab_plan && this.planTabIndex >= 0) {
            selectPage(this.planTabIndex);
        } else if (view.getId() == R.id.tv_tab_rgb) {
            selectPage(this.rgbTabIndex);
        }
    }

    @Override
    public void returnLoad(boolean isClear) {
        // The bars are reset only when the caller asks for a clear.
        if (isClear) {
            this.itb.setBottomBarVisibility(View.VISIBLE);
            this.itb.setTitleBarVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        this.vp_page.setScroll(false);
        // Clearing first keeps a repeated standardLoad from adding the pages twice.
        this.pages.clear();
        this.myClockTabIndex = this.pages.size();
        this.pages.add(newInstance(this.itb, WifiChannelFiveLcdMyClockFragment.class));
        // Whether the device supports play plans decides both whether that page exists and whether
        // its tab is visible.
        boolean supportPlanTab = DeviceFunction.getInstance().supportPlayPlan;
        if (supportPlanTab) {
            this.planTabIndex = this.pages.size();
            this.pages.add(newInstance(this.itb, MyClockPlayPlanFragment.class));
        } else {
            this.planTabIndex = -1;
        }
        if (this.tv_tab_plan != null) {
            this.tv_tab_plan.setVisibility(supportPlanTab ? View.VISIBLE : View.GONE);
        }
        this.rgbTabIndex = this.pages.size();
        this.pages.add(newInstance(this.itb, WifiChannelFiveLcdRGBFragment.class));
        // The offscreen limit covers all pages, so none of them is dropped while another tab is
        // shown.
        this.vp_page.setOffscreenPageLimit(this.pages.size());
        // Behaviour 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
        // page being shown is resumed.
        this.vp_page.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) WifiChannelFiveLcdTabMainFragment.this.pages.get(position);
            }

            @Override
            public int getCount() {
                return WifiChannelFiveLcdTabMainFragment.this.pages.size();
            }
        });
        this.vp_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                WifiChannelFiveLcdTabMainFragment.this.updateTabSelection(position);
            }
        });
        // Opens on My Clock and sets the initial tab highlight.
        selectPage(this.myClockTabIndex);
    }
}
