/*
 * Turns a PixelBean into a byte packet for one of several display formats, chosen in encode from
 * the bean's height and its type checks. Each encoder writes a short header (a leading type byte
 * plus, depending on format, frame count, speed, scroll mode or grid size) and then pixel data.
 * Depending on the format, that data is LZO-compressed through the application's native module,
 * AES-encrypted through AesUtils, both, or neither. The two sand encoders also parse the bean's
 * sand JSON, render a preview with SandRenderer and serialize every drawing step. Calls share no
 * state beyond the constant fields, and several encoders return null when compression, encryption
 * or parsing throws.
 */
package com.dormetec.Dormetec.utils.codec;

import com.dormetec.Dormetec.utils.ResourceUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.render.SandRenderer;

import java.util.ArrayList;
import java.util.List;

public class CloudPixelEncoder {


    static String LOG_TAG = "CloudDataEncodeModel";


    /**
     * Picks exactly one encoder, and its first branch byte identifies the format on the wire.
     * Returns null when no type check matches, including a height-11 bean that is neither TYPE_PIC
     * nor TYPE_ANI.
     */
    public static byte[] encode(PixelBean pixelBean) {
        // Height 11 is checked before the type predicates, so height-11 beans only ever reach the
        // raw, unencrypted picture or frame-list encoders.
        if (pixelBean.getHeight() == 11) {

            if (pixelBean.getType() == PixelBean.TYPE_PIC) {
                return encodeRawPic(pixelBean);
            } else if (pixelBean.getType() == PixelBean.TYPE_ANI) {
                return encodeFrameList(pixelBean);
            }
        } else if (pixelBean.isPicType()) {
            return encodePic(pixelBean, true);
        } else if (pixelBean.isAniType()) {
            return encodeAni(pixelBean, true);
        } else if (pixelBean.isMultiPicType()) {
            return encodeMultiPic(pixelBean);
        } else if (pixelBean.isMultiAniType()) {
            return encodeMultiAni(pixelBean);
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
        return null;
    }

    /**
     * Lays out a 4-byte header: type, frame count, then delay split into high and low bytes. For
     * example, delay 300 (0x012C) with 5 frames and type 0x09 gives 09 05 01 2C.
     */
    private static byte[] buildHeader(int type, int delay, int frameCount) {
        byte[] header = new byte[4];
        header[0] = (byte) type;
        // Only the low 8 bits of the count survive, so 300 frames would be written as 0x2C.
        header[1] = (byte) (frameCount & 0xFF);
        header[2] = (byte) ((delay >> 8) & 0xFF);
        header[3] = (byte) (delay & 0xFF);
        return header;
    }

    /**
     * Same layout as buildHeader, except byte 1 carries the caller's extra value; encodeScroll
     * passes the scroll mode there.
     */
    private static byte[] buildScrollHeader(int type, int delay, int middleData) {
        byte[] header = new byte[4];
        header[0] = (byte) type;
        header[1] = (byte) (middleData & 0xFF);
        header[2] = (byte) ((delay >> 8) & 0xFF);
        header[3] = (byte) (delay & 0xFF);
        return header;
    }


    /**
     * Added to a step's position count so the 16-bit count field also marks area fill. For
     * example, 5 positions with area fill become 0x8005, and the top bit holds as long as the
     * count stays below 0x8000.
     */
    private static int AREA_FILL_FLAG = 0x008000;

    /**
     * Builds the single-panel sand packet as preview count, preview frames, speed, optional first
     * picture, step count and step records. The concatenated bytes are encrypted and prefixed with
     * 0x0D. Any exception, including an empty step list failing at get(0), makes the method return
     * null.
     */
    private static byte[] encodeSand(PixelBean pixelBean) {
        try {
            LogUtils.logDebug(LOG_TAG, "SandJson " + pixelBean.getSandJson().length());
            SandJson sandJson = JSON.parseObject(pixelBean.getSandJson(), SandJson.class);
            List<byte[]> list = new ArrayList<>();

            SandRenderer sandRenderer = new SandRenderer();

            byte[] previewByte = sandRenderer.buildPreview(sandJson);
            // Integer division treats every 768 bytes of preview as one frame, so a 2304-byte
            // preview yields 3. A trailing partial block is not counted, and the count is cut to
            // one byte.
            byte[] bytePreviewCnt = new byte[]{(byte) (previewByte.length / 768)};
            LogUtils.logDebug(LOG_TAG, "预览图张数 " + bytePreviewCnt);
            list.add(bytePreviewCnt);
            list.add(previewByte);


            byte[] byteSpeed = new byte[2];
            CommonUtil.writeInt16(sandJson.getSpeed(), byteSpeed, 0, true);
            list.add(byteSpeed);

            int stepListSize;  //去掉 stepList 第0帧，单独将其绘制的一帧存入 frame
            int startStepIndex;
            byte[] isFirstStep = new byte[1];
            // When step 0 carries a first picture of at least 768 bytes, the whole array is stored
            // and step 0 is skipped. Ten steps then give a count of 9 and a loop start of 1;
            // otherwise all ten are written and the flag byte is 0.
            if (sandJson.getStepList().get(0).funGetFirstPic() != null && sandJson.getStepList().get(0).funGetFirstPic().length >= 768) {
                stepListSize = sandJson.getStepList().size() - 1;
                startStepIndex = 1;
                isFirstStep[0] = 1;
                list.add(isFirstStep);
                list.add(sandJson.getStepList().get(0).funGetFirstPic());
            } else {
                stepListSize = sandJson.getStepList().size();
                startStepIndex = 0;
                isFirstStep[0] = 0;
                list.add(isFirstStep);
            }

            //step 总数
            byte[] byteStepCnt = new byte[4];
            // The count written here must equal the number of step records the following loop
            // appends, which is why it depends on startStepIndex.
            CommonUtil.writeInt32(stepListSize, byteStepCnt, 0, true);
            list.add(byteStepCnt);

            for (int i = startStepIndex; i < sandJson.getStepList().size(); i++) {
                SandJson.StepListBean item = sandJson.getStepList().get(i);
                // A step without positions becomes a fixed 5-byte record, a zero count followed by
                // the background colour as RGB.
                if (item.getPosList() == null || item.getPosList().size() == 0) {
                    byte[] stepData = new byte[5];
                    CommonUtil.writeInt16(0, stepData, 0, true);
                    byte[] bc = ColorUtils.colorToRgbBytes(item.funGetBackgroundColorInt());
                    stepData[2] = bc[0];
                    stepData[3] = bc[1];
                    stepData[4] = bc[2];
                    list.add(stepData);
                } else {
                    // One byte per position after the 2-byte count and the 3 colour bytes, so 4
                    // positions give a 9-byte record.
                    byte[] stepData = new byte[5 + item.getPosList().size()];


                    int length = item.getPosList().size();
                    if (item.isAreaFill()) {
                        length = AREA_FILL_FLAG + length;
                    }
                    byte[] byteCnt = new byte[2];
                    CommonUtil.writeInt16(length, byteCnt, 0, true);
                    stepData[0] = byteCnt[0];
                    stepData[1] = byteCnt[1];

                    byte[] color = ColorUtils.colorToRgbBytes(item.funGetColorInt());
                    stepData[2] = color[0];
                    stepData[3] = color[1];
                    stepData[4] = color[2];

                    // from runs from 5 alongside j, writing each position as a single byte through
                    // CommonUtil.toByte.
                    for (int j = 0, from = 5; j < item.getPosList().size(); j++, from++) {
                        stepData[from] = CommonUtil.toByte(item.getPosList().get(j).getPos());
                    }
                    list.add(stepData);
                }
            }

            // Two passes: the first sums the lengths so the output array can be allocated once,
            // and the second copies every part in list order.
            int bytesLen = 0;
            for (byte[] l : list) {
                bytesLen += l.length;
            }
            byte[] bytes = new byte[bytesLen];
            int index = 0;
            for (byte[] l : list) {
                System.arraycopy(l, 0, bytes, index, l.length);
                index += l.length;
            }
            LogUtils.logDebug(LOG_TAG, "bytesLen " + bytesLen);
            byte[] encryptedBytes = AesUtils.encrypt(bytes);
            // The 0x0D type byte sits outside the encrypted block so a reader can identify the
            // format before decrypting.
            byte[] sandBytes = new byte[1 + encryptedBytes.length];
            sandBytes[0] = 0x0D;
            System.arraycopy(encryptedBytes, 0, sandBytes, 1, encryptedBytes.length);


            return sandBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compresses the image data with LZO, optionally appends a 4-byte text length and the text
     * bytes, and encrypts the result. The header is 0x11, row count, column count and a 4-byte
     * image length, followed by the ciphertext at offset 7.
     */
    private static byte[] encodeMultiPic(PixelBean pixelBean) {
        try {
            byte[] bytes = GlobalApplication.getInstance().getNdkMain().lzoCompress(pixelBean.getData());
            LogUtils.logDebug(LOG_TAG, "pic lzo " + bytes.length);
            byte[] shouldEncode = null;
            // An empty or null text string adds no trailer at all, not even a zero length field.
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {

                shouldEncode = pixelBean.getTextString().getBytes();
            }

            if (shouldEncode != null) {
                byte[] textLengthBytes = new byte[4];
                CommonUtil.writeInt32(shouldEncode.length, textLengthBytes, 0, true);
                // The text uses the platform default charset from getBytes(), so the byte count
                // written is what the receiver must read.
                bytes = CommonUtil.appendBytes(CommonUtil.appendBytes(bytes, textLengthBytes), shouldEncode);
            }
            byte[] encryptedBytes = AesUtils.encrypt(bytes);
            byte[] encryptedBytesWithHeader = new byte[7 + encryptedBytes.length];
            encryptedBytesWithHeader[0] = 0x11;
            encryptedBytesWithHeader[1] = (byte) pixelBean.getRowCnt();
            encryptedBytesWithHeader[2] = (byte) pixelBean.getColumnCnt();
            // Stores only the compressed image length by subtracting the text trailer. A 1000-byte
            // compressed image plus 10 text bytes makes bytes 1014 long, and 1000 is written.
            CommonUtil.writeInt32(bytes.length - (shouldEncode == null ? 0 : (shouldEncode.length + 4)), encryptedBytesWithHeader, 3, true);
            System.arraycopy(encryptedBytes, 0, encryptedBytesWithHeader, 7, encryptedBytes.length);
            return encryptedBytesWithHeader;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compresses the first validCnt frames separately and prefixes each with its 4-byte compressed
     * length, then adds the optional text trailer and encrypts the whole. The 6-byte clear header
     * is 0x12, frame count, speed high and low bytes, row count and column count.
     */
    private static byte[] encodeMultiAni(PixelBean pixelBean) {
        try {
            List<byte[]> frameList = pixelBean.getListDatas();
            List<byte[]> listAfterCompression = new ArrayList<>();
            byte[] encryptedBytesWithHeader;
            // getValidCnt bounds the loop, so later entries in the frame list are ignored, and the
            // list must hold at least that many frames.
            for (int i = 0; i < pixelBean.getValidCnt(); i++) {
                byte[] bytes = GlobalApplication.getInstance().getNdkMain().lzoCompress(frameList.get(i));
                LogUtils.logDebug(LOG_TAG, "ani lzo " + i + " " + bytes.length);
                listAfterCompression.add(bytes);
            }
            int totalLen = 0;
            for (byte[] l : listAfterCompression) {
                totalLen += l.length;
            }
            byte[] shouldEncode = null;
            if (!TextUtils.isEmpty(pixelBean.getTextString())) {

                shouldEncode = pixelBean.getTextString().getBytes();
            }
            // Each frame adds a 4-byte length prefix, and text adds its own 4-byte length. Frames
            // of 100 and 120 bytes with 5 text bytes need 220 + 8 + 9 = 237 bytes.
            totalLen = totalLen + (listAfterCompression.size() * 4);
            if (shouldEncode != null){
                totalLen = totalLen + shouldEncode.length + 4;
            }

            byte[] rawBytes = new byte[totalLen];
            int startIndex = 0;
            // startIndex advances by 4 and then by the frame length, so frames sit back to back
            // with no padding.
            for (byte[] l : listAfterCompression) {
                byte[] frameLen = new byte[4];
                CommonUtil.writeInt32(l.length, frameLen, 0, true);
                System.arraycopy(frameLen, 0, rawBytes, startIndex, 4);
                startIndex += 4;
                System.arraycopy(l, 0, rawBytes, startIndex, l.length);
                startIndex += l.length;
            }
            if (shouldEncode != null){
                byte[] textLength = new byte[4];
                CommonUtil.writeInt32(shouldEncode.length, textLength, 0, true);
                System.arraycopy(textLength, 0, rawBytes, startIndex, 4);
                System.arraycopy(shouldEncode, 0, rawBytes, startIndex + 4, shouldEncode.length);
                int useLen = shouldEncode.length;
                // Dumps the text trailer from its start offset for debugging; it does not change
                // rawBytes.
                ResourceUtils.printBytesFrom(rawBytes, startIndex);
            }
            byte[] encryptedBytes = AesUtils.encrypt(rawBytes);
            encryptedBytesWithHeader = new byte[6 + encryptedBytes.length];
            encryptedBytesWithHeader[0] = 0x12;
            encryptedBytesWithHeader[1] = (byte) listAfterCompression.size();
            encryptedBytesWithHeader[2] = (byte) ((pixelBean.getSpeed() >> 8) & 0xFF);
            encryptedBytesWithHeader[3] = (byte) (pixelBean.getSpeed() & 0xFF);
            encryptedBytesWithHeader[4] = (byte) pixelBean.getRowCnt();
            encryptedBytesWithHeader[5] = (byte) pixelBean.getColumnCnt();
            System.arraycopy(encryptedBytes, 0, encryptedBytesWithHeader, 6, encryptedBytes.length);
            return encryptedBytesWithHeader;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an unencrypted animation packet for height-11 beans: a 0x02 header, then exactly 363
     * bytes from each non-empty entry. Entries must hold at least 363 bytes, and any bytes beyond
     * that are not copied.
     */
    private static byte[] encodeFrameList(PixelBean pixelBean) {
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < pixelBean.getDbListDataS().size(); i++) {
            if (pixelBean.getDbListDataS().get(i).length != 0) {
                list.add(pixelBean.getDbListDataS().get(i));
            }
        }
        byte[] header = buildHeader(0x02, pixelBean.getSpeed(), list.size());
        // The size assumes one fixed 363-byte slot per kept frame, so 3 frames give 1093 bytes
        // including the header.
        byte[] data = new byte[list.size() * 363 + 4];
        data[0] = header[0];
        data[1] = header[1];
        data[2] = header[2];
        data[3] = header[3];
        int copyIndex = 4;
        for (int i = 0; i < list.size(); i++) {
            System.arraycopy(list.get(i), 0, data, copyIndex, 363);
            copyIndex += 363;
        }
        return data;
    }

    /**
     * Concatenates every non-null, non-empty frame as a 768-byte block, encrypts the blocks if
     * requested, and prepends a header. The header type is 0x09 when encrypted and 0x04 when
     * plain; encode always passes true.
     */
    private static byte[] encodeAni(PixelBean pixelBean, boolean shouldEncrypted) {

        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < pixelBean.getListDatas().size(); i++) {
            if (pixelBean.getListDatas().get(i) != null && pixelBean.getListDatas().get(i).length != 0) {
                list.add(pixelBean.getListDatas().get(i));
            }
        }
        // Each kept frame must hold at least 768 bytes, because exactly 768 are copied per frame,
        // and frames are never padded.
        byte[] rawBytes = new byte[list.size() * 768];
        int copyIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            System.arraycopy(list.get(i), 0, rawBytes, copyIndex, 768);
            copyIndex += 768;
        }
        // Encryption failure returns null instead of falling back to unencrypted data, which would
        // then carry the wrong type byte.
        if (shouldEncrypted) {
            try {
                rawBytes = AesUtils.encrypt(rawBytes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // The frame count in the header counts only the kept frames, not the raw list size.
        byte[] header;
        if (shouldEncrypted) {
            header = buildHeader(0x09, pixelBean.getSpeed(), list.size());
        } else {
            header = buildHeader(0x04, pixelBean.getSpeed(), list.size());
        }
        byte[] endData = new byte[rawBytes.length + 4];
        endData[0] = header[0];
        endData[1] = header[1];
        endData[2] = header[2];
        endData[3] = header[3];
        System.arraycopy(rawBytes, 0, endData, 4, rawBytes.length);
        return endData;
    }

    /**
     * Prefixes the picture bytes, encrypted or not, with one type byte: 0x08 for encrypted and
     * 0x03 for plain. encode always requests encryption.
     */
    private static byte[] encodePic(PixelBean pixelBean, boolean shouldEncrypted) {


        byte[] rawBytes = pixelBean.getData();
        if (shouldEncrypted) {
            try {
                rawBytes = AesUtils.encrypt(rawBytes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        byte[] endData = new byte[rawBytes.length + 1];
        if (shouldEncrypted) {
            endData[0] = 0x08;
        } else {
            endData[0] = 0x03;
        }
        System.arraycopy(rawBytes, 0, endData, 1, rawBytes.length);
        return endData;
    }

    /**
     * Copies the bean's data unchanged behind a single 0x01 type byte, with no compression or
     * encryption.
     */
    private static byte[] encodeRawPic(PixelBean pixelBean) {
        byte[] rawBytes = pixelBean.getData();
        byte[] endData = new byte[rawBytes.length + 1];
        endData[0] = 0x01;
        for (int i = 1; i < endData.length; i++) {
            endData[i] = rawBytes[i - 1];
        }
        return endData;
    }

    /**
     * Serializes the LED bean to JSON, compresses it with CompressUtil and prefixes 0x07. The
     * method returns null when compression yields null.
     */
    private static byte[] encodeLed(PixelBean pixelBean) {
        byte[] rawBytes = CompressUtil.compress(JSON.toJSONString(pixelBean.getLedBean()));
        if (rawBytes != null) {
            byte[] presentProtocol = new byte[rawBytes.length + 1];
            presentProtocol[0] = 0x07;
            System.arraycopy(rawBytes, 0, presentProtocol, 1, rawBytes.length);
            return presentProtocol;
        } else {
            return null;
        }

    }


    /**
     * Produces a fixed 87-byte packet: 0x16, 0x1c, the scroll mode, then the first 84 bytes of
     * data. The data must be at least 84 bytes long, and any extra is ignored.
     */
    private static byte[] encodePlanetPic(PixelBean pixelBean) {

        byte[] planetBean = new byte[84 + 3];
        planetBean[0] = 0x16;
        planetBean[1] = 0x1c;
        planetBean[2] = (byte) pixelBean.getScrollMode();
        System.arraycopy(pixelBean.getData(), 0, planetBean, 3, 84);
        return planetBean;
    }

    /**
     * Packs validCnt frames of 84 bytes each behind a 5-byte header: 0x17, 0x1c, frame count,
     * speed high and low bytes.
     */
    private static byte[] encodePlanetAni(PixelBean pixelBean) {

        int frameCnt = pixelBean.getValidCnt();
        // With 3 frames this is 84 * 3 + 5 = 257 bytes, and data must supply at least 252 bytes.
        byte[] planetBean = new byte[84 * frameCnt + 3 + 2];
        planetBean[0] = 0x17;
        planetBean[1] = 0x1c;
        planetBean[2] =  (byte) (frameCnt & 0xff);
        planetBean[3] = (byte) ((pixelBean.getSpeed() >> 8) & 0xFF);
        planetBean[4] = (byte) (pixelBean.getSpeed() & 0xFF);
        System.arraycopy(pixelBean.getData(), 0, planetBean, 5, frameCnt * 84);
        return planetBean;
    }


    /**
     * Encrypts the whole data array and prepends a 0x0c header whose second byte is the scroll
     * mode cut to 8 bits. The method returns null if encryption throws.
     */
    private static byte[] encodeScroll(PixelBean pixelBean) {
        byte[] dataBytes = pixelBean.getData();
        try {
            dataBytes = AesUtils.encrypt(dataBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] header = buildScrollHeader(0x0c, pixelBean.getSpeed(), pixelBean.getScrollMode());
        byte[] allData = new byte[dataBytes.length + 4];

        allData[0] = header[0];
        allData[1] = header[1];
        allData[2] = header[2];
        allData[3] = header[3];


        System.arraycopy(dataBytes, 0, allData, 4, dataBytes.length);

        return allData;
    }

    /**
     * Builds the multi-panel sand packet with the same step logic as encodeSand, but each position
     * takes two bytes, a dev value and a pos value. Unlike encodeSand, the 0x13 type byte is part
     * of the list and the result is returned unencrypted.
     */
    private static byte[] encodeMultiSand(PixelBean pixelBean) {
        try {
            LogUtils.logDebug(LOG_TAG, "SandJson " + pixelBean.getSandJson().length());
            SandJson sandJson = JSON.parseObject(pixelBean.getSandJson(), SandJson.class);
            List<byte[]> list = new ArrayList<>();

            SandRenderer sandRenderer = new SandRenderer();

            byte[] multiSandFlag = new byte[]{0x13};
            byte[] bytePreviewCnt = new byte[]{(byte) sandJson.getRowCnt()};
            byte[] byteColumnCnt = new byte[]{(byte) sandJson.getColumnCnt()};

            list.add(multiSandFlag);
            list.add(bytePreviewCnt);
            list.add(byteColumnCnt);



            byte[] previewByte = sandRenderer.buildPreview(sandJson);
            // Divides the preview length by the size of one frame across all panels. With 2 rows
            // and 3 columns one frame spans 4608 bytes, so a 9216-byte preview gives 2; a zero row
            // or column count throws and the method returns null.
            byte[] singleCnt = new byte[]{(byte) (previewByte.length / (sandJson.getRowCnt() * 768 * sandJson.getColumnCnt()))};
            list.add(singleCnt);
            list.add(previewByte);

            byte[] byteSpeed = new byte[2];
            CommonUtil.writeInt16(sandJson.getSpeed(), byteSpeed, 0, true);

            list.add(byteSpeed);

            int stepListSize;  //去掉 stepList 第0帧，单独将其绘制的一帧存入 frame
            int startStepIndex;
            byte[] isFirstStep = new byte[1];
            if (sandJson.getStepList().get(0).funGetFirstPic() != null && sandJson.getStepList().get(0).funGetFirstPic().length >= 768) {
                stepListSize = sandJson.getStepList().size() - 1;
                startStepIndex = 1;
                isFirstStep[0] = 1;
                list.add(isFirstStep);
                list.add(sandJson.getStepList().get(0).funGetFirstPic());
            } else {
                stepListSize = sandJson.getStepList().size();
                startStepIndex = 0;
                isFirstStep[0] = 0;
                list.add(isFirstStep);
            }

            //step 总数
            byte[] byteStepCnt = new byte[4];
            CommonUtil.writeInt32(stepListSize, byteStepCnt, 0, true);
            list.add(byteStepCnt);

            for (int i = startStepIndex; i < sandJson.getStepList().size(); i++) {
                SandJson.StepListBean item = sandJson.getStepList().get(i);
                if (item.getPosList() == null || item.getPosList().size() == 0) {
                    byte[] stepData = new byte[5];
                    CommonUtil.writeInt16(0, stepData, 0, true);
                    byte[] bc = ColorUtils.colorToRgbBytes(item.funGetBackgroundColorInt());
                    stepData[2] = bc[0];
                    stepData[3] = bc[1];
                    stepData[4] = bc[2];
                    list.add(stepData);
                } else {
                    // Two bytes per position, so 4 positions make a 13-byte record, while the
                    // count field still holds the number of positions.
                    byte[] stepData = new byte[5 + item.getPosList().size() * 2];
                    int length = item.getPosList().size();
                    if (item.isAreaFill()) {
                        length = AREA_FILL_FLAG + length;
                    }
                    byte[] byteCnt = new byte[2];
                    CommonUtil.writeInt16(length, byteCnt, 0, true);
                    stepData[0] = byteCnt[0];
                    stepData[1] = byteCnt[1];

                    byte[] color = ColorUtils.colorToRgbBytes(item.funGetColorInt());
                    stepData[2] = color[0];
                    stepData[3] = color[1];
                    stepData[4] = color[2];
                    // Each position writes dev and then pos, advancing from twice per iteration to
                    // keep the pairs in order.
                    for (int j = 0, from = 5; j < item.getPosList().size(); j++) {
                        stepData[from] = CommonUtil.toByte(item.getPosList().get(j).getDev());
                        from++;
                        stepData[from] = CommonUtil.toByte(item.getPosList().get(j).getPos());
                        from++;
                    }
                    list.add(stepData);
                }
            }

            int bytesLen = 0;
            for (byte[] l : list) {
                bytesLen += l.length;
            }
            byte[] bytes = new byte[bytesLen];

            int index = 0;
            for (byte[] l : list) {
                System.arraycopy(l, 0, bytes, index, l.length);
                index += l.length;
            }
            LogUtils.logDebug(LOG_TAG, "bytesLen " + bytesLen);
            // Returned without encryption, matching the 0x13 type byte at the front.
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
