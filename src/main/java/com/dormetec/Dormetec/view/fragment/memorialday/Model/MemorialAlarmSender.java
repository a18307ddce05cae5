/*
 * Sends memorial-day commands to the device over the SPP service: a request for the stored
 * entries, the animation frames for one entry, and the entry's date, time and title settings.
 * Every write goes through SppService.writeAsync. The frame path picks one of two encodings
 * depending on the device's Bluetooth mode. The month is sent one-based, which matches
 * MemorialGetInfo subtracting one when it reads entries back.
 */
package com.dormetec.Dormetec.view.fragment.memorialday.Model;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.pixel.PixelEncoder;

import java.util.ArrayList;

public class MemorialAlarmSender {
    public static void sendInfoRequest() {
        SppService.getInstance().writeAsync(CmdManager.buildMemorialGetInfoCmd());
    }

    public static void sendPictureFrames(PixelBean pixelBean, int id) {
        // Old-mode devices take the frames as a GIF command list built by CmdManager; other modes
        // get the pixel data run through PixelEncoder with the entry id as a one-byte header.
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode) {
            ArrayList<byte[]> dbListData = new ArrayList<>();
            for (int i = 0; i < pixelBean.getDbListDataS().size(); i++) {
                // Empty frames are dropped so the frame count sent matches the frames actually
                // written.
                if ((pixelBean.getDbListDataS().get(i)).length != 0) {
                    dbListData.add(pixelBean.getDbListDataS().get(i));
                }
            }
            int speed = pixelBean.getSpeed();
            // A speed of 0 falls back to 1000.
            if (pixelBean.getSpeed() == 0) {
                speed = 1000;
            }
            try {
                // Blocks the calling thread for Constant.lastTimestamp milliseconds before any
                // frame is queued.
                Thread.sleep(Constant.lastTimestamp);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The id and frame count are cast to byte, keeping only their low 8 bits; 300 frames
            // would be sent as a count of 44.
            ArrayList<byte[]> dataList = CmdManager.buildMemorialGifCmds((byte) id, (byte) dbListData.size(), speed, dbListData);
            for (byte[] data : dataList) {
                SppService.getInstance().writeAsync(data);
            }
        } else {
            PixelEncoder encoder = new PixelEncoder();
            encoder.setHeader(new byte[]{(byte) id});
            for (byte[] data : encoder.buildPackets(encoder.encode(pixelBean), CMD_TYPE.SPP_SET_DIALY_TIME_GIF)) {
                SppService.getInstance().writeAsync(data);
            }
        }
    }

    public static void sendDialySettings(int id, int enabled, int month, int day, int hour, int minute, int gif, String title) {
        // month is expected zero-based, as the date picker gives it, and is sent plus one: picking
        // March (2) sends 3.
        SppService.getInstance().writeAsync(CmdManager.buildMemorialSetCmd((byte) id, (byte) enabled, (byte)(month+1), (byte)day, (byte)hour, (byte)minute, (byte)gif, title));
    }
}
