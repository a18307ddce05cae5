/*
 * Turns a PixelBean into device pixel bytes, then slices those bytes into Bluetooth command
 * packets. encode stores the bean and picks a path by its shape: the 11-wide nibble packer, the
 * NDKMain planet encoder, raw planet picture data, or encodeFrame for each frame. buildPackets
 * reads the bean stored by encode to choose between the 11-row chunker and the device chunker.
 * Both chunkers wrap each slice as header, optional counters, footer and data, and pass it to
 * SppProtocol.encodeCommand. The fluent setters configure the flags shared by these steps, and
 * encode also overwrites chunkSize for 11-wide beans.
 */
package com.dormetec.Dormetec.utils.pixel;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.ndk.NDKMain;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PixelEncoder {
    /**
     * Bytes copied to the front of every packet payload; any counters come after them and the
     * footer after the counters.
     */
    private byte[] header;
    private byte[] footer;
    private boolean invertLight;
    private PixelBean pixelBean;
    private String tag;
    /**
     * Only whether this is above zero matters; it turns on colour reduction in encodeFrame.
     */
    private int colorLimit;
    private boolean multiFrame;
    private boolean skipText;
    private boolean splitPackets;
    /**
     * Read only when splitPackets is false, where it adds a 2-byte total length to the single
     * packet.
     */
    private boolean padded;
    /**
     * Float so that length / chunkSize rounds up with Math.ceil. It is 200 by default and set to
     * 182 by encode for 11-wide beans; nothing resets it, so later calls on the same instance keep
     * 182.
     */
    public float chunkSize;
    /**
     * Changes the counters in both chunkers: three 1-byte counters in the 11-row path, a 2-byte
     * chunk size in the device path.
     */
    private boolean adjustPerChunk;

    // Packs the high nibbles of two consecutive bytes into one byte per frame.
    private byte[] packPixelData(PixelBean pixelBean) {
        List<byte[]> listDatas = pixelBean.getListDatas();
        byte[] bytes = new byte[0];
        for (byte[] data : listDatas)
            if (data != null && data.length != 0) {
                byte[] packed = new byte[182];
                int index = 0;
                // i runs 0, 2, …, 362, which is 182 steps, one per packed byte, so every frame
                // must hold at least 363 bytes. Example: data[0]=0xA5 and data[1]=0x3C give 0x0A |
                // 0x30 = 0x3A, with the first nibble low and the second high.
                for (int i = 0; i < 363; i += 2) {
                    // The last step has no partner byte, so the high nibble of data[362] fills
                    // only the low half.
                    if (i == 362) packed[index] = (byte) (CommonUtil.toUnsignedInt(data[i]) >> 4);
                    else packed[index] = (byte) (CommonUtil.toUnsignedInt(data[i]) >> 4 | (CommonUtil.toUnsignedInt(data[i + 1]) >> 4 << 4));
                    index++;
                }
                bytes = CommonUtil.appendBytes(bytes, packed);
            }
        return bytes;
    }

    private List<byte[]> buildChunkedPackets(byte[] data, CMD_TYPE type) {
        int length = data.length;
        // 400 bytes at 182 per chunk give ceil(2.197) = 3 packets; empty data gives 0 packets and
        // an empty list.
        int count = (int) Math.ceil(length / chunkSize);
        List<byte[]> packets = new ArrayList<>();
        LogUtils.logDebug(tag, "tol_len " + length);
        int offset = 0;
        // each packet is built from its own header and chunk
        byte[] packet = new byte[0];
        for (int index = 0; index < count; index++) {
            int size;
            if (index != count - 1) {
                size = (int) chunkSize;
            } else {
                // The last chunk takes the remainder, e.g. 400 - 182*2 = 36 bytes.
                size = length - ((int) chunkSize) * index;
            }
            byte[] combined = CommonUtil.appendBytes(new byte[0], header);
            if (adjustPerChunk) {
                // Adds one byte each for the total packet count, this packet's index and
                // speed/100, so a speed of 500 is sent as 5.
                combined = CommonUtil.appendInt(CommonUtil.appendInt(CommonUtil.appendInt(combined, count, 1, false), index, 1, false), pixelBean.getSpeed() / 100, 1, false);
            }
            packet = CommonUtil.appendBytesRange(CommonUtil.appendBytes(combined, footer), data, offset, size);
            offset += size;
            packets.add(SppProtocol.encodeCommand(type, packet));

        }
        return packets;
    }

    private byte[] encodeFrame(PixelBean pixelBean) {
        NDKMain ndkMain = GlobalApplication.getInstance().getNdkMain();
        PixelTextJson textJson = pixelBean.getTextJson();
        byte[] data;
        // Grids with fewer than 4 cells use getData; larger grids use getBigData.
        if (pixelBean.getRowCnt() * pixelBean.getColumnCnt() < 4)
            data = pixelBean.getData();
        else data = pixelBean.getBigData();
        if (colorLimit > 0) {
            int[] pixels = ColorUtils.bytesToPixels(data);
            // The colour budget shrinks as the frame count grows: 1920 / validCnt, so 8 frames
            // allow 240 colours. A validCnt of 0 throws ArithmeticException here, and NDKMain
            // quantises only when the distinct count exceeds the budget.
            int maxColors = 1920 / pixelBean.getValidCnt();
            if (PixelBitmapFactory.countDistinctColors(pixels) > maxColors) {
                LogUtils.logDebug(tag, "转换颜色 " + maxColors);
                data = GlobalApplication.getInstance().getNdkMain().colorDataQuantity(data, data.length, maxColors);
            }
        }
        int speed = pixelBean.getSpeed();
        // Single-frame beans slower than 450 are raised to 500, e.g. 300 becomes 500; multi-frame
        // beans keep 300.
        if (pixelBean.getValidCnt() == 1 && pixelBean.getSpeed() < 450) {
            speed = 500;
        }
        boolean simpleMode;
        // simpleMode is off only for multi beans on grids of 4 or more cells.
        if (pixelBean.getIsMulti() == 1 && pixelBean.getRowCnt() * pixelBean.getColumnCnt() >= 4) {
            simpleMode = false;
        } else {
            simpleMode = true;
        }
        // Without text, the text arguments are passed as nulls and a zero colour.
        if (textJson == null || skipText) {
            return ndkMain.pixelEncode(data, pixelBean.getValidCnt(), speed, simpleMode, invertLight, null, 0, null, null, null);
        } else {
            return ndkMain.pixelEncode(data, pixelBean.getValidCnt(), speed, simpleMode, invertLight, textJson, textJson.funGetRawColorNoLight(), textJson.funGetUnicode16(), textJson.funGetNoSameUnicode16(), textJson.funGetNoSameFontInfo());
        }
    }

    public byte[] encodeText(PixelTextJson json) {
        if (json == null) {
            // A null json still yields bytes, from the empty-text encoder.
            return GlobalApplication.getInstance().getNdkMain().pixelTextEncodeEmpty();
        } else {
            return GlobalApplication.getInstance().getNdkMain().pixelTextEncode(json, json.funGetRawColorNoLight(), json.funGetUnicode16(), json.funGetNoSameUnicode16(), json.funGetNoSameFontInfo());
        }

    }

    public List<byte[]> buildPackets(byte[] data, CMD_TYPE type) {
        // Reads the bean stored by encode, so calling this before encode throws
        // NullPointerException.
        return pixelBean.getRowCnt() == 11 ? buildChunkedPackets(data, type) : buildDevicePackets(data, type);
    }

    public List<byte[]> buildDevicePackets(byte[] data, CMD_TYPE type) {
        int length = data.length;
        int count = (int) Math.ceil(length / chunkSize);
        List<byte[]> packets = new ArrayList<>();
        // Counter widths come from the device model value v: the total length takes 2v bytes and
        // the index takes v bytes.
        int lengthBytes = DeviceFunction.DevicePixelModelEnum.getValue() * 2;
        int indexBytes = DeviceFunction.DevicePixelModelEnum.getValue();
        LogUtils.logDebug(tag, "tol_len " + length);
        // With the default chunk size of 200, 450 bytes become chunks of 200, 200 and 50.
        if (splitPackets) {
            int offset = 0;
            for (int index = 0; index < count; index++) {
                int size;
                if (index != count - 1) {
                    size = (int) chunkSize;
                } else {
                    size = length - ((int) chunkSize) * index;
                }
                byte[] combined = CommonUtil.appendBytes(new byte[0], header);
                if (adjustPerChunk) {
                    // With adjustPerChunk, only this chunk's size is written, in 2 bytes, instead
                    // of the total length and index.
                    combined =  CommonUtil.appendInt(combined, size, 2, false);
                } else {
                    combined = CommonUtil.appendInt(CommonUtil.appendInt(combined, length, lengthBytes, false), index, indexBytes, false);
                }
                combined = CommonUtil.appendBytesRange(CommonUtil.appendBytes(combined, footer), data, offset, size);
                offset += size;
                packets.add(SppProtocol.encodeCommand(type, combined));
            }
        } else {
            // Without splitting, all data goes into one packet regardless of chunkSize.
            byte[] head = CommonUtil.appendBytes(new byte[0], header);
            if (padded) {
                head = CommonUtil.appendInt(head, data.length, 2, false);
            }
            packets.add(SppProtocol.encodeCommand(type, CommonUtil.appendBytes(CommonUtil.appendBytes(head, footer), data)));
        }
        return packets;
    }

    public byte[] encode(PixelBean pixelBean) {
        // Stored for the later buildPackets call, which reads its row count and speed.
        this.pixelBean = pixelBean;
        byte[] data;
        if (pixelBean.getWidth() == 11) {
            // Matches the 182-byte frames that packPixelData produces.
            chunkSize = 182.0F;
            return packPixelData(pixelBean);
        } else if (pixelBean.isPlanetAniType()) {
            return GlobalApplication.getInstance().getNdkMain().PixelEncodePlanet(pixelBean.getData(), pixelBean.getValidCnt(), pixelBean.getSpeed());
        } else if (pixelBean.isPlanetPicType()) {
            // Planet pictures are returned as they are, without encoding.
            return pixelBean.getData();
        } else {
            if (!multiFrame && !pixelBean.isScrollType()) {
                return encodeFrame(pixelBean);
            } else {
                data = new byte[0];

                // The loop count comes from getDbListDataS, but the frames are read from
                // getListDatas, so that list needs at least as many entries. Each frame becomes a
                // one-frame bean with the same grid and speed, and the encoded frames are joined
                // in order.
                for (int i = 0; i < pixelBean.getDbListDataS().size(); i++) {
                    data = CommonUtil.appendBytes(data, encodeFrame(PixelBean.initWithMultiPixelData(pixelBean.getListDatas().get(i), pixelBean.getRowCnt(), pixelBean.getColumnCnt(), pixelBean.getSpeed(), false)));
                }

                return data;
            }
        }

    }

    public PixelEncoder setInvertLight(boolean invertLight) {
        this.invertLight = invertLight;
        return this;
    }

    public PixelEncoder setHeader(byte[] header) {
        this.header = header;
        return this;
    }

    public PixelEncoder setFooter(byte[] footer) {
        this.footer = footer;
        return this;
    }

    public PixelEncoder setColorLimit(int colorLimit) {
        this.colorLimit = colorLimit;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setPadded(boolean padded) {
        this.padded = padded;
    }

    public PixelEncoder setAdjustPerChunk(boolean adjustPerChunk) {
        this.adjustPerChunk = adjustPerChunk;
        return this;
    }

    public PixelEncoder setMultiFrame(boolean multiFrame) {
        this.multiFrame = multiFrame;
        return this;
    }

    public PixelEncoder setSplitPackets(boolean splitPackets) {
        this.splitPackets = splitPackets;
        return this;
    }

    /**
     * By default packets are split into 200-byte chunks with length and index counters; every
     * other option is off.
     */
    public PixelEncoder() {
        tag = PixelEncoder.class.getSimpleName();
        invertLight = false;
        colorLimit = 0;
        multiFrame = false;
        skipText = false;
        splitPackets = true;
        padded = false;
        chunkSize = 200.0F;
        adjustPerChunk = false;
    }

    /**
     * Device pixel data of a bitmap sampled to width x height pixels, packed in 16-pixel tiles as
     * NormalBitmapConverter packs photos.
     */
    public byte[] encode(android.graphics.Bitmap bitmap, int width, int height) {
        // The last argument is width/16 with a minimum of 1: width 48 passes 3, width 10 passes 1.
        return new com.dormetec.Dormetec.utils.photoPixel.NormalBitmapConverter().convert(bitmap, width, height, Math.max(1, width / 16));
    }
}
