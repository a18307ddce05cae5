package com.dormetec.Dormetec.view.fragment.whiteNoise.data;

/**
 * One white noise sound in the list: its icon and the volume the device reports for it.
 */
public class WhiteNoiseItem {
    private final int iconResId;
    private final int volume;

    public WhiteNoiseItem(int iconResId, int volume) {
        this.iconResId = iconResId;
        this.volume = volume;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getVolume() {
        return volume;
    }
}
