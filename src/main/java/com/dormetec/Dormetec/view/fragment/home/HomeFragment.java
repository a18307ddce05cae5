/*
 * Drives the home screen: a three-column grid of feature tiles plus a disconnect banner that
 * slides in when an empty tile is tapped and hides itself after three seconds. When the view first
 * loads, the fragment registers with EventBus, builds the adapter, clears any stored sticky
 * TextWrapper and may ask for location permission for weather. Main-thread event handlers then
 * push connection state into the adapter through updateModes(connected, publicIp), reading the
 * state from DeviceManager in Wi-Fi mode and from the Bluetooth flag in Bluetooth mode. The banner
 * timer is held in hideDisposable, which showDisconnectStatus, hideDisconnectStatus and
 * onDestroyView all share.
 */
package com.dormetec.Dormetec.view.fragment.home;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.Manifest;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.home.HomeAdapter;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.misc.TextWrapper;
import com.dormetec.Dormetec.event.settings.SettingsConnectStub;
import com.dormetec.Dormetec.event.settings.SettingsDisconnectStub;
import com.dormetec.Dormetec.event.settings.SettingsFailStub;
import com.dormetec.Dormetec.event.common.ViewStubEvent;
import com.dormetec.Dormetec.event.view.ViewVisibleHolder;
import com.dormetec.Dormetec.event.view.ViewSelectedHolder;
import com.dormetec.Dormetec.event.view.ViewFlagSink;
import com.dormetec.Dormetec.event.web.LabelConfig;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.power.helper.PowerHelper;
import com.dormetec.Dormetec.about.StoreFragment;
import com.dormetec.Dormetec.utils.CloudSync;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.web.WebUtils;
import com.dormetec.Dormetec.view.base.BaseDialogView;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.chat.ConversationFragment2;
import com.dormetec.Dormetec.view.fragment.fillGame.e.FillGameRepository;
import com.dormetec.Dormetec.view.fragment.home.model.SpacingItemDecoration;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.home_main)
public class HomeFragment extends BaseDialogView {
    /**
     * Pending three-second auto-hide for the banner, or null when none is running; only one timer
     * is kept at a time.
     */
    Disposable hideDisposable = null;
    @ViewInject(R.id.home_rlv)
    RecyclerView recyclerView;
    @ViewInject(R.id.home_disconnect_tv)
    TextView disconnectView;

    /**
     * Log tag for LogUtils, taken from the class's simple name.
     */
    private String tag = HomeFragment.class.getSimpleName();
    /**
     * Created in setupRecyclerView during lazyLoad; every handler that calls updateModes uses it.
     */
    HomeAdapter adapter;

    /**
     * Handles ViewStubEvent the same way as ViewFlagSink by forwarding a new ViewFlagSink(true),
     * so the Wi-Fi mode check happens in that handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewStubEvent event) {
        onMessageEvent(new ViewFlagSink(true));
    }

    /**
     * Wi-Fi mode only: refreshes the tiles from the selected device's state and clears the banner;
     * in Bluetooth mode the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewVisibleHolder event) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            adapter.updateModes(DeviceManager.getInstance().isSelectedDeviceConnected(), DeviceManager.getInstance().hasSelectedDevicePublicIp());
            hideDisconnectStatus();
        }
    }

    /**
     * Unlike the handlers around it, this one acts in both modes; in Bluetooth mode the second
     * flag is always true, so only the Bluetooth link decides tile state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewSelectedHolder event) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            adapter.updateModes(DeviceManager.getInstance().isSelectedDeviceConnected(), DeviceManager.getInstance().hasSelectedDevicePublicIp());
        } else {
            adapter.updateModes(GlobalApplication.getInstance().isBluetoothConnected(), true);
        }
    }

    /**
     * Same body as the ViewVisibleHolder handler, plus a debug log line; the event's own contents
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewFlagSink event) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            LogUtils.logDebug(tag, "WifiConnectServerEvent");
            adapter.updateModes(DeviceManager.getInstance().isSelectedDeviceConnected(), DeviceManager.getInstance().hasSelectedDevicePublicIp());
            hideDisconnectStatus();
        }
    }

    /**
     * Bluetooth mode only: a successful connect marks both flags true and hides any banner still
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsConnectStub event) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            adapter.updateModes(true, true);
            hideDisconnectStatus();
        }
    }

    /**
     * A failed connect in Bluetooth mode is treated exactly like a disconnect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsFailStub event) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            onMessageEvent(new SettingsDisconnectStub());
        }
    }

    /**
     * Bluetooth mode only: both flags go false; the banner is hidden, not shown, so it appears
     * only on an empty-tile tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsDisconnectStub event) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            adapter.updateModes(false, false);
            hideDisconnectStatus();
        }
    }

    /**
     * Reads the static LabelConfig.label rather than a field of the event, and does nothing while
     * it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabelConfig event) {
        if (LabelConfig.label != null) {
            WebUtils.openWebUrl(getActivity(), LabelConfig.label);
        }
    }

    /**
     * Any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextWrapper event) {
        //判断字符串是否为“APPLY_MSG”或“NOTIFY_ONCLICK”
        if (event.text.equals("APPLY_MSG") || event.text.equals("NOTIFY_ONCLICK")) {
            FragmentUtils.setBackEnabled(false);
            itb.addFragment(BaseFragment.newInstance(itb, ConversationFragment2.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Called before super.onCreateView, so it runs ahead of the layout inflation done in the
        // base class.
        TtackModel.getInstance().prepareTrack();
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the title bar is refreshed and the banner dismissed so the red status bar
        // and banner do not stay up over the next screen; nothing is done on becoming visible
        // again.
        if (hidden) {
            itb.refreshTitleBar();
            hideDisconnectStatus();
        }
    }

    @Override
    protected void standardLoad() {
    }

    /**
     * Restores the home chrome (no title bar, bottom bar shown, home tab selected) and then
     * refreshes alarm, power and planner state.
     */
    @Override
    protected void returnLoad(boolean removeMode) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.VISIBLE);
        itb.selectHomeTab();
        // The close button here only turns back navigation off.
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setStatus(null);
        // Only when removeMode is true is the Bluetooth link dropped, before the alarm, power and
        // planner requests are sent.
        if (removeMode) {
            BluetoothManager3.getInstance().disconnect();
        }
        AlarmViewModel.requestAlarmList();
        PowerHelper.syncPowerState();
        PlannerViewModel.getSwitchState();
    }

    /**
     * Registration comes before setupRecyclerView, so the handlers that call updateModes rely on
     * the adapter being assigned within this same call.
     */
    @Override
    protected void lazyLoad() {
        EventBus.getDefault().register(this);
        setupRecyclerView();
        // Done after registering; the TextWrapper handler is not marked sticky, so a stored
        // TextWrapper is only cleared here, not delivered.
        removeStickyEvent();
        disconnectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDisconnectStatus();
            }
        });
        requestWeatherLocation();
    }

    /**
     * Tile state is fixed at build time from the current mode; later changes arrive only through
     * the event handlers via updateModes.
     */
    private void setupRecyclerView() {


        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            adapter = new HomeAdapter(DeviceManager.getInstance().isSelectedDeviceConnected(), DeviceManager.getInstance().hasSelectedDevicePublicIp());
        } else {
            // Bluetooth mode passes the same Bluetooth flag for both constructor arguments, so a
            // disconnected device gives (false, false).
            adapter = new HomeAdapter(GlobalApplication.getInstance().isBluetoothConnected(), GlobalApplication.getInstance().isBluetoothConnected());
        }
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Spacing is 1 dp, converted to pixels for the current screen density; a device at density
        // 3.0 gets 3 px.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0f)));
        recyclerView.setAdapter(adapter);

        adapter.setOnLinkClickListener(new HomeAdapter.OnLinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                // TextUtils.isEmpty treats both null and "" as empty, so either opens
                // StoreFragment instead of a cloud link.
                if (TextUtils.isEmpty(link)) {
                    itb.addFragment(BaseFragment.newInstance(itb, StoreFragment.class));
                } else {
                    // The cloud link opens in the application's top activity rather than this
                    // fragment's host activity.
                    new CloudSync().openCloud(GlobalApplication.getInstance().getTopActivity(), link);
                }

            }
        });
        adapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeBeanType type) {
                // Each tile type maps to one navigator call; a type with no case, including any
                // added later, does nothing when tapped.
                switch (type) {
                    case HomeDesign: {
                        // The three cases that set a source on the navigator before opening use a
                        // fresh PageNavigator each time, so no setting carries over between taps.
                        PageNavigator navigator = PageNavigator.create();
                        navigator.withDesignFrom(DesignFromEnum.FROM_GALLERY_EDIT);
                        navigator.openDesign(itb);
                        break;
                    }
                    case HomeAni: {
                        PageNavigator navigator = PageNavigator.create();
                        navigator.withAnimationType(AnimationEnum.FROM_GALLERY_EDIT_ANI);
                        navigator.openAnimation(itb, null);
                        break;
                    }
                    case HomeLed: {
                        PageNavigator navigator = PageNavigator.create();
                        navigator.withLedType(LedEnum.FROM_GALLERY);
                        navigator.openLed(itb);
                        break;
                    }
                    case HomeFmRadio:
                        PageNavigator.create().openHelp(itb);
                        break;
                    case HomeScoreBoard:
                        PageNavigator.create().openAccount(itb);
                        break;
                    case HomeCountDown:
                        PageNavigator.create().openProfile(itb);
                        break;
                    case HomeAlarm:
                        PageNavigator.create().openMainPage(itb);
                        break;
                    case HomeNotification:
                        PageNavigator.create().openHome(itb);
                        break;
                    case HomeFillGame:
                        // This tile builds its fragment through FillGameRepository and adds it
                        // directly instead of going through PageNavigator.
                        itb.addFragment(new FillGameRepository().createFragment(itb));
                        break;
                    case HomeGame:
                        PageNavigator.create().openGame(itb);
                        break;
                    case HomeStopWatch:
                        PageNavigator.create().openNotice(itb);
                        break;
                    case HomeTimePlanner:
                        PageNavigator.create().openPlanner(itb);
                        break;
                    case HomeNoise:
                        PageNavigator.create().openSetup(itb);
                        break;
                    case HomeWeather:
                        PageNavigator.create().openTool(itb);
                        break;
                    case HomeCelebrations:
                        PageNavigator.create().openSettings(itb);
                        break;
                    case HomeMixer:
                        PageNavigator.create().openMode(itb);
                        break;
                    case HomeSleep:
                        PageNavigator.create().openDevice(itb);
                        break;
                    case HomeVoice:
                        // The feed page opens only from the callback, so it does not open unless
                        // RECORD_AUDIO is granted.
                        checkPermission(new PermissionRequester.PermissionCallback() {
                            @Override
                            public void superPermission() {
                                PageNavigator.create().openFeed(itb);
                            }
                        }, new String[]{"android.permission.RECORD_AUDIO"});

                        break;
                    case HomeChat:
                        PageNavigator.create().openChat(itb, getActivity());
                        break;
                    case HomePowerOnOff:
                        PageNavigator.create().openDiscover(itb);
                        break;
                }
            }
        });
        // An empty-tile tap is the only path shown here that calls showDisconnectStatus.
        adapter.setOnEmptyClickListener(new HomeAdapter.OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                showDisconnectStatus();
            }
        });
    }

    /**
     * getStickyEvent returns null when nothing is stored, and in that case nothing is removed.
     */
    private void removeStickyEvent() {
        TextWrapper event = EventBus.getDefault().getStickyEvent(TextWrapper.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(TextWrapper.class);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending timer stops its callback from touching disconnectView and the
        // activity after the view is gone.
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }
        hideDisposable = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy, not onDestroyView, so the handlers stay subscribed while the
        // fragment exists without a view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Location permission is used for weather: if already granted, GPS starts at once; otherwise a
     * prompt is shown while the stored request count is 2 or less.
     */
    private void requestWeatherLocation() {
        final String[] PermissionString = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (PermissionHelper.getInstance().checkPermissions(PermissionString)) {
            WeatherManger.OpenGPS();
        } else {
            // only ask for location a limited number of times
            if (AppPrefs.getRequestLocation() <= 2) {
                checkPermission(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        WeatherManger.OpenGPS();
                    }
                }, PermissionString);
                // The count goes up when the prompt is launched, not when it is answered; a stored
                // value of 2 allows one more prompt and becomes 3, after which no further prompts
                // are shown.
                AppPrefs.incrementRequestLocation();
            }
        }
    }


    private void showDisconnectStatus() {
        // The status bar turns red while the banner is up; hideDisconnectStatus switches it back
        // to R.color.bl.
        WindowUtil.setStatusBarColor(getActivity(), R.color.red);
        // Y goes from -1.0 to 0.0 of the banner's own height, so it slides down from just above
        // its resting place into view.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        disconnectView.startAnimation(animation);

        disconnectView.setVisibility(View.VISIBLE);
        // Cancelling any earlier timer means repeated taps restart the full three-second window
        // instead of hiding early.
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }
        // hide the banner again after three seconds
        hideDisposable = io.reactivex.Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Cleared before calling hideDisconnectStatus, so that method finds no
                        // timer left to dispose.
                        hideDisposable = null;
                        hideDisconnectStatus();
                    }
                });
    }

    /**
     * Safe to call when the banner is already hidden; it still resets the status bar colour and
     * visibility, and it cancels any pending auto-hide first.
     */
    private void hideDisconnectStatus() {
        LogUtils.logDebug(tag, "hideDisconnectStatus");
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
            hideDisposable = null;
        }
        WindowUtil.setStatusBarColor(getActivity(), R.color.bl);
        disconnectView.setVisibility(View.GONE);
    }
}
