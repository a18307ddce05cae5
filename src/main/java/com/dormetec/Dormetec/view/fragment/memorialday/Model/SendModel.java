/*
 * Sends reminder entries (index, switch, month, day, hour, minute, flag and title) and their pixel
 * animations to the connected device through BluetoothManager3. It also holds one shared
 * MemorialGetInfo in a static field. Packets are built by CmdManager or PixelEncoder and sent one
 * by one in list order.
 */
package com.dormetec.Dormetec.view.fragment.memorialday.Model;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import com.dormetec.Dormetec.utils.pixel.PixelEncoder;

import java.util.List;

public class SendModel {
    private static MemorialGetInfo info = new MemorialGetInfo();

    public static void sendInit() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getMemorialCmd());
    }

    public static MemorialGetInfo getInfo() {
        return info;
    }

    public static void setInfo(MemorialGetInfo info) {
        SendModel.info = info;
    }

    public static void sendPixelBean(PixelBean bean, int index) {

        // Old mode uses CmdManager's GIF commands. Other modes encode the bean with PixelEncoder
        // behind a one-byte index header.
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode) {
            List list = bean.getListDatas();
            int speed = bean.getSpeed();
            // A speed of 0 becomes 1000; other values pass through.
            if (bean.getSpeed() == 0) {
                speed = 1000;
            }
            try {
                // Blocks the caller for Constant.lastTimestamp milliseconds. An interrupt only
                // prints the trace, and sending continues.
                Thread.sleep(Constant.lastTimestamp);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List<byte[]> data = CmdManager.getMemorialGifCmds((byte) index, (byte) list.size(), speed, list);
            for (byte[] bytes : data) {
                BluetoothManager3.getInstance().sendCommand(bytes);
            }
        } else {
            PixelEncoder mPacketBuilder = new PixelEncoder();
            mPacketBuilder.setHeader(new byte[]{(byte) index});
            byte[] pixelData = mPacketBuilder.encode(bean);
            List<byte[]> data = mPacketBuilder.buildPackets(pixelData, SppProc.CMD_TYPE.SPP_SET_DIALY_TIME_GIF);
            for (byte[] bytes : data) {
                BluetoothManager3.getInstance().sendCommand(bytes);
            }
        }
    }

    /**
     * mounth is zero-based, as DatePickerDialog gives it, and goes out plus one, so 0 becomes 1.
     * All numbers are narrowed to byte.
     */
    public static void sendMemorialInfo(int index, int on_off, int mounth, int day, int hour, int minuter, int gif_flag, String title_name) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getSetMemorialCmd(((byte) index), (byte) on_off, (byte) (mounth + 1), (byte) day, (byte) hour, (byte) minuter, (byte) gif_flag, title_name));
    }

}
