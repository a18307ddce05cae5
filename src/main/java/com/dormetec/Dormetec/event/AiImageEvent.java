package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AiImageEvent {
    public byte[] data;
    public byte[] imageData;
    public int value;

    public AiImageEvent(byte[] data) {
        this.data = data;
    }

    public AiImageEvent(int value) {
        this.value = value;
    }
}
