/*
 * A lazily created singleton, registered on EventBus, that packs PixelBeans into one size-capped
 * byte buffer and uploads it for the hot list. uploadHot runs encodeBatch on subscribe and fails
 * with UploadHotException if any bean was skipped or did not fit. On an io thread it then uploads
 * the bytes and registers the file through "Hot/UploadHot" with its SHA-1 and size, and it
 * delivers the result on the main thread. An IntentMarkerK event unregisters and clears the
 * instance.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.HotGetUpdateGalleryListRequest;
import com.dormetec.Dormetec.http.request.update.UploadHotRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.http.response.cloudV2.HotGetUpdateGalleryListResponse;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.pixel.PixelEncoder;
import com.dormetec.Dormetec.event.login.IntentMarkerK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotModel{

    private static HotModel instance;

    public HotModel() {
        EventBus.getDefault().register(this);
    }

    public static HotModel getInstance() {
        if (instance == null) {
            instance = new HotModel();
        }
        return instance;
    }

    private String tag = HotModel.class.getSimpleName();
    private String emptyText = "";
    /**
     * Filled by addPixel; encodeBatch and uploadHot work on the list passed to them, not on this
     * field.
     */
    private List<PixelBean> pixels = new ArrayList<>();
    /**
     * Reassigned by every encodeBatch call; inside that method, 588800 also marks the 16 classify
     * ids.
     */
    private int maxBytes = 588800;

    public String errorTooLarge = "Bytes length too larger";
    public String errorOther = "other Error";

    /**
     * Stores the copy made by initWithBean, not the caller's bean.
     */
    public boolean addPixel(PixelBean pixelBean) {
        if (pixels == null) {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.upload_failed));
            return false;
        }
        pixels.add(PixelBean.initWithBean(pixelBean));
        return true;
    }

    /**
     * Outcome of one encodeBatch run. data holds the concatenated encodings and limit the cap in
     * force. count is the number of beans appended, and overflow is set when the cap stopped a
     * bean. response is the parsed UploadHot reply; it stays null when the upload or the request
     * does not succeed.
     */
    public class UploadResult {
        public byte[] data;
        public int limit;
        public BaseResponseJson response;
        public int count = 0;
        public boolean overflow;
    }

    public UploadResult encodeBatch(List<PixelBean> pixels, boolean throwException) {
        // The cap comes from the first bean's classify only, so the list must not be empty. hot16,
        // col16 and holiday16 get 588800 bytes; every other classify gets 3144704.
        int classify = pixels.get(0).getClassify();
        if (classify == CloudModel.hot16.id ||
                classify == CloudModel.col16.id ||
                classify == CloudModel.holiday16.id) {
            this.maxBytes = 588800;
        } else {
            this.maxBytes = 3144704;
        }
        PixelBean lastPixel = null;

        UploadResult result = new UploadResult();
        result.limit = maxBytes;
        byte[] buffer = new byte[0];

        for (PixelBean pixel : pixels) {
            // Skipped beans are not counted, which later makes uploadHot fail because count falls
            // below the list size.
            if (!pixel.hasValidData()) {
                LogUtils.logDebug(tag, "数据不对");
                continue;
            }
            if ((maxBytes == 588800) && !(pixel.isPicOrAniType())) {
                LogUtils.logDebug(tag, "不是16的图");
                continue;
            }
            if (pixel.isAllPicType()) {
                pixel.setSpeed(500);
            }
            // Neighbouring appended beans must differ in speed: two pictures both at 500 become
            // 500 and 501, and a repeat at 3050 drops to 3049. The speed is changed on the
            // caller's bean itself.
            if (lastPixel != null) {
                if ((lastPixel.getSpeed() == pixel.getSpeed()) && (pixel.getSpeed() != 3050)) {
                    pixel.setSpeed(pixel.getSpeed() + 1);
                } else if ((lastPixel.getSpeed() == pixel.getSpeed()) && (pixel.getSpeed() == 3050)) {
                    pixel.setSpeed(pixel.getSpeed() - 1);
                }
            }
            byte[] bytes = new PixelEncoder().encode(pixel);
            // With the buffer at 500000 bytes and a 100000-byte encoding, the total of 600000
            // exceeds 588800. With throwException set, overflow is marked and the loop stops
            // before appending; without it, the bean is appended anyway.
            if (buffer.length + bytes.length > maxBytes) {
                if (throwException) {
                    result.overflow = true;
                    break;
                }
            }
            result.count += 1;
            buffer = CommonUtil.appendBytes(buffer, bytes);

            // lastPixel advances only on appended beans, so the speed comparison skips over
            // rejected ones.
            lastPixel = pixel;
        }
        result.data = buffer;
        return result;
    }

    public class UploadHotException extends Exception {
        public HotModel.UploadResult info;

        public UploadHotException(HotModel.UploadResult result) {
            this.info = result;
        }
    }

    public Observable<HotGetUpdateGalleryListResponse> requestUpdateGalleryList(int classify) {
        HotGetUpdateGalleryListRequest request = new HotGetUpdateGalleryListRequest();
        request.setClassify(classify);
        return BaseParams.postRx("Hot/GetUpdateGalleryList", request, HotGetUpdateGalleryListResponse.class);
    }

    public Observable<UploadResult> uploadHot(final List<PixelBean> pixels) {
        // Encoding runs on the subscribing thread. Throwing here sends the UploadHotException,
        // which carries the partial result, to onError.
        return Observable.create(new ObservableOnSubscribe<UploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<HotModel.UploadResult> emitter)
                    throws Exception {
                HotModel.UploadResult result = encodeBatch(pixels, true);
                if ((result.count < pixels.size()) || (result.overflow)) {
                    throw new HotModel.UploadHotException(result);
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).observeOn(Schedulers.io()).map(new Function<HotModel.UploadResult, HotModel.UploadResult>() {
            // Runs on an io thread. UploadHot is called only when uploadFile returned a response
            // and the SHA-1 was computed. The request uses the first bean's classify, and any
            // failure of the post is printed and leaves response null.
            public UploadResult uploadBytes(UploadResult result) {
                byte[] data = result.data;
                FileResponse fileResponse = BaseParams.uploadFile(data);
                String sha1 = CommonUtil.sha1Hex(data);
                if (fileResponse != null && sha1 != null) {
                    PixelBean listBean = pixels.get(0);
                    UploadHotRequest request = new UploadHotRequest();
                    request.setFileId(fileResponse.getFileId());
                    request.setClassify(listBean.getClassify());
                    request.setSha1(sha1);
                    request.setFileSize(data.length);
                    try {
                        String jsonPost = BaseParams.postSync("Hot/UploadHot", request);
                        result.response = BaseJson.parseObject(jsonPost, BaseResponseJson.class);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            public UploadResult apply(UploadResult result)
                    throws Exception {
                result = uploadBytes(result);
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ASYNC mode delivers on a background thread. After this, getInstance creates a fresh, newly
     * registered instance.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(IntentMarkerK marker) {
        EventBus.getDefault().unregister(this);
        instance = null;
    }

}
