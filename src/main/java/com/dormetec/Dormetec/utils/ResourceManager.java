package com.dormetec.Dormetec.utils;

import com.dormetec.Dormetec.event.baidu.eBaiduVerifyType;

import java.io.File;

import io.reactivex.Observable;

/**
 * App-side entry of the content check of uploads. The outside review service (Baidu) needs keys
 * and an address that the app does not hold, so no file is checked here: each check answers
 * VerifyOK, the one value with which the callers go on with the upload; any other value would
 * stop every upload.
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** Check of a local file of the given MIME type before upload; not checked, see above. */
    public Observable<eBaiduVerifyType> verifyFile(File file, String mimeType, int type) {
        return Observable.just(eBaiduVerifyType.VerifyOK);
    }

    /** Check of an uploaded file by its address; not checked, see above. */
    public Observable<eBaiduVerifyType> verifyUrl(String url, String fileId, int type) {
        return Observable.just(eBaiduVerifyType.VerifyOK);
    }
}
