package com.dormetec.Dormetec.event;

import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SoundControlEvent {
    public int[] values;

    public int[] getValues() {
        return values;
    }
}
