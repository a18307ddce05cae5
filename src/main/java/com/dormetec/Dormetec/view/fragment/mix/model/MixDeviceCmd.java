package com.dormetec.Dormetec.view.fragment.mix.model;

import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.mix.MixerSetNewRequest;
import com.dormetec.Dormetec.http.request.mix.MixerSetRequest;
import com.dormetec.Dormetec.http.request.mix.MixerStartRequest;
import com.dormetec.Dormetec.http.request.mix.MixerStopRequest;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import io.reactivex.functions.Consumer;

/**
 * Builds device commands based on current transport (wifi vs bluetooth).
 */
public final class MixDeviceCmd {

    private MixDeviceCmd() {
        // utility
    }

    /**
     * Send mix mode to device using appropriate transport.
     */
    public static void sendMixMode(int mode) {
        // On the Wi-Fi architecture the command goes out as an HTTP post; otherwise CmdManager
        // sends it over Bluetooth. Both callbacks discard their argument, so neither the reply nor
        // an error is acted on.
        if (isWifiArchMode()) {
            // A mode-only change is sent with 0xff in the position field.
            MixerSetNewRequest request = new MixerSetNewRequest(mode, 0xff);
            BaseParams.postRx("Mixer/SetNew", request, BaseResponseJson.class).subscribe(successCallback(), errorCallback());
        } else {
            CmdManager.sendMixerMode(mode);
        }
    }

    /**
     * Send item mode to device using appropriate transport.
     * In drums mode, positions of 5 and above fall back to 0 if the device does not support them.
     */
    public static void sendItemMode(int mode, int pos) {
        // In mode 2 (the "drumnew" prefix in getModeName) without extra drum items, pos 5 or more
        // is sent as 0, e.g. pos 6 becomes 0.
        if (mode == 0x02 && !DeviceFunction.getInstance().supportsExtraDrumItems) {
            if (pos >= 5) {
                pos = 0;
            }
        }
        if (isWifiArchMode()) {
            MixerSetNewRequest request = new MixerSetNewRequest(mode, pos);
            BaseParams.postRx("Mixer/SetNew", request, BaseResponseJson.class).subscribe(successCallback(), errorCallback());
        } else {
            CmdManager.sendMixerItem(mode, pos);
        }
    }

    /**
     * Send item state (on/off) to device using appropriate transport.
     */
    public static void sendItemState(int mode, int pos, boolean on) {
        if (isWifiArchMode()) {
            // The Wi-Fi request carries the on/off flag as 1 or 0.
            MixerSetRequest request = new MixerSetRequest(mode, pos, on ? 1 : 0);
            BaseParams.postRx("Mixer/Set", request, BaseResponseJson.class).subscribe(successCallback(), errorCallback());
        } else {
            CmdManager.sendMixerState(mode, pos, on);
        }
    }

    public static void startMixer() {
        if (isWifiArchMode()) {
            BaseParams.postRx("Mixer/Start", new MixerStartRequest(), BaseResponseJson.class).subscribe(successCallback(), errorCallback());
        } else {
            // Bluetooth: a state command with mode 0 and position 0 turns the mixer on
            CmdManager.sendMixerState(0, 0, true);
        }
    }

    public static void stopMixer() {
        if (isWifiArchMode()) {
            BaseParams.postRx("Mixer/Stop", new MixerStopRequest(), BaseResponseJson.class).subscribe(successCallback(), errorCallback());
        } else {
            CmdManager.sendMixerState(0, 0, false);
        }
    }

    /**
     * The mode is read on every call, so a change of transport applies from the next command.
     */
    private static boolean isWifiArchMode() {
        return DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode;
    }

    /**
     * A new callback is created for each request. Both callbacks ignore their argument.
     */
    private static Consumer<BaseResponseJson> successCallback() {
        return new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) {
                // ignored
            }
        };
    }

    private static Consumer<Throwable> errorCallback() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // ignored
            }
        };
    }
}
