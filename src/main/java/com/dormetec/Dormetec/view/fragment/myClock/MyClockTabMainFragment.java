/*
 * Hosts a tab bar over a non-swipeable pager holding the My Clock page, the Store page and, when
 * allowed, the Plan page, plus the edit and OK buttons for the My Clock page. standardLoad creates
 * the child fragments, gives each tab the index of its insertion order, installs the pager adapter
 * and picks the first tab from saved state or defaultTab. An index of -1 marks an absent tab. A
 * non-null selectListener switches to picking mode, which hides the edit buttons, the bottom bar
 * and the Plan tab. The main child calls back through IMyClockTabHost, and a GuideEvent shows the
 * edit guide.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockTabHost;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_myclock_tab)
public class MyClockTabMainFragment extends BaseFragment implements IMyClockTabHost {
    private MyClockMainFragment mainFragment;
    private int defaultTab;
    private boolean storeReadOnly;
    @ViewInject(R.id.tv_tab_my_clock)
    TextView tv_tab_my_clock;
    @ViewInject(R.id.tv_tab_store)
    TextView tv_tab_store;
    @ViewInject(R.id.tv_tab_plan)
    TextView tv_tab_plan;
    @ViewInject(R.id.vp_page)
    NoScrollViewPager vp_page;
    @ViewInject(R.id.iv_edit)
    ImageView iv_edit;
    @ViewInject(R.id.iv_ok)
    ImageView iv_ok;

    /**
     * Tab indexes are reassigned in standardLoad; -1 means the tab has no page and its clicks are
     * ignored.
     */
    private int myClockTabIndex = 0;
    private int storeTabIndex = -1;
    private int planTabIndex = -1;

    private int startTab;
    private ClockSelectListener selectListener;
    private MyClockStoreTabFragment storeFragment;
    private MyClockPlayPlanFragment planFragment;
    private final List fragments = new ArrayList();
    /**
     * Tab index read from saved state in onCreate and preferred over defaultTab in standardLoad.
     */
    private int restoredTab = -1;

    /**
     * Returns null when not picking, so the store page gets no listener; otherwise it returns a
     * wrapper that forwards each pick to selectListener.
     */
    private ClockSelectListener createClockSelectListener() {
        if (selectListener == null) {
            return null;
        }
        return new ClockSelectListener() {
            @Override
            public void onClockSelect(ClockListItem item) {
                selectListener.onClockSelect(item);
            }
        };
    }

    /**
     * Runs only when the device supports the guide and the edit button is showing. After 500 ms it
     * checks again, because the tab or the activity may have changed in the meantime.
     */
    private void showEditGuide() {
        if (DeviceFunction.getInstance().supportEditGuide && iv_edit != null && iv_edit.getVisibility() == View.VISIBLE) {
            iv_edit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iv_edit.getVisibility() != View.VISIBLE || getActivity() == null) {
                        return;
                    }
                    int[] locations = new int[2];
                    iv_edit.getLocationOnScreen(locations);
                    float dp20 = DensityUtil2.dp2px(getActivity(), 20);
                    float left = locations[0];
                    float right = locations[0] + iv_edit.getWidth();
                    // The highlight box reaches 20dp above and below the button, and the status
                    // bar is subtracted except in full screen. Example: a button at y 300px, 60px
                    // high, status bar 50px, 20dp = 40px gives top 210 and bottom 210 + 60 + 80 =
                    // 350.
                    float top = locations[1] - WindowUtil.getStatusBarHeight(getActivity()) - dp20;
                    if (WindowUtil.isFullScreen()) {
                        top = locations[1] - dp20;
                    }
                    float bottom = top + iv_edit.getHeight() + dp20 * 2;

                    GuideViewUtils guideViewUtils = new GuideViewUtils().build(getContext(), MyClockTabMainFragment.this, "MyClockMainFragment_edit", false);
                    GuideViewUtils.GuideArrowOption option = new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageRight, GuideViewUtils.GuideLayoutType.GuideLayoutAuto);
                    guideViewUtils.addGuideArrow(null, new RectF(left, top, right, bottom), getString(R.string.dormetec_Tab_explain), option);
                    guideViewUtils.show();
                }
            }, 500);
        }
    }

    /**
     * Out-of-range indexes, including -1, are ignored. updateTabState is called directly because
     * the pager does not report a page change when the index is already current.
     */
    private void selectTab(int index) {
        if (vp_page == null || index < 0 || index >= fragments.size()) return;
        vp_page.setCurrentItem(index, false);
        updateTabState(index);
    }

    /**
     * Only the tab at pos is marked selected. In picking mode both buttons stay hidden. Otherwise
     * the My Clock tab shows OK while the main fragment is in edit mode and edit when it is not,
     * and the other tabs show neither button.
     */
    private void updateTabState(int pos) {
        tv_tab_my_clock.setSelected(pos == myClockTabIndex);
        tv_tab_store.setSelected(storeTabIndex >= 0 && pos == storeTabIndex);
        tv_tab_plan.setSelected(planTabIndex >= 0 && pos == planTabIndex);
        if (selectListener != null) {
            iv_edit.setVisibility(View.GONE);
            iv_ok.setVisibility(View.GONE);
            return;
        }
        if (pos == myClockTabIndex) {
            if (mainFragment != null && mainFragment.isEditMode()) {
                iv_edit.setVisibility(View.GONE);
                iv_ok.setVisibility(View.VISIBLE);
            } else {
                iv_edit.setVisibility(View.VISIBLE);
                iv_ok.setVisibility(View.GONE);
            }
        } else {
            iv_edit.setVisibility(View.GONE);
            iv_ok.setVisibility(View.GONE);
        }
    }

    @Event({R.id.tv_tab_my_clock, R.id.tv_tab_store, R.id.tv_tab_plan, R.id.iv_edit, R.id.iv_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_my_clock:
                selectTab(myClockTabIndex);
                break;
            case R.id.tv_tab_store:
                if (storeTabIndex >= 0) {
                    selectTab(storeTabIndex);
                }
                break;
            case R.id.tv_tab_plan:
                if (planTabIndex >= 0) {
                    selectTab(planTabIndex);
                }
                break;
            case R.id.iv_edit:
            // Edit and OK both go to the same handler on the main fragment.
            case R.id.iv_ok:
                if (mainFragment != null) {
                    mainFragment.onEditClick();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoredTab = savedInstanceState.getInt("restoreTabIndex", -1);
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.dormetec.Dormetec.event.GuideEvent event) {
        showEditGuide();
    }

    @Override
    public void onResume() {
        this.itb.setTitleBarVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.GONE);
        this.itb.setPlusEnabled(false);
        // In picking mode the bottom bar stays hidden so only clock choice is possible.
        if (selectListener != null) {
            this.itb.setBottomBarVisibility(View.GONE);
        } else {
            this.itb.setBottomBarVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (vp_page != null) {
            // Saves the pager's current page under the key that onCreate reads back.
            outState.putInt("restoreTabIndex", vp_page.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Jumps to the store page when it exists.
     */
    @Override
    public void refreshTab() {
        if (storeTabIndex >= 0) {
            selectTab(storeTabIndex);
        }
    }

    @Override
    public void returnLoad(boolean success) {
        // Bar visibility is reapplied only after a successful load; a failed load leaves the bars
        // unchanged.
        if (success) {
            this.itb.setBottomBarVisibility(selectListener == null ? View.VISIBLE : View.GONE);
            this.itb.setTitleBarVisibility(View.GONE);
        }
    }

    /**
     * Acts only on the My Clock page outside picking mode: true shows OK and hides edit, false
     * does the reverse.
     */
    @Override
    public void setTabEnabled(boolean enabled) {
        if (selectListener != null || vp_page == null || vp_page.getCurrentItem() != myClockTabIndex) {
            return;
        }
        iv_edit.setVisibility(enabled ? View.GONE : View.VISIBLE);
        iv_ok.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);

        // The main page is added first, so it is always index 0. The store page comes next, and
        // the plan page, when present, comes last.
        mainFragment = BaseFragment.newInstance(this.itb, MyClockMainFragment.class);
        mainFragment.setEmbedded(true);
        mainFragment.setClockFlag(startTab);
        mainFragment.setClockSelectListener(selectListener);
        mainFragment.setTabHost(this);

        storeFragment = BaseFragment.newInstance(this.itb, MyClockStoreTabFragment.class);
        storeFragment.setTabType(startTab);
        storeFragment.setSelectListener(createClockSelectListener());
        storeFragment.setShowSubTabs(storeReadOnly);

        fragments.add(mainFragment);
        myClockTabIndex = 0;

        storeTabIndex = fragments.size();
        fragments.add(storeFragment);
        tv_tab_store.setVisibility(View.VISIBLE);

        // The plan page is added only outside picking mode and when the device supports it;
        // otherwise its index stays -1 and its tab is hidden.
        boolean comingSoon = selectListener == null && DeviceFunction.getInstance().supportPlayPlan;
        if (comingSoon) {
            planFragment = BaseFragment.newInstance(this.itb, MyClockPlayPlanFragment.class);
            planTabIndex = fragments.size();
            fragments.add(planFragment);
        } else {
            planFragment = null;
            planTabIndex = -1;
        }
        tv_tab_plan.setVisibility(comingSoon ? View.VISIBLE : View.GONE);

        vp_page.setScroll(false);
        // Keeping every page alive means that switching tabs never rebuilds a child. Behavior 1
        // resumes only the page that is showing.
        vp_page.setOffscreenPageLimit(fragments.size());
        vp_page.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }
        });
        vp_page.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabState(position);
            }
        });

        int initialTab = restoredTab >= 0 ? restoredTab : defaultTab;
        // A saved or default index past the last page falls back to My Clock. For example, a
        // restored 2 with no plan page gives a size of 2, so the index becomes 0.
        if (initialTab >= fragments.size()) initialTab = myClockTabIndex;
        selectTab(initialTab);

        // Repeated here because selectTab does nothing for a negative index, which would leave the
        // buttons as the layout set them.
        if (selectListener != null) {
            iv_edit.setVisibility(View.GONE);
            iv_ok.setVisibility(View.GONE);
        }
    }
}
