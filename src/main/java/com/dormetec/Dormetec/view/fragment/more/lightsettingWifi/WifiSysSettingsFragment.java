/*
 * Shows a device's system settings as one scrolling list of typed rows and writes each change back
 * through the settings model shared at activity scope. standardLoad builds the option lists, wires
 * the adapter's child-click, switch and item-click callbacks, registers for bus events, asks for
 * storage status and, unless restoring, starts loadAllConfig, whose results return through
 * showConfigList. buildItems picks which row types appear from DeviceFunction flags and arch mode,
 * and fillItem copies the whole config into every row. An edit updates the row, then the model's
 * conf, then saves through setSysConf, saveChannelConfig, saveBrightness or the album config.
 * clickIndex remembers the last tapped row so that dialogs, child screens and bus events can later
 * update it.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.AutoPowerOffEvent;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.bluetooth.PixelFileManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockStyleResponse;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.http.response.system.SearchListItem;
import com.dormetec.Dormetec.http.response.system.WeatherSearchCityResponse;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetNightViewResponse;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetOnOffResponse;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelClockSelectView;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsAdapter;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsItem;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.SysConfigModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiNightView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingConfigView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingsView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysShutdownView;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanCoverHelper;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;
import com.dormetec.Dormetec.view.fragment.weather.WeatherLocateFragment;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.dormetec.Dormetec.event.RgbValue;
import com.dormetec.Dormetec.event.SettingVolumeStateEvent;

import com.dormetec.Dormetec.event.ClockSelectEvent;

import com.dormetec.Dormetec.event.BlueAutoConnectEvent;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

import com.dormetec.Dormetec.utils.AccountManager;

@ContentView(R.layout.fragment_wifi_sys_settings)
public class WifiSysSettingsFragment extends BaseFragment implements IWifiSysSettingsView, IWifiSysSelectView, IWifiSysSettingConfigView, IWifiChannelClockSelectView, IWifiNightView, IWifiSysShutdownView {

    /**
     * Holds the rows built by buildItems. showSysConfig replaces the whole list with setNewData
     * when a fresh config arrives, so any position kept in clickIndex then refers to the new list.
     */
    private WifiSysSettingsAdapter adapter;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private WifiLightSettingsModel settingsModel;
    /**
     * Position of the last tapped row, set by item clicks and by child clicks on type-54 rows.
     * onSelectResult, showSearchItem, onSelectClock, the RgbValue handler and the pixel-bean
     * handler all write to adapter.getItem(clickIndex). Because of this, those callbacks update
     * whichever row was tapped last. The value survives recreation through onSaveInstanceState and
     * onCreate.
     */
    public int clickIndex;
    /**
     * Labels for WifiSysSelectDialog. The dialog returns the picked index as value, so the order
     * of entries fixes which number gets stored in conf.
     */
    private List temperatureModeList;
    private List locationModeList;
    /**
     * Holds either two or four entries, depending on halfRotationOnly; onSelectResult maps the
     * index from the short list onto the long one.
     */
    private List gyrateAngleList;
    private List dateFormatList;

    /**
     * 保存必要的数值
     *
     * @param bundle bundle中的值
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Only clickIndex is written. On restore the rows are rebuilt from the conf held by the
        // activity-scoped model.
        bundle.putInt("clickIndex", clickIndex);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the tapped position before the base class runs, so a callback that arrives
        // after recreation still reaches the same row.
        if (null != savedInstanceState) {
            clickIndex = savedInstanceState.getInt("clickIndex");
        }
        super.onCreate(savedInstanceState);


    }


    @Override
    public void returnLoad(boolean isOnCreateOrOnResume) {
        // Runs whenever this page is shown again and resets the shared title bar, which child
        // screens opened from here may have changed.
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setRightButton(8, null, null);
        itb.setTitle(getString(R.string.wifi_sys_settings_fragment_title));
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    protected void standardLoad() {
        // The model is obtained from the activity's ViewModelProvider, so the same instance and
        // its conf outlive this fragment. A restored fragment therefore finds the config it had
        // before.
        settingsModel = new ViewModelProvider(requireActivity()).get(WifiLightSettingsModel.class);

        temperatureModeList = new ArrayList();
        // Index 0 is the first label and index 1 the second. Row type 10 opens this list with
        // dialog type 2, and onSelectResult stores the picked index as the time-zone mode.
        temperatureModeList.add(ResourceUtils.getStringRes(R.string.c));
        temperatureModeList.add(ResourceUtils.getStringRes(R.string.f));

        locationModeList = new ArrayList();
        // Row type 6 opens these three modes with dialog type 1, and onSelectResult saves the
        // picked index as the location mode. Index 0 also starts weather locating. Index 1 matches
        // what a city pick sets, and index 2 matches what a typed coordinate sets.
        locationModeList.add(getString(R.string.automatic));
        locationModeList.add(getString(R.string.auto_city_id));
        locationModeList.add(getString(R.string.manual));

        gyrateAngleList = new ArrayList();
        // When only half rotation is supported, the list has normal at 0 and 180 at 1. Picking
        // index 1 is stored as 2, the position of the 180 entry in the four-entry list.
        if (DeviceFunction.getInstance().halfRotationOnly) {
            gyrateAngleList.add(getString(R.string.normal));
            gyrateAngleList.add(getString(R.string.rotate_180));
        } else {
            gyrateAngleList.add(getString(R.string.normal));
            gyrateAngleList.add(getString(R.string.rotate_90));
            gyrateAngleList.add(getString(R.string.rotate_180));
            gyrateAngleList.add(getString(R.string.rotate_270));
        }
        dateFormatList = new ArrayList();
        // Six formats are always present, so indexes 0 to 5 mean the same thing on every device.
        // The slash formats are appended as 6 to 8 only when supportSlashDateFormat is set.
        dateFormatList.add("yyyy-mm-dd");
        dateFormatList.add("dd-mm-yyyy");
        dateFormatList.add("mm-dd-yyyy");
        dateFormatList.add("yyyy.mm.dd");
        dateFormatList.add("dd.mm.yyyy");
        dateFormatList.add("mm.dd.yyyy");
        if (DeviceFunction.getInstance().supportSlashDateFormat) {
            dateFormatList.add("yyyy/mm/dd");
            dateFormatList.add("dd/mm/yyyy");
            dateFormatList.add("mm/dd/yyyy");
        }


        // The first rows come from whatever conf the model holds now. A later showSysConfig
        // replaces them once loading returns.
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WifiSysSettingsAdapter(buildItems(settingsModel.getSysConf()), getActivity());
        rv_list.setAdapter(adapter);


        // Handles the buttons inside a type-54 row. Every branch first stores the row position in
        // clickIndex, and onSelectClock relies on that position when a clock is picked.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                WifiSysSettingsItem settingsItem = adapter.getItem(position);
                int id = view.getId();

                if (null != settingsItem && settingsItem.getItemType() == 54) {
                    clickIndex = position;
                    // The close button turns the startup clock off on both the row and conf, then
                    // saves through saveChannelConfig rather than setSysConf.
                    if (id == R.id.channel_tab_close_tv) {
                        settingsItem.setStartUpClockOnOff(0);
                        settingsModel.getSysConf().setStartUpClockOnOff(0);
                        settingsModel.saveChannelConfig();
                        refreshAdapter();
                    } else if (id == R.id.channel_tab_open_tv) {
                        settingsItem.setStartUpClockOnOff(1);
                        settingsModel.getSysConf().setStartUpClockOnOff(1);
                        settingsModel.getSysConf().setChannelIndex(0);
                        settingsModel.saveChannelConfig();
                        refreshAdapter();
                    } else if (id == R.id.wifi_channel_pixel_tv) {
                        settingsItem.setStartUpClockOnOff(1);
                        settingsModel.getSysConf().setStartUpClockOnOff(1);
                        settingsModel.getSysConf().setChannelIndex(0);
                        settingsModel.saveChannelConfig();
                        refreshAdapter();
                        JumpControl.create().openMyClock(itb, 0, new ClockSelectListener() {
                                    @Override
                                    public void onClockSelect(ClockListItem item) {
                                        onSelectClock(item);
                                    }
                                }
                        );
                    }
                }

            }
        });

        // Each switch row keeps its value in a different item field chosen by row type. These
        // branches must set the same fields that fillItem reads from conf, or a rebuilt list would
        // show other values. Most branches save through setSysConf. Types 25 and 53 use
        // saveChannelConfig, type 2 uses saveBrightness, and types 42, 43 and 47 to 50 send the
        // album config. The refreshAdapter call at the end redraws every row.
        adapter.setOnClickSwitchListener(new WifiSysSettingsAdapter.OnClickSwitchListener() {
            @Override
            public void onSwitchValueChanged(int value, WifiSysSettingsItem item) {
                if (item.getItemType() == 5) {
                    item.setTime24Flag(value);
                    settingsModel.getSysConf().setTime24Flag(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 12) {
                    settingsModel.getSysConf().setTemperatureMode(value);
                    item.setTemperatureMode(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 13) {
                    settingsModel.getSysConf().setDeviceAutoUpdate(value);
                    item.setFlag(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 16) {
                    settingsModel.getSysConf().setMirrorFlag(value);
                    item.setRightOffsetValue(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 18) {
                    // Turning high brightness off applies at once. Turning it on first shows a
                    // warning, and both dialog buttons write and save, so Cancel explicitly stores
                    // 0. The outer refreshAdapter runs before the user answers, so each dialog
                    // button redraws the list itself.
                    if (item.getBottomOffset() == 1) {
                        item.setBottomOffset(0);
                        settingsModel.getSysConf().setHighLight(0);
                        settingsModel.setSysConf();
                    } else {
                        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext());
                        timeBoxDialog.builder().setMsg(ResourceUtils.getStringRes(R.string.the_high_brightness_setting_may_have_an_impact_on_service_life_do_you_confirm_to_turn_it_on)).setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                settingsModel.getSysConf().setHighLight(1);
                                item.setBottomOffset(1);
                                adapter.notifyDataSetChanged();
                                settingsModel.setSysConf();
                            }
                        }).setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                item.setBottomOffset(0);
                                settingsModel.getSysConf().setHighLight(0);
                                adapter.notifyDataSetChanged();
                                settingsModel.setSysConf();
                            }
                        }).show();
                    }
                } else if (item.getItemType() == 2) {
                    // Brightness is stored in row field typeCode, saved through the model's own
                    // call and copied into the WifiChannelModel singleton. showClockInfo later
                    // overwrites typeCode on every row with the device's value.
                    settingsModel.saveBrightness(value);
                    item.setTypeCode(value);
                    WifiChannelModel.getInstance().setBrightness(value);
                } else if (item.getItemType() == 25) {
                    item.setExtraFlag(value);
                    settingsModel.getSysConf().setGalleryShowTimeFlag(value);
                    settingsModel.saveChannelConfig();
                } else if (item.getItemType() == 32) {
                    settingsModel.getSysConf().setNotificationSound(value);
                    item.setMinValue(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 33) {
                    settingsModel.getSysConf().setBluetoothAutoConnect(value);
                    item.setMaxValue(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 34) {
                    settingsModel.getSysConf().setOnOffVolume(value);
                    item.setIconRes(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 35) {
                    // This switch state is kept in the application object and in preferences, not
                    // in conf. setSysConf then saves conf as it currently stands.
                    GlobalApplication.getInstance().setSwitchState(value == 1);
                    PreferenceUtil.saveSwitchState(value == 1);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 36) {
                    settingsModel.getSysConf().setAutoPowerOff(value);
                    item.setDefaultValue(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 37) {
                    settingsModel.getSysConf().setDisableMic(value);
                    item.setHeight(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 41) {
                    settingsModel.getSysConf().setShowGrid1632(value);
                    item.setShowGrid1632(value);
                    settingsModel.setSysConf();
                } else if (item.getItemType() == 42) {
                    // Album options live in the SysConfigModel singleton's album config. Each
                    // change sets one field and passes the whole album config to
                    // PhotoWifiSendModel; nothing here calls setSysConf.
                    item.setVideoVolume(value);
                    SysConfigModel.getInstance().getAlbumConfig().setVideoVolume(value);
                    PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                } else if (item.getItemType() == 43) {
                    item.setSlideshowSpeed(value);
                    SysConfigModel.getInstance().getAlbumConfig().setSlideshowSpeed(value);
                    PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                } else if (item.getItemType() == 47) {
                    item.setEnabled(value);
                    SysConfigModel.getInstance().getAlbumConfig().setReversePhotoOrder(value);
                    PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                } else if (item.getItemType() == 48) {
                    item.setShowTitle(value);
                    SysConfigModel.getInstance().getAlbumConfig().setShowTitle(value);
                    PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                } else if (item.getItemType() == 49) {
                    item.setLevel(value);
                    SysConfigModel.getInstance().getAlbumConfig().setShowClock(value);
                    PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                } else if (item.getItemType() == 50) {
                    item.setShowWeather(value);
                    SysConfigModel.getInstance().getAlbumConfig().setShowWeather(value);
                    PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                } else if (item.getItemType() == 53) {
                    // Same flag as the type-54 row, but taken straight from the switch value and
                    // saved through the channel config.
                    item.setStartUpClockOnOff(value);
                    settingsModel.getSysConf().setStartUpClockOnOff(value);
                    settingsModel.saveChannelConfig();
                }
                refreshAdapter();
            }
        });

        // Routes a row tap by type to a select dialog, a child screen or an immediate action.
        // clickIndex is set first because dialogs for types 14, 6, 10 and 24 answer through this
        // fragment's onSelectResult, which reads the row at clickIndex. The dialogs for types 44,
        // 45, 46, 52 and 55 use their own listeners, which capture position and item instead.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                clickIndex = position;
                WifiSysSettingsItem item = adapter.getItem(position);
                if (item.getItemType() == 14) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    // Dialog type 3 tells onSelectResult to store the pick as the gyrate angle.
                    dialog.setData(gyrateAngleList, 3, WifiSysSettingsFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 15) {
                    // The child screen starts from conf's stored RGB values. Any RgbValue bus
                    // event is handled in onMessageEvent(RgbValue), which writes it into conf and
                    // into the row at clickIndex.
                    WifiWhiteBalanceFragment wifiWhiteBalanceFragment = BaseFragment.newInstance(itb, WifiWhiteBalanceFragment.class);
                    WifiSysGetConfResponse sysConf = settingsModel.getSysConf();
                    wifiWhiteBalanceFragment.setRgb(sysConf.getWhiteBalanceR(), sysConf.getWhiteBalanceG(), sysConf.getWhiteBalanceB());
                    itb.addFragment(wifiWhiteBalanceFragment);
                } else if (item.getItemType() == 19) {
                    settingsModel.playTfGif();
                } else if (item.getItemType() == 3) {
                    // Opens the network gallery import. A picked file reaching this fragment as a
                    // NetworkPixelBeanEvent becomes the startup file.
                    JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
                } else if (item.getItemType() == 4) {
                    WifiNightViewFragment wifiNightViewFragment = BaseFragment.newInstance(itb, WifiNightViewFragment.class);
                    itb.addFragment(wifiNightViewFragment);
                } else if (item.getItemType() == 6) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(locationModeList, 1, WifiSysSettingsFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 10) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(temperatureModeList, 2, WifiSysSettingsFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 7) {
                    // Picking a city sets location mode 1 in conf and copies the name, id and mode
                    // into the tapped row's typeName, mode and seekMax. Only that row is changed,
                    // and the other rows keep their older copies until the list is rebuilt.
                    WeatherLocateFragment weatherLocateFragment = BaseFragment.newInstance(itb, WeatherLocateFragment.class);
                    weatherLocateFragment.setSearchResultListener(new WeatherLocateFragment.ISearchResult() {
                        @Override
                        public void onCitySelected(WeatherSearchCityResponse.CityListBean cityListBean) {
                            settingsModel.getSysConf().setLocationCityName(cityListBean.getCityName());
                            settingsModel.getSysConf().setLocationCityId(cityListBean.getCityId());
                            settingsModel.getSysConf().setLocationMode(1);
                            item.setTypeName(cityListBean.getCityName());
                            item.setMode(cityListBean.getCityId());
                            item.setSeekMax(1);
                            adapter.notifyDataSetChanged();
                            settingsModel.setSysConf();
                        }
                    });
                    itb.addFragment(weatherLocateFragment);
                } else if (item.getItemType() == 8) {

                    // Row type 8 edits the longitude in a signed decimal number field. Cancel
                    // passes a null listener, so nothing is written.
                    TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
                    dialog.builder()
                            .setMsg(WifiSysSettingsFragment.this.getString(R.string.manual_latitude_and_longitude_setting_tip))
                            .setEdit(true)
                            .setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED)
                            .setEditText("")
                            .setPositiveButton(WifiSysSettingsFragment.this.getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Entering a coordinate switches to location mode 2, matching
                                    // the manual entry at index 2. The text is parsed with
                                    // ResourceUtils.parseFloat, and the stored value is read back
                                    // from conf and copied to every row.
                                    settingsModel.getSysConf().setLocationMode(2);
                                    settingsModel.getSysConf().setLongitude(ResourceUtils.parseFloat(dialog.getEditText()));
                                    setLongitudeOnItems(settingsModel.getSysConf().getLongitude());
                                    settingsModel.setSysConf();
                                }
                            }).setNegativeButton(WifiSysSettingsFragment.this.getString(R.string.cancel), null)
                            .show();

                } else if (item.getItemType() == 9) {
                    // Row type 9 is the latitude counterpart of row type 8. It also forces
                    // location mode 2 and copies the stored latitude into every row's weight
                    // field.
                    TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
                    dialog.builder()
                            .setMsg(WifiSysSettingsFragment.this.getString(R.string.manual_latitude_and_longitude_setting_tip))
                            .setEdit(true)
                            .setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED)
                            .setEditText("")
                            .setPositiveButton(WifiSysSettingsFragment.this.getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    settingsModel.getSysConf().setLocationMode(2);
                                    settingsModel.getSysConf().setLatitude(ResourceUtils.parseFloat(dialog.getEditText()));
                                    setLatitudeOnItems(settingsModel.getSysConf().getLatitude());
                                    settingsModel.setSysConf();
                                }
                            }).setNegativeButton(WifiSysSettingsFragment.this.getString(R.string.cancel), null)
                            .show();

                } else if (item.getItemType() == 11) {
                    // The search screen gets this fragment as its settings view. showSearchItem
                    // applies a chosen time zone to conf and to the row at clickIndex.
                    WifiSysTimeZoneSearchFragment wifiSysTimeZoneSearchFragment = BaseFragment.newInstance(itb, WifiSysTimeZoneSearchFragment.class);
                    wifiSysTimeZoneSearchFragment.setSettingsView(WifiSysSettingsFragment.this);
                    itb.addFragment(wifiSysTimeZoneSearchFragment);
                } else if (item.getItemType() == 20) {
                    // Title and message depend on whether the arch mode is BlueHighPixelArch.
                    // Confirming sets the reset flag in preferences before resetAllDevices runs.
                    String title = getDialogTitle();
                    String msg = getDialogMsg();
                    TimeBoxDialog dialog = new TimeBoxDialog(getContext());
                    dialog.builder()
                            .setTitle(title)
                            .setMsg(msg)
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PreferenceUtil.setResetFlag(true);
                                    settingsModel.resetAllDevices(itb);
                                }
                            })
                            .setNegativeButton("", null).show();
                } else if (item.getItemType() == 21) {
                    String title = null;
                    String msg = null;
                    // supportResetDevice takes priority over supportTfGif when choosing the text.
                    // buildItems adds row 21 only when one of them is set, or in
                    // BlueHighPixelArch, where neither text may apply and both stay null.
                    if (DeviceFunction.getInstance().supportResetDevice) {
                        title = ResourceUtils.getStringRes(R.string.reset_all_connected_devices);
                        msg = ResourceUtils.getStringRes(R.string.wifi_sys_settings_fragment_msg_3);
                    } else if (DeviceFunction.getInstance().supportTfGif) {
                        title = ResourceUtils.getStringRes(R.string.reset_all_devices);
                        msg = ResourceUtils.getStringRes(R.string.wifi_sys_settings_fragment_msg_2);
                    } else {
                        title = null;
                        msg = null;
                    }
                    TimeBoxDialog dialog = new TimeBoxDialog(getContext());
                    dialog.builder()
                            .setTitle(title)
                            .setMsg(msg)
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // As with row 20, the preference flag is set before the
                                    // model's deleteResetAll is called.
                                    PreferenceUtil.setResetFlag(true);
                                    settingsModel.deleteResetAll(itb);
                                }
                            })
                            .setNegativeButton("", null).show();

                } else if (item.getItemType() == 22) {
                    WifiFiveLcdSysLogoFragment wifiFiveLcdSysLogoFragment = BaseFragment.newInstance(itb, WifiFiveLcdSysLogoFragment.class);
                    itb.addFragment(wifiFiveLcdSysLogoFragment);
                } else if (item.getItemType() == 24) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(dateFormatList, 4, WifiSysSettingsFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 26) {
                    JumpControl.create().openMyClock(itb, 0, new ClockSelectListener() {
                        @Override
                        public void onClockSelect(ClockListItem clockListItem) {
                            onSelectClock(clockListItem);
                        }
                    });
                } else if (item.getItemType() == 27) {
                    WifiSysLcdClockFragment wifiSysLcdClockFragment = BaseFragment.newInstance(itb, WifiSysLcdClockFragment.class);
                    itb.addFragment(wifiSysLcdClockFragment);
                } else if (item.getItemType() == 23) {
                    // Rows 28, 23 and 29 act as one choice that writes LCD brightness mode 0, 1 or
                    // 2 to preferences. buildItems adds them in that order, so the three visible
                    // rows map to 0, 1 and 2 from top to bottom. refreshChangedItems lets the
                    // adapter redraw them.
                    PreferenceUtil.setLcdBrightnessMode(1);
                    adapter.refreshChangedItems();
                } else if (item.getItemType() == 28) {
                    PreferenceUtil.setLcdBrightnessMode(0);
                    adapter.refreshChangedItems();
                } else if (item.getItemType() == 29) {
                    PreferenceUtil.setLcdBrightnessMode(2);
                    adapter.refreshChangedItems();
                } else if (item.getItemType() == 30) {
                    WifiSysShutdownFragment wifiSysShutdownFragment = BaseFragment.newInstance(itb, WifiSysShutdownFragment.class);
                    itb.addFragment(wifiSysShutdownFragment);
                } else if (item.getItemType() == 38) {
                    WifiSysPixelStyleFragment wifiSysPixelStyleFragment = BaseFragment.newInstance(itb, WifiSysPixelStyleFragment.class);
                    itb.addFragment(wifiSysPixelStyleFragment);
                } else if (item.getItemType() == 39) {
                    WifiLanguageFragment wifiLanguageFragment = BaseFragment.newInstance(itb, WifiLanguageFragment.class);
                    // The current language is passed from the row's colorValue. onLanguageSelected
                    // writes a new choice back to the row and conf.
                    wifiLanguageFragment.bindParent(WifiSysSettingsFragment.this, item.getColorValue());
                    itb.addFragment(wifiLanguageFragment);
                } else if (item.getItemType() == 40) {
                    WifiSysLockScreenFragment screenFragment = BaseFragment.newInstance(itb, WifiSysLockScreenFragment.class);
                    // The row's count holds the lock-screen time and offset holds the
                    // screen-protection value. onLockScreen writes both back.
                    screenFragment.setUp(WifiSysSettingsFragment.this, item.getCount(), item.getOffset());
                    itb.addFragment(screenFragment);
                } else if (item.getItemType() == 44) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    // The type argument 0 does not matter here, because this listener ignores type
                    // and uses the captured item and position. It stores the index as the
                    // slideshow theme and sends the album config.
                    dialog.setData(WifiPhotoDataModel.getInstance().getThemeTypeList(), 0, new IWifiSysSelectView() {
                        @Override
                        public void onSelectResult(String content, int type, int value) {
                            item.setSlideshowTheme(value);
                            SysConfigModel.getInstance().getAlbumConfig().setSlideshowTheme(value);
                            PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                            adapter.notifyItemChanged(position);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 45) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    // Same pattern as the theme dialog. The picked index is stored as the frame
                    // background, kept in the row's typeIndex field.
                    dialog.setData(WifiPhotoDataModel.getInstance().getFrameBackgroundList(), 0, new IWifiSysSelectView() {
                        @Override
                        public void onSelectResult(String content, int type, int value) {
                            item.setTypeIndex(value);
                            SysConfigModel.getInstance().getAlbumConfig().setFrameBackground(value);
                            PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                            adapter.notifyItemChanged(position);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 46) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    // The picked index becomes the display order and is kept in the row's
                    // rightOffset field.
                    dialog.setData(WifiPhotoDataModel.getInstance().getDisplayOrderList(), 0, new IWifiSysSelectView() {
                        @Override
                        public void onSelectResult(String content, int type, int value) {
                            item.setRightOffset(value);
                            SysConfigModel.getInstance().getAlbumConfig().setDisplayOrder(value);
                            PhotoWifiSendModel.getInstance().setConfig(SysConfigModel.getInstance().getAlbumConfig());
                            adapter.notifyItemChanged(position);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 51) {
                    WifiSysColorTempFragment wifiSysColorTempFragment = BaseFragment.newInstance(itb, WifiSysColorTempFragment.class);
                    // The row's spacing field holds the color temperature. The child screen
                    // receives this fragment so that updateColorTemp can apply its result.
                    int temp = item.getSpacing();
                    wifiSysColorTempFragment.setColorTemp(temp);
                    wifiSysColorTempFragment.setParentFragment(WifiSysSettingsFragment.this);
                    itb.addFragment(wifiSysColorTempFragment);
                } else if (item.getItemType() == 52) {
                    // The four units are stored by index, from 0 for the first through 3 for the
                    // last, and saved through setSysConf.
                    List list = new ArrayList();
                    list.add("m/s");
                    list.add("km/h");
                    list.add("mph");
                    list.add("kt");
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(list, 0, new IWifiSysSelectView() {
                        @Override
                        public void onSelectResult(String content, int type, int value) {
                            item.setWind(value);
                            settingsModel.getSysConf().setWind(value);
                            settingsModel.setSysConf();
                            adapter.notifyItemChanged(position);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 55) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    // The list is rebuilt on each tap. The picked index is saved as the sound
                    // effect mode, where 0 is the first label.
                    dialog.setData(createSoundEffectList(), 0, new IWifiSysSelectView() {
                        @Override
                        public void onSelectResult(String content, int type, int value) {
                            item.setSoundEffectMode(value);
                            settingsModel.getSysConf().setSoundEffectMode(value);
                            settingsModel.setSysConf();
                            adapter.notifyItemChanged(position);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "");
                }
            }
        });


        // Registration lasts until onDestroy. Because the NetworkPixelBeanEvent subscriber is
        // sticky, a matching event posted earlier is delivered as soon as registration happens.
        EventBusUtils.registerIfNeeded(this);


        // A DeviceGetStorageStatusResponse that reaches onMessageEvent opens the storage-full
        // dialog when its full value is 1.
        DeviceStorageStatusHelper.request();

        // On restore no loading is started and the rows come from the model's retained conf.
        // Otherwise the loader is shown, and showConfigList hides it when loadAllConfig reports
        // back.
        if (!isRestoreInstance) {
            itb.showLoading("");
            settingsModel.loadAllConfig(this);
        }

    }


    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so bus events stop reaching this fragment and its
        // adapter.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the rows in display order. Type 1 rows are section headers, and each takes the title
     * passed to fillItem. DeviceFunction flags and arch mode choose the rows. In
     * BlueHighPixelArch, for example, types 33, 35 and 36 are added, while 30, 4, the location
     * rows 6 to 11, 13, 19 and 20 are left out. On five-LCD devices it also writes a default
     * lcdImageArray into the conf passed in.
     */
    private List buildItems(WifiSysGetConfResponse conf) {
        List list = new ArrayList<>();
        list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.device)));
        list.add(fillItem(new WifiSysSettingsItem(2), conf, ""));
        if (DeviceFunction.getInstance().supportLockScreen)
            list.add(fillItem(new WifiSysSettingsItem(40), conf, ""));
        // Timed shutdown and night view appear only outside BlueHighPixelArch, and
        // hideTimedShutdown can remove the shutdown row alone.
        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            if (!DeviceFunction.getInstance().hideTimedShutdown) {
                list.add(fillItem(new WifiSysSettingsItem(30), conf, ""));
            }
            list.add(fillItem(new WifiSysSettingsItem(4), conf, ""));
        }
        if (DeviceFunction.getInstance().supportColorTemp) {
            list.add(fillItem(new WifiSysSettingsItem(51), conf, ""));
        }
        System.out.println("");
        if (DeviceFunction.getInstance().supportPixelStyle) {
            list.add(fillItem(new WifiSysSettingsItem(38), conf, ""));
        }

        if (DeviceFunction.getInstance().isFiveLcd) {
            list.add(fillItem(new WifiSysSettingsItem(22), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(27), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.screen_brightness)));
            list.add(fillItem(new WifiSysSettingsItem(28), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(23), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(29), conf, ""));
            // A null image list, or one with fewer than five entries, is replaced by the model's
            // empty list. The change is made on conf itself, which is the model's own object when
            // called from standardLoad.
            if (null == conf.getLcdImageArray() || conf.getLcdImageArray().size() < 5) {
                conf.setLcdImageArray(settingsModel.createEmptyImageList());
            }
        } else {
            if (DeviceFunction.getInstance().supportNetworkGallery) {
                list.add(fillItem(new WifiSysSettingsItem(3), conf, ""));
            }
            // Devices with a startup clock get a header and the button row of type 54. Others get
            // the type-26 row, which opens the clock picker directly.
            if (DeviceFunction.getInstance().supportStartupClock) {
                list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.startup_clock)));
                list.add(fillItem(new WifiSysSettingsItem(54), conf, ""));
            } else {
                list.add(fillItem(new WifiSysSettingsItem(26), conf, ""));
            }
        }

        if (DeviceFunction.getInstance().isPhotoFrame) {//显示相框的设置
            list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.photo_frame_setting)));
            if (DeviceFunction.getInstance().supportVideoVolume)
                list.add(fillItem(new WifiSysSettingsItem(42), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(43), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(44), conf, ""));
            if (DeviceFunction.getInstance().supportFrameBackground)
                list.add(fillItem(new WifiSysSettingsItem(45), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(46), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(47), conf, ""));
            if (DeviceFunction.getInstance().supportShowTitle)
                list.add(fillItem(new WifiSysSettingsItem(48), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(49), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(50), conf, ""));
        }

        list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.localization)));
        if (DeviceFunction.getInstance().supportNotificationSound) {
            list.add(fillItem(new WifiSysSettingsItem(32), conf, ""));
        }
        if (DeviceFunction.getInstance().supportSoundEffect) {
            list.add(fillItem(new WifiSysSettingsItem(55), conf, ""));
        }
        list.add(fillItem(new WifiSysSettingsItem(5), conf, ""));
        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            list.add(fillItem(new WifiSysSettingsItem(6), conf, getString(R.string.automatic)));
            list.add(fillItem(new WifiSysSettingsItem(7), conf, getString(R.string.city_id)));
            list.add(fillItem(new WifiSysSettingsItem(8), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(9), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(10), conf, ""));
            list.add(fillItem(new WifiSysSettingsItem(11), conf, ""));
        }
        if (DeviceFunction.getInstance().supportLanguage) {
            list.add(fillItem(new WifiSysSettingsItem(39), conf, ""));
        }
        if (DeviceFunction.getInstance().supportDateFormat) {
            list.add(fillItem(new WifiSysSettingsItem(24), conf, ""));
        }
        if (DeviceFunction.getInstance().supportWindUnit) {
            list.add(fillItem(new WifiSysSettingsItem(52), conf, ""));
        }
        list.add(fillItem(new WifiSysSettingsItem(12), conf, ""));
        list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.system)));
        // BlueHighPixelArch shows Bluetooth auto-connect, the switch state and, if supported,
        // on/off volume. Other modes show the auto-update switch of type 13 instead.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            list.add(fillItem(new WifiSysSettingsItem(33), conf, ""));
            if (DeviceFunction.getInstance().supportOnOffVolume) {
                list.add(fillItem(new WifiSysSettingsItem(34), conf, ""));
            }
            list.add(fillItem(new WifiSysSettingsItem(35), conf, ""));
        } else {
            list.add(fillItem(new WifiSysSettingsItem(13), conf, ""));
        }
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            list.add(fillItem(new WifiSysSettingsItem(37), conf, ""));
        }
        if (DeviceFunction.getInstance().supportRotation)
            list.add(fillItem(new WifiSysSettingsItem(14), conf, ""));
        if (DeviceFunction.getInstance().supportWhiteBalance)
            list.add(fillItem(new WifiSysSettingsItem(15), conf, ""));
        if (DeviceFunction.getInstance().supportMirror)
            list.add(fillItem(new WifiSysSettingsItem(16), conf, ""));
        if (!DeviceFunction.getInstance().isFiveLcd)
            list.add(fillItem(new WifiSysSettingsItem(17), conf, ""));
        if (DeviceFunction.getInstance().isPhotoFrame) {
            list.add(fillItem(new WifiSysSettingsItem(41), conf, ""));
        }
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            list.add(fillItem(new WifiSysSettingsItem(36), conf, ""));
        }
        if (DeviceFunction.getInstance().supportHighLight) {
            list.add(fillItem(new WifiSysSettingsItem(18), conf, ""));
        }
        // Outside BlueHighPixelArch, the reset section appears only for a logged-in account, and
        // row 21 is added only when a flag exists that gives its dialog text. BlueHighPixelArch
        // always gets a reset header and row 21.
        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            if (DeviceFunction.getInstance().supportTfGif) {
                list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.wifi_sys_settings_fragment_fill_item)));
                list.add(fillItem(new WifiSysSettingsItem(19), conf, ""));
            }
            if (AccountManager.getInstance().isLoggedIn()) {
                list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.reset_all)));
                list.add(fillItem(new WifiSysSettingsItem(20), conf, ""));
                if (DeviceFunction.getInstance().supportTfGif || DeviceFunction.getInstance().supportResetDevice) {
                    list.add(fillItem(new WifiSysSettingsItem(21), conf, ""));
                }
            }
        } else {
            list.add(fillItem(new WifiSysSettingsItem(1), conf, getString(R.string.reset)));
            list.add(fillItem(new WifiSysSettingsItem(21), conf, ""));
        }
        return list;
    }

    /**
     * Copies every config value into the row whatever its type, so each row type only reads the
     * field it needs. Several values go into fields with other names: location mode into seekMax,
     * city id into mode, gyrate angle into limit, mirror flag into rightOffsetValue, high light
     * into bottomOffset and date format into extra. Brightness comes from the model, and the album
     * values come from the SysConfigModel singleton rather than conf.
     */
    private WifiSysSettingsItem fillItem(WifiSysSettingsItem item, WifiSysGetConfResponse conf, String title) {
        // Only header rows take the title. For every other row the title argument is ignored,
        // which is why callers pass an empty string.
        if (item.getItemType() == 1) {
            item.setHeaderTitle(title);
        }

        item.setTime24Flag(conf.getTime24Flag());
        item.setSeekMax(conf.getLocationMode());
        item.setMode(conf.getLocationCityId());
        item.setTypeName(conf.getLocationCityName());
        item.setScale(conf.getLongitude());
        item.setWeight(conf.getLatitude());
        item.setTimeZoneValue(conf.getTimeZoneValue());
        item.setTimeZoneMode(conf.getTimeZoneMode());
        item.setTimeZoneName(conf.getTimeZoneName());
        item.setTemperatureMode(conf.getTemperatureMode());
        item.setFlag(conf.getDeviceAutoUpdate());
        item.setStartupFileId(conf.getStartupFileId());
        item.setLimit(conf.getGyrateAngle());
        item.setWhiteBalanceR(conf.getWhiteBalanceR());
        item.setWhiteBalanceG(conf.getWhiteBalanceG());
        item.setWhiteBalanceB(conf.getWhiteBalanceB());
        item.setRightOffsetValue(conf.getMirrorFlag());
        item.setBottomOffset(conf.getHighLight());
        item.setExtra(conf.getDateFormat());
        item.setTypeCode(settingsModel.getBrightness());
        item.setSizeLimit(conf.getChannelIndex());
        item.setExtraFlag(conf.getGalleryShowTimeFlag());
        item.setStartUpClockId(conf.getStartUpClockId());
        item.setStartUpClockImageFileId(conf.getStartUpClockImageFileId());
        item.setMinValue(conf.getNotificationSound());
        item.setMaxValue(conf.getBluetoothAutoConnect());
        item.setDefaultValue(conf.getAutoPowerOff());
        item.setIconRes(conf.getOnOffVolume());
        item.setColorValue(conf.getLanguage());
        item.setHeight(conf.getDisableMic());
        item.setOffset(conf.getScreenProtection());
        item.setCount(conf.getLockScreenTime());
        item.setShowGrid1632(conf.getShowGrid1632());
        item.setSlideshowSpeed(SysConfigModel.getInstance().getAlbumConfig().getSlideshowSpeed());
        item.setVideoVolume(SysConfigModel.getInstance().getAlbumConfig().getVideoVolume());
        item.setSlideshowTheme(SysConfigModel.getInstance().getAlbumConfig().getSlideshowTheme());
        item.setTypeIndex(SysConfigModel.getInstance().getAlbumConfig().getFrameBackground());
        item.setRightOffset(SysConfigModel.getInstance().getAlbumConfig().getDisplayOrder());
        item.setEnabled(SysConfigModel.getInstance().getAlbumConfig().getReversePhotoOrder());
        item.setShowTitle(SysConfigModel.getInstance().getAlbumConfig().getShowTitle());
        item.setLevel(SysConfigModel.getInstance().getAlbumConfig().getShowClock());
        item.setShowWeather(SysConfigModel.getInstance().getAlbumConfig().getShowWeather());
        item.setSpacing(conf.getColorTemp());
        item.setWind(conf.getWind());
        item.setSoundEffectMode(conf.getSoundEffectMode());
        item.setStartUpClockOnOff(conf.getStartUpClockOnOff());
        return item;
    }

    /**
     * Dispatches each response from loadAllConfig by its class. A null entry fails every
     * instanceof check and is skipped. showSysConfig rebuilds all rows, so titles set from
     * responses handled earlier in the list are lost. The album config is the exception, because
     * it is also stored in SysConfigModel, which fillItem reads. The loader is hidden even when
     * the list is null.
     */
    @Override
    public void showConfigList(List list) {
        if (null != list) {
            for (Object obj : list) {
                BaseResponseJson baseResponseJson = (BaseResponseJson) obj;
                if (baseResponseJson instanceof WifiSysGetConfResponse) {
                    showSysConfig((WifiSysGetConfResponse) baseResponseJson);
                } else if (baseResponseJson instanceof WifiChannelGetClockStyleResponse) {
                    onPixelStyleLoaded((WifiChannelGetClockStyleResponse) baseResponseJson);
                } else if (baseResponseJson instanceof WifiChannelGetNightViewResponse) {
                    onNightViewLoaded((WifiChannelGetNightViewResponse) baseResponseJson);
                } else if (baseResponseJson instanceof WifiChannelGetOnOffResponse) {
                    onOnOffLoaded((WifiChannelGetOnOffResponse) baseResponseJson);
                } else if (baseResponseJson instanceof PhotoGetAlbumConfigResponse) {
                    updateAlbumConfig((PhotoGetAlbumConfigResponse) baseResponseJson);
                }
            }
        }
        itb.hideLoading();
    }

    @Override
    public void showSysConfig(WifiSysGetConfResponse response) {
        // A null response leaves the current rows untouched. Otherwise every row is rebuilt from
        // this response, not from the model's conf, although brightness and album values still
        // come from the model and the singleton.
        if (null != response) {
            adapter.setNewData(buildItems(response));
        }
    }

    /**
     * Stores the album config in the singleton first, so rows built later by fillItem agree with
     * it. It then updates and redraws each existing album row by type.
     */
    private void updateAlbumConfig(PhotoGetAlbumConfigResponse photoGetAlbumConfigResponse) {
        if (null != photoGetAlbumConfigResponse) {
            SysConfigModel.getInstance().setAlbumConfig(photoGetAlbumConfigResponse);
            List<WifiSysSettingsItem> wifiSysSettingsItemList = adapter.getData();
            for (int i = 0; i < wifiSysSettingsItemList.size(); i++) {
                WifiSysSettingsItem item = adapter.getItem(i);
                if (item.getItemType() == 42) {
                    item.setVideoVolume(photoGetAlbumConfigResponse.getVideoVolume());
                    adapter.notifyItemChanged(i);
                }
                if (item.getItemType() == 43) {
                    item.setSlideshowSpeed(photoGetAlbumConfigResponse.getSlideshowSpeed());
                    adapter.notifyItemChanged(i);
                }
                if (item.getItemType() == 44) {
                    item.setSlideshowTheme(photoGetAlbumConfigResponse.getSlideshowTheme());
                    adapter.notifyItemChanged(i);
                }
                if (item.getItemType() == 45) {
                    item.setTypeIndex(photoGetAlbumConfigResponse.getFrameBackground());
                    adapter.notifyItemChanged(i);
                }
                if (item.getItemType() == 46) {
                    item.setRightOffset(photoGetAlbumConfigResponse.getDisplayOrder());
                    adapter.notifyItemChanged(i);
                }
                if (item.getItemType() == 47) {
                    item.setEnabled(photoGetAlbumConfigResponse.getReversePhotoOrder());
                    adapter.notifyItemChanged(i);
                }
                if (item.getItemType() == 48) {
                    item.setShowTitle(photoGetAlbumConfigResponse.getShowTitle());
                    adapter.notifyItemChanged(i);
                }
                if (item.getItemType() == 49) {
                    item.setLevel(photoGetAlbumConfigResponse.getShowClock());
                    adapter.notifyItemChanged(i);
                }
                if (item.getItemType() == 50) {
                    item.setShowWeather(photoGetAlbumConfigResponse.getShowWeather());
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Sets time-zone mode 1, matching a searched zone, and saves conf before touching the list.
     * Only the row at clickIndex gets the new zone, and the other rows keep theirs until the list
     * is rebuilt.
     */
    @Override
    public void showSearchItem(SearchListItem searchListItem) {

        settingsModel.getSysConf().setTimeZoneValue(searchListItem.getTimeZoneValue());
        settingsModel.getSysConf().setTimeZoneName(searchListItem.getTimeZoneName());
        settingsModel.getSysConf().setTimeZoneMode(1);

        settingsModel.setSysConf();

        WifiSysSettingsItem item = adapter.getItem(clickIndex);
        item.setTimeZoneValue(searchListItem.getTimeZoneValue());
        item.setTimeZoneName(searchListItem.getTimeZoneName());
        item.setTimeZoneMode(1);

        adapter.notifyDataSetChanged();
    }

    /**
     * Dialog type tells what was picked: 1 location mode, 2 time-zone mode, 3 gyrate angle, 4 date
     * format. Types 1 and 2 copy the value into every row through the helpers, while types 3 and 4
     * change only the row at clickIndex.
     */
    @Override
    public void onSelectResult(String content, int type, int value) {
        LogUtil.e("onSingleList   " + content + "  " + type + "  " + value + "  " + clickIndex);
        if (type == 1) {
            settingsModel.getSysConf().setLocationMode(value);
            settingsModel.setSysConf();
            // Location mode 0 also starts weather locating through WeatherManger, with this
            // fragment passed in.
            if (0 == value) {
                WeatherManger.startWeather(this, false, false);

            }
            setLocationModeOnItems(value);
            adapter.notifyDataSetChanged();
        } else if (type == 2) {
            settingsModel.getSysConf().setTimeZoneMode(value);
            setTimeZoneModeOnItems(value);
            adapter.notifyDataSetChanged();
            settingsModel.setSysConf();
        } else if (type == 3) {
            // Example: on a half-rotation device, picking the second entry gives value 1, which is
            // stored as 2. A first pick stays 0.
            if (DeviceFunction.getInstance().halfRotationOnly) {
                if (value == 1) {
                    value = 2;
                }
            }
            settingsModel.getSysConf().setGyrateAngle(value);
            WifiSysSettingsItem item = adapter.getItem(clickIndex);
            item.setLimit(value);
            adapter.notifyDataSetChanged();
            settingsModel.setSysConf();
        } else if (type == 4) {
            settingsModel.getSysConf().setDateFormat(value);

            WifiSysSettingsItem item = adapter.getItem(clickIndex);
            item.setExtra(value);

            adapter.notifyDataSetChanged();
            settingsModel.setSysConf();
        }


    }

    /**
     * Writes the chosen clock into the row at clickIndex and into conf, resets the channel index
     * to 0 and saves through saveChannelConfig. The image id comes from PlayPlanCoverHelper.
     * adapter.setData puts the same row object back at clickIndex so that position is redrawn.
     */
    public void onSelectClock(ClockListItem clockListItem) {
        String dId = PlayPlanCoverHelper.getItemCoverId(clockListItem, true);
        WifiSysSettingsItem item1 = adapter.getItem(clickIndex);
        item1.setStartUpClockId(clockListItem.getClockId());
        item1.setStartUpClockImageFileId(dId);
        item1.setClockType(clockListItem.getClockType());
        item1.setSizeLimit(0);
        adapter.setData(clickIndex, item1);
        settingsModel.getSysConf().setStartUpClockId(clockListItem.getClockId());
        settingsModel.getSysConf().setStartUpClockImageFileId(dId);
        settingsModel.getSysConf().setChannelIndex(0);
        settingsModel.saveChannelConfig();
    }


    /**
     * When the list is in the middle of a layout pass, the notify is posted to run afterwards,
     * because RecyclerView rejects change notifications during layout. Switch callbacks can fire
     * while rows are being bound.
     */
    public final void refreshAdapter() {
        if (rv_list != null && rv_list.isComputingLayout()) {
            rv_list.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the pixel-style row from the event's image id and style id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ClockSelectEvent clockSelectEvent) {
        updateClockItem(clockSelectEvent.getPixelImageId(), clockSelectEvent.getStyleId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse response) {
        if (response.getFull() == 1) {
            showFullDialog();
        }
    }

    /**
     * Only informs the user; the confirm listener does nothing further.
     */
    private void showFullDialog() {
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string.the_current_device_is_out_of_storage_clear_some_files))
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * A clock-info response posted on the bus takes the same path as the model's callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetClockInfoResponse clockInfoResponse) {
        showClockInfo(clockInfoResponse);
    }

    /**
     * A null response only hides the loader. Otherwise the device brightness goes into every row's
     * typeCode and into the model, the list is redrawn and the Bluetooth state requests are sent.
     */
    @Override
    public void showClockInfo(WifiChannelGetClockInfoResponse response) {
        if(null==response){
            itb.hideLoading();
            return;
        }
        for (WifiSysSettingsItem item : adapter.getData()) {
            item.setTypeCode(response.getBrightness());
        }
        settingsModel.saveBrightness(response.getBrightness());

        adapter.notifyDataSetChanged();
        requestBlueHighPixelData();
        itb.hideLoading();
    }

    /**
     * Sends its requests only in BlueHighPixelArch and does not wait for replies. The
     * SettingVolumeStateEvent, BlueAutoConnectEvent and AutoPowerOffEvent handlers below update
     * rows 34, 33 and 36 when those events arrive.
     */
    private void requestBlueHighPixelData() {
        System.out.println("getBlueHighPixelData==================>   " + DeviceFunction.UiArchEnum.getMode());
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            CmdManager.requestScreenState();
            CmdManager.requestAutoConnectState();
            BluetoothManager3.getInstance().sendCommand(CmdManager.getVolumeStateCmd());
            BluetoothManager3.getInstance().sendCommand(CmdManager.getAutoPowerOffCmd());
        }
    }

    /**
     * Fills the timed-shutdown summary and then asks the model for clock info with this fragment
     * as the view. A null bean skips both steps.
     */
    @Override
    public void onOnOffLoaded(WifiChannelGetOnOffResponse bean) {
        if (null != bean) {
            updateOnOffTime(formatTime(bean.getStartTime()), formatTime(bean.getEndTime()), bean.getOnOff() == 1);
            settingsModel.loadClockInfo(this);
        }
    }

    /**
     * Turns minutes since midnight into text. For example, 1350 gives h 22 and min 30, which
     * becomes "22:30" in 24-hour mode. Otherwise it becomes hour24To12(22) followed by ":30 PM".
     * Hours of 12 and above get PM, so 45 gives "00:45" or hour24To12(0) with ":45 AM".
     */
    private String formatTime(int time) {
        int h = time / 60;
        int min = time - h * 60;
        LogUtil.e("setTimeTxt============   " + time + "   " + h + "   " + min);
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            return String.format("%02d", h) + ":" + String.format("%02d", min);
        } else {
            if (h >= 12) {
                return BluePlannerModel.hour24To12(h) + ":" + String.format("%02d", min) + " PM";
            } else {
                return BluePlannerModel.hour24To12(h) + ":" + String.format("%02d", min) + " AM";
            }
        }
    }

    /**
     * Applies a color temperature to every type-51 row, which keeps it in spacing, then stores it
     * in conf and saves.
     */
    public void updateColorTemp(int value) {
        List<WifiSysSettingsItem> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 51) {
                item.setSpacing(value);
                adapter.notifyItemChanged(i);
            }
        }
        settingsModel.getSysConf().setColorTemp(value);
        settingsModel.setSysConf();
    }

    /**
     * Copies the current style's image id and style id into the pixel-style row. A null response
     * changes nothing.
     */
    public void onPixelStyleLoaded(WifiChannelGetClockStyleResponse response) {
        if (null != response) {
            System.out.println("更新 onGetPixelStyleList " + Thread.currentThread());
            updateClockItem(response.getCurStylePixelImageId(), response.getCurStyleId());
        }
    }

    /**
     * Every type-40 row gets lockScreenTime in count and screenProtection in offset. Conf is then
     * updated with both values and saved.
     */
    public void onLockScreen(int screenProtection, int lockScreenTime) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 40) {
                item.setCount(lockScreenTime);
                item.setOffset(screenProtection);
                adapter.notifyItemChanged(i);
            }
        }
        settingsModel.getSysConf().setScreenProtection(screenProtection);
        settingsModel.getSysConf().setLockScreenTime(lockScreenTime);
        System.out.println(" onLockScreen ==========>  " + screenProtection + "  " + lockScreenTime);
        settingsModel.setSysConf();
    }

    /**
     * The language goes into colorValue of each type-39 row, which is also the value passed to the
     * language screen next time. It is then stored in conf and saved.
     */
    public void onLanguageSelected(int language) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 39) {
                item.setColorValue(language);
                adapter.notifyItemChanged(i);
            }
        }
        settingsModel.getSysConf().setLanguage(language);
        settingsModel.setSysConf();
    }

    /**
     * Fills the night-view row's title from the loaded times. A null bean leaves it unchanged.
     */
    @Override
    public void onNightViewLoaded(WifiChannelGetNightViewResponse bean) {
        if (null != bean) {
            updateNightViewTime(formatTime(bean.getStartTime()), formatTime(bean.getEndTime()), bean.getOnOff() == 1);
        }

    }

    /**
     * Writes the range, for example "22:00-07:00", into the title of each type-4 row when night
     * view is on, and clears it when off.
     */
    private void updateNightViewTime(String nightStartTimeText, String nightEndTimeText, boolean nightOnOff) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 4) {
                if (nightOnOff) {
                    item.setTitle(nightStartTimeText + "-" + nightEndTimeText);
                } else {
                    item.setTitle("");
                }
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Same idea as the night-view update, but for the timed-shutdown row. The range goes into the
     * summary of type-30 rows and is cleared when shutdown is off.
     */
    private void updateOnOffTime(String startText, String endText, boolean onoff) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 30) {
                if (onoff) {
                    item.setSummary(startText + "-" + endText);
                } else {
                    item.setSummary("");
                }
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Only the first type-38 row is updated, since the loop stops there.
     */
    private void updateClockItem(String imageFileId, int id) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 38) {
                item.setPixelImageId(imageFileId);
                item.setStyleId(id);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * A null bean or an empty file id just clears the sticky event. On five-LCD devices nothing
     * runs and the sticky event stays in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(NetworkPixelBeanEvent event) {

        PixelBean pixelBean = event.pixelBean;
        if (null == pixelBean || TextUtils.isEmpty(pixelBean.getFileID())) {
            EventBusUtils.removeStickyEvent(event);
            return;
        }
        System.out.println("打印 NetworkPixelBeanEvent  " + clickIndex);
        if (!DeviceFunction.getInstance().isFiveLcd) {

            // The file id goes to the row at clickIndex and into conf's startupFileId before conf
            // is saved. The sticky event is removed so it is not delivered again on the next
            // registration.
            WifiSysSettingsItem settingsItem = adapter.getItem(clickIndex);
            settingsItem.setStartupFileId(event.pixelBean.getFileID());
            settingsModel.getSysConf().setStartupFileId(event.pixelBean.getFileID());
            settingsModel.setSysConf();
            adapter.notifyDataSetChanged();

            EventBusUtils.removeStickyEvent(event);

            // The timer emits once after 100 ms on the main thread, after setSysConf has been
            // called, and then hands the file id to PixelFileManager.
            Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        public void onDelayed(Long tick) {
                            PixelFileManager.getInstance().sendFile(event.pixelBean.getFileID());
                        }

                        @Override
                        public void accept(Object o) {
                            onDelayed((Long) o);
                        }
                    });
        }

    }


    /**
     * Bus versions of the time updates. Unlike onNightViewLoaded and onOnOffLoaded, they have no
     * null check, and the on-off one does not ask for clock info afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(WifiChannelGetNightViewResponse wifiChannelGetNightViewResponse) {

        updateNightViewTime(formatTime(wifiChannelGetNightViewResponse.getStartTime()), formatTime(wifiChannelGetNightViewResponse.getEndTime()), wifiChannelGetNightViewResponse.getOnOff() == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(WifiChannelGetOnOffResponse wifiChannelGetOnOffResponse) {
        updateOnOffTime(formatTime(wifiChannelGetOnOffResponse.getStartTime()), formatTime(wifiChannelGetOnOffResponse.getEndTime()), wifiChannelGetOnOffResponse.getOnOff() == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event) {
        // Shows the message only when the current mode is Bluetooth. Confirming leaves this screen
        // through itb.goBack.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.the_current_connection_is_bluetooth), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itb.goBack();
                }
            });

        }
    }

    /**
     * Sets the on/off volume row's iconRes to 1 or 0 from the event. Only the first type-34 row is
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingVolumeStateEvent event) {
        System.out.println("SettingSaveVolumeStateEvent                 " + event.isOpen());
        List<WifiSysSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 34) {
                item.setIconRes(event.isOpen() ? 1 : 0);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Reads the static autoConnect field rather than the event instance and sets it into maxValue
     * of the first type-33 row as 1 or 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueAutoConnectEvent event) {
        System.out.println("BlueAutoConnectEvent                 " + BlueAutoConnectEvent.autoConnect);
        List<WifiSysSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 33) {
                item.setMaxValue(BlueAutoConnectEvent.autoConnect ? 1 : 0);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Writes the RGB values into conf and saves, then into the row at clickIndex. The result lands
     * on the white-balance row only while clickIndex still points at the row tapped to open that
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RgbValue rgbValue) {
        settingsModel.getSysConf().setWhiteBalanceR(rgbValue.getRed());
        settingsModel.getSysConf().setWhiteBalanceG(rgbValue.getGreen());
        settingsModel.getSysConf().setWhiteBalanceB(rgbValue.getBlue());
        settingsModel.setSysConf();
        WifiSysSettingsItem item = adapter.getItem(clickIndex);
        item.setWhiteBalanceR(rgbValue.getRed());
        item.setWhiteBalanceG(rgbValue.getGreen());
        item.setWhiteBalanceB(rgbValue.getBlue());
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the event's value into the first type-36 row's defaultValue, the same field the
     * auto-power-off switch sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoPowerOffEvent autoPowerOffEvent) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiSysSettingsItem item = adapter.getItem(i);
            if (item.getItemType() == 36) {
                item.setDefaultValue(autoPowerOffEvent.value);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Every row gets the latitude in weight, matching what fillItem does, so any row type reads
     * the same value. Longitude below uses scale in the same way.
     */
    private void setLatitudeOnItems(float weight) {
        List<WifiSysSettingsItem> lis = adapter.getData();
        for (WifiSysSettingsItem item : lis) {
            item.setWeight(weight);
        }
        adapter.notifyDataSetChanged();
    }

    private void setLongitudeOnItems(float scale) {
        List<WifiSysSettingsItem> lis = adapter.getData();
        for (WifiSysSettingsItem item : lis) {
            item.setScale(scale);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates every row's time-zone mode without redrawing. The caller in onSelectResult calls
     * notifyDataSetChanged next.
     */
    private void setTimeZoneModeOnItems(int value) {
        List<WifiSysSettingsItem> lis = adapter.getData();
        for (WifiSysSettingsItem item : lis) {
            item.setTimeZoneMode(value);
        }
    }

    /**
     * Every row's seekMax gets the location mode, the same field fillItem and the city pick use.
     * As above, the caller redraws.
     */
    private void setLocationModeOnItems(int mode) {
        List<WifiSysSettingsItem> lis = adapter.getData();
        for (WifiSysSettingsItem item : lis) {
            item.setSeekMax(mode);
        }
    }

    /**
     * BlueHighPixelArch gets the device-data wording; every other mode gets the
     * all-connected-devices wording for the row-20 reset dialog.
     */
    private String getDialogTitle() {
        String title;
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            title = getString(R.string.clear_device_data);
        } else {
            title = getString(R.string.clear_all_connected_devices);
        }
        return title;
    }

    /**
     * Message for the same dialog, chosen by the same arch test as the title.
     */
    private String getDialogMsg() {
        String msg;
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            msg = getString(R.string.the_device_timing_alarm_switching_time_zones_and_other_data_will_be_cleared_after_the_unbind);
        } else {
            msg = getString(R.string.wifi_sys_settings_fragment_msg);
        }
        return msg;
    }

    /**
     * Five labels for the sound effect dialog. The picked index, 0 to 4, is saved as the sound
     * effect mode.
     */
    private List createSoundEffectList() {
        List list = new ArrayList();
        list.add(getString(R.string.sound_effectss));
        list.add(getString(R.string.off));
        list.add(getString(R.string.lightning));
        list.add(getString(R.string.rain));
        list.add(getString(R.string.waterfall));
        return list;
    }


}
