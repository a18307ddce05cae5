package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AiImageEvent {
    public byte[] imageData;
    public int value;

    public AiImageEvent(byte[] imageData) {
        this.imageData = imageData;
    }

    public AiImageEvent(int value) {
        this.value = value;
    }
}
