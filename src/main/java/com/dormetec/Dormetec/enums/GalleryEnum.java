package com.dormetec.Dormetec.enums;

/**
 * Where a gallery was opened from, and so what a picked picture is for. Passed between screens
 * by ordinal (intent extras), so the order of the constants must stay.
 */
public enum GalleryEnum {
    HOME_GALLERY,
    OTHER_NORMAL_GALLERY,
    NETWORK_GALLERY,
    NETWORK_GALLERY_16,
    NETWORK_GALLERY_32,
    NETWORK_GALLERY_64_32_16,
    NETWORK_GALLERY_128_64_32_16,
    VERIFY_NETWORK_GALLERY,
    Custom_Wifi,
    PlayListNotReturn,
    DESIGN_GALLERY,
    EDIT_DESIGN,
    EDIT_ANI,
    EDIT_LED,
    EDIT_LED_PIXEL,
    NORMAL_AND_LED,
    TIME_GALLEY,
    CHAT_GALLERY,
    CLOUD_HEAD_GALLERY,
    ME_HEAD_GALLERY,
    HEAD_FILLGAME_GALLERY,
    LIGHT_MAKE_EQ_GALLERY,
    LIGHT_MAKE_PIC_FRAME_GALLERY,
    LIGHT_MAKE_PIC_FRAME_GALLERY_64,
    COLOR_PALETTES_IMPORT,
    AIPicture
}
