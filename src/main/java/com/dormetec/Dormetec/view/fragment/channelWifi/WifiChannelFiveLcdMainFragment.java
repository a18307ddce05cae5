/*
 * Hosts three LCD pages (all, single, RGB) in a pager that cannot be swiped, switched by three
 * image tabs. Once the views are ready it requests the LCD info and reposts it as a sticky event
 * for other subscribers. One-time guide arrows are chained through LcdChangedEvent: closing a
 * guide with a non-negative position posts that event. This fragment receives the event itself,
 * shows the next guide and moves the pager. PreferenceUtil keys make each guide appear at most
 * once.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGet5LcdInfoV2Response;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiGet5LcdClockListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.dormetec.Dormetec.event.LcdChangedEvent;
import io.reactivex.Observable;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_wifi_channel_five_lcd_main)
public class WifiChannelFiveLcdMainFragment extends BaseFragment implements IWifiChannelFiveLcdView, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.vp_page)
    NoScrollViewPager vp_page;
    @ViewInject(R.id.iv_tab_left)
    ImageView iv_tab_left;
    @ViewInject(R.id.iv_tab_mid)
    ImageView iv_tab_mid;
    @ViewInject(R.id.iv_tab_right)
    ImageView iv_tab_right;
    /**
     * Pages in tab order; the adapter reads them by position, so index 0/1/2 must match the
     * left/mid/right tabs in selectTab.
     */
    private List fragments;
    /**
     * Tab labels in the same page order, appended in standardLoad.
     */
    private List titles = new ArrayList<>();

    @Override
    protected void standardLoad() {
        // Registers for the EventBus so onMessage receives LcdChangedEvent posts, including those
        // from this fragment's own guides.
        EventBusUtils.registerIfNeeded(this);
        // Swiping is off, so pages change only through the tabs or LcdChangedEvent.
        vp_page.setScroll(false);
        fragments = new ArrayList<>();
        // The order fixes positions: 0 all, 1 single, 2 RGB.
        fragments.add(BaseFragment.newInstance(itb, WifiChannelFiveLcdAllFragment.class));
        fragments.add(BaseFragment.newInstance(itb, WifiChannelFiveLcdSingleFragment.class));
        fragments.add(BaseFragment.newInstance(itb, WifiChannelFiveLcdRGBFragment.class));
        titles.add(getString(R.string.wifi_five_lcd_all));
        titles.add(getString(R.string.wifi_five_lcd_normal));
        titles.add(getString(R.string.wifi_five_lcd_rgb));
        // A limit of 3 with only 3 pages keeps every page alive, so switching tabs never destroys
        // a page.
        vp_page.setOffscreenPageLimit(3);
        // Behavior flag 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page
        // reaches the resumed state.
        vp_page.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vp_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab images in step when the page changes through setCurrentItem in
                // onMessage.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        selectTab(0);
        // The model reports back through onLcdInfoLoaded on this view.
        WifiChannelLcdModel.getInstance().getLcdInfo(this);
    }

    @Override
    protected void lazyLoad() {

    }


    @Event({R.id.iv_tab_left, R.id.iv_tab_mid, R.id.iv_tab_right})
    private void mClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tab_left:
                selectTab(0);
                break;
            case R.id.iv_tab_mid:
                selectTab(1);
                break;
            case R.id.iv_tab_right:
                selectTab(2);
                break;
        }
    }

    @Override
    public void returnLoad(boolean showReturn) {
        // A false value leaves the toolbar untouched; a true value shows back and hides plus.
        if (showReturn) {
            itb.setBackVisibility(View.VISIBLE);
            itb.setPlusVisibility(View.GONE);
        }
    }

    /**
     * Sets one selected image and two normal ones, then moves the pager. An index outside 0–2
     * changes no image. The resulting onPageSelected calls back into here, but the second
     * setCurrentItem targets the page already current, so ViewPager does not fire again and the
     * recursion stops.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                iv_tab_left.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_left_sel);
                iv_tab_mid.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_mid_nor);
                iv_tab_right.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_right_nor);
                break;
            case 1:
                iv_tab_left.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_left_nor);
                iv_tab_mid.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_mid_sel);
                iv_tab_right.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_right_nor);
                break;
            case 2:
                iv_tab_left.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_left_nor);
                iv_tab_mid.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_mid_nor);
                iv_tab_right.setImageResource(R.mipmap.wifi_five_lcd_guide_tab_right_sel);
                break;
        }
        vp_page.setCurrentItem(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLcdInfoLoaded(WifiChannelGet5LcdInfoV2Response response) {
        // A null response is dropped. Sticky posting lets subscribers that register later still
        // receive the latest info.
        if (response != null) {
            EventBusUtils.postSticky(response);
        }
    }

    @Override
    public void onClockListLoaded(WifiGet5LcdClockListResponse response) {

    }

    @Override
    public void setLcdState(int index, boolean isClock) {

    }

    @Override
    public void setLcdSelected(int index, boolean isSelected) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LcdChangedEvent event) {
        // The left-tab guide uses position -1, so closing it posts nothing and ends the chain.
        if (event.getPosition() == 0) {
            showGuide(iv_tab_left, -1, ResourceUtils.getStringRes(R.string.wifi_five_lcd_all), "SP_LCD_ALL_TIPS");
        }
        // The right-tab guide uses position 0, so closing it posts LcdChangedEvent(0), which leads
        // on to the left-tab guide.
        if (event.getPosition() == 2) {
            showGuide(iv_tab_right, 0, ResourceUtils.getStringRes(R.string.wifi_five_lcd_rgb), "SP_LCD_RGB_TIPS");
        }
        if (vp_page != null) {
            // Animated move; onPageSelected then updates the tab images.
            vp_page.setCurrentItem(event.getPosition(), true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the clock list; onClockListLoaded here does nothing with the
        // result.
        WifiChannelLcdModel.getInstance().getLcdClockList(this);
    }


    @Override
    public void onResume() {
        // Runs on every resume but shows only once because of its key. Closing it posts position
        // 1, which shows no further guide and only moves to the single page.
        showGuide(iv_tab_mid, 1, ResourceUtils.getStringRes(R.string.wifi_five_lcd_normal), "SP_LCD_SINGLE_TAB_TIPS");
        super.onResume();
    }

    // Shows the guide arrow once per key; closing it moves on to the guide at the given position
    private void showGuide(final View view, final int position, String string, final String key) {
        System.out.println("showGuide =============  " + key + "   " + position);
        // The key is marked before the delayed display, so the guide is not retried even if the
        // view is gone when the timer fires.
        if (!PreferenceUtil.isShown(key)) {
            PreferenceUtil.setShown(key, true);
            // The timer result is observed on the main thread because the callback builds and
            // shows views.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (view != null) {
                                // The current time gives each guide build a distinct id string.
                                GuideViewUtils guideViewUtils = new GuideViewUtils().build(getContext(), WifiChannelFiveLcdMainFragment.this, "" + System.currentTimeMillis(), false);
                                GuideViewUtils.GuideArrowOption option = new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageUP, GuideViewUtils.GuideLayoutType.GuideLayoutAuto);
                                option.contentWidth = 200;
                                guideViewUtils.addGuideArrow(view, null, string, option);
                                guideViewUtils.setRemoveOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A negative position marks the last guide in a chain.
                                        if (position >= 0) {
                                            EventBusUtils.post(new LcdChangedEvent(position));
                                        }
                                    }
                                }).show();
                            }
                        }
                    });
        }
    }

}
