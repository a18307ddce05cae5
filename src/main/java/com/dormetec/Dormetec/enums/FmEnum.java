package com.dormetec.Dormetec.enums;

/** Where the FM screen was opened from. */
public enum FmEnum {
    HOME_FM_ENUM,
    CHANNEL_FM_ENUM
}
