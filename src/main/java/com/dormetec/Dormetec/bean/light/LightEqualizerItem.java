/*
 * Holds one equalizer entry with a checked flag and either a byte payload or two image resource
 * ids, and getResId picks one of the two images from the flag.
 */
package com.dormetec.Dormetec.bean.light;

public class LightEqualizerItem {
    private byte[] data;
    private boolean isCheck;

    public LightEqualizerItem() {
    }

    public byte[] getData() {
        return this.data;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public LightEqualizerItem(boolean isCheck, byte[] data) {
        this.isCheck = isCheck;
        this.data = data;
    }

    /** The picture shown without custom data, and the one shown while checked. */
    private int resId;
    private int checkedResId;

    public LightEqualizerItem(int resId, int checkedResId) {
        this.resId = resId;
        this.checkedResId = checkedResId;
    }

    public int getResId() {
        // With the other constructors both ids stay 0, so the result is 0 whichever way the flag
        // is set.
        return isCheck ? checkedResId : resId;
    }
}
