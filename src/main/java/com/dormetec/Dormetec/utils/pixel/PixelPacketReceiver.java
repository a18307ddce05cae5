/*
 * Collects a pixel animation that arrives as a header followed by numbered packets, then joins,
 * decodes and stores it once enough bytes have arrived. parseHeader must run first: it reads the
 * expected byte total, the frame speed and a name built from a timestamp, and clears the packet
 * map and counters. handlePacket stores each payload under its index. Once the received total
 * reaches the expected length, it calls saveDesign, which concatenates packets 0 to maxIndex,
 * decodes them natively and writes a PixelBean to the database.
 */
package com.dormetec.Dormetec.utils.pixel;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.TimeUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 接收像素动画数据包并保存
 */

public class PixelPacketReceiver {
    private String tag = PixelPacketReceiver.class.getSimpleName();
    static PixelPacketReceiver instance;
    private int pixelLen = 0;
    private String pixelName = " ";
    private int receivedLen = 0;//已收到的（包）长度
    private int speed = 0;//帧动画帧间隔时间

    private Map<Integer, byte[]> packets = new HashMap<>();//动画数据包
    private int maxIndex = 0;//收到的最大包序号
    private boolean designSaved = false;//当前动画是否已保存


    /**
     * Creates one shared receiver on the first call; the header and the packets of a transfer must
     * reach the same instance because all progress lives in its fields.
     */
    public static PixelPacketReceiver getInstance() {

        if (instance == null)
            instance = new PixelPacketReceiver();
        return instance;
    }


    /**
     * Returns without setting designSaved if any index from 0 to maxIndex is missing or empty, so
     * a later packet can retry; e.g. with packets 0 and 2 stored, the lookup of 1 fails.
     */
    private void saveDesign() {
        byte[] encodeData = new byte[0];
        for (int i = 0; i <= maxIndex; i++) {
            byte[] data = packets.get(i);
            if (data == null || data.length == 0) {
                LogUtils.logDebug(tag, "数据有误");
                return;
            }
            encodeData = CommonUtil.appendBytes(encodeData, data);//将分片数据连接（合并）起来
        }
        byte[] decodedData = GlobalApplication.getInstance().getNdkMain().PixelDecodeSixteen(encodeData, encodeData.length);
        // Decoded output shorter than 768 bytes is rejected; anything longer is treated below as
        // several frames.
        if (decodedData == null || decodedData.length < 768) {
            LogUtils.logDebug(tag, "数据有误");
        } else {
            LogUtils.logDebug(tag, "数据ok，开始保存 " + pixelName);

            boolean pixelMore = decodedData.length > 768;//判断是否为多帧数据
            PixelBean pixelBean = PixelBean.initWithMultiPixelData(decodedData, 1, 1, speed, pixelMore);
            pixelBean.setName(pixelName);
            DesignModel.saveDataToDb(pixelBean, false);
            // CmdManager is told the design arrived only here, after the database write.
            CmdManager.setDesignReceived(true);
            designSaved = true;
        }

    }

    /**
     * 获取版本参数--像素点阵
     */
    public void parseHeader(byte[] data) {
        ResourceUtils.printBytes(data);
        // Expected total payload bytes, compared in handlePacket against the summed packet
        // payloads.
        pixelLen = CommonUtil.readUnsignedShort(data, 6, false);
        LogUtils.logDebug(tag, "mPixelLen " + pixelLen);
        speed = CommonUtil.readUnsignedShort(data, 8, false);//播放多帧动画时的帧速度
        LogUtils.logDebug(tag, "mSpeed " + speed);
        // The raw offset is in milliseconds, so dividing by 1000 gives seconds; e.g. an offset of
        // 28800000 ms subtracts 28800 from the header value.
        long time = CommonUtil.readLong(data, 10, false) - TimeZone.getDefault().getRawOffset() / 1000;//获取时间戳
        LogUtils.logDebug(tag, "time " + time);
        pixelName = TimeUtils.formatTimestamp(time + "", "MM-dd HH:mm:ss");
        LogUtils.logDebug(tag, "mPixelName " + pixelName);

        // Replacing the map and resetting the counters drops any packets left from a previous
        // transfer.
        packets = new HashMap<>();//数据包
        receivedLen = 0;//已收到的数据长度
        maxIndex = 0;//包序号从0开始

        CmdManager.setDesignReceived(false);
        designSaved = false;
    }

    public void handlePacket(byte[] receiveDatas, int packetLen) {
        LogUtils.logDebug(tag, "packetLen " + packetLen);
        // The payload is packetLen - 8 bytes starting at offset 9, so the array must hold at least
        // packetLen + 1 bytes; e.g. packetLen 108 needs 109.
        if (receiveDatas == null || receiveDatas.length < 9 || packetLen < 8
                || packetLen - 8 > receiveDatas.length - 9) {
            LogUtils.logDebug(tag, "数据有误");
            return;
        }
        CommonUtil.readUnsignedShort(receiveDatas, 6, false);
        // The index is a single unsigned byte, so it ranges from 0 to 255.
        int index = CommonUtil.toUnsignedInt(receiveDatas[8]);
        LogUtils.logDebug(tag, "index " + index);
        //获取包数据
        byte[] encodeData = new byte[packetLen - 8];
        System.arraycopy(receiveDatas, 9, encodeData, 0, encodeData.length);
        LogUtils.logDebug(tag, "encodeData.Len " + encodeData.length);
        // A repeated index replaces the stored bytes, but its length is still added to
        // receivedLen.
        packets.put(index, encodeData);
        receivedLen += encodeData.length;

        LogUtils.logDebug(tag, "encodeData " + encodeData.length);
        if (index > maxIndex) {
            maxIndex = index;
        }
        // Each further packet after the total is reached calls saveDesign again until the design is saved.
        if (!designSaved && receivedLen >= pixelLen) {
            saveDesign();
        }

    }
}
