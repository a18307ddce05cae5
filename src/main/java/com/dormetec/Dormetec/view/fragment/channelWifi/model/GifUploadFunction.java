/*
 * RxJava mapping step that uploads encoded GIF bytes to Cloud/UploadPicture as one file part named
 * upFile, tagged with itemId and clockId. When the FileResponse comes back, the same bytes are
 * saved in DiskCache under the returned FileId, and a GifImageData carrying both the bytes and
 * that id is emitted.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.utils.cache.DiskCache;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.CloudUploadPictureRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

class GifUploadFunction implements Function {
    String itemId;
    int clockId;

    @Override
    public Object apply(Object obj) {
        return uploadGif((byte[]) obj);
    }

    public GifImageData uploadGif(byte[] gifData) {
        // The content and name lists are filled in the same order, one entry each, so index 0
        // pairs the GIF bytes with the name upFile.
        List<byte[]> fileContent = new ArrayList<>();
        fileContent.add(gifData);
        List<String> fileName = new ArrayList<>();
        fileName.add("upFile");
        CloudUploadPictureRequest data = new CloudUploadPictureRequest();
        data.setItemId(itemId);
        data.setClockId(clockId);
        FileResponse fileResponse = BaseParams.uploadFileRxSync("Cloud/UploadPicture", fileContent, fileName, data, FileResponse.class);
        // Runs only after uploadFileRxSync returns, so the cache key is the id the server assigned
        // rather than a local name.
        DiskCache.getInstance().saveFile(GlobalApplication.getInstance(), fileResponse.FileId, gifData);
        return new GifImageData(gifData, fileResponse.FileId);
    }
}
