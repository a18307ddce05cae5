package com.dormetec.Dormetec.event.update;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class UpdateIndexHolder {
    public int index;

    public UpdateIndexHolder(int index) {
        this.index = index;
    }
}
