/*
 * Sends light pictures and settings to the device over Bluetooth and keeps the last energy-save
 * and sound-command state for screens that read it. Each method that takes a FragmentHost first
 * shows the host's loading indicator, then returns an Observable that does the send on the io
 * scheduler once a caller subscribes. Pixel pictures go out through sendPixelBean, are saved to
 * preferences and are announced with a PixelBeanEvent. Simpler settings pass straight to
 * CmdManager or send one command through BluetoothManager3.
 */
package com.dormetec.Dormetec.view.fragment.more.lightSetting;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import com.dormetec.Dormetec.event.EyeProtectionEvent;
import com.dormetec.Dormetec.event.CarModeEvent;
import com.dormetec.Dormetec.event.EnergySaveEvent;

import com.dormetec.Dormetec.event.AppEvent;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.SoundCommandEvent;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.base.FragmentHost;

import java.util.List;

import com.dormetec.Dormetec.controller.LedTestController;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.dormetec.Dormetec.event.PixelBeanEvent;

/**
 * Process-wide singleton. It registers itself through EventBus.c() when built and is dropped on the
 * first AppEvent.
 */
public class LightSettingServer {
    private static LightSettingServer instance;
    /**
     * Default objects until setSettingState or setBluetoothConfig replaces them; a new instance
     * starts again with fresh defaults.
     */
    private EnergySaveEvent settingState = new EnergySaveEvent();
    private SoundCommandEvent bluetoothConfig = new SoundCommandEvent();

    /**
     * Creates the instance when none exists, including after onMessage has cleared it, and the
     * constructor registers each new one with EventBus.
     */
    public static LightSettingServer getInstance() {
        if (instance == null) {
            synchronized (LightSettingServer.class) {
                instance = new LightSettingServer();
            }
        }
        return instance;
    }

    public Observable applyPixelBean(final PixelBean pixelBean, FragmentHost fragmentHost) {
        // Shows the host's loading indicator before the returned Observable does any work; nothing in
        // this method hides it.
        fragmentHost.showLoading("");
        // LED-type beans are rendered first, and the bean sent and saved is built from the
        // rendered frame rather than being the caller's own.
        return pixelBean.isLedType() ? Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new io.reactivex.functions.Function() {
            public io.reactivex.ObservableSource process(Integer num) {
                // The next map casts each value this source emits to Integer, so it must emit
                // Integers.
                return LedTestController.getInstance().startMatrix(pixelBean.getLedBean());
            }

            @Override
            public Object apply(Object o) {
                // The raw Function interface passes Object, so apply casts and hands the value to
                // the typed process method.
                return process((Integer) o);
            }
        }).map(new io.reactivex.functions.Function() {
            public PixelBean process(Integer num) {

                // Reads the frame just rendered, turns it into RGB bytes and reduces its colours
                // before wrapping it as a PixelBean.
                int[] s = LedTestController.getInstance().getMatrixData().getFrameBuffer();
                byte[] colorBean = ColorUtils.pixelsToRgbBytes(s);
                byte[] Rle11Decode = ColorUtils.reduceColors(colorBean, colorBean.length, 0x3F);
                return PixelBean.initWithMultiPixelData(Rle11Decode, 1, 1, 60, true);
            }

            @Override
            public Object apply(Object o) {
                return process((Integer) o);
            }
        }).map(new io.reactivex.functions.Function() {
            public Boolean process(PixelBean pixelBean) {
                // Sends first, then saves the bean's bytes, then posts the event, so listeners see
                // a bean that has already been sent and stored.
                sendPixelBean(pixelBean);
                PreferenceUtil.saveLightPixel(pixelBean.pixelToBytes());
                EventBusUtils.post(new PixelBeanEvent(pixelBean));
                return true;
            }

            @Override
            public Object apply(Object o) {
                return process((PixelBean) o);
            }
        }).observeOn(AndroidSchedulers.mainThread()) : Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function() {
            public Boolean process(Integer num) {
                sendPixelBean(pixelBean);
                PreferenceUtil.saveLightPixel(pixelBean.pixelToBytes());
                EventBusUtils.post(new PixelBeanEvent(pixelBean));
                return true;
            }

            @Override
            public Object apply(Object o) {
                return process((Integer) o);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static void sendPixelBean(PixelBean pixelBean) {
        // All-planet beans go to CmdManager as one call; other beans are split into command
        // packets and sent one by one in list order.
        if (pixelBean.isAllPlanetType()) {
            CmdManager.sendAllPlanetPixel(true, pixelBean);
            return;
        }
        for (byte[] instructionToDevice : CmdManager.getPixelCmdList(true, pixelBean)) {
            BluetoothManager3.getInstance().sendNow(instructionToDevice, true);
        }
    }

    public Observable setPowerState(final int state, FragmentHost fragmentHost) {
        fragmentHost.showLoading("");
        // Unlike the other Observables here, this one does not switch back to the main thread, so
        // the subscriber's callbacks run on the io thread.
        return Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function() {
            public Boolean process(Integer num) {
                // Any non-zero state means on; for example, 2 sends the power-on command.
                BluetoothManager3.getInstance().sendCommand(CmdManager.getPowerCmd(state != 0));
                return true;
            }

            @Override
            public Object apply(Object o) {
                return process((Integer) o);
            }
        });
    }

    public void setMode(int mode) {
        CmdManager.setMode(mode);
    }

    public void queryDeviceState() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getDeviceStateCmd());
    }

    public void resetDevice() {
        CmdManager.resetDevice();
    }

    public EnergySaveEvent getSettingState() {
        return settingState;
    }

    public void refreshState() {
        CmdManager.refreshState();
    }

    public SoundCommandEvent getBluetoothConfig() {
        return bluetoothConfig;
    }

    public void setBluetoothConfig(SoundCommandEvent bluetoothConfig) {
        this.bluetoothConfig = bluetoothConfig;
    }

    public void stopLightSettings() {
        CmdManager.stopLightSettings();
    }

    public Observable sendShortCommand(final int commandNumber, FragmentHost fragmentHost) {
        fragmentHost.showLoading("");
        return Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function() {
            public Boolean process(Integer num) {
                // The short cast keeps only the low 16 bits, so 70000 becomes 4464.
                BluetoothManager3.getInstance().sendCommand(CmdManager.getShortCmd((short) commandNumber));
                return true;
            }

            @Override
            public Object apply(Object o) {
                return process((Integer) o);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public void sendByteCommand(int commandNumber) {
        // Sent at once on the caller's thread; the byte cast keeps the low 8 bits, so 300 becomes
        // 44 and 200 becomes -56.
        BluetoothManager3.getInstance().sendCommand(CmdManager.getByteCmd((byte) commandNumber));
    }

    public void setSettingEnabled(boolean enabled) {
        CmdManager.setSettingEnabled(enabled);
        // Also sets a static flag on the event class that every reader in the process shares.
        CarModeEvent.enabled = enabled;
    }

    public void setFlagEnabled(boolean enabled) {
        CmdManager.setFlagEnabled(enabled);
        EyeProtectionEvent.enabled = enabled;
    }

    public void setSettingState(EnergySaveEvent settingState) {
        this.settingState = settingState;
    }

    @Subscribe
    public void onMessage(AppEvent appEvent) {
        // Any AppEvent discards this instance and unregisters it. The next getInstance call builds
        // a new one with a fresh energy-save and sound state.
        instance = null;
        // Unregisters so the discarded instance stops receiving events after the next one is
        // built.
        EventBus.getDefault().unregister(this);
    }

    private LightSettingServer() {
        EventBus.getDefault().register(this);
    }
}
