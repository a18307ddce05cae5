/*
 * Builds the payload bytes of the device's Bluetooth commands and either returns them framed or
 * sends them at once. Every builder passes its arguments to payload, whose type rules fix the byte
 * layout, and frame hands that payload to SppProtocol.encodeCommand under a command code of
 * SppProc. Single frames sent here go through send to SppService.writeAsync. Pictures, animations
 * and update data are cut into many packets, and sendAll queues them one by one with queueWrite.
 * The static flag sendCanceled links cancelSend, prepareSend and sendAll. Many builders differ
 * only in name and return the same bytes.
 */
package com.dormetec.Dormetec.bluetooth;

import android.graphics.Color;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.device.NetTemp;
import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.bluetooth.SppProc.EXT_CMD_TYPE;
import com.dormetec.Dormetec.bluetooth.SppProc.LIGHT_MODE;
import com.dormetec.Dormetec.bluetooth.SppProc.WORK_MODE;
import com.dormetec.Dormetec.bluetooth.update.HotFileItem;
import com.dormetec.Dormetec.bluetooth.update.HotVendorGroup;
import com.dormetec.Dormetec.bluetooth.update.UpdateFileBean;
import com.dormetec.Dormetec.bluetooth.update.UpdatePackage;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.payload.TimeManageInfo;
import com.dormetec.Dormetec.power.bean.PowerItem;
import com.dormetec.Dormetec.utils.pixel.PixelEncoder;
import com.dormetec.Dormetec.view.fragment.power.info.PowerSetInfo;
import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerInfo;
import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerSettings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The Bluetooth command builders. Each returns the frame the device is sent, already framed by
 * SppProtocol.encodeCommand (01, length, command, payload, checksum, 02, escaped in old mode), so
 * callers hand it to SppService unchanged; the void ones send it themselves through SppService.
 * The command codes are those of SppProc; replies come back through SppProtocol.dispatchFrame.
 */
public class CmdManager {

    // --- queries and switches of the device state

    public static byte[] getStatusCmd() {
        // With no arguments, payload gives an empty array, so this frame carries only the
        // SPP_GET_BOX_MODE code. Many builders below return exactly these bytes under other names,
        // and the name puts nothing on the wire. Editing one of them changes only that method's
        // callers, not the others that send the same request.
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getQueryAllCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getModeQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getStatusQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getStateRequestCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getStatusRequestCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getLightQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getLightSettingCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getModeCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] queryClockCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getDeviceStateCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getDeviceStatusCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] buildStatusQuery() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] buildInfoQuery() {
        // SPP_GET_FILE_VERSION with no payload. getDeviceVersionCmd adds a one-byte file number to
        // the same code.
        return frame(CMD_TYPE.SPP_GET_FILE_VERSION);
    }

    public static byte[] buildSettingsQuery() {
        // An empty SPP_GET_CONNECTED_FLAG frame. getInitialQueryCmd returns the same bytes, and
        // queryBluetoothAutoConnect and requestAutoConnectState send them at once through
        // writeAsync.
        return frame(CMD_TYPE.SPP_GET_CONNECTED_FLAG);
    }

    public static byte[] getRefreshCmd() {
        return frame(CMD_TYPE.SPP_GET_BOX_MODE);
    }

    public static byte[] getInitialQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_CONNECTED_FLAG);
    }

    public static byte[] getDeviceSettingsQueryCmd() {
        // The same empty SPP_GET_ENERGY_CTRL frame as getConfigCmd. requestDeviceSettings,
        // requestScreenState and requestOnOffScreen send it directly.
        return frame(CMD_TYPE.SPP_GET_ENERGY_CTRL);
    }

    public static byte[] getSystemInfoQueryCmd() {
        // Same bytes as getAutoPowerOffCmd. buildAutoPowerOff uses the SET code instead, with the
        // minutes in two bytes.
        return frame(CMD_TYPE.SPP_GET_AUTO_POWER_OFF);
    }

    public static byte[] getSystemStateQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_PLAY_VOICE_STATUS);
    }

    public static byte[] getFollowUpQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_SOUND_CTRL);
    }

    public static byte[] getLastQueryCmd() {
        // Matches queryWorkModeCmd and getModeStateCmd: an empty SPP_GET_STDB_MODE frame.
        return frame(CMD_TYPE.SPP_GET_STDB_MODE);
    }

    public static byte[] getConfigCmd() {
        return frame(CMD_TYPE.SPP_GET_ENERGY_CTRL);
    }

    public static byte[] getVisiCmd() {
        return frame(CMD_TYPE.SPP_GET_SOUND_CTRL);
    }

    public static byte[] getAlarmCmd() {
        // Same frame as getAlarmQueryCmd.
        return frame(CMD_TYPE.SPP_GET_ALARM_TIME_SCENE);
    }

    public static byte[] getTimezoneCmd() {
        // Despite the name, the payload is systemTime, the phone's local clock read at the moment
        // of this call, sent as SPP_SET_SYSTEM_TIME. A frame built now and sent later carries the
        // time it was built, not the time it was sent.
        return frame(CMD_TYPE.SPP_SET_SYSTEM_TIME, systemTime());
    }

    public static byte[] getBrightnessCmd() {
        // The read form of the light level. The brightness setters below write
        // SPP_SET_SYSTEM_BRIGHT, a different code.
        return frame(CMD_TYPE.SPP_LIGHT_CURRENT_LEVEL);
    }

    public static byte[] buildBrightnessQuery() {
        return frame(CMD_TYPE.SPP_LIGHT_CURRENT_LEVEL);
    }

    public static byte[] getBlankCmd() {
        // The same empty SPP_STOP_SEND_GIF frame that stopLightSettings and onHomeGalleryExit send
        // directly.
        return frame(CMD_TYPE.SPP_STOP_SEND_GIF);
    }

    public static byte[] getLiveCmd() {
        return frame(CMD_TYPE.SPP_MOVE_RESET_IFRAME);
    }

    // --- light modes

    public static byte[] getLightModeCmd(LIGHT_MODE mode) {
        // The LIGHT_MODE becomes one byte, the first element of its getCmd_data array. Any further
        // bytes in that array are not sent.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode);
    }

    public static byte[] getModeCmd(LIGHT_MODE mode) {
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode);
    }

    public static byte[] getModeValueCmd(LIGHT_MODE mode, byte value) {
        // The mode byte, then the value byte. getSpecialLightCmd builds the same two-byte layout.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode, value);
    }

    public static byte[] getModeParamsCmd(LIGHT_MODE mode, byte b1, byte b2, byte b3, byte b4) {
        // The mode byte, then the four parameter bytes in argument order: five payload bytes in
        // all.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode, b1, b2, b3, b4);
    }

    public static byte[] getColorLightCmd(LIGHT_MODE mode, byte b1, byte b2, byte b3, byte b4, byte b5) {
        // The mode byte and five parameters: six payload bytes.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode, b1, b2, b3, b4, b5);
    }

    public static byte[] getSoundLightCmd(LIGHT_MODE mode, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7) {
        // The mode byte and seven parameters: eight payload bytes.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode, b1, b2, b3, b4, b5, b6, b7);
    }

    public static byte[] getModeColorCmd(LIGHT_MODE mode, byte option, byte red, byte green, byte blue) {
        // Mode, option, red, green, blue: the same size as getParams-style calls with four extra
        // bytes, here with the three colour bytes named and placed last.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode, option, red, green, blue);
    }

    public static byte[] getSpecialLightCmd(LIGHT_MODE mode, byte effect) {
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode, effect);
    }

    public static byte[] getCustomCmd(int index) {
        // The int index keeps only its low 8 bits in payload, so 0..255 pass unchanged and 260
        // would go out as 4. getPicUserCmd builds an identical frame.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.SOUND_USER, index);
    }

    public static byte[] getLightPicCmd(int index) {
        // SPECIAL_LIGHT, then the index byte. getTiViVjCmd produces the same frame for the same
        // number.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.SPECIAL_LIGHT, index);
    }

    public static byte[] getPicUserCmd(int index) {
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.SOUND_USER, index);
    }

    public static byte[] getEffectSettingsCmd(int limit, int step, int index, int position, int length, boolean enabled) {
        // Each int here becomes one byte and enabled becomes 1 or 0, so SOUND_USER is followed by
        // six bytes.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.SOUND_USER, limit, step, index, position, length, enabled);
    }

    public static byte[] getMultiSettingCmd(int frames, int rate, int b1, int b2, int b3, byte[] data) {
        // The five ints take one byte each. Then data is appended as it stands, with no length
        // byte in front of it, unlike a String argument.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.SOUND_USER, frames, rate, b1, b2, b3, data);
    }

    public static byte[] getLightModeCommand(int mode) {
        // A raw mode number with no LIGHT_MODE wrapper. Only its low byte is sent, and nothing
        // checks it against the enum.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode);
    }

    public static byte[] getLightButtonCmd(byte button) {
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, button);
    }

    public static byte[] getLightSceneCmd(int group, int scene) {
        // Group, then scene, one byte each, directly after the command code. No LIGHT_MODE byte
        // comes before them.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, group, scene);
    }

    public static byte[] getLightLevelCmd(int group, int level) {
        // Only this builder uses SPP_LIGHT_ADJUST_LEVEL. Group and level are one byte each.
        return frame(CMD_TYPE.SPP_LIGHT_ADJUST_LEVEL, group, level);
    }

    public static byte[] getLightSwitchCmd(boolean on) {
        // On becomes 1 and off becomes 0. getPowerCmd, getEnergyCmd and setDisplayMode produce
        // this same payload.
        return frame(CMD_TYPE.SPP_SET_ENERGY_CTRL, on);
    }

    public static byte[] getPowerCmd(boolean on) {
        return frame(CMD_TYPE.SPP_SET_ENERGY_CTRL, on);
    }

    public static byte[] getEnergyCmd(boolean on) {
        return frame(CMD_TYPE.SPP_SET_ENERGY_CTRL, on);
    }

    public static byte[] getTiViLightCmd(byte red, byte green, byte blue, int brightness, int effect, boolean on) {
        // COLOR_LIGHT, three colour bytes, brightness and effect as one byte each, and a 1/0 flag:
        // seven bytes after the mode byte.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.COLOR_LIGHT, red, green, blue, brightness, effect, on);
    }

    public static byte[] getTiViVjCmd(int mode) {
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.SPECIAL_LIGHT, mode);
    }

    public static byte[] getTiViMusicCmd(int mode) {
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.SOUND_LIGHT, mode);
    }

    public static byte[] getTiViTimeCmd(int mode, byte red, byte green, byte blue, int option, byte[] flags) {
        // CLOCK mode, then mode, the three colour bytes and option, one byte each. flags is
        // appended raw, so an empty array adds nothing.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.CLOCK, mode, red, green, blue, option, flags);
    }

    public static byte[] previewCmd(boolean on) {
        // Also CLOCK mode, but with only a 1/0 after it. The device receives a shorter clock-mode
        // command than getTiViTimeCmd sends.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, LIGHT_MODE.CLOCK, on);
    }

    public static byte[] getPlanetFunctionCmd(byte function) {
        // As in getSwitchModeCmd and sendSwitchCmd, the byte comes directly after
        // SPP_SET_BOX_MODE.
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, function);
    }

    public static byte[] getSwitchModeCmd(byte mode) {
        return frame(CMD_TYPE.SPP_SET_BOX_MODE, mode);
    }

    public static void sendSwitchCmd(byte mode) {
        // Sent rather than returned. writeAsync puts the frame on SppService's ordered write path,
        // not on the picture-packet queue that sendAll fills.
        send(frame(CMD_TYPE.SPP_SET_BOX_MODE, mode));
    }

    public static void setMode(int mode) {
        // payload cuts the int mode to its low byte.
        send(frame(CMD_TYPE.SPP_SET_BOX_MODE, mode));
    }

    public static void sendSelection(byte index) {
        send(frame(CMD_TYPE.SPP_SET_BOX_MODE, index));
    }

    // --- brightness and colours

    public static byte[] getBrightnessCmd(byte value) {
        // Both overloads and the byte-named builders below send one byte. For the int overload
        // only 0..255 survive unchanged: 300 goes out as 44, which is 300 − 256.
        return frame(CMD_TYPE.SPP_SET_SYSTEM_BRIGHT, value);
    }

    public static byte[] getBrightnessCmd(int value) {
        return frame(CMD_TYPE.SPP_SET_SYSTEM_BRIGHT, value);
    }

    public static byte[] brightnessCmd(byte value) {
        return frame(CMD_TYPE.SPP_SET_SYSTEM_BRIGHT, value);
    }

    public static byte[] buildBrightness(byte value) {
        return frame(CMD_TYPE.SPP_SET_SYSTEM_BRIGHT, value);
    }

    public static byte[] buildLuminanceCommand(byte value) {
        return frame(CMD_TYPE.SPP_SET_SYSTEM_BRIGHT, value);
    }

    public static byte[] getLightBrightnessCommand(byte value) {
        return frame(CMD_TYPE.SPP_SET_SYSTEM_BRIGHT, value);
    }

    public static byte[] getPlanetBrightnessCmd(byte value) {
        return frame(CMD_TYPE.SPP_SET_SYSTEM_BRIGHT, value);
    }

    public static byte[] buildColorCmd(int color) {
        // rgb splits the ARGB int into three bytes and drops alpha: 0xFF3366CC sends 33, 66, CC.
        return frame(CMD_TYPE.SPP_SET_BOX_COLOR, rgb(color));
    }

    public static byte[] getPlanetColorCmd(int color) {
        return frame(CMD_TYPE.SPP_SET_BOX_COLOR, rgb(color));
    }

    public static byte[] getNotificationColorCmd(int color) {
        return frame(CMD_TYPE.SPP_SET_BOX_COLOR, rgb(color));
    }

    public static byte[] buildColorCommand(byte red, byte green, byte blue) {
        // The same three-byte payload as buildColorCmd, taking components that are already
        // separated.
        return frame(CMD_TYPE.SPP_SET_BOX_COLOR, red, green, blue);
    }

    public static byte[] getLightColorCommand(byte red, byte green, byte blue) {
        return frame(CMD_TYPE.SPP_SET_BOX_COLOR, red, green, blue);
    }

    public static byte[] setPlanetIndexColorCmd(int index, int color) {
        // One index byte before the three colour bytes, under SPP_SET_MUL_BOX_COLOR.
        // getNotifColorCmd is identical.
        return frame(CMD_TYPE.SPP_SET_MUL_BOX_COLOR, index, rgb(color));
    }

    public static byte[] getNotifColorCmd(int index, int color) {
        return frame(CMD_TYPE.SPP_SET_MUL_BOX_COLOR, index, rgb(color));
    }

    public static void sendLyricColor(byte brightness, byte red, byte green, byte blue) {
        // Brightness, then red, green and blue. queryLyricSettings sends the same code with no
        // payload, and getSetSongDisplayCmd sends it with a single 1/0 byte.
        send(frame(CMD_TYPE.SPP_SET_SONG_DIS_CTRL, brightness, red, green, blue));
    }

    public static void queryLyricSettings() {
        send(frame(CMD_TYPE.SPP_SET_SONG_DIS_CTRL));
    }

    // --- device settings

    public static byte[] getTempTypeCmd(boolean fahrenheit) {
        // True sends 1 and false sends 0. getSetTempModeCmd builds the same frame.
        return frame(CMD_TYPE.SPP_SET_TEMP_TYPE, fahrenheit);
    }

    public static byte[] getSetTempModeCmd(boolean fahrenheit) {
        return frame(CMD_TYPE.SPP_SET_TEMP_TYPE, fahrenheit);
    }

    public static byte[] getTimeTypeCmd(boolean hour24) {
        // hour24 true sends 1, under the SPP_SET_HPUR_TYPE code.
        return frame(CMD_TYPE.SPP_SET_HPUR_TYPE, hour24);
    }

    public static byte[] getSoundCmd(boolean on) {
        // The same bytes that setOnOffVolume and setVoiceMode send directly.
        return frame(CMD_TYPE.SPP_SET_POWERON_VOICE_CTRL, on);
    }

    public static void setOnOffVolume(boolean on) {
        send(frame(CMD_TYPE.SPP_SET_POWERON_VOICE_CTRL, on));
    }

    public static void queryOnOffVolume() {
        // The same code as setOnOffVolume, but with an empty payload.
        send(frame(CMD_TYPE.SPP_SET_POWERON_VOICE_CTRL));
    }

    public static void setVoiceMode(boolean on) {
        send(frame(CMD_TYPE.SPP_SET_POWERON_VOICE_CTRL, on));
    }

    public static byte[] getSetPlayerStateCmd(boolean on) {
        return frame(CMD_TYPE.SPP_SET_ALARM_VOICE_CTRL, on);
    }

    public static byte[] getSetSongDisplayCmd(boolean on) {
        return frame(CMD_TYPE.SPP_SET_SONG_DIS_CTRL, on);
    }

    public static byte[] buildSongDisplay(boolean on) {
        return frame(CMD_TYPE.SPP_SET_SONG_DIS_CTRL, on);
    }

    public static byte[] getSetBluetoothStateCmd(boolean on) {
        return frame(CMD_TYPE.SPP_SET_CONNECTED_FLAG, on);
    }

    public static void setBluetoothAutoConnect(boolean on) {
        send(frame(CMD_TYPE.SPP_SET_CONNECTED_FLAG, on));
    }

    public static void queryBluetoothAutoConnect() {
        send(frame(CMD_TYPE.SPP_GET_CONNECTED_FLAG));
    }

    public static void requestAutoConnectState() {
        send(frame(CMD_TYPE.SPP_GET_CONNECTED_FLAG));
    }

    public static byte[] setConnectedFlag(byte flag) {
        // Takes the flag as a raw byte, so values other than 0 and 1 can be sent, unlike
        // getSetBluetoothStateCmd.
        return frame(CMD_TYPE.SPP_SET_CONNECTED_FLAG, flag);
    }

    public static byte[] getAutoPowerOffCmd() {
        return frame(CMD_TYPE.SPP_GET_AUTO_POWER_OFF);
    }

    public static byte[] buildAutoPowerOff(short minutes) {
        // Minutes as a short, two bytes with the low byte first: 90 gives 5A 00.
        return frame(CMD_TYPE.SPP_SET_AUTO_POWER_OFF, minutes);
    }

    /** The delay power-off is a command of the app's JSON API (its request and answer classes); the answer comes back as DeviceGetDelayPowerOffResponse. */
    public static void requestDelayPowerOff() {
        // Goes through BluetoothManager3.sendRequest. fastjson serialises the request, its UTF-8
        // bytes travel in one SPP_JSON_COMMAND frame, and writeAsync queues that frame like any
        // other command.
        BluetoothManager3.getInstance().sendRequest(new com.dormetec.Dormetec.http.request.device.DeviceGetDelayPowerOffRequest());
    }

    public static void sendDelayPowerOff(int seconds) {
        // The seconds are stored on the request object and serialised with it as JSON. None of
        // this class's payload rules apply to them.
        com.dormetec.Dormetec.http.request.device.DeviceSetDelayPowerOffRequest request = new com.dormetec.Dormetec.http.request.device.DeviceSetDelayPowerOffRequest();
        request.setDelayPowerOff(seconds);
        BluetoothManager3.getInstance().sendRequest(request);
    }

    public static byte[] getDeviceNameCmd(String name) {
        // The name is written as one length byte, counting UTF-8 bytes, followed by those bytes.
        // "Lamp" gives 04 and four bytes; a name with accented letters counts more bytes than
        // characters.
        return frame(CMD_TYPE.SPP_SET_DEVICE_NAME, name);
    }

    public static byte[] getSetNameCmd(String name) {
        return frame(CMD_TYPE.SPP_SET_DEVICE_NAME, name);
    }

    public static byte[] buildSetNameCmd(String name) {
        return frame(CMD_TYPE.SPP_SET_DEVICE_NAME, name);
    }

    public static byte[] getShakeCommand() {
        // The same SPP_SET_GAME code as getGameCmd, here with the single fixed byte 2 (3 in
        // getSlideAnimationCmd) instead of a flag and a game number.
        return frame(CMD_TYPE.SPP_SET_GAME, (byte) 2);
    }

    public static byte[] getSlideAnimationCmd() {
        return frame(CMD_TYPE.SPP_SET_GAME, (byte) 3);
    }

    public static void requestDeviceStatus() {
        // Sent at once. getStatusCmd returns the same frame instead of sending it.
        send(frame(CMD_TYPE.SPP_GET_BOX_MODE));
    }

    public static void requestDeviceSettings() {
        send(frame(CMD_TYPE.SPP_GET_ENERGY_CTRL));
    }

    public static void refreshState() {
        send(frame(CMD_TYPE.SPP_GET_BOX_MODE));
    }

    public static void requestScreenState() {
        send(frame(CMD_TYPE.SPP_GET_ENERGY_CTRL));
    }

    public static void requestOnOffScreen() {
        send(frame(CMD_TYPE.SPP_GET_ENERGY_CTRL));
    }

    public static void setOnOffScreen(byte on) {
        // Takes a raw byte, so it is not limited to 1 and 0 as setDisplayMode is.
        send(frame(CMD_TYPE.SPP_SET_ENERGY_CTRL, on));
    }

    public static void setDisplayMode(boolean on) {
        send(frame(CMD_TYPE.SPP_SET_ENERGY_CTRL, on));
    }

    public static void setMirror(byte on) {
        // A two-level command: SPP_DORMETEC_EXTERN_CMD, then the EXT_CMD_TYPE byte, then the
        // value. queryMirror sends the first two bytes alone.
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_MIRROR, on));
    }

    public static void queryMirror() {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_MIRROR));
    }

    public static void setRotate(int angle) {
        // The angle is one byte, so only values up to 255 pass unchanged.
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_ROTATE, angle));
    }

    public static void queryRotate() {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_ROTATE));
    }

    public static void setPowerOnChannel(int index) {
        // getPowerOnChannel uses the same code without the index byte.
        send(frame(CMD_TYPE.SPP_SET_POWER_CHANNEL, index));
    }

    public static void getPowerOnChannel() {
        send(frame(CMD_TYPE.SPP_SET_POWER_CHANNEL));
    }

    public static void setCustomLoopTime(int seconds) {
        // The seconds are cast to short and sent as two bytes, low byte first: 600 becomes 58 02.
        // Values above 32767 change sign in the cast but still keep their low 16 bits.
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_LOOP_TIME, (short) seconds));
    }

    public static void getCustomLoopTime() {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_LOOP_TIME));
    }

    public static void setPreferenceTime(int seconds) {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_PREFERENCE_TIME, (short) seconds));
    }

    public static void getPreferenceTime() {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_PREFERENCE_TIME));
    }

    public static void setStartupSetting(int index) {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_STARTUP, index));
    }

    public static void requestStartupSetting() {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_STARTUP));
    }

    public static void setPairingMode(boolean on) {
        // The SppExtCarMode extension byte, then 1 or 0.
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SppExtCarMode, on));
    }

    public static void setPeripheralConnect(boolean on) {
        // Sub-code 1, then the flag. disconnectPeripheral yields exactly the bytes of
        // setPeripheralConnect(false).
        send(frame(CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL, (byte) 1, on));
    }

    public static void disconnectPeripheral() {
        send(frame(CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL, (byte) 1, false));
    }

    public static void sendPartsQuery() {
        // Sub-code 2 alone. requestPartsSettings sends the same bytes, and both reset senders use
        // sub-code 3.
        send(frame(CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL, (byte) 2));
    }

    public static void requestPartsSettings() {
        send(frame(CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL, (byte) 2));
    }

    public static void sendPartsReset() {
        send(frame(CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL, (byte) 3));
    }

    public static void resetPartsSettings() {
        send(frame(CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL, (byte) 3));
    }

    public static boolean setPartsConfig(byte[] config) {
        // Sub-code 4, then config appended with no length byte. The method returns true whenever
        // it returns at all; writeAsync only queues the frame, so the result says nothing about
        // delivery.
        send(frame(CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL, (byte) 4, config));
        return true;
    }

    public static void requestPasswordState() {
        // Sub-code 0. quitMode sends 2 on the same code.
        send(frame(CMD_TYPE.SPP_SET_APP_BR_PASSWORD, (byte) 0));
    }

    public static void quitMode() {
        send(frame(CMD_TYPE.SPP_SET_APP_BR_PASSWORD, (byte) 2));
    }

    public static void resetDevice() {
        // resetDevice and resetAll send this same frame.
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_RESET));
    }

    public static void resetAll() {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_RESET));
    }

    public static void setFlagEnabled(boolean on) {
        send(frame(CMD_TYPE.SPP_SEND_APP_NEWEST_TIME, on));
    }

    public static void setSettingEnabled(boolean on) {
        send(frame(CMD_TYPE.SPP_MODIFY_RHYTHM_ITEMS, on));
    }

    public static void stopLightSettings() {
        send(frame(CMD_TYPE.SPP_STOP_SEND_GIF));
    }

    public static byte[] getByteCmd(byte value) {
        // One-byte and two-byte forms of the same SPP_SEND_HOTCTRL code: getShortCmd(258) gives 02
        // 01.
        return frame(CMD_TYPE.SPP_SEND_HOTCTRL, value);
    }

    public static byte[] getShortCmd(short value) {
        return frame(CMD_TYPE.SPP_SEND_HOTCTRL, value);
    }

    public static void turnOffWifiMode() {
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_WIFI_OFF));
    }

    // --- planet and mic

    public static void setPlanetMic(byte on) {
        // The on value is a raw byte passed through unchanged.
        send(frame(CMD_TYPE.SPP_SPP_SET_MIC_SWITCH, on));
    }

    public static void setPlanetSpeed(int mode, int speed) {
        // Mode is one byte, then speed is two bytes, low byte first. setAniSpeed and sendPlaySpeed
        // use this animation-speed code with the speed alone.
        send(frame(CMD_TYPE.SPP_SET_GIF_SPEED_CMD, mode, (short) speed));
    }

    public static byte[] getPlanOpen(byte on) {
        // Three names, one frame: SPP_SET_TIME_MANAGE_INFO with the given byte. sendTimeManageInfo
        // uses the same code with 0 or 1 as its first byte.
        return frame(CMD_TYPE.SPP_SET_TIME_MANAGE_INFO, on);
    }

    public static byte[] getPlannerSwitchCmd(byte on) {
        return frame(CMD_TYPE.SPP_SET_TIME_MANAGE_INFO, on);
    }

    public static byte[] getTimeManageSwitchCmd(byte on) {
        return frame(CMD_TYPE.SPP_SET_TIME_MANAGE_INFO, on);
    }

    // --- work modes, volume and SD card

    public static byte[] getWorkModeCmd(WORK_MODE mode) {
        // WORK_MODE is written through its value(), as one byte. The four builders in this group
        // return the same frame.
        return frame(CMD_TYPE.SPP_CHANGE_MODE, mode);
    }

    public static byte[] getSwitchModeCmd(WORK_MODE mode) {
        return frame(CMD_TYPE.SPP_CHANGE_MODE, mode);
    }

    public static byte[] getSwitchWorkModeCmd(WORK_MODE mode) {
        return frame(CMD_TYPE.SPP_CHANGE_MODE, mode);
    }

    public static byte[] setWorkModeCmd(WORK_MODE mode) {
        return frame(CMD_TYPE.SPP_CHANGE_MODE, mode);
    }

    public static byte[] queryWorkModeCmd() {
        return frame(CMD_TYPE.SPP_GET_STDB_MODE);
    }

    public static byte[] getModeStateCmd() {
        return frame(CMD_TYPE.SPP_GET_STDB_MODE);
    }

    public static byte[] getSdModeReadyCmd() {
        // Same frame as getPreSdCountCmd and getPreSdListCmd.
        return frame(CMD_TYPE.SPP_APP_NEED_GET_MUSIC_LIST);
    }

    public static byte[] getVolumeCmd(byte volume) {
        return frame(CMD_TYPE.SPP_SET_VOL, volume);
    }

    /** FmModel.sendFmVolume carries the FM page's band (its index in the band list): the band is the device's FM region, whose answer SppProtocol posts as VolumeHolder. */
    public static byte[] getFmVolumeCmd(byte band) {
        return frame(CMD_TYPE.SPP_SET_FM_REGION, band);
    }

    public static byte[] getSdVolumeCmd(int volume) {
        // Int volumes keep only their low byte.
        return frame(CMD_TYPE.SPP_SET_VOL, volume);
    }

    public static byte[] setVolumeCmd(int volume) {
        return frame(CMD_TYPE.SPP_SET_VOL, volume);
    }

    public static void setVolume(int volume) {
        // Sent straight to writeAsync, not returned.
        send(frame(CMD_TYPE.SPP_SET_VOL, volume));
    }

    public static byte[] getVolumeStateCmd() {
        return frame(CMD_TYPE.SPP_GET_VOL);
    }

    public static byte[] queryVolumeCmd() {
        return frame(CMD_TYPE.SPP_GET_VOL);
    }

    public static byte[] getSdPlayStateCmd(boolean play) {
        // play true gives 1.
        return frame(CMD_TYPE.SPP_SET_PLAY_STATUS, play);
    }

    public static byte[] getMusicPlayStateCmd(byte state) {
        return frame(CMD_TYPE.SPP_SET_PLAY_STATUS, state);
    }

    public static byte[] getMusicPlayCmd(byte state) {
        return frame(CMD_TYPE.SPP_SET_PLAY_STATUS, state);
    }

    public static byte[] pauseCmd(boolean pause) {
        // Inverted: pause true sends 0 and pause false sends 1, on the same code where
        // getSdPlayStateCmd sends 1 for play.
        return frame(CMD_TYPE.SPP_SET_PLAY_STATUS, !pause);
    }

    public static byte[] getSdPlayCmd() {
        // Always play, which is 1.
        return frame(CMD_TYPE.SPP_SET_PLAY_STATUS, true);
    }

    public static byte[] getPlaybackCmd() {
        // The GET counterpart, with no payload.
        return frame(CMD_TYPE.SPP_GET_PLAY_STATUS);
    }

    public static void resumePlayback() {
        send(frame(CMD_TYPE.SPP_SET_PLAY_STATUS, true));
    }

    public static void stopPlayback() {
        send(frame(CMD_TYPE.SPP_SET_PLAY_STATUS, false));
    }

    public static byte[] getSdStatusCmd() {
        return frame(CMD_TYPE.SPP_SEND_SD_TF_STATUS);
    }

    public static byte[] getSdSyncCmd() {
        return frame(CMD_TYPE.SPP_GET_SD_MUSIC_INFO);
    }

    public static byte[] getSdCountCmd() {
        return frame(CMD_TYPE.SPP_GET_SD_MUSIC_LIST_TOTAL_NUM);
    }

    public static byte[] getPreSdCountCmd() {
        return frame(CMD_TYPE.SPP_APP_NEED_GET_MUSIC_LIST);
    }

    public static byte[] getPreSdListCmd() {
        return frame(CMD_TYPE.SPP_APP_NEED_GET_MUSIC_LIST);
    }

    public static byte[] getSdListCmd() {
        return frame(CMD_TYPE.SPP_GET_SD_MUSIC_LIST_TOTAL_NUM);
    }

    public static byte[] getSdListRangeCmd(int first, int last) {
        // The range bounds go as two shorts: first 0 and last 49 give 00 00 31 00.
        // getSdMusicListCmd is identical.
        return frame(CMD_TYPE.SPP_GET_SD_MUSIC_LIST, (short) first, (short) last);
    }

    public static byte[] getSdMusicListCmd(int first, int last) {
        return frame(CMD_TYPE.SPP_GET_SD_MUSIC_LIST, (short) first, (short) last);
    }

    public static byte[] getSdPlaySongCmd(int id) {
        // The song id is two bytes, low byte first, so ids up to 65535 keep all their bits.
        return frame(CMD_TYPE.SPP_SET_SD_PLAY_MUSIC_ID, (short) id);
    }

    public static byte[] getPlayItemCmd(int id) {
        return frame(CMD_TYPE.SPP_SET_SD_PLAY_MUSIC_ID, (short) id);
    }

    public static byte[] getPlayOrderCmd(int id) {
        return frame(CMD_TYPE.SPP_SET_SD_PLAY_MUSIC_ID, (short) id);
    }

    public static byte[] getSdSkipCmd(boolean next) {
        // next gives 1 and previous gives 0.
        return frame(CMD_TYPE.SPP_SET_LAST_NEXT, next);
    }

    public static byte[] switchTrackCmd(boolean next) {
        return frame(CMD_TYPE.SPP_SET_LAST_NEXT, next);
    }

    public static byte[] getSdSeekCmd(int second) {
        // The position in seconds as two bytes: 125 is 7D 00.
        return frame(CMD_TYPE.SPP_SET_SD_MUSIC_POSITION, (short) second);
    }

    public static byte[] getSeekCmd(int second) {
        return frame(CMD_TYPE.SPP_SET_SD_MUSIC_POSITION, (short) second);
    }

    public static byte[] getSdPlayModeCmd(int mode) {
        // The mode goes as one byte as given. getLoopCmd and getShuffleCmd below send 1 and 2 on
        // the same code.
        return frame(CMD_TYPE.SPP_SET_SD_MUSIC_PLAY_MODE, mode);
    }

    public static byte[] getPlayModeCmd(int mode) {
        return frame(CMD_TYPE.SPP_SET_SD_MUSIC_PLAY_MODE, mode);
    }

    public static byte[] getLoopCmd(boolean on) {
        // Turning loop off sends 0, the same byte as turning shuffle off, so the device receives
        // identical frames for the two.
        return frame(CMD_TYPE.SPP_SET_SD_MUSIC_PLAY_MODE, on ? 1 : 0);
    }

    public static byte[] getShuffleCmd(boolean on) {
        return frame(CMD_TYPE.SPP_SET_SD_MUSIC_PLAY_MODE, on ? 2 : 0);
    }

    // --- FM radio

    public static byte[] getFmQueryCmd() {
        // Same frame as getFmStateCmd and getFmStateQueryCmd.
        return frame(CMD_TYPE.SPP_GET_FM_CURRENT_FREQ);
    }

    public static byte[] getFmStateCmd() {
        return frame(CMD_TYPE.SPP_GET_FM_CURRENT_FREQ);
    }

    public static byte[] getFmStateQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_FM_CURRENT_FREQ);
    }

    public static byte[] getFmStatusCmd() {
        return frame(CMD_TYPE.SPP_GET_FM_AUTOMATIC_SEARCH_STATUS);
    }

    public static byte[] getFmInitCmd() {
        return frame(CMD_TYPE.SPP_GET_FM_REGION);
    }

    public static byte[] getFmFrequencyCmd(float frequency) {
        // Two bytes from fmFrequency: 87.5 becomes 875, sent as 75 then 8.
        return frame(CMD_TYPE.SPP_SET_FM_CURRENT_FREQ, fmFrequency(frequency));
    }

    public static byte[] getFmChannelCmd(float frequency, boolean fav) {
        // The same two frequency bytes, then the fav flag as 1 or 0.
        return frame(CMD_TYPE.SPP_SET_FM_FAVOURITE, fmFrequency(frequency), fav);
    }

    /** FmModel.sendFmChannelIndex carries the FM page's volume bar. */
    public static byte[] getFmChannelIndexCmd(byte volume) {
        // One volume byte on SPP_SET_VOL, the same frame getVolumeCmd builds for that value.
        return frame(CMD_TYPE.SPP_SET_VOL, volume);
    }

    public static byte[] getFmChannelListCmd() {
        return frame(CMD_TYPE.SPP_GET_FM_COUNT_OR_FREQ);
    }

    public static byte[] getFmChannelQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_FM_COUNT_OR_FREQ);
    }

    public static byte[] getFmListQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_FM_COUNT_OR_FREQ);
    }

    public static byte[] getFmScanCmd() {
        // Search on is 1. getFmStopCmd sends 0 on the same code, and getFmSearchCmd and
        // getFmSeekCmd repeat this frame.
        return frame(CMD_TYPE.SPP_SET_FM_AUTOMATIC_SEARCH, true);
    }

    public static byte[] getFmSearchCmd() {
        return frame(CMD_TYPE.SPP_SET_FM_AUTOMATIC_SEARCH, true);
    }

    public static byte[] getFmSeekCmd() {
        return frame(CMD_TYPE.SPP_SET_FM_AUTOMATIC_SEARCH, true);
    }

    public static byte[] getFmStopCmd() {
        return frame(CMD_TYPE.SPP_SET_FM_AUTOMATIC_SEARCH, false);
    }

    public static byte[] getFmPlayCmd(boolean on) {
        // A work-mode switch through SPP_CHANGE_MODE: true picks the FM mode and false the
        // Bluetooth mode.
        return frame(CMD_TYPE.SPP_CHANGE_MODE, on ? WORK_MODE.SPP_DEFINE_MODE_FM : WORK_MODE.SPP_DEFINE_MODE_BT);
    }

    public static byte[] getFmMuteCmd(boolean mute) {
        // mute true sends 0 on the play-status code, the same byte as a pause; false sends 1.
        return frame(CMD_TYPE.SPP_SET_PLAY_STATUS, !mute);
    }

    public static byte[] getFmStereoCmd(boolean on) {
        // A 1/0 flag on the FM region code, the same code that getFmVolumeCmd fills with a band
        // byte.
        return frame(CMD_TYPE.SPP_SET_FM_REGION, on);
    }

    // --- alarms, scenes and sleep

    public static byte[] getAlarmQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_ALARM_TIME_SCENE);
    }

    public static byte[] getAlarmSetCmd(byte b1, byte b2, byte b3, byte b4, byte b5, int minutes) {
        // Five bytes, then minutes as two bytes: 450 gives C2 01. getWeatherSettingCmd uses the
        // same shape on another code.
        return frame(CMD_TYPE.SPP_SET_ALARM_TIME_SCENE, b1, b2, b3, b4, b5, (short) minutes);
    }

    public static byte[] getAlarmListenCmd(boolean on, byte mode, byte volume) {
        // on as 1/0, then mode and volume bytes. getSleepListenCmd has the same layout on the
        // scene code.
        return frame(CMD_TYPE.SPP_SET_ALARM_LISTEN, on, mode, volume);
    }

    public static byte[] getAlarmVolumeCmd(byte volume) {
        return frame(CMD_TYPE.SPP_SET_ALARM_LISTEN_VOLUME, volume);
    }

    public static byte[] getSleepListenCmd(boolean on, byte mode, byte volume) {
        return frame(CMD_TYPE.SPP_SET_SCENE_LISTEN, on, mode, volume);
    }

    public static byte[] getSleepPreviewCmd(boolean on, byte mode, byte volume) {
        // Identical to getSleepListenCmd.
        return frame(CMD_TYPE.SPP_SET_SCENE_LISTEN, on, mode, volume);
    }

    public static byte[] getSetSleepListenVolumeCmd(byte volume) {
        return frame(CMD_TYPE.SPP_SET_SCENE_LISTEN_VOLUME, volume);
    }

    public static byte[] getSleepVolumeCmd(byte volume) {
        return frame(CMD_TYPE.SPP_SET_SCENE_LISTEN_VOLUME, volume);
    }

    public static byte[] getQuerySleepCmd() {
        // Five names share this empty SPP_GET_SCENE frame.
        return frame(CMD_TYPE.SPP_GET_SCENE);
    }

    public static byte[] getSleepInfoCmd() {
        return frame(CMD_TYPE.SPP_GET_SCENE);
    }

    public static byte[] getSleepStatusCommand() {
        return frame(CMD_TYPE.SPP_GET_SCENE);
    }

    public static byte[] buildSleepQueryCommand() {
        return frame(CMD_TYPE.SPP_GET_SCENE);
    }

    public static byte[] getSleepInitCommand() {
        return frame(CMD_TYPE.SPP_GET_SCENE);
    }

    public static byte[] getQuerySleepStateCmd() {
        // An empty payload on the SET sleep-mode code; the builders below add a state byte.
        return frame(CMD_TYPE.SPP_SET_SLEEP_CTRL_MODE);
    }

    public static byte[] getSetSleepStateCmd(int state) {
        // Only the low byte of state is sent.
        return frame(CMD_TYPE.SPP_SET_SLEEP_CTRL_MODE, state);
    }

    public static byte[] buildSleepStateCommand(int state) {
        return frame(CMD_TYPE.SPP_SET_SLEEP_CTRL_MODE, state);
    }

    public static byte[] getSleepTypeCmd(int type) {
        return frame(CMD_TYPE.SPP_SET_SLEEP_CTRL_MODE, type);
    }

    public static byte[] getSetSleepCmd(byte[] data) {
        // data appended raw with no length byte. getSleepCommand is identical, while the next two
        // builders use SPP_SET_SLEEP_SCENE.
        return frame(CMD_TYPE.SPP_SET_SLEEP_TIME, data);
    }

    public static byte[] getSleepCommand(byte[] data) {
        return frame(CMD_TYPE.SPP_SET_SLEEP_TIME, data);
    }

    public static byte[] getSetSleepWithTimeCmd(byte[] data) {
        return frame(CMD_TYPE.SPP_SET_SLEEP_SCENE, data);
    }

    public static byte[] getSleepTimeCommand(byte[] data) {
        return frame(CMD_TYPE.SPP_SET_SLEEP_SCENE, data);
    }

    public static byte[] getSetSleepColorTmpCmd(byte red, byte green, byte blue) {
        // Three colour bytes in the order given.
        return frame(CMD_TYPE.SPP_SET_SLEEP_COLOR, red, green, blue);
    }

    public static byte[] getSleepColorCmd(byte red, byte green, byte blue) {
        return frame(CMD_TYPE.SPP_SET_SLEEP_COLOR, red, green, blue);
    }

    public static byte[] getSetSleepLightTmpCmd(byte value) {
        return frame(CMD_TYPE.SPP_SET_SLEEP_LIGHT, value);
    }

    public static byte[] getSleepLightCmd(byte value) {
        return frame(CMD_TYPE.SPP_SET_SLEEP_LIGHT, value);
    }

    // --- voice, recording

    public static byte[] getVoiceStateCmd(byte state) {
        // One state byte. The finish and stop builders send 0 on this code, and getVoiceModeCmd
        // sends 3 followed by the mode.
        return frame(CMD_TYPE.SPP_SET_TALK, state);
    }

    public static byte[] getRecordStateCmd(byte state) {
        return frame(CMD_TYPE.SPP_SET_TALK, state);
    }

    public static byte[] getRecordFinishCmd() {
        return frame(CMD_TYPE.SPP_SET_TALK, (byte) 0);
    }

    public static byte[] getVoiceRecordStartCmd(byte state, byte mode) {
        // State, then mode, one byte each.
        return frame(CMD_TYPE.SPP_SET_TALK, state, mode);
    }

    public static byte[] getVoiceStartCmd(byte state, byte mode) {
        return frame(CMD_TYPE.SPP_SET_TALK, state, mode);
    }

    public static byte[] getVoiceRecordStopCmd() {
        return frame(CMD_TYPE.SPP_SET_TALK, (byte) 0);
    }

    public static byte[] getVoiceStopCmd() {
        return frame(CMD_TYPE.SPP_SET_TALK, (byte) 0);
    }

    public static byte[] getVoiceModeCmd(byte mode) {
        return frame(CMD_TYPE.SPP_SET_TALK, (byte) 3, mode);
    }

    public static void setSoundControlRecordState(byte state) {
        send(frame(CMD_TYPE.SPP_SET_TALK, state));
    }

    public static void requestSoundControlRecordState() {
        send(frame(CMD_TYPE.SPP_GET_SOUND_CTRL));
    }

    public static void requestSoundControlMicState() {
        send(frame(CMD_TYPE.SPP_SPP_SET_MIC_SWITCH));
    }

    public static void requestSoundControlStatus() {
        send(frame(CMD_TYPE.SPP_GET_SOUND_CTRL));
    }

    public static void setSoundControlSettings(int[] settings) {
        // Each int becomes one byte in array order, with no count before them: {1, 300} gives 01
        // 2C.
        send(frame(CMD_TYPE.SPP_SET_SOUND_CTRL, settings));
    }

    public static byte[] getVoiceChangerCmd(boolean on, byte effect) {
        // on as 1/0, then the effect byte.
        return frame(CMD_TYPE.SPP_SET_PLAY_STOP_VOICE, on, effect);
    }

    public static byte[] getVoiceEffectCmd(boolean on, byte effect) {
        return frame(CMD_TYPE.SPP_SET_PLAY_STOP_VOICE, on, effect);
    }

    public static byte[] getVoicePlayCmd(byte state) {
        return frame(CMD_TYPE.SPP_SET_PLAY_STOP_VOICE, state);
    }

    public static byte[] getDefaultVoiceCmd() {
        // A single 0 byte.
        return frame(CMD_TYPE.SPP_SET_PLAY_STOP_VOICE, false);
    }

    public static byte[] getClearVoicePicCmd() {
        // SPP_SET_RHYTHM_GIF with 0. getVoicePicCmds sends pictures on the same code.
        return frame(CMD_TYPE.SPP_SET_RHYTHM_GIF, (byte) 0);
    }

    // --- mixer

    public static void sendMixMode(byte mode) {
        // The older mix code with one byte. The methods below use SPP_SET_NEW_MIX_MUSIC_MODE.
        send(frame(CMD_TYPE.SPP_SET_MIX_MUISE_MODE, mode));
    }

    public static void sendMixerMode(int mode) {
        send(frame(CMD_TYPE.SPP_SET_NEW_MIX_MUSIC_MODE, mode));
    }

    public static void setMixerInstrument(int instrument) {
        // Mode fixed at 0, then the instrument byte.
        send(frame(CMD_TYPE.SPP_SET_NEW_MIX_MUSIC_MODE, (byte) 0, instrument));
    }

    public static void sendMixerItem(int mode, int item) {
        send(frame(CMD_TYPE.SPP_SET_NEW_MIX_MUSIC_MODE, mode, item));
    }

    public static void sendMixNote(int mode, int note) {
        send(frame(CMD_TYPE.SPP_SET_NEW_MIX_MUSIC_MODE, mode, note));
    }

    public static void sendMixerState(int mode, int item, boolean on) {
        // Mode, item and a 1/0. sendMixLoop, sendMixSoundCmd and setMixerMode send the same three
        // bytes.
        send(frame(CMD_TYPE.SPP_SET_NEW_MIX_MUSIC_MODE, mode, item, on));
    }

    public static void sendMixLoop(int mode, int item, boolean on) {
        send(frame(CMD_TYPE.SPP_SET_NEW_MIX_MUSIC_MODE, mode, item, on));
    }

    public static void sendMixSoundCmd(int mode, int item, boolean on) {
        send(frame(CMD_TYPE.SPP_SET_NEW_MIX_MUSIC_MODE, mode, item, on));
    }

    public static void setMixerMode(int mode, int item, boolean on) {
        send(frame(CMD_TYPE.SPP_SET_NEW_MIX_MUSIC_MODE, mode, item, on));
    }

    // --- games

    public static byte[] getGameCmd(boolean on, byte game) {
        // The on flag first, then the game byte.
        return frame(CMD_TYPE.SPP_SET_GAME, on, game);
    }

    public static byte[] getGameSwitchCmd(boolean on, byte game) {
        return frame(CMD_TYPE.SPP_SET_GAME, on, game);
    }

    public static byte[] getGamePlayCmd() {
        return frame(CMD_TYPE.SPP_SEND_GAME_SHARK);
    }

    public static byte[] getGameKeyDownCmd(int key) {
        // The low byte of key, then 1 for key down. getGameKeyUpCmd sends 0.
        return frame(CMD_TYPE.SPP_SEND_GAME_SHARK, key, true);
    }

    public static byte[] getGameKeyUpCmd(int key) {
        return frame(CMD_TYPE.SPP_SEND_GAME_SHARK, key, false);
    }

    // --- tools (0 stopwatch, 1 scoreboard, 2 noise, 3 timer, as SppProtocol reads SPP_GET_TOOL_INFO)

    public static byte[] getToolQueryCmd(int tool) {
        // The tool number as one byte.
        return frame(CMD_TYPE.SPP_GET_TOOL_INFO, tool);
    }

    public static byte[] getStopWatchCmd(byte status) {
        // Tool 0, then the status byte.
        return frame(CMD_TYPE.SPP_SET_TOOL_INFO, (byte) 0, status);
    }

    public static byte[] getScoreBoardCmd(boolean on, int red, int blue) {
        // Tool 1, the flag, then each score as two bytes, low byte first: red 12 and blue 300 give
        // 0C 00 2C 01.
        return frame(CMD_TYPE.SPP_SET_TOOL_INFO, (byte) 1, on, (short) red, (short) blue);
    }

    public static byte[] getNoiseCmd(int status) {
        return frame(CMD_TYPE.SPP_SET_TOOL_INFO, (byte) 2, status);
    }

    public static byte[] getTimerCmd(boolean on, int minute, int second) {
        // Tool 3, the flag, then minute and second, one byte each.
        return frame(CMD_TYPE.SPP_SET_TOOL_INFO, (byte) 3, on, minute, second);
    }

    // --- weather, temperature, time

    public static byte[] getSendTempCmd(byte temperature, byte weather) {
        // Temperature is a signed byte, so −5 goes out as FB.
        return frame(CMD_TYPE.SPP_SEND_CUR_NET_TEMP, temperature, weather);
    }

    public static byte[] getWeatherSettingQueryCmd() {
        return frame(CMD_TYPE.SPP_GET_NET_TEMP_DISP_INFO);
    }

    public static byte[] getWeatherSettingCmd(byte b1, byte b2, byte b3, byte b4, byte b5, int minutes) {
        // Same layout as getAlarmSetCmd: five bytes and a two-byte minutes value.
        return frame(CMD_TYPE.SPP_SEND_NET_TEMP_DISP_INFO, b1, b2, b3, b4, b5, (short) minutes);
    }

    // --- memorial days (SPP_GET_DIALY_TIME_EXT2 replies go to MemorialGetInfo)

    public static byte[] buildMemorialGetInfoCmd() {
        return frame(CMD_TYPE.SPP_GET_DIALY_TIME_EXT2);
    }

    public static byte[] getMemorialCmd() {
        return frame(CMD_TYPE.SPP_GET_DIALY_TIME_EXT2);
    }

    public static byte[] buildMemorialSetCmd(byte id, byte on, byte month, byte day, byte hour, byte minute, byte gif, String title) {
        // Seven single bytes, then the title as a UTF-8 length byte and its bytes, with the title
        // last.
        return frame(CMD_TYPE.SPP_SET_DIALY_TIME_EXT2, id, on, month, day, hour, minute, gif, title);
    }

    public static byte[] getSetMemorialCmd(byte id, byte on, byte month, byte day, byte hour, byte minute, byte gif, String title) {
        return frame(CMD_TYPE.SPP_SET_DIALY_TIME_EXT2, id, on, month, day, hour, minute, gif, title);
    }

    // --- notifications

    public static byte[] getNotificationCmd(int type) {
        // The low byte of type alone.
        return frame(CMD_TYPE.SPP_SET_ANDROID_ANCS, type);
    }

    public static byte[] getNotificationCmd(int type, String text) {
        // Type, then the text with its length byte: type 1 and "Hi" give 01 02 48 69.
        return frame(CMD_TYPE.SPP_SET_ANDROID_ANCS, type, text);
    }

    public static byte[] buildCmd(byte type, byte[] data) {
        // Unlike the String overload, data gets no length byte.
        return frame(CMD_TYPE.SPP_SET_ANDROID_ANCS, type, data);
    }

    public static byte[] getNotifPreviewCmd(int index) {
        // The index as one byte. buildNotifPixelCmds sends the picture itself on the same code.
        return frame(CMD_TYPE.SPP_SET_ANCS_NOTICE_PIC, index);
    }

    public static byte[] buildDeleteNotifCmd(int index) {
        // The index as one byte. The clear builders send the same code with an empty payload.
        return frame(CMD_TYPE.SPP_RESET_NOTIFICATIONS, index);
    }

    public static byte[] buildClearNotifCmd() {
        return frame(CMD_TYPE.SPP_RESET_NOTIFICATIONS);
    }

    public static byte[] getClearNotifPicsCmd() {
        return frame(CMD_TYPE.SPP_RESET_NOTIFICATIONS);
    }

    // --- multi-screen (SPP_SET_MUL_DEVICE_CTRL; replies 5, 9 and 17 are read by SppProtocol)

    public static byte[] getMultiSearchCmd(boolean on) {
        // Sub-code 5, then the flag.
        return frame(CMD_TYPE.SPP_SET_MUL_DEVICE_CTRL, (byte) 5, on);
    }

    public static byte[] buildMultiScreenCmd(boolean on) {
        // Sub-code 17, then the flag.
        return frame(CMD_TYPE.SPP_SET_MUL_DEVICE_CTRL, (byte) 17, on);
    }

    public static byte[] getSwapPositionCmd(int from, int to) {
        // Sub-code 6, then from and to, one byte each.
        return frame(CMD_TYPE.SPP_SET_MUL_DEVICE_CTRL, (byte) 6, from, to);
    }

    public static byte[] getMultiResetCmd() {
        return frame(CMD_TYPE.SPP_DRAWING_MUL_PAD_ENTER);
    }

    public static byte[] buildMultiResetCmd() {
        return frame(CMD_TYPE.SPP_DRAWING_MUL_PAD_ENTER);
    }

    public static byte[] getMultiResetDataCmd(int screen, byte[] data) {
        // The screen as one byte, then data raw. buildMultiDataCmd and getChannelDataCmd are
        // identical.
        return frame(CMD_TYPE.SPP_DRAWING_MUL_PAD_CTRL, screen, data);
    }

    public static byte[] buildMultiDataCmd(int screen, byte[] data) {
        return frame(CMD_TYPE.SPP_DRAWING_MUL_PAD_CTRL, screen, data);
    }

    public static byte[] getChannelDataCmd(int screen, byte[] data) {
        return frame(CMD_TYPE.SPP_DRAWING_MUL_PAD_CTRL, screen, data);
    }

    // --- drawing pad

    public static byte[] getFillColorCmd(int color) {
        // Sub-code 0, then rgb's three bytes.
        return frame(CMD_TYPE.SPP_DRAWING_PAD_CTRL, (byte) 0, rgb(color));
    }

    public static byte[] buildFillColorCmd(int color) {
        return frame(CMD_TYPE.SPP_DRAWING_PAD_CTRL, (byte) 0, rgb(color));
    }

    public static byte[] buildDrawCmd(IntConfig config) {
        // The whole draw payload straight after the command code, with no sub-code or screen byte.
        return frame(CMD_TYPE.SPP_DRAWING_PAD_CTRL, draw(config));
    }

    public static byte[] getDrawDataCmd(int screen, IntConfig config) {
        // The screen byte, then the draw payload. getMultiDrawingCmd puts a two-byte width between
        // them.
        return frame(CMD_TYPE.SPP_DRAWING_MUL_PAD_CTRL, screen, draw(config));
    }

    public static byte[] buildMultiDrawCmd(int screen, IntConfig config) {
        return frame(CMD_TYPE.SPP_DRAWING_MUL_PAD_CTRL, screen, draw(config));
    }

    public static byte[] getDrawingPadExitCmd() {
        return frame(CMD_TYPE.SPP_DRAWING_PAD_EXIT);
    }

    public static byte[] buildDrawExitCmd() {
        return frame(CMD_TYPE.SPP_DRAWING_PAD_EXIT);
    }

    public static void setAniSpeed(int speed) {
        // Speed only, as two bytes.
        send(frame(CMD_TYPE.SPP_SET_GIF_SPEED_CMD, (short) speed));
    }

    public static void sendScrollSet(int mode, int speed) {
        // Mode as one byte, then speed as two bytes, on SPP_SCROLL.
        send(frame(CMD_TYPE.SPP_SCROLL, mode, (short) speed));
    }

    public static void setScrollModeSpeed(int mode, int speed) {
        send(frame(CMD_TYPE.SPP_SCROLL, mode, (short) speed));
    }

    // --- text

    public static void sendText(String text) {
        // The text alone, with its length byte.
        send(frame(CMD_TYPE.SPP_SEND_LED_WORD_CMD, text));
    }

    public static void sendLedText(String text) {
        send(frame(CMD_TYPE.SPP_SEND_LED_WORD_CMD, text));
    }

    public static void sendTextArea(int x, int y, int width, int height) {
        // Sub-code 0, then four one-byte values. The senders below use sub-codes 1 to 5 on the
        // same code.
        send(frame(CMD_TYPE.SPP_LED_UPDATE_FONT_INFO, (byte) 0, x, y, width, height));
    }

    public static void sendTextColor(int color) {
        // Sub-code 1, then three colour bytes.
        send(frame(CMD_TYPE.SPP_LED_UPDATE_FONT_INFO, (byte) 1, rgb(color)));
    }

    public static void sendTextEffect(int effect) {
        send(frame(CMD_TYPE.SPP_LED_UPDATE_FONT_INFO, (byte) 2, effect));
    }

    public static void sendTextSize(int size) {
        send(frame(CMD_TYPE.SPP_LED_UPDATE_FONT_INFO, (byte) 3, size));
    }

    public static void sendTextPicEffect(int effect) {
        send(frame(CMD_TYPE.SPP_LED_UPDATE_FONT_INFO, (byte) 4, effect));
    }

    public static void sendTextSpeed(int speed) {
        // Sub-code 5 with a two-byte speed: the same bytes that getLedTextSpeedCmd returns.
        send(frame(CMD_TYPE.SPP_LED_UPDATE_FONT_INFO, (byte) 5, (short) speed));
    }

    public static byte[] buildLedTextCommand(String text, int speed) {
        // Speed in two bytes, then the text with its length byte: speed 100 and "A" give 64 00 01
        // 41.
        return frame(CMD_TYPE.SPP_SEND_LED_WORD_CMD, (short) speed, text);
    }

    public static byte[] getLedTextSpeedCmd(int speed) {
        return frame(CMD_TYPE.SPP_LED_UPDATE_FONT_INFO, (byte) 5, (short) speed);
    }

    public static byte[] getLedSwitchCmd(boolean on) {
        // The same code as the text senders, but carrying only a 1/0.
        return frame(CMD_TYPE.SPP_SEND_LED_WORD_CMD, on);
    }

    // --- firmware and hot update

    public static byte[] getDeviceVersionCmd(int file) {
        // Only the low byte of file is sent.
        return frame(CMD_TYPE.SPP_GET_FILE_VERSION, file);
    }

    public static byte[] getStartUpdateCmd(byte[] info) {
        // info appended raw, with no length byte.
        return frame(CMD_TYPE.SPP_APP_UPDATE_FILE_INFO, info);
    }

    public static byte[] getUpdateDataCmd(int index, byte[] data) {
        // The index as two bytes, then the data. The hot-update builders use this layout on
        // SPP_HOT_SEND_FILE_DATA.
        return frame(CMD_TYPE.SPP_APP_SEND_FILE_DATA, (short) index, data);
    }

    public static byte[] buildHotFileInfo(UpdateFileBean file) {
        return frame(CMD_TYPE.SPP_HOT_UPDATE_FILE_INFO, file.getUpdateInfoData());
    }

    public static byte[] buildFilePacket(int index, byte[] data) {
        // Identical to buildHotPacket.
        return frame(CMD_TYPE.SPP_HOT_SEND_FILE_DATA, (short) index, data);
    }

    public static byte[] buildHotPacket(int index, byte[] data) {
        return frame(CMD_TYPE.SPP_HOT_SEND_FILE_DATA, (short) index, data);
    }

    public static void stopHot() {
        // An empty pause frame.
        send(frame(CMD_TYPE.SPP_HOT_PAUSE_FILE_SEND));
    }

    // --- pictures and animations

    public static byte[] getPicBurnCmd() {
        // Sub-code 1, then type 0. The overload adds an index and the frame count.
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 1, (byte) 0);
    }

    public static byte[] getPicBurnCmd(int index, List frames) {
        // frames.size() becomes one byte.
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 1, (byte) 0, index, (byte) frames.size());
    }

    public static byte[] getSandBurnCmd() {
        // Sub-code 1, type 1.
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 1, (byte) 1);
    }

    public static byte[] getSandBurnCmd(int index) {
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 1, (byte) 1, index);
    }

    public static byte[] getLedBurnCmd(String text, int speed) {
        // Type 2, speed as two bytes, then the text with its length byte. The overload appends the
        // index after the text.
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 1, (byte) 2, (short) speed, text);
    }

    public static byte[] getLedBurnCmd(String text, int speed, int index) {
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 1, (byte) 2, (short) speed, text, index);
    }

    public static byte[] getScrollBurnCmd(int mode, int speed, byte[] data) {
        // Type 3, the mode byte, two speed bytes, then data raw.
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 1, (byte) 3, mode, (short) speed, data);
    }

    public static byte[] getScrollBurnCmd(int mode, int speed, byte[] data, int index) {
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 1, (byte) 3, mode, (short) speed, data, index);
    }

    public static byte[] getUserGifEndCmd() {
        // Sub-code 2. sendCustomLightEnd sends this frame directly.
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 2);
    }

    public static byte[] buildUserGifRequest() {
        // Sub-code 0 alone.
        return frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 0);
    }

    public static void clearCustomPage(int page) {
        // Sub-code 3 with a page byte, the frame all three clear methods send.
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 3, page));
    }

    public static void clearLightCustomPage(int page) {
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 3, page));
    }

    public static void clearLightPage(int page) {
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 3, page));
    }

    public static void deleteCustomImage(int page, int index) {
        // Sub-code 4, page, index.
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 4, page, index));
    }

    public static void deleteLightCustomImage(int page, int index) {
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 4, page, index));
    }

    public static void showLightCustomImage(int page, int index) {
        // Sub-code 5, page, index.
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 5, page, index));
    }

    public static void switchLightPage(int page) {
        // Sub-code 6, page.
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 6, page));
    }

    public static void setLightCustomPage(int page) {
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 6, page));
    }

    public static void setLightCustomTime(int seconds) {
        // Sub-code 7 with the seconds as two bytes.
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 7, (short) seconds));
    }

    public static void sendLightCustomTime(int seconds) {
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 7, (short) seconds));
    }

    public static void requestCustomLightIdList(int page) {
        // Sub-code 8 with the page. Sub-code 9 alone follows in finishCustomLightIdList, and 10 in
        // resetLightMake.
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 8, page));
    }

    public static void finishCustomLightIdList() {
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 9));
    }

    public static void sendCustomLightEnd() {
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 2));
    }

    public static void resetLightMake() {
        send(frame(CMD_TYPE.SPP_SET_USER_GIF, (byte) 10));
    }

    public static byte[] buildAniFrameCmd(byte[] frame, int index, int speed) {
        // Index and speed take two bytes each before the raw frame: index 1 and speed 100 give 01
        // 00 64 00.
        return frame(CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY, (short) index, (short) speed, frame);
    }

    public static byte[] getAniFrameCmd(byte[] frame, int index, int speed) {
        return frame(CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY, (short) index, (short) speed, frame);
    }

    public static byte[] buildPicCmd(PixelBean bean) {
        // A fresh PixelEncoder on each call. The whole encoded picture goes in one frame, unlike
        // the packet lists below.
        return frame(CMD_TYPE.SPP_DRAWING_ENCODE_PIC, new PixelEncoder().encode(bean));
    }

    public static byte[] getPicCmd(PixelBean bean) {
        return frame(CMD_TYPE.SPP_DRAWING_ENCODE_PIC, new PixelEncoder().encode(bean));
    }

    public static byte[] getScrollData(PixelBean bean) {
        // Returns encoded bytes with no frame around them, from an encoder set to multi-frame
        // output.
        return new PixelEncoder().setMultiFrame(true).encode(bean);
    }

    public static byte[] getLedFrameCmd(byte[] data) {
        // data raw under the picture code.
        return frame(CMD_TYPE.SPP_DRAWING_ENCODE_PIC, data);
    }

    public static byte[] getLedMovieEndCmd() {
        // A single 0 on the movie-control code.
        return frame(CMD_TYPE.SPP_DRAWING_CTRL_MOVIE_PLAY, (byte) 0);
    }

    public static void sendLedMovieFrame(int index, byte[] data) {
        // Sent at once: the index as two bytes, then data raw, with no speed.
        send(frame(CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY, (short) index, data));
    }

    public static void sendPlanetPic(byte[] data, int mode) {
        // The mode as one byte before data.
        send(frame(CMD_TYPE.SPP_DRAWING_ENCODE_PIC, mode, data));
    }

    public static void sendPlaySpeed(int speed) {
        send(frame(CMD_TYPE.SPP_SET_GIF_SPEED_CMD, (short) speed));
    }

    // --- weather, power timer and equaliser

    public static byte[] getNetTempCmd(NetTemp temp) {
        // The year as two bytes. The other fields follow payload's rules for their types.
        return frame(CMD_TYPE.SPP_SEND_NET_TEMP_INFO, (short) temp.getYear(), temp.getMon(), temp.getDay(), temp.getHour(), temp.getMin(), temp.getNum());
    }

    public static byte[] getPowerQueryCmd() {
        // Same frame as powerQueryCmd.
        return frame(CMD_TYPE.SPP_SPP_POWER_ON_OFF_INFO);
    }

    public static byte[] powerQueryCmd() {
        return frame(CMD_TYPE.SPP_SPP_POWER_ON_OFF_INFO);
    }

    public static void requestEqualizerInfo() {
        // The extension byte alone.
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_EQUALIZER));
    }

    public static void sendEqualizerInfo(EqualizerInfo info) {
        // preset and bands follow payload's rules for their types, after the SPP_EQUALIZER byte.
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_EQUALIZER, info.preset, info.bands));
    }

    public static void sendEqualizerSettings(EqualizerSettings settings) {
        // Seven values after SPP_EQUALIZER_SETTINGS, each written by payload's rule for its field
        // type.
        send(frame(CMD_TYPE.SPP_DORMETEC_EXTERN_CMD, EXT_CMD_TYPE.SPP_EQUALIZER_SETTINGS, settings.effectIndex, settings.brightness, settings.audioAnswer, settings.colorMode, settings.red, settings.green, settings.blue));
    }

    public static byte[] getDeleteEqCmd(int index) {
        // Sub-code 0, then the index.
        return frame(CMD_TYPE.SPP_MODIFY_RHYTHM_ITEMS, (byte) 0, index);
    }

    public static byte[] buildHotFileInfo(HotFileItem file) {
        // The vendor as two bytes, version and size as four each: version 3 gives 03 00 00 00.
        return frame(CMD_TYPE.SPP_HOT_UPDATE_FILE_INFO, (short) file.getVendorId(), (long) file.getVersion(), (long) file.getFileSize());
    }

    public static byte[] getMultiDrawingCmd(int screen, IntConfig config, int width) {
        // Screen, width as two bytes, then the draw payload.
        return frame(CMD_TYPE.SPP_DRAWING_MUL_PAD_CTRL, screen, (short) width, draw(config));
    }

    public static byte[] getAlarmTimeCmd(byte[] slot) {
        // The slot bytes raw.
        return frame(CMD_TYPE.SPP_SET_ALARM_TIME_SCENE, slot);
    }

    // ---- lists of packets: pictures, animations and frame lists

    public static List<byte[]> buildAniCmds(PixelBean bean) {
        // Three names for one list: the bean's pixels in movie-play packets with an empty head.
        return pixelPackets(bean, CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY);
    }

    public static List<byte[]> getAniCmdList(PixelBean bean) {
        return pixelPackets(bean, CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY);
    }

    public static List<byte[]> getNewAniCmdList(PixelBean bean) {
        return pixelPackets(bean, CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY);
    }

    public static List<byte[]> buildCommandList(PixelBean bean) {
        // A single picture (isPicOrAniType and at most one valid frame) uses the picture code.
        // Anything else goes as an animation.
        return pixelPackets(bean, bean.isPicOrAniType() && bean.getValidCnt() <= 1 ? CMD_TYPE.SPP_DRAWING_ENCODE_PIC : CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY);
    }

    public static List<byte[]> buildScrollCmds(PixelBean bean) {
        // Each packet is headed by the scroll mode, then the speed in two bytes.
        return pixelPackets(bean, CMD_TYPE.SPP_SCROLL, bean.getScrollMode(), (short) bean.getSpeed());
    }

    public static List<byte[]> getScrollCmdList(PixelBean bean) {
        return buildScrollCmds(bean);
    }

    /** save: the device keeps the picture as its boot picture; else it only shows it. */
    public static List<byte[]> buildPixelFrames(boolean save, PixelBean bean) {
        // Both choices use an empty head; only the command code differs.
        return pixelPackets(bean, save ? CMD_TYPE.SPP_SET_BOOT_GIF : CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY);
    }

    public static List<byte[]> getPixelCmdList(boolean save, PixelBean bean) {
        return buildPixelFrames(save, bean);
    }

    public static List<byte[]> buildNotifPixelCmds(int index, PixelBean bean) {
        // The index forms the head of each notification picture packet.
        return pixelPackets(bean, CMD_TYPE.SPP_SET_ANCS_NOTICE_PIC, index);
    }

    public static List<byte[]> getNotifPicCmds(int index, PixelBean bean) {
        return buildNotifPixelCmds(index, bean);
    }

    public static List<byte[]> buildMultiDevCmds(int screen, byte[] data, int frames, int speed) {
        // Each chunk is headed by screen and frames (one byte each) and speed (two bytes), and
        // chunks then adds the total length and the index.
        return chunks(CMD_TYPE.SPP_DRAWING_MUL_ENCODE_MOVIE_PLAY, data, screen, frames, (short) speed);
    }

    public static List<byte[]> getMultiScreenAniCmdList(int screen, byte[] data, int frames, int speed) {
        return buildMultiDevCmds(screen, data, frames, speed);
    }

    public static List<byte[]> buildUserGifCommands(byte count, int speed, List<byte[]> frames) {
        // Each frame packet holds count, speed in two bytes, the index, then the frame.
        return framePackets(CMD_TYPE.SPP_SET_USER_GIF, frames, count, (short) speed);
    }

    public static List<byte[]> buildSpeedCmds(byte count, int speed, List<byte[]> frames) {
        return buildUserGifCommands(count, speed, frames);
    }

    public static List<byte[]> getAlarmPictureCmds(byte mode, byte count, int speed, List<byte[]> frames) {
        // The head is mode, count and speed.
        return framePackets(CMD_TYPE.SPP_SET_ALARM_TIME_GIF, frames, mode, count, (short) speed);
    }

    public static ArrayList<byte[]> buildMemorialGifCmds(byte id, byte count, int speed, ArrayList<byte[]> frames) {
        // framePackets builds an ArrayList, so its generic return fits this overload's ArrayList
        // type.
        return framePackets(CMD_TYPE.SPP_SET_DIALY_TIME_GIF, frames, id, count, (short) speed);
    }

    public static List<byte[]> getMemorialGifCmds(byte id, byte count, int speed, List frames) {
        return framePackets(CMD_TYPE.SPP_SET_DIALY_TIME_GIF, frames, id, count, (short) speed);
    }

    public static List<byte[]> getVoicePicCmds(List frames) {
        // frames.size() as one byte heads each packet, and framePackets then adds the index.
        return framePackets(CMD_TYPE.SPP_SET_RHYTHM_GIF, frames, (byte) frames.size());
    }

    public static List<byte[]> getVoicePicCmds(byte[] data, int count, int speed) {
        // A count byte and a two-byte speed come before the length and index that chunks adds.
        return chunks(CMD_TYPE.SPP_SET_RHYTHM_GIF, data, count, (short) speed);
    }

    public static byte[] buildHotFiles(List<UpdatePackage> packages) {
        // Versions in two bytes. buildHotFiles32 is the four-byte form.
        return hotFiles(packages, false);
    }

    public static byte[] buildHotFiles32(List<UpdatePackage> packages) {
        return hotFiles(packages, true);
    }

    /** Count, then per vendor its id, its file count and each file's version. */
    public static byte[] buildHotVendorList(List groups) {
        // Each element of args keeps its boxed type, so payload writes the count as one byte, ids
        // as two bytes and versions as four.
        List<Object> args = new ArrayList<>();
        args.add((byte) groups.size());
        for (Object o : groups) {
            // Every element must be a HotVendorGroup; anything else throws ClassCastException
            // here.
            HotVendorGroup group = (HotVendorGroup) o;
            args.add((short) group.getVendorId());
            args.add((byte) group.getFileList().size());
            for (Object f : group.getFileList()) {
                // The cast to long gives four bytes: version 258 gives 02 01 00 00.
                args.add((long) ((HotFileItem) f).getVersion());
            }
        }
        return frame(CMD_TYPE.SPP_SEND_HOT_FILE_LIST, args.toArray());
    }

    private static byte[] hotFiles(List<UpdatePackage> packages, boolean wide) {
        List<Object> args = new ArrayList<>();
        args.add((byte) packages.size());
        for (UpdatePackage p : packages) {
            // wide picks four bytes, otherwise two: version 258 gives 02 01 00 00 or 02 01.
            // Without the (Object) casts the conditional would promote both branches to long, and
            // the narrow form would also send four bytes.
            args.add(wide ? (Object) (long) p.getVersion() : (Object) (short) p.getVersion());
            args.add((byte) p.getFiles().size());
            for (UpdateFileBean f : p.getFiles()) {
                // The file type as one byte before its version.
                args.add((byte) f.getFileType());
                args.add(wide ? (Object) (long) f.getVersion() : (Object) (short) f.getVersion());
            }
        }
        // All packages go in a single frame, whose size grows with the file count.
        return frame(CMD_TYPE.SPP_SEND_HOT_FILE_LIST, args.toArray());
    }

    // ---- senders

    public static void sendPixelBean(PixelBean bean, int page) {
        // page heads each packet. Sending through sendAll lets cancelSend stop it.
        sendAll(pixelPackets(bean, CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY, page));
    }

    public static void sendPixelToDevice(PixelBean bean) {
        // sendPixelFactory does the same.
        sendAll(buildCommandList(bean));
    }

    public static void sendPixelFactory(PixelBean bean) {
        sendAll(buildCommandList(bean));
    }

    public static void savePixelFactory(PixelBean bean) {
        // Always kept as the boot picture.
        sendAll(buildPixelFrames(true, bean));
    }

    public static void sendPlanetPixel(PixelBean bean) {
        // Shown, not saved: the same packets as buildPixelFrames(false, bean).
        sendAll(pixelPackets(bean, CMD_TYPE.SPP_DRAWING_ENCODE_MOVIE_PLAY));
    }

    public static void savePlanetPixel(PixelBean bean) {
        sendAll(buildPixelFrames(true, bean));
    }

    public static void sendPlanetPixels(boolean save, PixelBean bean) {
        sendAll(buildPixelFrames(save, bean));
    }

    public static void sendAllPlanetPixel(boolean save, PixelBean bean) {
        sendAll(buildPixelFrames(save, bean));
    }

    public static void sendCustomLightPixel(int page, PixelBean bean, int index) {
        // The head is sub-code 11, page, index.
        sendAll(pixelPackets(bean, CMD_TYPE.SPP_SET_USER_GIF, (byte) 11, page, index));
    }

    public static Observable sendEqPixel(final PixelBean bean) {
        // Nothing runs until the Observable is subscribed. Then the packets are queued on an io
        // thread and 0 is emitted.
        return Observable.fromCallable(() -> {
            sendAll(pixelPackets(bean, CMD_TYPE.SPP_APP_EQ_GIF));
            return 0;
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<Integer> sendEqAnimation(final byte[] data) {
        return Observable.fromCallable(() -> {
            // data is cut into 200-byte chunks with no head beyond the length and the index.
            sendAll(chunks(CMD_TYPE.SPP_APP_EQ_GIF, data));
            return 0;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * One planner item: SPP_SET_TIME_MANAGE_INFO with 0 and the item, then its picture in
     * SPP_SET_TIME_MANAGE_INFO packets headed by 1 and the item's index.
     */
    public static void sendTimeManageInfo(TimeManageInfo info, PixelBean bean) {
        // The item header goes through writeAsync, while the picture packets below go through
        // queueWrite, two separate paths of SppService.
        send(frame(CMD_TYPE.SPP_SET_TIME_MANAGE_INFO, (byte) 0, info.totalCount, info.index, info.startHour, info.startMinute,
                info.endHour, info.endMinute, info.reserved, info.voiceStatus, info.playMode, info.weekCycle));
        // With a null bean, only the header is sent.
        if (bean != null) {
            sendAll(pixelPackets(bean, CMD_TYPE.SPP_SET_TIME_MANAGE_INFO, (byte) 1, info.index));
        }
    }

    /** One slot in the layout AlarmParser.parsePower reads back: index, on, mode, hour, minute, week, colour. */
    public static byte[] getPowerSetCmd(PowerItem item) {
        // The item's field types set their byte widths. The colour goes last as three rgb bytes.
        return frame(CMD_TYPE.SPP_SET_AUTO_POWER_OFF, item.index, item.enabled, item.mode, item.hour, item.minute, item.week, rgb(item.color));
    }

    public static byte[] powerSetCmd(PowerSetInfo info) {
        // The same layout, built from PowerSetInfo's getters.
        return frame(CMD_TYPE.SPP_SET_AUTO_POWER_OFF, info.index, info.getStatus(), info.getMode(), info.getHour(), info.getMinute(), info.getWeek(), rgb(info.getColor()));
    }

    public static byte[] getMultiModeCmd(MultiModeEnum mode) {
        // Sub-code 7 and the ordinal: Image is 0 and BigScreen is 1.
        return frame(CMD_TYPE.SPP_SET_MUL_DEVICE_CTRL, (byte) 7, mode.ordinal());
    }

    public static byte[] getMultiModeCommand(MultiModeEnum mode) {
        return getMultiModeCmd(mode);
    }

    public static byte[] getMultiShowCmd(MultiShowEnum show) {
        // Sub-code 8: Multi is 0, Horizontal 1 and Vertical 2.
        return frame(CMD_TYPE.SPP_SET_MUL_DEVICE_CTRL, (byte) 8, show.ordinal());
    }

    public static byte[] getMultiShowCommand(MultiShowEnum show) {
        return getMultiShowCmd(show);
    }

    /**
     * The ordinal is what gets sent, so the order of these constants fixes the bytes of
     * getMultiModeCmd; inserting or reordering one changes what the device receives.
     */
    public enum MultiModeEnum {
        Image, BigScreen
    }

    /**
     * The same holds here for getMultiShowCmd: the position of each constant is its byte.
     */
    public enum MultiShowEnum {
        Multi, Horizontal, Vertical
    }

    // ---- send state kept on this side

    private static boolean designReceived;
    /**
     * cancelSend raises it, prepareSend lowers it, and sendAll reads it before each packet. While
     * it is raised, every later sendAll queues nothing, so prepareSend must run before the next
     * picture send after a cancel.
     */
    private static boolean sendCanceled;

    public static void setDesignReceived(boolean received) {
        // Only stored and returned in this class.
        designReceived = received;
    }

    public static boolean isDesignReceived() {
        return designReceived;
    }

    public static void prepareSend() {
        // Resets the flag and SppService's sent count together.
        sendCanceled = false;
        SppService.getInstance().resetSentCount();
    }

    public static void cancelSend() {
        // Raising the flag first stops a running sendAll loop, such as the Rx senders' on an io
        // thread, at its next packet. clearPending then drops what was already queued. In the
        // other order, a loop could queue packets after the clear.
        sendCanceled = true;
        SppService.getInstance().clearPending();
    }

    public static void onHomeGalleryExit() {
        send(frame(CMD_TYPE.SPP_STOP_SEND_GIF));
    }

    // ---- payload helpers

    public static void send(byte[] command) {
        // Every single-frame sender here goes through this to writeAsync.
        SppService.getInstance().writeAsync(command);
    }

    private static void sendAll(List<byte[]> commands) {
        // The check runs per packet, so a cancel mid-list leaves the packets already queued until
        // clearPending drops them.
        for (byte[] command : commands) {
            if (sendCanceled) {
                return;
            }
            // queueWrite is the picture-packet queue, not writeAsync.
            SppService.getInstance().queueWrite(command);
        }
    }

    /**
     * Frames a command with SppProtocol.encodeCommand. Arguments become payload bytes in order:
     * boolean 1/0, byte and int one byte, short two and long four bytes little-endian, a String
     * its length and UTF-8 bytes, byte[] and int[] as they are, the protocol enums their bytes.
     */
    static byte[] frame(CMD_TYPE type, Object... args) {
        // The payload is passed to encodeCommand unframed; encodeCommand adds all framing.
        return SppProtocol.encodeCommand(type, payload(args));
    }

    private static byte[] payload(Object... args) {
        // The checks run in order, and the first matching type decides how an argument is written.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object a : args) {
            if (a instanceof Boolean) {
                out.write((Boolean) a ? 1 : 0);
            } else if (a instanceof Byte || a instanceof Integer) {
                // write(int) keeps the low 8 bits: (byte) −1 and 255 both give FF, and 256 gives
                // 00.
                out.write(((Number) a).intValue());
            } else if (a instanceof Short) {
                // Low byte first: (short) 0x1234 gives 34 12.
                out.write(((Short) a) & 0xFF);
                out.write((((Short) a) >> 8) & 0xFF);
            } else if (a instanceof Long) {
                // Only the low 32 bits are sent: 0x100000002L gives 02 00 00 00.
                long v = (Long) a;
                for (int i = 0; i < 4; i++) {
                    out.write((int) (v >> (8 * i)) & 0xFF);
                }
            } else if (a instanceof String) {
                byte[] text = ((String) a).getBytes(StandardCharsets.UTF_8);
                // The length byte counts UTF-8 bytes, not characters: "é" has length 2. Lengths
                // above 255 keep only their low byte.
                out.write(text.length);
                out.write(text, 0, text.length);
            } else if (a instanceof byte[]) {
                // A nested payload result is spliced in here unchanged, which is how framePackets
                // and chunks place their heads.
                out.write((byte[]) a, 0, ((byte[]) a).length);
            } else if (a instanceof int[]) {
                for (int v : (int[]) a) {
                    // Each element keeps its low byte.
                    out.write(v);
                }
            } else if (a instanceof LIGHT_MODE) {
                // Only element 0 of the mode's data is written.
                out.write(((LIGHT_MODE) a).getCmd_data(), 0, 1);
            } else if (a instanceof WORK_MODE) {
                out.write(((WORK_MODE) a).value());
            } else if (a instanceof EXT_CMD_TYPE) {
                // Any other argument, null included, fails every test and adds no byte.
                out.write(((EXT_CMD_TYPE) a).value());
            }
        }
        // No arguments give an empty array.
        return out.toByteArray();
    }

    private static byte[] rgb(int color) {
        // The alpha byte is dropped.
        return new byte[]{(byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color)};
    }

    /** Year (two bytes), month, day, hour, minute, second and weekday of this phone's clock. */
    private static byte[] systemTime() {
        Calendar c = Calendar.getInstance();
        // Calendar counts months from 0, so +1 sends 1 to 12. DAY_OF_WEEK runs from Sunday 1 to
        // Saturday 7, so −1 gives 0 to 6 with Sunday as 0. The year takes two bytes and the rest
        // one each.
        return payload((short) c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** 87.5 MHz is sent as 875. */
    /** Tenths of MHz in two base-100 bytes, as the device reports its frequency (SppProtocol): 100.5 is 5, 10. */
    private static byte[] fmFrequency(float frequency) {
        // A value such as 100.1 is not exact in float, so the product is rounded to 1001, which
        // gives the bytes 1 and 10.
        int tenths = Math.round(frequency * 10);
        // Remainder first, then quotient: 875 gives 75, then 8.
        return new byte[]{(byte) (tenths % 100), (byte) (tenths / 100)};
    }

    /**
     * Red, green and blue (type, index and step), the point count in two bytes, then each point
     * in two bytes: the layout the Wi-Fi drawing pad sends (DesignSendModel.wifiDrawSysSend).
     */
    private static byte[] draw(IntConfig config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The length is cast to short, so it takes two bytes after the three one-byte values.
        byte[] head = payload(config.type, config.index, config.step, (short) config.length);
        out.write(head, 0, head.length);
        for (int i = 0; i < config.length; i++) {
            // Each point keeps its low 16 bits, low byte first: 0x0105 gives 05 01. The loop reads
            // values[0] to values[length−1], so values must hold at least length entries.
            out.write(config.values[i] & 0xFF);
            out.write((config.values[i] >> 8) & 0xFF);
        }
        return out.toByteArray();
    }

    /** A bean's encoded pixels in the PixelEncoder's packets, each headed by the given arguments. */
    private static List<byte[]> pixelPackets(PixelBean bean, CMD_TYPE type, Object... head) {
        // A new encoder on each call, so these header and footer settings never carry into another
        // call.
        PixelEncoder encoder = new PixelEncoder().setHeader(payload(head)).setFooter(new byte[0]);
        // The same encoder both encodes the bean and splits the result into packets under type.
        return encoder.buildPackets(encoder.encode(bean), type);
    }

    /** One packet per frame: the head, the frame's index, then the frame. */
    private static <T extends List<byte[]>> T framePackets(CMD_TYPE type, List frames, Object... head) {
        ArrayList<byte[]> packets = new ArrayList<>();
        // The index keeps only the low 8 bits of the list position.
        for (int i = 0; i < frames.size(); i++) {
            // payload(head) gives a byte[] that frame splices in raw. Each frame element is cast
            // to byte[], and any other type throws ClassCastException.
            packets.add(frame(type, payload(head), (byte) i, (byte[]) frames.get(i)));
        }
        return (T) packets;
    }

    /** Data cut into 200-byte packets: the head, the total length (two bytes), the index, the piece. */
    private static List<byte[]> chunks(CMD_TYPE type, byte[] data, Object... head) {
        List<byte[]> packets = new ArrayList<>();
        // 450 bytes give pieces of 200, 200 and 50 at indices 0, 1 and 2. Empty data gives an
        // empty list, so nothing is sent.
        for (int offset = 0, index = 0; offset < data.length; offset += CHUNK, index++) {
            byte[] piece = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + CHUNK));
            // The total length goes in every packet as two bytes: 450 is C2 01.
            packets.add(frame(type, payload(head), (short) data.length, (byte) index, piece));
        }
        return packets;
    }

    /**
     * The largest piece of data in one chunks packet; the head, length and index are added on top
     * of it.
     */
    private static final int CHUNK = 200;
}
