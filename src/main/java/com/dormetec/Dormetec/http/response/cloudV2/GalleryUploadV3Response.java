/*
 * Adds three String file ids and a boolean flag to what UploadResponseJson holds. None of these
 * fields carry @JSONField, and each accessor only reads or writes its field.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

public class GalleryUploadV3Response extends UploadResponseJson {
    private String LayerFileId;
    private String MusicFileId;
    private String PixelFileId;
    /**
     * asyncFlag defaults to false, so a response without this key reads as false through
     * isAsyncFlag.
     */
    private boolean asyncFlag;

    public GalleryUploadV3Response() {
    }

    public String getLayerFileId() {
        return this.LayerFileId;
    }

    public String getMusicFileId() {
        return this.MusicFileId;
    }

    public String getPixelFileId() {
        return this.PixelFileId;
    }

    public boolean isAsyncFlag() {
        return this.asyncFlag;
    }

    public void setAsyncFlag(boolean asyncFlag) {
        this.asyncFlag = asyncFlag;
    }

    public void setLayerFileId(String layerFileId) {
        this.LayerFileId = layerFileId;
    }

    public void setMusicFileId(String musicFileId) {
        this.MusicFileId = musicFileId;
    }

    public void setPixelFileId(String pixelFileId) {
        this.PixelFileId = pixelFileId;
    }
}
