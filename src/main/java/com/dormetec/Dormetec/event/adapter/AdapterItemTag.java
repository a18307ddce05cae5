package com.dormetec.Dormetec.event.adapter;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AdapterItemTag {
    public int value;
    public int position;
    public boolean flag;

    public AdapterItemTag(int value, int position, boolean flag) {
        this.value = value;
        this.position = position;
        this.flag = flag;
    }
}
