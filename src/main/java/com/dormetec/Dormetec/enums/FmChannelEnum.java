package com.dormetec.Dormetec.enums;

/** Which screen a radio channel list serves. */
public enum FmChannelEnum {
    FM_FMCHANNEL_ENUM,
    ALARM_SLEEP_ENUM
}
