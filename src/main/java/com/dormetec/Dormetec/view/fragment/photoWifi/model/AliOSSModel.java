/*
 * Uploads a photo or video file, plus an optional preview image, to an OSS bucket using temporary
 * STS credentials fetched from the backend, and then reports the upload to the server. getSTS must
 * have emitted before upload or _TestuploadFile runs, because both build their credential provider
 * from the three credential fields, which start as empty strings. upload does blocking puts on the
 * io scheduler, then posts Ali/SendPhoto and emits its return code. Video uploads publish progress
 * through EventBus in the 50–100 range.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.signer.SignVersion;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.photo.AliSendPhotoRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.response.photoWifi.AliGetSTSResponse;

import com.dormetec.Dormetec.event.UploadProgressEvent;

import java.io.File;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class AliOSSModel {

    /**
     * Credential fields shared by the singleton; each successful getSTS overwrites them, and every
     * client built afterwards reads them.
     */
    String accessKeyId = "";
    String accessKeySecret = "";
    String securityToken = "";
    private String TAG = getClass().getSimpleName();
    static AliOSSModel base;

    /**
     * Lazy singleton; synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static AliOSSModel getInstance() {
        if (base == null) {
            base = new AliOSSModel();
        }
        return base;
    }

    /**
     * Fetches credentials, then uploads the given bytes under the key strPreviewName. An exception
     * thrown in the success consumer is routed to the error consumer, so a failed STS call and a
     * failed put both end up in the log.
     */
    public void TestUploadFile(final byte[] fileData, final String strPreviewName) {
        // The credentials are written on the singleton, while _TestuploadFile reads the fields of
        // the receiver, so the two match only when this method is called on the singleton.
        getInstance().getSTS().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                _TestuploadFile(fileData, strPreviewName);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.logInfo(TAG, "Ali test upload failed: " + throwable.getMessage());
            }
        });

    }

    /**
     * Runs synchronously on the calling thread and wraps both OSS exception types in
     * IllegalStateException.
     */
    public void _TestuploadFile(byte[] fileData, String strPreviewName) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // V4 signing needs the region, which is why setRegion is called right after the client is
        // built.
        conf.setSignVersion(SignVersion.V4);
        OSS oss = new OSSClient(GlobalApplication.getInstance(), HttpCommand.OssEndpoint, credentialProvider, conf);
        ((OSSClient) oss).setRegion(HttpCommand.OssRegionId);
        PutObjectRequest put1 = new PutObjectRequest(HttpCommand.OssBucketName, strPreviewName, fileData);
        put1.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

            }
        });
        try {
            oss.putObject(put1);
            LogUtils.logDebug(TAG, "Ali uploadPicture Ok");
        } catch (ClientException e) {
            throw new IllegalStateException("Ali test upload failed", e);
        } catch (ServiceException e) {
            throw new IllegalStateException("Ali test upload failed", e);
        }
    }

    /**
     * Raw Observable that emits 0 once the three credentials have been stored; an error here stops
     * any chained upload.
     */
    public Observable getSTS() {
        return BaseParams.postRx("Ali/GetSTS", new BaseRequestJson(), AliGetSTSResponse.class)
                .observeOn(Schedulers.io())
                .map(new Function<AliGetSTSResponse, Integer>() {
                    @Override
                    public Integer apply(AliGetSTSResponse response) throws Exception {
                        // Rejects missing or empty values, so an upload never starts with blank
                        // credentials.
                        if (response == null || TextUtils.isEmpty(response.getAccessKeyId())
                                || TextUtils.isEmpty(response.getAccessKeySecret())
                                || TextUtils.isEmpty(response.getSecurityToken())) {
                            throw new IllegalStateException("AliGetSTS returned empty credentials");
                        }
                        accessKeyId = response.getAccessKeyId();
                        accessKeySecret = response.getAccessKeySecret();
                        securityToken = response.getSecurityToken();
                        LogUtils.logInfo(TAG, "AliGetSTS success");
                        return 0;
                    }
                });
    }

    /**
     * uploadProgress holds the last percentage posted. It is never reset here, so its value
     * carries over from one video upload to the next.
     */
    @SuppressLint("CheckResult")
    private int uploadProgress = 0;

    /**
     * Returns a cold Observable, so nothing is uploaded until it is subscribed. It uses the
     * current credentials, so getSTS is expected to have completed first.
     */
    public Observable upload(PhotoAddToAlbumRequest info, final int AlbumId, final boolean isVideo, final byte[] previewBuffer, final String strPreviewName, final int photoTotalCnt,final int photoFlag) {
        // just(1) on the io scheduler moves the blocking puts off the subscriber's thread. Only
        // one item is emitted, so the concurrency limit of 4 has no effect.
        return Observable.just(1).observeOn(Schedulers.io()).flatMap(new Function<Integer, Observable<?>>() {
            @Override
            public Observable apply(Integer integer) throws Exception {
                LogUtils.logDebug(TAG, "Ali uploadPicture");

                String filePath = info.filePath;
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                ClientConfiguration conf = new ClientConfiguration();
                conf.setSignVersion(SignVersion.V4);
                OSS oss = new OSSClient(GlobalApplication.getInstance(), HttpCommand.OssEndpoint, credentialProvider, conf);
                ((OSSClient) oss).setRegion(HttpCommand.OssRegionId);
                String objectKey;

                File file = new File(filePath);
                // The object key is the bare file name, so files with the same name map to the
                // same key in the bucket.
                objectKey = file.getName();

                PutObjectRequest put = new PutObjectRequest(HttpCommand.OssBucketName, objectKey, filePath);
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        if (isVideo) {
                            // video upload fills the second half of the progress range
                            int progress = (int) (50 + 50 * currentSize / totalSize);
                            // An event is posted only when the whole-number percentage changes,
                            // not on every callback.
                            if (progress != uploadProgress) {
                                EventBusUtils.post(new UploadProgressEvent(progress));
                                uploadProgress = progress;
                            }
                        }
                    }
                });
                // Blocking; a thrown OSS exception becomes a stream error, so neither the preview
                // nor SendPhoto is attempted.
                oss.putObject(put);
                LogUtils.logDebug(TAG, "Ali uploadPicture Ok");

                if (null != previewBuffer && !TextUtils.isEmpty(strPreviewName)) {
                    PutObjectRequest put1 = new PutObjectRequest(HttpCommand.OssBucketName, strPreviewName, previewBuffer);
                    put1.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

                        }
                    });
                    oss.putObject(put1);
                    LogUtils.logDebug(TAG, "Ali uploadPicture 预览图OK");
                }
                AliSendPhotoRequest request = new AliSendPhotoRequest();
                request.setParentItemId(info.getParentItemId());
                request.setParentClockId(info.getParentClockId());
                request.setClockId(AlbumId);
                request.setoSSName(objectKey);
                if (null != previewBuffer && !TextUtils.isEmpty(strPreviewName)) {
                    request.setoSSPreviewName(strPreviewName);
                }
                request.setPhotoTitle(info.getPhotoTitle());
                request.setPhotoX(info.getPhotoX());
                request.setPhotoY(info.getPhotoY());
                request.setSendTime(info.getSendTime());
                request.setTakingTime(info.getTakingTime());
                // 1 means overseas, 0 means domestic.
                request.setoSSServer(CommonUtil.isOverseas() ? 1 : 0);
                request.setPhotoFlag(photoFlag);
                request.setPhotoTotalCnt(photoTotalCnt);
                // Size in whole kilobytes, truncated; for example, 2047 bytes becomes 1.
                request.setFileSize((int) (file.length() / 1024));
                return BaseParams.postRx("Ali/SendPhoto", request, BaseResponseJson.class)
                        .map(new Function<BaseResponseJson, Integer>() {
                            @Override
                            public Integer apply(BaseResponseJson response) throws Exception {
                                // A null response or a non-success code turns into a stream error;
                                // on success the emitted value is the success code itself.
                                if (response == null || response.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                    throw new IllegalStateException("AliSendPhoto failed");
                                }
                                return response.getReturnCode();
                            }
                        });
            }
        }, 4);
    }
}
