package com.dormetec.Dormetec.event.result;

import android.content.Intent;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class GenericResultEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public GenericResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
