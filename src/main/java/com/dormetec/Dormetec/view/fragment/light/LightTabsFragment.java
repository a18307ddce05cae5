/*
 * Hosts six light-mode pages in a swipeable pager, where each page position equals a mode number
 * from 0 to 5 in the shared LightModeController setting. Swiping to a page stores that mode and
 * sends the matching command to the device. A DeviceRecord event from the device moves the pager
 * to the reported mode without sending it back, and ignoreNextPageSelect is the state those two
 * paths share. On destroy the setting is saved and the controller is reset.
 */
package com.dormetec.Dormetec.view.fragment.light;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.FragmentListPagerAdapter;
import com.dormetec.Dormetec.bluetooth.DeviceRecord;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseDialogView;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.CirclePageIndicator;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_multpl_light)
public class LightTabsFragment extends BaseDialogView {


    @ViewInject(R.id.indicator)
    CirclePageIndicator pageIndicator;
    @ViewInject(R.id.vp_multiple_light)
    ViewPager viewPager;

    // Set when the page is changed from a device event, so the page change is not sent back
    private boolean ignoreNextPageSelect;

    @Override
    public void onDestroy() {
        // Unregistering first stops device events from changing the pager or the setting during
        // teardown; the setting is then saved before the controller is reset.
        EventBusUtils.unregister(this);
        LightModeController.getInstance().saveLightSetting(LightModeController.getInstance().getLightSetting());
        LightModeController.getInstance().reset();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceRecord deviceRecord) {
        // The flag is raised only when the page will really change, because a ViewPager moved to
        // its current item reports no selection, and a flag left set would swallow the user's next
        // swipe. Example: on page 2 with mode 4 reported, the flag is set and the resulting page-4
        // selection is skipped.
        ignoreNextPageSelect = viewPager.getCurrentItem() != deviceRecord.mode;
        LightModeController.getInstance().getLightSetting().setMode(deviceRecord.mode);
        viewPager.setCurrentItem(deviceRecord.mode);
    }

    @Override
    protected void returnLoad(boolean active) {
        // Applies only on activation: the title bar on itb is hidden and its back control shown.
        if(active){
            itb.setTitleBarVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void standardLoad() {
        // Registered here rather than in lazyLoad, so device mode reports are followed from the
        // moment the pages are built.
        EventBusUtils.registerIfNeeded(this);
        // List order defines the mode numbers: index 0 is LightColorFragment and index 5 is
        // TenFragment, and both onPageSelected and the restore at the end of this method depend on
        // this order.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(BaseFragment.newInstance(itb, LightColorFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, LightModeFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, LightColorFragment2.class));
        fragmentList.add(BaseFragment.newInstance(itb, LightStyleFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, LightMixFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, TenFragment.class));
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // The listener is set on the indicator, which is bound to the pager just above.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Consumes the flag set by onMessageEvent, so a device-driven page change stores
                // no mode and sends nothing back.
                if(ignoreNextPageSelect){
                    ignoreNextPageSelect = false;
                    return;
                }
                // Each case stores the position as the mode, then sends that mode's own command;
                // any other position does nothing.
                switch (position){
                    case 0:
                        LightModeController.getInstance().getLightSetting().setMode((byte) 0);
                        LightModeController.getInstance().sendColorLight();
                        break;
                    case 1:
                        LightModeController.getInstance().getLightSetting().setMode((byte) 1);
                        LightModeController.getInstance().sendClockMode();
                        break;
                    case 2:
                        LightModeController.getInstance().getLightSetting().setMode((byte) 2);
                        LightModeController.getInstance().sendTempReturn();
                        break;
                    case 3:
                        LightModeController.getInstance().getLightSetting().setMode((byte) 3);
                        LightModeController.getInstance().sendSpecialLight();
                        break;
                    case 4:
                        LightModeController.getInstance().getLightSetting().setMode((byte) 4);
                        LightModeController.getInstance().sendSoundLightMode();
                        break;
                    case 5:
                        LightModeController.getInstance().getLightSetting().setMode((byte) 5);
                        LightModeController.getInstance().sendSoundUser();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the stored mode without animation, with the page listener already attached.
        viewPager.setCurrentItem(LightModeController.getInstance().getLightSetting().getMode(), false);
    }

    @Override
    protected void lazyLoad() {

    }
}
