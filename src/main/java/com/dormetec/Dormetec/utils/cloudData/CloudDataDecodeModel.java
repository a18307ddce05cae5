/*
 * Turns cloud payload bytes into PixelBean objects and per-frame layer lists. decodeByType reads
 * the first byte as a type tag and hands the whole array to one private decoder. Each decoder
 * slices its header, may AES-decrypt and decompress the body, and builds the bean through a
 * PixelBean factory; most catch exceptions and return a bean flagged as a data error.
 * loadLayerData and loadMusicData are Rx pipelines that get missing bytes from the disk cache or
 * the network on the io scheduler, store them on the given PixelBean, and call
 * showLoading/hideLoading on fragment.itb on the main thread. decodeLayers needs a bean that is
 * already decoded, because it reads the per-frame length and the frame count from it.
 */
package com.dormetec.Dormetec.utils.cloudData;

import com.dormetec.Dormetec.utils.codec.AesUtils;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LayerDataBean;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.http.SandJson.StepListBean;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.AudioStreamManager;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; the only shared state is the TAG and AREA_FILL_FLAG fields, so the
 * decoders can run on any thread.
 */
public class CloudDataDecodeModel {
    static String TAG = "CloudDataDecodeModel";
    /**
     * Used only as a carrier for a message passed to CrashReport.postCatchedException; it is
     * created but never thrown, so the decode error it describes stays handled locally.
     */
    private static class CloudDecodeThrowable extends Throwable{
        public CloudDecodeThrowable(String name) {
            super(name);
        }
    }
    /**
     * Flag bit in the point count of a sand step: a count at or above this value marks an area
     * fill, and the real count is what remains after subtracting it, e.g. 0x8005 means a fill with
     * 5 points.
     */
    static int AREA_FILL_FLAG = 0x8000;
    /*加载层数据*/
    public static Observable<Integer> loadLayerData(PixelBean pixelBean, BaseFragment fragment) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // A server file id takes precedence over a local key, and the two are looked up in
                // separate DiskCache buckets; a null pixelBean fails every branch and emits 0.
                if (pixelBean != null && !TextUtils.isEmpty(pixelBean.getLayerFileID())) {
                    Object obj = DiskCache.getInstance().getObject(GlobalApplication.getInstance(), "layer_file", pixelBean.getLayerFileID());
                    // Only a byte[] hit counts as cached; a missing entry or any other object type
                    // leads to code 2 and a download.
                    if (obj != null && obj instanceof byte[]) {
                        //缓存找到了
                        pixelBean.setLayerDBData((byte[]) obj);
                        e.onNext(1);
                    } else {
                        //本地没找到 需要从网络获取
                        e.onNext(2);
                        fragment.itb.showLoading("");
                    }
                } else if (pixelBean != null && !TextUtils.isEmpty(pixelBean.getLayerDataLocalKey())) {
                    //本地文件缓存
                    Object obj = DiskCache.getInstance().getObject(GlobalApplication.getInstance(), "layer_local", pixelBean.getLayerDataLocalKey());
                    if (obj != null && obj instanceof byte[]) {
                        //缓存找到了
                        pixelBean.setLayerDBData((byte[]) obj);
                        e.onNext(1);
                    } else {
                        // A local key with no cache hit is treated as having no data, because
                        // there is no file id to download it by.
                        e.onNext(0);
                    }
                } else if (pixelBean != null && pixelBean.getLayerDBData() != null && pixelBean.getLayerDBData().length > 0) {
                    e.onNext(1);
                } else {
                    e.onNext(0);
                }
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                // Code 0 skips decoding, so the bean's layer beans are left as they were.
                if (integer == 0) {
                    return integer;
                } else if (integer == 2) {
                    try {
                        // The blocking download is done on the io scheduler; any failure is
                        // wrapped and rethrown, so the stream errors and doOnError hides the
                        // loader.
                        byte[] layerData = BaseParams.downloadFileSync(pixelBean.getLayerFileID());
                        pixelBean.setLayerDBData(layerData);
                        //缓存起来
                        DiskCache.getInstance().putObjectAsync(GlobalApplication.getInstance(), pixelBean.getLayerFileID(), "layer_file", layerData);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        throw new Exception(e);
                    }
                }
                //解码
                pixelBean.setLayerDataBeans(decodeLayers(pixelBean.getLayerDBData(), pixelBean));
                return integer;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                if (integer == 2) {
                    fragment.itb.hideLoading();
                }
                return integer;
            }
        }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                fragment.itb.hideLoading();
            }
        });
    }

    /*加载音乐数据*/
    public static Observable<Integer> loadMusicData(PixelBean pixelBean, BaseFragment fragment) {
        if (pixelBean != null && !TextUtils.isEmpty(pixelBean.getMusicFileId()) && pixelBean.getMusicData() == null) {
            // The loader is shown when this method is called, before any subscription; it is
            // hidden on the main thread after the bytes are read.
            fragment.itb.showLoading("");
            return Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Integer, PixelBean>() {
                @Override
                public PixelBean apply(Integer integer) throws Exception {
                    // downloadMusic and readBytes both block, so they run on the io scheduler; the
                    // whole file is read into memory and stored on the bean.
                    File file = AudioStreamManager.getInstance().downloadMusic(pixelBean.getMusicFileId());
                    pixelBean.setMusicData(FileUtils.readBytes(file));
                    return pixelBean;
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<PixelBean, Integer>() {
                @Override
                public Integer apply(PixelBean integer) throws Exception {
                    fragment.itb.hideLoading();
                    return 1;
                }
            });
        }
        return Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same as decodeByType with an empty page index; the page index is used only in log lines and
     * crash reports.
     */
    public static PixelBean decode(byte[] unAes){
         return decodeByType(unAes,"");
    }
    /**
     * Dispatches on the first byte, the type tag, and passes the whole array on, so each decoder
     * computes its offsets from index 0. A null array gives an empty PixelBean, and an empty array
     * makes the unAes[0] read throw ArrayIndexOutOfBoundsException. Any tag not listed here goes
     * to decodeLegacy.
     */
    public static PixelBean decodeByType(byte[] unAes, String pageIndex) {
        if (unAes == null) {
            PixelBean pb = new PixelBean();
            return pb;
        }
        if (unAes[0] == 8) {//单个像素
            return decodeSinglePixel(unAes);
        } else if (unAes[0] == 9) {//多个像素
            return decodeMultiPixel(unAes);
        } else if (unAes[0] == 0xc) {//滚动文本
            return decodeScroll(unAes);
        } else if (unAes[0] == 17) {//多屏图片
            return decodeMultiPicture(unAes, pageIndex);
        } else if (unAes[0] == 18) {//多屏动画
            return decodeEncryptedAnimation(unAes, pageIndex);
        } else if (unAes[0] == 26) {//多屏动画
            return decodeMultiAnimation(unAes);
        } else if (unAes[0] == 13) {//单屏沙画
            return decodeSandSingle(unAes);
        } else if (unAes[0] == 19) {//多屏沙画
            return decodeSandMulti(unAes);
        } else if (unAes[0] == 7) {
            return decodeLedMatrixJson(unAes);
        } else if (unAes[0] == 15) {//24bit图片
            // Tag 15 copies exactly the 768 bytes (16*16*3) that follow the tag into an array
            // sized length minus 1; any extra slots stay zero. An array shorter than 769 bytes
            // throws, and nothing in this method catches it.
            byte[] imgData = new byte[unAes.length - 1];
            int i = 0;
            while (i < 768) {//0~767 -> 1~768
                imgData[i] = unAes[i + 1];
                i++;
            }
            // The data is not encrypted and becomes a single 1x1 frame with speed 0 and the
            // animation flag false.
            return PixelBean.initWithMultiPixelData(imgData, 1, 1, 0, false); //多屏对象
        } else if (unAes[0] == 22) {
            return decodePlanet(unAes);
        } else if (unAes[0] == 23) {
            return decodePlanetColor(unAes);
        } else {
            return decodeLegacy(unAes);
        }
    }

    /**
     * Layout is the tag, a byte that is not read here, a 16-bit speed at bytes 2-3, and then an
     * AES-encrypted body. The decrypted body becomes a 1x1 animation; if decryption fails, a fresh
     * bean is returned flagged as a data error.
     */
    private static PixelBean decodeMultiPixel(byte[] unAes) {
        PixelBean pb = new PixelBean();
        byte[] imgCompress = new byte[unAes.length - 4];
        int i = 4;
        while (i < unAes.length) {
            imgCompress[i - 4] = unAes[i];
            i++;
        }
        // unAes[2] is sign-extended before the shift, so a high byte of 0x80 or more gives a
        // negative speed: the bytes 0xFF,0x10 give -256|16 = -240.
        int speed = (unAes[2] << 8) | (unAes[3] & 0xff);//图片速度
        try {
            pb = PixelBean.initWithMultiPixelData(AesUtils.decrypt(imgCompress), 1, 1, speed, true); //多屏对象
        } catch (Exception e) {
            e.printStackTrace();
            pb.setDataError(true);
        }
        return pb;
    }

    /**
     * Tag 26 layout is the tag, an unsigned frame count, a speed, the grid width and height, and
     * then for each frame a 4-byte big-endian compressed size followed by that many bytes, which
     * the native PixelDecode64 expands. Frames are placed one after another in a single buffer.
     * Unlike tag 18, this body is not AES-encrypted.
     */
    private static PixelBean decodeMultiAnimation(byte[] unAes){
        PixelBean pb = new PixelBean();
        byte appId = unAes[0];
        int picCnt = CommonUtil.toUnsignedInt(unAes[1]);
        LogUtils.logInfo(TAG,"handelMultiAni "+picCnt);
        int speedShort = CommonUtil.readShort(unAes, 2, true);// 图片速度
        byte picWid = unAes[4];// 拼图宽度
        byte picHei = unAes[5];//拼图高度
        // Decoded size of one frame is 768 bytes per grid cell, e.g. a 2x2 grid gives 2*768*2 =
        // 3072, and 3 such frames allocate 9216 bytes.
        int onePicByteSize = picWid*768*picHei;// 一张图片的压缩前像素数据大小 Byte

        byte[] imgCompress = new byte[onePicByteSize*picCnt];
        try {
            int offset = 6;
            for (int index = 0;index<picCnt;index++){
                int oneCompressSize = CommonUtil.readIntBigEndian(unAes,offset); // 压缩后的像素数据大小
                offset +=4; // 偏移压缩后大小的数值
                // Rejects a size that is negative or longer than the bytes that remain, so the
                // copy never reads past the input; the exception is caught below and flags a data
                // error.
                if (oneCompressSize < 0 || oneCompressSize > unAes.length - offset) {
                    throw new IllegalArgumentException("compressSize " + oneCompressSize);
                }
                byte[] compressData = new byte[oneCompressSize];
                System.arraycopy(unAes, offset, compressData, 0, oneCompressSize);
                byte[] unGzip = GlobalApplication.getInstance().getNdkMain().PixelDecode64(compressData);
                offset+=oneCompressSize;// 偏移压缩后的数值
                // Each decoded frame is copied to its own slot, frame index times the frame size;
                // a null result or a frame longer than the space left in the buffer throws and is
                // caught.
                System.arraycopy(unGzip,0,imgCompress,onePicByteSize*index,unGzip.length);
            }
            pb = PixelBean.initWithMultiPixelData(imgCompress, picWid, picHei, speedShort, true); //多屏对象
            // 再看后面是否还有文字部分
            if(unAes.length - offset > 20){//看后面是否有文字
                int textLen = CommonUtil.readIntBigEndian(unAes,offset);
                LogUtils.logInfo(TAG,"textLen "+textLen);
                LogUtils.logInfo(TAG,"unAes.len "+unAes.length);
                LogUtils.logInfo(TAG,"offset "+offset);
                // The length must be positive and fit in the bytes after its own 4-byte field;
                // otherwise the text is skipped and the bean is kept without it.
                if(textLen > 0&&textLen <= unAes.length - (offset + 4)){
                    byte[] textByte = new byte[textLen];
                    System.arraycopy(unAes,(offset + 4),textByte,0,textLen);
                    pb.setTextString(new String(textByte));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            pb.setDataError(true);
        }
        return pb;
    }

    /**
     * Tag 7 treats everything after the tag as compressed JSON, which CompressUtil expands to a
     * string and fastjson maps to LedMatrixBean. Only the parsing and bean building are inside the
     * try; the decompression runs before it.
     */
    private static PixelBean decodeLedMatrixJson(byte[] unAes) {
        PixelBean pb = new PixelBean();
        byte[] imgCompress = new byte[unAes.length - 1];
        System.arraycopy(unAes, 1, imgCompress, 0, imgCompress.length);
        String str = CompressUtil.decompressToString(imgCompress);
        try {
            LedMatrixBean bean = JSON.parseObject(str, LedMatrixBean.class);
            pb = PixelBean.initWithLedaBean(bean); //多屏对象
        } catch (Exception e) {
            e.printStackTrace();
            pb.setDataError(true);
        }
        return pb;
    }

    /**
     * Tag 18 has the same header as tag 26, but everything after byte 5 is AES-encrypted; the
     * decrypted data holds a 4-byte size for each frame, followed by LZO-compressed frame data
     * that native code expands. A frame that cannot be expanded is reported to CrashReport with
     * the page index and leaves its slot zero; the bean is still built but is flagged as a data
     * error.
     */
    private static PixelBean decodeEncryptedAnimation(byte[] unAes, String pageIndex) {
        PixelBean pb = new PixelBean();
        byte appId = unAes[0];
        int picCnt = CommonUtil.toUnsignedInt(unAes[1]);
        LogUtils.logInfo(TAG,"handleMultiAni "+picCnt);
        int speedShort = CommonUtil.readShort(unAes, 2, true);
        byte picWid = unAes[4];
        byte picHei = unAes[5];
        byte[] imgCompress = new byte[unAes.length - 6];
        // The output buffer is sized for all frames at once, and each frame goes to its index
        // times the frame size, e.g. frame 2 of a 1x1 grid starts at byte 1536.
        byte[] imgCompress1 = new byte[picWid*768*picHei*picCnt];

        System.arraycopy(unAes, 6, imgCompress, 0, imgCompress.length);
        try {
            byte[] unGzip = AesUtils.decrypt(imgCompress);//动画被加密了
            boolean frameError = false;
            int offset = 0;
            for (int index = 0;index<picCnt;index++){
                int oneCompressSize = CommonUtil.readIntBigEndian(unGzip,offset); // 压缩后的像素数据大小
                offset +=4; // 偏移压缩后大小的数值
                if (oneCompressSize < 0 || oneCompressSize > unGzip.length - offset) {
                    throw new IllegalArgumentException("compressSize " + oneCompressSize);
                }
                byte[] compressData = new byte[oneCompressSize];
                System.arraycopy(unGzip, offset, compressData, 0, oneCompressSize);
                offset+=oneCompressSize;// 偏移压缩后的数值
                // The zero-filled frame is used as is when the stored size is 0, so an empty frame
                // shows as blank and the decompressor is not called with no input.
                byte[] unGzip2 = new byte[picWid*768*picHei];
                if(oneCompressSize > 0){
                    unGzip2 = GlobalApplication.getInstance().getNdkMain().lzoDeCompress(compressData);
                }
                // A null result from the decompressor counts as one bad frame, not a failed
                // animation, and decoding goes on with the next frame.
                if(unGzip2 == null){
                    LogUtils.logError(TAG,"handleMultiAni "+pageIndex);
                    CrashReport.postCatchedException(new CloudDecodeThrowable("handleMultiAni "+pageIndex));
                    frameError = true;
                }else{
                    System.arraycopy(unGzip2, 0, imgCompress1, picWid*768*picHei*index, unGzip2.length);
                }
            }
            pb = PixelBean.initWithMultiPixelData(imgCompress1, picWid, picHei, speedShort, true); //多屏对象
            if (frameError) {
                pb.setDataError(true);
            }
            // 再看后面是否还有文字部分
            if(unGzip.length - offset > 20){//看后面是否有文字
                int textLen = CommonUtil.readIntBigEndian(unGzip,offset);
                LogUtils.logInfo(TAG,"textLen "+textLen);
                LogUtils.logInfo(TAG,"unAes.len "+unGzip.length);
                LogUtils.logInfo(TAG,"offset "+offset);
                if(textLen > 0&&textLen <= unGzip.length - (offset + 4)){
                    byte[] textByte = new byte[textLen];
                    System.arraycopy(unGzip,(offset + 4),textByte,0,textLen);
                    pb.setTextString(new String(textByte));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new CloudDecodeThrowable("handleMultiAni2 "+pageIndex));
            pb.setDataError(true);
        }
        return pb;
    }


    /**
     * Tag 17 layout is the tag, the grid width, the grid height, and a 4-byte big-endian
     * compressed image length, followed by an AES-encrypted body. The first newImgLen bytes of the
     * decrypted body are the LZO-compressed image, and its tail may hold text. When newImgLen is
     * 0, newImg1 stays null and is passed to initWithMultiPixelData as null.
     */
    private static PixelBean decodeMultiPicture(byte[] unAes, String pageIndex) {


        PixelBean pb = new PixelBean();
        LogUtils.logInfo(TAG,"新多屏图片");
        byte appId = unAes[0];
        byte picWid = unAes[1];
        byte picHei = unAes[2];
        int newImgLen = CommonUtil.readIntBigEndian(unAes,3);
        byte[] imgCompress = new byte[unAes.length - 7];

        System.arraycopy(unAes, 7, imgCompress, 0, imgCompress.length);
        try {
            byte[] unGzip = AesUtils.decrypt(imgCompress);//解密
            // Limits the image length to the decrypted size, so the copy below cannot run past the
            // buffer.
            if (newImgLen < 0 || newImgLen > unGzip.length) {
                throw new IllegalArgumentException("newImgLen " + newImgLen);
            }
            byte[] newImgCompress1 = new byte[newImgLen]; // 压缩后的像素数据
            System.arraycopy(unGzip, 0, newImgCompress1, 0, newImgLen);
            byte[] newImg1 = null;
            boolean picError = false;
            if(newImgLen > 0){
                newImg1 = GlobalApplication.getInstance().getNdkMain().lzoDeCompress(newImgCompress1);
                if(newImg1 == null){
                    // A zero-filled image the size of the grid is used instead, so a bean is still
                    // built, and it is then flagged as a data error.
                    newImg1 = new byte[picWid*768*picHei];//兜底～
                    LogUtils.logError(TAG,"handleMultiPic "+pageIndex);
                    CrashReport.postCatchedException(new CloudDecodeThrowable("handleMultiPic "+pageIndex));
                    picError = true;
                }
            }

            pb = PixelBean.initWithMultiPixelData(newImg1, picWid, picHei, 0, false); //多屏对象
            if (picError) {
                pb.setDataError(true);
            }
            // Text is read only when more than 20 bytes follow the image: a 100-byte body with a
            // 70-byte image leaves 30, so the length is read at offset 70 and the text starts at
            // 74.
            int remainLen = unGzip.length-newImgLen;
            LogUtils.logInfo(TAG,"remainLen "+remainLen);
            if(remainLen > 20){//看后面是否有文字
                int offset = 0;
                offset +=newImgLen;//前面是像素数据
                int textLen = CommonUtil.readIntBigEndian(unGzip,offset);
                offset += 4;
                if(textLen > 0 && textLen <= unGzip.length - offset){
                    byte[] textByte = new byte[textLen];
                    System.arraycopy(unGzip,offset,textByte,0,textLen);
                    pb.setTextString(new String(textByte));
                }
            }
            LogUtils.logInfo(TAG,"多屏图片Ok");
        } catch (Exception e) {
            LogUtils.logError(TAG,"多屏图片错误 "+e.getMessage());
            CrashReport.postCatchedException(new CloudDecodeThrowable("handleMultiPic2 "+pageIndex));
            pb.setDataError(true);
        }
        return pb;
    }


    /**
     * Tag 19 builds a SandJson replay from unencrypted bytes: the tag, grid width and height, a
     * frame count at byte 3 whose frame data is skipped, a speed, a background flag with an
     * optional raw background, a 4-byte step count, and then that many steps. Each step either
     * sets a background color (point count 0) or sets a draw color with a list of (dev, pos) byte
     * pairs. The finished SandJson goes to initWithSandData.
     */
    private static PixelBean decodeSandMulti(byte[] unAes) {
        LogUtils.logInfo(TAG,"新多屏沙画");
        PixelBean pb = new PixelBean();
        try {
            SandJson sandJson = new SandJson();
            sandJson.setIsMulti(1);
            LogUtils.logInfo(TAG,"newByte "+unAes.length);
            int index = 1;
            byte w = unAes[index];
            // Byte 1 is stored as the row count and byte 2 as the column count, and screenCnt is
            // their product.
            sandJson.setRowCnt(w);
            index++;
            byte h = unAes[index];
            sandJson.setColumnCnt(h);
            index++;
            int screenCnt = w * h;
            // 跳过4字节头部和 unAes[3] 帧的每屏像素数据
            int wholeLen = unAes[3] * 16 * 16 * 3 * screenCnt + 4;
            int speed = CommonUtil.readShort(unAes, wholeLen, true);
            index = wholeLen + 2;
            LogUtils.logInfo(TAG,"speed "+speed);
            sandJson.setSpeed(speed);
            sandJson.setStepList(new ArrayList<>());
            byte hasBack = unAes[index];// 是否含有背景
            index++;
            if (hasBack == 1) {//有背景
                LogUtils.logInfo(TAG,"有背景图");
                // The background is stored raw at 768 bytes per screen, 3072 for a 2x2 grid, and
                // becomes the first step through funSetFirstPic, before the decoded steps.
                byte[] compressBack = new byte[screenCnt * 16 * 16 * 3];
                System.arraycopy(unAes, index, compressBack, 0, compressBack.length);
                index += compressBack.length;
                StepListBean stepListBean = new StepListBean();
                stepListBean.funSetFirstPic(compressBack);
                sandJson.getStepList().add(stepListBean);
            }
            int remainStep = CommonUtil.readIntBigEndian(unAes, index);
            LogUtils.logInfo(TAG,"剩下步数 "+remainStep);
            index+=4;

            for (int i = 0; i < remainStep; i++) {
                StepListBean stepListBean = new StepListBean();
                stepListBean.setPosList(new ArrayList<>());
                int posCnt = CommonUtil.readShort(unAes,index,true);
                index += 2;
                // A point count of zero marks a background-color step, so only three RGB bytes
                // follow and no positions are read.
                if(posCnt == 0){
                    int color = Color.rgb(unAes[index]&0xff, unAes[index+1]&0xff, unAes[index+2]&0xff);
                    System.out.printf("解码背景 %x",color);
                    index += 3;
                    stepListBean.FunSetBackgroundColorInt(color);
                }else{
                    int color = Color.rgb(unAes[index]&0xff, unAes[index+1]&0xff, unAes[index+2]&0xff);
                    index += 3;
                    stepListBean.funSetColorInt(color);
                    // A count at or above AREA_FILL_FLAG marks an area fill, and the flag is
                    // subtracted before the loop: a count of 0x8003 leaves 3 pairs to read. The
                    // fill color is also used as the background color.
                    if (posCnt >= AREA_FILL_FLAG) {//填充色块
                        stepListBean.setAreaFill(true);
                        posCnt = posCnt - AREA_FILL_FLAG;
                        stepListBean.FunSetBackgroundColorInt(color);//填充色块时遮罩色也是当前色
                    }
                    LogUtils.logInfo(TAG,"点数 "+posCnt);
                    // Each point takes two bytes, device first and then position, and both are
                    // read unsigned.
                    for (int j = 0; j < posCnt; j++) {
                        byte dev = unAes[index];
                        index++;
                        byte pos = unAes[index];
                        index++;
                        stepListBean.addDevAndPos(CommonUtil.toUnsignedInt(dev), CommonUtil.toUnsignedInt(pos));
                    }
                }
                sandJson.getStepList().add(stepListBean);
            }
            pb = PixelBean.initWithSandData(sandJson);
        } catch (Exception e) {
            LogUtils.logError(TAG,"多屏沙画错误 "+e.getMessage());
            pb.setDataError(true);
        }
        return pb;
    }

    /**
     * Tag 13 is the single-screen version of the sand decoder: everything after the tag is
     * AES-encrypted, the grid is fixed at 1x1, and each point is one position byte with device 0.
     * Offsets count from the decrypted array, whose first byte is the count of skipped frames.
     */
    private static PixelBean decodeSandSingle(byte[] unAes) {
        PixelBean pb = new PixelBean();
        // This check repeats the dispatch test, so a tag other than 13 would return an empty bean
        // that is not flagged.
        if (unAes[0] == 13) {
            byte[] imgCompress = new byte[unAes.length - 1];
            System.arraycopy(unAes, 1, imgCompress, 0, imgCompress.length);
            try {
                SandJson sandJson = new SandJson();
                sandJson.setRowCnt(1);
                sandJson.setColumnCnt(1);

                byte[] decrypted = AesUtils.decrypt(imgCompress);
                // With 3 frames this is 3*768+1 = 2305, so the speed is at 2305-2306, the
                // background flag at 2307, and the step data starts at 2308.
                int offset = decrypted[0] * 16 * 16 * 3 + 1;// 跳过帧数据
                int speed = CommonUtil.readShort(decrypted, offset, true);
                LogUtils.logInfo(TAG,"speed "+speed);
                sandJson.setSpeed(speed);
                sandJson.setStepList(new ArrayList<>());
                byte hasBack = decrypted[offset+2];// 是否含有背景
                int offset2 = offset + 3 ;
                if (hasBack == 1) {
                    LogUtils.logInfo(TAG,"有背景图");
                    // The background here is a single 768-byte screen.
                    byte[] compressBack = new byte[16 * 16 * 3];
                    System.arraycopy(decrypted, offset2, compressBack, 0, compressBack.length);
                    offset2 += compressBack.length;
                    StepListBean stepListBean = new StepListBean();
                    stepListBean.funSetFirstPic(compressBack);
                    sandJson.getStepList().add(stepListBean);
                }
                int remainStep = CommonUtil.readIntBigEndian(decrypted, offset2);
                LogUtils.logInfo(TAG,"剩下步数 "+remainStep);
                offset2+=4;

                for (int i = 0; i < remainStep; i++) {
                    StepListBean stepListBean = new StepListBean();
                    stepListBean.setPosList(new ArrayList<>());
                    int posCnt = CommonUtil.readShort(decrypted,offset2,true);
                    offset2 += 2;
                    // A zero point count means the step only sets a background color from the next
                    // three bytes.
                    if(posCnt == 0){
                        int color = Color.rgb(decrypted[offset2]&0xff, decrypted[offset2+1]&0xff, decrypted[offset2+2]&0xff);
                        offset2 += 3;
                        stepListBean.FunSetBackgroundColorInt(color);
                    }else{
                        int color = Color.rgb(decrypted[offset2]&0xff, decrypted[offset2+1]&0xff, decrypted[offset2+2]&0xff);
                        offset2 += 3;
                        stepListBean.funSetColorInt(color);
                        // Same area-fill rule as the multi-screen decoder: the flag is stripped
                        // and the color also becomes the background color.
                        if (posCnt >= AREA_FILL_FLAG) {
                            posCnt = posCnt - AREA_FILL_FLAG;
                            stepListBean.setAreaFill(true);
                            stepListBean.FunSetBackgroundColorInt(color);
                        }
                        for (int j = 0; j < posCnt; j++) {
                            // The device index is always 0 because there is only one screen.
                            int dev = 0;
                            byte pos = decrypted[offset2];
                            offset2++;
                            stepListBean.addDevAndPos(dev, CommonUtil.toUnsignedInt(pos));
                        }
                    }
                    sandJson.getStepList().add(stepListBean);
                }

                pb = PixelBean.initWithSandData(sandJson);
            } catch (Exception e) {
                LogUtils.logError(TAG,"沙画错误 "+e.getMessage());
                pb.setDataError(true);
            }
        }
        return pb;
    }

    /**
     * Tag 8 AES-decrypts everything after the tag and uses it as a single 1x1 still with speed 0
     * and the animation flag false; a decryption error gives a flagged empty bean.
     */
    private static PixelBean decodeSinglePixel(byte[] unAes) {
        PixelBean pb = new PixelBean();
        byte[] imgCompress = new byte[unAes.length - 1];
        int i = 1;
        while (i < unAes.length) {
            imgCompress[i - 1] = unAes[i];
            i++;
        }
        try {
            pb = PixelBean.initWithMultiPixelData(AesUtils.decrypt(imgCompress), 1, 1, 0, false); //多屏对象
        } catch (Exception e) {
            e.printStackTrace();
            pb.setDataError(true);
        }
        return pb;
    }

    /**
     * Tag 23 layout is the tag, a dimension byte that must equal 28, a frame count, a speed, and
     * then frameCount*28*3 raw bytes. A wrong dimension or a body of any other length returns a
     * plain empty bean that is not flagged: 2 frames need 168 body bytes, so the whole array must
     * be 173 bytes.
     */
    private static PixelBean decodePlanetColor(byte[] unAes) {
        byte dim = unAes[1];
        byte total = 28;
        if(dim != total){
            return new PixelBean();
        }

        byte frameIndex = unAes[2];
        int speedShort = CommonUtil.readShort(unAes, 3, true);
        byte[] imgCompress = new byte[unAes.length - 5];
        if(frameIndex*dim*3 != imgCompress.length){
            return new PixelBean();
        }
        System.arraycopy(unAes, 5, imgCompress, 0, imgCompress.length);
        PixelBean pb = PixelBean.initWithPlanetData(imgCompress,PlanetType.PlanetColorType, speedShort, true); //多屏对象
        return pb;
    }

    /**
     * Tag 22 layout is the tag, a dimension byte that must equal 28, an index into
     * PlanetType.values(), and then 84 raw bytes (28*3). Trailing bytes beyond these are ignored;
     * nothing here catches a short array or an index outside the enum.
     */
    private static PixelBean decodePlanet(byte[] unAes) {
        byte dim = unAes[1];
        byte total = 28;
        if(dim != total){
            return new PixelBean();
        }
        byte[] imgCompress = new byte[dim * 3];
        byte planetTypeIndex = unAes[2];
        System.arraycopy(unAes, 3, imgCompress, 0, imgCompress.length);
        PixelBean pb = PixelBean.initWithPlanetData(imgCompress,PlanetType.values()[planetTypeIndex], 0, false); //多屏对象
        return pb;
    }

    /**
     * Tag 12 layout is the tag, a byte passed as the third argument to initWithScrollData, a
     * signed 16-bit speed built as in decodeMultiPixel, and then AES-encrypted text bytes.
     */
    private static PixelBean decodeScroll(byte[] unAes) {
        PixelBean pb = new PixelBean();
        int speed_scr = ((unAes[2] << 8) | (unAes[3] & 0xff));
        byte[] scrollTxt = new byte[unAes.length - 4];
        int i = 4;
        while (i < unAes.length) {
            scrollTxt[i - 4] = unAes[i];
            i++;
        }
        try {
            pb = PixelBean.initWithScrollData(AesUtils.decrypt(scrollTxt), speed_scr, unAes[1]); //滚动文本对象
        } catch (Exception e) {
            e.printStackTrace();
            pb.setDataError(true);
        }
        return pb;
    }
    /*兼容老数据*/
    private static PixelBean decodeLegacy(byte[] unAes) {
        PixelBean pb = new PixelBean();
        if (unAes[0] == 1 | unAes[0] == 3) {
            byte[] imgCompress = new byte[unAes.length - 1];
            int i = 1;
            while (i < unAes.length) {
                imgCompress[i - 1] = unAes[i];
                i++;
            }
            // Tags 1 and 3 use the bytes after the tag as they are, as a 1x1 still.
            pb = PixelBean.initWithMultiPixelData(imgCompress, 1, 1, 0, false); //多屏对象
        } else if (unAes[0] == 2 | unAes[0] == 4) {
            byte[] imgCompress = new byte[unAes.length - 4];
            int i = 4;
            while (i < unAes.length) {
                imgCompress[i - 4] = unAes[i];
                i++;
            }
            // Tags 2 and 4 build the same signed speed as decodeMultiPixel, e.g. 0x01,0x2C gives
            // 300, and are shown as a 1x1 animation.
            int speed = (unAes[2] << 8) | (unAes[3] & 0xff);
            pb = PixelBean.initWithMultiPixelData(imgCompress, 1, 1, speed, true); //多屏对象
        } else if (unAes[0] == 5) {
            LogUtils.logInfo(TAG,"多屏图片");
            byte appId = unAes[0];
            byte imgW = unAes[1];
            byte imgH = unAes[2];
            // Byte 3 is the unsigned length of a block that the loop steps over; the body starts
            // right after it, so a length of 10 puts the body at byte 14.
            int imgLen = CommonUtil.toUnsignedInt(unAes[3]);
            byte[] img = new byte[imgLen];
            int index = 0;
            int i = 4;
            while (i < imgLen + 4) {
                img[index] = unAes[i];
                i++;
                index++;
            }
            byte[] imgCompress = new byte[unAes.length - i];
            System.arraycopy(unAes, i, imgCompress, 0, imgCompress.length);
            try {
                // The body is decompressed first and then decrypted; a failure in either step logs
                // the message and flags the bean.
                pb = PixelBean.initWithMultiPixelData(AesUtils.decrypt(CompressUtil.decompress(imgCompress)), imgW, imgH, 0, false); //多屏对象
                LogUtils.logInfo(TAG,"多屏图片Ok");
            } catch (Exception e) {
                LogUtils.logError(TAG,"多屏图片错误 "+e.getMessage());
                pb.setDataError(true);
            }
        } else if (unAes[0] == 6) {
            byte[] uId = new byte[]{unAes[2], unAes[3]};
            // Bytes 2-3 form a signed 16-bit value that is passed as the speed argument.
            int userId = ((uId[0] << 8) | (uId[1] & 0xff));
            byte picW = unAes[5];
            byte picH = unAes[6];
            byte picN = unAes[4];
            // Byte 4 is the length of a block starting at byte 7, and the compressed body starts
            // right after it, so a length of 6 puts the body at byte 13.
            int r = picN + 7;
            List<Byte> color = new ArrayList<>();
            int i = 7;
            while (i < r) {
                color.add(Byte.valueOf(unAes[i]));
                i++;
            }
            List<Byte> list_img_nocolor = new ArrayList<>();
            int j = r;
            while (j < unAes.length) {
                list_img_nocolor.add(Byte.valueOf(unAes[j]));
                j++;
            }
            byte[] imgCompress = new byte[(unAes.length - r)];
            // Copying from the list rebuilds exactly the bytes from r to the end of the array.
            for (int index = 0; index < list_img_nocolor.size(); index++) {
                imgCompress[index] = ((Byte) list_img_nocolor.get(index)).byteValue();
            }
            try {
                pb = PixelBean.initWithMultiPixelData(AesUtils.decrypt(CompressUtil.decompress(imgCompress)), picW, picH, userId, true); //多屏对象
            } catch (Exception e) {
                e.printStackTrace();
                pb.setDataError(true);
            }
        }
        return pb;
    }

    /**
     * Decodes only tags 24, 27 and 28; any other tag, any exception, or a layer that runs past the
     * data returns null. Layout is the tag, a 4-byte zlib length, a 4-byte raw length, and
     * AES-encrypted bytes whose first zlibLen bytes are zlib data expanded to rawLen bytes. For
     * each of the bean's valid frames, the expanded data holds a layer count, a last-layer index,
     * and for each layer a hidden flag, optional adjustment bytes and onePicLen pixel bytes.
     */
    public static List<LayerDataBean> decodeLayers(byte[] rawMessage,PixelBean pixelBean){
        // onePicLen comes from the bean that was already decoded and sets how many pixel bytes
        // each layer takes up.
        int onePicLen = pixelBean.getOnePicLen();

        int appId = CommonUtil.toUnsignedInt(rawMessage[0]);
// 格式：appId(1) zlibLength(4) rawLength(4) 加密的zlib数据
        if(appId == 24 || appId == 27 || appId == 28){
            int zlibLen = CommonUtil.readIntBigEndian(rawMessage,1);
            LogUtils.logInfo(TAG,"zlibLen "+zlibLen);
            int rawLen = CommonUtil.readIntBigEndian(rawMessage,5);
            LogUtils.logInfo(TAG,"rawLen "+rawLen);

            byte[] dataArray = new byte[rawMessage.length - 9];
            System.arraycopy(rawMessage, 9, dataArray, 0, dataArray.length);
            try {
                byte[] zlibDataTemp = AesUtils.decrypt(dataArray);
                LogUtils.logInfo(TAG,"zlibDataTemp "+zlibDataTemp.length);
                // The zlib length must fit in the decrypted bytes, so the copy below stays inside
                // the buffer.
                if (zlibLen < 0 || zlibLen > zlibDataTemp.length) {
                    throw new IllegalArgumentException("zlibLen " + zlibLen);
                }
                // Rejects a raw length above 1032 times the zlib length before anything is
                // allocated, e.g. a zlib length of 100 allows up to 103200; the long cast keeps
                // the product from overflowing int.
                if (rawLen < 0 || rawLen > (long) zlibLen * 1032) {
                    throw new IllegalArgumentException("rawLen " + rawLen);
                }
                byte[] zlibData = new byte[zlibLen];
                System.arraycopy(zlibDataTemp,0,zlibData,0,zlibLen);
                LogUtils.logInfo(TAG,"uncompressForZlibWithSrcLen before ");
                byte[] unGzip2 = CompressUtil.uncompressZlib(zlibData,rawLen);
                LogUtils.logInfo(TAG,"uncompressForZlibWithSrcLen "+unGzip2.length);
                List<LayerDataBean> layerData = new ArrayList();
                int validCnt = pixelBean.getValidCnt();
                int offset = 0;
                // Frames are read in order with a single running offset, so a wrong count in an
                // early frame shifts every later read.
                for (int index = 0;index < validCnt;index++){
                    LayerDataBean layerDataBean = new LayerDataBean();
                    int layerCnt = CommonUtil.toUnsignedInt(unGzip2[offset++]);
                    layerDataBean.setLayerCnt(layerCnt);
                    int lastIndex = CommonUtil.toUnsignedInt(unGzip2[offset++]);
                    layerDataBean.setLastLayerIndex(lastIndex);
                    layerDataBean.setDataList(new ArrayList());
                    layerDataBean.setHideList(new ArrayList());
                    layerDataBean.setAlphaList(new ArrayList());
                    layerDataBean.setHueList(new ArrayList());
                    layerDataBean.setSaturationList(new ArrayList());
                    layerDataBean.setLightList(new ArrayList());
                    for(int i=0; i<layerDataBean.getLayerCnt(); i++){
                        // Only a byte equal to 1 means hidden; any other value means visible.
                        boolean isHide = unGzip2[offset++] == 1;
                        layerDataBean.getHideList().add(isHide);
                        //分别是aphla hue saturation light
                        if(appId == 28){
                            int transparence = CommonUtil.toUnsignedInt(unGzip2[offset++]);
                            int hue = CommonUtil.readShort(unGzip2,offset,true) - 180;
                            offset+=2;
                            byte saturationO = unGzip2[offset++];
                            int saturation = CommonUtil.toUnsignedInt(saturationO) - 100;
                            byte brightnessO = unGzip2[offset++];
                            int brightness = CommonUtil.toUnsignedInt(brightnessO) - 100;
                            layerDataBean.getAlphaList().add(transparence);
                            layerDataBean.getHueList().add(hue);
                            layerDataBean.getSaturationList().add(saturation);
                            layerDataBean.getLightList().add(brightness);
                        }
                        else if(appId == 27){
                            int transparence = CommonUtil.toUnsignedInt(unGzip2[offset++]);
                            layerDataBean.getAlphaList().add(transparence);
                            layerDataBean.getHueList().add(0);
                            layerDataBean.getSaturationList().add(0);
                            layerDataBean.getLightList().add(0);
                        }
                        else{
                            layerDataBean.getAlphaList().add(255);
                            layerDataBean.getHueList().add(0);
                            layerDataBean.getSaturationList().add(0);
                            layerDataBean.getLightList().add(0);
                        }
                        byte[] layerDataTemp = new byte[onePicLen];
                        // A layer that would run past the expanded data makes the whole decode
                        // return null instead of partial frames.
                        if(offset+onePicLen > unGzip2.length){
                            return null;
                        }
                        System.arraycopy(unGzip2,offset,layerDataTemp,0,onePicLen);
                        offset+=onePicLen;
                        layerDataBean.getDataList().add(layerDataTemp);
                    }
                    layerData.add(layerDataBean);
                }
                return layerData;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
