/*
 * Sends device system settings in one of two ways: as network requests when DeviceFunction reports
 * WifiArchMode, otherwise as SPP commands built by CmdManager and written through SppService. It
 * also keeps the latest configuration, brightness and spirit image replies. Most
 * Observable-returning setters emit a Boolean. In WiFi mode that Boolean is true when the server's
 * return code is 0, and on success the setter patches the matching fields of the cached
 * configuration. In Bluetooth mode it is true once the command has been handed to writeAsync. A
 * single lazily created instance registers on the default EventBus; a LogoutEvent clears its
 * caches, unregisters it and drops the static reference, so the next getInstance call builds a
 * fresh one. Cache accessors are synchronized on the instance, so the io and main threads both see
 * whole references.
 */
package com.dormetec.Dormetec.model;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.ConnectFlags;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.login.LogoutEvent;
import com.dormetec.Dormetec.event.settings.ActiveFlagCarrier;
import com.dormetec.Dormetec.event.settings.GlobalFlagHolder;
import com.dormetec.Dormetec.event.settings.StaticFlagCarrier;
import com.dormetec.Dormetec.event.view.SongDisplayUpdatedEvent;
import com.dormetec.Dormetec.event.view.SysConfUpdatedEvent;
import com.dormetec.Dormetec.event.view.ViewPixelHolder;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.system.SysGetAPORequest;
import com.dormetec.Dormetec.http.request.system.SysGetBrightnessRequest;
import com.dormetec.Dormetec.http.request.system.SysGetConfRequest;
import com.dormetec.Dormetec.http.request.system.SysGetSpiritImageRequest;
import com.dormetec.Dormetec.http.request.system.SysSetBrightnessRequest;
import com.dormetec.Dormetec.http.request.system.SysSetLogoRequest;
import com.dormetec.Dormetec.http.request.system.SysSetSongDisplayRequest;
import com.dormetec.Dormetec.http.request.system.SysSetSpiritConfRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.http.response.system.SysGetBrightnessResponse;
import com.dormetec.Dormetec.http.response.system.SysGetConfResponse;
import com.dormetec.Dormetec.http.response.system.SysGetSpiritImageResponse;
import com.dormetec.Dormetec.http.response.system.SysSetAPOResponse;
import com.dormetec.Dormetec.http.response.system.SysSetBrightnessResponse;
import com.dormetec.Dormetec.http.response.system.SysSetLogoResponse;
import com.dormetec.Dormetec.http.response.system.SysSetSongDisplayResponse;
import com.dormetec.Dormetec.http.response.system.SysSetSpiritConfResponse;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Device system settings sent over Bluetooth (SPP) or, in WiFi mode, as requests.
 * Caches the configuration, brightness and spirit image responses.
 */
public class SystemSettingsManager
{
    // single instance
    private static volatile SystemSettingsManager instance   = null;

    /**
     * Assigned only through setBrightnessCache, reset and the logout handler; queryBrightness does
     * not fill it itself.
     */
    private SysGetBrightnessResponse           brightnessCache;
    /**
     * Filled by fetchConf only on a return code of 0. After a successful WiFi-side change,
     * setAutoPowerOff, setSongDisplay and setSpiritConf patch it in place, so readers see the new
     * values without another fetch. It stays null until the first successful fetch, which is why
     * every patch checks for null first.
     */
    private SysGetConfResponse                 confCache;
    /**
     * Set by fetchSpiritImage from any reply, whatever its return code.
     */
    private SysGetSpiritImageResponse          spiritImageCache;
    /**
     * Both state objects start non-null and are replaced whole by setPlayerState and
     * setBluetoothState. Unlike the caches, their accessors are not synchronized, and reset leaves
     * them untouched.
     */
    private ActiveFlagCarrier                  playerState   = new ActiveFlagCarrier();
    private ConnectFlags                       bluetoothState = new ConnectFlags();

    private SystemSettingsManager()
    {
        // Registering here is what lets onMessage receive LogoutEvent; each instance built after a
        // logout registers again.
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check under the class lock stops two threads from each
     * constructing and registering one.
     */
    public static SystemSettingsManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SystemSettingsManager.class)
            {
                if (instance == null)
                {
                    instance = new SystemSettingsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Static helper that uploadPixelBean's Bluetooth branch calls on an io scheduler thread. An
     * all-planet bean goes through CmdManager.sendPlanetPixels in one call. Any other bean is
     * split by buildPixelFrames, and each frame is passed to writeSync in the order the frames are
     * returned.
     */
    public static void sendPixelBean(
            PixelBean pixelBean)
    {
        if (pixelBean.isAllPlanetType())
        {
            CmdManager.sendPlanetPixels(true, pixelBean);
        }
        else
        {
            for (byte[] command : CmdManager.buildPixelFrames(true, pixelBean))
            {
                SppService.getInstance().writeSync(command, true);
            }
        }
    }

    public synchronized void setBrightnessCache(
            SysGetBrightnessResponse brightnessCache)
    {
        this.brightnessCache = brightnessCache;
    }

    public synchronized void setConfCache(
            SysGetConfResponse confResponse)
    {
        this.confCache = confResponse;
    }

    /**
     * In WiFi mode the query goes out over MQTT with the command name set on the request;
     * otherwise it goes out as an SPP brightness query. Neither path reads a reply here, so
     * brightnessCache changes only when other code calls setBrightnessCache.
     */
    public void queryBrightness()
    {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode)
        {
            BaseRequestJson request = new SysGetBrightnessRequest();
            request.setCommand("Sys/GetBrightness");
            BaseParams.postMqtt(request);
        }
        else
        {
            byte[] command = CmdManager.buildBrightnessQuery();
            SppService.getInstance().writeAsync(command);
        }
    }

    public void stopCommand()
    {
        CmdManager.stopPlayback();
    }

    public ActiveFlagCarrier getPlayerState()
    {
        return playerState;
    }

    public void resumeCommand()
    {
        CmdManager.resumePlayback();
    }

    public synchronized SysGetSpiritImageResponse getSpiritImageCache()
    {
        return spiritImageCache;
    }

    public ConnectFlags getBluetoothState()
    {
        return bluetoothState;
    }

    /**
     * The Disposable returned by subscribe is dropped, which the annotation keeps lint from
     * flagging. The reply is cached on the main thread whatever its return code, and a failure
     * leaves the previous cache in place.
     */
    @SuppressLint("CheckResult")
    public void fetchSpiritImage()
    {
        BaseParams
                .postRx("Sys/GetSpiritImage", new SysGetSpiritImageRequest(), SysGetSpiritImageResponse.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SysGetSpiritImageResponse>()
        {
            @Override
            public void accept(
                    SysGetSpiritImageResponse response) throws Exception
            {
                setSpiritImageCache(response);
            }
        }, new Consumer<Throwable>()
        {
            // Passing an error consumer, even an empty one, keeps RxJava from routing a failed
            // request to its global error handler.
            @Override
            public void accept(
                    Throwable throwable) throws Exception
            {

            }
        });
    }

    /**
     * Only sent in Bluetooth mode; in WiFi mode the call does nothing.
     */
    public void turnOffWifiMode()
    {
        if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode)
        {
            CmdManager.turnOffWifiMode();
        }
    }

    /**
     * Caches the reply and posts SysConfUpdatedEvent only when the return code is 0. Any other
     * code, or a failed request, keeps the old cache and posts nothing.
     */
    public void fetchConf()
    {
        BaseParams.postRx("Sys/GetConf", new SysGetConfRequest(), SysGetConfResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SysGetConfResponse>()
                {
                    @Override
                    public void accept(
                            SysGetConfResponse response) throws Exception
                    {
                        if (response.getReturnCode() == 0)
                        {
                            setConfCache(response);
                            EventBusUtils.post(new SysConfUpdatedEvent());
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(
                            Throwable throwable) throws Exception
                    {

                    }
                });
    }

    public synchronized SysGetBrightnessResponse getBrightnessCache()
    {
        return brightnessCache;
    }

    public synchronized SysGetConfResponse getConfCache()
    {
        return confCache;
    }

    public io.reactivex.Observable<Boolean> setAutoPowerOff(
            final int minutes, FragmentHost activityCallback)
    {
        // Runs at call time, before branching, even if the returned Observable is never
        // subscribed.
        activityCallback.setTitle("");

        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode)
        {
            // Declared final so the anonymous Function below can capture it; the switch assigns it
            // exactly once on every path, default included.
            final int autoPowerOff;
            SysGetAPORequest request = new SysGetAPORequest();

            // The server takes an index rather than minutes: 0, 30, 60, 180, 360 and 720 map to 0
            // through 5. So 180 becomes 3, and any other value, such as 45, falls to 0.
            switch (minutes)
            {
            case 0:
                autoPowerOff = 0;
                break;
            case 30:
                autoPowerOff = 1;
                break;
            case 60:
                autoPowerOff = 2;
                break;
            case 180:
                autoPowerOff = 3;
                break;
            case 360:
                autoPowerOff = 4;
                break;
            case 720:
                autoPowerOff = 5;
                break;
            default:
                autoPowerOff = 0;
            }
            request.setAutoPowerOff(autoPowerOff);
            // The map runs on an io thread and patches the cache with the index, not the minutes,
            // so the cache holds the same encoding the server uses; the Boolean is then delivered
            // on the main thread.
            return BaseParams.postRx("Sys/SetAPO", request, SysSetAPOResponse.class).observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<SysSetAPOResponse, Boolean>()
                    {
                        @Override
                        public Boolean apply(
                                SysSetAPOResponse response) throws Exception
                        {
                            if (response.getReturnCode() == 0)
                            {
                                SysGetConfResponse conf = getConfCache();
                                if (conf != null)
                                {
                                    conf.setAutoPowerOff(autoPowerOff);
                                }
                            }
                            return response.getReturnCode() == 0;
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }
        else
        {
            // Observable.just(1) only gives map something to run on the io scheduler, so the SPP
            // write happens on subscription and off the main thread. The command carries the raw
            // minutes cast to short (180 stays 180). The result is true once writeAsync is called,
            // without waiting for the device.
            return io.reactivex.Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, Boolean>()
            {
                @Override
                public Boolean apply(
                        Integer integer) throws Exception
                {
                    byte[] command = CmdManager.buildAutoPowerOff((short) minutes);
                    SppService.getInstance().writeAsync(command);
                    return true;
                }
            }).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Drops the three server caches, so the next reads fetch the device's settings again.
     */
    public synchronized void reset()
    {
        // Unlike the LogoutEvent handler, this keeps the instance and its EventBus registration,
        // and leaves playerState and bluetoothState as they are.
        confCache = null;
        brightnessCache = null;
        spiritImageCache = null;
    }

    @Subscribe
    public void onMessage(
            LogoutEvent event)
    {
        // Clearing the static reference makes the next getInstance call build a new manager that
        // registers itself again; this object is unregistered so it receives no further events.
        instance = null;
        confCache = null;
        brightnessCache = null;
        spiritImageCache = null;
        EventBus.getDefault().unregister(this);
    }

    public void setBrightness(
            final int brightnessValue)
    {
        // In WiFi mode the request is posted and both the reply and any error are ignored, so
        // callers get no success signal. In Bluetooth mode the value is narrowed to a byte,
        // keeping its low 8 bits: 200 is sent as 0xC8, and 300 as 0x2C.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode)
        {
            SysSetBrightnessRequest request = new SysSetBrightnessRequest();
            request.setCommand("Sys/SetBrightness");
            request.setBrightness(brightnessValue);
            BaseParams.postRx("Sys/SetBrightness", request, SysSetBrightnessResponse.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SysSetBrightnessResponse>()
                    {
                        @Override
                        public void accept(
                                SysSetBrightnessResponse response) throws Exception
                        {

                        }
                    }, new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(
                                Throwable throwable) throws Exception
                        {

                        }
                    });
        }
        else
        {
            byte[] brightnessCommand = CmdManager.buildBrightness((byte) brightnessValue);
            SppService.getInstance().writeAsync(brightnessCommand);
        }
    }

    /**
     * Sent over CmdManager in either connection mode, then recorded in the static
     * GlobalFlagHolder.enabled for other code to read.
     */
    public void setDisplayMode(
            boolean enabled)
    {
        CmdManager.setDisplayMode(enabled);
        GlobalFlagHolder.enabled = enabled;
    }

    public void setPlayerState(
            ActiveFlagCarrier playerState)
    {
        this.playerState = playerState;
    }

    /**
     * Sent over CmdManager in either connection mode, then recorded in the static
     * StaticFlagCarrier.flagActive.
     */
    public void setVoiceMode(
            boolean pixelVoice)
    {
        CmdManager.setVoiceMode(pixelVoice);
        StaticFlagCarrier.flagActive = pixelVoice;
    }

    public io.reactivex.Observable<Boolean> uploadPixelBean(
            final PixelBean pixelBean, FragmentHost callback)
    {
        callback.setTitle("");

        // WiFi mode chains two calls: first the pixel file upload, then, on an io thread, a
        // blocking Sys/SetLogo post that names the uploaded file's id. Only a SetLogo return code
        // of 0 posts ViewPixelHolder and yields true. An exception inside the map becomes false,
        // while a failed upload still reaches the subscriber as an error.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode)
        {
            return BaseParams.uploadPixelBeanFile(pixelBean).observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<FileResponse, Boolean>()
                    {
                        @Override
                        public Boolean apply(
                                FileResponse fileResponse) throws Exception
                        {
                            SysSetLogoRequest setLogoRequest = new SysSetLogoRequest();
                            setLogoRequest.setStartupFileId(fileResponse.getFileId());
                            try
                            {
                                SysSetLogoResponse logoResponse = BaseJson.parseObject(
                                        BaseParams.postSync("Sys/SetLogo", setLogoRequest), SysSetLogoResponse.class);

                                if (logoResponse.getReturnCode() == 0)
                                {
                                    EventBusUtils.post(new ViewPixelHolder(pixelBean));
                                }

                                return logoResponse.getReturnCode() == 0;
                            }
                            catch (Throwable e)
                            {
                                return false;
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }
        else
        {
            // Bluetooth mode sends the pixels on an io thread, stores pixelToBytes in AppPrefs as
            // the start logo and posts ViewPixelHolder. It returns true without any device reply,
            // and an exception from sending reaches the subscriber as an error.
            return io.reactivex.Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, Boolean>()
            {
                @Override
                public Boolean apply(
                        Integer integer) throws Exception
                {
                    sendPixelBean(pixelBean);
                    AppPrefs.setStartLogo(pixelBean.pixelToBytes());
                    EventBusUtils.post(new ViewPixelHolder(pixelBean));
                    return true;
                }
            }).observeOn(AndroidSchedulers.mainThread());
        }
    }

    public synchronized void setSpiritImageCache(
            SysGetSpiritImageResponse response)
    {
        this.spiritImageCache = response;
    }

    public io.reactivex.Observable<Boolean> setSongDisplay(
            final int songDisplay, FragmentHost activityCallback)
    {
        activityCallback.setTitle("");

        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode)
        {
            SysSetSongDisplayRequest request = new SysSetSongDisplayRequest();
            request.setSongDisplay(songDisplay);
            return BaseParams.postRx("Sys/SetSongDisplay", request, SysSetSongDisplayResponse.class)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<SysSetSongDisplayResponse, Boolean>()
                    {
                        @Override
                        public Boolean apply(
                                SysSetSongDisplayResponse response) throws Exception
                        {
                            // On a return code of 0 the cached configuration is patched and
                            // SongDisplayUpdatedEvent is posted; the event goes out even when
                            // there is no cached configuration to patch.
                            if (response.getReturnCode() == 0)
                            {
                                SysGetConfResponse conf = getConfCache();
                                if (conf != null)
                                {
                                    conf.setSongDisplay(songDisplay);
                                }
                                EventBusUtils.post(new SongDisplayUpdatedEvent());
                            }

                            return response.getReturnCode() == 0;
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }
        else
        {
            return io.reactivex.Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, Boolean>()
            {
                @Override
                public Boolean apply(
                        Integer integer) throws Exception
                {
                    // The SPP command carries only on or off, so any non-zero songDisplay, such as
                    // 2, is sent as true. No mainThread switch follows this map, so subscribers
                    // receive the result on the io scheduler.
                    byte[] command = CmdManager.buildSongDisplay(songDisplay != 0);
                    SppService.getInstance().writeAsync(command);
                    return true;
                }
            });
        }
    }

    public void setBluetoothState(
            ConnectFlags bluetoothState)
    {
        this.bluetoothState = bluetoothState;
    }

    /**
     * No connection-mode check: this always posts Sys/SetSpiritConf, and on return code 0 writes
     * both indices into the cached configuration if one exists.
     */
    public io.reactivex.Observable<Boolean> setSpiritConf(
            final int spiritImageIndex, final int spiritVoiceIndex, FragmentHost activityCallback)
    {
        activityCallback.setTitle("");

        SysSetSpiritConfRequest request = new SysSetSpiritConfRequest();
        request.setSpiritImageIndex(spiritImageIndex);
        request.setSpiritVoiceIndex(spiritVoiceIndex);
        return BaseParams.postRx("Sys/SetSpiritConf", request, SysSetSpiritConfResponse.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<SysSetSpiritConfResponse, Boolean>()
                {
                    @Override
                    public Boolean apply(
                            SysSetSpiritConfResponse response)
                    {
                        if (response.getReturnCode() == 0)
                        {
                            SysGetConfResponse conf = getConfCache();
                            if (conf != null)
                            {
                                conf.setSpiritImageIndex(spiritImageIndex);
                                conf.setSpiritVoiceIndex(spiritVoiceIndex);
                            }
                        }

                        return response.getReturnCode() == 0;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only sent in Bluetooth mode; in WiFi mode the volume change is dropped.
     */
    public void setVolume(
            int volume)
    {
        if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode)
        {
            CmdManager.setVolume(volume);
        }
    }
}
