/*
 * A lazily created singleton that holds the device's light and effect settings, stores them with
 * DBFlow, and sends command bytes through SppService. getLightSetting and getEffectSetting load
 * the single stored row on first use, or fall back to a new object. Light-mode senders read the
 * lightSetting field directly, so getLightSetting must have run before them. Effect senders first
 * save getEffectSetting(), which also fills the field. reset drops both cached settings and the
 * instance, so the next getInstance builds a fresh one.
 */
package com.dormetec.Dormetec.view.fragment.light.upload;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightCustomPicBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc.LIGHT_MODE;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.DeviceRecord;
import com.dormetec.Dormetec.bluetooth.DeviceState;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 灯光设置的存取与指令发送
 */
public class LightModeController {
    /**
     * Cached light settings. The field is null until getLightSetting runs, and again after reset.
     */
    public DeviceRecord lightSetting;
    /**
     * Cached effect settings. getEffectSetting, setEffectSetting or any effect sender fills it,
     * and reset clears it.
     */
    public DeviceState effectSetting;
    private static LightModeController instance;

    /**
     * Creates the instance on the first call and again after reset sets it to null.
     */
    public static LightModeController getInstance() {
        if (instance == null) {
            instance = new LightModeController();
        }
        return instance;
    }

    /**
     * Emits the given bean, switches to an IO thread, sends it with the given page through
     * CmdManager, then passes the same bean on. A subscriber therefore receives it only after the
     * send call returns.
     */
    private Observable<PixelBean> sendPixelAsync(final PixelBean pixelBean, final int page, final byte[] pixel) {
        return Observable.just(pixelBean).observeOn(Schedulers.io()).map(new Function<PixelBean, PixelBean>() {
            @Override
            public PixelBean apply(PixelBean tt1) {
                com.dormetec.Dormetec.bluetooth.CmdManager.sendPixelBean(pixelBean,page);
                return pixelBean;
            }
        }).subscribeOn(Schedulers.io());
    }
    public void sendBlank(){
        byte[]data= CmdManager.getBlankCmd();
        SppService.getInstance().writeAsync(data);
    }
    /**
     * querySingle gives one stored row. When there is none, a new record is used; it is not stored
     * until saveLightSetting runs.
     */
    public DeviceRecord getLightSetting() {
        if (lightSetting == null) {
            lightSetting =
                    SQLite.select()
                            .from(DeviceRecord.class)
                            .querySingle();
        }
        if (lightSetting == null) {
            lightSetting = new DeviceRecord();
        }
        return lightSetting;
    }
    public void sendStatusRequest(){
        byte[]data = CmdManager.getStatusRequestCmd();
        SppService.getInstance().writeAsync(data);
    }
    public DeviceState getEffectSetting() {
        if (effectSetting == null) {
            effectSetting
                    = SQLite.select()
                    .from(DeviceState.class)
                    .querySingle();
        }
        if (effectSetting == null) {
            // The fallback gets a 4-byte data array so commands built from it have data to read.
            effectSetting = new DeviceState();
            effectSetting.data = new byte[4];
        }
        return effectSetting;
    }

    /**
     * The public entry for pixel sending; it delegates to sendPixelAsync.
     */
    public Observable<PixelBean> loadPixelAsync(PixelBean pixelBean, int page, byte[] pixel) {
        return sendPixelAsync(pixelBean, page, pixel);
    }

    /**
     * Clearing the instance as well makes the next getInstance reload both settings from the
     * database.
     */
    public void reset() {
        this.lightSetting = null;
        this.effectSetting = null;
        instance = null;
    }

    public void sendBrightness(int brightness) {
        byte[] b = CmdManager.getBrightnessCmd(brightness);
        SppService.getInstance().writeAsync(b);
    }

    public void saveLightSetting(DeviceRecord lightSetting) {
        // A red value of 0 stores temp mode true and 1 stores false. The case 1 branch falls
        // through to a default that does nothing, and any other value leaves the preference
        // unchanged.
        switch (lightSetting.getRed()) {
            case 0:
                DevicePrefs.saveTempMode(true);
                break;
            case 1:
                DevicePrefs.saveTempMode(false);
            default:
                break;
        }
        // All rows are deleted before saving, so at most one row remains, which matches the
        // querySingle reads. The cached field is left as it is.
        SQLite.delete().from(DeviceRecord.class).execute();
        lightSetting.save();
    }

    /**
     * Nothing is saved without a current device. Otherwise the data is base64 encoded, tagged with
     * the device address, and saved after every LightCustomPicBean record is deleted, so one
     * record remains for all devices.
     */
    public void saveCustomPic(byte[] data){
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        LightCustomPicBean lightCustomPicBean = new LightCustomPicBean();
        lightCustomPicBean.setCustom_pic_data(ResourceUtils.base64Encode(data));
        lightCustomPicBean.setBluetooth_address(DeviceManager.getInstance().getCurrentDevice().getAddress());
        DbUtils.deleteAllOfClass("dibot_db", 20, LightCustomPicBean.class);
        DbUtils.saveRecord("dibot_db", 20, lightCustomPicBean);
    }

    public void saveEffectSetting(DeviceState lightState) {
        // Delete then save keeps a single DeviceState row for getEffectSetting to read.
        SQLite.delete().from(DeviceState.class).execute();
        lightState.save();
    }

    public void sendSpecialLight() {
        // Reads lightSetting directly, so getLightSetting must have run since the last reset.
        byte[] b = CmdManager.getModeValueCmd(LIGHT_MODE.SPECIAL_LIGHT, lightSetting.green);
        SppService.getInstance().writeAsync(b);
    }

    public void sendClockMode() {
        byte[] b = CmdManager.getModeParamsCmd(LIGHT_MODE.CLOCK, lightSetting.volume, lightSetting.tint,
                lightSetting.contrast, lightSetting.gamma);
        SppService.getInstance().writeAsync(b);
    }

    public void sendSoundLightMode() {
        byte[] b = CmdManager.getSoundLightCmd(LIGHT_MODE.SOUND_LIGHT, lightSetting.frame, lightSetting.delay,
                lightSetting.duration, lightSetting.level, lightSetting.index,
                lightSetting.width, lightSetting.height);
        SppService.getInstance().writeAsync(b);
    }

    public void sendSoundUser() {
        byte[] b = CmdManager.getModeCmd(LIGHT_MODE.SOUND_USER);
        SppService.getInstance().writeAsync(b);
    }

    public void sendColorLight() {
        byte[] b =
                CmdManager.getColorLightCmd(LIGHT_MODE.COLOR_LIGHT, lightSetting.blue,lightSetting.brightness,
                        lightSetting.speed,lightSetting.effect,lightSetting.version );
        SppService.getInstance().writeAsync(b);
    }

    public void sendTempReturn() {
        byte[] b = CmdManager.getModeParamsCmd(LIGHT_MODE.TEMPRETURE, lightSetting.red, lightSetting.step,
                lightSetting.offset, lightSetting.count);
        SppService.getInstance().writeAsync(b);
    }

    public void updateEffectAndSend(final int effectId) {
        // The priority is changed on the cached effect setting, and sendLightPicSettings then
        // stores it and sends it.
        DeviceState effectSetting = LightModeController.getInstance().getEffectSetting();
        effectSetting.setPriority(effectId);
        LightModeController.getInstance().sendLightPicSettings();
    }

    public void sendStateRequest() {
        byte[] b = CmdManager.getStateRequestCmd();
        SppService.getInstance().writeAsync(b);
    }

    /**
     * 设置特效属性指令
     */
    public void sendEffectSettings() {
        // Saving first keeps the stored row in line with the command sent. The getEffectSetting
        // call also makes sure the field read below is set.
        getInstance().saveEffectSetting(getInstance().getEffectSetting());
        byte[] b = CmdManager.getEffectSettingsCmd(effectSetting.limit, effectSetting.step, effectSetting.index,  effectSetting.position, effectSetting.length, effectSetting.enabled);
        SppService.getInstance().writeAsync(b);
    }

    /**
     * 设置特效属性指令
     */
    public void sendLightPicSettings() {
        getInstance().saveEffectSetting(getInstance().getEffectSetting());
        // The command carries only the effect priority.
        byte[] b = CmdManager.getLightPicCmd(effectSetting.priority);
        SppService.getInstance().writeAsync(b);
    }

    /**
     * 发送多帧数据
     */
    public void sendMultiSetting() {
        getInstance().saveEffectSetting(getInstance().getEffectSetting());
        // Builds the multi-frame command from frame count, rate, size, delay and the data bytes of
        // the cached effect setting.
        byte[] b = CmdManager.getMultiSettingCmd(effectSetting.frameCount, effectSetting.rate,
                effectSetting.width, effectSetting.height, effectSetting.delay, effectSetting.getData());
        SppService.getInstance().writeAsync(b);
    }

    public void sendPicUser() {
        getInstance().saveEffectSetting(getInstance().getEffectSetting());
        // The command carries only the effect offset.
        byte[] b = CmdManager.getPicUserCmd(effectSetting.offset);
        SppService.getInstance().writeAsync(b);
    }

    public void setEffectSetting(DeviceState cachedState) {
        // Replaces the cached effect setting without storing it. The next effect sender stores it
        // before sending.
        effectSetting = cachedState;
    }
}
