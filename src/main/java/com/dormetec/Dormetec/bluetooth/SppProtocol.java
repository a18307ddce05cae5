/*
 * Decodes the Bluetooth SPP frames that the device sends and encodes the frames the app sends
 * back. Each read enters onRawData. In old mode it takes one 0x01…0x02 span and reverses its byte
 * escaping; in new mode it splits a read that holds several frames by their little-endian length
 * field. Each frame then goes to dispatchFrame, which checks the markers and header and hands it
 * to handleCommand. handleCommand branches on the command byte into the JSON, extended-command and
 * box-mode helpers, and from there into models, preferences and EventBus posts. Outgoing commands
 * go through encodeCommand, which builds the same layout with a 16-bit sum and escapes it in old
 * mode. The Bluetooth mode is read from DeviceFunction on every call.
 */
package com.dormetec.Dormetec.bluetooth;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.device.SleepBean;
import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.bluetooth.SppProc.EXT_CMD_TYPE;
import com.dormetec.Dormetec.bluetooth.SppProc.WORK_MODE;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmConfig;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmParser;
import com.dormetec.Dormetec.bluetooth.update.HotFileSender;
import com.dormetec.Dormetec.bluetooth.update.UpdateController;
import com.dormetec.Dormetec.event.music.SdListOverEvent;
import com.dormetec.Dormetec.event.music.SdStatusEvent;
import com.dormetec.Dormetec.event.config.DrawingPadStateEvent;
import com.dormetec.Dormetec.fm2.FmManager;
import com.dormetec.Dormetec.event.fm.VolumeHolder;
import com.dormetec.Dormetec.event.ConnectResultEvent;
import com.dormetec.Dormetec.event.ledframe.MoviePlayExitEvent;
import com.dormetec.Dormetec.event.ledframe.ResetIFrameEvent;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.packet.ByteQuad;
import com.dormetec.Dormetec.event.packet.DataPacket;
import com.dormetec.Dormetec.event.packet.DeviceTempHolder;
import com.dormetec.Dormetec.event.packet.NumberHolder;
import com.dormetec.Dormetec.event.light.ByteHolder;
import com.dormetec.Dormetec.event.payload.PayloadBooleanHolder;
import com.dormetec.Dormetec.event.payload.PayloadIntHolder;
import com.dormetec.Dormetec.event.payload.UserGifEvent;
import com.dormetec.Dormetec.event.settings.ActiveFlagCarrier;
import com.dormetec.Dormetec.event.settings.EnabledFlagHolder;
import com.dormetec.Dormetec.event.settings.GlobalFlagHolder;
import com.dormetec.Dormetec.event.settings.PowerOnVoiceEvent;
import com.dormetec.Dormetec.event.settings.ReadyFlagHolder;
import com.dormetec.Dormetec.event.settings.SettingsCountHolder;
import com.dormetec.Dormetec.event.settings.SettingsLevelHolder;
import com.dormetec.Dormetec.event.settings.StaticFlagCarrier;
import com.dormetec.Dormetec.event.settings.VisibleFlagHolder;
import com.dormetec.Dormetec.event.sized.MultiDeviceDisconnectEvent;
import com.dormetec.Dormetec.event.sleep.SleepBeanHolder;
import com.dormetec.Dormetec.event.sleep.SleepDuration;
import com.dormetec.Dormetec.event.settings.SettingsFlagHolder;
import com.dormetec.Dormetec.event.settings.SettingsValueHolder;
import com.dormetec.Dormetec.event.update.UpdateIndexHolder;
import com.dormetec.Dormetec.event.update.UpdateNotReadyEvent;
import com.dormetec.Dormetec.event.update.UpdatePauseEvent;
import com.dormetec.Dormetec.view.fragment.more.parts.model.PartsModel;
import com.dormetec.Dormetec.view.fragment.bluePhoto.BluePhotoModel;
import com.dormetec.Dormetec.sleep.command.SleepCommands;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.response.device.DeviceGetDelayPowerOffResponse;
import com.dormetec.Dormetec.http.response.lyric.LyricGetConfigResponse;
import com.dormetec.Dormetec.http.response.whiteNoise.WhiteNoiseGetResponse;
import com.dormetec.Dormetec.view.fragment.alarmWifi.model.WifiAlarmModel;
import com.dormetec.Dormetec.view.fragment.memorialWifi.model.MemorialWifiModel;
import com.dormetec.Dormetec.view.fragment.tomato.model.TomatoModel;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.track.RegionIdRequest;
import com.dormetec.Dormetec.http.response.tool.ToolsGetNoiseStatusResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetScoreBoardResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetStopWatchResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetTimerResponse;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.pixel.PixelPacketReceiver;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialGetInfo;
import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerInfo;
import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerSettings;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;
import com.dormetec.Dormetec.view.fragment.music.player2.MusicPlayerManager;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Holds only static methods and keeps no fields, so all state touched by decoding lives in the
 * models, preferences and event classes it calls.
 */
public class SppProtocol {

    /**
     * Reverses buildEscapedFrame's stuffing: 03 04, 03 05 and 03 06 become 01, 02 and 03 again.
     * For example, 01 03 04 10 02 gives 01 01 10 02. The start and end markers stay in the result.
     * The method returns null when the array does not begin with 0x01 and end with 0x02.
     */
    private static byte[] unescapeFrame(byte[] data) {
        if (data[0] != 0x01 || data[data.length - 1] != 2 || data.length < 3) {
            return null;
        }
        byte[] buffer = new byte[data.length];
        int length = 0;
        for ( int i = 0 ; i < data.length ; i++ ) {
            // An escape byte consumes the byte after it. When that second byte is not 4, 5 or 6,
            // both bytes are dropped. An escape in the last position ends the loop.
            if (data[i] == 3) {
                i++;
                if (i >= data.length) {
                    break;
                }
                if (data[i] == 4) {
                    buffer[length++] = 0x01;
                } else if (data[i] == 5) {
                    buffer[length++] = 0x02;
                } else if (data[i] == 6) {
                    buffer[length++] = 0x03;
                }
            } else {
                buffer[length++] = data[i];
            }
        }
        // The working buffer is as long as the input, but unescaping can only shrink the frame, so
        // just the first length bytes are copied out.
        byte[] finalBuffer = new byte[length];
        for ( int i = 0 ; i < length ; i++ ) {
            finalBuffer[i] = buffer[i];
        }
        return finalBuffer;
    }

    /**
     * Entry point for raw reads. It shares the class lock with encodeCommand, so two reads are
     * never split and dispatched at the same time.
     */
    public synchronized static void onRawData(byte[] rawData, int length) {
        // In Wi-Fi architecture mode every Bluetooth read is dropped here.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            return;
        }
        if (rawData == null) {
            return;
        }
        if (length == 0) {
            return;
        }
        // Works on a copy of the first length bytes, so bytes past length in rawData never reach
        // the parser.
        byte[] data = new byte[length];
        for ( int i = 0; i < length; i++ ) {
            data[i] = rawData[i];
        }

        // Reads shorter than five bytes are dropped, since they cannot hold the start byte, the
        // two length bytes, the command byte and the end byte.
        if (length < 5) {
            return;
        }
        // Old mode scans for a 0x01 start followed by a 0x02 end. A later 0x01 moves the start,
        // and each completed span replaces buf, so only the span found last in this read is
        // decoded.
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode) {
            byte[] buf = null;
            int startIndex = -1;
            for (int i = 0 ; i < length ; i++) {
                if (data[i] == 0x01) {
                    startIndex = i;
                } else if (data[i] == 0x02) {
                    if (startIndex >= 0 && i > 0 && i > startIndex) {
                        byte[] newBuf = new byte[i - startIndex + 1];
                        for (int j = 0 ; j < newBuf.length ; j++, startIndex++) {
                            newBuf[j] = data[startIndex];
                        }
                        buf = newBuf;
                    }
                }
            }
            // No complete start-to-end span was found in the read, so nothing is dispatched.
            if (buf == null) {
                return;
            }
            // unescapeFrame can return null, and dispatchFrame drops a null frame.
            data = unescapeFrame(buf);
        }
        LogUtils.logDebug("octopus.SppDecodeHolder", "read : " + ResourceUtils.bytesToHex(rawData));
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
            // Frame length, low byte first, taken from bytes 1 and 2. The whole frame is this
            // value plus 4: the start byte, the two length bytes and the end byte.
            int length1 = CommonUtil.toUnsignedInt(data[1]) | CommonUtil.toUnsignedInt(data[2]) << 8;
            int index = 0;
            // The read is split only when it is longer than one declared frame. For example, two
            // frames each carrying a 2-byte payload are 9 bytes each with length 5, so 18 - 4 = 14
            // > 5. The first 9 bytes are dispatched, the length is read again at offsets 10 and
            // 11, the next 9 bytes are dispatched, and 0 bytes remain, which ends the loop.
            if ((data.length-1-2-1)>length1) {
                while (true) {
                    // 每计算一次 改变一下index, 然后拷贝一次数据
                    int needCopyLength = length1 + 3 + 1;
                    byte[] newData = new byte[needCopyLength];
                    try {
                        // A trailing frame whose declared length runs past the end of the read
                        // makes arraycopy throw. The frames already dispatched stay handled and
                        // the remainder is discarded.
                        System.arraycopy(data, index, newData, 0, needCopyLength);
                    } catch ( ArrayIndexOutOfBoundsException e ) {
                        LogUtils.logInfo("octopus.SppDecodeHolder", "!!!!!!!!!!!!!! ArrayIndexOutOfBoundsException !!!!!!!!!");
                        break;
                    }
                    dispatchFrame(newData);
                    index += needCopyLength;
                    // Fewer than four bytes cannot hold another header, so the loop stops. The
                    // length of the next frame is only read after this check.
                    if ((data.length - index) < 4) {
                        break;
                    }
                    length1 = CommonUtil.toUnsignedInt(data[index+1]) | CommonUtil.toUnsignedInt(data[index+2]) << 8;
                }
            } else {
                // A read that holds one frame, or fewer bytes than its length field declares, is
                // passed whole, and dispatchFrame checks its markers.
                dispatchFrame(data);
            }
        } else {
            dispatchFrame(data);
        }
    }

    /**
     * Builds the bytes to write for a command. Old mode gets the escaped form and new mode the
     * plain one. Both share one layout and checksum.
     */
    public synchronized static byte[] encodeCommand(CMD_TYPE cmd, byte[] data) {
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode) {
            return buildEscapedFrame(cmd, data);
        }
        return buildPlainFrame(cmd, data);
    }

    /**
     * Reads byte i as a flag: true only when it exists and equals 1, so a frame too short for i
     * reads as false.
     */
    private static boolean isFlagAt(byte[] buf, int i) {
        return i < buf.length && buf[i] == 1;
    }

    /**
     * Returns 0 for an index past the end, which lets handleBoxMode accept shorter records without
     * throwing.
     */
    private static byte byteAt(byte[] buf, int i) {
        if (i < buf.length) {
            return buf[i];
        }
        return 0;
    }

    /**
     * Returns the byte as 0–255, or -1 when buf is null or too short, so callers can tell a
     * missing byte from a real zero.
     */
    private static int unsignedByteAt(byte[] buf, int index) {
        if (buf == null) {
            return -1;
        }
        if (buf.length <= index) {
            return -1;
        }
        return buf[index] & 0xff;
    }

    /**
     * Little-endian 16-bit read. For example, bytes 0x05 and 0x01 give 5 + 1 × 256 = 261. If
     * either byte is missing the result is -1.
     */
    private static int unsignedShortAt(byte[] buf, int index) {
        int a = unsignedByteAt(buf, index);
        int b = unsignedByteAt(buf, index + 1);
        if (a == -1 || b == -1) {
            return -1;
        }
        return a + b * 0x100;
    }

    /**
     * Validates one complete frame and routes it. Every accepted frame has this layout: 0x01, the
     * length low and high bytes, a command byte that must equal SPP_COMMAND_CHECK, the real
     * command type at byte 4, 0x55 at byte 5, the payload from byte 6, two checksum bytes and
     * 0x02. Public and not synchronized, so it can also be called directly with an already split
     * frame.
     */
    @SuppressLint("CheckResult")
    public static void dispatchFrame(byte[] buf) { 
        if (buf == null) {
            return;
        }
        if (buf.length < 6) {
            return;
        }
        LogUtils.logDebug("octopus.SppDecodeHolder", "接收的原始数据 : " + ResourceUtils.bytesToHex(buf));

        // The start and end markers must both be present. After unescaping or splitting, both are
        // still part of the frame.
        if (buf[0] != 0x01 || buf[buf.length - 1] != 2) {
            return;
        }

        // The declared length is not compared with the array length here. It is passed on, and
        // only the pixel data handler uses it.
        int frameLength = unsignedShortAt(buf, 1);
        if (frameLength == -1) {
            return;
        }

        int cmd = unsignedByteAt(buf, 3);
        LogUtils.logDebug("octopus.SppDecodeHolder", "cmd " + cmd);
        // Every incoming frame carries the same outer command byte, and the type that selects the
        // handler sits one byte later at offset 4.
        if (cmd != CMD_TYPE.SPP_COMMAND_CHECK.value()) {
            return;
        }

        // Frames whose byte 5 is not exactly 0x55 are dropped before any handler runs.
        boolean logicalCheck = unsignedByteAt(buf, 5) == 0x55;
        int cmdType = unsignedByteAt(buf, 4);
        LogUtils.logDebug("octopus.SppDecodeHolder", "cmd_type: " + ResourceUtils.bytesToHex(new byte[]{(byte) cmdType}));
        if (!logicalCheck) {
            return;
        }

        // These cases only log. Every type, including these, still reaches handleCommand below.
        switch(cmdType) {
            case 0x31: {
                LogUtils.logDebug("octopus.SppDecodeHolder", "获取的灯光亮度 : " + unsignedByteAt(buf, 6));
                break;
            }
            case 0x92: {
                LogUtils.logDebug("octopus.SppDecodeHolder", "接收到设备完成接收升级文件");
                break;
            }
            case 0x91: {
                LogUtils.logDebug("octopus.SppDecodeHolder", "发送系统版本号信息 ACK");
                break;
            }
            case 0x93: {
                LogUtils.logDebug("octopus.SppDecodeHolder", "0x93的 ACK 这个命令发送设备更新信息, 该 ACK 无实际意义");
                break;
            }
            case 0x94: {
                // APP 发送升级文件信息 ACK
                LogUtils.logDebug("octopus.SppDecodeHolder", "升级文件信息 ACK : " + ResourceUtils.bytesToHex(buf));
                break;
            }
            case 0x96: {
                LogUtils.logDebug("octopus.SppDecodeHolder", "获取 XML 文件的Url");
                break;
            }
        }


        // Most handlers read fixed payload offsets directly, so a frame shorter than its command
        // needs throws here. Such a frame is logged and dropped instead of ending the read. Other
        // exception types are not caught.
        try {
            handleCommand(buf, cmdType, frameLength);
        } catch ( ArrayIndexOutOfBoundsException e ) {
            LogUtils.logInfo("octopus.SppDecodeHolder", "frame too short for cmd_type " + cmdType + " : " + ResourceUtils.bytesToHex(buf));
        }
    }

    /**
     * One if-else chain keyed on the type byte, with the payload starting at byte 6. Types that
     * match no branch are ignored. Apart from handleBoxMode, branches index buf directly, so they
     * rely on dispatchFrame catching out-of-range reads.
     */
    @SuppressLint("CheckResult")
    private static void handleCommand(byte[] buf, int cmdType, int frameLength) {
        if (cmdType == CMD_TYPE.SPP_DORMETEC_EXTERN_CMD.value()) {
            handleExtCommand(buf);
        } else if (cmdType == CMD_TYPE.SPP_JSON_COMMAND.value()) { // the device's JSON answer or request
            // The text runs from byte 6 up to the last three bytes, the two checksum bytes and the
            // end marker: 6 + 3 = 9 bytes fewer than the frame.
            handleJson(new String(buf, 6, buf.length - 9, java.nio.charset.StandardCharsets.UTF_8));
        } else if (cmdType == CMD_TYPE.SPP_GET_ALARM_TIME_SCENE.value()) { //闹钟/情景模式时间列表
            // The copied payload runs to the end of the frame, so the two checksum bytes and the
            // 0x02 marker reach parseAlarms as its last three bytes.
            byte[] property = new byte[buf.length - 6];
            for ( int i = 0; i < buf.length - 6; i++ ) {
                property[i] = buf[i + 6];
            }
            AlarmParser.parseAlarms(property);
        } else if (cmdType == CMD_TYPE.SPP_SET_POWERON_VOICE_VOL.value()) { //设置开机声音音量
            byte vol = buf[6];
            EventBusUtils.post(new SettingsLevelHolder(vol));
        } else if (cmdType == CMD_TYPE.SPP_SET_POWER_CHANNEL.value()) { //获取开关机及调节通道
            byte channel = buf[6];
            EventBusUtils.post(new SettingsCountHolder(channel));
        } else if (cmdType == CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL.value()) { //返回配件信息  外接设备状态
            LogUtils.logDebug("octopus.SppDecodeHolder", "配件 返回");
            ResourceUtils.printBytesFrom(buf, 6);
            // Only sub-command 2 is acted on. Byte 7 equal to 0 posts a disconnected result, 1
            // posts a connected one, and other values post nothing.
            if (buf[6] == 2) {
                if (buf[7] == 0) {
                    LogUtils.logDebug("octopus.SppDecodeHolder", "未连接配件");
                    EventBusUtils.post(new ConnectResultEvent(false));
                } else if (buf[7] == 1) {
                    LogUtils.logDebug("octopus.SppDecodeHolder", "连接配件");
                    EventBusUtils.post(new ConnectResultEvent(true));
                }
            }
        } else if (cmdType == CMD_TYPE.SPP_SPP_POWER_ON_OFF_INFO.value()) { //开关机时间列表
            byte property[] = new byte[buf.length - 6];
            for ( int i = 0; i < buf.length - 6; i++ ) {
                property[i] = buf[i + 6];
            }
            AlarmParser.parsePower(property);
        } else if (cmdType == CMD_TYPE.SPP_EYE_GUARD_INFO.value()) { // 守眼相关
            // The value is stored in the static field before the empty carrier is posted, so
            // subscribers read StaticFlagCarrier.flagActive rather than a value inside the event.
            StaticFlagCarrier.flagActive = (buf[6] == 1);
            EventBusUtils.post(new StaticFlagCarrier());
        } else if (cmdType == CMD_TYPE.SPP_SPP_SET_MIC_SWITCH.value()) {
            EventBusUtils.post(new ByteHolder(buf[6]));
        } else if (cmdType == CMD_TYPE.SPP_SEND_APP_NEW_PIC_INFO.value()) {
            // 不处理
        } else if (cmdType == CMD_TYPE.SPP_LIEGHT_SET_25DOTS_PIC.value()) {
            // The toast is moved to the Android main thread, since this method runs on whatever
            // thread delivered the frame.
            io.reactivex.Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer ->
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.deviceStatError))
            );
        } else if (cmdType == CMD_TYPE.SPP_DEVICE_UPDATE_GIF.value()) {
            LogUtils.logDebug("octopus.SppDecodeHolder", "SPP_DEVICE_UPDATE_GIF 设备上传图片信息");
            // The header frame is parsed first. The data frames that follow are handled below with
            // frameLength, so PixelPacketReceiver keeps the state between them.
            PixelPacketReceiver.getInstance().parseHeader(buf);
        } else if (cmdType == CMD_TYPE.SPP_DEVICE_TO_APP_GIF.value()) {
            LogUtils.logDebug("octopus.SppDecodeHolder", "SPP_DEVICE_TO_APP_GIF 设备上传图片数据");
            PixelPacketReceiver.getInstance().handlePacket(buf, frameLength);
        } else if (cmdType == CMD_TYPE.SPP_LOCAL_PICTURE.value()) {
            // The device's answer to a local picture's start (BluePhotoModel.sendFileInfo): 0 ready
            // for the file's packets, 1 the file received, so the next file starts.
            if (buf[6] == 0) {
                BluePhotoModel.getInstance().sendAllAnimation();
            } else if (buf[6] == 1) {
                BluePhotoModel.getInstance().sendNextFile();
            }
        } else if (cmdType == CMD_TYPE.SPP_APP_NEED_GET_MUSIC_LIST.value()) { // 通知APP可获取SD卡音乐列表
            LogUtils.logDebug("octopus.SppDecodeHolder", "可以获取SD卡列表");
            MusicPlayerManager.getInstance().requestSdList();
        } else if (cmdType == CMD_TYPE.SPP_GET_SD_MUSIC_LIST_TOTAL_NUM.value()) { //  SD卡音乐列表总数
            // Track count, low byte first. For example, 0x2C 0x01 gives 44 + 256 = 300 tracks to
            // initialize.
            int size = CommonUtil.toUnsignedInt(buf[6]) | CommonUtil.toUnsignedInt(buf[7]) << 8;
            LogUtils.logDebug("octopus.SppDecodeHolder", "收到SD卡列表数量 " + size);
            MusicPlayerManager.getInstance().initTracks(size);
        } else if (cmdType == CMD_TYPE.SPP_GET_SD_MUSIC_LIST.value()) { // 获取SD卡音乐列表
            MusicPlayerManager.getInstance().parseTrack(buf, 6);
        } else if (cmdType == CMD_TYPE.SPP_SEND_SD_LIST_OVER.value()) { // SD卡音乐列表接收结束
            LogUtils.logDebug("octopus.SppDecodeHolder", "SD卡音乐列表接收完毕");
            EventBus.getDefault().post(new SdListOverEvent());
        } else if (cmdType == CMD_TYPE.SPP_SEND_SD_TF_STATUS.value()) {
            boolean isOk = buf[6] == 1;
            LogUtils.logDebug("octopus.SppDecodeHolder", "SD卡状态 " + isOk);
            MusicPlayerManager.getInstance().setConnected(isOk);
            EventBus.getDefault().post(new SdStatusEvent(isOk));
        } else if (cmdType == CMD_TYPE.SPP_GET_SD_MUSIC_INFO.value()) {
            MusicPlayerManager.getInstance().parseSdInfo(buf, 6);
        } else if (cmdType == CMD_TYPE.SPP_GET_FILE_VERSION.value()) { // 获取到固件信息
            byte isChecked = buf[6];
            int version = CommonUtil.toUnsignedInt(buf[7]) | CommonUtil.toUnsignedInt(buf[8]) << 8;

            LogUtils.logDebug("octopus.SppDecodeHolder", "获取到固件信息,版本 " + version);
            // The version is passed to UpdateController only when byte 6 is 0. For any other value
            // it is logged and ignored.
            if (isChecked == 0) {
                UpdateController.getInstance().applyModelId(version);
            }
        } else if (cmdType == CMD_TYPE.SPP_APP_UPDATE_FILE_INFO.value()) {
            byte fileType = buf[6];
            byte ready = buf[7];
            LogUtils.logDebug("octopus.SppDecodeHolder", "SPP_APP_UPDATE_FILE_INFO fileType " + fileType + " ready " + ready);

            // Only file type 0 is acted on. When ready is 0, the resume index is read from bytes 8
            // and 9; any other ready value posts a not-ready event.
            if (ready == 0) {
                if (fileType == 0) {
                    int index = CommonUtil.toUnsignedInt(buf[8]) | CommonUtil.toUnsignedInt(buf[9]) << 8;
                    EventBus.getDefault().post(new UpdateIndexHolder(index));
                }
            } else {
                if (fileType == 0) {
                    EventBus.getDefault().post(new UpdateNotReadyEvent());
                }
            }
        } else if (cmdType == CMD_TYPE.SPP_PAUSE_SYS_UPDATE_DATA.value()) {
            LogUtils.logDebug("octopus.SppDecodeHolder", "SPP_PAUSE_SYS_UPDATE_DATA 设备要求停止升级");
            EventBus.getDefault().post(new UpdatePauseEvent());
        } else if (cmdType == CMD_TYPE.SPP_APP_SEND_FILE_DATA.value()) {
            byte fileType = buf[6];
            byte arg = buf[7];
            // For file type 0, arg selects the event: 0 carries a 16-bit index from bytes 8 and 9,
            // 1 posts true and 2 posts false. Other args and file types post nothing.
            if (fileType == 0) {
                if (arg == 0) {
                    int index = CommonUtil.toUnsignedInt(buf[8]) | CommonUtil.toUnsignedInt(buf[9]) << 8;
                    EventBus.getDefault().post(new SettingsValueHolder(index));
                } else if (arg == 1) {
                    EventBus.getDefault().post(new SettingsFlagHolder(true));
                } else if (arg == 2) {
                    EventBus.getDefault().post(new SettingsFlagHolder(false));
                }
            }
        } else if (cmdType == CMD_TYPE.SPP_REQUEST_FILE_INFO.value()) {
            // 4 字节小端偏移量
            int fileOffset = CommonUtil.toUnsignedInt(buf[6]) | CommonUtil.toUnsignedInt(buf[7]) << 8 | CommonUtil.toUnsignedInt(buf[8]) << 16 | CommonUtil.toUnsignedInt(buf[9]) << 24;
            // For example, bytes 00 10 00 00 give 4096. A top byte of 0x80 or more makes the int
            // negative.
            HotFileSender.getInstance().requestVendor(fileOffset);
        } else if (cmdType == CMD_TYPE.SPP_REQUEST_NEW_FILE_INFO.value()) {
            // Two values are read at offsets 6 and 10 and narrowed to int before being passed to
            // HotFileSender.
            int version = (int) CommonUtil.readLong(buf, 6, false);
            int fileLength = (int) CommonUtil.readLong(buf, 10, false);
            HotFileSender.getInstance().requestVendor32(version, fileLength);
        } else if (cmdType == CMD_TYPE.SPP_HOT_UPDATE_FILE_INFO.value()) {
            byte fileType = buf[6];
            if (fileType == 0) {
                // Version, low byte first, from bytes 7 and 8. It is read only for file type 0.
                int version = CommonUtil.toUnsignedInt(buf[7]) | CommonUtil.toUnsignedInt(buf[8]) << 8;
                HotFileSender.getInstance().startSending(version);
            }
        } else if (cmdType == CMD_TYPE.SPP_HOT_SEND_FILE_DATA.value()) {
            byte fileType = buf[6];
            if (fileType == 0) {
                // Packet offset, low byte first. Each request frame makes HotFileSender send once
                // from that offset.
                int offset = CommonUtil.toUnsignedInt(buf[7]) | CommonUtil.toUnsignedInt(buf[8]) << 8;
                HotFileSender.getInstance().sendPacketOnce(offset);
            }

        } else if (cmdType == CMD_TYPE.SPP_HOT_PAUSE_FILE_SEND.value()) {
            HotFileSender.getInstance().stopSending();
        } else if (cmdType == CMD_TYPE.SPP_SET_USER_GIF.value()) {
            EventBus.getDefault().post(new UserGifEvent());
        } else if (cmdType == CMD_TYPE.SPP_MOVE_RESET_IFRAME.value()) {
            LogUtils.logDebug("octopus.SppDecodeHolder", "SPP_MOVE_RESET_IFRAME 重置I帧");
            EventBus.getDefault().post(new ResetIFrameEvent());
        } else if (cmdType == CMD_TYPE.SPP_DRAWING_CTRL_MOVIE_PLAY.value()) { //退出LED电影
            LogUtils.logDebug("octopus.SppDecodeHolder", "退出LED电影 " + (int)buf[6]);
            EventBus.getDefault().post(new MoviePlayExitEvent());
        } else if (cmdType == CMD_TYPE.SPP_SET_MUL_DEVICE_CTRL.value()) {
            LogUtils.logDebug("octopus.SppDecodeHolder", "SPP_SEND_MUL_SEARCH_RESULT " + (int)buf[6] + " " + (int)buf[7]);
            // Byte 6 selects a sub-command: 5 posts the count in byte 7, 9 handles a disconnect
            // and 17 carries the device's layout settings. Other values are only logged.
            if (buf[6] == 5) {
                EventBus.getDefault().post(new NumberHolder((byte)buf[7]));
            } else if (buf[6] == 9) {
                LogUtils.logDebug("octopus.SppDecodeHolder", "设备断开--------------》" + (int)buf[7]);
                MultiModel.reset();
                // MultiModel is reset before the event is posted. The event is sticky, so EventBus
                // keeps it for subscribers that register later.
                EventBus.getDefault().postSticky(new MultiDeviceDisconnectEvent());
            } else if (buf[6] == 17) {
                LogUtils.logDebug("octopus.SppDecodeHolder", "返回设备信息--------------》");
                boolean syncTime = buf[7] == 1;
                byte connectCount = buf[8];
                boolean isCarouseOpen = buf[9] == 1;
                byte mode = buf[10];
                // All four settings are stored before applyLayout runs, so the layout is applied
                // with the complete set.
                MultiModel.setSyncing(syncTime);
                MultiModel.setScreenCount(connectCount);
                MultiModel.setMultiEnabled(isCarouseOpen);
                MultiModel.setModeByIndex(mode);
                MultiModel.applyLayout();
            }
        } else if (cmdType == CMD_TYPE.SPP_GET_BOX_MODE.value()) {
            // handleBoxMode saves and posts the record before StopSandEvent is posted.
            handleBoxMode(buf);
            EventBus.getDefault().post(new StopSandEvent());
        }
        else if (cmdType == CMD_TYPE.SPP_SEND_APP_NEWEST_TIME.value()) {
            EventBusUtils.postSticky(new PayloadBooleanHolder(buf[6] == 1));
        }
        else if (cmdType == CMD_TYPE.SPP_GET_FM_CURRENT_FREQ.value()) { // FM当前频率
            // Frequency in tenths, with byte 7 counting hundreds and byte 6 the rest. For example,
            // 50 and 9 give (50 + 900) / 10 = 95.0. The bytes are used as signed values.
            FmManager.setFrequency(((float)(buf[6] + buf[7] * 100) / 10.0f));
        }
        else if (cmdType == CMD_TYPE.SPP_GET_FM_COUNT_OR_FREQ.value()) { // 返回FM频道数
            byte[] property = new byte[buf.length];
            for ( int i = 0; i < buf.length-6; i++ ) {
                property[i] = buf[i+6];
            }
            FmManager.parseChannelData(property);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_STDB_MODE.value()) {     // 返回工作模式
            boolean isFM = false;
            boolean isSdMode = false;
            // A mode that is neither FM nor SD clears both flags, so FmManager and
            // MusicPlayerManager are updated on every mode report.
            if (buf[6] == WORK_MODE.SPP_DEFINE_MODE_FM.value()) {
                isFM = true;
            }
            else if (buf[6] == WORK_MODE.SPP_DEFINE_MODE_SD.value()) {
                isSdMode = true;
            }
            LogUtils.logDebug("octopus.SppDecodeHolder", "返回工作模式 " + (int)buf[6]);
            FmManager.setStatus(isFM);
            MusicPlayerManager.getInstance().setReady(isSdMode);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_VOL.value()) { // 返回FM收音音量
            FmManager.setVolume(buf[6]);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_PLAY_STATUS.value()) {
            // 不处理
        }
        else if (cmdType == CMD_TYPE.SPP_GET_FM_AUTOMATIC_SEARCH_STATUS.value()) {  //搜台状态
            FmManager.postPlayState(buf[6] == 1);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_SCENE.value()) {
            // The scene arrives as ten fixed bytes from offset 6. Hour, minute and volume stay
            // signed, the last four are read as 0–255, and the FM frequency uses the same tenths
            // formula as the current-frequency reply.
            AlarmConfig config = new AlarmConfig();
            config.hour = buf[6];
            config.minute = buf[7];
            config.enabled = buf[8] != 0;
            config.fmFreq = (buf[9] + buf[10] * 100) / 10.0f;
            config.volume = buf[11];
            config.mode = CommonUtil.toUnsignedInt(buf[12]);
            config.speed = CommonUtil.toUnsignedInt(buf[13]);
            config.color = CommonUtil.toUnsignedInt(buf[14]);
            config.duration = CommonUtil.toUnsignedInt(buf[15]);
            // The settings are saved first, and the event carries the saved bean instead of the
            // raw config.
            SleepBean sleepBean = SleepCommands.saveSleepSettings(config);
            EventBus.getDefault().post(new SleepBeanHolder(sleepBean));
        }
        else if (cmdType == CMD_TYPE.SPP_GET_FM_REGION.value()) {
            VolumeHolder holder = new VolumeHolder();
            holder.volume = buf[6];
            // Posted sticky, as are several replies below, so a page opened later still receives
            // the last value.
            EventBus.getDefault().postSticky(holder);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_SOUND_CTRL.value()) { // 声控模式
            ConnectFlags flags = new ConnectFlags();
            flags.enabled = buf[6] == 1;
            EventBus.getDefault().postSticky(flags);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_ENERGY_CTRL.value()) { // 节能模式
            ActiveFlagCarrier carrier = new ActiveFlagCarrier();
            carrier.active = buf[6] == 1;
            EventBus.getDefault().postSticky(carrier);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_PLAY_VOICE_STATUS.value()) {// 获取播放提示音状态
            VoiceStatusEvent event = new VoiceStatusEvent();
            event.status = buf[6];
            EventBus.getDefault().postSticky(event);
        }
        else if (cmdType == CMD_TYPE.SPP_SET_ALARM_VOICE_CTRL.value()) { // 闹钟提示音
            VoiceStatusEvent event = new VoiceStatusEvent();
            event.status = buf[6];
            EventBus.getDefault().post(event);
        }
        else if (cmdType == CMD_TYPE.SPP_SET_POWERON_VOICE_CTRL.value()) { // 开机提示音
            // Only a value of 1 posts an event. Any other value is received without a post.
            if (buf[6] == 1) {
                EventBus.getDefault().post(new PowerOnVoiceEvent());
            }
        }
        else if (cmdType == CMD_TYPE.SPP_SET_TEMP_TYPE.value()) { // 温度类型
            ReadyFlagHolder flags = new ReadyFlagHolder(buf[6] == 1);
            EventBus.getDefault().post(flags);
        }
        else if (cmdType == CMD_TYPE.SPP_SET_HPUR_TYPE.value()) { // 时间类型
            EnabledFlagHolder flags = new EnabledFlagHolder(buf[6] == 1);
            EventBus.getDefault().post(flags);
        }
        else if (cmdType == CMD_TYPE.SPP_SET_SONG_DIS_CTRL.value()) {
            VisibleFlagHolder flags = new VisibleFlagHolder(buf[6] == 1);
            EventBus.getDefault().post(flags);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_AUTO_POWER_OFF.value()) { // 返回自动关机参数
            ShortHolder holder = new ShortHolder();
            // Combines bytes 6 and 7, low byte first, into one 16-bit value.
            holder.value = (short) (CommonUtil.toUnsignedInt(buf[6]) | CommonUtil.toUnsignedLong(buf[7] << 8));
            EventBus.getDefault().postSticky(holder);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_CONNECTED_FLAG.value()) {
            byte status = (byte)buf[6];
            byte product = (byte)buf[7];
            // The region is posted only when byte 6 is not 1. On success postRegionId writes
            // setConnectedFlag(1) back to the device. postUserProduct runs for every such frame.
            if (status != 1) {
                postRegionId(product);
            }
            postUserProduct(product);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_DIALY_TIME_EXT2.value()) { // 纪念日
            byte property[] = new byte[buf.length - 6];
            for ( int i = 0; i < buf.length - 6; i++ ) {
                property[i] = buf[i + 6];
            }
            MemorialGetInfo.getInstance().HandleGetInfo(property);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_TOOL_INFO.value()) { // 获取 工具箱 信息
            byte property[] = new byte[buf.length - 6];
            for ( int i = 0; i < buf.length - 6; i++ ) {
                property[i] = buf[i + 6];
            }
            // Byte 0 of the payload selects the tool: 0 stopwatch, 1 scoreboard, 2 noise, 3 timer.
            // Other values update nothing.
            if (property[0] == 0) {
                ToolsGetStopWatchResponse response = new ToolsGetStopWatchResponse();
                response.setStatus(property[1]);
                ToolModel.getInstance().setStopWatchResponse(response);
            } else if (property[0] == 1) {
                ToolsGetScoreBoardResponse response = new ToolsGetScoreBoardResponse();
                // Each score is 16 bits, low byte first, with red at offsets 2–3 and blue at 4–5.
                // For example, 0x0A 0x00 gives 10. The high byte is used signed.
                response.setBlueScore((property[4] & 0xff) | property[5] << 8);
                response.setRedScore((property[2] & 0xff) | property[3] << 8);
                ToolModel.getInstance().setScoreBoardResponse(response);
            } else if (property[0] == 2) {
                ToolsGetNoiseStatusResponse response = new ToolsGetNoiseStatusResponse();
                response.setNoiseStatus(property[1] == 1 ? 1 : 0);
                ToolModel.getInstance().setNoiseStatusResponse(response);
            } else if (property[0] == 3) {
                ToolsGetTimerResponse response = new ToolsGetTimerResponse();
                // The status is inverted: a device value of 0 becomes 1 and any other value
                // becomes 0.
                response.setStatus(property[1] == 0 ? 1 : 0);
                response.setMinute(property[2]);
                response.setSecond(property[3]);
                ToolModel.getInstance().setTimerResponse(response);
            }
        }
        else if (cmdType == CMD_TYPE.SPP_GET_TIME_MANAGE_CTRL.value()) {
            // Any nonzero byte is stored as open.
            AppPrefs.setTimeManagerOpen(buf[6] == 0 ? false : true);
        } else if (cmdType == CMD_TYPE.SPP_DRAWING_PAD_CTRL.value() || cmdType == CMD_TYPE.SPP_DRAWING_MUL_PAD_CTRL.value()) {
            LogUtils.logDebug("----是否画板----->readBufk[6]=" + buf[6]);
            EventBus.getDefault().post(new DrawingPadStateEvent());
        }
        else if (cmdType == CMD_TYPE.SPP_GET_DEVICE_TEMP_INFO.value()) { // 设备温度信息
            DeviceTempHolder eventBusGetDeviceTempInfo = new DeviceTempHolder();
            eventBusGetDeviceTempInfo.tempType = buf[6];
            eventBusGetDeviceTempInfo.temperature = buf[7];
            eventBusGetDeviceTempInfo.humidity = buf[8];
            LogUtils.logDebug("octopus.SppDecodeHolder", "postSticky Temp" + (int) buf[7] + (int) buf[8]);
            EventBus.getDefault().postSticky(eventBusGetDeviceTempInfo);
            // The same object is posted sticky and also handed to the application, so both see the
            // identical values.
            GlobalApplication.getInstance().handleEvent(eventBusGetDeviceTempInfo);
        }
        else if (cmdType == CMD_TYPE.SPP_GET_NET_TEMP_DISP_INFO.value()) { // 显示网络温度信息
            // Bytes 6 to 10 are copied as they are. The last field is 16 bits built from byte 11
            // (low, unsigned) and byte 12 (high, signed).
            ByteQuad byteQuad = new ByteQuad(buf[6], (byte) buf[7], (byte) buf[8], (byte) buf[9], (byte) buf[10],
                    (buf[12] << 8) | (buf[11]  & 0xFF));
            LogUtils.logDebug("'     netTempDispEvent==" + byteQuad.code);
            EventBus.getDefault().post(byteQuad);
        }
        else if (cmdType == CMD_TYPE.SPP_LIGHT_CURRENT_LEVEL.value()) {
            EventBus.getDefault().post(new PayloadIntHolder(buf[6]));
        }
        else if (cmdType == CMD_TYPE.SPP_SET_SLEEP_CTRL_MODE.value()) {
            EventBus.getDefault().post(new SleepDuration(buf[6]));
        }
        else if (cmdType == CMD_TYPE.SPP_MODIFY_RHYTHM_ITEMS.value()) {
            DevicePrefs.saveSettingInt(buf[6]);
        }
        else if (cmdType == CMD_TYPE.SPP_SET_APP_BR_PASSWORD.value()) {
            byte type = buf[6];
            // Only type 1 carries four bytes from offsets 7 to 10. Every other type posts the type
            // with a null buffer, and both cases are sticky.
            if (type == 1) {
                byte[] passwordBuffer = {(byte) buf[7], (byte) buf[8], (byte) buf[9], (byte) buf[10]};
                EventBusUtils.postSticky(new DataPacket(type, passwordBuffer));
            } else {
                EventBusUtils.postSticky(new DataPacket(type, null));
            }
        }
    }


    /**
     * A JSON frame carries the app API's commands, as MqttService reads a Wi-Fi device's: an answer to
     * a request that BluetoothManager3 sent is posted to the page that waits for it; the device's own
     * requests (its lists, its changes made on the device) go to the models that serve them from the
     * server: the request classes name them (TomatoDevUpdateRequest, AlarmDevUpdateRequest, ...).
     */
    private static void handleJson(String json) {
        // The text is parsed once to read the command name, then again into the class that branch
        // needs. A command that matches no branch, or is null, is ignored.
        String command = BaseJson.parseObject(json, BaseResponseJson.class).getCommand();
        if ("WhiteNoise/Get".equals(command)) {
            EventBusUtils.post(BaseJson.parseObject(json, WhiteNoiseGetResponse.class));
        } else if ("Lyric/GetConfig".equals(command)) {
            EventBusUtils.post(BaseJson.parseObject(json, LyricGetConfigResponse.class));
        } else if ("Device/GetDelayPowerOff".equals(command)) {
            EventBusUtils.post(BaseJson.parseObject(json, DeviceGetDelayPowerOffResponse.class));
        } else if ("Tomato/GetList".equals(command)) {
            TomatoModel.getInstance().sendTomatoList(json);
        } else if ("Tomato/FocusAction".equals(command)) {
            TomatoModel.getInstance().sendFocusAction(json);
        } else if ("Tomato/DevUpdate".equals(command)) {
            TomatoModel.getInstance().updateTomatoFromDevice(json);
        } else if ("Alarm/Get".equals(command)) {
            WifiAlarmModel.getInstance().syncAlarmsToDevice();
        } else if ("Alarm/DevUpdate".equals(command)) {
            WifiAlarmModel.getInstance().updateAlarmFromJson(json);
        } else if ("Memorial/Get".equals(command)) {
            MemorialWifiModel.getInstance().syncMemorials();
        }
    }

    /**
     * Extended commands carry their own sub-type at byte 6 and their values from byte 7. Sub-types
     * that match no branch are ignored.
     */
    private static void handleExtCommand(byte[] rawCmd) {
        if (rawCmd[6] == EXT_CMD_TYPE.SppExtCarMode.value()) {
            GlobalFlagHolder.enabled = rawCmd[7] == 1;
            EventBusUtils.post(new GlobalFlagHolder());
        } else if (rawCmd[6] == EXT_CMD_TYPE.SPP_SECOND_SET_KEY_FUNC.value()) {
            byte keyConfig[] = new byte[12];
            // Copies exactly 12 bytes from offset 7, so the frame must hold at least 19 bytes
            // before the trailer or the copy throws and the frame is dropped.
            System.arraycopy(rawCmd, 7, keyConfig, 0, 12);
            PartsModel.getInstance().saveKeyConfig(keyConfig);
        } else if (rawCmd[6] == EXT_CMD_TYPE.SPP_EQUALIZER.value()) {
            // Preset in byte 7, then ten signed band gains, as CmdManager.sendEqualizerInfo sends them.
            EqualizerInfo info = new EqualizerInfo();
            info.preset = rawCmd[7];
            for (int i = 0; i < info.bands.length; i++) {
                info.bands[i] = rawCmd[8 + i];
            }
            EventBus.getDefault().post(info);
        } else if (rawCmd[6] == EXT_CMD_TYPE.SPP_EQUALIZER_SETTINGS.value()) {
            // Effect, brightness, audio and color mode stay signed. The three color channels are
            // masked to 0–255.
            EqualizerSettings settings = new EqualizerSettings();
            settings.effectIndex = rawCmd[7];
            settings.brightness = rawCmd[8];
            settings.audioAnswer = rawCmd[9];
            settings.colorMode = rawCmd[10];
            settings.red = rawCmd[11] & 0xFF;
            settings.green = rawCmd[12] & 0xFF;
            settings.blue = rawCmd[13] & 0xFF;
            EventBus.getDefault().postSticky(settings);
        }
    }

    /**
     * The record's layout depends on the Bluetooth mode. Both branches read through byteAt, so
     * missing trailing bytes become 0 instead of throwing.
     */
    private static void handleBoxMode(byte[] readBuf) {
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode) {
            DeviceRecord record = new DeviceRecord();
            record.mode = byteAt(readBuf, 6);
            record.tempType = byteAt(readBuf, 7);
            record.lightMode = byteAt(readBuf, 8);
            record.lightR = byteAt(readBuf, 9);
            record.lightG = byteAt(readBuf, 10);
            record.lightB = byteAt(readBuf, 11);
            record.level = byteAt(readBuf, 12);
            record.musicType = byteAt(readBuf, 13);
            record.sysLight = byteAt(readBuf, 14);
            record.timeType = byteAt(readBuf, 15);
            record.byte16 = byteAt(readBuf, 16);
            record.byte17 = byteAt(readBuf, 17);
            record.byte18 = byteAt(readBuf, 18);
            record.byte19 = byteAt(readBuf, 19);
            record.byte20 = byteAt(readBuf, 20);
            record.byte21 = byteAt(readBuf, 21);
            record.byte22 = byteAt(readBuf, 22);
            record.byte23 = byteAt(readBuf, 23);
            record.byte24 = byteAt(readBuf, 24);
            record.byte25 = byteAt(readBuf, 25);
            record.byte26 = byteAt(readBuf, 26);
            record.byte27 = byteAt(readBuf, 27);
            record.threeModeType = byteAt(readBuf, 28);
            LogUtils.logDebug("octopus.SppDecodeHolder", "offset-------------->29value------------->"+record.threeModeType);
            LogUtils.logDebug("octopus.SppDecodeHolder", "mode:" + record.mode + " temp_type" + record.tempType + " light_mode" + record.lightMode + " light_r" + record.lightR + " light_g" + record.lightG + " light_b" + record.lightB + " level" + record.level + " music_type" + record.musicType + " sys_light" + record.sysLight + " time_type" + record.timeType+"three_mode_type"+ record.threeModeType);
            // The record is saved through LightModeController before it is posted, so subscribers
            // that read the saved setting see the new values.
            LightModeController.getInstance().saveLightSetting(record);
            EventBus.getDefault().post(record);
        } else {
            DeviceState effectRecord = new DeviceState();

            effectRecord.byte6 = byteAt(readBuf, 6);
            effectRecord.byte7 = byteAt(readBuf, 7);
            effectRecord.byte8 = byteAt(readBuf, 8);

            effectRecord.byte9 = byteAt(readBuf, 9);
            effectRecord.byte10 = byteAt(readBuf, 10);
            effectRecord.byte11 = byteAt(readBuf, 11);

            effectRecord.byte12 = byteAt(readBuf, 12);
            effectRecord.byte13 = byteAt(readBuf, 13);
            effectRecord.flag14 = isFlagAt(readBuf, 14);

            effectRecord.byte15 =  byteAt(readBuf, 15);
            effectRecord.byte16 = byteAt(readBuf, 16);

            effectRecord.byte17 = byteAt(readBuf, 17);
            effectRecord.byte18 = byteAt(readBuf, 18);
            effectRecord.byte19 = byteAt(readBuf, 19);
            effectRecord.byte20 = byteAt(readBuf, 20);
            effectRecord.byte21 = byteAt(readBuf, 21);
            // 偏移 22 起的 4 个字节
            effectRecord.bytes22 = new byte[4];
            for ( int i = 0; i < effectRecord.bytes22.length; i++ ) {
                effectRecord.bytes22[i] = byteAt(readBuf, 22 + i);
            }

            // A zero in the first of the four bytes from offset 22 is stored as 1, so the saved
            // and posted state never holds 0 there.
            if (effectRecord.bytes22[0] == 0) {
                effectRecord.bytes22[0] = 1;
            }

            LightModeController.getInstance().saveEffectSetting(effectRecord);
            EventBusUtils.post(effectRecord);
        }
    }

    /**
     * Frame layout: 0x01, length (low, high), command, payload, 16-bit sum (low, high), 0x02. The
     * length counts command, payload and sum, that is, the total minus 4. For example, command
     * 0x10 with payload {0x01} gives 01 04 00 10 01 15 00 02. A null payload gives a 7-byte frame.
     */
    private static byte[] buildPlainFrame(CMD_TYPE cmd, byte[] data) {
        int type = cmd.value();
        boolean hasData = data != null;
        byte[] buffer = hasData ? new byte[data.length + 7] : new byte[7];
        buffer[0] = 1;
        buffer[1] = (byte) (buffer.length - 4 & 0xFF);  // 长度 低字节在前，高字节在后
        buffer[2] = (byte) (((buffer.length - 4) >>> 8) & 0xFF);
        buffer[3] = (byte) (type & 0xFF); // 获取命令字
        int i = 0;
        if (hasData) {
            while ( i < data.length ) {
                buffer[i + 4] = data[i]; // 命令的值
                i++;
            }
        }
        int sum = 0;
        // The sum covers the length bytes, the command and the payload, from offset 1 up to the
        // checksum, kept to 16 bits. In the example it is 4 + 0 + 0x10 + 1 = 0x15.
        for ( int pos = 1; pos < buffer.length - 2; pos++ ) {
            sum = (sum + (buffer[pos] & 255)) & 65535;
        }
        buffer[buffer.length - 3] = (byte) (sum & 255);
        buffer[buffer.length - 2] = (byte) ((sum >>> 8) & 255);
        buffer[buffer.length - 1] = 2;
        return buffer;
    }

    /**
     * Builds the plain frame, then escapes every byte between the markers: 01 becomes 03 04, 02
     * becomes 03 05 and 03 becomes 03 06. The earlier example becomes 01 04 00 10 03 04 15 00 02,
     * which unescapeFrame turns back into the plain frame.
     */
    private static byte[] buildEscapedFrame(CMD_TYPE cmd, byte[] data) {
        int type = cmd.value();
        boolean hasData = data != null;
        byte[] buffer = hasData ? new byte[data.length + 7] : new byte[7];
        buffer[0] = 1;
        buffer[1] = (byte) (buffer.length - 4 & 0xFF);  // 长度 低字节在前，高字节在后
        buffer[2] = (byte) (((buffer.length - 4) >>> 8) & 0xFF);
        buffer[3] = (byte) (type & 0xFF); // 获取命令字
        int i = 0;
        if (hasData) {
            while ( i < data.length ) {
                buffer[i + 4] = data[i]; // 命令的值
                i++;
            }
        }
        int sum = 0;
        for ( int pos = 1; pos < buffer.length - 2; pos++ ) {
            sum = (sum + (buffer[pos] & 255)) & 65535;
        }
        buffer[buffer.length - 3] = (byte) (sum & 255);
        buffer[buffer.length - 2] = (byte) ((sum >>> 8) & 255);
        buffer[buffer.length - 1] = 2;
        // Twice the frame length is enough even if every inner byte needs two bytes.
        byte[] newData = new byte[buffer.length * 2];
        newData[0] = 1;
        int index = 1;
        int pos = 1;
        while ( true ) {
            // The loop stops before the last byte, so the end marker is never escaped and is
            // written separately below.
            if (pos >= buffer.length - 1) {
                break;
            }
            if (buffer[pos] == 1) {
                int index1 = index + 1;
                newData[index] = 3;
                index = index1 + 1;
                newData[index1] = 4;
            } else {
                if (buffer[pos] == 2) {
                    int index12 = index + 1;
                    newData[index] = 3;
                    index = index12 + 1;
                    newData[index12] = 5;
                } else {
                    if (buffer[pos] == 3) {
                        int index13 = index + 1;
                        newData[index] = 3;
                        index = index13 + 1;
                        newData[index13] = 6;
                    } else {
                        newData[index] = buffer[pos];
                        index++;
                    }
                }
            }
            pos++;
        }
        // The result is index bytes plus the end marker.
        byte[] finalBuffer = new byte[(index + 1)];
        newData[index] = 2;
        for ( int k = 0; k < finalBuffer.length; k++ ) {
            finalBuffer[k] = newData[k];
        }
        return finalBuffer;
    }

    /**
     * Looks up the phone's country code in Constant.countryCodes, after making sure that map is
     * set up. It sends a region request with the product byte and, on a return code of 0, tells
     * the device it is connected. A blank or unlisted country sends nothing.
     */
    private static void postRegionId(int type) {
        Constant.initCountryCodes();
        String country = CommonUtil.getCountryCode(GlobalApplication.getInstance());
        // The country is upper-cased before the lookup, and the stored value is parsed as the
        // integer region id.
        if (!ResourceUtils.isBlank(country)
                && Constant.countryCodes.get(country.toUpperCase()) != null) {
            int regionId = Integer.parseInt(Constant.countryCodes.get(country.toUpperCase()));
            LogUtils.logDebug("octopus.SppDecodeHolder", "regionId " + regionId + " flag " + type);
            RegionIdRequest request = new RegionIdRequest();
            request.setRegionId(regionId);
            request.setProductFlag(type);
            request.setAppType(1);
            // Any failure while reading the app version or the device name is ignored, so the
            // request is still sent with the fields already set.
            try {
                String version = GlobalApplication.getInstance().getAppVersionName();
                LogUtils.logDebug("octopus.SppDecodeHolder", "appVersion " + version);
                request.setAppVersion(version);
                BluetoothDevice deivce = DeviceManager.getInstance().getCurrentDevice();
                if (deivce != null) {
                    String deviceName = deivce.getName();
                    LogUtils.logDebug("octopus.SppDecodeHolder", "deviceName " + deviceName);
                    request.setDeviceName(deviceName);
                }
            } catch (Exception e) {
                // ignore
            }
            BaseParams.postRx("PostRegionId", request, BaseResponseJson.class).subscribe(new Observer<BaseResponseJson>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(BaseResponseJson baseResponseJson) {
                    // Only a return code of 0 writes the connected flag. Any other code and any
                    // error leave the device as it is.
                    if (baseResponseJson.getReturnCode() == 0) {
                        LogUtils.logDebug("octopus.SppDecodeHolder", "setConnectedFlag");
                        SppService.getInstance().writeAsync(CmdManager.setConnectedFlag((byte) 1));
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Sends the same country and product details as a UserProduct request, but only when the test
     * account is enabled. Any exception is ignored.
     */
    private static void postUserProduct(int type) {
        try {
            Constant.initCountryCodes();
            String country = CommonUtil.getCountryCode(GlobalApplication.getInstance());
            if (!ResourceUtils.isBlank(country)
                    && GlobalApplication.getInstance().getTestAccountEnabled()
                    && Constant.countryCodes.get(country.toUpperCase()) != null) {
                int regionId = Integer.parseInt(Constant.countryCodes.get(country.toUpperCase()));
                LogUtils.logDebug("octopus.SppDecodeHolder", "regionId " + regionId + " flag " + type);
                RegionIdRequest request = new RegionIdRequest();
                request.setRegionId(regionId);
                request.setProductFlag(type);
                BluetoothDevice deivce = DeviceManager.getInstance().getCurrentDevice();
                if (deivce != null) {
                    String deviceName = deivce.getName();
                    LogUtils.logDebug("octopus.SppDecodeHolder", "deviceName " + deviceName);
                    request.setDeviceName(deviceName);
                }
                // Subscribed without callbacks, so the reply is not read and failures are not
                // reported.
                BaseParams.postRx("UserProduct", request, BaseResponseJson.class).subscribe();
            }
        } catch (Exception e) {
        }
    }
}
