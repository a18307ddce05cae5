package com.dormetec.Dormetec.event.result;

import android.content.Intent;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class BluetoothResultEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public BluetoothResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
