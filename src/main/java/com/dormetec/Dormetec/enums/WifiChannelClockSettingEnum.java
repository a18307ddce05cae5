/*
 * Gives each clock or channel setting type a fixed integer code, and getByValue turns an integer
 * received elsewhere back into its constant. The codes are sparse: there are gaps such as 33 and
 * 39, and separate blocks start at 100 and at 1000. isSubClockOrAlbumItemType tests a raw integer
 * against the block bounded by SUB_CLOCK_1000 and SUB_CLOCK_1200, with no constant lookup needed.
 */
package com.dormetec.Dormetec.enums;

public enum WifiChannelClockSettingEnum {
    TEXT(0),
    NUMBER(1),
    SWITCH(2),
    SINGLE(3),
    MULTIPLE(4),
    @Deprecated
    ANI(5),
    DESCRIBLE(6),
    LIST(7),
    SEARCH(8), //Search list
    SLIDE(9),
    SOUND(10),
    AUTHOR(11),
    CLOUDANI(12),//subscription cloud animation
    CLOUDCHANNEL(13),//subscription cloud channel
    SHOUTCAST(14),
    RESET(15),
    ADD(16),//Add another clock
    COUNTDOWN(17),//Countdown
    TIME(18),//Modify the time
    RADIO(19),
    DATESELECTAFTER(20),
    ANI16(21),//Animation 16*16
    ANI32(22),//animation 32*32
    INPUT_ENGLISH_NUMBER(23),
    COLOR(24),
    INPUT_ALL(25),
    RESET_SETTING(26),
    SHOWTIME(27),
    WEEK(28),
    AREA(29),
    FORMAT(30),
    TIMEZONE(31),
    TEMPERATURE(32),
    SUBCLOCK(34),
    WEATHER(35),
    COLCKSTYLE(36),
    LCDSUBCLOCK(37),
    FONT(38),
    @Deprecated
    NOTIFYSWITCH(40),
    DATESELECTFRONT(41),
    DATEELEMENTSTYLE(42),
    TIMEELEMENTSTYLE(43),
    CIRCULARELEMENTSTYLE(44),
    Pixel_160_128(45),

    VIDEO_IMAGE(46),

    Ani64_32_16(47),
    Photo_custom_wh(48),
    Picture_1_1(49),
    Picture_16_9(50),
    Ani128_64_32_16(51),
    Date(52),
    Square_No_Video(53),
    Picture_16_9_No_Video(54),
    Picture_5_8(55),
    Cloud_Picture_16_9(56),
    Cloud_Picture_5_8(57),
    Cloud_Picture_1_1(58),
    Cloud_Picture_manage(59),
    Share_Config(60),
    DISPLAY_LIST(61),
    EDITABLE_DISPLAY_LIST(62),
    EDITABLE_DISPLAY_LIST_MANAGE(63),


    DOUYIN(100),
    WEIBO(101),
    TWITTER(102),
    FACEBOOK(103),
    TWITCH(104),
    SPOTIFY(105),
    FITBIT(107),
    GOOGLE(108),
    TIKTOK(117),
    HUAWEI(118),
    HUAWEIDELETE(119),
    HOMECONNECT(120),
    NETAMO(121),
    SONOS(122),
    WITHINGS(123),
    REDDIT(124),
    PINTEREST(125),
    TUMBLR(126),
    COMMONLOGINSTART(130),
    COMMONLOGINEND(180),
    FACEBOOK_VIDEO(201),
    FACEBOOK_PHOTO(202),
    FACEBOOK_INFO(203),

    HUAWEI_SYNC_DATA(300),

    SUB_CLOCK_1000(1000),
    SUB_CLOCK_1100(1100),
    SUB_CLOCK_1200(1200),
    /**
     * The only negative code; getByValue returns this constant only for -404 and never as a
     * fallback for unknown codes.
     */
    DEFAULT(-404);

    /**
     * Integer code set by the constructor; no two constants share one, which getByValue relies on.
     */
    int _value;
    WifiChannelClockSettingEnum(int _value){
        this._value=_value;
    }

    /**
     * Linear scan over values(). Because codes are unique, the first match is the only one. An
     * unknown code such as 33 gives null, so callers must check for it.
     */
    public static WifiChannelClockSettingEnum getByValue(int value) {
        for (WifiChannelClockSettingEnum fruit : values()) {
            if (fruit.get_value()==value) return fruit;
        }
        return null;
    }

    /**
     * Inclusive range test on the raw integer: 1000, 1050 and 1200 all pass even though only 1000,
     * 1100 and 1200 have constants, while 999 and 1201 fail.
     */
    public static boolean isSubClockOrAlbumItemType(int type) {
        return type >= SUB_CLOCK_1000.get_value()
                && type <= SUB_CLOCK_1200.get_value();
    }

    public int get_value() {
        return _value;
    }
}
