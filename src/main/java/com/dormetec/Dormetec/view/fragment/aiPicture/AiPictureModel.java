/*
 * Process-wide singleton that drives AI picture generation. filterAndGenerate may first pass the
 * prompt through a sensitive-word filter. prepareRequest then encrypts the user id, snapshots the
 * request into lastRequest and may translate the text. generate posts either an image-to-image
 * upload or a text-to-image request. When the server returns a prompt id, generate stores it in
 * promptId and starts pollPictureName, which keeps querying the history endpoint and posting
 * AiProgressEvent until a filename and subfolder appear. fetchPicture then downloads the image,
 * posts AiImageEvent (null on any failure) and clears promptId, and uploadPicture sends valid
 * images with lastRequest and caches the bytes under the file id the server returns.
 */
package com.dormetec.Dormetec.view.fragment.aiPicture;

import com.dormetec.Dormetec.GlobalApplication;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import com.dormetec.Dormetec.utils.AiEncryptUtil;

import com.dormetec.Dormetec.event.AiImageEvent;
import com.dormetec.Dormetec.event.AiPromptEvent;
import com.dormetec.Dormetec.event.AiProgressEvent;

import com.dormetec.Dormetec.utils.TranslationManager;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.aiPixel.AiPromptRequest;
import com.dormetec.Dormetec.http.response.aiPixel.AiFilterResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiGetNameResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiPromptResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiUploadResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class AiPictureModel {
    /**
     * Created lazily in getInstance; the method is synchronized so concurrent first calls still
     * produce a single instance.
     */
    private static AiPictureModel instance;
    /**
     * Set when a generate response carries an id, read when each poll builds its URL, and cleared
     * when the download succeeds or fails.
     */
    private String promptId; // Prompt ID
    /**
     * Copy of the prompt fields taken in prepareRequest after any filtering but before
     * translation; uploadPicture sends it as the form parameters for the upload.
     */
    private AiPromptRequest lastRequest;
    /**
     * Holds the last downloaded bytes that decoded as a bitmap; failed downloads leave the
     * previous value in place.
     */
    public byte[] picture; // 图片

    private AiPictureModel() {
    }

    public static synchronized AiPictureModel getInstance() {
        if (instance == null) {
            instance = new AiPictureModel();
        }
        return instance;
    }

    /**
     * Downloads the generated image with a GET carrying filename and subfolder as query values.
     * Because of observeOn, both callbacks run on an IO thread, so the events are posted from that
     * thread.
     */
    private void fetchPicture(String filename, String subfolder) {
        // 调用封装好的 getBytes 方法
        BaseParams.getBytes(
                GlobalApplication.getInstance().getApiHttpUrl() + "/ai/comfyui/image/view?filename=" + filename + "&subfolder=" + subfolder,
                null
        ).observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer() {
                    public void onPicture(byte[] bytes) {
                        // Cleared before the bytes are checked, so hasPromptId turns false
                        // whatever the outcome.
                        promptId = null;
                        if (bytes != null && bytes.length > 0) {
                            LogUtils.logDebug("AiPictureModel", "getPicture success: " + bytes.length / 1024 + "KB");
                            // Decoding only checks that the bytes form an image; the bitmap itself
                            // is not kept, only the raw bytes.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            LogUtils.logDebug("AiPictureModel", "bitmap " + bitmap);
                            if (bitmap != null) {
                                picture = bytes;
                                EventBusUtils.post(new AiImageEvent(bytes));
                                // Only bytes that decoded successfully are uploaded.
                                uploadPicture(picture);
                            } else {
                                EventBusUtils.post(new AiImageEvent(null));
                            }
                        } else {
                            EventBusUtils.post(new AiImageEvent(null));
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        onPicture((byte[]) o);
                    }

                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        LogUtils.logError("AiPictureModel", "getPicture error: " + throwable.getMessage());
                        EventBusUtils.post(new AiImageEvent(null));
                        promptId = null;
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * Schedules one poll after delay milliseconds. Each empty, incomplete or failed reply
     * schedules another poll after 1000 ms, so polling repeats once a second until fetchPicture is
     * called.
     */
    private void pollPictureName(int delay) {
        Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(new Consumer() {

            public void onTick(Long tick) {
                // 拼接 URL
                BaseParams.getNormal(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/comfyui/history/" + promptId + "/" + BaseRequestJson.staticGetUserId(), null)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            public void onResponse(String s) {
                                LogUtils.logDebug("AiPictureModel", "getPictureName response " + s);
                                if (!TextUtils.isEmpty(s)) {
                                    AiGetNameResponse response = JSON.parseObject(s, AiGetNameResponse.class);
                                    // Both filename and subfolder are needed for the download; if
                                    // either one is missing, another poll is scheduled.
                                    if (response == null || response.getData() == null || TextUtils.isEmpty(response.getData().getFilename()) || TextUtils.isEmpty(response.getData().getSubfolder())) {
                                        pollPictureName(1000);
                                    } else {
                                        LogUtils.logDebug("AiPictureModel", "图片生成完成，正在下载..");
                                        fetchPicture(response.getData().getFilename(), response.getData().getSubfolder());
                                    }
                                    // Progress is reported after the next step is already
                                    // scheduled. A progress of 45 is posted as 45. A progress of
                                    // 100 with no filename returns without an event. A progress of
                                    // 100 with a filename is posted as 99, because the download is
                                    // still pending at that point.
                                    if (response != null && response.getData() != null && response.getData().getProgress() > 0) {
                                        if (response.getData().getProgress() == 100 && TextUtils.isEmpty(response.getData().getFilename())) {
                                            return;
                                        }
                                        if (response.getData().getProgress() == 100) {
                                            response.getData().setProgress(99);
                                        }
                                        EventBusUtils.post(new AiProgressEvent(response.getData().getProgress()));
                                    }
                                } else {
                                    pollPictureName(1000);
                                }
                            }

                            @Override
                            public void accept(Object o) {
                                onResponse((String) o);
                            }

                        }, new Consumer() {

                            public void onError(Throwable throwable) {
                                LogUtils.logError("AiPictureModel", "getPictureName error: " + throwable.getMessage());
                                // Network or parse errors are retried on the same one-second
                                // schedule.
                                pollPictureName(1000);
                            }

                            @Override
                            public void accept(Object o) {
                                onError((Throwable) o);
                            }
                        });
            }

            @Override
            public void accept(Object o) {
                onTick((Long) o);
            }
        });
    }

    /**
     * Uploads the bytes as multipart field aiFile, with lastRequest as the parameters. On success,
     * a non-empty AIFileId stores the bytes in PixelMemoryCache under that id. Errors are only
     * logged.
     */
    private void uploadPicture(final byte[] pictureData) {
        List dataList = new ArrayList<>();
        dataList.add(pictureData);

        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("aiFile");

        BaseParams.uploadFileRx("AI/UploadPicV2", dataList, fieldNames, lastRequest, AiUploadResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {

                    public void onUploaded(AiUploadResponse s) {
                        if (s != null && !TextUtils.isEmpty(s.getAIFileId())) {
                            // 上传成功后保存到缓存
                            PixelMemoryCache.getInstance().putPixelData(s.getAIFileId(), pictureData);
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        onUploaded((AiUploadResponse) o);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        LogUtils.logError("AiPictureModel", "uploadPicture error: " + ((Throwable) o).getMessage());
                    }
                });
    }


    /**
     * Picks image-to-image when srcImage is set and text-to-image otherwise. Both paths map the
     * reply to 1 when it carries a prompt id, which is also stored and starts polling, and to 0
     * otherwise. The result is delivered on the main thread.
     */
    public Observable generate(AiPromptRequest mRequest) {
        if (mRequest.srcImage != null) {
            List fileBytes = new ArrayList<>();
            // A size of 128 scales the source image to 512x512 before upload; any other size is
            // sent unscaled.
            if (mRequest.getSize() == 128) {
                mRequest.srcImage = BitmapUtil.scale(mRequest.srcImage, 512, 512);
            }
            // Empty text is replaced with a single space, so the upload never carries an empty
            // text field.
            if (TextUtils.isEmpty(mRequest.getText())) {
                mRequest.setText(" ");
            }
            fileBytes.add(BitmapUtil.toBytes(mRequest.srcImage));

            List<String> fileNames = new ArrayList<>();
            fileNames.add("upFile");
            return BaseParams.uploadFileRx(
                    GlobalApplication.getInstance().getApiHttpUrl() + "/ai/image2image/generate",
                    fileBytes,
                    fileNames,
                    mRequest,
                    AiPromptResponse.class
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function() {
                public Integer toResult(AiPromptResponse response) {
                    if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getPromptId())) {
                        promptId = response.getData().getPromptId();
                        // A delay of 0 makes the first poll fire at once. This runs inside map on
                        // the IO thread, before the result reaches the main thread.
                        pollPictureName(0);
                        return 1;
                    }
                    return 0;
                }

                @Override
                public Object apply(Object o) {
                    return toResult((AiPromptResponse) o);
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else {
            return BaseParams.postNormalRx(
                            GlobalApplication.getInstance().getApiHttpUrl() + "/ai/text2image/generate",
                            mRequest,
                            null,
                            10000,
                            AiPromptResponse.class
                    )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function() {
                        public Integer toResult(AiPromptResponse response) {
                            // Same mapping as the image-to-image path: 1 when a prompt id is
                            // stored and polling starts, 0 otherwise.
                            if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getPromptId())) {
                                promptId = response.getData().getPromptId();
                                pollPictureName(0);
                                return 1;
                            }
                            return 0;
                        }

                        @Override
                        public Object apply(Object o) {
                            return toResult((AiPromptResponse) o);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    /**
     * A failure while encrypting is thrown synchronously as a RuntimeException, not delivered
     * through the returned Observable.
     */
    public Observable prepareRequest(AiPromptRequest request, boolean isTranslated) {
        try {
            request.setAiEncryption(AiEncryptUtil.encrypt("" + BaseRequestJson.staticGetUserId()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Fields are copied one by one, so translating request's text later does not change the
        // snapshot. srcImage is the same object reference; generate later reassigns
        // request.srcImage when it scales, so lastRequest keeps the unscaled original.
        lastRequest = new AiPromptRequest();
        lastRequest.setText(request.getText());
        lastRequest.setSize(request.getSize());
        lastRequest.setWeight(request.getWeight());
        lastRequest.setSeed(request.getSeed());
        lastRequest.setFast(request.getFast());
        lastRequest.srcImage = request.srcImage;
        // Translation is skipped when the caller says the text is already translated, or when
        // there is no text.
        if (isTranslated || TextUtils.isEmpty(request.getText())) {
            return generate(request);
        }
        return TranslationManager.getInstance().translate(request.getText()).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                // The translated text replaces the request's text before generate runs.
                request.setText((String) o);
                return generate(request);
            }
        });
    }

    public Observable filterAndGenerate(AiPromptRequest request, boolean isTranslated) {
        // Overseas builds and empty prompts skip the filter call entirely.
        if (CommonUtil.isOverseas() || TextUtils.isEmpty(request.getText())) {
            return prepareRequest(request, isTranslated);
        }
        return BaseParams.postNormalRx(GlobalApplication.getInstance().getApiHttpUrl() + "/ai/filtration/filter", request, null, 10000, AiFilterResponse.class)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        AiFilterResponse response = (AiFilterResponse) o;
                        // When the filter reports sensitive words, the filtered text replaces the
                        // prompt, and AiPromptEvent posts it so subscribers can show the changed
                        // prompt.
                        if (response != null && response.isContainsSensitiveWords() && response.getFilteredText() != null) {
                            request.setText(response.getFilteredText());
                            EventBusUtils.post(new AiPromptEvent(request.getText()));
                        }
                        // If filtering leaves no text, -1 is emitted on the main thread and
                        // nothing is generated. Subscribers therefore see -1 for a prompt filtered
                        // to nothing, 0 for a reply without a prompt id, and 1 when generation
                        // started.
                        if (TextUtils.isEmpty(request.getText())) {
                            return Observable.just(-1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        }
                        return prepareRequest(request, isTranslated);
                    }
                });
    }

    public AiPromptRequest getLastRequest() {
        return lastRequest;
    }

    /**
     * True from the moment generate stores a prompt id until fetchPicture finishes or fails.
     */
    public boolean hasPromptId() {
        return !TextUtils.isEmpty(promptId);
    }

}
