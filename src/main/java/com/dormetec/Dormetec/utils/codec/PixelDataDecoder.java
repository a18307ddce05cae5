/*
 * Rebuilds PixelBean images from stored byte arrays, choosing a decoder by the first byte, which
 * acts as a type tag. Each decoder strips its header fields. Depending on the type, it then
 * AES-decrypts the payload through AesUtils and decompresses it with the NDK LZO routine or
 * CompressUtil. The resulting RGB buffer, sand-draw step list, JSON bean or planet colour data
 * goes to a PixelBean factory. Many decoders catch exceptions and return the empty PixelBean they
 * started with, while others let index errors escape; isValidData wraps decode and treats any
 * exception as invalid input.
 */
package com.dormetec.Dormetec.utils.codec;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PixelDataDecoder {
    /**
     * Log tag shared by every decoder in this class.
     */
    static String tag="CloudDataDecodeModel";
    //像素矩阵中出现一个颜色，并且该颜色在整个图片中占大于一定数量(可以用一个阀值（2^15）表示)
    static int areaFillThreshold=1<<15;
    /** Data in one of the formats CloudDataEncodeModel writes for the newer devices (type 26 and up). */
    public static boolean isNewFormat(byte[] data) {
        // The first byte is masked with 0xFF so tags above 127 compare as unsigned; for example,
        // 0x1A reads as 26.
        return data != null && data.length > 0 && (data[0] & 0xFF) >= 26;
    }

    /** New-format data whose frames are zstd-compressed (Bluetooth zstd, frame, mixed or all-zstd types). */
    public static boolean isZstd(byte[] data) {
        // Tags 37 through 42 inclusive, on the same unsigned reading.
        return isNewFormat(data) && (data[0] & 0xFF) >= 37 && (data[0] & 0xFF) <= 42;
    }

    /** Stored encoded data that decode (as PixelBean.initWithCloudData) reads back into pixels. */
    public static boolean isValidData(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        // Exceptions that escape decode, such as index errors from short input in decoders without
        // their own try, are reported as invalid data instead of being thrown.
        try {
            PixelBean bean = decode(data);
            return bean != null && bean.isValid();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从原始数据解析出图片数据集合
     * @param oriData
     */
    public static PixelBean decode(byte[] oriData) {

        // Only the 0x08 branch assigns this; every other branch returns its decoder's result
        // directly.
        PixelBean pixelBean=null;
        // Null yields an empty bean. isValidData rejects empty arrays before they reach the
        // first-byte read below.
        if(oriData==null)
            return new PixelBean();
        if(oriData[0]==0x08) {//加密单张图片
            pixelBean = decodeSingleFrameEncrypted(oriData);
        }else if(oriData[0]==0x09) {
            return decodeMultiPixel(oriData);
        }else if(oriData[0]==0x0c)
        {
            return decodeScroll(oriData);
        }
        else if(oriData[0]==0x11)
        {
            return decodeMultiFrameNew(oriData);
        }
        else if(oriData[0]==0x12)
        {
            return decodeMultiFrame(oriData);
        }
        else if(oriData[0]==0x0d)
        {
            return decodeSandDraw(oriData);
        }
        else if(oriData[0]==0x13)
        {
            return decodeSandDrawMulti(oriData);
        }
        else if(oriData[0]==0x07)
        {
            return decodeLedMatrixJson(oriData);
        }
        else if(oriData[0]==0x0F) {
            // Tag 0x0F carries one unencrypted 16x16 frame. Exactly 768 bytes (256 pixels times 3)
            // are copied after the tag, so input shorter than 769 bytes throws, and any further
            // slots in newData stay zero.
            byte[] newData = new byte[oriData.length - 1];
            for (int i = 0; i < 256 * 3; i++) {
                newData[i] = oriData[i + 1];
            }
            return PixelBean.initWithMultiPixelData(newData, 1,1,0,false);
        }
        else if(oriData[0] == 0x16)
        {
            return decodePlanetType(oriData);
        }
        else if(oriData[0] == 0x17){
            return decodePlanet(oriData);
        }
        else {
            // Tags without a branch here fall to decodeDefault, which handles tags 1 to 6 and
            // returns an empty bean otherwise.
            return decodeDefault(oriData);
        }
        return pixelBean;

    }

    /**
     * 多帧图片解码
     * @param oriData
     * @return
     */
    private  static PixelBean decodeMultiFrame(byte[] oriData) {
        // Layout: byte 1 is the frame count, bytes 2-3 the speed, and bytes 4 and 5 the width and
        // height in 768-byte units. Then comes an AES block holding each frame as a 4-byte
        // big-endian length plus LZO data, optionally followed by a text trailer.
        PixelBean pixelBean = new PixelBean();
        byte type = oriData[0];
        byte picCnt = oriData[1];

        int speed = CommonUtil.readUnsignedShort(oriData, 2, true);
        byte width = oriData[4];
        byte height = oriData[5];
        // Header bytes are signed, so values above 127 arrive negative and end decoding with the
        // empty bean.
        if (width < 0 || height < 0 || picCnt < 0)
            return pixelBean;
        byte[] lzo = new byte[oriData.length - 6];
        // Each width-by-height unit holds 256 RGB pixels. For example, width 2, height 1 and 3
        // frames give 2*768*1*3 = 4608 bytes.
        byte[] raw = new byte[width*256 * 3*height*picCnt];
        System.arraycopy(oriData, 6, lzo, 0, lzo.length);
        try {
            // The whole payload is decrypted at once. A length that is not a multiple of 16 makes
            // the cipher throw, and the catch below turns that into the empty bean.
            byte[] unAes = AesUtils.decrypt(lzo);
            int posStart=0;
            for(int i=0;i<picCnt;i++)
            {
                int compressLen=CommonUtil.readIntBigEndian(unAes,posStart);
                posStart+=4;
                // Rejects lengths that would read past the decrypted buffer before anything is
                // allocated.
                if (compressLen<0||compressLen>unAes.length-posStart)
                    return pixelBean;
                byte[] compressData=new byte[compressLen];
                System.arraycopy(unAes,posStart,compressData,0,compressLen);
                posStart+=compressLen;
                byte[] unCompress= GlobalApplication.getInstance().getNdkMain().lzoDeCompress(compressData);
                // Frame i lands at i times one frame's size, so frames are stored back to back in
                // raw.
                System.arraycopy(unCompress,0,raw,width*768*height*i,unCompress.length);
            }

            pixelBean = PixelBean.initWithMultiPixelData(raw, width, height, speed, true);
            //剩下的是文字字节
            int remainLen=unAes.length-posStart;
            // A remainder longer than 20 bytes is read as a 4-byte big-endian text length plus
            // that many bytes; shorter remainders are ignored.
            if (remainLen>20)
            {
                int textLen=CommonUtil.readIntBigEndian(unAes,posStart);


                //获取文字
                LogUtils.logDebug(tag,"textLen " +textLen);
                LogUtils.logDebug(tag,"unAes.len " +unAes.length);
                LogUtils.logDebug(tag,"offset " +posStart);
                posStart+=4;
                if (textLen>0&&textLen<=unAes.length-posStart) {
                    byte[] textBytes=new byte[textLen];
                    System.arraycopy(unAes,posStart,textBytes,0, textBytes.length);
                    // Decoded with the platform default charset.
                    String textString = new String(textBytes);
                    pixelBean.setTextString(textString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixelBean;
    }

    /**
     * 新多屏图片解码
     * @param data
     * @return
     */
    private static PixelBean decodeMultiFrameNew(byte[] data) {
        // Layout: byte 1 is the picture count, byte 2 a factor, and bytes 3-6 the big-endian
        // length of the LZO data. Then comes an AES block that starts with that much LZO data and
        // may end with the same text trailer as decodeMultiFrame.
        PixelBean pixelBean = new PixelBean();
        LogUtils.logDebug(tag,"新多屏图片");
        byte type = data[0];
        byte picCnt = data[1];
        byte wFac=data[2];
        int dataLenInt=CommonUtil.readIntBigEndian(data,3);
        // The declared LZO length must fit inside the bytes after the 7-byte header. The decrypted
        // buffer has that same size, so the copy into lzo below cannot overrun.
        if (dataLenInt < 0 || dataLenInt > data.length - 7)
            return pixelBean;
        byte[] lzo = new byte[dataLenInt];
        byte[] allBytes = new byte[data.length - 7];
        System.arraycopy(data, 7, allBytes, 0, allBytes.length);
        try {
            byte[] unAes = AesUtils.decrypt(allBytes);
            int offset=0;
            System.arraycopy(unAes,0,lzo,0,lzo.length);
            byte[] uncompressData= GlobalApplication.getInstance().getNdkMain().lzoDeCompress(lzo);
            // picCnt and wFac go into the factory's width and height arguments, with speed 0 and
            // the last flag false.
            pixelBean = PixelBean.initWithMultiPixelData(uncompressData, picCnt, wFac, 0, false);
            offset+=lzo.length;
            //剩下的是文字字节
            int remainLen=unAes.length-offset;
            LogUtils.logDebug(tag,"remainLen "+remainLen);
            if (remainLen>20)
            {
                int textLen=CommonUtil.readIntBigEndian(unAes,offset);
                offset+=4;
                //获取文字
                if (textLen>0&&textLen<=unAes.length-offset) {
                    byte[] textBytes=new byte[textLen];
                    System.arraycopy(unAes,offset,textBytes,0, textBytes.length);
                    String textString = new String(textBytes);
                    pixelBean.setTextString(textString);
                }
            }
            LogUtils.logDebug(tag,"多屏图片Ok");
        } catch (Exception e) {
            LogUtils.logInfo(tag,"多屏图片错误 "+e.getMessage());
        }
        return pixelBean;
    }

    /**
     * 多个点式的图形解码
     * @param resultContent
     * @return
     */
    private static PixelBean decodeMultiPixel(byte[] resultContent)  {
        // Layout: bytes 2-3 hold the pause time, and the AES payload from byte 4 onward holds one
        // frame.
        PixelBean pixelBean = new PixelBean();
        byte[] encryData = new byte[resultContent.length - 4];
        for (int i = 4; i < resultContent.length; i++) {
            encryData[i - 4] = resultContent[i];
        }
        // Byte 2 is not masked, so a value of 0x80 or above sign-extends and makes the pause
        // negative. For example, bytes 0x01, 0xF4 give 500.
        int pauseTime = (resultContent[2] << 8) | (resultContent[3] & 0xFF);
        try {
            //解密 然后和单张图片一样解析
            byte[] unAes = AesUtils.decrypt(encryData);
            pixelBean = PixelBean.initWithMultiPixelData(unAes, 1, 1, pauseTime, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixelBean;
    }
    /**
     * 点阵板JSON字符
     * @param content
     * @return
     */
    private static PixelBean decodeLedMatrixJson(byte[] content) {
        PixelBean pixelBean = new PixelBean();
        byte[] allBytes = new byte[content.length - 1];
        System.arraycopy(content, 1, allBytes, 0, allBytes.length);
        // Decompression runs outside the try, so its failures propagate to the caller; only JSON
        // parsing and bean construction are caught.
        String jsonString = CompressUtil.decompressToString(allBytes);
        try {
            LedMatrixBean ledMatrixBean=JSON.parseObject(jsonString,LedMatrixBean.class);
            pixelBean = PixelBean.initWithLedaBean(ledMatrixBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pixelBean;
    }

    /**
     * 多屏沙画
     * @param oriData
     * @return
     */
    private static PixelBean decodeSandDrawMulti(byte[] oriData)  {
        // Unencrypted multi-screen sand drawing. Bytes 1 and 2 are rows and columns, and byte 3 is
        // a frame count N followed by N skipped frames of rows*columns*768 bytes. Next come a
        // 2-byte speed and a background flag. Then an optional rows*columns*768-byte background, a
        // 4-byte big-endian step count, and the steps.
        LogUtils.logDebug(tag,"新多屏沙画");
        PixelBean pixelBean = new PixelBean();
        try {
            SandJson sandJsonBean = new SandJson();

            sandJsonBean.setIsMulti(1);
            LogUtils.logDebug(tag,"newByte "+oriData.length);
            byte rows = oriData[1];
            sandJsonBean.setRowCnt(rows);
            byte columns = oriData[2];
            sandJsonBean.setColumnCnt(columns);
            int count = rows * columns;
            int offset = 3;//代表 序号
            byte index = oriData[offset];
            // For example, 2 rows, 1 column and N = 1 skip 1536 bytes. The next line steps over
            // the count byte itself, so the speed is read at offset 1540.
            offset += index * 16 * 16 * 3 * count;
            offset += 1;

            int speed = CommonUtil.readUnsignedShort(oriData, offset, true);
            offset += 2;
            LogUtils.logDebug(tag,"speed "+speed);
            sandJsonBean.setSpeed(speed);

            sandJsonBean.setStepList(new ArrayList<>());

            byte hasBg = oriData[offset++];
            if(hasBg==1)//有背景图
            {
                LogUtils.logDebug(tag,"有背景图");
                byte[] firstBuf=new byte[count*16*16*3];
                System.arraycopy(oriData,offset,firstBuf,0,firstBuf.length);
                SandJson.StepListBean bgStep=new SandJson.StepListBean();
                bgStep.funSetFirstPic(firstBuf);
                sandJsonBean.getStepList().add(bgStep);
                offset+=firstBuf.length;
            }
            int stepCntLeft = CommonUtil.readIntBigEndian(oriData, offset);
            LogUtils.logDebug(tag,"剩下步数 "+ stepCntLeft);
            offset += 4;

            for (int i = 0; i < stepCntLeft; i++) {
                SandJson.StepListBean stepBean=new SandJson.StepListBean();
                stepBean.setPosList(new ArrayList<>());
                // Each step starts with an unsigned 2-byte point count. Zero means the step only
                // sets a background colour from the next 3 RGB bytes.
                int pixCnt = CommonUtil.readUnsignedShort(oriData, offset, true);
                offset += 2;
                if (pixCnt == 0) {
                    int bgColor=Color.rgb(oriData[offset]&0xff,oriData[offset+1]&0xff,oriData[offset+2]&0xff);
                    System.out.printf("解码背景 %x",bgColor);
                    offset += 3;
                    stepBean.FunSetBackgroundColorInt(bgColor);
                } else {

                    int color = Color.rgb(oriData[offset]&0xff,oriData[offset+1]&0xff,oriData[offset+2]&0xff);

                    offset += 3;

                    stepBean.funSetColorInt(color);

                    // See areaFillThreshold: the flag bit is removed before the point loop, and
                    // the step colour also serves as its background.
                    if(pixCnt>=areaFillThreshold)
                    {
                        stepBean.setAreaFill(true);
                        pixCnt-=areaFillThreshold;
                        //也设置为背景色
                        stepBean.FunSetBackgroundColorInt(color);
                    }

                    LogUtils.logDebug(tag,"点数 "+pixCnt);

                    // 每个点由屏序号和位置两个字节组成
                    for(int j=0;j<pixCnt;j++)
                    {
                        // Two bytes per point: screen number, then position. Java evaluates
                        // arguments left to right, so the first offset++ reads the screen.
                        stepBean.addDevAndPos(CommonUtil.toUnsignedInt(oriData[offset++]),CommonUtil.toUnsignedInt(oriData[offset++]));
                    }

                }
                sandJsonBean.getStepList().add(stepBean);
            }
            // Any index error while walking the steps is caught below and yields the empty bean.
            pixelBean = PixelBean.initWithSandData(sandJsonBean);
        } catch (Exception e) {
            LogUtils.logInfo(tag,"多屏沙画错误 "+e.getMessage());
        }

        return pixelBean;
    }

    /**
     * 单屏沙画
     * @param resultContent
     * @return
     */
    private static PixelBean decodeSandDraw(byte[] resultContent)  {
        PixelBean pixelBean = new PixelBean();
        // Only case 13 is handled, matching the 0x0d route from decode; other tags return the
        // empty bean.
        switch (resultContent[0]) {
            case 13:
                byte[] allBytes = new byte[resultContent.length - 1];
                System.arraycopy(resultContent, 1, allBytes, 0, allBytes.length);
                try {
                    SandJson sandJsonBean = new SandJson();
                    sandJsonBean.setRowCnt(1);
                    sandJsonBean.setColumnCnt(1);
                    // Unlike the multi-screen form, everything after the tag is AES-decrypted
                    // first, and the layout is read from the decrypted bytes.
                    byte[] unAes = AesUtils.decrypt(allBytes);
                    // Leading frame count; each frame of 768 bytes is skipped as in
                    // decodeSandDrawMulti. The byte is signed, so values above 127 give a negative
                    // skip.
                    int index = unAes[0];
                    int offset = 1;
                    offset += index * 16 * 16 * 3;
                    
                    int speed = CommonUtil.readUnsignedShort(unAes, offset, true);
                    LogUtils.logDebug(tag,"speed "+speed);
                    sandJsonBean.setSpeed(speed);
                    sandJsonBean.setStepList(new ArrayList<>());

                    offset += 2;

                    byte hasBg = unAes[offset++];
                    if(hasBg==1)//有背景图
                    {
                        LogUtils.logDebug(tag,"有背景图");
                        // The single-screen background is one fixed 768-byte frame.
                        byte[] firstBuf=new byte[768];
                        System.arraycopy(unAes,offset,firstBuf,0,firstBuf.length);
                        SandJson.StepListBean bgStep=new SandJson.StepListBean();
                        bgStep.funSetFirstPic(firstBuf);
                        sandJsonBean.getStepList().add(bgStep);
                        offset+=firstBuf.length;
                    }
                    int stepCntLeft = CommonUtil.readIntBigEndian(unAes, offset);
                    LogUtils.logDebug(tag,"剩下步数 "+ stepCntLeft);
                    offset += 4;

                    for (int i = 0; i < stepCntLeft; i++) {
                        SandJson.StepListBean stepBean=new SandJson.StepListBean();
                        stepBean.setPosList(new ArrayList<>());
                        int pixCnt = CommonUtil.readUnsignedShort(unAes, offset, true);
                        offset += 2;
                        if (pixCnt == 0) {
                            int bgColor=Color.rgb(unAes[offset]&0xff,unAes[offset+1]&0xff,unAes[offset+2]&0xff);
                            offset += 3;
                            stepBean.FunSetBackgroundColorInt(bgColor);
                        } else {

                            int color = Color.rgb(unAes[offset]&0xff,unAes[offset+1]&0xff,unAes[offset+2]&0xff);

                            offset += 3;

                            stepBean.funSetColorInt(color);

                            if(pixCnt>=areaFillThreshold)
                            {
                                pixCnt-=areaFillThreshold;
                                stepBean.setAreaFill(true);
                                //也设置为背景色
                                stepBean.FunSetBackgroundColorInt(color);
                            }

                            for(int j=0;j<pixCnt;j++)
                            {
                                // One byte per point, the position, with screen 0 for every point.
                                stepBean.addDevAndPos(0,CommonUtil.toUnsignedInt(unAes[offset++]));
                            }
                            
                        }
                        sandJsonBean.getStepList().add(stepBean);
                    }

                    pixelBean = PixelBean.initWithSandData(sandJsonBean);
                } catch (Exception e) {
                    LogUtils.logInfo(tag,"沙画错误 "+e.getMessage());
                }
                break;
        }

        return pixelBean;
    }

    /**
     * 解码确定的单一图片，加密数据
     * @param resultContent
     * @return
     */
    private static PixelBean decodeSingleFrameEncrypted(byte[] resultContent) {
        // Everything after the tag is decrypted and read as one 1x1 frame with no pause.
        PixelBean pixelBean = new PixelBean();
        byte[] encryData = new byte[resultContent.length - 1];
        for (int i = 1; i < resultContent.length; i++) {
            encryData[i - 1] = resultContent[i];
        }

        try {
            //解密 然后和单张图片一样解析
            byte[] unAes = AesUtils.decrypt(encryData);
            pixelBean = PixelBean.initWithMultiPixelData(unAes, 1, 1, 0, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixelBean;
    }

    /**
     * Unencrypted planet colour data. Byte 1 must be 28, byte 2 is a colour count and bytes 3-4 a
     * pause. The remaining bytes must number exactly colourCount*28*3; for example, 2 colours need
     * 168 data bytes, 173 in all. Any mismatch returns an empty bean.
     */
    private static PixelBean decodePlanet(byte[] resultContent)
    {
        byte count = resultContent[1];
        if(count != 28)
            return new PixelBean();
        byte colorCount = resultContent[2];
        int pause=CommonUtil.readUnsignedShort(resultContent,3,true);
        byte[] data = new byte[resultContent.length - 5];
        if(colorCount*count*3 != data.length)
            return new PixelBean();
        System.arraycopy(resultContent, 5, data, 0, data.length);
        return PixelBean.initWithPlanetData(data, PlanetType.PlanetColorType, pause,true);
    }

    /**
     * Byte 1 must be 28, so 84 RGB bytes are copied from offset 3. Byte 2 indexes
     * PlanetType.values(); an out-of-range or negative index throws
     * ArrayIndexOutOfBoundsException, as does input shorter than 87 bytes.
     */
    private static PixelBean decodePlanetType(byte[] resultContent)
    {
        byte count = resultContent[1];
        if(count != 28)
            return new PixelBean();
        byte[] data = new byte[count*3];
        byte planetTypeCount = resultContent[2];
        System.arraycopy(resultContent, 3, data, 0, data.length);
        return PixelBean.initWithPlanetData(data, PlanetType.values()[planetTypeCount], 0,false);
    }


    /**
     * 解码多图片，加密数据 滚动图
     * @param resultContent
     * @return
     */
    private static PixelBean decodeScroll(byte[] resultContent) {

        // Byte 1 is passed through as the scroll factory's third argument. Bytes 2-3 are a pause
        // built as in decodeMultiPixel, and the AES payload starts at byte 4.
        PixelBean pixelBean = new PixelBean();
        int pauseTime = resultContent[2] << 8 |(resultContent[3] & 0xFF);

        byte[] encryData = new byte[resultContent.length - 4];
        for (int i = 4; i < resultContent.length; i++) {
            encryData[i - 4] = resultContent[i];
        }

        try {
            byte[] unAes = AesUtils.decrypt(encryData);
            pixelBean = PixelBean.initWithScrollData(unAes,   pauseTime,resultContent[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixelBean;
    }

    /**
     * 默认解码
     * @param resultContent
     * @return
     */
    private static PixelBean decodeDefault(byte[] resultContent)
    {
        PixelBean pixelBean=new PixelBean();
        // The non-short-circuit | evaluates both comparisons, with the same result as ||. Tags 1
        // and 3 carry unencrypted pixel data right after the tag.
        if(resultContent[0] == 01 | resultContent[0] == 03) {//从第一项后才是表示颜色
            byte[] newByte = new byte[resultContent.length - 1];
            for (int i = 1; i < resultContent.length; i++) {
                newByte[i - 1] = resultContent[i];
            }
            pixelBean = PixelBean.initWithMultiPixelData(newByte, 1, 1, 0, false);
        } else if (resultContent[0] == 02 | resultContent[0] == 04) {//多色加密数据
            // For tags 2 and 4, the bytes after the 4-byte header reach the factory as stored,
            // with no AesUtils call here and the last flag true.
            byte[] encryData = new byte[resultContent.length - 4];
            for (int i = 4; i < resultContent.length; i++) {
                encryData[i - 4] = resultContent[i];
            }

            int pauseTime = (resultContent[2] << 8) | (resultContent[3] & 0xFF);
            pixelBean = PixelBean.initWithMultiPixelData(encryData, 1, 1, pauseTime, true);
        }
        else if (resultContent[0] == 05) {//新多色加密数据

            LogUtils.logDebug(tag,"多屏图片");
            // Tag 5: byte 1 is the width, byte 2 the height, and byte 3 an unsigned length L of a
            // byte run copied into spiceBytes. From 4 + L comes a CompressUtil payload that is
            // decompressed and then decrypted; for example, L = 3 puts the payload at byte 7.
            byte index=resultContent[0];
            byte width = resultContent[1];
            byte height = resultContent[2];
            int nextArriveStart = 0;
            int spiceLen = CommonUtil.toUnsignedInt(resultContent[3]);

            byte[] spiceBytes = new byte[spiceLen];
            nextArriveStart += 4;

            int i = 0;
            while (i < spiceLen) {
                spiceBytes[i] = resultContent[nextArriveStart];
                i++;
                nextArriveStart++;
            }


            int lastLeft=resultContent.length- nextArriveStart;
            byte[] last=new byte[lastLeft];
            System.arraycopy(resultContent,nextArriveStart,last,0,last.length);

            try {
                last= CompressUtil.decompress(last);
                byte[] unAes = AesUtils.decrypt(last);
                pixelBean = PixelBean.initWithMultiPixelData(unAes, width, height, 0, false);
                LogUtils.logDebug(tag,"多屏图片Ok");
            } catch (Exception e) {
                LogUtils.logInfo(tag,"多屏图片错误 "+e.getMessage());
            }

        }else if (resultContent[0] == 06) {
            byte[] timeByte = new byte[]{resultContent[2], resultContent[3]};
            int pauseTime = (timeByte[0] << 8) | (timeByte[1] & 0xFF);
            byte newWidth = resultContent[5];
            byte newHeight = resultContent[6];
            //计算出解码类型 位数
            int indexEnd = resultContent[4] + 6 + 1;
            List<Byte> spiceBytes = new ArrayList<>();
            int i = 6 + 1;
            while (i < indexEnd) {
                spiceBytes.add(resultContent[i]);
                i++;
            }

            //解码类型后串联字节
            byte[] newByte = new byte[resultContent.length - indexEnd];
            //通过分割
            List<Byte> last = new ArrayList<>();
            // The payload is copied into newByte through a list; newByte already has exactly the
            // remaining length.
            for (int index = indexEnd; index < resultContent.length; index++) {
                last.add(resultContent[index]);
            }
            for (int index = 0; index < last.size(); index++) {
                newByte[index] = last.get(index);
            }

            try {
                // Same order as tag 5: decompress first, then decrypt.
                byte[] unzip = CompressUtil.decompress(newByte);

                //解码 解压 然后和单张图片一样解析
                byte[] unAes = AesUtils.decrypt(unzip);
                pixelBean = PixelBean.initWithMultiPixelData(unAes, newWidth, newHeight, pauseTime, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Tags outside 1 to 6 return the empty bean created at the start.
        return pixelBean;
    }
}
