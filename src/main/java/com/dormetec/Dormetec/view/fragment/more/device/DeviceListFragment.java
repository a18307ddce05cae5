/*
 * Hosts the device screen as a two-page ViewPager, with Bluetooth devices on page 0 and Wi-Fi
 * devices on page 1, kept in step with a RadioGroup, and opens Wi-Fi setup screens in response to
 * EventBus events. lazyLoad builds both pages and wires the pager and the radio group to drive
 * each other. Selecting a page that does not match the current WifiBlueArchEnum mode asks the user
 * to switch modes, and cancelling flips the tab back. standardLoad registers for DeviceIndexEvent
 * (a list position) and DeviceTypeEvent (an enum ordinal), and both pass the login check before
 * adding a config fragment through itb. returnLoad prompts for login when the user is not logged
 * in, and confirmClose reads the Bluetooth page that lazyLoad stores.
 */
package com.dormetec.Dormetec.view.fragment.more.device;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConfigAstroFragment_1;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConfigFragment_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.DeviceIndexEvent;
import com.dormetec.Dormetec.event.DeviceTypeEvent;

import com.dormetec.Dormetec.utils.AccountManager;

@ContentView(R.layout.fragment_wifi_list)
public class  DeviceListFragment extends BaseFragment {

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.device_help)
    ImageView device_help;

    /**
     * Raw list of the pager pages in position order: the Bluetooth page is added first and the
     * Wi-Fi page second, and MyViewPagerAdapter casts each entry back to Fragment.
     */
    List fragments = new ArrayList<Fragment>();
    /**
     * Set after the first login prompt in returnLoad and never reset in this class, so every later
     * return to this screen while logged out gets the cancellable prompt.
     */
    private boolean loginPromptShown = false;

    // Asks for confirmation before leaving while a Wi-Fi/Bluetooth device is present
    private void confirmClose() {
        // bluetoothFragment is set only in lazyLoad. If this check throws for any reason, the
        // screen still closes through itb.goBack().
        try {
            if (bluetoothFragment.hasWifiBlueDevice()) {
                // The negative button has no listener, so only the positive button reaches
                // itb.goBack().
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.wifi_tip_close))
                        .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itb.goBack();
                            }
                        }).setNegativeButton(getString(R.string.cancel), null).show();
            } else {
                itb.goBack();
            }
        } catch (Exception e) {
            itb.goBack();
        }
    }

    /**
     * Bound to both backButton and device_help, but a device_help click returns at once; only
     * backButton leads to confirmClose.
     */
    @Event({R.id.backButton, R.id.device_help})
    private void Click(View view) {
        int id = view.getId();
        if (id != R.id.backButton) {
            return;
        }
        confirmClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with EventBusUtils.registerIfNeeded in standardLoad, which is what subscribes the
        // two onMessage handlers.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Clears the title bar listener on itb whenever this fragment is hidden; nothing here
            // sets it again when the fragment is shown.
            itb.setTitleBarListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeviceIndexEvent event){
        // event.index is a position in the add-device grid, posted by WifiAddDeviceDialog or
        // WifiDeviceListFragment when an item is tapped.
        openWifiConfigByIndex(event.index);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeviceTypeEvent event){
        AccountManager.getInstance().switchToWifi();
        // event.value is used as an ordinal into DeviceTypeEnum.values(), so it must lie between 0
        // and values().length - 1; any other value throws ArrayIndexOutOfBoundsException before a
        // screen opens.
        openWifiConfigByType(DeviceFunction.DeviceTypeEnum.values()[event.value]);
        // Switch to the Wi-Fi tab after a short delay
        io.reactivex.Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long integer) {
                        radioGroup.check(R.id.wifiDevice);;
                    }
                });
    }

    private void openWifiConfigByType(DeviceFunction.DeviceTypeEnum deviceType) {
        // Nothing opens for a null type; values() elements are never null, so the DeviceTypeEvent
        // path always gets past this check.
        if (deviceType == null){
            return;
        }

        // goToLoginIfNeeded returning true means nothing opens here.
        if (!LoginModel.goToLoginIfNeeded(itb)){
            // AstroToo starts with its own first step; every other type shares
            // WifiConfigFragment_2. deviceType is assigned before addFragment, so the new screen
            // already has it when it is added.
            if (deviceType == DeviceFunction.DeviceTypeEnum.AstroToo){
                WifiConfigAstroFragment_1 fragment = BaseFragment.newInstance(itb, WifiConfigAstroFragment_1.class);
                fragment.deviceType = deviceType;
                itb.addFragment(fragment);
            }else {
                WifiConfigFragment_2 fragment = BaseFragment.newInstance(itb,WifiConfigFragment_2.class);
                fragment.deviceType = deviceType;
                itb.addFragment(fragment);
            }
        }
    }

    // The index is the position in the add-device list
    private void openWifiConfigByIndex(int index) {
        if (LoginModel.goToLoginIfNeeded(itb)){
            return;
        }
        // Example trace: position 1 opens the AstroToo screen; 0 maps to PhotoTimesVibe; 2 and 3
        // both map to PhotoFrameWifi; 4 maps to Lcd5Wifi; 5 to Pixoo64Wifi; 6 to Pixoo16Wifi. Any
        // other index adds WifiConfigFragment_2 without setting a type.
        if (index == 1){
            WifiConfigAstroFragment_1 fragment= BaseFragment.newInstance(itb,WifiConfigAstroFragment_1.class);
            fragment.deviceType = DeviceFunction.DeviceTypeEnum.AstroToo;
            itb.addFragment(fragment);
        } else {
            WifiConfigFragment_2 fragment= BaseFragment.newInstance(itb,WifiConfigFragment_2.class);
            if (index == 0){
                fragment.deviceType = DeviceFunction.DeviceTypeEnum.PhotoTimesVibe;
            }else if(index== 2||index==3){
                fragment.deviceType = DeviceFunction.DeviceTypeEnum.PhotoFrameWifi;
            }else if (index == 4){
                fragment.deviceType = DeviceFunction.DeviceTypeEnum.Lcd5Wifi;
            }else if (index == 5){
                fragment.deviceType = DeviceFunction.DeviceTypeEnum.Pixoo64Wifi;
            }else if (index == 6){
                fragment.deviceType = DeviceFunction.DeviceTypeEnum.Pixoo16Wifi;
            }
            itb.addFragment(fragment);
        }
    }

    @Override
    public void returnLoad(boolean isFirst) {
        // The whole body is skipped when itb is null, including the login prompt.
        if (itb != null) {
            itb.setTitleBarVisibility(View.GONE);
            // Inside a BaseImportActivity the close button acts like a system back press; in any
            // other host it only calls FragmentUtils.setBackEnabled(false).
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof BaseImportActivity){
                        ((BaseImportActivity) getActivity()).onBackPressed();
                    }else {
                        FragmentUtils.setBackEnabled(false);
                    }
                }
            });
            // While logged out, a login dialog is shown every time this method runs. The flag
            // choose between the two dialog forms, and the early return skips nothing further in
            // the current code.
            if (!GlobalApplication.getInstance().isLoggedIn()) {
                // The first prompt cannot be dismissed; later ones offer a cancel button
                if (!loginPromptShown) {
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.please_login))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginModel.goToLoginIfNeeded(itb);
                                }
                            }).show();
                    // Set only after the first dialog is shown, so the non-cancellable form
                    // appears at most once per fragment instance.
                    loginPromptShown = true;
                } else {
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.please_login))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginModel.goToLoginIfNeeded(itb);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel leaves through itb.goBack(), the same exit
                                    // confirmClose uses.
                                    itb.goBack();
                                }
                            }).show();
                }
                return;
            }
        }
    }

    /**
     * Null until lazyLoad runs; confirmClose relies on its try/catch to cope with that.
     */
    private MoreBluetoothFragment bluetoothFragment;

    @Override
    protected void lazyLoad() {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);

        // Kept in a field as well as in the pages list so confirmClose can query it for
        // Wi-Fi/Bluetooth devices.
        bluetoothFragment = BaseFragment.newInstance(itb, MoreBluetoothFragment.class);
        fragments.add(bluetoothFragment);
        fragments.add(BaseFragment.newInstance(itb, WifiDeviceListFragment.class));
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    radioGroup.check(R.id.bluetoothDevice);
                    // Example trace: in WifiArchMode the user swipes to page 0, so bluetoothDevice
                    // is checked and the prompt appears. Cancel checks wifiDevice, which moves the
                    // pager back to page 1. onPageSelected(1) then finds the mode still
                    // WifiArchMode, so no second prompt appears. OK calls switchToBluetooth
                    // instead.
                    if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                        new TimeBoxDialog(getContext()).builder().setTitle(ResourceUtils.getStringRes(R.string.wifi_bluetooth_change_tips_bluetooth))
                                .setPositiveButton(ResourceUtils.getStringRes(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AccountManager.getInstance().switchToBluetooth();
                                    }
                                }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                radioGroup.check(R.id.wifiDevice);
                            }
                        }).setCancelable(false).show();
                    }
                } else {
                    radioGroup.check(R.id.wifiDevice);
                    // Mirror of the page 0 case: any mode other than WifiArchMode on the Wi-Fi
                    // page prompts, and cancel returns to the Bluetooth tab.
                    if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                        new TimeBoxDialog(getContext()).builder().setTitle(ResourceUtils.getStringRes(R.string.wifi_bluetooth_change_tips_wifi))
                                .setPositiveButton(ResourceUtils.getStringRes(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AccountManager.getInstance().switchToWifi();
                                    }
                                }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                radioGroup.check(R.id.bluetoothDevice);
                            }
                        }).setCancelable(false).show();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The radio group and the pager drive each other. The loop stops because RadioGroup.check
        // ignores an id that is already checked, and setCurrentItem on the current page raises no
        // page selection.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.bluetoothDevice:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.wifiDevice:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        // The opening tab follows the current mode. Because the radio listener is already
        // attached, this also moves the pager, and no prompt appears since the chosen page matches
        // the mode.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            radioGroup.check(R.id.wifiDevice);
        } else {
            radioGroup.check(R.id.bluetoothDevice);
        }
    }


    @Override
    protected void standardLoad() {
        // registerIfNeeded is used, so repeated calls of standardLoad do not register this
        // fragment twice.
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Reads the shared fragments list directly, so the pages must be added before setAdapter, as
     * lazyLoad does.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Page fragment for the given position
        @Override
        public Fragment getItem(int i) {
            return (Fragment) fragments.get(i);
        }

        // Number of pages
        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
