package com.dormetec.Dormetec.enums;

/**
 * Layout of a scrolling picture (screens across x down). Stored in PixelBean's scrollMode by
 * ordinal, so the order must stay.
 */
public enum ScrollModeEnum {
    ONE_ONE,
    ONE_FOUR,
    FOUR_ONE,
    TWO_TWO
}
