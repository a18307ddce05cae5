package com.dormetec.Dormetec.enums;

/** File filter sent with gallery list requests (FileType). */
public enum GalleryFileTypeEnum {
    ALL(0),
    DESIGN_HEAD_DEVICE(1),
    DESIGN_CHANNEL_DEVICE(2);

    private final int value;

    GalleryFileTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
