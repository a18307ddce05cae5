/*
 * Runs one image-to-image generation job as a shared singleton and caches the server's model list.
 * The prompt text may be filtered and translated first; then the source image is uploaded, and the
 * returned prompt id is polled about once a second until a filename appears. After that the image
 * is downloaded and announced through EventBusUtils. The stages talk through mutable fields
 * (sourceImage, promptId, lastProgress, errorCount), so generatePicture must start each job: it
 * stores the image that uploadPhoto sends and resets the polling counters. Progress goes out as
 * AiPhotoProgressEvent, and the end goes out as AiPhotoResultEvent carrying the bytes, or null on
 * any failure.
 */
package com.dormetec.Dormetec.view.fragment.aiPhoto;

import com.dormetec.Dormetec.GlobalApplication;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.aiPhoto.AiGetModelRequest;
import com.dormetec.Dormetec.http.request.aiPhoto.AiPhotoRequest;
import com.dormetec.Dormetec.http.response.AiModelListResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiFilterResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiGetNameResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiPromptResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.dormetec.Dormetec.utils.AiEncryptUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.TranslationManager;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.event.AiPhotoProgressEvent;
import com.dormetec.Dormetec.event.AiPhotoResultEvent;

import com.dormetec.Dormetec.event.PromptEvent;

public class AiPhotoModel {

    /**
     * Created lazily by getInstance, so every caller shares the same job state.
     */
    private static AiPhotoModel instance;
    /**
     * Once filled with a non-empty server list, this cache makes loadModelList skip the network
     * entirely.
     */
    private List modelList = new ArrayList();

    /**
     * Written by generatePicture and read by uploadPhoto as the only uploaded file.
     */
    public byte[] sourceImage;
    /**
     * Set only after the downloaded bytes decode into a Bitmap.
     */
    public byte[] resultImage;
    public EAIPhotoSize photoSize;
    public AiPhotoClockInfo clockInfo;

    /**
     * Set from the upload response and used in every poll URL; cleared by clearState or as soon as
     * the download callback runs.
     */
    private String promptId;

    /**
     * Compared with each poll's progress to detect a stalled job.
     */
    private int lastProgress = 0;
    /**
     * Counts poll responses with progress 0 and status "error"; it is reset only in
     * generatePicture, so the three errors that end a job need not be consecutive.
     */
    private int errorCount = 0;
    /**
     * Attempt budget for polling; only stalled or failed polls spend it, so the real poll count
     * varies.
     */
    private final int maxAttempts = 300;


    private AiPhotoModel() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AiPhotoModel getInstance() {
        if (instance == null) {
            instance = new AiPhotoModel();
        }
        return instance;
    }

    /**
     * Returns square only when both dimensions are positive and equal; otherwise landscape when
     * width is greater than height, else portrait. For example, 0x0 gives portrait because 0 > 0
     * is false. EAIPhotoCircle is never returned here.
     */
    public static EAIPhotoSize detectPhotoSize() {
        int width = DeviceFunction.getInstance().screenWidth;
        int height = DeviceFunction.getInstance().screenHeight;
        if (width <= 0 || height <= 0 || width != height) {
            if (width > height) {
                return EAIPhotoSize.EAIPhotoLandscape;
            }
            return EAIPhotoSize.EAIPhotoPortrait;
        }

        return EAIPhotoSize.EAIPhotoSquare;
    }


    public enum EAIPhotoSize {
        EAIPhotoPortrait,
        EAIPhotoLandscape,
        EAIPhotoSquare,
        EAIPhotoCircle,
    }

    /**
     * Posts a null result so subscribers learn that the job ended without an image; clearing
     * promptId makes hasPromptId false.
     */
    private void clearState() {
        EventBusUtils.post(new AiPhotoResultEvent(null));
        promptId = null;
    }

    /**
     * True from a successful upload until the job finishes or fails.
     */
    public boolean hasPromptId() {
        if (TextUtils.isEmpty(promptId)) {
            return false;
        }
        return true;
    }

    public Observable loadModelList(Context context) {
        AiGetModelRequest modelReq = new AiGetModelRequest();
        // The request is built even when the cached list is returned below.
        modelReq.setLanguage(CommonUtil.getLanguage2(context));

        if (modelList != null && modelList.size() > 0) {
            return Observable.just(modelList);
        }

        return BaseParams.postNormalRx(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/image2image/modelIdList", modelReq, null, 10000, AiModelListResponse.class)
                .map(new Function<AiModelListResponse, List>() {
                    @Override
                    public List apply(AiModelListResponse response) throws Exception {
                        // A non-zero return code or empty data keeps the previous list (empty on
                        // the first load), so subscribers receive a list rather than an error.
                        if (response.getReturnCode() == 0) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                AiPhotoModel.this.modelList = response.getData();
                            }
                        }
                        return AiPhotoModel.this.modelList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resetting the counters here keeps one job's stall and error history from cutting the next
     * job short.
     */
    public Observable generatePicture(AiPhotoRequest req, byte[] sourceImage, boolean allowTranslate) {
        this.sourceImage = sourceImage;
        lastProgress = 0;
        errorCount = 0;
        // Text is filtered only outside the overseas build and only when the prompt is non-empty;
        // otherwise the request goes straight to submitRequest.
        if (!CommonUtil.isOverseas() && !TextUtils.isEmpty(req.getText())) {
            return BaseParams.postNormalRx(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/filtration/filter", req, null, 10000, AiFilterResponse.class)
                    .flatMap(new Function<AiFilterResponse, ObservableSource<?>>() {
                        @Override
                        public ObservableSource apply(AiFilterResponse response) throws Exception {
                            // Replaces the prompt with the filtered text and posts a PromptEvent
                            // carrying it.
                            if (response != null && response.isContainsSensitiveWords() && response.getFilteredText() != null) {
                                req.setText(response.getFilteredText());
                                EventBusUtils.post(new PromptEvent(req.getText()));
                            }
                            // If filtering leaves no text, the stream emits -1 and nothing is
                            // uploaded; uploadPhoto emits only 1 or 0, so -1 marks this case.
                            if (TextUtils.isEmpty(req.getText())) {
                                return Observable.just(-1).observeOn(AndroidSchedulers.mainThread());
                            }

                            return submitRequest(req, allowTranslate);
                        }
                    });
        }

        return submitRequest(req, allowTranslate);
    }

    /**
     * The encryption failure is rethrown synchronously from this call, not delivered through the
     * returned Observable.
     */
    public Observable submitRequest(AiPhotoRequest req, boolean allwoTranslate) {
        try {
            String encryption = AiEncryptUtil.encrypt("" + BaseRequestJson.staticGetUserId());
            req.setAiEncryption(encryption);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // When the flag is false and there is text, the prompt is replaced by TranslationManager's
        // result before uploading; when it is true, the text is sent unchanged.
        if (!allwoTranslate && !TextUtils.isEmpty(req.getText())) {
            return TranslationManager.getInstance().translate(req.getText()).flatMap(new Function<String, Observable<?>>() {
                @Override
                public Observable apply(String translatedText) throws Exception {
                    req.setText(translatedText);
                    return uploadPhoto(req);
                }
            });
        } else {
            return uploadPhoto(req);
        }
    }

    public Observable uploadPhoto(AiPhotoRequest req) {
        List files = new ArrayList();
        // An empty or null prompt is normalised to "" before it is sent.
        if (TextUtils.isEmpty(req.getText())) {
            req.setText("");
        }
        // Files and keys pair by index, so the single image goes under the form key "upFile".
        files.add(sourceImage);
        List filesKey = new ArrayList();
        filesKey.add("upFile");
        return BaseParams.uploadFileRetry(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/image2image/photo", files, filesKey, req, AiPromptResponse.class, 10000)
                .subscribeOn(Schedulers.io())
                .map(new Function<AiPromptResponse, Integer>() {
                    @Override
                    public Integer apply(AiPromptResponse resResponse) throws Exception {
                        // A usable prompt id starts polling at once (delay 0, attempt 0) and emits
                        // 1; without one the stream emits 0 and no polling happens.
                        if (resResponse != null && resResponse.getData() != null && !TextUtils.isEmpty(resResponse.getData().getPromptId())) {
                            promptId = resResponse.getData().getPromptId();
                            pollProgress(0, 0);
                            return 1;
                        }
                        return 0;
                    }
                });
    }

    /**
     * Each call waits delayMs and then issues one history GET, and the handlers schedule the next
     * call, forming a chain that ends on download, on error, or when the budget runs out.
     */
    private void pollProgress(int delayMs, int attempt) {
        Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        BaseParams.getNormal(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/comfyui/history/" + promptId + "/" + BaseRequestJson.staticGetUserId(), null)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String response) {
                                        // This copy lets the stall penalty below raise the attempt
                                        // count passed on to the next poll.
                                        int currentAttempt = attempt;
                                        if (!TextUtils.isEmpty(response)) {
                                            AiGetNameResponse resData = JSON.parseObject(response, AiGetNameResponse.class);
                                            int progress;
                                            if (resData != null && resData.getData() != null) {
                                                progress = resData.getData().getProgress();
                                            } else {
                                                progress = 0;
                                            }
                                            // When progress changed, nothing is added, and the
                                            // next poll reuses the same count, so polls that show
                                            // progress cost no attempts.
                                            if (lastProgress != progress) {

                                            } else {
                                                // Unchanged progress uses up extra attempts
                                                int val = 0;
                                                // A stall costs 2 attempts at 0%, 4 above 0%, and 6
                                                // at exactly 50%. A job stuck at 0% therefore fails
                                                // after about 150 polls, stuck at 30% after 75, and
                                                // stuck at 50% after 50.
                                                if (progress > 0) {
                                                    val = 4;
                                                } else {
                                                    val = 2;
                                                }
                                                if (progress == 50) {
                                                    val += 2;
                                                }
                                                currentAttempt = currentAttempt + val;
                                            }

                                            // Error status counts only while progress is 0; the
                                            // early return skips the progress event and schedules
                                            // no further poll.
                                            if (progress == 0 && resData != null && resData.getData() != null && "error".equals(resData.getData().getStatus())) {
                                                errorCount++;
                                                if (errorCount == 3) {
                                                    LogUtils.logError("AiPhotoModel", "图片生成失败，错误次数" + errorCount);
                                                    clearState();
                                                    return;
                                                }
                                            }

                                            lastProgress = progress;
                                            LogUtils.logDebug("AiPhotoModel", "getPictureName response " + currentAttempt + " " + response);
                                            // Completion is detected by a non-empty filename and
                                            // subfolder, not by progress reaching 100.
                                            if (resData != null && resData.getData() != null && !TextUtils.isEmpty(resData.getData().getFilename()) && !TextUtils.isEmpty(resData.getData().getSubfolder())) {
                                                LogUtils.logDebug("AiPhotoModel", "图片生成完成，正在下载..");
                                                downloadPicture(resData.getData().getFilename(), resData.getData().getSubfolder());
                                            } else {
                                                // The next poll waits 1000 ms and carries
                                                // currentAttempt without adding 1.
                                                if (currentAttempt < maxAttempts) {
                                                    pollProgress(1000, currentAttempt);
                                                } else {
                                                    LogUtils.logError("AiPhotoModel", "图片生成失败");
                                                    clearState();
                                                }
                                            }

                                            // This line dereferences resData safely because
                                            // progress > 0 is only possible when the data is
                                            // present. A 100 without a filename is withheld, and a
                                            // 100 with one is sent as 99, so no progress event
                                            // ever reports 100.
                                            if (progress > 0 && (progress != 100 || !TextUtils.isEmpty(resData.getData().getFilename()))) {
                                                if (progress == 100) {
                                                    progress = 99;
                                                }
                                                EventBusUtils.post(new AiPhotoProgressEvent(progress));
                                            }
                                        } else if (currentAttempt < maxAttempts) {
                                            pollProgress(1000, currentAttempt + 1);
                                        } else {
                                            LogUtils.logError("AiPhotoModel", "图片生成失败");
                                            clearState();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogUtils.logError("AiPhotoModel", "getPictureName error: " + throwable.getMessage());
                                        // A request failure spends one attempt on top of the count
                                        // this poll was scheduled with, ignoring any stall
                                        // penalty.
                                        if (attempt < maxAttempts) {
                                            pollProgress(1000, attempt + 1);
                                        } else {
                                            LogUtils.logError("AiPhotoModel", "图片生成失败");
                                            clearState();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Filename and subfolder come from the poll response and are appended to the query string as
     * they are.
     */
    private void downloadPicture(String path, String subfloder) {
        String url = GlobalApplication.getInstance().getApiHttpUrl() + "/ai/comfyui/image/view" + "?filename=" + path + "&subfolder=" + subfloder;
        // observeOn moves decoding off the main thread, so the result event is posted from an io
        // thread.
        BaseParams.getBytes(url, null).observeOn(Schedulers.io()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) {
                // Cleared before validation, so hasPromptId is false from here whatever the bytes
                // contain.
                promptId = null;
                if (bytes == null || bytes.length <= 0) {
                    clearState();
                    return;
                }
                LogUtils.logDebug("AiPhotoModel", "getPicture success: " + (bytes.length / 1024) + "KB");
                // Decoding only checks that the bytes form an image; the raw bytes, not the
                // Bitmap, are stored and posted.
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                LogUtils.logDebug("AiPhotoModel", "bitmap " + bmp);
                if (bmp != null) {
                    resultImage = bytes;
                    EventBusUtils.post(new AiPhotoResultEvent(resultImage));
                } else {
                    clearState();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.logError("AiPhotoModel", "getPicture error: " + throwable.getMessage());
                clearState();
            }
        });
    }

    /**
     * Screen position and label text grouped as plain public fields.
     */
    public static class AiPhotoClockInfo {
        public int positionX;
        public int positionY;
        public String label;
    }
}
