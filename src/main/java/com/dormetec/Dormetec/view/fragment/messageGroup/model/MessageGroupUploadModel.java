/*
 * Sends a picture or video to a group chat after checking its content, and reports one combined
 * progress figure over the event bus. sendMedia verifies the local file and then hands it to
 * MessageGroupModel for sending. sendCloudVideo compresses a small copy and uploads it for URL
 * verification, runs a full-size compression alongside, and sends only once both succeed. Results
 * are reported through notifySendResult, which tears down every subscription through reset,
 * cancels any half-sent message and posts a SendResultEvent. The progress fields are shared by all
 * stages: each stage sets completedSteps and feeds reportProgress the fraction of its own step.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup.model;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.event.ToastEvent;

import com.dormetec.Dormetec.event.group.ProgressEvent;
import com.dormetec.Dormetec.event.SendResultEvent;

import com.dormetec.Dormetec.utils.UriPathUtil;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.ResourceManager;

import com.dormetec.Dormetec.utils.media.VideoCompressor;

import com.dormetec.Dormetec.utils.media.VideoCompressor.ProgressListener;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.baidu.eBaiduVerifyType;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.FileUtils;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import io.reactivex.schedulers.Schedulers;

/**
 * One instance tracks one send at a time; the fields below are overwritten when sendMedia or
 * sendCloudVideo starts and are cleared by reset.
 */
public class MessageGroupUploadModel {
    /*是否正在发送文件,不用顾虑并发问题*/
    private boolean sending;
    /**
     * Shared singleton that performs the actual message send and the cancel that reset uses.
     */
    private MessageGroupModel messageGroupModel;
    /*已完成的步数和总步数, 用于计算进度*/
    private float completedSteps, totalSteps;
    /*上次已经发出去的进度*/
    private float lastProgress;
    /**
     * Kept after reset so that notifySendResult can still tag its SendResultEvent with the group.
     */
    private String groupId;
    private String logTag = getClass().getSimpleName();
    /*串联子线程的Rxjava*/
    private Disposable pipelineDisposable = null;
    /*验证和压缩都完成后再发送的Rxjava*/
    private Disposable verifyDisposable = null;
    /*发送图片或视频的Rxjava*/
    private Disposable uploadDisposable = null;
    /*用于发送刷新进度的Rxjava*/
    private Disposable progressDisposable = null;
    /*发送到一半的Message*/
    private Message pendingMessage = null;
    /*验证用的压缩视频地址*/
    private String compressedPath;


    /**
     * Starts idle with totalSteps at zero, so reportProgress must only run after a send method has
     * set it to 2 or 3.
     */
    public MessageGroupUploadModel() {
        messageGroupModel = MessageGroupModel.getInstance();
        sending = false;
        lastProgress = 0;
        completedSteps = 0;
        totalSteps = 0;
    }

    /**
     * Maps a failed verification result to toast text; any type other than the three listed falls
     * back to the generic unknown-reason string.
     */
    private void showVerifyToast(eBaiduVerifyType baiduVerifyType) {
        String warn = ResourceUtils.getStringRes(R.string.common_upload_unkonw);
        switch (baiduVerifyType) {
            case VerifyNausea:
                warn = ResourceUtils.getStringRes(R.string.common_upload_nausea);
                break;
            case VerifySex:
                warn = ResourceUtils.getStringRes(R.string.common_upload_sex);
                break;
            case VerifyForce:
                warn = ResourceUtils.getStringRes(R.string.common_upload_force);
                break;
        }
        EventBusUtils.post(new ToastEvent(warn));
    }

    /**
     * Stops every stage of the current send and returns to idle. Each disposable is disposed only
     * if still live and is then nulled, so a second call finds nothing left to dispose.
     */
    private void reset() {
        if (pipelineDisposable != null && !pipelineDisposable.isDisposed()) {
            pipelineDisposable.dispose();
        }
        pipelineDisposable = null;
        if (verifyDisposable != null && !verifyDisposable.isDisposed()) {
            verifyDisposable.dispose();
        }
        verifyDisposable = null;
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        uploadDisposable = null;
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
        // A message already handed to the messaging layer but not finished is cancelled there; on
        // success notifySendResult clears this field first, so a delivered message is not
        // cancelled.
        if (pendingMessage != null) {
            messageGroupModel.cancelSendMedia(pendingMessage);
        }
        pendingMessage = null;

        // Cleared last, so isSending stays true until all stages have been stopped.
        sending = false;
    }


    /**
     * Converts the fraction of the current step into overall progress. The step fraction is capped
     * at 1, scaled by 1/totalSteps and added to the completed steps: with totalSteps 3,
     * completedSteps 1 and progress 0.5 the result is 1/3 + 0.5/3 = 0.5.
     */
    private void reportProgress(float progress) {
        if (progress > 1) {
            progress = 1;
        }
        progress = completedSteps / totalSteps + progress / totalSteps;
        // Posts only when the value has moved by more than 0.02 in either direction, so 0.40 after
        // 0.45 is posted but 0.41 after 0.40 is not.
        if (Math.abs(progress - lastProgress) > 0.02) {
            lastProgress = progress;
            EventBusUtils.post(new ProgressEvent(groupId, progress));
        }
    }

    /**
     * 压缩视频, isVerify 为 true 时压缩成验证用的小视频, 失败返回 null
     */
    public String compressVideo(String path, boolean isVerify) {
        // Verification copies target a 320-pixel short side at no more than 0.2 Mbit/s; copies
        // meant for sending target 720 pixels at no more than 2.5 Mbit/s.
        int outputWidth = isVerify ? 320 : 720;
        int _bitRate = (int) (isVerify ? 0.2 * 1e6 : 2.5 * 1e6);
        File srcVideoFile = new File(path);
        LogUtils.logDebug(logTag, "压缩前大小 " + srcVideoFile.length() / 1024.0 / 1024 + "M");
        String dstFolder = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        // Creates the temp folder if needed so the compressor can write there.
        new File(dstFolder).mkdirs();
        File dstVideoFile = new File(dstFolder, "compress.mp4");
        // The output is always the same compress.mp4 in the temp folder and is deleted first, so
        // each call overwrites the previous result and a returned path stays valid only until the
        // next call.
        dstVideoFile.delete();

        // Source size and bit rate come from the file's metadata; the retriever is released right
        // afterwards, and any release error is only logged.
        MediaMetadataRetriever srcVideoInfo = new MediaMetadataRetriever();
        srcVideoInfo.setDataSource(path);
        int width = ResourceUtils.parseInt(srcVideoInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = ResourceUtils.parseInt(srcVideoInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int bitRate = ResourceUtils.parseInt(srcVideoInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        int frameRate = ResourceUtils.parseInt(srcVideoInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
        try {
            srcVideoInfo.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never raises the bit rate: a 1.5 Mbit/s source sent at full quality keeps 1.5, while an
        // 8 Mbit/s source drops to 2.5.
        int outputBitRate = Math.min(bitRate, _bitRate);
        LogUtils.logDebug(logTag, "bitRate " + outputBitRate + " frameRate " + frameRate);
        /*短边缩放到目标尺寸, 长边按比例缩放*/
        if (width <= outputWidth || height <= outputWidth) {
            // If the short side is within the target, the source size is kept unchanged.
            outputWidth = width;
        } else if (width > height) {
            // Landscape: the height becomes the target and the width scales with it, e.g.
            // 1920x1080 with target 720 gives 1920*720/1080 = 1280, so 1280x720; integer division
            // truncates.
            int temp = width * outputWidth / height;
            height = outputWidth;
            outputWidth = temp;
        } else {
            // Portrait: the width stays at the target held in outputWidth and the height scales,
            // e.g. 1080x1920 gives 720x1280.
            height = height * outputWidth / width;
        }
        // Odd sizes are rounded up to even, e.g. a computed 321 becomes 322.
        if (outputWidth % 2 == 1) {
            outputWidth += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }
        LogUtils.logDebug(logTag, "outputWidth " + outputWidth + " " + height);

        try {
            // The returned path is read straight after compress(), so the file is expected to be
            // written by the time it returns; its progress goes through reportProgress with
            // whatever completedSteps the caller set for this stage.
            VideoCompressor.create(GlobalApplication.getInstance())
                    .setProgressListener(new ProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                            reportProgress(progress);
                        }
                    })
                    .setInput(path)
                    .setOutput(dstVideoFile.getAbsolutePath())
                    .setBitRate(outputBitRate)
                    .setWidth(outputWidth)
                    .setHeight(height)
                    .setFrameRate(Constant.VIDEO_FRAME_RATE)
                    .compress();
            LogUtils.logDebug(logTag, "压缩后大小 " + dstVideoFile.length() / 1024.0 / 1024 + "M");
            return dstVideoFile.getAbsolutePath();
        } catch (Exception e) {
            // Any failure during compression yields null, which sendCloudVideo treats as a failed
            // send.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True from the start of sendMedia or sendCloudVideo until reset runs.
     */
    public boolean isSending() {
        return sending;
    }

    /**
     * 发送图片或视频
     */
    public void sendMedia(String groupId, Uri fileUri) {
        // Two steps: verification counts as step 0 and the send as step 1, so each contributes
        // half of the overall progress.
        sending = true;
        completedSteps = 0;
        totalSteps = 2;
        lastProgress = 0;
        this.groupId = groupId;
        /*验证期间用定时器推进进度*/
        progressDisposable = Observable.interval(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        reportProgress((float) (aLong / 10.0));
                    }
                });
        // Path resolution, verification and sending run on the IO scheduler, away from the main
        // thread.
        uploadDisposable = Observable
                .just(fileUri)
                .observeOn(Schedulers.io())
                /*先进行百度验证*/
                .flatMap(new Function<Uri, ObservableSource<Uri>>() {
                    @Override
                    public ObservableSource<Uri> apply(Uri uri) {
                        String realFile = UriPathUtil.getPath(GlobalApplication.getInstance(), uri);
                        // The file is checked at its real path, with the MIME type derived from
                        // the original Uri.
                        return ResourceManager.getInstance().verifyFile(new File(realFile), MimeTypeUtil.getMimeType(GlobalApplication.getInstance(), fileUri), 0)
                                .filter(new Predicate<eBaiduVerifyType>() {
                                    @Override
                                    public boolean test(eBaiduVerifyType e) {
                                        /*验证结束, 停止定时进度*/
                                        if (progressDisposable != null && !progressDisposable.isDisposed()) {
                                            progressDisposable.dispose();
                                        }
                                        progressDisposable = null;
                                        // A rejected file ends the send here: the toast is shown,
                                        // notifySendResult posts the failure and resets, and
                                        // returning false drops the item so no send starts.
                                        if (e != eBaiduVerifyType.VerifyOK) {
                                            showVerifyToast(e);
                                            notifySendResult(null, 0);
                                            return false;
                                        }
                                        return true;
                                    }
                                })
                                .map(new Function<eBaiduVerifyType, Uri>() {
                                    @Override
                                    public Uri apply(eBaiduVerifyType e) {
                                        /*验证没出事, 返回原始的地址*/
                                        return fileUri;
                                    }
                                });
                    }
                })
                .flatMap(new Function<Uri, ObservableSource<MessageGroupModel.MessageMediaSendInfo>>() {
                    @Override
                    public ObservableSource<MessageGroupModel.MessageMediaSendInfo> apply(Uri messageInfo) {
                        // Verification has passed, so progress from here counts up from the
                        // halfway point.
                        completedSteps = 1;
                        return messageGroupModel.sendMediaMessage3(messageInfo);
                    }
                })
                .subscribe(new Consumer<MessageGroupModel.MessageMediaSendInfo>() {
                    @Override
                    public void accept(MessageGroupModel.MessageMediaSendInfo info) {
                        // The send stream emits three kinds of info: type 0 is a progress
                        // fraction, type 1 carries the message being sent so that reset can cancel
                        // it, and any other type is the final result.
                        if (info.type == 0) {
                            reportProgress(info.progress);
                        } else if (info.type == 1) {
                            pendingMessage = info.message;
                        } else {
                            notifySendResult(info.message, 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors from MessageGroupModel carry their own code; any other error is
                        // reported with code 0.
                        if (throwable instanceof MessageGroupModel.MessageGroupThrow) {
                            notifySendResult(null, ((MessageGroupModel.MessageGroupThrow) throwable).errorCode);
                        } else {
                            notifySendResult(null, 0);
                        }
                    }
                });

    }


    /**
     * Three steps, each a third of overall progress: the small verification compression (step 0),
     * the full compression (step 1) and the send (step 2). Upload and verification of the small
     * copy report no progress.
     */
    public void sendCloudVideo(final String groupId, final Uri fileUri) {
        sending = true;
        completedSteps = 0;
        totalSteps = 3;
        lastProgress = 0;
        this.groupId = groupId;
        /*压缩前验证*/
        Observable uploadStep = Observable
                .just(1)
                .flatMap(new Function<Integer, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Integer e) throws IOException {
                        LogUtils.logDebug(logTag, "上传给Contoso");
                        /*先要把文件上传到服务器*/
                        List<File> files = new ArrayList<>();
                        // The small verification copy, not the original, is uploaded under the
                        // form field upFile, and the server's reply is reduced to its file id.
                        files.add(FileUtils.prepareUploadFile(new File(compressedPath)));
                        List<String> names = new ArrayList<>();
                        names.add("upFile");
                        return BaseParams.uploadFileRx("Cloud/UploadTemp", files, names, new BaseRequestJson(), FileResponse.class)
                                .map(new Function<FileResponse, String>() {
                                    @Override
                                    public String apply(FileResponse fileResponse) {
                                        return fileResponse.getFileId();
                                    }
                                });
                    }
                })
                .flatMap(new Function<String, ObservableSource<eBaiduVerifyType>>() {
                    @Override
                    public ObservableSource<eBaiduVerifyType> apply(String fileId) throws InterruptedException {
                        LogUtils.logDebug(logTag, "百度验证");
                        /*再进行百度验证*/
                        Thread.sleep(1000);
                        return ResourceManager.getInstance()
                                .verifyUrl(GlobalApplication.getInstance().getFileServerUrl() + "/" + fileId, fileId, 0);
                    }
                })
                .filter(new Predicate<eBaiduVerifyType>() {
                    @Override
                    public boolean test(eBaiduVerifyType verifyType) {
                        /*验证出错时提示*/
                        if (verifyType != eBaiduVerifyType.VerifyOK) {
                            showVerifyToast(verifyType);
                        }
                        LogUtils.logDebug(logTag, "百度OK");
                        // Every result passes, failures included, so the zip below receives it and
                        // turns a failure into an error after the toast has been shown.
                        return true;
                    }
                });


        /*压缩发送给融云的视频*/
        Observable compressStep = Observable.just(fileUri)
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri uri) throws Exception {
                        LogUtils.logDebug(logTag, "融云压缩");
                        // Set before compressing so that the compressor's progress fills the
                        // middle third.
                        completedSteps = 1;
                        /*先进行压缩*/
                        String realFile = UriPathUtil.getPath(GlobalApplication.getInstance(), uri);
                        String compressedVideo = compressVideo(realFile, false);
                        if (compressedVideo == null) {
                            // A failed compression becomes an error, which makes the zip fail and
                            // post a failed result.
                            throw new Exception();
                        }
                        LogUtils.logDebug(logTag, "融云压缩OK");
                        return compressedVideo;
                    }
                });


        // Runs the verification compression first on the IO scheduler; only after it succeeds are
        // the two cold steps above subscribed, through the zip.
        pipelineDisposable = Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        LogUtils.logDebug(logTag, "验证压缩");
                        String realFile = UriPathUtil.getPath(GlobalApplication.getInstance(), fileUri);
                        // Kept in the field because uploadStep reads it when subscribed.
                        compressedPath = compressVideo(realFile, true);
                        if (compressedPath == null) {
                            // Without a verification copy nothing is uploaded and the send fails
                            // with code 0.
                            notifySendResult(null, 0);
                            return;
                        }
                        LogUtils.logDebug(logTag, "压缩OK");
                        /*两个都ok了再往下走*/
                        verifyDisposable = Observable.zip(uploadStep, compressStep, new BiFunction<eBaiduVerifyType, String, String>() {
                            @Override
                            public String apply(eBaiduVerifyType e, String s) throws Exception {
                                // The failure result is posted by the error handler below.
                                if (e != eBaiduVerifyType.VerifyOK) {
                                    throw new Exception();
                                }
                                return s;
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String cloudFile) {
                                        // Both earlier stages are done, so send progress fills the
                                        // last third.
                                        completedSteps = 2;
                                        LogUtils.logDebug(logTag, "开始发送融云信息");
                                        // This subscription is not kept in a field; reset reaches
                                        // the send through pendingMessage once a type 1 info has
                                        // arrived.
                                        messageGroupModel.sendMediaMessage3(Uri.fromFile(new File(cloudFile)))
                                                .subscribe(new Consumer<MessageGroupModel.MessageMediaSendInfo>() {
                                                    @Override
                                                    public void accept(MessageGroupModel.MessageMediaSendInfo info) {
                                                        // Same three info types as in sendMedia.
                                                        if (info.type == 0) {
                                                            reportProgress(info.progress);
                                                        } else if (info.type == 1) {
                                                            pendingMessage = info.message;
                                                        } else {
                                                            notifySendResult(info.message, 0);
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) {
                                                        if (throwable instanceof MessageGroupModel.MessageGroupThrow) {
                                                            notifySendResult(null, ((MessageGroupModel.MessageGroupThrow) throwable).errorCode);
                                                        } else {
                                                            notifySendResult(null, 0);
                                                        }
                                                    }
                                                });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Covers a failed upload, failed verification or failed
                                        // full compression, all reported with code 0.
                                        notifySendResult(null, 0);
                                    }
                                });
                    }
                });

    }

    /** A picture or video of a group is on its way; only one at a time. */
    public boolean isUploading() {
        return sending;
    }

    /**
     * Synchronized so that results reported from different threads do not interleave their reset
     * and post.
     */
    public synchronized void notifySendResult(Message message, int errorCode) {
        if (message != null) {
            // Sent: nothing is left to cancel.
            pendingMessage = null;
        }
        // reset runs before the event is posted, so sending is already false when the event goes
        // out.
        reset();
        // Success means only that the message is non-null; errorCode is 0 unless a
        // MessageGroupThrow supplied one.
        EventBusUtils.post(new SendResultEvent(groupId, message, message != null, errorCode));
    }

}
