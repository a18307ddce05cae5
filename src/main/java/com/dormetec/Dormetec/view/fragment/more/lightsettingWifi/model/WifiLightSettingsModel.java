/*
 * Backs the Wi-Fi device settings screens with requests sent through BaseParams.postRx and
 * BaseParams.postSync, each addressed by a command path such as "Channel/GetNightView". Most
 * loaders run the request on the io scheduler, switch to the main thread and hand the parsed
 * response, or null on failure, to a view interface. The save methods show the host's loading
 * indicator, post the edited response on the event bus and then hide the indicator. The system
 * configuration and a brightness value live in the SavedStateHandle under the keys "data" and
 * "brightness", so getSysConf, setSysConf and saveChannelConfig all work on whatever a loader or
 * cacheSysConf last stored there. The two time picker helpers edit start and end times, held as
 * minutes since midnight, directly in the response objects that the save methods later send.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.lifecycle.SavedStateHandle;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockInfoRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetNightPreviewRequest;
import com.dormetec.Dormetec.http.request.system.SysGetConfRequest;
import com.dormetec.Dormetec.http.request.system.WifiChannelSetNightViewRequest;
import com.dormetec.Dormetec.http.request.system.WifiChannelSetOnOffRequest;
import com.dormetec.Dormetec.http.request.system.WifiSysSetConfRequest;
import com.dormetec.Dormetec.http.request.system.WifiSysSetPixelStyleRequest;
import com.dormetec.Dormetec.http.request.system.WifiSysTimeZoneSearchRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockStyleResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetConfigResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetNightViewResponse;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetOnOffResponse;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;
import com.dormetec.Dormetec.http.response.system.WifiSysTimeZoneSearchResponse;
import com.dormetec.Dormetec.view.base.BaseModel2;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.more.device.DeviceListFragment;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiNightView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingConfigView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingsView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysShutdownView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysTimeZoneSearchView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import com.dormetec.Dormetec.event.ClockSelectEvent;

import io.reactivex.functions.Consumer;

import io.reactivex.functions.Function5;

import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;
import com.dormetec.Dormetec.http.response.system.SysSetLogoResponse;

/**
 * Keeps its lasting state in the savedStateHandle field inherited from BaseModel2 rather than in
 * its own fields. The plain fields below only mirror or stand in for the values in the handle.
 */
public class WifiLightSettingsModel extends BaseModel2 {

    /**
     * Holds the last value returned by getBrightness. Every call to getBrightness overwrites it
     * from the handle, or with 100, so assigning it anywhere else has no lasting effect.
     */
    private int brightness;
    /**
     * Fallback configuration, used only while the handle holds no "data" entry. getSysConf creates
     * it lazily and onCleared sets it back to null.
     */
    private WifiSysGetConfResponse sysConf;

    public WifiLightSettingsModel(SavedStateHandle p) {
        super(p);
    }

    /**
     * Sends the on/off flag and the start and end minutes of the given response to
     * Channel/SetOnOff. On success the same response object is posted on the event bus, so
     * listeners receive the edited values; then the loading indicator is hidden and
     * FragmentUtils.setBackEnabled(false) is called. On failure only the indicator is hidden, and
     * no event is posted.
     */
    public void saveShutdownSettings(WifiChannelGetOnOffResponse response, FragmentHost host) {
        host.showLoading("");
        WifiChannelSetOnOffRequest request = new WifiChannelSetOnOffRequest();
        request.setOnOff(response.getOnOff());
        request.setStartTime(response.getStartTime());
        request.setEndTime(response.getEndTime());
        BaseParams.postRx("Channel/SetOnOff", request, BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                    EventBusUtils.post(response);
                    host.hideLoading();
                    FragmentUtils.setBackEnabled(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    host.hideLoading();
                }
            });
    }

    /**
     * Stores the response under "data". From then on getSysConf returns the object stored here
     * instead of the fallback field, and setSysConf and saveChannelConfig send its values.
     */
    public void cacheSysConf(WifiSysGetConfResponse response) {
        this.savedStateHandle.set("data", response);
    }

    /**
     * Pushes a brightness value to Channel/SetNightPreview without waiting for or reporting a
     * result. exitNightPreview sends the matching request to leave the preview.
     */
    public void previewNightBrightness(int brightness) {
        WifiChannelSetNightPreviewRequest request = new WifiChannelSetNightPreviewRequest();
        request.setBrightness(brightness);
        BaseParams.postRx("Channel/SetNightPreview", request, BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                }
            });
    }

    /**
     * Follows the same flow as saveShutdownSettings, but also sends the brightness and targets
     * Channel/SetNightView. The event posted on success is the WifiChannelGetNightViewResponse
     * passed in, carrying the values the picker wrote into it.
     */
    public void saveNightView(WifiChannelGetNightViewResponse response, FragmentHost host) {
        host.showLoading("");
        WifiChannelSetNightViewRequest request = new WifiChannelSetNightViewRequest();
        request.setBrightness(response.getBrightness());
        request.setOnOff(response.getOnOff());
        request.setStartTime(response.getStartTime());
        request.setEndTime(response.getEndTime());
        BaseParams.postRx("Channel/SetNightView", request, BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                    EventBusUtils.post(response);
                    host.hideLoading();
                    FragmentUtils.setBackEnabled(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    host.hideLoading();
                }
            });
    }

    /**
     * The result is observed on io.reactivex.schedulers.Schedulers.c(), not io.reactivex.android.schedulers.AndroidSchedulers.a() like its siblings, so the event is
     * posted from that scheduler.
     */
    public void setPixelStyle(final int styleId, final String pixelImageId) {
        final WifiSysSetPixelStyleRequest request = new WifiSysSetPixelStyleRequest();
        request.setStyleId(styleId);
        request.setStylePixelImageId(pixelImageId);
        BaseParams.postRx("Sys/SetPixelStyle", request, BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                    System.out.println("SysSetPixelStyle   " + JSON.toJSONString(baseResponseJson));
                    // The event is posted for any reply that arrives, whatever its return code. It
                    // carries the style id and image id passed in, not values read from the reply.
                    EventBusUtils.post(new ClockSelectEvent(styleId, pixelImageId));
                }
            });
    }

    /**
     * Copies each system field of the cached configuration into a WifiSysSetConfRequest and sends
     * it to Sys/SetConf with no result handling. Call it after editing the object returned by
     * getSysConf. If nothing has been cached yet, the defaults built in getSysConf are what gets
     * sent: five empty LCD image entries and an on/off volume of 100.
     */
    public void setSysConf() {
        WifiSysSetConfRequest req = new WifiSysSetConfRequest();
        // Each getSysConf() call re-reads the "data" entry from the handle. All fields therefore
        // come from the same stored object, as long as nothing writes "data" while this request is
        // being built.
        req.setGyrateAngle(this.getSysConf().getGyrateAngle());
        req.setLatitude(this.getSysConf().getLatitude());
        req.setLongitude(this.getSysConf().getLongitude());
        req.setLocationCityId(this.getSysConf().getLocationCityId());
        req.setLocationCityName(this.getSysConf().getLocationCityName());
        req.setLocationMode(this.getSysConf().getLocationMode());
        req.setMirrorFlag(this.getSysConf().getMirrorFlag());
        req.setStartupFileId(this.getSysConf().getStartupFileId());
        req.setTime24Flag(this.getSysConf().getTime24Flag());
        req.setTemperatureMode(this.getSysConf().getTemperatureMode());
        req.setTimeZoneMode(this.getSysConf().getTimeZoneMode());
        req.setTimeZoneName(this.getSysConf().getTimeZoneName());
        req.setTimeZoneValue(this.getSysConf().getTimeZoneValue());
        req.setDeviceAutoUpdate(this.getSysConf().getDeviceAutoUpdate());
        req.setHighLight(this.getSysConf().getHighLight());
        req.setDateFormat(this.getSysConf().getDateFormat());
        req.setLcdImageArray(this.getSysConf().getLcdImageArray());
        req.setWhiteBalanceR(this.getSysConf().getWhiteBalanceR());
        req.setWhiteBalanceG(this.getSysConf().getWhiteBalanceG());
        req.setWhiteBalanceB(this.getSysConf().getWhiteBalanceB());
        req.setDisableMic(this.getSysConf().getDisableMic());
        req.setNotificationSound(this.getSysConf().getNotificationSound());
        req.setBluetoothAutoConnect(this.getSysConf().getBluetoothAutoConnect());
        req.setAutoPowerOff(this.getSysConf().getAutoPowerOff());
        req.setOnOffVolume(this.getSysConf().getOnOffVolume());
        req.setLanguage(this.getSysConf().getLanguage());
        req.setScreenProtection(this.getSysConf().getScreenProtection());
        req.setLockScreenTime(this.getSysConf().getLockScreenTime());
        req.setShowGrid1632(this.getSysConf().getShowGrid1632());
        req.setColorTemp(this.getSysConf().getColorTemp());
        req.setWind(this.getSysConf().getWind());
        req.setSoundEffectMode(this.getSysConf().getSoundEffectMode());
        // The reply type is WifiSysGetConfResponse but the reply is not used. Channel-level fields
        // such as channelIndex and the start-up clock values are not part of this request;
        // saveChannelConfig sends those.
        BaseParams.postRx("Sys/SetConf", req, WifiSysGetConfResponse.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe();
    }

    /**
     * Drops only the fallback field. The "data" and "brightness" entries in the handle are left in
     * place.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        this.sysConf = null;
        System.out.println("WifiLightSettingsModel   settingsModel  销毁了-==================== " + this
            .hashCode());
    }

    /**
     * Sends an empty BaseRequestJson to Channel/ExitNightPreview and ignores the reply.
     */
    public void exitNightPreview() {
        BaseParams.postRx("Channel/ExitNightPreview", new BaseRequestJson(), BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                }
            });
    }

    /**
     * Returns the value saved by saveBrightness, or 100 when none has been saved. For example, a
     * first call returns 100, and after saveBrightness(40) it returns 40. The cast expects an
     * Integer under "brightness", which is what saveBrightness stores.
     */
    public int getBrightness() {
        if (this.savedStateHandle.contains("brightness")) {
            this.brightness = (Integer) this.savedStateHandle.get("brightness");
        } else {
            this.brightness = 100;
        }
        return this.brightness;
    }

    /**
     * Returns an unsubscribed Channel/GetOnOff request for loadAllConfig to combine with others.
     * No schedulers are set here; loadAllConfig applies them to the zipped stream.
     */
    public Observable createOnOffObservable() {
        return BaseParams.postRx("Channel/GetOnOff", new BaseRequestJson(), WifiChannelGetOnOffResponse.class);
    }

    /**
     * On error the view receives null, so onOnOffLoaded has to handle a missing response as well
     * as a loaded one.
     */
    public void loadOnOffState(final IWifiSysShutdownView view) {
        BaseParams.postRx("Channel/GetOnOff", new BaseRequestJson(), WifiChannelGetOnOffResponse.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<WifiChannelGetOnOffResponse>() {
                @Override
                public void accept(WifiChannelGetOnOffResponse wifiChannelGetOnOffResponse) {
                    view.onOnOffLoaded(wifiChannelGetOnOffResponse);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    view.onOnOffLoaded(null);
                }
            });
    }

    /**
     * The command is set on the request as well as passed as the path. A parsed reply is logged
     * and shown; on error the view receives null.
     */
    public void loadClockInfo(final IWifiSysSettingsView view) {
        BaseRequestJson request = new WifiChannelGetClockInfoRequest();
        request.setCommand("Channel/GetClockInfo");
        BaseParams.postRx("Channel/GetClockInfo", request, WifiChannelGetClockInfoResponse.class)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<WifiChannelGetClockInfoResponse>() {
                @Override
                public void accept(WifiChannelGetClockInfoResponse response) {
                    LogUtil.e("getClockInfo    " + JSON.toJSONString(response));
                    view.showClockInfo(response);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    view.showClockInfo(null);
                }
            });
    }

    /**
     * Prefers the cached entry under "data". Without one, it builds a default once and keeps it
     * only in the field: five empty LCD image strings and an on/off volume of 100. Later calls
     * return that same default until cacheSysConf stores a real response or onCleared clears the
     * field, after which a fresh default is built.
     */
    public WifiSysGetConfResponse getSysConf() {
        if (this.savedStateHandle.contains("data")) {
            this.sysConf = this.savedStateHandle.get("data");
        } else {
            if (this.sysConf == null) {
                WifiSysGetConfResponse response = new WifiSysGetConfResponse();
                this.sysConf = response;
                response.setLcdImageArray(createEmptyImageList());
                response.setOnOffVolume(100);
            }
        }
        return this.sysConf;
    }

    /**
     * Returns an unsubscribed Channel/GetNightView request, used as the third source in
     * loadAllConfig.
     */
    public Observable createNightViewObservable() {
        return BaseParams.postRx("Channel/GetNightView", new BaseRequestJson(), WifiChannelGetNightViewResponse.class);
    }

    /**
     * Passes the parsed night view settings to the view on the main thread and logs them. On error
     * the view is not called at all, unlike loadOnOffState and loadSysConf.
     */
    public void loadNightView(final IWifiNightView view) {
        BaseParams.postRx("Channel/GetNightView", new BaseRequestJson(), WifiChannelGetNightViewResponse.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<WifiChannelGetNightViewResponse>() {
                @Override
                public void accept(WifiChannelGetNightViewResponse wifiChannelGetNightViewResponse) {
                    view.onNightViewLoaded(wifiChannelGetNightViewResponse);
                    LogUtil.e("getNightView     " + JSON.toJSONString(wifiChannelGetNightViewResponse));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                }
            });
    }

    /**
     * Returns an unsubscribed request for the pixel clock style list, sent with a freshly
     * constructed BaseLoadMoreRequest. It is the second source in loadAllConfig.
     */
    public Observable createClockStyleObservable() {
        return BaseParams.postRx("Sys/GetPixelStyleList", new BaseLoadMoreRequest(), WifiChannelGetClockStyleResponse
            .class);
    }

    // Fetches the system config, merges the channel config into it and caches the result
    public Observable createSysConfObservable() {
        // The map step makes a second, blocking Channel/GetConfig call on whichever thread
        // delivers the Sys/GetConf result. The caller therefore has to subscribe off the main
        // thread, as loadAllConfig does with subscribeOn(io).
        return BaseParams.postRx("Sys/GetConf", new SysGetConfRequest(), WifiSysGetConfResponse.class)
            .map(new Function<WifiSysGetConfResponse, WifiSysGetConfResponse>() {
                @Override
                public WifiSysGetConfResponse apply(WifiSysGetConfResponse response) {
                    BaseRequestJson request = new WifiChannelGetConfigRequest();
                    request.setCommand("Channel/GetConfig");
                    // Forces this request to the server before the synchronous post.
                    request.setForcePostServer(true);
                    String configStr;
                    try {
                        configStr = BaseParams.postSync("Channel/GetConfig", request);
                    } catch (Throwable throwable) {
                        // Any failure of the synchronous call is rethrown unchecked. It becomes
                        // onError for the whole chain instead of a partly merged response.
                        throw new RuntimeException(throwable);
                    }
                    WifiChannelGetConfigResponse configResponse = BaseJson.parseObject(configStr,
                        WifiChannelGetConfigResponse.class);
                    // Five channel fields are copied onto the system response, so a single cached
                    // object carries both parts. saveChannelConfig later reads these fields back.
                    response.setChannelIndex(configResponse.getChannelIndex());
                    response.setStartUpClockId(configResponse.getStartUpClockId());
                    response.setStartUpClockImageFileId(configResponse.getStartUpClockImageFileId());
                    response.setGalleryShowTimeFlag(configResponse.getGalleryShowTimeFlag());
                    response.setStartUpClockOnOff(configResponse.getStartUpClockOnOff());
                    // Caches every parsed reply here without checking its return code.
                    // loadSysConf, by contrast, caches only when the return code is 0.
                    WifiLightSettingsModel.this.cacheSysConf(response);
                    return response;
                }
            });
    }

    /**
     * Performs the same Sys/GetConf plus Channel/GetConfig merge as createSysConfObservable, but
     * subscribes it here. The merged result is cached and shown only when its return code is 0.
     * Otherwise the view gets null, as it also does on any error, including a failed
     * Channel/GetConfig call.
     */
    public void loadSysConf(final IWifiSysSettingsView view) {
        BaseParams.postRx("Sys/GetConf", new SysGetConfRequest(), WifiSysGetConfResponse.class)
            .map(new Function<WifiSysGetConfResponse, WifiSysGetConfResponse>() {
                @Override
                public WifiSysGetConfResponse apply(WifiSysGetConfResponse response) {
                    System.out.println("getSysConf 返回  " + response.getLanguage());
                    BaseRequestJson request = new WifiChannelGetConfigRequest();
                    request.setCommand("Channel/GetConfig");
                    request.setForcePostServer(true);
                    String configStr;
                    try {
                        configStr = BaseParams.postSync("Channel/GetConfig", request);
                    } catch (Throwable throwable) {
                        throw new RuntimeException(throwable);
                    }
                    WifiChannelGetConfigResponse configResponse = BaseJson.parseObject(configStr,
                        WifiChannelGetConfigResponse.class);
                    System.out.println("打印  " + JSON.toJSONString(configResponse));
                    response.setChannelIndex(configResponse.getChannelIndex());
                    response.setStartUpClockId(configResponse.getStartUpClockId());
                    response.setStartUpClockImageFileId(configResponse.getStartUpClockImageFileId());
                    response.setGalleryShowTimeFlag(configResponse.getGalleryShowTimeFlag());
                    response.setStartUpClockOnOff(configResponse.getStartUpClockOnOff());
                    return response;
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<WifiSysGetConfResponse>() {
                @Override
                public void accept(WifiSysGetConfResponse response) {
                    LogUtil.e("getSysConf ==============   " + JSON.toJSONString(response));
                    // A return code of 0 marks success. Any other code leaves the previous "data"
                    // entry untouched.
                    if (response.getReturnCode() == 0) {
                        WifiLightSettingsModel.this.cacheSysConf(response);
                        view.showSysConfig(response);
                    } else {
                        view.showSysConfig(null);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    System.out.println("getSysConf throwable  " + throwable.getMessage());
                    view.showSysConfig(null);
                }
            });
    }

    // Runs the five requests together and hands their responses to the view as one list
    public void loadAllConfig(final IWifiSysSettingConfigView view) {
        // zip waits until each of the five sources has emitted once, then combines those first
        // items. The list order is fixed: system config, clock styles, night view, album config,
        // on/off state. showConfigList must therefore read the entries by index.
        Observable.zip(
                this.createSysConfObservable(),
                this.createClockStyleObservable(),
                this.createNightViewObservable(),
                BaseParams.postRx("Photo/GetAlbumConfig", new BaseRequestJson(), PhotoGetAlbumConfigResponse.class),
                this.createOnOffObservable(),
                new Function5<BaseResponseJson, BaseResponseJson, BaseResponseJson, BaseResponseJson,
                    BaseResponseJson, List>() {
                    @Override
                    public List apply(BaseResponseJson p1, BaseResponseJson p2, BaseResponseJson p3,
                                                                 BaseResponseJson p4, BaseResponseJson p5) {
                        List list = new ArrayList();
                        list.add(p1);
                        list.add(p2);
                        list.add(p3);
                        list.add(p4);
                        list.add(p5);
                        return list;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List>() {
                @Override
                public void accept(List list) {
                    view.showConfigList(list);
                }
            });
    }

    /**
     * Returns a new mutable list of five empty strings. getSysConf uses it as the default LCD
     * image array.
     */
    public List createEmptyImageList() {
        List list = new ArrayList();
        for (int i = 0; i < 5; i++) {
            list.add("");
        }
        return list;
    }

    /**
     * Opens a TimePickerDialog preset to the night view start or end time, chosen by isStart.
     * Picking a time writes it back into the same response object and shows it in textView.
     * Nothing is sent to the device until saveNightView is called with that response.
     */
    public void showNightTimePicker(Activity context, final TextView textView,
                                    final WifiChannelGetNightViewResponse response,
                                    final boolean isStart) {
        int time = 0;
        if (isStart) {
            time = response.getStartTime();
        } else {
            time = response.getEndTime();
        }
        // Stored times are minutes since midnight, so the hour is the integer quotient. For
        // example, 450 gives hour 7.
        final int hour = time / 60;
        // The initial minute is the total minus total / 60 * 60, which is the remainder: 450 gives
        // minute 30. The dialog's 24-hour mode follows the device setting.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker p1, int hourOfDay, int minute) {
                if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                    // The 24-hour display zero-pads both parts, so 7:05 shows as "07:05".
                    textView.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                } else {
                    // The 12-hour display gives hours 12 to 23 a PM suffix and hours 0 to 11 an AM
                    // suffix. BluePlannerModel.hour24To12 produces the hour text.
                    if (hourOfDay >= 12) {
                        textView.setText(BluePlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", minute) +
                            "PM");
                    } else {
                        textView.setText(BluePlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", minute) +
                            " AM");
                    }
                }
                LogUtil.e("打印时间============   " + hourOfDay);
                if (isStart) {
                    // The time is stored as hourOfDay * 60 + minute. For example, 22:15 becomes
                    // 1335.
                    response.setStartTime(hourOfDay * 60 + minute);
                } else {
                    response.setEndTime(hourOfDay * 60 + minute);
                }
            }
        }, hour, ((isStart) ? response.getStartTime() : response.getEndTime()) - ((isStart) ? response
            .getStartTime() : response.getEndTime()) / 60 * 60, DateFormat.is24HourFormat(GlobalApplication.getInstance()))
            .show();
    }

    /**
     * Works like showNightTimePicker but on the on/off schedule response. The chosen time reaches
     * the device only when saveShutdownSettings is called with that response.
     */
    public void showOnOffTimePicker(Activity context, final TextView textView,
                                    final WifiChannelGetOnOffResponse response,
                                    final boolean isStart) {
        int time = 0;
        if (isStart) {
            time = response.getStartTime();
        } else {
            time = response.getEndTime();
        }
        // Uses the same minutes-since-midnight split as the night picker: 1335 gives hour 22, and
        // the dialog's minute argument gives 15.
        final int hour = time / 60;
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker p1, int hourOfDay, int minute) {
                if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                    textView.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                } else {
                    if (hourOfDay >= 12) {
                        textView.setText(BluePlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", minute) +
                            "PM");
                    } else {
                        textView.setText(BluePlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", minute) +
                            " AM");
                    }
                }
                LogUtil.e("打印时间============   " + hourOfDay);
                if (isStart) {
                    // The picked time is written back as minutes since midnight, e.g. 06:45
                    // becomes 405, ready for Channel/SetOnOff.
                    response.setStartTime(hourOfDay * 60 + minute);
                } else {
                    response.setEndTime(hourOfDay * 60 + minute);
                }
            }
        }, hour, ((isStart) ? response.getStartTime() : response.getEndTime()) - ((isStart) ? response
            .getStartTime() : response.getEndTime()) / 60 * 60, DateFormat.is24HourFormat(GlobalApplication.getInstance()))
            .show();
    }

    /**
     * Sends a fire-and-forget Sys/PlayTFGif request and ignores the reply. No main-thread switch
     * is applied because nothing here touches the UI.
     */
    public void playTfGif() {
        BaseRequestJson request = new BaseRequestJson();
        request.setCommand("Sys/PlayTFGif");
        BaseParams.postRx("Sys/PlayTFGif", request, BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                }
            });
    }

    /**
     * Shows loading and sends Device/ResetAll. On success it hides the indicator and adds a new
     * DeviceListFragment to the host.
     */
    public void resetAllDevices(final FragmentHost host) {
        host.showLoading("");
        BaseRequestJson request = new BaseRequestJson();
        request.setCommand("Device/ResetAll");
        BaseParams.postRx("Device/ResetAll", request, BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                    host.hideLoading();
                    host.addFragment(BaseFragment.newInstance(host, DeviceListFragment.class));
                }
            });
    }

    /**
     * Follows the same flow as resetAllDevices, but sends the Device/DeleteResetAll command.
     */
    public void deleteResetAll(final FragmentHost host) {
        host.showLoading("");
        BaseRequestJson request = new BaseRequestJson();
        request.setCommand("Device/DeleteResetAll");
        BaseParams.postRx("Device/DeleteResetAll", request, BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                    host.hideLoading();
                    host.addFragment(BaseFragment.newInstance(host, DeviceListFragment.class));
                }
            });
    }

    /**
     * Pages through time zone search results. index goes to startNum and size to endNum, together
     * with the search key and the app language from CommonUtil.getLanguage2. replace chooses
     * between showing a fresh result list and appending to the current one, which suits a new
     * search versus loading the next page. Errors are only logged and the view is not told.
     */
    public void searchTimeZone(int index, int size, final boolean replace, String key,
                               final IWifiSysTimeZoneSearchView view) {
        WifiSysTimeZoneSearchRequest request = new WifiSysTimeZoneSearchRequest();
        request.setEndNum(size);
        request.setStartNum(index);
        request.setKey(key);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        LogUtil.e("searchTimeZone  req     " + JSON.toJSONString(request));
        BaseParams.postRx("Sys/TimeZoneSearch", request, WifiSysTimeZoneSearchResponse.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<WifiSysTimeZoneSearchResponse>() {
                @Override
                public void accept(WifiSysTimeZoneSearchResponse response) {
                    if (replace) {
                        view.showTimeZoneResults(response);
                    } else {
                        view.appendTimeZoneResults(response);
                    }
                    LogUtil.e("searchTimeZone     " + JSON.toJSONString(response));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    LogUtil.e("searchTimeZone    throwable " + throwable.getMessage());
                }
            });
    }

    /**
     * Writes the value that getBrightness reads back. It is kept in the handle, not in the
     * brightness field.
     */
    public void saveBrightness(int brightness) {
        this.savedStateHandle.set("brightness", brightness);
    }

    /**
     * Sends the channel fields that the loaders merged into the cached system config to
     * Channel/SetConfig. The gallery time flag, rotation flag and single gallery time go out as
     * the fixed values -1, 0 and -1, whatever the cached config holds. The reply is only printed.
     */
    public void saveChannelConfig() {
        WifiChannelSetConfigRequest request = new WifiChannelSetConfigRequest();
        request.setChannelIndex(this.getSysConf().getChannelIndex());
        request.setCommand("Channel/SetConfig");
        request.setGalleryShowTimeFlag(-1);
        request.setRotationFlag(0);
        request.setSingleGalleyTime(-1);
        request.setStartUpClockId(this.getSysConf().getStartUpClockId());
        request.setStartUpClockImageFileId(this.getSysConf().getStartUpClockImageFileId());
        request.setStartUpClockOnOff(this.getSysConf().getStartUpClockOnOff());
        BaseParams.postRx("Channel/SetConfig", request, BaseResponseJson.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson baseResponseJson) {
                    System.out.println("setChannelConfig     " + JSON.toJSONString(baseResponseJson));
                }
            });
    }

/**
 * A consumer that logs a SysSetLogoResponse as JSON under a setLogo label.
 */
class WifiLightSettingsModel$4 implements Consumer<SysSetLogoResponse> {

    @Override
    public void accept(SysSetLogoResponse sysSetLogoResponse) {
        LogUtil.e("setLogo     " + JSON.toJSONString(sysSetLogoResponse));
    }
}

/**
 * An error consumer that ignores the throwable it receives.
 */
class WifiLightSettingsModel$5 implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}

/**
 * A consumer that logs a BaseResponseJson as JSON under a setStartupText label.
 */
class WifiLightSettingsModel$6 implements Consumer<BaseResponseJson> {

    @Override
    public void accept(BaseResponseJson baseResponseJson) {
        LogUtil.e("setStartupText     " + JSON.toJSONString(baseResponseJson));
    }
}

/**
 * An error consumer that ignores the throwable it receives.
 */
class WifiLightSettingsModel$7 implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}

/**
 * A consumer that logs a BaseResponseJson as JSON under a setNotifySound label.
 */
class WifiLightSettingsModel$8 implements Consumer<BaseResponseJson> {

    @Override
    public void accept(BaseResponseJson baseResponseJson) {
        LogUtil.e("setNotifySound     " + JSON.toJSONString(baseResponseJson));
    }
}

/**
 * An error consumer that ignores the throwable it receives.
 */
class WifiLightSettingsModel$9 implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}
}
