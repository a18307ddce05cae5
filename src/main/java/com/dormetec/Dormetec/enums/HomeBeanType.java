package com.dormetec.Dormetec.enums;

/**
 * Tiles of the discover page. A saved tile list holds one ordinal per byte, so the order must
 * stay.
 */
public enum HomeBeanType {
    HomeEmpty,
    HomeMusic,
    HomeFillGame,
    HomeDesign,
    HomeAni,
    HomeAlbum,
    HomeLed,
    HomeMixer,
    HomeVoice,
    HomeChat,
    HomeAlarm,
    HomeSleep,
    HomeTimePlanner,
    HomeGame,
    HomeStopWatch,
    HomeCelebrations,
    HomeCountDown,
    HomeNoise,
    HomeScoreBoard,
    HomeNotification,
    HomeWeather,
    HomePowerOnOff,
    SoundControl,
    HomeFmRadio,
    HomeTomato,
    HomeWhiteNoise,
    HomePhotoAddDevice,
    HomeLyric,
    HomeAI,
    HomeDanmaku,
    HomeGoogleCalendars,
    HomeOutlookCalendars,
    HomeAidSleep,
    HomeDelayPwr
}
