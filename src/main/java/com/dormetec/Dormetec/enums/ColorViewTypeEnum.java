package com.dormetec.Dormetec.enums;

/** Which light a colour picker dialog sets. */
public enum ColorViewTypeEnum {
    ONELIGHT,
    TWOLIGHT,
    LIGHT_THREE_TOP,
    LIGHT_THREE_DOWN
}
