/*
 * A plain data holder for how one picked item is cut: where the picture sits, the rectangle taken
 * from it, its rotation and, for a video, the span kept. It has no logic beyond getters and
 * setters, so each field keeps whatever value is set until it is set again.
 */
package com.dormetec.Dormetec.imagepicker.bean;

/**
 * How one picked picture or video is to be cut: the crop rectangle in the picture's pixels, its
 * scale, offset and rotation, and for videos the time span.
 */
public class CropInfo {

    /** The picture's uri, as ImageItem.path. */
    private String path;
    /**
     * Defaults to 1, while every other number defaults to 0.
     */
    private float scale = 1f;
    /**
     * With scale, the picture's shift; both offsets default to 0.
     */
    private float offsetX;
    private float offsetY;
    /**
     * The picture's own size, kept apart from the crop rectangle's size.
     */
    private int width;
    private int height;
    /**
     * With cropWidth and cropHeight, the rectangle's top-left corner; until they are set all four
     * are 0, an empty rectangle.
     */
    private int cropStartX;
    private int cropStartY;
    private int cropWidth;
    private int cropHeight;
    /**
     * Rotation, 0 when the picture is not turned.
     */
    private float angle;
    /**
     * With endTime, the span kept from a video; both stay 0 for pictures, and nothing here checks
     * that endTime is not before startTime.
     */
    private long startTime;
    private long endTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCropStartX() {
        return cropStartX;
    }

    public void setCropStartX(int cropStartX) {
        this.cropStartX = cropStartX;
    }

    public int getCropStartY() {
        return cropStartY;
    }

    public void setCropStartY(int cropStartY) {
        this.cropStartY = cropStartY;
    }

    public int getCropWidth() {
        return cropWidth;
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

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
