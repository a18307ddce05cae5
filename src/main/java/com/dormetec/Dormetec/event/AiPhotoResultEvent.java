package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AiPhotoResultEvent {
    public int value;
    public byte[] resultImage;

    public AiPhotoResultEvent(int value) {
        this.value = value;
    }

    public AiPhotoResultEvent(byte[] resultImage) {
        this.resultImage = resultImage;
    }
}
