/*
 * Channel request describing one photo, each value under its annotated JSON key: clock id, index,
 * file and preview names, position, size, two long timestamps, a flag, a total count and a title.
 * It also keeps crop values (start x and y, width, height), a float scale, the picked ImageItem
 * and a public filePath. Those extra fields give no name in their annotation, so fastjson keys
 * them by their Java names.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;

public class PhotoAddToAlbumRequest extends BaseChannelRequest {



    @JSONField(name = "ClockId")
    private int ClockId;
    /**
     * PhotoIndex and PhotoTotalCnt are separate ints, and nothing here keeps the index below the
     * total.
     */
    @JSONField(name = "PhotoIndex")
    private int PhotoIndex;
    @JSONField(name = "FileName")
    private String FileName;
    @JSONField(name = "PhotoX")
    private int PhotoX;
    @JSONField(name = "PhotoY")
    private int PhotoY;
    @JSONField(name = "PhotoWidth")
    private int PhotoWidth;
    @JSONField(name = "PhotoHeight")
    private int PhotoHeight;
    @JSONField(name = "PreviewFileName")
    private String PreviewFileName;
    @JSONField(name = "TakingTime")
    private long TakingTime;
    @JSONField(name = "SendTime")
    private long SendTime;
    @JSONField(name = "PhotoFlag")
    private int PhotoFlag;
    @JSONField(name = "PhotoTotalCnt")
    private int PhotoTotalCnt;
    /**
     * PhotoTitle starts as an empty string, while the other String fields start null.
     */
    @JSONField(name = "PhotoTitle")
    private String PhotoTitle = "";


    /**
     * A serialize value of true matches fastjson's default, and with no name given the key is the
     * Java name, here cropStartX; the same holds for the crop fields that follow.
     */
    @JSONField(serialize = true)
    private int cropStartX;
    @JSONField(serialize = true)
    private int cropStartY;
    @JSONField(serialize = true)
    private int cropWidth;
    @JSONField(serialize = true)
    private int cropHeight;
    /**
     * Holds the ImageItem reference passed to setItem; the setter does not copy it.
     */
    @JSONField(serialize = true)
    private ImageItem item;

    /**
     * A float, unlike the int fields, and 0.0 until setScale runs.
     */
    @JSONField(serialize = true)
    private float scale;

    /**
     * Public with no accessor, so callers read and write it directly, and fastjson picks it up as
     * a public field.
     */
    @JSONField(serialize = true)
    public String filePath;


    public int getCropStartX() {
        return cropStartX;
    }

    public int getCropStartY() {
        return cropStartY;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public ImageItem getItem() {
        return item;
    }

    public void setCropStartX(int cropStartX) {
        this.cropStartX = cropStartX;
    }

    public void setCropStartY(int cropStartY) {
        this.cropStartY = cropStartY;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setItem(ImageItem item) {
        this.item = item;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Overrides BaseChannelRequest's clock accessor, backing it with this class's field.
     */
    @Override
    public int getClockId() {
        return ClockId;
    }

    public String getFileName() {
        return FileName;
    }

    public int getPhotoFlag() {
        return PhotoFlag;
    }

    public int getPhotoHeight() {
        return PhotoHeight;
    }

    public int getPhotoIndex() {
        return PhotoIndex;
    }

    public String getPhotoTitle() {
        return PhotoTitle;
    }

    public int getPhotoTotalCnt() {
        return PhotoTotalCnt;
    }

    public int getPhotoWidth() {
        return PhotoWidth;
    }

    public int getPhotoX() {
        return PhotoX;
    }

    public int getPhotoY() {
        return PhotoY;
    }

    public String getPreviewFileName() {
        return PreviewFileName;
    }

    public long getSendTime() {
        return SendTime;
    }

    public long getTakingTime() {
        return TakingTime;
    }

    @Override
    public void setClockId(int clockId) {
        ClockId = clockId;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setPhotoFlag(int photoFlag) {
        PhotoFlag = photoFlag;
    }

    public void setPhotoHeight(int photoHeight) {
        PhotoHeight = photoHeight;
    }

    public void setPhotoIndex(int photoIndex) {
        PhotoIndex = photoIndex;
    }

    public void setPhotoTitle(String photoTitle) {
        PhotoTitle = photoTitle;
    }

    public void setPhotoTotalCnt(int photoTotalCnt) {
        PhotoTotalCnt = photoTotalCnt;
    }

    public void setPhotoWidth(int photoWidth) {
        PhotoWidth = photoWidth;
    }

    public void setPhotoX(int photoX) {
        PhotoX = photoX;
    }

    public void setPhotoY(int photoY) {
        PhotoY = photoY;
    }

    public void setPreviewFileName(String previewFileName) {
        PreviewFileName = previewFileName;
    }

    public void setSendTime(long sendTime) {
        SendTime = sendTime;
    }

    public void setTakingTime(long takingTime) {
        TakingTime = takingTime;
    }


}
