/*
 * Keeps one shared light state for the connected device and turns it into Bluetooth commands. It
 * caches two objects: lightConfig, the single stored BluetoothEvent row, and deviceLightInfo, the
 * LightPositionEvent row that matches the device address. Callers change fields on these objects
 * and then call a send method. The send method builds bytes with CmdManager and passes them to
 * BluetoothManager3, and syncDeviceLightInfo writes the state back to the database. Many send
 * methods read the fields directly, so the matching getter or setter must have filled them first.
 */
package com.dormetec.Dormetec.view.fragment.light.model;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightCustomPicBean;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.LightPositionEvent_Table;
import com.dormetec.Dormetec.bluetooth.BluetoothEvent;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.LightPositionEvent;
import com.dormetec.Dormetec.bluetooth.SppProc;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

import io.reactivex.schedulers.Schedulers;

public class LightViewModel {
    /**
     * Created on the first getInstance call. resetState sets it back to null, so the next call
     * builds a new instance with empty caches.
     */
    private static LightViewModel instance;
    /**
     * Public, so callers can check it for null without starting a database load.
     */
    public LightPositionEvent deviceLightInfo;
    /**
     * Stays null until getLightConfig or a direct assignment fills it.
     */
    public BluetoothEvent lightConfig;


    public static LightViewModel getInstance() {
        if (instance == null) {
            instance = new LightViewModel();
        }
        return instance;
    }

    /**
     * Loads the first stored BluetoothEvent row once. If the table is empty it uses a new unsaved
     * object instead, so it never returns null.
     */
    public BluetoothEvent getLightConfig() {
        if (lightConfig == null) {
            lightConfig = SQLite.select().from(BluetoothEvent.class).querySingle();
        }
        if (lightConfig == null) {
            lightConfig = new BluetoothEvent();
        }
        return lightConfig;
    }

    /**
     * State 0 stores true in preferences and state 1 stores false; any other value leaves the
     * preference alone. The table is then cleared and this one row saved. The cached lightConfig
     * field is not replaced here.
     */
    public void saveLightConfig(BluetoothEvent bluetoothEvent) {
        switch (bluetoothEvent.getState()) {
            case 0:
                PreferenceUtil.setLightState(true);
                break;
            case 1:
                PreferenceUtil.setLightState(false);
                break;
            default:
                break;
        }
        // Deleting first leaves a single row, which is the one querySingle in getLightConfig will
        // read.
        SQLite.delete().from(BluetoothEvent.class).execute();
        bluetoothEvent.save();
    }


    /**
     * Stores index as musicMode, sends the music command built from it, then saves the state.
     * getDeviceLightInfo runs first, so the cache is filled before sendMusicLightCmd reads the
     * field directly.
     */
    public void updateBrightness(int index) {
        getInstance().getDeviceLightInfo().setMusicMode(index);
        getInstance().sendMusicLightCmd();
        getInstance().syncDeviceLightInfo(getInstance().getDeviceLightInfo());
    }
    public void setDeviceLightInfo(LightPositionEvent deviceLightInfo) {
        this.deviceLightInfo = deviceLightInfo;
    }

    /**
     * Looks up the state by the connected device address, or by the last saved address when none
     * is connected. If no row exists, a new unsaved object with a zeroed four-byte timeData is
     * used, so it never returns null. The cache is kept if the address changes later.
     */
    public LightPositionEvent getDeviceLightInfo() {
        if (deviceLightInfo == null) {
            String address = TextUtils.isEmpty(DeviceManager.getInstance().getDeviceAddress()) ? PreferenceUtil.getLastAddress() : DeviceManager.getInstance().getDeviceAddress();
            deviceLightInfo = SQLite.select().from(LightPositionEvent.class)
                    .where(LightPositionEvent_Table.address.eq(address)).querySingle();
        }
        if (deviceLightInfo == null) {
            deviceLightInfo = new LightPositionEvent();
            deviceLightInfo.timeData = new byte[4];
        }
        return deviceLightInfo;
    }

    /**
     * Writes only while a device address is known. If no row exists for that address, the passed
     * object is saved under it. Otherwise the stored row is updated, so this method never adds a
     * second row for the same address.
     */
    public void syncDeviceLightInfo(LightPositionEvent deviceLightInfo) {

        if (!TextUtils.isEmpty(DeviceManager.getInstance().getDeviceAddress())) {
            LightPositionEvent tmp = SQLite.select().from(LightPositionEvent.class)
                    .where(LightPositionEvent_Table.address.eq(DeviceManager.getInstance().getDeviceAddress())).querySingle();

            if (tmp == null) {
                deviceLightInfo.setAddress(DeviceManager.getInstance().getDeviceAddress());
                deviceLightInfo.save();

            } else {
                // Fields are copied one by one into the stored row. A new persisted field must be
                // added to this list, or it is lost in this branch.
                tmp.setAddress(DeviceManager.getInstance().getDeviceAddress());
                tmp.setTimeData(deviceLightInfo.timeData);
                tmp.setMode(deviceLightInfo.mode);
                tmp.setTimeMode(deviceLightInfo.timeMode);
                tmp.setTimeOption(deviceLightInfo.timeOption);
                tmp.setSceneLevel(deviceLightInfo.sceneLevel);
                tmp.setSceneMode(deviceLightInfo.sceneMode);
                tmp.setMusicMode(deviceLightInfo.musicMode);
                tmp.setVjMode(deviceLightInfo.vjMode);

                tmp.setBrightness(deviceLightInfo.brightness);
                tmp.setLightOn(deviceLightInfo.lightOn);
                tmp.setEffectMode(deviceLightInfo.effectMode);

                tmp.setBlue(deviceLightInfo.blue);
                tmp.setGreen(deviceLightInfo.green);
                tmp.setRed(deviceLightInfo.red);
                tmp.setTimeRed(deviceLightInfo.timeRed);
                tmp.setTimeGreen(deviceLightInfo.timeGreen);
                tmp.setTimeBlue(deviceLightInfo.timeBlue);
                tmp.update();
            }

        }
    }

    /**
     * Does nothing without a current device. Otherwise it stores the bytes as Base64 and replaces
     * every LightCustomPicBean record, whatever its address, so only the latest picture is kept.
     */
    public void saveCustomPic(byte[] custom) {
        if (DeviceManager.getInstance().getCurrentDevice() ==null) return;
        LightCustomPicBean bean = new LightCustomPicBean();
        bean.setCustom_pic_data(ResourceUtils.base64Encode(custom));
        bean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
        DbUtils.deleteAllOfClass("dibot_db", 45, LightCustomPicBean.class);
        DbUtils.saveRecord("dibot_db", 45, bean);
    }

    public void sendBrightnessCmd() {
        byte[] cmd = CmdManager.getBrightnessCmd();
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendQueryCmd() {

        byte[] cmd = CmdManager.getQueryCmd();
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendLightModeCmd() {
        System.out.println("setLightLightCmdTiVi============>  ");
        // Reads the cached field directly, so getDeviceLightInfo or setDeviceLightInfo must have
        // run first, or this throws NullPointerException.
        byte[] cmd = CmdManager.getTiViLightCmd(deviceLightInfo.red, deviceLightInfo.green, deviceLightInfo.blue, deviceLightInfo.brightness, deviceLightInfo.effectMode,
                deviceLightInfo.lightOn);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendVjLightCmd() {
        System.out.println("setLightVJCmdTiVi============>  ");
        byte[] cmd = CmdManager.getTiViVjCmd(deviceLightInfo.vjMode);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendMusicLightCmd() {
        System.out.println("setLightMusicCmdTiVi============>  ");
        byte[] cmd = CmdManager.getTiViMusicCmd(deviceLightInfo.musicMode);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendTimeLightCmd() {
        LogUtil.e("setLightTimeCmdTiVi =============  " + JSON.toJSONString(getInstance().getDeviceLightInfo() ) + "   " + Arrays.toString(deviceLightInfo.timeData));
        byte[] cmd = CmdManager.getTiViTimeCmd(deviceLightInfo.timeMode, deviceLightInfo.red, deviceLightInfo.green,
                deviceLightInfo.blue, deviceLightInfo.timeOption, deviceLightInfo.getTimeFlags());
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    /** Switches the device to the page mode last set in deviceLightInfo. */
    public void sendModeCmd() {
        // Goes through getDeviceLightInfo, so unlike the colour, VJ and music senders it also
        // works before the cache is filled.
        byte[] cmd = CmdManager.getLightModeCommand(getDeviceLightInfo().getMode());
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    /** Deletes the device's custom equaliser picture at this 1-based index. */
    public void deleteCustomEq(int index) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getDeleteEqCmd(index));
    }

    public void sendStatusCmd() {
        byte[] cmd = CmdManager.getStatusCmd();
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendColorLightCmd() {
        SppProc.LIGHT_MODE lightType;
        lightType = SppProc.LIGHT_MODE.COLOR_LIGHT;
        // Reads the lightConfig field directly; call getLightConfig first or this throws
        // NullPointerException. The same applies to the sound, temperature and special commands.
        byte[] cmd = CmdManager.getColorLightCmd(lightType, lightConfig.colorMode, lightConfig.colorRed
                , lightConfig.colorGreen, lightConfig.colorBlue, lightConfig.colorBrightness);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendSoundLightCmd() {
        SppProc.LIGHT_MODE lightType = SppProc.LIGHT_MODE.SOUND_LIGHT;
        byte[] cmd = CmdManager.getSoundLightCmd(lightType, lightConfig.soundMode, lightConfig.soundRed,
                lightConfig.soundGreen, lightConfig.soundBlue, lightConfig.soundSensitivity,
                lightConfig.soundSpeed, lightConfig.soundBrightness);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendMusicModeCmd() {
        //发送音乐模式
        SppProc.LIGHT_MODE lightType = SppProc.LIGHT_MODE.MUSIC;
        byte[] cmd = CmdManager.getLightModeCmd(lightType);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }


    public void sendSoundUserCmd() {
        //发送音乐用户模式
        SppProc.LIGHT_MODE lightType = SppProc.LIGHT_MODE.SOUND_USER;
        byte[] cmd = CmdManager.getLightModeCmd(lightType);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendClockCmd() {
        // This is the only sender that reads lightConfig and loads it first, so it does not need
        // an earlier getLightConfig call.
        getLightConfig();
        SppProc.LIGHT_MODE lightType = SppProc.LIGHT_MODE.CLOCK;
        byte[] cmd = CmdManager.getModeColorCmd(lightType, lightConfig.clockMode, lightConfig.clockRed,
                lightConfig.clockGreen, lightConfig.clockBlue);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendTempReturnCmd() {
        SppProc.LIGHT_MODE lightType = SppProc.LIGHT_MODE.TEMPRETURE;
        byte[] cmd = CmdManager.getModeColorCmd(lightType, lightConfig.tempMode,lightConfig.tempRed, lightConfig.tempGreen, lightConfig.tempBlue);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendQueryAllCmd() {
        byte[] cmd = CmdManager.getQueryAllCmd();
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    /**
     * The returned Observable does nothing until subscribed. On subscription,
     * CmdManager.sendPixelBean runs on an io thread.
     */
    public Observable sendPixelBean(PixelBean bean, int time, byte[] custom) {
        return sendPixelCmd(bean, time, custom);
    }

    private Observable sendPixelCmd(PixelBean pixelBean, int time, byte[] custom) {
        return Observable.just(pixelBean).observeOn(Schedulers.io()).map(new Function<PixelBean, PixelBean>() {
            @Override
            public PixelBean apply(PixelBean bean) {
                // Passes the same bean through, so subscribers receive it once the send call
                // returns.
                CmdManager.sendPixelBean(pixelBean, time);
                return pixelBean;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The next getInstance call returns a new object that reloads from the database. Code still
     * holding this object sees both caches as null.
     */
    public void resetState() {
        lightConfig = null;
        deviceLightInfo = null;
        instance = null;
    }

    public void sendCustomCmd(int pos) {
        byte[] cmd = CmdManager.getCustomCmd(pos);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }

    public void sendSpecialLightCmd() {
        SppProc.LIGHT_MODE lightType = SppProc.LIGHT_MODE.SPECIAL_LIGHT;
        byte[] cmd = CmdManager.getSpecialLightCmd(lightType, lightConfig.specialEffect);
        BluetoothManager3.getInstance().sendCommand(cmd);
    }
}
