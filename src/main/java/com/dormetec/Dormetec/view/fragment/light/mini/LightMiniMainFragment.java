/*
 * Hosts a six-page ViewPager for the light screens and keeps the selected page in the shared
 * LightViewModel config. A user swipe reaches onPageSelected, which stores the page index and
 * sends that page's command. A BluetoothEvent instead moves the pager to the page it names, and
 * suppressPageSelect keeps that move from sending a command back. Events arrive only after
 * standardLoad has registered with the bus and built the pager, and onDestroy unregisters, saves
 * the config, then resets the view model state.
 */
package com.dormetec.Dormetec.view.fragment.light.mini;

import com.dormetec.Dormetec.view.custom.CirclePageIndicator;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothEvent;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightMainAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_mini_main)
public class LightMiniMainFragment extends BaseFragment {
    @ViewInject(R.id.light_main_viewPager)
    ViewPager light_main_viewPager;
    @ViewInject(R.id.light_main_indicator)
    CirclePageIndicator light_main_indicator;
    public int defaultPage = 1;
    /**
     * Set when a BluetoothEvent asks for a page other than the current one. The next
     * onPageSelected clears it and returns without storing or sending anything.
     */
    private boolean suppressPageSelect;

    /**
     * When loaded, the shared title bar is hidden and then shown, so it ends up visible.
     */
    @Override
    public void returnLoad(boolean isLoaded) {
        if (isLoaded) {

            itb.setTitleBarVisibility(View.GONE);
            itb.setTitleBarVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregistering stops BluetoothEvents from reaching the fragment once its pager is gone, and
     * the config is saved before resetState runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        LightViewModel.getInstance().saveLightConfig(LightViewModel.getInstance().getLightConfig());
        LightViewModel.getInstance().resetState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothEvent event) {
        // If the pager is already on the event's page, setCurrentItem does not fire
        // onPageSelected, so the flag stays false and the next real swipe is not swallowed.
        // Example: on page 2 with event page 4, the flag becomes true and the move to 4 clears it,
        // so no command is sent.
        suppressPageSelect = light_main_viewPager.getCurrentItem() != event.pageIndex;
        LightViewModel.getInstance().getLightConfig().setPageIndex(event.pageIndex);
        light_main_viewPager.setCurrentItem(event.pageIndex);

    }

    @Override
    protected void standardLoad() {

        EventBusUtils.registerIfNeeded(this);
        // This order fixes the positions used in onPageSelected: FourFragment is position 3, which
        // matches sendSpecialLightCmd.
        List<BaseFragment> list = new ArrayList<>();
        list.add(BaseFragment.newInstance(itb, OneFragment.class));
        list.add(BaseFragment.newInstance(itb, TwoFragment.class));
        list.add(BaseFragment.newInstance(itb, ThreeFragment.class));
        list.add(BaseFragment.newInstance(itb, FourFragment.class));
        list.add(BaseFragment.newInstance(itb, SixFragment.class));
        list.add(BaseFragment.newInstance(itb, MiniMakeFrame.class));
        LightMainAdapter mFragmentPagerAdapter = new LightMainAdapter(getChildFragmentManager(), list);
        //给ViewPager设置适配器
        light_main_viewPager.setAdapter(mFragmentPagerAdapter);
        //将指示器和ViewPager关联
        light_main_indicator.setViewPager(light_main_viewPager);

        //监听事件
        light_main_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (suppressPageSelect) {
                    suppressPageSelect = false;
                    return;
                }
                switch (position) {
                    case 0:
                        LightViewModel.getInstance().getLightConfig().setPageIndex((byte) 0);
                        LightViewModel.getInstance().sendClockCmd();
                        break;
                    case 1:
                        LightViewModel.getInstance().getLightConfig().setPageIndex((byte) 1);
                        LightViewModel.getInstance().sendTempReturnCmd();
                        break;
                    case 2:
                        LightViewModel.getInstance().getLightConfig().setPageIndex((byte) 2);
                        LightViewModel.getInstance().sendColorLightCmd();
                        break;
                    case 3:
                        LightViewModel.getInstance().getLightConfig().setPageIndex((byte) 3);
                        LightViewModel.getInstance().sendSpecialLightCmd();
                        break;
                    case 4:
                        LightViewModel.getInstance().getLightConfig().setPageIndex((byte) 4);
                        LightViewModel.getInstance().sendSoundLightCmd();
                        break;
                    case 5:
                        LightViewModel.getInstance().getLightConfig().setPageIndex((byte) 5);
                        LightViewModel.getInstance().sendSoundUserCmd();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, because ViewPager ignores setCurrentItem while it has no
        // adapter. The false argument restores the saved page without a scroll animation.
        light_main_viewPager.setCurrentItem(LightViewModel.getInstance().getLightConfig().getPageIndex(), false);
    }

    @Override
    protected void lazyLoad() {

    }
}
