/*
 * Keeps the current device type in a static field of DeviceTypeEnum and answers every "what can
 * this device do" question from it. The field is loaded when the class initializes, from the
 * ordinal stored in preferences, with Tivoo as the fallback. The single DeviceFunction instance
 * holds public flags that apply recomputes each time setDeviceMode runs, so they reflect the type
 * as of the last apply. The small mode enums instead read the current type on every call, from its
 * UI architecture, pixel model, Wi-Fi flag, discover enum or feature letters. Connection queries
 * ask DeviceManager for Wi-Fi types and GlobalApplication for Bluetooth types. setDeviceModel maps
 * a Bluetooth device name to a type and then goes through setDeviceMode, which also saves the
 * choice.
 */
package com.dormetec.Dormetec.utils.DeviceFunction;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.http.response.device.DeviceGetListResponse;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.view.base.FragmentHost;

import java.util.Locale;

/**
 * What the current device can do. The device type is set by DeviceTypeEnum.setDeviceMode (a
 * Bluetooth connection sets it from the device name, a Wi-Fi device list from its entry); every
 * mode enum and capability flag below follows from that type.
 */
public class DeviceFunction {
    /**
     * The only instance, built when the class initializes. Its constructor reads DeviceTypeEnum's
     * current type, which pulls in the stored preference, so the flags match the last saved type
     * before any connection exists.
     */
    private static final DeviceFunction instance = new DeviceFunction();

    /** Pause between hot-update packets, in ms, for devices that need one. */
    public static int hotPacketDelay = 50;

    /**
     * apply sets each size to the same value: the pixel model's block count times 16. A
     * DevicePixel64 type (value 4) gives 64 for every width, height and size, so the screen is
     * always treated as square.
     */
    public int aiMaxHeight, aiMaxWidth, maxPhotoHeight, maxPhotoWidth, photoSize, screenHeight, screenWidth;
    public int slot, thumbnailSize, videoFrameSize;
    public long maxVideoDuration;
    /**
     * These flags are public and writable. Any value a caller writes is replaced on the next
     * apply, except for flags apply never assigns, which keep Java's default false until something
     * else sets them.
     */
    public boolean blueMusicSupport, bluetoothAlarmEnabled, bluetoothMode, clearAniCacheOnSend, clockMenuEnabled;
    public boolean clockTabMode, compact, disableSongType, disableTiming, fixedAlarmList, halfRotationOnly, hasBluetoothSync;
    public boolean hasExtraLyricBackgrounds, hasPhotoMask, hideReminder, hideTimedShutdown, hotSettingHidden, ignoreBlueConnect;
    public boolean isFiveLcd, isLcdDevice, isMultiLcd, isPhotoFrame, isSupportClockTimingDisplay, keepOriginal;
    public boolean lcdChannelMode, lcdPlayDevice, micEnabled, mixedPixelSize, musicOnDevice, networkVoiceEnabled;
    public boolean plannerSyncSupported, previewButtonSupported, previewLocked, rankingBannerEnabled, ready, remakeEnabled;
    public boolean roundScreen, screensaverSupported, sendMusicToDevice, showPopUp, simpleSoundControl, soundBgSupport;
    public boolean subClockToggleEnabled, supportAura, supportAuthorInfo, supportAutoPowerOff, supportBlueDanmaku;
    public boolean supportClockConfigGuide, supportClockDelete, supportClockManage, supportClockStyle, supportClockStyleBg;
    public boolean supportColorTemp, supportComponentDisplay, supportCustomManage, supportDateFormat, supportDelete;
    public boolean supportEditGuide, supportEnergy, supportEqTime, supportEqualizer, supportFillFrame, supportFrameBackground;
    public boolean supportGalleryShowTime, supportGalleryShowTimeFlag, supportGyrateAngle, supportHighLight, supportHighPixel;
    public boolean supportLanguage, supportLocalNetUpload, supportLockScreen, supportLyric, supportManage, supportMirror;
    public boolean supportMirrorFlag, supportMultiCustom, supportMusic, supportMyClockEdit, supportNetworkGallery;
    public boolean supportNotificationSound, supportOnOffVolume, supportPassword, supportPhotoScaling, supportPhotoTitle;
    public boolean supportPixel64, supportPixelStyle, supportPlayList, supportPlayPlan, supportPlayVoice, supportPreference;
    public boolean supportReset, supportResetDevice, supportRgb, supportRotate, supportRotation, supportScreenOnOff;
    public boolean supportServerReset, supportShake, supportShowTimeFlag, supportShowTitle, supportSlashDateFormat;
    public boolean supportSnooze, supportSound, supportSoundEffect, supportStartUpChannel, supportStartupClock;
    public boolean supportStorageStatus, supportStoreSubTab, supportStoreWorkshop, supportStyleBg, supportSubscribeTime;
    public boolean supportTemperature, supportTfGif, supportTiming, supportTimingShow, supportUserInfo, supportUtf8Name;
    public boolean supportVideoCrop, supportVideoSettings, supportVideoTitle, supportVideoVolume, supportVoice;
    public boolean supportVoiceAttachment, supportVoicePic, supportWhiteBalance, supportWindUnit, supportsCustomSound;
    public boolean supportsExtraDrumItems, supportsLcdIndependence, syncAlarmOverBluetooth, syncVision, tfMusicSupport;
    public boolean uploadPixelGifFlag, useAlarmSound, useHotPacketDelay, useImageAdjust, userButtonEnabled, videoCropEnabled;
    public boolean weatherDeviceHidden;

    /**
     * setDeviceVersion keeps this non-null (null becomes ""). apply never touches it or
     * newVersion, so both survive a change of device type.
     */
    private String deviceVersion = "";
    private boolean newVersion;

    /**
     * Private, so the static instance is the only one. setDeviceMode later calls apply again on
     * the same object.
     */
    private DeviceFunction() {
        apply(DeviceTypeEnum.getDeviceType());
    }

    public static DeviceFunction getInstance() {
        return instance;
    }

    /**
     * Sets every flag from the device type; called whenever the type changes. A flag is set for the
     * devices whose pages read it; a flag that hides, disables or narrows something (slot, compact,
     * disableSongType, disableTiming, fixedAlarmList, halfRotationOnly, hasPhotoMask, hideReminder,
     * hideTimedShutdown, hotSettingHidden, ignoreBlueConnect, mixedPixelSize, musicOnDevice,
     * previewLocked, roundScreen, simpleSoundControl, useHotPacketDelay, weatherDeviceHidden) and a
     * switch between two pages that the code ties to no device (clearAniCacheOnSend, showPopUp,
     * useImageAdjust) stay off.
     */
    void apply(DeviceTypeEnum type) {
        // pixel._value is the screen side in 16-pixel blocks, so this is the side length:
        // DevicePixel32 (2) gives 32, DevicePixel128 (8) gives 128.
        int pixels = type.pixel._value * 16;
        boolean wifi = type.wifi;
        // Both architectures are used only by Bluetooth types in the table (wifi false), so
        // wifiPages and clockPages widen the Wi-Fi-only set to include them.
        boolean blueHigh = type.uiArch == UiArchEnum.BlueHighPixelArch;
        boolean charger = type.uiArch == UiArchEnum.ChargerPixelArch;
        // The Wi-Fi pages (system settings, channels, alarms, planner, voice) also serve the
        // high-pixel Bluetooth devices, which get the server's answers over their link.
        boolean wifiPages = wifi || blueHigh;
        // The clock pages (JumpControl.openLight, openChannelClock): the charger's too.
        boolean clockPages = wifiPages || charger;
        // Chained assignment gives every size the same side length. PIXOO_MAX gets 32 for screen,
        // photo, thumbnail, video frame and AI limits.
        screenWidth = screenHeight = pixels;
        photoSize = thumbnailSize = videoFrameSize = pixels;
        maxPhotoWidth = maxPhotoHeight = aiMaxWidth = aiMaxHeight = pixels;
        // Wi-Fi types get 60000 and every Bluetooth type gets 10000, in whatever unit the callers
        // use.
        maxVideoDuration = wifi ? 60000 : 10000;
        bluetoothMode = !wifi;
        // Only Lcd5Wifi and Lcd5Wifi_5G have Lcd5WifiArch. Every LCD-related flag below copies
        // this one value.
        isFiveLcd = type.uiArch == UiArchEnum.Lcd5WifiArch;
        isLcdDevice = lcdPlayDevice = lcdChannelMode = isMultiLcd = isFiveLcd;
        clockMenuEnabled = supportsLcdIndependence = isFiveLcd;
        // True for PhotoFrameWifi, PhotoTimesVibe and PhotoFrameWifiPure, the three types with
        // PhotoFrameDiscover.
        isPhotoFrame = type.discover == DiscoverFunEnum.PhotoFrameDiscover;
        // Thresholds on the side length: 16-pixel types get neither flag, 32-pixel types get
        // supportHighPixel only, and 64- and 128-pixel types get both.
        supportPixel64 = pixels >= 64;
        supportHighPixel = pixels >= 32;
        // The flags come from the feature letters. DITOO's "msatw" has 'm' and 's', so it gets the
        // mic and every music flag. Pixoo's "w" gets neither.
        micEnabled = type.has('m');
        supportMusic = blueMusicSupport = supportSound = sendMusicToDevice = type.has('s');
        supportTemperature = type.has('t');
        supportTfGif = tfMusicSupport = type.has('d');
        // Equalizer and sound effects follow the same 's' letter as music. That letter therefore
        // also drives isCustomEqSupported, supportsEqMake and sendEqAsNormal.
        supportEqualizer = supportSoundEffect = type.has('s');
        // True only for the TiViUiArch types: Tivoo, TivooMax and TivooLit.
        supportAura = supportLyric = type.uiArch == UiArchEnum.TiViUiArch;
        hasExtraLyricBackgrounds = blueHigh;
        // Clock pages: my clocks, the store, a clock's settings.
        clockTabMode = supportEditGuide = type.has('c');
        supportPlayPlan = type.has('c') || isFiveLcd;
        // clockPages is true for every Wi-Fi type, every BlueHighPixelArch type and ChargerPixel.
        // All other Bluetooth types get false.
        supportMyClockEdit = supportClockConfigGuide = supportClockDelete = supportComponentDisplay = clockPages;
        supportStoreSubTab = supportStoreWorkshop = rankingBannerEnabled = subClockToggleEnabled = clockPages;
        supportDelete = supportTiming = supportGalleryShowTime = supportClockStyle = supportShowTimeFlag = clockPages;
        supportAuthorInfo = supportsCustomSound = supportScreenOnOff = clockPages;
        // Bluetooth-only: the high-pixel types and the charger get these, and no Wi-Fi type does.
        supportTimingShow = supportVoice = blueHigh || charger;
        supportEqTime = charger;
        // Strictly Wi-Fi. The high-pixel Bluetooth types do not get these, although they share the
        // wifiPages flags below.
        supportPlayList = supportClockManage = supportSubscribeTime = wifi;
        supportCustomManage = clockPages;
        isSupportClockTimingDisplay = supportGalleryShowTimeFlag = supportClockStyleBg = wifiPages;
        supportPlayVoice = uploadPixelGifFlag = supportStyleBg = supportManage = supportLocalNetUpload = wifiPages;
        // Photo albums and photo frames.
        supportShowTitle = supportFrameBackground = supportPhotoScaling = supportFillFrame = wifi;
        // Video and title options exist only for the three photo-frame types, whatever their
        // architecture.
        supportVideoVolume = supportPhotoTitle = supportVideoTitle = supportVideoCrop = isPhotoFrame;
        supportVideoSettings = keepOriginal = videoCropEnabled = isPhotoFrame;
        // The photo frames plus AstroToo, identified by its discover enum.
        supportRgb = isPhotoFrame || type.discover == DiscoverFunEnum.AstroTooDiscover;
        // What a Wi-Fi page stores on the server goes on to a high-pixel Bluetooth device.
        hasBluetoothSync = syncVision = supportVoiceAttachment = blueHigh;
        // Every Bluetooth type, high-pixel and charger included.
        supportBlueDanmaku = !wifi;
        // The Wi-Fi system settings and their lock screen page.
        supportLockScreen = screensaverSupported = supportColorTemp = supportPixelStyle = wifiPages;
        supportNetworkGallery = supportStartupClock = supportNotificationSound = supportLanguage = wifiPages;
        supportDateFormat = supportSlashDateFormat = supportWindUnit = supportRotation = supportWhiteBalance = wifiPages;
        supportHighLight = supportGyrateAngle = supportMirrorFlag = supportResetDevice = wifiPages;
        supportSnooze = supportShake = supportStorageStatus = wifiPages;
        supportUtf8Name = wifi;
        // The Bluetooth settings pages (the high-pixel devices' rows 34, LightSettingsFragment).
        supportOnOffVolume = supportPassword = !wifi;
        // True for Bluetooth types outside BlueHighPixelArch; the charger counts here because only
        // wifiPages, not clockPages, is tested.
        supportAutoPowerOff = supportEnergy = supportReset = supportRotate = supportServerReset = !wifiPages;
        // Set for every type.
        supportMirror = true;
        // Tools.
        networkVoiceEnabled = plannerSyncSupported = soundBgSupport = useAlarmSound = wifiPages;
        supportVoicePic = !wifiPages;
        // Needs the 'a' letter and a Bluetooth type. TIMOO ("satw") gets it, but AstroToo ("aw")
        // does not, because it is Wi-Fi.
        bluetoothAlarmEnabled = syncAlarmOverBluetooth = type.has('a') && !wifi;
        // These are set for every type.
        previewButtonSupported = userButtonEnabled = remakeEnabled = supportsExtraDrumItems = true;
        // Set true by the first apply, run from the constructor, and never cleared afterwards.
        ready = true;
    }

    /** Connected: the selected Wi-Fi device is online, or the Bluetooth link is up. */
    public boolean isConnected() {
        // The branch follows the current type, not an actual link: a Wi-Fi type asks DeviceManager
        // about the selected device even while a Bluetooth link is up.
        if (WifiBlueArchEnum.getMode() == WifiBlueArchEnum.WifiArchMode) {
            return DeviceManager.getInstance().isSelectedDeviceConnected();
        }
        return GlobalApplication.getInstance().isBluetoothConnected();
    }

    /**
     * Reports the Bluetooth link whatever the current type is, unlike isConnected.
     */
    public boolean isBlueConnected() {
        return GlobalApplication.getInstance().isBluetoothConnected();
    }

    public boolean isWifiDevice() {
        return WifiBlueArchEnum.getMode() == WifiBlueArchEnum.WifiArchMode;
    }

    /** A feature of the connected device: answers false while nothing is connected. */
    public boolean isSupported() {
        // Has no per-feature check: any connected device counts as supporting it.
        return isConnected();
    }

    public String getDeviceName() {
        if (isWifiDevice()) {
            // Finds the selected device in the last fetched list. It returns "" when the list or
            // its entries are null, or when no entry is the selected one.
            DeviceGetListResponse list = DeviceManager.getInstance().getDeviceListResponse();
            if (list != null && list.getDeviceList() != null) {
                for (DeviceGetListResponse.DeviceListBean bean : list.getDeviceList()) {
                    if (DeviceManager.getInstance().isSelectedDevice(bean.getDeviceId())) {
                        return bean.getDeviceName();
                    }
                }
            }
            return "";
        }
        // Bluetooth types read the name from the SPP service's device; a missing device or missing
        // name gives "".
        BluetoothDevice device = SppService.getInstance().getDevice();
        return device == null || device.getName() == null ? "" : device.getName();
    }

    /** The fixed part of a Bluetooth device name: its text up to the first '-'. */
    public String getNamePrefix(boolean withDash) {
        // "Pixoo-A1B2" gives "Pixoo-" with withDash and "Pixoo" without it. A name with no dash
        // comes back whole, plus "-" when withDash is true, so an empty name gives "-".
        String name = getDeviceName();
        int dash = name.indexOf('-');
        if (dash < 0) {
            return withDash ? name + "-" : name;
        }
        return name.substring(0, withDash ? dash + 1 : dash);
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public boolean hasDeviceVersion() {
        return !TextUtils.isEmpty(deviceVersion);
    }

    public void setDeviceVersion(String version, boolean newer) {
        // A null version is stored as "", which makes hasDeviceVersion return false.
        deviceVersion = version == null ? "" : version;
        newVersion = newer;
    }

    public boolean hasNewVersion() {
        // The flag only counts while connected. After a disconnect it is not cleared, so it counts
        // again on reconnect until setDeviceVersion changes it.
        return newVersion && isConnected();
    }

    public boolean canHotUpdate() {
        // Only Bluetooth types qualify, and only while connected.
        return isConnected() && !isWifiDevice();
    }

    /** Opens the firmware update of the connected device. */
    public void startUpgrade(Activity activity) {
        // Sends nothing unless hasNewVersion is true. The broadcast carries only an action, so
        // whichever receiver is registered for that action does the work.
        if (hasNewVersion()) {
            activity.sendBroadcast(new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.UPDATE"));
        }
    }

    public boolean hasDeviceEntry() {
        return isConnected();
    }

    /** The device entry is the Bluetooth device search, opened through the app's receiver. */
    public void openDeviceEntry(Context context) {
        // Sent whatever the connection state, to the receiver registered for this action.
        context.sendBroadcast(new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.START"));
    }

    public void showNotReadyDialog(Activity activity, FragmentHost host) {
        // Shows a toast through the host, not a dialog, using the string resource.
        host.showToast(activity.getString(R.string.wifi_hint_speed_doing));
    }

    public int getPicSize() {
        // The side length squared: a 32-pixel type gives 1024 and a 128-pixel type gives 16384.
        return screenWidth * screenHeight;
    }

    public int[] getCanvasSize() {
        // Builds a new array on each call, so the caller may change it.
        return new int[]{screenWidth, screenHeight};
    }

    public boolean hasFixedCanvas() {
        // True for the two 5-inch LCD types and the three photo frames.
        return isFiveLcd || isPhotoFrame;
    }

    public boolean isRestrictedDevice() {
        return DeviceTypeEnum.getDeviceType().has('x');
    }

    public boolean isKidsModeDisabled() {
        // Kids mode is off for every Wi-Fi type.
        return isWifiDevice();
    }

    public boolean isAiDisabled() {
        // Gallery11 means MiniUiArch, which only TIMEBOX_MIN and TIMEBOX_NORMAL use.
        return GalleryModeEnum.getGalleryMode() == GalleryModeEnum.Gallery11;
    }

    public boolean isAiClassifyHidden() {
        return isAiDisabled();
    }

    public boolean isSupportCustom() {
        // Needs a live link and the clockPages-derived flag, so a high-pixel Bluetooth type
        // qualifies only while its link is up.
        return isConnected() && supportCustomManage;
    }

    /** The charger's EQ page (BlueEq64Fragment) makes EQs as the Wi-Fi clock pages do. */
    public boolean isCustomEqSupported() {
        // The architecture test lets ChargerPixel in: its features "w" lack 's', so its
        // supportEqualizer is false.
        return supportEqualizer || UiArchEnum.getMode() == UiArchEnum.ChargerPixelArch;
    }

    /** The EQ maker of the Wi-Fi clock pages, which the high-pixel Bluetooth devices share. */
    public boolean supportsEqMake() {
        // PIXOO_MAX ("duw") lacks 's', but its BlueHighPixelArch still makes this true. Every
        // Wi-Fi type is also included.
        return supportEqualizer || isWifiDevice() || UiArchEnum.getMode() == UiArchEnum.BlueHighPixelArch;
    }

    public boolean supportSubscribeSearch() {
        return isWifiDevice();
    }

    public boolean supportLogoMusic() {
        return supportMusic;
    }

    public boolean canSendWeather() {
        // Needs both a link and the 'w' letter.
        return isConnected() && hasWeatherDevice();
    }

    public boolean hasWeatherDevice() {
        // Reads the current type's letters directly rather than a flag set by apply.
        return DeviceTypeEnum.getDeviceType().has('w');
    }

    public boolean isKeepLedPlaying() {
        return isWifiDevice();
    }

    public boolean isSupportPlanner() {
        // A link plus the 'a' letter, which DITOO, TIMEBOX_NORMAL and every Wi-Fi type have.
        return isConnected() && DeviceTypeEnum.getDeviceType().has('a');
    }

    public boolean isPowerSupported() {
        // A link plus the 'p' letter, as in TimeboxEvo, Planet9 and DigitalBadge.
        return isConnected() && DeviceTypeEnum.getDeviceType().has('p');
    }

    public boolean isSandTypeUnsupported() {
        return GalleryModeEnum.getGalleryMode() == GalleryModeEnum.Gallery11;
    }

    public boolean isPlaySupported() {
        return isConnected();
    }

    public boolean isSupportSaveFile() {
        // The 'd' letter or any Wi-Fi type. TimeboxEvo qualifies by 'd', and Pixoo16Wifi by being
        // Wi-Fi.
        return SdEnum.getMode() == SdEnum.SupportSd || isWifiDevice();
    }

    public boolean shouldHideCustomerService() {
        // Hidden whenever isConnected is false, whatever the type.
        return !isConnected();
    }

    public boolean isMultiScreenSupported() {
        return MultiSupportEnum.getMode() == MultiSupportEnum.SupportMulti;
    }

    public boolean isSimpleMode() {
        return UiArchEnum.getMode() == UiArchEnum.MiniUiArch;
    }

    public boolean isBlueArchVer15() {
        // OldMode comes from the 'o' letter, which TIMEBOX_MIN and TIMEBOX_NORMAL carry.
        return BlueModeEnum.getMode() == BlueModeEnum.OldMode && !isWifiDevice();
    }

    public boolean needSendLoading() {
        // True for sides of 32 or more: every type except the 16-pixel ones.
        return screenWidth >= 32;
    }

    public boolean sendEqAsNormal() {
        // The exact inverse of supportEqualizer, so it is true for every type without the 's'
        // letter.
        return !supportEqualizer;
    }

    /** The device types, in the order stored in preferences and passed in extras (ordinal). */
    public enum DeviceTypeEnum {
        DITOO(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.PixooAlarmMicDiscover, "msatw"),
        TIMOO(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.PixooAlarmNoMicDiscover, "satw"),
        Tivoo(UiArchEnum.TiViUiArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.TivooDiscover, "saftw"),
        Pixoo(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.PixooNoAlarmNoMicDiscover, "w"),
        TIMEBOX_MIN(UiArchEnum.MiniUiArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.MiniDiscover, "so"),
        TIMEBOX_NORMAL(UiArchEnum.MiniUiArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.TimeBoxDiscover, "safo"),
        TimeboxEvo(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.TimeBoxEvoDiscover, "safmptdw"),
        TivooMax(UiArchEnum.TiViUiArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.TivooDiscover, "saftw"),
        Pixel_Factory(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.PixooNoAlarmNoMicDiscover, ""),
        Planet9(UiArchEnum.PlanetArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.PlanetDiscover, "sap"),
        PixelBag(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.PixooNoAlarmNoMicDiscover, ""),
        Pixoo_SlingBag(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.PixooNoAlarmNoMicDiscover, ""),
        PIXOO_MAX(UiArchEnum.BlueHighPixelArch, DevicePixelModelEnum.DevicePixel32, false, DiscoverFunEnum.PixooNoAlarmNoMicDiscover, "duw"),
        PIXOO_VJ(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.KaraokeDiscover, "ms"),
        TivooLit(UiArchEnum.TiViUiArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.TivooDiscover, "saw"),
        DitooPlus(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.PixooAlarmMicDiscover, "msatdw"),
        AstroToo(UiArchEnum.WifiPixooArch, DevicePixelModelEnum.DevicePixel64, true, DiscoverFunEnum.AstroTooDiscover, "aw"),
        Pixoo64Wifi(UiArchEnum.Pixoo64Arch, DevicePixelModelEnum.DevicePixel64, true, DiscoverFunEnum.PixooWifiDiscover, "aunw"),
        PhotoFrameWifi(UiArchEnum.WifiPixooArch, DevicePixelModelEnum.DevicePixel128, true, DiscoverFunEnum.PhotoFrameDiscover, "adw"),
        PhotoTimesVibe(UiArchEnum.WifiPixooArch, DevicePixelModelEnum.DevicePixel128, true, DiscoverFunEnum.PhotoFrameDiscover, "adw"),
        Pixoo16Wifi(UiArchEnum.WifiPixooArch, DevicePixelModelEnum.DevicePixel16, true, DiscoverFunEnum.PixooWifiDiscover, "aw"),
        Lcd5Wifi(UiArchEnum.Lcd5WifiArch, DevicePixelModelEnum.DevicePixel128, true, DiscoverFunEnum.Lcd5WifiDiscover, "anw"),
        PhotoFrameWifiPure(UiArchEnum.WifiPixooArch, DevicePixelModelEnum.DevicePixel128, true, DiscoverFunEnum.PhotoFrameDiscover, "adw"),
        Lcd5Wifi_5G(UiArchEnum.Lcd5WifiArch, DevicePixelModelEnum.DevicePixel128, true, DiscoverFunEnum.Lcd5WifiDiscover, "anw"),
        Pixoo64Wifi_2(UiArchEnum.Pixoo64Arch, DevicePixelModelEnum.DevicePixel64, true, DiscoverFunEnum.PixooWifiDiscover, "acunw"),
        Pixoo64Wifi_5G(UiArchEnum.Pixoo64Arch, DevicePixelModelEnum.DevicePixel64, true, DiscoverFunEnum.PixooWifiDiscover, "acunw"),
        TivooLcd(UiArchEnum.BlueHighPixelArch, DevicePixelModelEnum.DevicePixel32, false, DiscoverFunEnum.TivooLcdDiscover, "safpw"),
        MiniToo(UiArchEnum.BlueHighPixelArch, DevicePixelModelEnum.DevicePixel32, false, DiscoverFunEnum.MiniTooDiscover, "sapw"),
        DitooSound(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.DitooSoundConsole, "msaptw"),
        DitooPro(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.DitooProConsole, "msaptw"),
        ESport(UiArchEnum.ESportArch, DevicePixelModelEnum.DevicePixel16, false, DiscoverFunEnum.ESportDiscover, "s"),
        ChargerPixel(UiArchEnum.ChargerPixelArch, DevicePixelModelEnum.DevicePixel64, false, DiscoverFunEnum.PixooNoAlarmNoMicDiscover, "w"),
        Bag64(UiArchEnum.PixooArch, DevicePixelModelEnum.DevicePixel64, false, DiscoverFunEnum.Bag64Discover, "sw"),
        DigitalBadge(UiArchEnum.BlueHighPixelArch, DevicePixelModelEnum.DevicePixel32, false, DiscoverFunEnum.DigitalBadgeDiscover, "pw"),
        MatrixWifi(UiArchEnum.WifiPixooArch, DevicePixelModelEnum.DevicePixel16, true, DiscoverFunEnum.MatrixWifiDiscover, "aw"),
        DormetecFlowToo(UiArchEnum.BlueHighPixelArch, DevicePixelModelEnum.DevicePixel32, false, DiscoverFunEnum.DormetecFlowToo, "sapw");

        /**
         * Set when the enum initializes. A stored value that is negative or past the last
         * constant, for example -1, falls back to Tivoo.
         */
        private static DeviceTypeEnum current = stored(DevicePrefs.getLastDeviceType());

        /**
         * Equals the ordinal, so it is the same number that stored() turns back into a type.
         */
        public final int _value = ordinal();
        final UiArchEnum uiArch;
        final DevicePixelModelEnum pixel;
        public final boolean wifi;
        final DiscoverFunEnum discover;
        /** m mic, s speaker/music, a alarm, f FM, t temperature, p power timer, o old protocol, d SD card, u multi-screen, n 2020 animation sending, w weather, x restricted, c clock tabs with a play plan */
        final String features;

        DeviceTypeEnum(UiArchEnum uiArch, DevicePixelModelEnum pixel, boolean wifi, DiscoverFunEnum discover, String features) {
            this.uiArch = uiArch;
            this.pixel = pixel;
            this.wifi = wifi;
            this.discover = discover;
            this.features = features;
        }

        /**
         * Searches for one letter in the features string. Types with "" have no letters, so every
         * letter test is false for them.
         */
        boolean has(char feature) {
            return features.indexOf(feature) >= 0;
        }

        private static DeviceTypeEnum stored(int value) {
            // Bounds-checks the stored ordinal before indexing values().
            return value >= 0 && value < values().length ? values()[value] : Tivoo;
        }

        public static DeviceTypeEnum getDeviceType() {
            return current;
        }

        public static int getValue(DeviceTypeEnum type) {
            return type._value;
        }

        /** Makes type the current device; the last Bluetooth type is kept for the next start. */
        public static void setDeviceMode(DeviceTypeEnum type) {
            // current is updated first, so every mode enum already answers for the new type when
            // the flags are recomputed.
            current = type;
            DevicePrefs.saveLastDeviceType(type);
            // Only Bluetooth types overwrite the last Bluetooth type, so switching to a Wi-Fi type
            // leaves it as it was.
            if (!type.wifi) {
                DevicePrefs.saveLastBluetoothDeviceType(type);
            }
            // Reaches the outer class's singleton and recomputes its flags from the new type.
            instance.apply(type);
        }

        /** Picks the type whose name starts the Bluetooth device name (case, spaces and signs aside). */
        public static void setDeviceModel(String deviceName) {
            // A null name becomes "". Otherwise it is lowercased and stripped to letters and
            // digits: "Ditoo-Plus 1A" gives "ditooplus1a".
            String name = deviceName == null ? "" : deviceName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
            DeviceTypeEnum found = null;
            for (DeviceTypeEnum type : values()) {
                // The constant's name with underscores removed: "PIXOO_MAX" gives "pixoomax".
                String key = type.name().toLowerCase(Locale.ROOT).replace("_", "");
                // Skips Wi-Fi types. A later match replaces the current one when its key is longer
                // than the current match's enum name, underscores included. For "pixoomax9", Pixoo
                // ("pixoo") matches first, then PIXOO_MAX (key length 8 against 5) replaces it.
                if (!type.wifi && name.startsWith(key) && (found == null || key.length() > found.name().length())) {
                    found = type;
                }
            }
            // With no match, the current type, its flags and the stored preferences all stay as
            // they were.
            if (found != null) {
                setDeviceMode(found);
            }
        }
    }

    public enum WifiBlueArchEnum {
        WifiArchMode, BlueArchMode;

        public static WifiBlueArchEnum getMode() {
            // Follows the current type's wifi flag; no connection is checked.
            return DeviceTypeEnum.current.wifi ? WifiArchMode : BlueArchMode;
        }
    }

    public enum UiArchEnum {
        MiniUiArch, PlanetArch, PixooArch, TiViUiArch, WifiPixooArch, BlueHighPixelArch, Lcd5WifiArch, Pixoo64Arch,
        ChargerPixelArch, ESportArch;

        public static UiArchEnum getMode() {
            return DeviceTypeEnum.current.uiArch;
        }
    }

    public enum DevicePixelModelEnum {
        DevicePixel16(1), DevicePixel32(2), DevicePixel64(4), DevicePixel128(8), DevicePixel256(16);

        /** Side of the screen in 16-pixel blocks (the row and column count of a PixelBean). */
        public final int _value;

        DevicePixelModelEnum(int value) {
            _value = value;
        }

        /** The current device's side in 16-pixel blocks. */
        public static int getValue() {
            // The current type's block count: 1 for 16-pixel types, 8 for 128-pixel types.
            return getMode()._value;
        }

        public static DevicePixelModelEnum getMode() {
            return DeviceTypeEnum.current.pixel;
        }
    }

    public enum GalleryModeEnum {
        Gallery11, Gallery16;

        public static GalleryModeEnum getGalleryMode() {
            // Only MiniUiArch types get Gallery11; every other architecture gets Gallery16.
            return UiArchEnum.getMode() == UiArchEnum.MiniUiArch ? Gallery11 : Gallery16;
        }
    }

    public enum DiscoverFunEnum {
        TimeBoxDiscover, MiniDiscover, TivooDiscover, TimeBoxEvoDiscover, PixooNoAlarmNoMicDiscover, PixooAlarmNoMicDiscover,
        PixooAlarmMicDiscover, PlanetDiscover, KaraokeDiscover, Bag64Discover, PixooWifiDiscover, PhotoFrameDiscover,
        Lcd5WifiDiscover, AstroTooDiscover, ESportDiscover, MatrixWifiDiscover, MiniTooDiscover, TivooLcdDiscover,
        DigitalBadgeDiscover, DitooProConsole, DitooSoundConsole, DormetecFlowToo;

        public static DiscoverFunEnum getMode() {
            return DeviceTypeEnum.current.discover;
        }
    }

    public enum ClockModeEnum {
        ClockNormal16, ClockNormal32, ClockDitooMic, ClockKaraoke;

        public static ClockModeEnum getClockModeEnum() {
            DeviceTypeEnum type = DeviceTypeEnum.current;
            // The karaoke check comes first, so PIXOO_VJ ("ms") gets ClockKaraoke rather than
            // ClockDitooMic.
            if (type.discover == DiscoverFunEnum.KaraokeDiscover) {
                return ClockKaraoke;
            }
            if (type.has('m')) {
                return ClockDitooMic;
            }
            // Any pixel model other than 16, including 64 and 128, gives ClockNormal32.
            return type.pixel == DevicePixelModelEnum.DevicePixel16 ? ClockNormal16 : ClockNormal32;
        }
    }

    public enum BlueModeEnum {
        NewMode, OldMode;

        public static BlueModeEnum getMode() {
            // 'o', found only in the two TIMEBOX types, selects OldMode.
            return DeviceTypeEnum.current.has('o') ? OldMode : NewMode;
        }
    }

    public enum MicEnum {
        SupportMic, NotMic;

        public static MicEnum getMode() {
            return DeviceTypeEnum.current.has('m') ? SupportMic : NotMic;
        }
    }

    public enum MusicEnum {
        SupportMusic, NotMusic;

        public static MusicEnum getMode() {
            return DeviceTypeEnum.current.has('s') ? SupportMusic : NotMusic;
        }
    }

    public enum FmModeEnum {
        SupportFm, NotSupportFm;

        public static FmModeEnum getMode() {
            return DeviceTypeEnum.current.has('f') ? SupportFm : NotSupportFm;
        }
    }

    public enum AdjustLightEnum {
        SupportAdjustLight, NoSupportAdjustLight;

        public static AdjustLightEnum getMode() {
            // Light adjustment is off for every Wi-Fi type and every old-protocol type.
            return DeviceTypeEnum.current.wifi || DeviceTypeEnum.current.has('o') ? NoSupportAdjustLight : SupportAdjustLight;
        }
    }

    public enum MultiSupportEnum {
        SupportMulti, NotSupportMulti;

        public static MultiSupportEnum getMode() {
            // 'u' is carried by PIXOO_MAX, Pixoo64Wifi, Pixoo64Wifi_2 and Pixoo64Wifi_5G.
            return DeviceTypeEnum.current.has('u') ? SupportMulti : NotSupportMulti;
        }
    }

    public enum FlagEnum {
        SupportFlag, NotSupportFlag;

        public static FlagEnum getMode() {
            // Only the TiViUiArch types support flags.
            return DeviceTypeEnum.current.uiArch == UiArchEnum.TiViUiArch ? SupportFlag : NotSupportFlag;
        }
    }

    public enum GameMultiKeyEnum {
        MultiGameKey, NoMultiGameKey;

        public static GameMultiKeyEnum getMode() {
            // Old-protocol types get no multi-key games; all others do.
            return DeviceTypeEnum.current.has('o') ? NoMultiGameKey : MultiGameKey;
        }
    }

    public enum GameTypeEnum {
        GameTypeV1, GameTypeV2, GameTypeV3, GameTypeV4, GameTypeV5, GameTypeV6;

        public static GameTypeEnum getMode() {
            DeviceTypeEnum type = DeviceTypeEnum.current;
            // Tests run in order: 'o' wins over Wi-Fi, then Wi-Fi over architecture. TIMEBOX_MIN
            // gives V1, AstroToo V6, Planet9 V2, Tivoo V3, MiniToo V5, and DITOO, ESport and
            // ChargerPixel V4.
            if (type.has('o')) {
                return GameTypeV1;
            }
            if (type.wifi) {
                return GameTypeV6;
            }
            switch (type.uiArch) {
                case PlanetArch:
                    return GameTypeV2;
                case TiViUiArch:
                    return GameTypeV3;
                case BlueHighPixelArch:
                    return GameTypeV5;
                default:
                    return GameTypeV4;
            }
        }
    }

    public enum PeripheralEnum {
        SupportPeripheralEnum, NotPeripheralEnum;

        public static PeripheralEnum getMode() {
            // Follows the 'm' letter, the same test as MicEnum and LightButtonEnum.
            return DeviceTypeEnum.current.has('m') ? SupportPeripheralEnum : NotPeripheralEnum;
        }
    }

    public enum PixelSaveEnum {
        PlanetPixelSave, SaveToSelfWorkPixelSave;

        public static PixelSaveEnum getMode() {
            // Only Planet9 has PlanetArch.
            return UiArchEnum.getMode() == UiArchEnum.PlanetArch ? PlanetPixelSave : SaveToSelfWorkPixelSave;
        }
    }

    public enum TempSensorEnum {
        SupportTempSensor, NotTempSensor;

        public static TempSensorEnum getMode() {
            return DeviceTypeEnum.current.has('t') ? SupportTempSensor : NotTempSensor;
        }
    }

    public enum AlarmEnum {
        SupportAlarm, NoAlarm;

        public static AlarmEnum getMode() {
            return DeviceTypeEnum.current.has('a') ? SupportAlarm : NoAlarm;
        }
    }

    public enum TimerEnum {
        SupportTimer, NoTimer;

        public static TimerEnum getMode() {
            return DeviceTypeEnum.current.has('p') ? SupportTimer : NoTimer;
        }
    }

    public enum CarModeEnum {
        SupportCarMode, NotCarMode;

        public static CarModeEnum getMode() {
            // Car mode uses the same TiViUiArch test as FlagEnum.
            return DeviceTypeEnum.current.uiArch == UiArchEnum.TiViUiArch ? SupportCarMode : NotCarMode;
        }
    }

    public enum EyeProtectionMode {
        SupportEyeProtection, NotEyeProtection;

        public static EyeProtectionMode getMode() {
            // Eye protection is available for every Wi-Fi type and no Bluetooth type.
            return DeviceTypeEnum.current.wifi ? SupportEyeProtection : NotEyeProtection;
        }
    }

    public enum SdEnum {
        SupportSd, NotSd;

        public static SdEnum getMode() {
            // 'd' is carried by TimeboxEvo, PIXOO_MAX, DitooPlus and the three photo-frame types.
            return DeviceTypeEnum.current.has('d') ? SupportSd : NotSd;
        }
    }

    public enum LightButtonEnum {
        SupportLightButton, NotLightButton;

        public static LightButtonEnum getMode() {
            // Uses the mic letter, so it is true for exactly the types MicEnum reports as
            // SupportMic.
            return DeviceTypeEnum.current.has('m') ? SupportLightButton : NotLightButton;
        }
    }

    public enum NewAniSendMode2020 {
        SupportNewAniSendMode2020, NotNewAniSendMode2020;

        public static NewAniSendMode2020 getMode() {
            // Either the 'n' letter or a pixel model other than 16. Pixoo16Wifi ("aw", 16) is not
            // supported, while PIXOO_MAX (32) and Lcd5Wifi ('n') are.
            return DeviceTypeEnum.current.has('n') || DeviceTypeEnum.current.pixel != DevicePixelModelEnum.DevicePixel16
                    ? SupportNewAniSendMode2020 : NotNewAniSendMode2020;
        }
    }
}
