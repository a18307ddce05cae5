package com.dormetec.Dormetec.view.fragment.soundControl.adapter;

/**
 * One atmosphere sound button: the image shown while pressed and at rest, its name and the sound
 * number sent to the device.
 */
public class SoundControlAtmosphereItem {
    private final int pressedImage;
    private final int normalImage;
    private final int name;
    private final int voiceType;

    public SoundControlAtmosphereItem(int pressedImage, int normalImage, int name, int voiceType) {
        this.pressedImage = pressedImage;
        this.normalImage = normalImage;
        this.name = name;
        this.voiceType = voiceType;
    }

    public int getPressedImage() {
        return pressedImage;
    }

    public int getNormalImage() {
        return normalImage;
    }

    public int getName() {
        return name;
    }

    public int getVoiceType() {
        return voiceType;
    }
}
