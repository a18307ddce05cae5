/*
 * Hosts the light mode screen: a scrollable tab row and a ViewPager whose pages are chosen by
 * device capability, with one extra page at each end used as a loop placeholder, so tab t shows
 * page t + 1. Tab clicks move the pager, and each page selection goes through selectTab, which
 * writes the mode index into the shared LightModeController setting and sends the matching mode to
 * the device. Sticky DeviceState events select the tab for the device's reported mode, and
 * skipNextSelect stops that selection from being sent back. Showing the fragment replays the
 * stored mode, hiding it saves the setting, and destruction unregisters and resets the controller.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.FragmentListPagerAdapter;
import com.dormetec.Dormetec.bluetooth.DeviceState;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseDialogView;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseLazyFragment;
import com.dormetec.Dormetec.view.fragment.light.TenFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;
import com.dormetec.Dormetec.view.fragment.light.make.LightPicFrameFragment;
import com.dormetec.Dormetec.view.fragment.light.make.LightPicFrameSimpleFragment;
import com.dormetec.Dormetec.view.fragment.light.channel3.ChannelTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_mode_v2)
public class LightModeFragment extends BaseDialogView {
    @ViewInject(R.id.pager)
    ViewPager pager;
    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Last page index accepted by onPageSelected; read when scrolling settles to spot the
     * placeholder pages at either end. Selections consumed by skipNextSelect do not update it.
     */
    private int currentPosition = 0;
    /**
     * Set by the DeviceState handler so the page selection it triggers is not echoed to the
     * device; onPageSelected clears it when it consumes it.
     */
    private boolean skipNextSelect;

    /**
     * True only when the device has no mic, lacks flag support and position is 5. With no mic and
     * no flags, for example, position 5 is treated as mode 6, the picture mode, instead of the
     * equalizer.
     */
    private boolean shouldSkipTab(int position) {
        return DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum.NotMic && position == 5 && DeviceFunction.FlagEnum.getMode() != DeviceFunction.FlagEnum.SupportFlag;
    }

    /**
     * position is a pager index, and tab position - 1 is selected first. getTabAt returns null for
     * an out-of-range index, so placeholder page 0 and the last placeholder page return here
     * without sending anything. Otherwise page p stores mode index p - 1 and sends the matching
     * command; page 3, for example, stores 2 and sends the preset mode, unless shouldSkipTab
     * redirects page 5 to mode 6.
     */
    private void selectTab(int position) {
        if (tabLayout.getTabAt(position - 1) == null) {
            return;
        }
        tabLayout.getTabAt(position - 1).select();
        int mode = position;
        if (shouldSkipTab(position)) {
            mode = 6;
        }
        switch (mode) {
            case 1:
                LightModeController.getInstance().getEffectSetting().setModeIndex(0);
                LightModeController.getInstance().sendEffectMode();
                break;
            case 2:
                LightModeController.getInstance().getEffectSetting().setModeIndex(1);
                LightModeController.getInstance().sendColorMode();

                break;
            case 3:
                LightModeController.getInstance().getEffectSetting().setModeIndex(2);
                LightModeController.getInstance().sendPresetMode();

                break;
            case 4:
                LightModeController.getInstance().getEffectSetting().setModeIndex(3);
                LightModeController.getInstance().sendSecondEffectMode();
                break;
            case 5:
                LightModeController.getInstance().getEffectSetting().setModeIndex(4);
                LightModeController.getInstance().sendEqualizerMode();
                break;
            case 6:
                LightModeController.getInstance().getEffectSetting().setModeIndex(5);
                LightModeController.getInstance().sendPictureMode();
                break;
        }

    }

    @Event(R.id.setting_tv)
    private void clickListener(View view) {
        // Pushes LightStartupFragment onto itb's stack when setting_tv is clicked.
        itb.addFragment(BaseFragment.newInstance(itb, LightStartupFragment.class));
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus joined in standardLoad, then resets the shared
        // LightModeController singleton, which outlives this fragment.
        EventBusUtils.unregister(this);
        LightModeController.getInstance().reset();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On show, selectTab replays the stored mode index, where mode index m is page m + 1, and
        // the pager is moved to match. With a stored mode index of 5 on a device with no mic and
        // no flags, the pager goes to page 5, which selectTab redirects to mode 6, so the picture
        // mode is sent again rather than the equalizer.
        if (!hidden) {
            selectTab(LightModeController.getInstance().getEffectSetting().getModeIndex() + 1);
            if(shouldSkipTab(LightModeController.getInstance().getEffectSetting().getModeIndex())){
                pager.setCurrentItem( 5, false);
            }else {
                pager.setCurrentItem(LightModeController.getInstance().getEffectSetting().getModeIndex() + 1, false);
            }
        } else {
            // On hide the current setting is saved through the controller, so changes made while
            // the page was visible persist.
            LightModeController.getInstance().saveEffectSetting(LightModeController.getInstance().getEffectSetting());

        }
        super.onHiddenChanged(hidden);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceState deviceState) {

        // A different speed means the tab change below comes from the device. The flag makes the
        // resulting page selection skip selectTab, so the mode is not sent back. The flag is
        // cleared after the selection below if no page change consumed it.
        if(deviceState.speed != LightModeController.getInstance().getEffectSetting().speed){
            skipNextSelect = true;
        }
        // The device speed is used as a tab index. Without a mic or flag support, speed 5 maps to tab 4.
        if(shouldSkipTab(deviceState.speed)){
            tabLayout.getTabAt(4).select();
        }else {
            tabLayout.getTabAt(deviceState.speed).select();

        }
        skipNextSelect = false;
        // Stored after the tab selection, so the speed comparison above sees the previous value
        // and a later event with the same speed does not set the flag.
        LightModeController.getInstance().setEffectSetting(deviceState);

    }

    @Override
    protected void returnLoad(boolean isResumed) {

        // Both events are posted on every return, resumed or not, before the bars are adjusted.
        EventBusUtils.post(new LedFrameMarkerC());
        EventBusUtils.post(new StopSandEvent());
        if (isResumed) {
            itb.setTitleBarVisibility(View.GONE);


            itb.setBottomBarVisibility(View.VISIBLE);
            itb.setPlusVisibility(View.GONE);
            // Closing from the bar only disables back navigation through FragmentUtils; nothing
            // here removes this fragment.
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentUtils.setBackEnabled(false);

                }
            });
        }
        // On the Pixoo layout, tab 2 is selected; if it was not already selected, the pager moves
        // to page 3, and selectTab stores mode index 2 and sends the preset mode.
        if(DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.WifiPixooArch){

            tabLayout.getTabAt(2).select();
        }
    }

    @Override
    protected void standardLoad() {
        // Branches are checked in order, so the Pixoo layout takes precedence over flag support,
        // and flag support over the no-mic layout. Each fragment list holds two more entries than
        // its title list, because item 0 and the last item are the loop placeholders with no tab;
        // 8 fragments, for example, give 6 tabs for pages 1 to 6.
        final List<BaseFragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight(0);
        if(DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.WifiPixooArch){
            fragments.add(BaseFragment.newInstance(itb, LightPicFrameSimpleFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightEffectFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightColorFragment.class));
            fragments.add(BaseLazyFragment.create(itb,ChannelTabFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightPresetFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightEqualizerFragment.class));
            fragments.add(BaseFragment.newInstance(itb, TenFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightAdjustFragment.class));
            titles.add(getString(R.string.light_mode_images));
            titles.add(getString(R.string.light_mode_dynamic_effect));
            titles.add(getString(R.string.light_clock));
            titles.add(getString(R.string.light_mode_channel));
            titles.add(getString(R.string.light_mode_mic));
            titles.add(getString(R.string.light_brightness));
        }
          else if(DeviceFunction.FlagEnum.getMode() == DeviceFunction.FlagEnum.SupportFlag){
            fragments.add(BaseFragment.newInstance(itb, LightPicFrameSimpleFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightEffectFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightColorFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightPresetFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightEffectFragment2.class));
            fragments.add(BaseFragment.newInstance(itb, LightFlagFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightPicFrameFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightAdjustFragment.class));
            titles.add(getString(R.string.light_mode_images));
            titles.add(getString(R.string.light_mode_dynamic_effect));
            titles.add(getString(R.string.light_mode_color));
            titles.add(getString(R.string.light_mode_preset));
            titles.add(getString(R.string.light_mode_flag));
            titles.add(getString(R.string.light_brightness));
        }
        else if (DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum.NotMic) {
            fragments.add(BaseFragment.newInstance(itb, LightPicFrameSimpleFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightEffectFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightColorFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightPresetFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightEffectFragment2.class));
            fragments.add(BaseFragment.newInstance(itb, LightPicFrameFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightAdjustFragment.class));
            titles.add(getString(R.string.light_mode_images));
            titles.add(getString(R.string.light_mode_dynamic_effect));
            titles.add(getString(R.string.light_mode_color));
            titles.add(getString(R.string.light_mode_preset));
            titles.add(getString(R.string.light_brightness));
        } else {
            fragments.add(BaseFragment.newInstance(itb, LightPicFrameSimpleFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightEffectFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightColorFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightPresetFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightEffectFragment2.class));
            fragments.add(BaseFragment.newInstance(itb, LightEqualizerFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightPicFrameFragment.class));
            fragments.add(BaseFragment.newInstance(itb, LightAdjustFragment.class));
            titles.add(getString(R.string.light_mode_images));
            titles.add(getString(R.string.light_mode_dynamic_effect));
            titles.add(getString(R.string.light_mode_color));
            titles.add(getString(R.string.light_mode_preset));
            titles.add(getString(R.string.light_mode_mic));
            titles.add(getString(R.string.light_brightness));
        }

        // One tab per title, in list order, so tab t lines up with page t + 1.
        for (String s : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A selection caused by the DeviceState handler is dropped once, leaving
                // currentPosition unchanged and sending nothing.
                if (skipNextSelect) {
                    skipNextSelect = false;
                    return;
                }
                currentPosition = position;
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // the first and last pages are loop placeholders: jump to the real page they stand for
                        if (currentPosition == 0) {

                            // With 8 pages, for example, settling on page 0 jumps to page 6 and
                            // settling on page 7 jumps to page 1. The jump selects that page,
                            // which sends its mode.
                            pager.setCurrentItem(fragments.size()-2, false);
                        } else if (currentPosition == fragments.size() - 1) {
                            pager.setCurrentItem(1, false);

                        }

                        break;
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.e("onTabSelected        " + (tabLayout.getSelectedTabPosition() + 1));
                // Tab t maps to page t + 1 with smooth scrolling; the resulting onPageSelected is
                // what sends the mode.
                pager.setCurrentItem(tabLayout.getSelectedTabPosition() + 1, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Registered last because a sticky DeviceState delivered on registration selects tabs,
        // which must already exist along with both listeners.
        EventBusUtils.registerIfNeeded(this);

    }

    @Override
    protected void lazyLoad() {

    }


}
