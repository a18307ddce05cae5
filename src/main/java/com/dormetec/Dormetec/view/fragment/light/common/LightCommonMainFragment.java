/*
 * Hosts the device's light-mode pages in a ViewPager with a TabLayout, and turns page changes into
 * mode commands sent through the LightViewModel singleton. standardLoad builds the page list from
 * DeviceFunction flags and puts a placeholder copy at each end of the real pages, so scrolling
 * past either end wraps around; tab i-1 tracks page i. A map from class name to mode number
 * converts a page into the device mode used for outgoing commands, and converts a mode back into a
 * page. Selections made in code set flags so that the resulting page change does not send a
 * command back. A sticky LightPositionEvent selects the page for the mode the device reports.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.event.FragmentChangedEvent;

import com.dormetec.Dormetec.event.LoadEvent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.LightPositionEvent;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightMainAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_common_main)
public class LightCommonMainFragment extends BaseFragment {


    @ViewInject(R.id.tl_title)
    TabLayout tl_title;
    @ViewInject(R.id.light_main_viewPager)
    ViewPager light_main_viewPager;
    /**
     * Page last reported by onPageSelected; read when scrolling stops to tell whether a
     * placeholder page is showing.
     */
    private int currentPosition = 0;
    /**
     * Pages in ViewPager order: a placeholder at each end and the real pages between them; filled
     * once in standardLoad.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles for the real pages only, so titles.get(k) labels fragments.get(k + 1).
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Set by selectFragment so the page change it causes is not sent back to the device; the next
     * onPageSelected clears it.
     */
    private boolean isNotSendCmd=false;
    /**
     * Maps a page's class name to the device mode number (0 to 6) used by sendPixooLightCmd and
     * selectFragment; mode 3 has no entry.
     */
    private HashMap classIndexMap;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On tablets the adapter is notified so its pages are rebuilt for the new configuration.
        if (CommonUtil.isTablet(getContext())) {
            light_main_viewPager.getAdapter().notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void returnLoad(boolean isOpen) {
        // Both events are posted on every call, whether or not the page is being opened.
        EventBusUtils.post(new LoadEvent());
        EventBusUtils.post(new FragmentChangedEvent());
        if (isOpen) {
            itb.setTitleBarVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setPlusVisibility(View.GONE);
            // The close control only disables back navigation through FragmentUtils.
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        }

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Marks a fresh load, so the first onPageSelected after it only clears the flags and sends
        // no command.
        isLoaded = true;
        LightViewModel.getInstance().resetState();
        System.out.println("LightCommonMainFragment ==============   standardLoad");
        tl_title.setTabMode(TabLayout.MODE_SCROLLABLE);
        tl_title.setSelectedTabIndicatorHeight(0);
        System.out.println("打印  " + DeviceFunction.ClockModeEnum.getClockModeEnum());
        // Head placeholder copies the last real page: the lyric page when lyrics are supported,
        // otherwise the custom page in its 64-pixel or standard form.
        if (DeviceFunction.getInstance().supportLyric) {
            fragments.add(BaseFragment.newInstance(itb, LightLyricTempFragment.class));
        } else if (DeviceFunction.getInstance().supportPixel64) {
            fragments.add(BaseFragment.newInstance(itb, LightCustom64TempFragment.class));
        } else {
            fragments.add(BaseFragment.newInstance(itb, LightCustomTempFragment.class));
        }
        // The first real page (index 1) is the clock page, karaoke or standard; its title is added
        // right after, because the placeholder has no title.
        if (DeviceFunction.ClockModeEnum.getClockModeEnum() == DeviceFunction.ClockModeEnum.ClockKaraoke) {
            fragments.add(BaseFragment.newInstance(itb, LightKaraokeClockFragment.class));
        } else {
            fragments.add(BaseFragment.newInstance(itb, LightClockFragment.class));
        }
        titles.add(getString(R.string.light_config_fragment_value));
        if (DeviceFunction.getInstance().supportAura) {
            fragments.add(BaseFragment.newInstance(itb, LightAuraFragment.class));
            titles.add(getString(R.string.light_config_fragment_value_2));
        }
        fragments.add(BaseFragment.newInstance(itb, LightHotFragment.class));
        titles.add(getString(R.string.light_config_fragment_value_3));
        // Flag support takes precedence over the equalizer; at most one of these two pages is
        // added.
        if (DeviceFunction.FlagEnum.getMode() == DeviceFunction.FlagEnum.SupportFlag) {
            fragments.add(BaseFragment.newInstance(itb, LightFlagFragment.class));
            titles.add(getString(R.string.light_config_fragment_value_5));
        } else if (DeviceFunction.getInstance().supportEqualizer) {
            fragments.add(BaseFragment.newInstance(itb, LightEqualizerFragment.class));
            titles.add(getString(R.string.my_clock_store_fragment_item_2));
        }
        if (DeviceFunction.getInstance().supportPixel64) {
            fragments.add(BaseFragment.newInstance(itb, LightCustom64Fragment.class));
        } else {
            fragments.add(BaseFragment.newInstance(itb, LightCustomFragment.class));
        }
        titles.add(getString(R.string.my_clock_store_fragment_item));
        if (DeviceFunction.getInstance().supportLyric) {
            fragments.add(BaseFragment.newInstance(itb, LightLyricFragment.class));
            titles.add(getString(R.string.lyric_main_fragment_title));
        }
        // Tail placeholder copies the clock page, which is the first real page.
        if (DeviceFunction.ClockModeEnum.getClockModeEnum() == DeviceFunction.ClockModeEnum.ClockKaraoke) {
            fragments.add(BaseFragment.newInstance(itb, LightKaraokeClockTempFragment.class));
        } else {
            fragments.add(BaseFragment.newInstance(itb, LightClockTempFragment.class));
        }
        for (String s : titles) {
            tl_title.addTab(tl_title.newTab().setText(s));
        }
        // Every page is kept alive, so switching pages never recreates them.
        light_main_viewPager.setOffscreenPageLimit(fragments.size());
        LightMainAdapter adapter = new LightMainAdapter(getChildFragmentManager(), fragments, titles);
        light_main_viewPager.setAdapter(adapter);
        light_main_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The tab for page p is p - 1; for either placeholder that index is out of range,
                // getTabAt returns null, and the tab selection stays as it is.
                TabLayout.Tab tabAt = tl_title.getTabAt(position - 1);
                if (tabAt != null) {
                    tabAt.select();
                }
                System.out.println(" isNotSendCmd =============== "+isNotSendCmd);
                // A command goes out only for changes the user makes; after a load or a
                // selectFragment call, the first selection just clears both flags.
                if (!isNotSendCmd&&!isLoaded) {
                    sendPixooLightCmd(position);
                }else {
                    isLoaded=false;
                    isNotSendCmd=false;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only when the pager is idle (state 0), so the jump happens after the swipe
                // animation ends.
                if (state != 0) {
                    return;
                }

                // 首尾两页为占位页，滚动停止后跳到对应的真实页面，实现循环切换
                if (currentPosition == 0) {
                    // With six pages (indices 0 to 5), landing on 0 jumps to 4 and landing on 5
                    // jumps to 1, with no animation.
                    light_main_viewPager.setCurrentItem(fragments.size() - 2, false);
                } else if (currentPosition == fragments.size() - 1) {
                    light_main_viewPager.setCurrentItem(1, false);
                }
            }
        });
        tl_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tl_title.getSelectedTabPosition();
                // Tab k shows page k + 1, because page 0 is the head placeholder.
                light_main_viewPager.setCurrentItem(position + 1, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
         // Mode numbers are fixed whatever pages exist; entries for pages that were not added are
         // never hit by the page lookup in sendPixooLightCmd.
         classIndexMap=new HashMap();
        if (DeviceFunction.ClockModeEnum.getClockModeEnum() == DeviceFunction.ClockModeEnum.ClockKaraoke) {
            classIndexMap.put(LightKaraokeClockFragment.class.getName(),0);
        }else {
            classIndexMap.put(LightClockFragment.class.getName(),0);
        }
        classIndexMap.put(LightAuraFragment.class.getName(),1);
        classIndexMap.put(LightHotFragment.class.getName(),2);
        if (DeviceFunction.getInstance().supportPixel64) {
            classIndexMap.put(LightCustom64Fragment.class.getName(),5);
        } else {
            classIndexMap.put(LightCustomFragment.class.getName(),5);
        }
        if (DeviceFunction.FlagEnum.getMode() == DeviceFunction.FlagEnum.SupportFlag) {
            classIndexMap.put(LightFlagFragment.class.getName(),4);
        } else {
            classIndexMap.put(LightEqualizerFragment.class.getName(),4);
        }
        classIndexMap.put(LightLyricFragment.class.getName(),6);
        // Opens the page for the mode the view model currently holds, without sending a command.
        selectFragment(LightViewModel.getInstance().getDeviceLightInfo().getMode());
        // Registered last, because a pending sticky LightPositionEvent can arrive during
        // registration and needs the pages, tabs and map already built.
        EventBusUtils.registerIfNeeded(this);
    }
    /**
     * True from standardLoad until the first onPageSelected after it.
     */
    private boolean isLoaded;
    /**
     * Linear search for the first key whose Integer value equals value; returns null when nothing
     * matches, as for mode 3. The values in classIndexMap are distinct, so the map's iteration
     * order does not change the result.
     */
    public static String getKeyByValue(HashMap hashMap, int value) {
        LogUtil.e("getKey ==============   " + value);
        Iterator keys = hashMap.keySet().iterator();
        while (keys.hasNext()) {
            String string = (String) keys.next();
            if (((Integer) hashMap.get(string)).intValue() == value) {
                return string;
            }
        }
        return null;
    }
    /**
     * Converts a page index into a device mode, stores it in the view model's light info, sends
     * the matching command and syncs the info; placeholders are ignored. Example: with flag
     * support and without aura or lyrics, the pages are [placeholder, clock, hot, flag, custom,
     * placeholder]. Position 3 is the flag page, which maps to mode 4 and uses sendMusicLightCmd.
     */
    private void sendPixooLightCmd(int position) {
        System.out.println(" sendPixooLightCmd===============>  " + position+"   ");
        if (position == 0 || position == fragments.size() - 1) {
            return;
        }
        if (classIndexMap!=null){
            Object o = classIndexMap.get(fragments.get(position).getClass().getName());
            if (o!=null){
                // A page without a map entry keeps its pager index as the mode.
                position=(int) o;
            }
        }
        switch (position) {
            case 0:
                LightViewModel.getInstance().getDeviceLightInfo().setMode(0);
                LightViewModel.getInstance().sendClockCmd();
                break;
            case 1:
                LightViewModel.getInstance().getDeviceLightInfo().setMode(1);
                LightViewModel.getInstance().sendLightModeCmd();
                break;
            case 2:
                LightViewModel.getInstance().getDeviceLightInfo().setMode(2);
                LightViewModel.getInstance().sendModeCmd();
                break;
            case 3:
                LightViewModel.getInstance().getDeviceLightInfo().setMode(3);
                LightViewModel.getInstance().sendModeCmd();
                break;
            case 4:
                LightViewModel.getInstance().getDeviceLightInfo().setMode(4);
                LightViewModel.getInstance().sendMusicLightCmd();
                break;
            case 5:
                LightViewModel.getInstance().getDeviceLightInfo().setMode(5);
                LightViewModel.getInstance().sendModeCmd();
                break;
            case 6:
                LightViewModel.getInstance().getDeviceLightInfo().setMode(6);
                LightViewModel.getInstance().sendModeCmd();
                break;
        }
        // Runs after the switch whether or not a case matched.
        LightViewModel.getInstance().syncDeviceLightInfo(LightViewModel.getInstance().getDeviceLightInfo());
    }

    /**
     * 0 - 时钟Fragment
     * 1 - LightAuraFragment
     * 2 - LightHotFragment
     * 4 - 旗帜 / 均衡器Fragment
     * 5 - 自定义Fragment
     * 6 - 歌词Fragment
     */
    private void selectFragment(int position) {
        // Assumes the coming page change must not send a command.
        isNotSendCmd = true;
        System.out.println(" setCurrentItem ===========  " + position+"   ");
       String key= getKeyByValue(classIndexMap,position);
        if (!TextUtils.isEmpty(key)){
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getClass().getName().equals(key)){
                    if (i - 1 < tl_title.getTabCount()) {
                        TabLayout.Tab tabAt = tl_title.getTabAt(i - 1);
                        if (tabAt != null) {
                            // An already selected tab fires no new selection, and the page may
                            // already be showing, so onPageSelected may not run. The flag is
                            // cleared here so that the next swipe by the user is not silenced.
                            if (tabAt.isSelected()) {
                                isNotSendCmd = false;
                            }
                            tabAt.select();
                        }
                    }
                    light_main_viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }else {
            // A mode with no page, such as 3, opens the first real page, the clock.
            light_main_viewPager.setCurrentItem(1, false);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightPositionEvent event) {
        // Selects the page for the reported mode before storing the event as the current light
        // info.
        selectFragment(event.mode);
        LightViewModel.getInstance().setDeviceLightInfo(event);
        // Clearing sticky events stops the same position event from being delivered again on a
        // later registration.
        EventBusUtils.clearStickyEvents();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Drops the cached light info whenever the state is saved.
        LightViewModel.getInstance().setDeviceLightInfo(null);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("LightCommonMainFragment ======onDestroy========");
        // Unregisters and resets the view model, so a later instance starts from the reset state.
        EventBusUtils.unregister(this);
        LightViewModel.getInstance().resetState();
    }

    @Event(value = {R.id.tv_config})
    private void clickListener(View view) {
        // Opens the startup-channel configuration page on top of this one.
        itb.addFragment(BaseFragment.newInstance(itb, LightConfigFragment.class));
    }
}
