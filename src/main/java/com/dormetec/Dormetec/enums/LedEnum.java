package com.dormetec.Dormetec.enums;

/** Where the LED text screen was opened from. */
public enum LedEnum {
    FROM_HOME,
    FROM_GALLERY
}
