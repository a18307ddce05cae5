package com.dormetec.Dormetec.view.fragment.soundControl.adapter;

/**
 * One sound control mode: its selected and normal images, its name (a string resource) and the
 * mode number sent to the device.
 */
public class SoundControlModeItem {
    private final int selectedImage;
    private final int normalImage;
    private final int name;
    private final int mode;

    public SoundControlModeItem(int selectedImage, int normalImage, int name, int mode) {
        this.selectedImage = selectedImage;
        this.normalImage = normalImage;
        this.name = name;
        this.mode = mode;
    }

    public int getSelectedImage() {
        return selectedImage;
    }

    public int getNormalImage() {
        return normalImage;
    }

    public int getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }
}
