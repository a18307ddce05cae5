package com.dormetec.Dormetec.event.voice;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class NewVoiceEvent {

    public NewVoiceEvent() {
    }
}
