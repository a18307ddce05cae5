/*
 * Turns a PixelBean's image data into byte payloads that each begin with a one-byte type code
 * telling the receiver which layout follows. encodeBean picks one encoder from the bean's height
 * and type flags. The encoders combine raw copies, native LZO, zstd, JPEG/WebP helpers and native
 * palette encoders. Several entry points measure their result and fall back to a JPEG or mixed
 * encoding when it exceeds a size limit. splitPacketsForSend then cuts a finished payload into
 * headed packets. The only shared state is encodeLock plus two static fields that nothing here
 * reassigns; most encoders catch their own exceptions and return null, so callers must check for
 * null.
 */
package com.dormetec.Dormetec.utils.cloudData;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LayerDataBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.ScrollModeEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.mqtt.MqttRequest;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignFrameDataModel;

import com.dormetec.Dormetec.utils.AnimationData;
import com.dormetec.Dormetec.utils.JpegIO;
import com.dormetec.Dormetec.utils.render.SandRenderer;

import com.dormetec.Dormetec.utils.CommonUtil;
import org.xutils.common.util.LogUtil;
import com.dormetec.Dormetec.utils.ZstdUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.dormetec.Dormetec.utils.StatsTracker;

import io.reactivex.Observable;


import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

/**
 * Has only static members: every encoder is a static method taking a PixelBean, so the class is
 * used without instances.
 */
public abstract class CloudDataEncodeModel {
    /**
     * Monitor held around each per-frame colorDataQuantity call in encodeBlueZstd and
     * encodeBlueZstdText, so concurrent calls from those two paths run the native quantizer one at
     * a time; the other colorDataQuantity calls in this class do not take it.
     */
    static final Object encodeLock = new Object();
    static String logTag = "CloudDataEncodeModel";
    /**
     * Added to a sand step's 16-bit position count when the step is an area fill; for counts below
     * 32768 this sets the top bit, e.g. 10 positions with area fill are written as 32778.
     */
    private static int areaFillFlag = 32768;

    /**
     * 位图原始数据
     */
    private static byte[] encodeRawPic(PixelBean bean) {
        // Prefixes the bean's data with type byte 0x01 and copies it unchanged, so the result is
        // exactly one byte longer than getData(); encodeBean reaches this only for height-11
        // picture beans.
        byte[] set_data = bean.getData();
        byte[] items = new byte[set_data.length + 1];
        items[0] = 0x01;
        for (int i = 1; i < items.length; i++) {
            items[i] = set_data[i - 1];
        }
        return items;
    }


    /**
     * 动画类型原始数据
     */
    private static byte[] encodeRawFrames(PixelBean bean) {
        // Builds a 4-byte header (type 0x02, frame count, speed) followed by exactly 363 bytes
        // copied from each frame in getListDataS(). A frame shorter than 363 bytes makes arraycopy
        // throw, and this method does not catch it; longer frames are cut to 363 bytes. Example: 3
        // frames give 4 + 3 * 363 = 1093 bytes.
        List<byte[]> getListDataS = bean.getListDataS();
        byte[] header = buildHeader(0x02, bean.getSpeed(), getListDataS.size());
        byte[] items = new byte[getListDataS.size() * 363 + header.length];
        items[0] = header[0];
        items[1] = header[1];
        items[2] = header[2];
        items[3] = header[3];
        for (int i = 0, index = 4; i < getListDataS.size(); i++) {
            System.arraycopy(getListDataS.get(i), 0, items, index, 363);
            index += 363;
        }
        return items;
    }


    /**
     * 位图普通压缩
     */
    private static byte[] encodePicType(PixelBean bean, boolean isLzo) {
        // Wraps one picture's data behind a single type byte. It writes 0x08 when isLzo compresses
        // the data with the native lzoCompress, and 0x03 when the data is stored as is. A
        // compression exception is printed and turned into null rather than rethrown.
        byte[] zip;
        byte[] data = bean.getData();
        if (isLzo) {
            try {
                zip = GlobalApplication.getInstance().getNdkMain().lzoCompress(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            zip = data;
        }

        byte[] items = new byte[zip.length + 1];
        if (isLzo) {
            items[0] = 0x08;
        } else {
            items[0] = 0x03;
        }
        System.arraycopy(zip, 0, items, 1, zip.length);
        return items;
    }


    /**
     * 动画普通压缩
     */
    private static byte[] encodeAni(PixelBean bean, boolean isLzo) {
        // Animation counterpart of encodePicType: the whole getData() buffer, with all frames back
        // to back, is compressed or kept raw as one block. It sits behind a buildHeader header of
        // type 0x09 for LZO or 0x04 for raw. The header's frame count comes from getValidCnt(),
        // not from the data length.
        byte[] zip;
        byte[] data = bean.getData();
        int validCnt = bean.getValidCnt();
        if (isLzo) {
            try {
                zip = GlobalApplication.getInstance().getNdkMain().lzoCompress(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            zip = data;
        }
        byte[] header;
        if (isLzo) {
            header = buildHeader(0x09, bean.getSpeed(), validCnt);
        } else {
            header = buildHeader(0x04, bean.getSpeed(), validCnt);
        }
        byte[] items = new byte[zip.length + header.length];
        items[0] = header[0];
        items[1] = header[1];
        items[2] = header[2];
        items[3] = header[3];
        System.arraycopy(zip, 0, items, 4, zip.length);
        return items;
    }


    /**
     * 滚动
     */
    private static byte[] encodeScroll(PixelBean bean) {
        // Rearranges the pixel data with ColorUtils.turnData, compresses it with native LZO and
        // prepends a 4-byte header of type 12. Unlike the animation headers, the second byte holds
        // the scroll mode rather than a frame count. Any exception during turning or compression
        // yields null.
        byte[] encodeData;
        try {
            byte[] originData;
            // ONE_FOUR mode turns the data with arguments (1, 4); every other mode uses (4, 1).
            if (bean.getScrollMode() == ScrollModeEnum.ONE_FOUR.ordinal()) {
                originData = ColorUtils.turnData(bean.getData(), 1, 4);
            } else {
                originData = ColorUtils.turnData(bean.getData(), 4, 1);
            }
            encodeData = GlobalApplication.getInstance().getNdkMain().lzoCompress(originData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] set_data = buildSpeedHeader(12, bean.getSpeed(), bean.getScrollMode());
        byte[] items = new byte[set_data.length + encodeData.length];
        items[0] = set_data[0];
        items[1] = set_data[1];
        items[2] = set_data[2];
        items[3] = set_data[3];
        System.arraycopy(encodeData, 0, items, 4, encodeData.length);
        return items;
    }


    /**
     * 自定义沙画
     */
    private static byte[] encodeMultiSand(PixelBean bean) {
        // Serialises a sand script parsed from getSandJson() into an uncompressed payload, in this
        // order: type 0x13, row and column counts, a preview-count byte and the preview bytes from
        // SandRenderer.buildPreview. Then come a 2-byte speed, a first-picture flag with optional
        // picture, a 4-byte step count and one record per step. Pieces are gathered in allStep and
        // concatenated at the end. A parse failure or an empty step list (get(0) throws) ends in
        // the catch and returns null.
        try {
            List<byte[]> allStep = new ArrayList<>();
            LogUtils.logDebug(logTag, "SandJson " + bean.getSandJson().length());
            SandJson sandJson = JSON.parseObject(bean.getSandJson(), SandJson.class);
            allStep.add(new byte[]{0x13});
            allStep.add(new byte[]{(byte) sandJson.getRowCnt()});
            allStep.add(new byte[]{(byte) sandJson.getColumnCnt()});
            SandRenderer sandDataDecode = new SandRenderer();
            byte[] byteSand = sandDataDecode.buildPreview(sandJson);
            // The preview count is the preview length divided by rows * 768 * columns, truncated
            // to one byte; e.g. 2 rows, 3 columns and 18432 preview bytes give 18432 / 4608 = 4.
            allStep.add(new byte[]{(byte) (byteSand.length / (sandJson.getRowCnt() * 768 * sandJson.getColumnCnt()))});
            allStep.add(byteSand);
            byte[] speed = new byte[2];
            CommonUtil.writeInt16(sandJson.getSpeed(), speed, 0, true);
            allStep.add(speed);
            int startNum = 0;
            int stepSize;
            byte[] len = new byte[1];
            // When the first step carries a picture of at least 768 bytes, that picture is
            // embedded after flag 0x01 and the loop below skips the step (startNum = 1). The
            // written step count is then one less than the list size; otherwise flag 0x00 is
            // written and every step follows.
            if (sandJson.getStepList().get(0).funGetFirstPic() != null && sandJson.getStepList().get(0).funGetFirstPic().length >= 768) {
                startNum = 1;
                stepSize = sandJson.getStepList().size() - 1;
                len[0] = 0x01;
                allStep.add(len);
                allStep.add(sandJson.getStepList().get(0).funGetFirstPic());
            } else {
                stepSize = sandJson.getStepList().size();
                len[0] = 0x00;
                allStep.add(len);
            }
            byte[] stepLen4 = new byte[4];
            CommonUtil.writeInt32(stepSize, stepLen4, 0, true);
            allStep.add(stepLen4);
            for (int i = startNum; i < sandJson.getStepList().size(); i++) {
                SandJson.StepListBean stepListBean = sandJson.getStepList().get(i);
                // A step without positions becomes 5 bytes: a zero count and the step's background
                // colour as three bytes from colorToRgbBytes.
                if (stepListBean.getPosList() == null || stepListBean.getPosList().size() == 0) {
                    byte[] step = new byte[5];
                    CommonUtil.writeInt16(0, step, 0, true);
                    byte[] color3 = ColorUtils.colorToRgbBytes(stepListBean.funGetBackgroundColorInt());
                    step[2] = color3[0];
                    step[3] = color3[1];
                    step[4] = color3[2];
                    allStep.add(step);
                } else {
                    // A step with positions takes 5 bytes plus 2 per position, each pair written
                    // as (dev, pos) through CommonUtil.toByte; e.g. 4 positions need 13 bytes.
                    byte[] step = new byte[5 + stepListBean.getPosList().size() * 2];
                    int posCnt = stepListBean.getPosList().size();
                    // Area-fill steps add areaFillFlag to the count, so the written count field
                    // carries both the flag bit and the real number of positions.
                    if (stepListBean.isAreaFill()) {
                        posCnt = posCnt + areaFillFlag;
                    }
                    CommonUtil.writeInt16(posCnt, step, 0, true);
                    byte[] color3 = ColorUtils.colorToRgbBytes(stepListBean.funGetColorInt());
                    step[2] = color3[0];
                    step[3] = color3[1];
                    step[4] = color3[2];
                    for (int posIndex = 0, setIndex = 5; posIndex < stepListBean.getPosList().size(); posIndex++) {
                        step[setIndex] = CommonUtil.toByte(stepListBean.getPosList().get(posIndex).getDev());
                        setIndex++;
                        step[setIndex] = CommonUtil.toByte(stepListBean.getPosList().get(posIndex).getPos());
                        setIndex++;
                    }
                    allStep.add(step);
                }
            }

            // The total length is summed first so the pieces can be copied into one exactly sized
            // array, in the order they were added.
            int allStepLen = 0;
            for (int i = 0; i < allStep.size(); i++) {
                allStepLen += allStep.get(i).length;
            }
            byte[] allStepByte = new byte[allStepLen];
            int sandStartIndex = 0;
            for (byte[] bytes : allStep) {
                System.arraycopy(bytes, 0, allStepByte, sandStartIndex, bytes.length);
                sandStartIndex += bytes.length;
            }
            return allStepByte;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 自定义沙画
     */
    private static byte[] encodeSand(PixelBean bean) {
        // Single-panel variant of encodeMultiSand. It has no type byte or row and column counts up
        // front, takes preview bytes / 768 as the preview count, and writes one byte per position
        // (pos only, no dev). The finished buffer is compressed with native LZO and prefixed by
        // type 0x0D. Every failure, an empty step list included, returns null.
        try {
            List<byte[]> allStep = new ArrayList<>();
            LogUtils.logDebug(logTag, "SandJson " + bean.getSandJson().length());
            SandJson sandJson = JSON.parseObject(bean.getSandJson(), SandJson.class);
            SandRenderer sandDataDecode = new SandRenderer();
            byte[] byteSand = sandDataDecode.buildPreview(sandJson);
            // 总的预览图张数
            byte[] totalPicCount = new byte[]{(byte) (byteSand.length / 768)};

            LogUtils.logDebug(logTag, "预览图张数 " + totalPicCount);
            // The count is the preview length / 768 cast to a byte, so 2304 preview bytes give 3
            // and counts above 255 wrap.
            allStep.add(totalPicCount);
            allStep.add(byteSand);
            byte[] speed = new byte[2];
            CommonUtil.writeInt16(sandJson.getSpeed(), speed, 0, true);
            allStep.add(speed);
            int startNum = 0;
            int stepSize;
            byte[] len = new byte[1];
            if (sandJson.getStepList().get(0).funGetFirstPic() != null && sandJson.getStepList().get(0).funGetFirstPic().length >= 768) {
                startNum = 1;
                stepSize = sandJson.getStepList().size() - 1;
                len[0] = 0x01;
                allStep.add(len);
                allStep.add(sandJson.getStepList().get(0).funGetFirstPic());
            } else {
                stepSize = sandJson.getStepList().size();
                len[0] = 0x00;
                allStep.add(len);
            }
            byte[] stepLen4 = new byte[4];
            CommonUtil.writeInt32(stepSize, stepLen4, 0, true);
            allStep.add(stepLen4);
            for (int i = startNum; i < sandJson.getStepList().size(); i++) {
                SandJson.StepListBean stepListBean = sandJson.getStepList().get(i);
                if (stepListBean.getPosList() == null || stepListBean.getPosList().size() == 0) {
                    byte[] step = new byte[5];
                    CommonUtil.writeInt16(0, step, 0, true);
                    byte[] color3 = ColorUtils.colorToRgbBytes(stepListBean.funGetBackgroundColorInt());
                    step[2] = color3[0];
                    step[3] = color3[1];
                    step[4] = color3[2];
                    allStep.add(step);
                } else {
                    // Here each position costs one byte, so 4 positions make a 9-byte step.
                    byte[] step = new byte[5 + stepListBean.getPosList().size()];
                    int posCnt = stepListBean.getPosList().size();
                    if (stepListBean.isAreaFill()) {
                        posCnt = posCnt + areaFillFlag;
                    }
                    CommonUtil.writeInt16(posCnt, step, 0, true);
                    byte[] color3 = ColorUtils.colorToRgbBytes(stepListBean.funGetColorInt());
                    step[2] = color3[0];
                    step[3] = color3[1];
                    step[4] = color3[2];
                    for (int posIndex = 0, setIndex = 5; posIndex < stepListBean.getPosList().size(); posIndex++) {
                        step[setIndex] = CommonUtil.toByte(stepListBean.getPosList().get(posIndex).getPos());
                        setIndex++;
                    }
                    allStep.add(step);
                }
            }

            int allStepLen = 0;
            for (int i = 0; i < allStep.size(); i++) {
                allStepLen += allStep.get(i).length;
            }
            byte[] allStepByte = new byte[allStepLen];
            int sandStartIndex = 0;
            for (byte[] bytes : allStep) {
                System.arraycopy(bytes, 0, allStepByte, sandStartIndex, bytes.length);
                sandStartIndex += bytes.length;
            }

            LogUtils.logDebug(logTag, "bytesLen " + allStepByte.length);
            // Compression covers the whole assembled buffer, preview and step records included;
            // the 0x0D type byte stays outside it.
            byte[] encodeData = GlobalApplication.getInstance().getNdkMain().lzoCompress(allStepByte);
            byte[] items = new byte[encodeData.length + 1];
            items[0] = 0x0D;
            System.arraycopy(encodeData, 0, items, 1, encodeData.length);
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Planet位图
     */
    private static byte[] encodePlanetPic(PixelBean bean) {
        // Produces a fixed 87-byte payload: bytes 22 and 28, the scroll mode, then the first 84
        // bytes of getData(). Data shorter than 84 bytes makes arraycopy throw, and nothing here
        // catches it.
        byte[] items = new byte[87];
        items[0] = (byte) 22;
        items[1] = (byte) 28;
        items[2] = (byte) bean.getScrollMode();
        System.arraycopy(bean.getData(), 0, items, 3, 84);
        return items;
    }


    /**
     * Planet动画
     */
    private static byte[] encodePlanetAni(PixelBean bean) {
        // Lays out bytes 23 and 28, the low byte of the frame count, the speed high byte then low
        // byte, and 84 data bytes per frame. For example, 3 frames need 5 + 252 = 257 bytes, and
        // getData() must hold at least 252.
        int frame = bean.getValidCnt();
        byte[] items = new byte[5 + 84 * frame];
        items[0] = (byte) 23;
        items[1] = (byte) 28;
        items[2] = (byte) (frame & 0xff);
        items[3] = (byte) ((bean.getSpeed() >> 8) & 0xFF);
        items[4] = (byte) (bean.getSpeed() & 0xFF);
        System.arraycopy(bean.getData(), 0, items, 5, 84 * frame);
        return items;
    }


    /**
     * 动画 + 文字
     */
    private static byte[] encodeAniWithText(PixelBean bean) {
        // Writes type 30, a 1-byte frame count, a 2-byte speed, a 4-byte text length and the
        // text's bytes in the platform default charset, then appends the LZO-compressed getData().
        // encodeBean chooses this for picture or animation beans whose text is not empty. An LZO
        // failure returns null.
        LogUtils.logDebug(logTag, "encodeAni16WithText");
        byte[] headBytes = new byte[0];
        headBytes = CommonUtil.appendInt(headBytes, 30, 1, true);
        headBytes = CommonUtil.appendInt(headBytes, bean.getValidCnt(), 1, true);
        headBytes = CommonUtil.appendInt(headBytes, bean.getSpeed(), 2, true);
        byte[] textBytes = bean.getTextString().getBytes();
        headBytes = CommonUtil.appendInt(headBytes, textBytes.length, 4, true);
        headBytes = CommonUtil.appendBytes(headBytes, textBytes);
        byte[] zip;
        try {
            zip = GlobalApplication.getInstance().getNdkMain().lzoCompress(bean.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return CommonUtil.appendBytes(headBytes, zip);
    }


    /**
     * Returns four bytes: command, low 8 bits of validCnt, then the speed's high and low byte.
     * Example: cmd 0x04, speed 300 and 5 frames give {0x04, 0x05, 0x01, 0x2C}; a count of 260
     * would be stored as 4.
     */
    private static byte[] buildHeader(int cmd, int speed, int validCnt) {
        return new byte[]{(byte) cmd, (byte) (validCnt & 0xff), (byte) ((speed >> 8) & 0xFF), (byte) (speed & 0xFF)};
    }

    /**
     * Byte for byte the same as buildHeader; encodeScroll passes the scroll mode in the validCnt
     * slot, so only its low 8 bits survive.
     */
    private static byte[] buildSpeedHeader(int cmd, int speed, int validCnt) {
        return new byte[]{(byte) cmd, (byte) (validCnt & 0xff), (byte) ((speed >> 8) & 0xFF), (byte) (speed & 0xFF)};
    }


    /**
     * Two-stage LZO payload for a multi-panel picture: the turned pixel data is compressed once,
     * the optional text (4-byte length then bytes) is appended, and the result is compressed
     * again. The 7-byte header holds type 0x11, row count, column count and the length of the
     * first-stage LZO block. That length marks where the image ends and the text length begins
     * inside the decompressed outer block. Any exception returns null.
     */
    private static byte[] encodeMultiPicLzo(PixelBean bean) {
        byte[] encodeData;
        byte[] lzoItem;
        try {
            byte[] rgbDataTurn = ColorUtils.turnData(bean.getData(), bean.getRowCnt(), bean.getColumnCnt());
            lzoItem = GlobalApplication.getInstance().getNdkMain().lzoCompress(rgbDataTurn);
            LogUtils.logDebug(logTag, "pic lzo " + lzoItem.length);
            byte[] txtData = null;
            if (!TextUtils.isEmpty(bean.getTextString())) {
                txtData = bean.getTextString().getBytes();
            }
            byte[] lastData;
            if (txtData != null) {
                byte[] txtLen = new byte[4];
                CommonUtil.writeInt32(txtData.length, txtLen, 0, true);
                lastData = CommonUtil.appendBytes(lzoItem, txtLen);
                lastData = CommonUtil.appendBytes(lastData, txtData);
            } else {
                lastData = lzoItem;
            }
            encodeData = GlobalApplication.getInstance().getNdkMain().lzoCompress(lastData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] items = new byte[encodeData.length + 7];
        items[0] = 0x11;
        items[1] = (byte) (bean.getRowCnt());
        items[2] = (byte) (bean.getColumnCnt());
        CommonUtil.writeInt32(lzoItem.length, items, 3, true);
        System.arraycopy(encodeData, 0, items, 7, encodeData.length);
        return items;
    }


    /**
     * Multi-panel animation: each of the first getValidCnt() frames is reduced to at most 255
     * colours when needed, turned, and LZO-compressed on its own. The compressed frames are joined
     * as [4-byte length][data] records, and optional text follows as [4-byte length][bytes]. The
     * joined block is LZO-compressed again behind a 6-byte header: type 0x12, frame count, speed
     * high and low, rows, columns.
     */
    @SuppressWarnings("unchecked")
    private static byte[] encodeMultiAniLzo(PixelBean bean) {
        byte[] encodeData;
        List<byte[]> multiData = new ArrayList<>();
        try {
            List<byte[]> getListDataS = bean.getListDataS();
            //得到所有的byte数组
            byte[] lastData;
            int validCnt = bean.getValidCnt();
            for (int i = 0; i < validCnt; i++) {
                byte[] originData = getListDataS.get(i);
                // Only frames whose countColors result exceeds 255 go through the native
                // colorDataQuantity, which is asked for 255 colours; other frames are used as they
                // are.
                if (ColorUtils.countColors(originData, 255, 1) > 255) {
                    originData = GlobalApplication.getInstance().getNdkMain().colorDataQuantity(originData, getListDataS.get(i).length, 255);
                }
                byte[] rgbDataTurn = ColorUtils.turnData(originData, bean.getRowCnt(), bean.getColumnCnt());
                byte[] lzoItem = GlobalApplication.getInstance().getNdkMain().lzoCompress(rgbDataTurn);
                LogUtils.logDebug(logTag, rgbDataTurn.length + " 压缩为 " + lzoItem.length);
                multiData.add(lzoItem);
            }
            int multiTtlLen = 0;
            for (byte[] items : multiData) {
                multiTtlLen += items.length;
            }
            byte[] txtData = null;
            if (!TextUtils.isEmpty(bean.getTextString())) {
                txtData = bean.getTextString().getBytes();
            }
            // This is the exact buffer size: all compressed frame bytes plus 4 length bytes per
            // frame, plus 4 + the text length when text exists. For example, frames of 900 and
            // 1100 bytes with 6 text bytes need 2000 + 8 + 10 = 2018.
            int aniTtlLen = multiTtlLen + multiData.size() * 4;
            if (txtData != null) {
                aniTtlLen = aniTtlLen + 4 + txtData.length;
            }
            lastData = new byte[aniTtlLen];
            int thisLen = 0;
            for (int i = 0; i < multiData.size(); i++) {
                byte[] getRgbData = multiData.get(i);
                CommonUtil.writeInt32(getRgbData.length, lastData, thisLen, true);
                thisLen += 4;
                System.arraycopy(getRgbData, 0, lastData, thisLen, getRgbData.length);

                thisLen += getRgbData.length;
            }
            if (txtData != null) {
                byte[] txtLen = new byte[4];
                CommonUtil.writeInt32(txtData.length, txtLen, 0, true);
                System.arraycopy(txtLen, 0, lastData, thisLen, 4);
                thisLen += 4;
                System.arraycopy(txtData, 0, lastData, thisLen, txtData.length);
            }
            encodeData = GlobalApplication.getInstance().getNdkMain().lzoCompress(lastData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] items = new byte[encodeData.length + 6];
        items[0] = 0x12;
        items[1] = (byte) (multiData.size());
        items[2] = (byte) ((bean.getSpeed() >> 8) & 0xFF);
        items[3] = (byte) (bean.getSpeed() & 0xFF);
        items[4] = (byte) (bean.getRowCnt());
        items[5] = (byte) (bean.getColumnCnt());
        System.arraycopy(encodeData, 0, items, 6, encodeData.length);
        return items;
    }


    /**
     * Like encodeMultiAniLzo but without colour reduction or an outer compression pass. The layout
     * is type 0x19, frame count, speed, rows and columns, then a [4-byte length][LZO data] record
     * per frame and the optional text. Every frame in the list is turned, but only the first
     * getValidCnt() are compressed and written; a validCnt above the list size makes get throw and
     * returns null.
     */
    @SuppressWarnings("unchecked")
    public static byte[] encodeLzoFrames(PixelBean bean) {
        try {
            List<byte[]> getListDataS = bean.getListDataS();
            List<byte[]> turnData = new ArrayList<>();
            //得到所有的byte数组
            byte[] zipData;
            for (byte[] items : getListDataS) {
                byte[] rgbDataTurn = ColorUtils.turnData(items, bean.getRowCnt(), bean.getColumnCnt());
                turnData.add(rgbDataTurn);
            }
            List<byte[]> lzoData = new ArrayList<>();
            int validCnt = bean.getValidCnt();
            for (int i = 0; i < validCnt; i++) {
                lzoData.add(GlobalApplication.getInstance().getNdkMain().lzoCompress(turnData.get(i)));
            }
            byte[] txtData = null;
            if (!TextUtils.isEmpty(bean.getTextString())) {
                txtData = bean.getTextString().getBytes();
            }
            zipData = new byte[6];
            zipData[0] = 0x19;
            zipData[1] = (byte) (lzoData.size());
            zipData[2] = (byte) ((bean.getSpeed() >> 8) & 0xFF);
            zipData[3] = (byte) (bean.getSpeed() & 0xFF);
            zipData[4] = (byte) (bean.getRowCnt());
            zipData[5] = (byte) (bean.getColumnCnt());
            for (byte[] items : lzoData) {
                zipData = CommonUtil.appendInt(zipData, items.length, 4, true);
                zipData = CommonUtil.appendBytes(zipData, items);
            }
            if (txtData != null) {
                zipData = CommonUtil.appendInt(zipData, txtData.length, 4, true);
                zipData = CommonUtil.appendBytes(zipData, txtData);
            }
            return zipData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 蓝牙文字zstd
     */
    public static byte[] encodeBlueZstdText(PixelBean pixelBean, int picLv) {
        // Builds a payload with natively encoded text: the frames are palette-reduced to 255
        // colours and zstd-compressed at level picLv. The layout is type 38, frame count, speed,
        // rows and columns, then a 4-byte text block length (0 when there is no text) and the
        // block from pixelTextEncode. A 4-byte zstd length and the zstd data come last. Unlike
        // encodeBlueZstd, the text comes before the image and its length field is always present.
        LogUtils.logDebug(logTag, "encodeForBlueZSTDText ");
        try {
            byte[] typeArr = new byte[6];
            typeArr[0] = 38;
            typeArr[1] = (byte) pixelBean.getValidCnt();
            typeArr[2] = (byte) ((pixelBean.getSpeed() >> 8) & 0xFF);
            typeArr[3] = (byte) (pixelBean.getSpeed() & 0xFF);
            typeArr[4] = (byte) pixelBean.getRowCnt();
            typeArr[5] = (byte) pixelBean.getColumnCnt();
            byte[] tempMixData;
            // With photoFlag 1 the whole getData() is quantised in one native call; otherwise each
            // of the first getValidCnt() frames is quantised separately under encodeLock, and the
            // results are concatenated in order.
            if (pixelBean.getPhotoFlag() == 1) {
                tempMixData = GlobalApplication.getInstance().getNdkMain().colorDataQuantity(pixelBean.getData(), pixelBean.getData().length, 255);
            } else {
                int validCnt = pixelBean.getValidCnt();
                List<byte[]> tempListData = new ArrayList<>();
                List<byte[]> allListData = pixelBean.getListDataS();
                for (int i = 0; i < validCnt; i++) {
                    byte[] fillData;
                    byte[] items = allListData.get(i);
                    synchronized (encodeLock) {
                        fillData = GlobalApplication.getInstance().getNdkMain().colorDataQuantity(items, items.length, 255);
                    }
                    tempListData.add(fillData);
                }
                tempMixData = CommonUtil.concatAll(tempListData);
            }
            long startTime = System.currentTimeMillis();
            byte[] tempZstdCompress = ZstdUtils.compress(tempMixData, picLv);
            LogUtils.logDebug(logTag, "zstd原始 " + (tempMixData.length / 1024) + "k , 压缩  zstd " + tempZstdCompress.length / 1024 + "k, " + (System.currentTimeMillis() - startTime) + "ms");

            byte[] items;
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {
                //文字
                int displayType = DeviceFunction.DevicePixelModelEnum.getValue() * 16;
                byte[] txtBytes = GlobalApplication.getInstance().getNdkMain().pixelTextEncode(pixelBean.getTextJson(), pixelBean.getTextJson().funGetRawColorNoLight(), pixelBean.getTextJson().funGetUnicode16(), pixelBean.getTextJson().funGetNoSameUnicode16(), pixelBean.getTextJson().funGetNoSameFontInfo(), displayType);
                items = CommonUtil.appendInt(typeArr, txtBytes.length, 4, true);
                items = CommonUtil.appendBytes(items, txtBytes);
            } else {
                items = CommonUtil.appendInt(typeArr, 0, 4, true);
            }
            items = CommonUtil.appendInt(items, tempZstdCompress.length, 4, true);
            items = CommonUtil.appendBytes(items, tempZstdCompress);
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 蓝牙divoom高压缩
     */
    public static byte[] encodeBlueZstd(PixelBean pixelBean, int zipSize, int picLv) {
        // Chooses between zstd and the native pixelEncodeBlueHigh for the same quantised frames.
        // When zipSize > 0, the zstd result is kept only if it is no larger than zipSize, and the
        // header type stays 37. Otherwise the type byte is changed to 34 and the native encoder
        // runs. Output: 6-byte header, 4-byte data length, data, then optional [4-byte
        // length][text bytes]; exceptions return null.
        LogUtils.logDebug(logTag, "_encodeForBlueZSTDDormetec " + zipSize / 1024 + "k, " + picLv);
        byte[] typeArr;
        try {
            typeArr = new byte[6];
            typeArr[0] = 37;
            typeArr[1] = (byte) pixelBean.getValidCnt();
            typeArr[2] = (byte) ((pixelBean.getSpeed() >> 8) & 0xFF);
            typeArr[3] = (byte) (pixelBean.getSpeed() & 0xFF);
            typeArr[4] = (byte) pixelBean.getRowCnt();
            typeArr[5] = (byte) pixelBean.getColumnCnt();
            byte[] tempMixData;
            if (pixelBean.getPhotoFlag() == 1) {
                tempMixData = GlobalApplication.getInstance().getNdkMain().colorDataQuantity(pixelBean.getData(), pixelBean.getData().length, 255);
            } else {
                int validCnt = pixelBean.getValidCnt();
                List<byte[]> tempListData = new ArrayList<>();
                List<byte[]> allListData = pixelBean.getListDataS();
                for (int i = 0; i < validCnt; i++) {
                    byte[] fillData;
                    byte[] items = allListData.get(i);
                    synchronized (encodeLock) {
                        fillData = GlobalApplication.getInstance().getNdkMain().colorDataQuantity(items, items.length, 255);
                    }
                    tempListData.add(fillData);
                }
                tempMixData = CommonUtil.concatAll(tempListData);
            }
            //再比较zstd和高压缩
            byte[] tempZstdCompress = null;
            // A zipSize of 0 or less skips the zstd attempt, so the native encoder is used.
            // Likewise, zipSize 102400 with a 110000-byte zstd result falls through to it.
            if (zipSize > 0) {
                long startTime = System.currentTimeMillis();
                byte[] zstdCompress = ZstdUtils.compress(tempMixData, picLv);
                if (zstdCompress.length <= zipSize) {
                    tempZstdCompress = zstdCompress;
                }
                LogUtils.logDebug(logTag, "zstd原始 " + (tempMixData.length / 1024) + "k , 压缩  zstd " + zstdCompress.length / 1024 + "k, " + (System.currentTimeMillis() - startTime) + "ms");
            }

            //看看大于zstd压缩不
            byte[] tempZip = tempZstdCompress;
            if (tempZip == null) {
                typeArr[0] = 34;
                // The last argument is getRowCnt() * 16, e.g. 2 rows give 32.
                tempZip = GlobalApplication.getInstance().getNdkMain().pixelEncodeBlueHigh(tempMixData, pixelBean.getValidCnt(), pixelBean.getSpeed(), pixelBean.getRowCnt() * 16);
                LogUtils.logDebug(logTag, "divoom压缩 " + tempZip.length / 1024 + "k");
            }
            byte[] items = CommonUtil.appendInt(typeArr, tempZip.length, 4, true);
            items = CommonUtil.appendBytes(items, tempZip);

            // Text here follows the image data, the reverse of the order in encodeBlueZstdText.
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {
                byte[] txtBytes = pixelBean.getTextString().getBytes();
                items = CommonUtil.appendInt(items, txtBytes.length, 4, true);
                items = CommonUtil.appendBytes(items, txtBytes);
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 160X128 用混合编码，其他用蓝牙zstd，128超过大小时改用jpeg
     */
    public static byte[] encodeForBlue(PixelBean pixelBean, int zipSize, int picLv) {
        // 160X128 beans always take encodeMixedLzoJpeg; all others go through encodeBlueZstd. A
        // 128 bean whose result exceeds 614400 bytes is then re-encoded with size-limited JPEG.
        if (pixelBean.is160X128()) {
            return encodeMixedLzoJpeg(pixelBean);
        }
        byte[] encodeData = encodeBlueZstd(pixelBean, zipSize, picLv);
        if (pixelBean.is128() && encodeData.length > 614400) {
            return encodeJpeg128(pixelBean, true);
        }
        return encodeData;
    }

    /**
     * 是不是要用zstd,采样检测压缩比，没有压缩(多块)->full zstd 其他->不zstd下
     */
    public static boolean detectNeedZstd(final byte[] originData, int oneLen) {
        // Estimates whether zstd suits this data by compressing sample runs of up to 5 frames at
        // level 20 in parallel and averaging the compressed size per sampled frame. It returns
        // true when that average is under 10240 bytes, or under 30720 when one frame is at least
        // 196608 bytes. Example: oneLen 1000 with samples totalling 40 frames and 300000
        // compressed bytes gives avg 7500, below 10240, so true. oneLen must be positive and the
        // data must hold at least one whole frame.
        final long startTime = System.currentTimeMillis();
        final int picCnt = originData.length / oneLen;
        //用来将当前所有采样块放在一个list中
        List<byte[]> oData = new ArrayList<>();
        //从中抽出几块来测试
        int passCut = picCnt / 8;
        if (passCut < 1) {
            passCut = 1;
        }
        //用来记录总共图片张数
        int totalCnt = 0;
        int sPos = 0;//用来记录起始图片
        // Each sample copies 5 frames starting at sPos, and sPos then advances by the larger of
        // passCut (an eighth of the frames, at least 1) and 5. With 80 frames passCut is 10, so
        // frames 0-4, 10-14, …, 70-74 are sampled, 40 frames in all. With 40 frames passCut is 5
        // and every frame is sampled.
        while (sPos < picCnt) {
            //采样长度
            int taskLen = oneLen * 5;
            int newPos = sPos * oneLen;
            if (newPos + taskLen <= originData.length) {
                byte[] task = new byte[taskLen];
                System.arraycopy(originData, newPos, task, 0, task.length);
                oData.add(task);
                int ttlCnt = task.length / oneLen;
                totalCnt += ttlCnt;
                sPos += Math.max(passCut, ttlCnt);
            } else {
                //剩余不足采样长度的部分
                int taskLen2 = originData.length - newPos;
                byte[] task = new byte[taskLen2];
                System.arraycopy(originData, newPos, task, 0, taskLen2);
                oData.add(task);
                int ttlCnt = task.length / oneLen;
                totalCnt += ttlCnt;
                break;
            }
        }

        // Each sample is compressed on the io scheduler, with at most 8 running at once.
        // picZsdtCnt is atomic because the map callbacks add to it from several threads.
        // blockingSubscribe makes this method wait until every sample is done before reading the
        // total.
        final AtomicInteger picZsdtCnt = new AtomicInteger(0);
        //并行扫描，快速zstd
        Observable.fromIterable(oData).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                return Observable.just((byte[]) o).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function() {
                    @Override
                    public Object apply(Object sample) {
                        byte[] zstdPic = ZstdUtils.compress((byte[]) sample, 20);
                        picZsdtCnt.addAndGet(zstdPic.length);
                        return 0;
                    }
                });
            }
        }, 8).toList().toObservable().blockingSubscribe();
        //算出平均每张图片zstd后大小
        int avg = picZsdtCnt.get() / totalCnt;
        //平均大小小于阈值时需要zstd
        boolean isNeed = avg < (oneLen >= 196608 ? 20480 + 10240 : 10240);

        LogUtils.logDebug(logTag, "detectNeedZstd 完成 每张图 " + (double) avg / 1024.0 + "K,picZsdtCnt " + totalCnt + ", time " + (System.currentTimeMillis() - startTime) + "ms");
        return isNeed;
    }


    /**
     * 全部ZSTD 带文字 返回数组和文字拼在一起
     */

    public static byte[] encodeAllZstd(PixelBean pixelBean) {
        // Scroll beans are handed to encodeScroll; every other bean is compressed as one zstd
        // block at level 20 over the whole getData(). The layout is type 42, frame count, speed
        // high and low, rows, columns, a 4-byte text length and the text bytes. A 4-byte zstd
        // length and the zstd data follow; exceptions return null.
        long timeJpeg = System.currentTimeMillis();
        if (pixelBean.isScrollType()) {
            return encodeScroll(pixelBean);
        }
        //全部串起来，压缩
        try {
            int validCnt = pixelBean.getValidCnt();  //共有多少张图片
            byte[] type = new byte[]{42, (byte) validCnt, (byte) ((pixelBean.getSpeed() >> 8) & 0xFF), (byte) (pixelBean.getSpeed() & 0xFF), (byte) pixelBean.getRowCnt(), (byte) pixelBean.getColumnCnt()};
            //文字信息
            byte[] txtArr = new byte[0];
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {
                txtArr = pixelBean.getTextString().getBytes();
            }
            // The text length is written even when it is 0, so the field is always present.
            type = CommonUtil.appendInt(type, txtArr.length, 4, true);
            if (txtArr.length > 0) {
                type = CommonUtil.appendBytes(type, txtArr);
            }

            byte[] originData = pixelBean.getData();
            //直接压缩
            final byte[] ZstdOriginData = ZstdUtils.compress(originData, 20);
            byte[] allArr = CommonUtil.appendBytes(CommonUtil.appendInt(type, ZstdOriginData.length, 4, true), ZstdOriginData);
            LogUtils.logDebug(logTag, "encodeForAllZSTD 压缩前 " + (originData.length / 1024) + "K  压缩后 " + (allArr.length / 1024.0) + "K " + (System.currentTimeMillis() - timeJpeg) + "ms");
            return allArr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * divoom压缩,带文字
     */
    public static byte[] encodeDormetecCompress(PixelBean pixelBean) {
        // Palette encoder used by encode64Or128. Each of the first getValidCnt() frames, cut to
        // getOnePicLen() bytes, is reduced to 255 colours, turned, and passed to the native
        // PixelEncode128 for 128 beans or PixelEncode64 otherwise. Output: type 26, frame count,
        // speed, rows and columns, then [4-byte length][data] per frame and an optional [4-byte
        // length][text]; exceptions return null.
        try {
            long startTime = System.currentTimeMillis();
            int oneBitmapLen = pixelBean.getOnePicLen();
            int validCnt = pixelBean.getValidCnt();  //共有多少张图片
            int cnt = pixelBean.getValidCnt();
            List<byte[]> allListData = pixelBean.getListDataSByLen(oneBitmapLen);
            byte[] tempMixData;
            List<byte[]> tempListData = new ArrayList<>();
            for (int i = 0; i < cnt; i++) {
                byte[] simpleData2 = allListData.get(i);
                tempMixData = GlobalApplication.getInstance().getNdkMain().colorDataQuantity(simpleData2, simpleData2.length, 255);
                tempMixData = ColorUtils.turnData(tempMixData, pixelBean.getRowCnt(), pixelBean.getColumnCnt());
                byte[] encodeData = pixelBean.is128()
                        ? GlobalApplication.getInstance().getNdkMain().PixelEncode128(tempMixData)
                        : GlobalApplication.getInstance().getNdkMain().PixelEncode64(tempMixData);
                tempListData.add(encodeData);
            }
            //文字信息
            byte[] txtArr = null;
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {
                txtArr = pixelBean.getTextString().getBytes();
            }
            byte[] allArr = new byte[]{(byte) 26, (byte) validCnt, (byte) ((pixelBean.getSpeed() >> 8) & 0xFF), (byte) (pixelBean.getSpeed() & 0xFF), (byte) pixelBean.getRowCnt(), (byte) pixelBean.getColumnCnt()};
            for (byte[] items : tempListData) {
                allArr = CommonUtil.appendBytes(CommonUtil.appendInt(allArr, items.length, 4, true), items);
            }
            if (txtArr != null) {
                allArr = CommonUtil.appendBytes(CommonUtil.appendInt(allArr, txtArr.length, 4, true), txtArr);
            }
            LogUtils.logDebug(logTag, "encodeForDormetecCompress " + (allArr.length / 1024) + "K " + (System.currentTimeMillis() - startTime) + "ms");
            return allArr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Carries a detectNeedZstd result between calls: NoDetect makes encodePic256 and
     * encodeLayerFromDesignBoard run the detection themselves, while the other two values skip it.
     */
    public enum BeforeZSTDDetect {
        NoDetect, NeedZSTD, NoNeedZSTD
    }

    /*---分割发送文本---*/
    public static List splitPacketsForSend(PixelBean bean, byte[] payload, int type, int maxPackageSize) {
        // Cuts payload into packets: the first carries up to 1024 bytes, each later one
        // maxPackageSize bytes, and the last whatever remains. Each packet's header holds the type
        // (1 byte), protocol id and user id (4 each), and on the Lcd5WifiArch layout one byte per
        // LCD mask entry. Flag, packet size, packet index, offset and total length (4 each)
        // follow, then the slice. All integers use appendInt's false byte-order flag, and
        // maxPackageSize must be positive.
        int len = payload.length;
        int howMany = 1;
        int currentPacketSize;
        int offset = 0;
        final int PacketHeaderSize = 1024;
        // Example: 5000 bytes with maxPackageSize 1500 give 1 + ceil(3976 / 1500) = 4 packets of
        // 1024, 1500, 1500 and 976 bytes at offsets 0, 1024, 2524 and 4024; a payload of 1024
        // bytes or less stays in one packet.
        if (len > PacketHeaderSize) {
            howMany += (int) Math.ceil(((float) len - PacketHeaderSize) / maxPackageSize);
        }

        List<byte[]> post = new ArrayList<>();
        // The flag is read once, so every packet of this payload carries the same value.
        int sendFlag = MqttRequest.getInstance().getPacketFlag();
        for (int i = 0; i < howMany; i++) {
            if (i == 0) {
                currentPacketSize = Math.min(PacketHeaderSize, len);
            } else {
                // The last packet's size is what is left after the first 1024 bytes and the i - 1
                // full-size packets before it.
                if (i == howMany - 1) {
                    currentPacketSize = len - PacketHeaderSize - (i - 1) * maxPackageSize;
                } else {
                    currentPacketSize = maxPackageSize;
                }
            }

            byte[] items = new byte[0];

            //第一部分
            byte[] sendArr = new byte[currentPacketSize];
            System.arraycopy(payload, offset, sendArr, 0, sendArr.length);
            //第一部分，服务器代号开始
            items = CommonUtil.appendInt(items, type, 1, false);

            //协议id
            items = CommonUtil.appendInt(items, StatsTracker.getInstance().getProtocolId(), 4, false);
            //用户id
            items = CommonUtil.appendInt(items, BaseRequestJson.staticGetUserId(), 4, false);

            // On this layout the bean's LCD array is used, or the stored preference array when the
            // bean has none; each entry becomes one byte placed before the flag field.
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
                int lcdMask[] = bean.getLcdControlArray();
                if (lcdMask == null || lcdMask.length == 0) lcdMask = PreferenceUtil.getLcdArray();
                for (int mask : lcdMask) {
                    items = CommonUtil.appendInt(items, mask, 1, false);
                }
                LogUtils.logDebug(logTag, "get5LcdScreenSendArray " + lcdMask[0] + " " + lcdMask[1] + " " + lcdMask[2] + " " + lcdMask[3] + " " + lcdMask[4]);
            }

            //flag
            items = CommonUtil.appendInt(items, sendFlag, 4, false);
            //该包长度
            items = CommonUtil.appendInt(items, currentPacketSize, 4, false);
            //该包序号
            items = CommonUtil.appendInt(items, i, 4, false);
            //该包起始位置
            items = CommonUtil.appendInt(items, offset, 4, false);
            //总数据长度
            items = CommonUtil.appendInt(items, len, 4, false);

            //真正数据
            items = CommonUtil.appendBytes(items, sendArr);
            post.add(items);
            // The offset advances by the slice just written, so the next packet starts where this
            // one ended.
            offset += currentPacketSize;
        }
        return post;
    }


    /**
     * Dispatches a bean to one encoder and returns its payload, or null when no branch matches.
     * Height-11 beans support only plain picture and animation types. For other beans the first
     * true check in the chain wins, so a picture or animation with text goes to encodeAniWithText
     * before any size check, and 256, 64 and 128 beans are tested before the generic type flags.
     */
    public static byte[] encodeBean(PixelBean pixelBean) {
        if (pixelBean.getHeight() == 11) {
            if (pixelBean.getType() == PixelBean.TYPE_PIC) {
                return encodeRawPic(pixelBean);
            } else if (pixelBean.getType() == PixelBean.TYPE_ANI) {
                return encodeRawFrames(pixelBean);
            }
        } else {
            if (pixelBean.isPicOrAniType() && !TextUtils.isEmpty(pixelBean.getTextString())) {
                return encodeAniWithText(pixelBean);
            } else if (pixelBean.is256()) {
                return encodePic256(pixelBean, false, BeforeZSTDDetect.NoDetect);
            } else if (pixelBean.is64() || pixelBean.is128()) {
                return encode64Or128(pixelBean);
            } else if (pixelBean.isPicType()) {
                return encodePicType(pixelBean, true);
            } else if (pixelBean.isAniType()) {
                return encodeAni(pixelBean, true);
            } else if (pixelBean.isMultiPicType()) {
                return encodeMultiPicLzo(pixelBean);
            } else if (pixelBean.isMultiAniType()) {
                return encodeMultiAniLzo(pixelBean);
            } else if (pixelBean.isSandType()) {
                return encodeSand(pixelBean);
            } else if (pixelBean.isMultiSandType()) {
                return encodeMultiSand(pixelBean);
            } else if (pixelBean.isScrollType()) {
                return encodeScroll(pixelBean);
            } else if (pixelBean.isPlanetPicType()) {
                return encodePlanetPic(pixelBean);
            } else if (pixelBean.isPlanetAniType()) {
                return encodePlanetAni(pixelBean);
            } else if (pixelBean.isLedType()) {
                return encodeLed(pixelBean);
            }
        }
        return null;
    }


    /**
     * With isAutoMode, 256 beans restart here in non-auto mode and all others go straight to
     * encodeAllZstd. Without it, detection runs when detectResult is NoDetect, and NoNeedZSTD goes
     * to encodeJpegZstdMix. NeedZSTD uses encodeAllZstd, and a result of 1048576 bytes or more is
     * compared with encodeJpegZstdMix and replaced only if the mix is strictly smaller, e.g.
     * 1200000 against 800000 yields the mix.
     */
    public static byte[] encodePic256(PixelBean pixelBean, boolean isAutoMode, BeforeZSTDDetect detectResult) {
        if (isAutoMode) {
            if (pixelBean.is256()) {
                return encodePic256(pixelBean, false, detectResult);
            } else {
                return encodeAllZstd(pixelBean);
            }
        } else {
            if (detectResult == BeforeZSTDDetect.NoDetect) {
                detectResult = detectNeedZstd(pixelBean.getData(), pixelBean.getOnePicLen()) ? BeforeZSTDDetect.NeedZSTD : BeforeZSTDDetect.NoNeedZSTD;
            }
            if (detectResult == BeforeZSTDDetect.NeedZSTD) {
                byte[] encodeResult = CloudDataEncodeModel.encodeAllZstd(pixelBean);
                final int CloudLenSize = 1048576;
                if (encodeResult != null && encodeResult.length >= CloudLenSize) {
                    byte[] typeArr2 = CloudDataEncodeModel.encodeJpegZstdMix(pixelBean);
                    if (typeArr2 != null && encodeResult.length > typeArr2.length) {
                        encodeResult = typeArr2;
                    }
                }
                return encodeResult;
            } else {
                return encodeJpegZstdMix(pixelBean);
            }
        }
    }


    //采用系统提供的api 来进行jpeg编码,zstd,有的大,有的小,+文字,
    public static byte[] encodeJpegZstdMix(PixelBean pixelBean) {
        // Delegates the per-frame choice between JPEG and zstd to ZstdUtils.encodeJpegZstdMix
        // (called with 10) and wraps the returned items. The 10-byte header holds type 41, frame
        // count, speed high and low, rows, columns and a 4-byte text length at offset 6. The text
        // bytes follow, then a [1-byte type][4-byte length][data] record per item; exceptions
        // return null.
        LogUtils.logDebug(logTag, "encodeJpegZstdMix");
        try {
            long timeJpeg = System.currentTimeMillis();

            int validCnt = pixelBean.getValidCnt();  //共有多少张图片

            List<byte[]> allListData = pixelBean.getListDataS();

            byte[] allArr;
            int setPos = 10;
            ZstdUtils.MixResult result = ZstdUtils.encodeJpegZstdMix(allListData, pixelBean, 10);


            byte[] txtArr = new byte[0];
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {
                txtArr = pixelBean.getTextString().getBytes();
            }

            // The buffer is sized only from result.totalLength, so that total has to include each
            // item's 5 record-header bytes as well as its data, or the loop below would write past
            // the end.
            int allLen = setPos + txtArr.length + result.totalLength.get();
            allArr = new byte[allLen];
            //写头部
            allArr[0] = 41;
            allArr[1] = (byte) validCnt;
            allArr[2] = (byte) ((pixelBean.getSpeed() >> 8) & 0xFF);
            allArr[3] = (byte) (pixelBean.getSpeed() & 0xFF);
            allArr[4] = (byte) pixelBean.getRowCnt();
            allArr[5] = (byte) pixelBean.getColumnCnt();

            //字符串长度写4个
            CommonUtil.writeInt(txtArr.length, 4, allArr, 6, true);
            //字符串
            if (txtArr.length > 0) {
                System.arraycopy(txtArr, 0, allArr, setPos, txtArr.length);
                setPos += txtArr.length;
            }


            //写真正的数据区域,类型1,长度4,真正数据
            for (int i = 0; i < result.dataList.size(); i++) {
                byte[] items = result.dataList.get(i);
                //1 类型
                CommonUtil.writeInt(result.typeList.get(i), 1, allArr, setPos, true);
                setPos += 1;
                //2 真正数据区域的长度
                CommonUtil.writeInt(items.length, 4, allArr, setPos, true);
                setPos += 4;
                //item 区域
                System.arraycopy(items, 0, allArr, setPos, items.length);
                setPos += items.length;
            }
            LogUtils.logDebug(logTag, "jpeg 编码 zstd 混合" + allLen / 1024 + "K " + (System.currentTimeMillis() - timeJpeg) + "ms");
            return allArr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes a layered design: per-frame layer settings are packed into layerData,
     * zstd-compressed, and placed before the frame images taken from DesignFrameDataModel. A
     * NeedZSTD decision uses encodeLayerAllZstd. It falls back to encodeLayerWebpZstd when that
     * returns null or exceeds 1572864 bytes for 256 beans or 819200 for others. Every other
     * decision uses encodeLayerWebpZstd.
     */
    public static byte[] encodeLayerFromDesignBoard(PixelBean bean, BeforeZSTDDetect encodeType) {
        LogUtils.logDebug(logTag, "encodeLayerFromDesignBoard");
        //先估算
        int needSize = 0;
        // The size pass counts 2 bytes per frame (layer count and last layer index) plus 6 per
        // layer (hide flag, alpha, 2-byte hue, saturation, light). For example, frames with 3 and
        // 1 layers need 2 + 18 + 2 + 6 = 28 bytes.
        int aniCnt = bean.getValidCnt();
        for (int i = 0; i < aniCnt; i++) {
            LayerDataBean layerDataBean = bean.getLayerDataBeans().get(i);
            needSize += 1 + 1;
            for (int j = 0; j < layerDataBean.getLayerCnt(); j++) {
                needSize += 1 + 2 + 1 + 1 + 1;
            }
        }
        byte[] layerData = new byte[needSize];
        int setSize = 0;
        for (int i = 0; i < aniCnt; i++) {
            LayerDataBean layerDataBean = bean.getLayerDataBeans().get(i);
            CommonUtil.writeInt(layerDataBean.getLayerCnt(), 1, layerData, setSize, true);
            setSize++;
            CommonUtil.writeInt(layerDataBean.getLastLayerIndex(), 1, layerData, setSize, true);
            setSize++;
            for (int j = 0; j < layerDataBean.getLayerCnt(); j++) {
                // Values are shifted to be non-negative: hue + 180 in two bytes, saturation and
                // light + 100 in one byte each; e.g. hue -30 is written as 150 and saturation -100
                // as 0.
                CommonUtil.writeInt(layerDataBean.getHideList().get(j) ? 1 : 0, 1, layerData, setSize, true);
                setSize++;
                CommonUtil.writeInt(layerDataBean.getAlphaList().get(j), 1, layerData, setSize, true);
                setSize++;
                CommonUtil.writeInt(layerDataBean.getHueList().get(j) + 180, 2, layerData, setSize, true);
                setSize += 2;
                CommonUtil.writeInt(layerDataBean.getSaturationList().get(j) + 100, 1, layerData, setSize, true);
                setSize++;
                CommonUtil.writeInt(layerDataBean.getLightList().get(j) + 100, 1, layerData, setSize, true);
                setSize++;
            }
        }
        byte[] zstdLayer = ZstdUtils.compressDefault(layerData);
        // getAllFrameFile receives the same aniCnt used for the layer data above.
        List<DesignFrameDataModel.FrameFile> allFrameFile = DesignFrameDataModel.getInstance().getAllFrameFile(aniCnt);
        // When detection says zstd is not needed, encodeType is set to NoDetect rather than
        // NoNeedZSTD; in either case it is not NeedZSTD, so the WebP branch below runs.
        if (encodeType == BeforeZSTDDetect.NoDetect) {
            encodeType = detectNeedZstd(bean.getData(), bean.getOnePicLen()) ? BeforeZSTDDetect.NeedZSTD : BeforeZSTDDetect.NoDetect;
        }
        if (encodeType == BeforeZSTDDetect.NeedZSTD) {
            byte[] typeArr1 = encodeLayerAllZstd(allFrameFile, zstdLayer, layerData);
            if (typeArr1 == null || typeArr1.length > (bean.is256() ? 1572864.0 : 819200.0)) {
                return encodeLayerWebpZstd(allFrameFile, zstdLayer, layerData, bean);
            }
            return typeArr1;
        } else {
            return encodeLayerWebpZstd(allFrameFile, zstdLayer, layerData, bean);
        }

    }


    /**
     * Uses the palette encoder for 64 and 128 beans. A 128 result longer than 614400 bytes is
     * replaced by encodeJpeg128 under the size limit, while 64 results are returned whatever their
     * length.
     */
    public static byte[] encode64Or128(PixelBean pixelBean) {
        byte[] encodeData = encodeDormetecCompress(pixelBean);
        if (pixelBean.is128()) {
            int CloudLenSize = 614400;
            if (encodeData.length > CloudLenSize) {
                encodeData = encodeJpeg128(pixelBean, true);
            }
        }
        return encodeData;
    }

    /**
     * Serialises the LED bean to JSON, compresses the string with ZstdUtils.compressString and
     * prefixes type 0x07; a null compression result is passed on as null.
     */
    private static byte[] encodeLed(PixelBean bean) {
        byte[] bytes = ZstdUtils.compressString(JSON.toJSONString(bean.getLedBean()));
        if (bytes == null) return null;
        byte[] result = new byte[bytes.length + 1];
        result[0] = 0x07;
        System.arraycopy(bytes, 0, result, 1, bytes.length);
        return result;
    }

    /**
     * Mixes LZO and JPEG per frame within a budget of 614400 / validCnt bytes: each frame is
     * LZO-compressed, and a frame over budget is replaced by a JPEG of its decoded bitmap. Output:
     * type 35, frame count, speed, rows and columns, then [1-byte type][4-byte length][data] per
     * frame and an optional [4-byte length][text]. A validCnt of 0 makes the division throw, which
     * the catch turns into null.
     */
    public static byte[] encodeMixedLzoJpeg(PixelBean pixelBean) {
        try {
            long timeJpeg = System.currentTimeMillis();
            int validCnt = pixelBean.getValidCnt();  //共有多少张图片

            List<byte[]> multiData = new ArrayList<>();

            JpegIO widgetJpegIO = new JpegIO();
            AnimationData animationJData = new AnimationData();
            animationJData.pixelBean = pixelBean;
            animationJData.mode = 1;
            widgetJpegIO.setData(animationJData);
            List<Bitmap> bAniList = widgetJpegIO.decodeBitmaps(false);
            byte[] jpegByte;
            int jpegCnt = validCnt;
            // Example: 10 frames give a budget of 61440 bytes each.
            final int picLen = 614400 / jpegCnt;
            List<byte[]> getListDataS = pixelBean.getListDataS();
            boolean isUseJPEG = false;
            // The loop runs over every frame in getListDataS(), not just validCnt, and takes
            // bitmap j from the decoded list, so that list must be at least as long.
            for (int j = 0; j < getListDataS.size(); j++) {
                byte[] items = getListDataS.get(j);
                byte[] lzoData = GlobalApplication.getInstance().getNdkMain().lzoCompress(items);
                if (lzoData.length > picLen) {
                    //用JPEG编码
                    Bitmap bitmap = bAniList.get(j);
                    // Quality starts at 100 and drops by 5 after each attempt that is too large,
                    // for at most 8 tries (100 down to 65). The first JPEG under budget is kept;
                    // if none fits, the last successful attempt is kept, and if every attempt
                    // throws, the LZO data stays in place.
                    int tempLen = 100;
                    jpegByte = lzoData;
                    //最多只试验8次
                    for (int i = 0; i < 8; i++) {
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            //把压缩后的数据存放到baos中
                            bitmap.compress(Bitmap.CompressFormat.JPEG, tempLen, bos);
                            jpegByte = bos.toByteArray();
                            //看是否比期望的少
                            if (jpegByte.length < picLen) {
                                break;
                            } else {
                                //否则递减，接着试验
                                tempLen -= 5;
                            }
                        } catch (Exception e) {

                        }
                    }
                    isUseJPEG = true;
                    LogUtils.logDebug(logTag, "用Jpeg编码");
                } else {
                    jpegByte = lzoData;
                    LogUtils.logDebug(logTag, "用MiniLzo编码");
                }
                multiData.add(jpegByte);
            }

            byte[] txtData = null;
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {
                txtData = pixelBean.getTextString().getBytes();
            }
            byte[] aniType = new byte[]{35, (byte) validCnt, (byte) ((pixelBean.getSpeed() >> 8) & 0xFF), (byte) (pixelBean.getSpeed() & 0xFF), (byte) pixelBean.getRowCnt(), (byte) pixelBean.getColumnCnt()};
            //1个字节的类型，有一张用了jpeg时为1，否则为0
            int type = isUseJPEG ? 1 : 0;
            // isUseJPEG is set once for the whole animation, so every record gets type 1 as soon
            // as any frame used JPEG, frames that stayed LZO included.
            for (byte[] items : multiData) {
                aniType = CommonUtil.appendInt(aniType, type, 1, true);
                aniType = CommonUtil.appendInt(aniType, items.length, 4, true);
                aniType = CommonUtil.appendBytes(aniType, items);
            }
            if (txtData != null) {
                aniType = CommonUtil.appendInt(aniType, txtData.length, 4, true);
                aniType = CommonUtil.appendBytes(aniType, txtData);
            }
            LogUtils.logDebug(logTag, "混合编码长度 " + (aniType.length / 1024) + "K " + (System.currentTimeMillis() - timeJpeg) + "ms");
            return aniType;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * JPEG-only encoding for 128 beans: every decoded bitmap is compressed, and with isLimitSize
     * each frame must fit CloudLenSize / validCnt bytes. Output: type 31, frame count, speed, rows
     * and columns, then [4-byte length][JPEG] per frame and an optional [4-byte length][text].
     * Exceptions, including a zero frame count, return null.
     */
    public static byte[] encodeJpeg128(PixelBean pixelBean, boolean isLimitSize) {
        try {
            long timeJpeg = System.currentTimeMillis();
            int aniCnt = pixelBean.getValidCnt();
            int tempLen = 0;
            List<byte[]> aniJpeg = new ArrayList<>();
            JpegIO widgetJpegIO = new JpegIO();
            AnimationData animationJData = new AnimationData();
            animationJData.pixelBean = pixelBean;
            animationJData.mode = 1;
            widgetJpegIO.setData(animationJData);
            List<Bitmap> bmpList = widgetJpegIO.decodeBitmaps(false);
            //算出一张图片大小
            final int CloudLenSize = 614400;
            // Example: 4 frames allow 153600 bytes each.
            int oneLen = CloudLenSize / pixelBean.getValidCnt();
            for (Bitmap bitmap : bmpList) {
                // Quality restarts at 100 for each bitmap and falls by 5 per oversized try, at
                // most 8 tries. Without isLimitSize the first quality-100 JPEG is taken; with it,
                // the last try (quality 65) is kept when nothing fits.
                tempLen = 100;
                byte[] tempData = null;
                //最多只试验8次
                for (int i = 0; i < 8; i++) {
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        //把压缩后的数据存放到baos中
                        bitmap.compress(Bitmap.CompressFormat.JPEG, tempLen, bos);
                        tempData = bos.toByteArray();
                        //如果不要求大小直接返回
                        if (!isLimitSize) {
                            break;
                        } else {
                            //不然的话看是否比期望的少
                            if (tempData.length <= oneLen) {
                                break;
                            } else {
                                //否则递减，接着试验
                                tempLen -= 5;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                aniJpeg.add(tempData);
            }
            byte[] txtArr = null;
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {
                txtArr = pixelBean.getTextString().getBytes();
            }
            byte[] allArr = new byte[]{(byte) 31, (byte) aniCnt, (byte) ((pixelBean.getSpeed() >> 8) & 0xFF), (byte) (pixelBean.getSpeed() & 0xFF), (byte) pixelBean.getRowCnt(), (byte) pixelBean.getColumnCnt()};

            for (byte[] items : aniJpeg) {
                allArr = CommonUtil.appendBytes(CommonUtil.appendInt(allArr, items.length, 4, true), items);
            }

            if (txtArr != null) {
                allArr = CommonUtil.appendBytes(CommonUtil.appendInt(allArr, txtArr.length, 4, true), txtArr);
            }
            LogUtils.logDebug(logTag, "encode128WithJPEG长度 " + (allArr.length / 1024) + "K " + (System.currentTimeMillis() - timeJpeg) + "ms");
            return allArr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 设计版 图文 webp zstd
     */
    private static byte[] encodeLayerWebpZstd(List<DesignFrameDataModel.FrameFile> allFrameFile, byte[] zstdLayer, byte[] layerData, PixelBean pixelBean) {
        // Builds a layered payload from the frames returned by ZstdUtils.encodeWebpZstdMix (level
        // 20, one frame length). The layout is type 40, a 4-byte compressed layer length, a 4-byte
        // raw layer length and the compressed layer block. Then, for each frame, every part
        // follows as [1-byte type][4-byte length][data].
        long timeJpeg = System.currentTimeMillis();
        ZstdUtils.LayerMixResult webpData = ZstdUtils.encodeWebpZstdMix(allFrameFile, 20, pixelBean.getOnePicLen());
        // As in encodeJpegZstdMix, the buffer relies on webpData.totalLength already covering the
        // 5 header bytes of every part.
        int needSize = 1 + 4 + 4 + zstdLayer.length + webpData.totalLength.get();
        byte[] typeArr2 = new byte[needSize];
        //写头部
        typeArr2[0] = 40;
        CommonUtil.writeInt(zstdLayer.length, 4, typeArr2, 1, true);
        CommonUtil.writeInt(layerData.length, 4, typeArr2, 1 + 4, true);
        System.arraycopy(zstdLayer, 0, typeArr2, 9, zstdLayer.length);
        int setSize = 1 + 4 + 4 + zstdLayer.length;
        for (int i = 0; i < webpData.dataLists.size(); i++) {
            for (int j = 0; j < webpData.typeLists.get(i).size(); j++) {
                CommonUtil.writeInt(webpData.typeLists.get(i).get(j), 1, typeArr2, setSize, true);
                setSize += 1;
                CommonUtil.writeInt(webpData.dataLists.get(i).get(j).length, 4, typeArr2, setSize, true);
                setSize += 4;
                System.arraycopy(webpData.dataLists.get(i).get(j), 0, typeArr2, setSize, webpData.dataLists.get(i).get(j).length);
                setSize += webpData.dataLists.get(i).get(j).length;
            }
        }
        LogUtils.logDebug(logTag, "图层：Webp zstd混合 压缩后" + (typeArr2.length / 1024) + "K " + (System.currentTimeMillis() - timeJpeg) + "ms");
        return typeArr2;

    }


    /**
     * 设计版 图文 ZSTD
     */
    private static byte[] encodeLayerAllZstd(List<DesignFrameDataModel.FrameFile> allFrameFile, byte[] zstdLayer, byte[] layerData) {
        // Builds a layered payload with every frame file zstd-compressed by
        // ZstdUtils.compressFrames. It uses type 39 with the same 9-byte start and layer block as
        // encodeLayerWebpZstd, then per frame [4-byte compressed length][4-byte raw length][data].
        // Exceptions while writing return null.
        long timeJpeg = System.currentTimeMillis();

        // compressFrames runs outside the try, so an exception from it reaches the caller instead
        // of becoming null.
        ZstdUtils.FrameResult zstdFrameResult = ZstdUtils.compressFrames(allFrameFile);
        List<byte[]> zstdArr = zstdFrameResult.dataList;
        int zstdAllLen = 0;
        for (int i = 0; i < zstdArr.size(); i++) {
            zstdAllLen += zstdArr.get(i).length;
        }
        byte[] typeArr2;
        try {
            // The size is exact: 9 header bytes, the layer block, 8 bytes per frame and the
            // compressed data. For example, a 40-byte layer block and two frames of 5000 and 6000
            // bytes need 9 + 40 + 16 + 11000 = 11065.
            int needSize = 1 + 4 + 4 + zstdLayer.length + zstdArr.size() * 8 + zstdAllLen;
            typeArr2 = new byte[needSize];
            //写头部
            typeArr2[0] = 39;
            CommonUtil.writeInt(zstdLayer.length, 4, typeArr2, 1, true);
            CommonUtil.writeInt(layerData.length, 4, typeArr2, 1 + 4, true);
            System.arraycopy(zstdLayer, 0, typeArr2, 9, zstdLayer.length);
            int setSize = 1 + 4 + 4 + zstdLayer.length;
            for (int i = 0; i < zstdArr.size(); i++) {
                CommonUtil.writeInt(zstdArr.get(i).length, 4, typeArr2, setSize, true);
                setSize += 4;
                CommonUtil.writeInt(zstdFrameResult.rawLengths.get(i), 4, typeArr2, setSize, true);
                setSize += 4;
                System.arraycopy(zstdArr.get(i), 0, typeArr2, setSize, zstdArr.get(i).length);
                setSize += zstdArr.get(i).length;
            }
            LogUtils.logDebug(logTag, "图层layer：allZSTD 压缩后" + (typeArr2.length / 1024) + "K " + (System.currentTimeMillis() - timeJpeg) + "ms");
            return typeArr2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
