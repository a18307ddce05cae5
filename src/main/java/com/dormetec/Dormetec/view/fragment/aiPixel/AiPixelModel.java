/*
 * Runs AI picture generation through a lazily created singleton: optional content filtering,
 * optional translation, a generate request, progress polling, download and upload of the result.
 * filterAndGenerate resets the counters and may call the filter endpoint.
 * generateWithOptionalTranslate saves a copy of the request and may translate its text.
 * generatePicture posts the request, stores the returned prompt id and starts polling. Each poll
 * is a timer whose handler fetches the job history, posts progress events, and then schedules the
 * next poll, downloads the finished picture or gives up through clearPromptId. promptId,
 * lastProgress, errorCount, imageData and lastRequest are shared across these steps and with the
 * polling classes.
 */
package com.dormetec.Dormetec.view.fragment.aiPixel;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.aiPixel.AiPromptRequest;
import com.dormetec.Dormetec.http.response.aiPixel.AiFilterResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiPromptResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiUploadResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.TranslationManager;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.utils.AiEncryptUtil;

import com.dormetec.Dormetec.event.AiImageEvent;
import com.dormetec.Dormetec.event.PromptEvent;
import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.aiPixel.AiGetNameResponse;
import com.dormetec.Dormetec.event.music.ProgressEvent;

public class AiPixelModel {

    /**
     * Progress reported by the previous poll. When a poll repeats this value, the attempt counter
     * advances, and faster when progress is above zero.
     */
    private int lastProgress = 0;
    /**
     * Counts polls that reported status "error" at 0% progress; the third such poll ends the job.
     */
    private int errorCount = 0;
    /**
     * Id of the job being polled. generatePicture sets it, and it is cleared on download or
     * failure, so hasPromptId is true only in between.
     */
    private String promptId;
    private final int maxPollCount = 300;
    /**
     * Bytes of the last downloaded picture that decoded as a bitmap.
     */
    public byte[] imageData;
    /**
     * Copy taken before translation, so it keeps the pre-translation text, after any filtering. It
     * is sent along with the upload.
     */
    private AiPromptRequest lastRequest;
    private static AiPixelModel instance;

    private AiPixelModel() {}

    /**
     * Static accessors through which the polling classes below read and change this model's
     * private state.
     */
    static int getLastProgress(AiPixelModel model) {
        return model.lastProgress;
    }

    static int getErrorCount(AiPixelModel model) {
        return model.errorCount;
    }

    static String getPromptId(AiPixelModel model) {
        return model.promptId;
    }

    static void setLastProgress(AiPixelModel model, int progress) {
        model.lastProgress = progress;
    }

    static void setErrorCount(AiPixelModel model, int count) {
        model.errorCount = count;
    }

    static void callResetGeneration(AiPixelModel model) {
        model.clearPromptId();
    }

    static void callDownloadPicture(AiPixelModel model, String filename, String subfolder) {
        model.downloadPicture(filename, subfolder);
    }

    static void callPollProgress(AiPixelModel model, int delay, int attempt) {
        model.pollPictureProgress(delay, attempt);
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads cannot each create one.
     */
    public static synchronized AiPixelModel getInstance() {
        if (instance == null) {
            instance = new AiPixelModel();
        }
        return instance;
    }

    private void clearPromptId() {
        // A null-image event tells subscribers the job ended without a picture.
        EventBusUtils.post(new AiImageEvent(null));
        promptId = null;
    }

    private void downloadPicture(String filename, String subfolder) {
        // filename and subfolder come from the finished poll response and are placed into the
        // query string as given.
        String downloadUrl = GlobalApplication.getInstance().getApiHttpUrl() + "/ai/comfyui/image/view?filename=" + filename + "&subfolder=" + subfolder;
        BaseParams.getBytes(downloadUrl, null)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer() {
                    public void onPictureLoaded(byte[] bytes) {
                        // The job is marked over as soon as any response arrives, so hasPromptId
                        // turns false before the bytes are checked.
                        promptId = null;
                        if (bytes != null && bytes.length > 0) {
                            LogUtils.logDebug("AiPixelModel", "getPicture success: " + bytes.length / 1024 + "KB");

                            // Decoding only checks that the bytes form an image. The bitmap is not
                            // kept; the raw bytes are.
                            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            LogUtils.logDebug("AiPixelModel", "bitmap " + bm);
                            if (bm != null) {
                                imageData = bytes;
                                EventBusUtils.post(new AiImageEvent(bytes));

                                // 在Model层处理上传
                                uploadPicture(imageData);
                            } else {
                                clearPromptId();
                            }
                        } else {
                            clearPromptId();
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        onPictureLoaded((byte[]) o);
                    }
                }, new Consumer() {
                    public void onPictureError(Throwable t) {
                        LogUtils.logError("AiPixelModel", "getPicture error: " + t.getMessage());
                        clearPromptId();
                    }

                    @Override
                    public void accept(Object o) {
                        onPictureError((Throwable) o);
                    }
                });
    }

    private void pollPictureProgress(int delay, int attempt) {
        Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(new AiPixelModel$5(this, attempt));
    }

    /**
     * Upload failures are only logged and leave the cache untouched. On success the bytes are
     * cached under the returned file id.
     */
    private void uploadPicture(final byte[] data) {
        // 上传图片到服务器
        List imageList = new ArrayList<>();
        // A single file goes under the form key "aiFile", sent together with lastRequest.
        imageList.add(data);

        List<String> keys = new ArrayList<>();
        keys.add("aiFile");

        BaseParams.uploadFileRx("AI/UploadPicV2", imageList, keys, lastRequest, AiUploadResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onUploaded(AiUploadResponse response) {
                        if (response != null && !TextUtils.isEmpty(response.getAIFileId())) {
                            // 上传成功，将图片数据存入缓存管理器
                            PixelMemoryCache.getInstance().putPixelData(response.getAIFileId(), data);
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        onUploaded((AiUploadResponse) o);
                    }
                }, new Consumer() {
                    public void onUploadError(Throwable t) {
                        LogUtils.logError("AiPixelModel", "uploadPicture error: " + t.getMessage());
                    }

                    @Override
                    public void accept(Object o) {
                        onUploadError((Throwable) o);
                    }
                });
    }

    /**
     * 内部方法：只处理图片生成，不处理翻译和过滤
     */
    public Observable generatePicture(final AiPromptRequest request) {

        // A source image selects image-to-image through a multipart upload; otherwise the
        // text-only endpoint is used.
        if (request.srcImage != null) {
            //  图生图
            List imageList = new ArrayList<>();

            // Size 128 replaces srcImage on the caller's request with a 512x512 scaled copy.
            // lastRequest still holds the unscaled bitmap.
            if (request.getSize() == 128) {
                request.srcImage = BitmapUtil.scale(request.srcImage, 512, 512);
            }
            // Empty text is replaced with a single space before sending.
            if (TextUtils.isEmpty(request.getText())){
                request.setText(" ");
            }

            imageList.add(BitmapUtil.toBytes(request.srcImage));
            List<String> keys = new ArrayList<>();
            keys.add("upFile");

            return BaseParams.uploadFileRx(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/image2image/generate", imageList, keys, request, AiPromptResponse.class)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function() {
                        // Emits 1 once a prompt id is stored and polling has started at once
                        // (attempt 0, no delay). Emits 0 when the response lacks an id, and then
                        // no polling starts.
                        public Integer handleResponse(AiPromptResponse response) {
                            if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getPromptId())) {
                                promptId = response.getData().getPromptId();
                                pollPictureProgress(0, 0);

                                return 1;
                            }
                            return 0;
                        }

                        @Override
                        public Object apply(Object o) {
                            return handleResponse((AiPromptResponse) o);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        } else {
            //文生图
            return BaseParams.postNormalRx(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/text2image/generate", request, null, 10000, AiPromptResponse.class)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function() {
                        // Same handling as the image-to-image branch: 1 with polling started, 0
                        // with no id.
                        public Integer handleResponse(AiPromptResponse response) {
                            if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getPromptId())) {
                                promptId = response.getData().getPromptId();
                                pollPictureProgress(0, 0);
                                return 1;
                            }
                            return 0;
                        }

                        @Override
                        public Object apply(Object o) {
                            return handleResponse((AiPromptResponse) o);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }


    }

    /**
     * 中间方法：处理翻译，但跳过过滤
     */
    public Observable generateWithOptionalTranslate(final AiPromptRequest request, boolean forceChinese) {
        try {
            // The user id, as text, is encrypted into the request. A failure is rethrown unchecked
            // from this call, before any Observable exists.
            request.setAiEncryption(AiEncryptUtil.encrypt(BaseRequestJson.staticGetUserId() + ""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // 保存请求参数
        lastRequest = new AiPromptRequest();
        // Fields are copied into a new object, so later text changes on request, such as
        // translation, do not reach lastRequest. srcImage is shared by reference.
        lastRequest.setText(request.getText());
        lastRequest.setSize(request.getSize());
        lastRequest.setWeight(request.getWeight());
        lastRequest.setSeed(request.getSeed());
        lastRequest.setFast(request.getFast());
        lastRequest.srcImage = request.srcImage;
        if (forceChinese || TextUtils.isEmpty(request.getText())) {
            // 不走翻译，直接生成
            return generatePicture(request);
        }

        // 走翻译链路
        return TranslationManager.getInstance().translate(request.getText())
                .flatMap(new Function() {
                    public Observable onTranslated(String translatedText) {
                        // 用翻译后的文本生成图片
                        request.setText(translatedText);
                        return generatePicture(request);
                    }

                    @Override
                    public Object apply(Object o) {
                        return onTranslated((String) o);
                    }
                });
    }

    /**
     * 统一的对外方法：过滤检查 -> 翻译（可选） -> 生成图片
     *
     * @param request      图片生成请求
     * @param forceChinese 是否跳过翻译（true=直接用原文生成）
     * @return Observable<Integer> -1=文本为空，0=失败，1=成功
     */
    public Observable filterAndGenerate(final AiPromptRequest request, final boolean forceChinese) {
        // 重置状态
        lastProgress = 0;
        // Both counters start from zero for each new job, so the previous job's stalls and errors
        // do not shorten this one.
        errorCount = 0;
        // Overseas builds and empty text skip the filter. Empty text then goes straight to
        // generation, so -1 can only come from the filter path.
        if (CommonUtil.isOverseas() || TextUtils.isEmpty(request.getText())) {
            return generateWithOptionalTranslate(request, forceChinese);
        }

        // 先走过滤
        return BaseParams.postNormalRx(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/filtration/filter", request, null, 10000, AiFilterResponse.class)
                .flatMap(new Function() {
                    public ObservableSource onFiltered(AiFilterResponse response) {
                        // Only a flagged response that carries filtered text replaces the prompt,
                        // and subscribers are sent the new text.
                        if (response != null && response.isContainsSensitiveWords() && response.getFilteredText() != null) {
                            request.setText(response.getFilteredText());
                            EventBusUtils.post(new PromptEvent(request.getText()));
                        }

                        // The filter can strip the text entirely. In that case -1 is emitted on
                        // the main thread and nothing is generated.
                        if (TextUtils.isEmpty(request.getText())) {
                            // 文本为空，直接返回错误
                            return Observable.just(-1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        }

                        // 继续: 翻译 + 生图
                        return generateWithOptionalTranslate(request, forceChinese);
                    }

                    @Override
                    public Object apply(Object o) {
                        return onFiltered((AiFilterResponse) o);
                    }
                });
    }

    public AiPromptRequest getLastRequest() {
        return lastRequest;
    }

    public boolean hasPromptId() {
        return !TextUtils.isEmpty(promptId);
    }


class AiPixelModel$5$1 implements Consumer {
    final AiPixelModel$5 parent;

    AiPixelModel$5$1(AiPixelModel$5 parent) {
        this.parent = parent;
    }

    /**
     * Handles one history response. It updates the attempt count, checks for errors, and then
     * downloads, polls again after 1000 ms or resets.
     */
    public void onHistoryResponse(String responseJson) {
        // An empty body costs one attempt, as a failed request does.
        if (!TextUtils.isEmpty(responseJson)) {
            AiGetNameResponse response = JSON.parseObject(responseJson, AiGetNameResponse.class);

            // A missing response or data object reads as progress 0.
            int progress = (response != null && response.getData() != null) ? response.getData().getProgress() : 0;

            // 进度未变化时计数增加更快，使轮询更早结束
            int nextAttempt = this.parent.attempt;
            // Attempts advance only when progress repeats; while progress keeps changing,
            // nextAttempt stays put. With attempt 10: last 50, now 50 gives 10+3+2=15; last 0, now
            // 0 gives 11; last 30, now 40 stays 10.
            if (AiPixelModel.getLastProgress(this.parent.model) == progress) {
                if (progress > 0) {
                    nextAttempt = this.parent.attempt + 3;
                } else {
                    nextAttempt = this.parent.attempt + 1;
                }
                if (progress == 50) {
                    nextAttempt += 2;
                }
            }

            // 错误检查和计数
            if (progress == 0 && response != null && response.getData() != null && "error".equals(response.getData().getStatus())) {
                // Only an error status at 0% counts. Below three errors, polling carries on as
                // normal, and the count is never lowered during a job.
                AiPixelModel.setErrorCount(this.parent.model, AiPixelModel.getErrorCount(this.parent.model) + 1);
                if (AiPixelModel.getErrorCount(this.parent.model) == 3) {
                    LogUtils.logError("AiPixelModel", "图片生成失败，错误次数" + AiPixelModel.getErrorCount(this.parent.model));
                    AiPixelModel.callResetGeneration(this.parent.model);
                    // Returning here skips the progress event and schedules no further poll.
                    return;
                }
            }

            LogUtils.logDebug("AiPixelModel", "getPictureName response " + nextAttempt + " " + responseJson);
            AiPixelModel.setLastProgress(this.parent.model, progress);

            // A filename plus subfolder marks the job finished, and the download then clears
            // promptId.
            if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getFilename()) && !TextUtils.isEmpty(response.getData().getSubfolder())) {
                LogUtils.logDebug("AiPixelModel", "图片生成完成，正在下载..");
                AiPixelModel.callDownloadPicture(this.parent.model, response.getData().getFilename(), response.getData().getSubfolder());
            } else {
                // The cap is 300 attempts. A job stuck at 0% stops after about 300 polls, one
                // stuck above 0% after about 100, and one stuck at 50% after about 60.
                if (nextAttempt < 300) {
                    AiPixelModel.callPollProgress(this.parent.model, 1000, nextAttempt);
                } else {
                    LogUtils.logError("AiPixelModel", "图片生成失败");
                    AiPixelModel.callResetGeneration(this.parent.model);
                }
            }

            // 发送进度事件
            if (progress > 0 && !(progress == 100 && TextUtils.isEmpty(response.getData().getFilename()))) {
                // 100%时显示为99%
                if (progress == 100) {
                    progress = 99;
                }
                // Nothing is posted for 0% or for 100% without a filename, and 100 itself is never
                // posted from here.
                EventBusUtils.post(new ProgressEvent(progress));
            }
        } else if (this.parent.attempt < 300) {
            // An empty body leaves lastProgress and errorCount as they were.
            AiPixelModel.callPollProgress(this.parent.model, 1000, this.parent.attempt + 1);
        } else {
            LogUtils.logError("AiPixelModel", "图片生成失败");
            AiPixelModel.callResetGeneration(this.parent.model);
        }
    }

    @Override
    public void accept(Object obj) {
        this.onHistoryResponse((String) obj);
    }
}

class AiPixelModel$5$2 implements Consumer {
    final AiPixelModel$5 parent;

    AiPixelModel$5$2(AiPixelModel$5 parent) {
        this.parent = parent;
    }

    /**
     * A failed history request costs one attempt, like an empty body, and polling continues every
     * 1000 ms up to the cap.
     */
    public void onHistoryError(Throwable t) {
        LogUtils.logError("AiPixelModel", "getPictureName error: " + t.getMessage());
        if (this.parent.attempt < 300) {
            AiPixelModel.callPollProgress(this.parent.model, 1000, this.parent.attempt + 1);
        } else {
            LogUtils.logError("AiPixelModel", "图片生成失败");
            AiPixelModel.callResetGeneration(this.parent.model);
        }
    }

    @Override
    public void accept(Object obj) {
        this.onHistoryError((Throwable) obj);
    }
}

/**
 * Timer callback for one poll. attempt is fixed at creation, so each scheduled poll carries its
 * own count.
 */
class AiPixelModel$5 implements Consumer {
    final AiPixelModel model;
    final int attempt;

    AiPixelModel$5(AiPixelModel model, int attempt) {
        this.model = model;
        this.attempt = attempt;
    }

    public void trigger(Long time) {
        // promptId is read when the timer fires, not when the poll was scheduled.
        String historyUrl = GlobalApplication.getInstance().getApiHttpUrl() + "/ai/comfyui/history/" + AiPixelModel.getPromptId(this.model) + "/" + BaseRequestJson.staticGetUserId();
        // The fetch runs on the IO scheduler, and both result handlers run on the main thread.
        BaseParams.getNormal(historyUrl, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AiPixelModel$5$1(this), new AiPixelModel$5$2(this));
    }

    @Override
    public void accept(Object obj) {
        this.trigger((Long) obj);
    }
}
}
