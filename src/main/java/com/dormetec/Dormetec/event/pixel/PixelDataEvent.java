package com.dormetec.Dormetec.event.pixel;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PixelDataEvent {
    public byte[] data;
    public int width;
    public int height;
    public byte[] previewData;
    public int index;
    public Object rowCnt;
    public Object columnCnt;

    public PixelDataEvent(byte[] data, int width, Object rowCnt, Object columnCnt) {
        this.data = data;
        this.width = width;
        this.rowCnt = rowCnt;
        this.columnCnt = columnCnt;
    }

    public PixelDataEvent(byte[] data) {
        this.data = data;
    }
}
