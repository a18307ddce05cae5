/*
 * Hosts a two-page ViewPager, with DeviceConnectFragment at index 0 and DeviceListFragment at
 * index 1, kept in step with a two-button RadioGroup. It also manages an add/refresh button whose
 * visibility depends on the checked tab, the Bluetooth mode and the connection state. lazyLoad
 * builds the pages, wires both listeners, checks the starting tab by architecture mode and posts a
 * matching ViewFlag. A page change checks the matching tab, and a checked tab moves the pager, so
 * the two listeners feed each other. The fragment registers for events in standardLoad and
 * unregisters in onDestroy.
 */
package com.dormetec.Dormetec.about;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.settings.BlueModeEvent;
import com.dormetec.Dormetec.event.settings.ConnectionStateEvent;
import com.dormetec.Dormetec.event.view.ViewFlag;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_tab)
public class MainTabFragment extends BaseFragment {
    @ViewInject(R.id.pager)
    ViewPager pager;
    @ViewInject(R.id.tab_group)
    RadioGroup tabGroup;
    @ViewInject(R.id.add)
    ImageView addButton;

    /**
     * Filled once in lazyLoad and read by TabPagerAdapter. Its order must match the indices 0 and
     * 1 that the tab listener passes to setCurrentItem.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * top_icon only disables back handling through FragmentUtils. add opens
     * PasswordSettingFragment outside Wi-Fi architecture mode and does nothing in that mode.
     */
    @Event(value = {R.id.add, R.id.top_icon}, type = View.OnClickListener.class)
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.top_icon:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.add:
                if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    itb.addFragment(BaseFragment.newInstance(itb, PasswordSettingFragment.class));
                }
                break;
        }
    }

    @Override
    protected void returnLoad(boolean isCreate) {
        itb.setTitleBarVisibility(View.GONE);
    }

    /**
     * Bluetooth mode and connection changes both lead to the same recomputation of the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueModeEvent msg) {
        updateAddButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ConnectionStateEvent msg) {
        updateAddButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void standardLoad() {
        // Pairs with EventBusUtils.unregister in onDestroy.
        EventBusUtils.registerIfNeeded(this);
    }

    private void updateAddButton() {
        // Acts only while the connect tab is checked. On the list tab, the visibility set by the
        // tab listener is left as it is.
        if (tabGroup.getCheckedRadioButtonId() != R.id.device_connect) {
            return;
        }
        // The button is hidden only when the new Bluetooth mode is active and Bluetooth is
        // connected. In every other case on the connect tab it is shown.
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode && GlobalApplication.getInstance().isBluetoothConnected()) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void lazyLoad() {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);
        // Insertion order fixes the page indices: connect is 0 and list is 1.
        fragments.add(BaseFragment.newInstance(itb, DeviceConnectFragment.class));
        fragments.add(BaseFragment.newInstance(itb, DeviceListFragment.class));
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));


        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the test account flag is off, any page change shows the login dialog. It
                // then checks the default tab for the current mode, which moves the pager back
                // through the tab listener.
                if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                    CloudViewHelper.showLoginDialog(getActivity(), itb);
                    if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                        tabGroup.check(R.id.device_connect);
                    } else {
                        tabGroup.check(R.id.device_list);
                    }
                    return;
                } else {
                    // Page 0 checks the connect tab. In Wi-Fi mode it asks for confirmation: OK
                    // posts ViewFlag(false), and Cancel checks the list tab, which returns the
                    // pager to page 1.
                    if (position == 0) {
                        tabGroup.check(R.id.device_connect);
                        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                            new TimeBoxDialog(getContext()).builder().setTitle(ResourceUtils.getStringRes(R.string.connect_device_hint))
                                    .setPositiveButton(ResourceUtils.getStringRes(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EventBusUtils.post(new ViewFlag(false));
                                        }
                                    }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tabGroup.check(R.id.device_list);

                                }
                            }).setCancelable(false).show();
                        }
                    } else {
                        // Page 1 mirrors page 0. Outside Wi-Fi mode, OK posts ViewFlag(true) and
                        // Cancel checks the connect tab, which returns the pager to page 0.
                        tabGroup.check(R.id.device_list);
                        if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode) {

                            new TimeBoxDialog(getContext()).builder().setTitle(ResourceUtils.getStringRes(R.string.search_device_hint))
                                    .setPositiveButton(ResourceUtils.getStringRes(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EventBusUtils.post(new ViewFlag(true));
                                        }
                                    }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tabGroup.check(R.id.device_connect);

                                }
                            }).setCancelable(false).show();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {

                    case R.id.device_connect:
                        pager.setCurrentItem(0);
                        // The button is hidden first, then updateAddButton chooses its final
                        // state. The checked id has already changed at this point, so its guard
                        // passes.
                        addButton.setVisibility(View.GONE);
                        updateAddButton();
                        break;
                    case R.id.device_list:
                        pager.setCurrentItem(1);
                        addButton.setVisibility(View.GONE);
                        addButton.setImageResource(R.drawable.ic_refresh);
                        // On the list tab the button becomes the refresh icon. It is visible when
                        // there are no devices or this is the master device, and hidden otherwise.
                        addButton.setVisibility(DeviceManager.getInstance().getDeviceCount() == 0 || DeviceManager.getInstance().isMasterDevice() ? View.VISIBLE : View.GONE);
                        break;
                }
            }
        });
        // The starting tab follows the mode: Wi-Fi mode opens the list and posts ViewFlag(true),
        // and any other mode opens connect and posts ViewFlag(false). Both listeners are already
        // attached, so this check also moves the pager.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            tabGroup.check(R.id.device_list);
            EventBusUtils.post(new ViewFlag(true));
        } else {
            tabGroup.check(R.id.device_connect);
            EventBusUtils.post(new ViewFlag(false));
        }

        // Applies the add-button rule once for the starting tab, because no mode or connection
        // event may arrive on its own.
        updateAddButton();
    }

    /**
     * Serves pages straight from fragments, so getCount is 2 once lazyLoad has added both pages.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
