/*
 * Converts, stores and uploads PixelBean artwork. The scaling methods rebuild a bean's frame data
 * at another tile grid: resizeBean samples down, resizeBeanByRows zooms up, and convertIfNeeded
 * and adaptToDevice choose between them from the device pixel mode and screen count.
 * buildFadeFrames and flattenScrollFrames produce 16-frame or pre-rendered animations. Local
 * storage goes through findExistingId and saveBean on an io thread, with renameBean and
 * showOverwriteDialog choosing between insert and overwrite by name. Cloud upload runs
 * uploadAndReport, then uploadBean, then uploadGalleryV1 or V2; their results arrive on the main
 * thread, so uploadAndReport can toast the server's return code.
 */
package com.dormetec.Dormetec.utils.pixel;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.config.PixelUploadedEvent;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.http.BaseHttpException;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.cloudOld.FileRequest;
import com.dormetec.Dormetec.http.request.cloudV2.GalleryUploadRequestV2;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.http.response.cloudV2.UploadResponseJson;
import com.dormetec.Dormetec.http.response.cloudV2.GalleryUploadV3Response;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.render.ScrollRenderer;
import com.dormetec.Dormetec.utils.render.TextRenderer;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

/**
 * Instances keep no state beyond the log tag; the toast throttle in lastToastTime is static, so
 * every instance shares it.
 */
public class PixelBeanUtils {
    /**
     * Tag for the debug logs written by convertIfNeeded and uploadGalleryV2.
     */
    private String logTag = "PixelBeanUtils";

    /**
     * Downsamples every frame to a scale × scale tile grid (16*scale pixels square) by
     * nearest-neighbour picking: output pixel (x, y) reads source pixel (x*stepX, y*stepY), with
     * stepX = columnCnt/scale and stepY = rowCnt/scale as integer quotients. The result keeps
     * name, text, speed and the all-animation flag. A size toast is shown while Bluetooth is
     * connected, subject to the shared throttle.
     */
    @SuppressLint("CheckResult")
    public PixelBean resizeBean(final PixelBean pixelBean, final int scale, final boolean isInternal) {
        int[] newData = ColorUtils.bytesToPixels(pixelBean.getBigData());
        int frame = pixelBean.getValidCnt();
        byte[] newBigData = new byte[0];
        byte[] toAdd;
        int[] pixels;
        // Pixels per source frame. Each tile is 16×16 = 256 pixels, so a 4×4 bean has 4*256*4 =
        // 4096, and frame f starts at f*poolSize in newData.
        int poolSize = pixelBean.getRowCnt() * 256 * pixelBean.getColumnCnt();
        int index;
        int x;
        int y;
        int pixelX;
        int pixelY;
        for (int f = 0; f < frame; f++) {
            pixels = new int[scale * 256 * scale];
            for (int p = 0; p < pixels.length; p++) {
                // The output frame is walked row-major with width 16*scale, and the source is
                // indexed row-major with width 16*columnCnt. Example: a 4×4 source (64 px wide) at
                // scale 2, p = 33, gives x = 1, y = 1, pixelX = pixelY = 2, index = 2 + 2*64 =
                // 130.
                x = p % (16 * scale);
                y = p / (16 * scale);
                pixelX = x * (pixelBean.getColumnCnt() / scale);
                pixelY = y * (pixelBean.getRowCnt() / scale);
                index = pixelX + pixelY * 16 * pixelBean.getColumnCnt();
                index += f * poolSize;
                pixels[p] = newData[index];
            }
            // Multi-tile output is reordered with arrangeTiles before conversion to bytes; a
            // single 16×16 tile needs no reordering.
            if (scale > 1) {
                pixels = ColorUtils.arrangeTiles(pixels, scale);
                toAdd = ColorUtils.pixelsToRgbBytes(pixels);
            } else {
                toAdd = ColorUtils.pixelsToRgbBytes(pixels);
            }
            // Frames are appended in order, so the result holds validCnt frames of scale*scale*256
            // RGB pixels each.
            newBigData = CommonUtil.appendBytes(newBigData, toAdd);
        }
        PixelBean scaledBean = PixelBean.initWithMultiPixelData(newBigData, scale, scale, pixelBean.getSpeed(), pixelBean.isAllAniType());
        scaledBean.setName(pixelBean.getName());
        scaledBean.setTextString(pixelBean.getTextString());
        // Toasts only while Bluetooth is connected. It shows at most once per 1800 ms unless
        // isInternal forces it, and lastToastTime is updated before posting.
        if ((lastToastTime == 0 || isInternal || System.currentTimeMillis() - lastToastTime >= 1800) && GlobalApplication.getInstance().isBluetoothConnected()) {
            lastToastTime = System.currentTimeMillis();
            // Routed through Observable.just onto the main thread so the toast shows on the UI
            // thread whatever thread resizeBean runs on.
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    ToastUtil.showToast(
                            ResourceUtils.getStringRes(R.string.gallery_getdata_faile) + "," + ResourceUtils.getStringRes(R.string.pixel_name)
                                    + " " + scale * 16 + " x " + scale * 16);
                }
            });
        }
        return scaledBean;
    }

    /**
     * Static time in ms of the last resize toast, shared by all instances; 0 means no toast has
     * been shown yet.
     */
    static long lastToastTime = 0;

    /**
     * deep copy
     */
    private List<byte[]> copyBytesList(List<byte[]> src) {
        List<byte[]> results = new ArrayList<>();
        for (byte[] result : src) {
            // Each array is cloned, so later edits to the copies leave the source bean's frames
            // untouched.
            results.add(result.clone());
        }
        return results;
    }

    /**
     * 计算bean数据的md5
     */
    public static String md5OfData(PixelBean pixelBean) {
        byte[] data;
        // Types whose stored data is used as-is hash getData(); every other type hashes
        // pixelToBytes(). For multi-picture or multi-animation beans with non-empty text, the
        // text's bytes (default charset) are appended, so the same pixels with different text hash
        // differently.
        if (pixelBean.isPicType() || pixelBean.isMultiPicType() || pixelBean.isAllAniType() || pixelBean.isPlanetAniType() || pixelBean.isScrollType()) {
            data = pixelBean.getData();
            if ((pixelBean.isMultiPicType() || pixelBean.isMultiAniType()) && !TextUtils.isEmpty(pixelBean.getTextString())) {
                byte[] newdata = pixelBean.getTextString().getBytes();
                data = CommonUtil.appendBytes(data, newdata);
            }
        } else {
            data = pixelBean.pixelToBytes();
        }
        return Md5Util.md5Hex(data);
    }

    /**
     * Beans of width 11 go to the legacy GalleryUpload path, which takes no category; all others
     * go to GalleryUploadV2 with the category.
     */
    private Observable<UploadResponseJson> uploadBean(PixelBean pixelBean, String name, int categoryId) {
        if (pixelBean.getWidth() == 11) {
            return uploadGalleryV1(pixelBean, name);
        } else {
            return uploadGalleryV2(pixelBean, name, categoryId);
        }
    }

    /**
     * Upscales each frame to a rows × rows tile grid. The frame slice is copied out, zoomed by the
     * integer factor rows/rowCnt, tiled if multi-tile, and converted to RGB bytes. For example,
     * 1×1 to rows 2 gives factor 2, so 16 px becomes 32 px. Name, text, speed and the
     * all-animation flag are carried over.
     */
    private PixelBean resizeBeanByRows(final PixelBean pixelBean, final int rows) {
        int[] newData = ColorUtils.bytesToPixels(pixelBean.getBigData());
        int frame = pixelBean.getValidCnt();
        byte[] newBigData = new byte[0];
        byte[] toAdd;
        for (int f = 0; f < frame; f++) {
            int[] newFrameData = new int[pixelBean.getRowCnt() * 256 * pixelBean.getColumnCnt()];
            int poolSize = pixelBean.getRowCnt() * 256 * pixelBean.getColumnCnt();
            // Copies frame f out of the flat pixel array, which stores frames back to back.
            System.arraycopy(newData, poolSize * f, newFrameData, 0, newFrameData.length);
            newFrameData = PixelZoom.zoomIn(newFrameData, false, pixelBean.getRowCnt(), pixelBean.getColumnCnt(), rows / pixelBean.getRowCnt());
            if (rows > 1) {
                newFrameData = ColorUtils.arrangeTiles(newFrameData, rows);
            }
            toAdd = ColorUtils.pixelsToRgbBytes(newFrameData);
            newBigData = CommonUtil.appendBytes(newBigData, toAdd);
        }
        PixelBean rowsBean = PixelBean.initWithMultiPixelData(newBigData, rows, rows, pixelBean.getSpeed(), pixelBean.isAllAniType());
        rowsBean.setName(pixelBean.getName());
        rowsBean.setTextString(pixelBean.getTextString());
        return rowsBean;
    }

    /**
     * 把一个动画bean采样到16帧
     */
    private static List<byte[]> sampleFrames(List<byte[]> srcListData) {
        List<byte[]> listData = new ArrayList<>();
        // With 32 or more frames, every rate-th frame is taken, where rate = size/16 by integer
        // division. The count is size/rate rounded up and can exceed 16: for example, 40 frames
        // give rate 2 and 20 kept frames.
        if (srcListData.size() >= 32) {
            int rate = (int) Math.floor(srcListData.size() / 16);
            for (int i = 0; i < srcListData.size(); i += rate) {
                listData.add(srcListData.get(i));
            }
        } else {
            // Below 32 frames (the only caller passes more than 16), the first num = size-16
            // even-indexed frames are kept and the rest follow whole, giving exactly 16. For
            // example, 20 frames keep 0, 2, 4, 6 and then 8 to 19.
            int num = srcListData.size() - 16;
            for (int i = 0; i < num; i++) {
                listData.add(srcListData.get(i * 2));
            }
            for (byte[] temp : srcListData.subList(num * 2, srcListData.size())) {
                listData.add(temp);
            }
        }
        return listData;
    }

    /**
     * Uploads raw music bytes synchronously; it is called inside the V2 upload's map so the music
     * file id can go into the gallery request.
     */
    private static FileResponse uploadMusic(byte[] musicData) {
        return BaseParams.uploadFile(musicData);
    }

    /**
     * Looks up a stored record with the bean's name on an io thread and emits its _id, or -1 when
     * none matches, then completes; the result arrives on the main thread. LED beans search
     * LedMatrixBean by name only, while others search PixelBean by name, height and TAG 0. The
     * first hit wins.
     */
    public Observable<Integer> findExistingId(final PixelBean bean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                if (bean.isLedType()) {
                    List<LedMatrixBean> ledMatrixBeanList = DbUtils.findWhere("dibot_db", 20, LedMatrixBean.class, "name", bean.getName());
                    if (ledMatrixBeanList != null && ledMatrixBeanList.size() > 0) {
                        LedMatrixBean ledMatrixBean1 = ledMatrixBeanList.get(0);
                        observableEmitter.onNext(ledMatrixBean1.get_id());
                    } else {
                        observableEmitter.onNext(-1);
                    }
                    observableEmitter.onComplete();
                } else {
                    List<PixelBean> pixelBeanList = DbUtils
                            .findWhereAll3("dibot_db", 20, PixelBean.class, "NAME", bean.getName(), "HEIGHT", bean.getHeight(), "TAG", 0);
                    if (pixelBeanList != null && pixelBeanList.size() > 0) {
                        PixelBean pixelBean1 = pixelBeanList.get(0);
                        observableEmitter.onNext(pixelBean1.get_id());
                    } else {
                        observableEmitter.onNext(-1);
                    }
                    observableEmitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建一个渐亮动画
     */
    public PixelBean buildFadeFrames(PixelBean pixelBean) {
        // 这里要用深拷贝
        List<byte[]> listData = copyBytesList(pixelBean.getListDatas());
        // size is the frame count before any padding or sampling; the padding loop uses it so that
        // only original frames are cycled.
        int size = listData.size();
        LogUtil.e("listData-------------size  ->  " + listData.size() + "   " + pixelBean.getSpeed());
        // A single frame becomes a 16-frame brightening sequence; multi-frame beans are instead
        // sampled down or padded up to 16 frames.
        if (pixelBean.getValidCnt() == 1) {
            // 渐亮渐暗的数据
            byte[] rgb = listData.get(0);
            listData.clear();
            for (int i = 0; i < 16; i++) {
                byte[] newFramRgb = new byte[rgb.length];
                for (int j = 0; j < rgb.length; j = j + 3) {
                    float[] hsv = new float[3];
                    Color.RGBToHSV(rgb[j] & 0xff, rgb[j + 1] & 0xff, rgb[j + 2] & 0xff, hsv);
                    if (hsv[0] != 0 || hsv[1] != 0 || hsv[2] != 0) { //不对黑色进行处理
                        // Brightness for frame i is v/16*(i+1) + v/3, clamped to 1. For v = 0.6,
                        // frame 0 gives 0.2375 and frame 15 gives 0.8; for v = 0.9, frame 15
                        // reaches 1.2 and is clamped. Pure black (h, s and v all 0) is left
                        // unchanged.
                        hsv[2] = hsv[2] / 16 * (i + 1) + hsv[2] / 3;
                        if (hsv[2] > 1) {
                            hsv[2] = 1;
                        }
                    }
                    int colorint = Color.HSVToColor(hsv);
                    newFramRgb[j] = (byte) Color.red(colorint);
                    newFramRgb[j + 1] = (byte) Color.green(colorint);
                    newFramRgb[j + 2] = (byte) Color.blue(colorint);
                }
                listData.add(newFramRgb);
            }
        } else {
            // 多帧情况
            if (size > 16) {
                listData = sampleFrames(listData);
            } else if (size < 16) {
                LogUtil.e("动画张数   " + size);
                int num = size;
                int n = 0;
                // Fewer than 16 frames are padded by re-adding frames in order from the start,
                // wrapping n at size. For example, 5 frames become 0-4, 0-4, 0-4, 0, for 16 in
                // total. The same arrays are added again, not copies.
                while (num < 16) {
                    if (n > size - 1) {
                        n = 0;
                    }
                    LogUtil.e("n-----------.   " + n);
                    listData.add(listData.get(n));
                    n += 1;
                    num = num + 1;
                }
            }
        }
        // 生成pixelbean
        byte[] realData = CommonUtil.concatAll(listData);
        // Frames are concatenated and rebuilt with the source grid and speed, always flagged as
        // animation.
        return PixelBean.initWithMultiPixelData(realData, pixelBean.getRowCnt(), pixelBean.getColumnCnt(), pixelBean.getSpeed(), true);
    }

    /**
     * 适配到基本分辨率16/32/64
     */
    public PixelBean adaptToDevice(PixelBean pixelBean, boolean isUpload) {
        // minRows is the device's tile row count from the pixel model. Any bean still below it
        // after convertIfNeeded (with scroll beans flattened) is zoomed up to it by
        // resizeBeanByRows.
        int minRows = DeviceFunction.DevicePixelModelEnum.getValue();
        pixelBean = convertIfNeeded(pixelBean, isUpload, true);
        if (pixelBean.getRowCnt() < minRows) {
            pixelBean = resizeBeanByRows(pixelBean, minRows);
        }
        return pixelBean;
    }

    /**
     * Returns null for planet types and for any type outside picture, animation, multi-picture,
     * multi-animation and LED; otherwise it renders the first frame at scale 20 with grid lines.
     */
    public Bitmap createPreviewBitmap(PixelBean pixelBean) {
        if (pixelBean.isAllPlanetType()) {
            return null;
        }
        if (pixelBean.isPicOrAniType() || pixelBean.isMultiAniType() || pixelBean.isMultiPicType() || pixelBean.isLedType()) {
            TextRenderer renderer = new TextRenderer();
            RenderParams params = new RenderParams();
            params.bean = pixelBean;
            params.scale = 20;
            params.hasGrid = true;
            renderer.applyParams(params);
            return renderer.renderFirstFrame();
        }
        return null;
    }

    /**
     * Inserts or updates the bean locally on an io thread: _id 0 means a new record, and anything
     * else updates the record with that id, so callers set _id beforehand to overwrite. The save
     * time is stored in seconds. A PositionHolder event (3 for LED, 0 for pictures, 1 otherwise)
     * is posted from the io thread, and the optional success toast runs on the main thread.
     */
    @SuppressLint("CheckResult")
    public void saveBean(final PixelBean pixelBean, final boolean showToast) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                if (pixelBean.isLedType()) {
                    // LED beans persist their LedMatrixBean, not the PixelBean itself.
                    LedMatrixBean ledMatrixBean = pixelBean.getLedBean();
                    ledMatrixBean.setTime((int) (System.currentTimeMillis() / 1000));
                    if (ledMatrixBean.get_id() == 0)
                        DbUtils.saveRecord("dibot_db", 20, ledMatrixBean);
                    else {
                        DbUtils.updateRecord("dibot_db", 20, ledMatrixBean);
                    }
                    EventBus.getDefault().post(new PositionHolder(3));
                } else {
                    pixelBean.setTime((int) (System.currentTimeMillis() / 1000));
                    if (pixelBean.get_id() == 0) {
                        DbUtils.saveRecord("dibot_db", 20, pixelBean);
                    } else {
                        DbUtils.updateRecord("dibot_db", 20, pixelBean);
                    }
                    if (pixelBean.getType() == PixelBean.TYPE_PIC) {
                        EventBus.getDefault().post(new PositionHolder(0));
                    } else {
                        EventBus.getDefault().post(new PositionHolder(1));
                    }
                }
                observableEmitter.onNext(1);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (showToast) {
                    ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.store_local_success));
                }
            }
        });
    }

    /**
     * Validates the name (non-blank, at most 30 characters), applies it to the bean and its LED
     * bean, and returns true before any save happens; the save follows asynchronously from
     * findExistingId. With no name match, saveBean inserts if the bean's _id is 0 and otherwise
     * updates its current record. With a match, the bean takes over that record's _id and the user
     * is asked to confirm the overwrite.
     */
    @SuppressLint("CheckResult")
    public boolean renameBean(Context context, final PixelBean pixelBean, String name) {
        if (ResourceUtils.isBlank(name)) {
            ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.input_tip_error));
            return false;
        } else {
            if (name.length() > 30) {
                ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.input_length_error));
                return false;
            } else {
                pixelBean.setName(name);
                if (pixelBean.isLedType()) {
                    pixelBean.getLedBean().setName(name);
                }
                findExistingId(pixelBean).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer _id) throws Exception {
                        if (_id == -1) {
                            saveBean(pixelBean, true);
                        } else {
                            pixelBean.set_id(_id);
                            if (pixelBean.isLedType()) {
                                pixelBean.getLedBean().set_id(_id);
                            }
                            showOverwriteDialog(context, pixelBean);
                        }
                    }
                });
                return true;
            }
        }
    }

    /**
     * 保存滚动字符
     */
    public PixelBean flattenScrollFrames(PixelBean pixelBean) {
        // Pre-renders the scrolling text into plain frames via ScrollRenderer and turns each into
        // RGB bytes. It returns a single-tile animation with the speed doubled and the name kept;
        // the text string is not copied.
        ScrollRenderer renderer = new ScrollRenderer();
        RenderParams params = new RenderParams();
        params.bean = pixelBean;
        renderer.applyParams(params);
        List<int[]> stopFrames = renderer.getScrollFrames(2);

        byte[] newBigData = new byte[0];
        byte[] toAdd;
        for (int[] frame : stopFrames) {
            toAdd = ColorUtils.pixelsToRgbBytes(frame);
            newBigData = CommonUtil.appendBytes(newBigData, toAdd);
        }
        PixelBean scaledBean = PixelBean.initWithMultiPixelData(newBigData, 1, 1, pixelBean.getSpeed() * 2, true);
        scaledBean.setName(pixelBean.getName());
        return scaledBean;
    }

    /**
     * Asks before overwriting a same-named record. The positive button saves with a toast, and
     * because renameBean has already set the existing _id, that save is an update. Outside touches
     * don't close the dialog, and the negative button has no listener.
     */
    public void showOverwriteDialog(Context context, final PixelBean bean) {
        new TimeBoxDialog(context).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(false)
                .setMsg(ResourceUtils.getStringRes(R.string.have_same_name))
                .setPositiveButton(ResourceUtils.getStringRes(R.string.overwirte), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveBean(bean, true);
                    }
                })
                .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null)
                .show();
    }

    /**
     * 检查是否要适配到16或32
     */
    public PixelBean convertIfNeeded(PixelBean pixelBean, boolean isUpload, boolean useStopScrollMode) {
        // Only non-sand beans with valid data are converted, and at most one branch applies; otherwise
        // the bean is returned unchanged.
        if (pixelBean.hasValidData() && !pixelBean.isAllSandType()) {
            // Scroll beans are flattened only in stop-scroll mode; otherwise they fall through to
            // the size checks below.
            if (pixelBean.isScrollType() && useStopScrollMode) {
                pixelBean = flattenScrollFrames(pixelBean);
            } else if (pixelBean.getRowCnt() == 4 && pixelBean.getColumnCnt() == 4
                    && DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel32) {
                LogUtils.logDebug(logTag, "64转换为" + 32);
                // A 4×4 (64 px) bean on a 32-pixel device is halved to 2×2. isUpload is passed as
                // isInternal, so upload-time conversions bypass the toast throttle.
                pixelBean = resizeBean(pixelBean, 2, isUpload);
            } else if (pixelBean.getRowCnt() > 1 && pixelBean.getColumnCnt() > 1
                    && DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16
                    && MultiModel.getScreenCount() <= 1) {
                LogUtils.logDebug(logTag, "转换为" + 16);
                // Any bean with more than one tile row and column on a 16-pixel device with at
                // most one screen is reduced to one 16×16 tile. This includes 4×4 beans, because
                // the branch above only applies in 32-pixel mode.
                pixelBean = resizeBean(pixelBean, 1, isUpload);
            }
        }
        return pixelBean;
    }

    /**
     * Legacy upload: sends the bean file, then posts a GalleryUpload request with the returned
     * file id, the given name, a fixed size, a picture-or-other type and md5OfData. Failures after
     * the file upload don't reach onError: a missing file id, a non-zero return code or a failed
     * post each become a response carrying HTTP_NORMAL_ERROR, delivered on the main thread.
     */
    public Observable<UploadResponseJson> uploadGalleryV1(final PixelBean pixelBean, final String fileName) {
        return BaseParams.uploadPixelBeanFile(pixelBean).map(new Function<FileResponse, FileRequest>() {
            @Override
            public FileRequest apply(FileResponse fileResponse) throws Exception {
                // An empty FileRequest signals failure to the next map through its null file id.
                if (fileResponse == null || fileResponse.getFileId() == null) {
                    return new FileRequest();
                }
                if (fileResponse.getReturnCode() == 0) {
                    FileRequest fileRequest = new FileRequest();
                    fileRequest.setFileId(fileResponse.FileId);
                    fileRequest.setFileName(fileName);
                    fileRequest.setFileSize(Constant.modeZero);
                    if (pixelBean.getType() == PixelBean.TYPE_PIC) {
                        fileRequest.setFileType(Constant.modeOne);
                    } else {
                        fileRequest.setFileType(Constant.modeTwo);
                    }
                    fileRequest.setFileMD5(md5OfData(pixelBean));
                    return fileRequest;
                } else {
                    return new FileRequest();
                }
            }
        }).map(new Function<FileRequest, UploadResponseJson>() {
            @Override
            public UploadResponseJson apply(FileRequest fileRequest) throws Exception {
                if (fileRequest == null || fileRequest.getFileId() == null) {
                    UploadResponseJson responseJson = new UploadResponseJson();
                    responseJson.setReturnCode(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                    return responseJson;
                }
                UploadResponseJson uploadResponse = null;
                try {
                    String response;
                    response = BaseParams.postSync("GalleryUpload", fileRequest);
                    uploadResponse = BaseJson.parseObject(response, UploadResponseJson.class);
                } catch (Throwable throwable) {
                    uploadResponse = new UploadResponseJson();
                    uploadResponse.setReturnCode(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                }
                return uploadResponse;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Current upload: the bean file is sent first, then a GalleryUploadV2 request is posted from
     * within the map. Unlike V1, failures throw BaseHttpException and reach onError. The io
     * subscribeOn, being closest to the source, decides where the upload is subscribed, and the
     * trailing subscribeOn(main) does not override it; results are observed on the main thread.
     */
    public Observable<UploadResponseJson> uploadGalleryV2(final PixelBean bean, final String name, final int categoryId) {

        return BaseParams.uploadPixelBeanFile(bean).subscribeOn(Schedulers.io()).map(new Function<FileResponse, UploadResponseJson>() {
            @Override
            public UploadResponseJson apply(FileResponse result) throws Exception {
                if (result == null || result.getFileId() == null || result.getReturnCode() != 0) {
                    throw new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                }
                GalleryUploadRequestV2 v2request = new GalleryUploadRequestV2();
                // File size follows the tile grid: 2×2 and 4×4 get their own size codes, and
                // planet types get another code plus version 7. Other beans leave both unset.
                if (bean.getRowCnt() == 2 && bean.getColumnCnt() == 2) {
                    v2request.setFileSize(GalleryUploadRequestV2.FileSize32);
                } else if (bean.getRowCnt() == 4 && bean.getColumnCnt() == 4) {
                    v2request.setFileSize(GalleryUploadRequestV2.FileSize64);
                } else if (bean.getType() == PixelBean.TYPE_PLANET_ANI || bean.getType() == PixelBean.TYPE_PLANET_PIC) {
                    v2request.setFileSize(GalleryUploadRequestV2.FileSize25);
                    v2request.setVersion(7);
                }

                // Beans with text JSON use version 8, overriding the planet version 7 set above.
                if (bean.getTextJson() != null) {
                    v2request.setVersion(8);
                }
                // Music is uploaded synchronously here, before the gallery request, so its file id
                // can be included.
                if (bean.getMusicData() != null) {
                    v2request.setMusicFileId(uploadMusic(bean.getMusicData()).getFileId());
                }
                int fileType;
                // The first matching type wins; unmatched types fall back to the picture file
                // type.
                if (bean.getType() == PixelBean.TYPE_PIC) {
                    fileType = Constant.modeOne;
                } else if (bean.getType() == PixelBean.TYPE_ANI) {
                    fileType = Constant.modeTwo;
                } else if (bean.getType() == PixelBean.TYPE_MULTI_PIC) {
                    fileType = Constant.modeThree;
                } else if (bean.getType() == PixelBean.TYPE_MULTI_ANI) {
                    fileType = Constant.modeFour;
                } else if (bean.getType() == PixelBean.TYPE_SCROLL) {
                    fileType = Constant.modeEight;
                } else if (bean.getType() == PixelBean.TYPE_SAND) {
                    fileType = Constant.modeSix;
                } else if (bean.getType() == PixelBean.TYPE_MULTI_SAND) {
                    fileType = Constant.modeSeven;
                } else if (bean.isAllPlanetType()) {
                    fileType = Constant.modeNine;
                } else if (bean.isLedType()) {
                    fileType = Constant.modeFive;
                } else {
                    fileType = Constant.modeOne;
                }
                v2request.setFileId(result.FileId);
                v2request.setFileName(name);
                v2request.setFileType(fileType);
                int classifyId = categoryId;
                CloudModel.Category2 category = CloudModel.getCategoryById(classifyId);
                // For categories with sizeLevel > 0, or the feed category when it is found, the
                // MD5 is replaced by the current time and the original gallery id by 0, so
                // repeated uploads carry different hashes. Other categories send the bean's
                // original gallery id and real data hash.
                if (category != null && (category.sizeLevel > 0 || classifyId == CloudModel.feed.id)) {
                    v2request.setFileMD5(System.currentTimeMillis() + "");// 用时间戳代替md5
                    v2request.setOriginalGalleryId(0);
                } else {
                    v2request.setOriginalGalleryId(bean.getOriginalGalleryId());
                    v2request.setFileMD5(md5OfData(bean));
                    // A non-zero original id only produces a debug log here; the request is sent
                    // regardless.
                    if (v2request.getOriginalGalleryId() != 0) {
                        LogUtils.logDebug(logTag, "有盗图嫌疑");
                    }
                }
                v2request.setClassify(classifyId);
                // The tag is sent only when non-empty.
                if (!TextUtils.isEmpty(bean.getTagName())) {
                    v2request.setFileTag(bean.getTagName());
                }
                UploadResponseJson uploadResponse = null;
                String response2 = null;
                try {
                    // Any post or parse failure is printed and rethrown as BaseHttpException with
                    // the normal error code.
                    response2 = BaseParams.postSync("GalleryUploadV2", v2request);
                    uploadResponse = BaseJson.parseObject(response2, GalleryUploadV3Response.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    throw new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                }
                return uploadResponse;

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows a non-cancelable loading dialog for the upload and closes it on either outcome. Any
     * emitted response, including error codes from the V1 path, posts PixelUploadedEvent; only
     * onError shows the generic failure toast.
     */
    @SuppressLint("CheckResult")
    public void uploadWithDialog(Context context, final PixelBean bean, final String name, final int categoryId) {
        final TimeBoxDialog loadingDialog = new TimeBoxDialog(context).builder()
                .setLoading(ResourceUtils.getStringRes(R.string.loading_tip))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
        uploadAndReport(context, bean, name, categoryId).subscribe(new Consumer<UploadResponseJson>() {
            @Override
            public void accept(UploadResponseJson uploadResponseJson) throws Exception {
                loadingDialog.dismiss();
                EventBusUtils.post(new PixelUploadedEvent());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                loadingDialog.dismiss();
                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.gallery_upload_fail));
            }
        });
    }

    /**
     * Uploads through uploadBean, toasts by return code, and returns the response unchanged. Both
     * upload paths end with observeOn(main), so this map and its toasts run on the main thread.
     * Code 0 picks its message by category: sizeLevel > 0 gives a hard-coded notice, the animal
     * category gives a cloud tip, and others give the normal success message. The need-check,
     * gallery-upload-error and HTTP_TOO_MATCH codes each have their own message, and anything else
     * shows the generic failure.
     */
    @SuppressLint("CheckResult")
    public Observable<UploadResponseJson> uploadAndReport(final Context context, final PixelBean bean, final String name, final int categoryId) {
        return uploadBean(bean, name, categoryId).map(new Function<UploadResponseJson, UploadResponseJson>() {
            @Override
            public UploadResponseJson apply(UploadResponseJson uploadResponseJson) throws Exception {
                if (uploadResponseJson.getReturnCode() == 0) {
                    CloudModel.Category2 category = CloudModel.getCategoryById(categoryId);
                    if (category != null && category.sizeLevel > 0) {
                        ToastUtil.showToast("复制到hot成功，还需要在对应的hot栏目点击上传");
                    } else if (categoryId == CloudModel.animal.id) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.cloud_upload_success_tip));
                    } else {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.gallery_upload_success));
                    }
                } else if (uploadResponseJson.getReturnCode() == HTTP_CODE.HTTP_NEED_CHECK.getCode()) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.gallery_upload_success_with_check));
                } else if (uploadResponseJson.getReturnCode() == HTTP_CODE.HTTP_GALLERY_UPLOAD_ERROR.getCode()) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.gallery_upload_fail2));
                } else if (uploadResponseJson.getReturnCode() == HTTP_CODE.HTTP_TOO_MATCH.getCode()) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.capacity_full));
                } else {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.gallery_upload_fail));
                }
                return uploadResponseJson;
            }
        });
    }
}
