/*
 * Holds one row of a multi-type settings list: an item type fixed at construction plus many
 * independent optional values. Each value has plain get and set access, with no checks and no
 * derived values. getItemType, from BaseQuickAdapter's MultiItemEntity, returns the constructor's
 * type, which a multi-item adapter uses to pick the row layout. Every value keeps the Java default
 * (0, 0.0f or null) until set, so an unset value reads the same as a stored zero or null.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WifiSysSettingsItem implements MultiItemEntity {
    /**
     * Assigned only in the constructor and never reassigned, since no setter exists; giving a row
     * another layout type means building a new item.
     */
    private int itemType;

    /**
     * The fields from here to duration are independent: each is read and written only through its
     * own accessors, and nothing here derives one from another.
     */
    private int group;
    private int padding;
    /**
     * title, subtitle, label, summary, tip and keyword are separate Strings; each stays null until
     * its setter runs, so readers should expect null.
     */
    private String title;
    private int sizeLimit;
    private int flags;
    /**
     * weight and scale are the only float fields; their setters store any float, including
     * negative values or NaN.
     */
    private float weight;
    private float scale;
    private String hint;
    private int angle;
    private String subtitle;
    /**
     * startTime and endTime are stored as given; nothing here requires the end to come after the
     * start.
     */
    private int startTime;
    private int colorIndex;
    private String tag;
    private int endTime;
    private int limit;
    private int spacing;
    private int extra;
    /**
     * Stored without a range check, so any int is kept, not only an hour of the day.
     */
    private int alarmHour;
    /**
     * textColor, colorIndex and colorValue are three separate ints; setting one leaves the others
     * unchanged.
     */
    private int textColor;
    private String label;
    private int state;
    private int offset;
    /**
     * seekMin and seekMax, like minValue, maxValue and defaultValue below, are plain stored
     * numbers. No setter clamps one against another, so callers must keep min no greater than max
     * themselves.
     */
    private int seekMin;
    /**
     * index, sortIndex and typeIndex are three distinct ints; nothing keeps them in step, and no
     * method here sorts items.
     */
    private int index;
    private String summary;
    private int width;
    private String tip;
    private String keyword;
    private int height;
    private int marginTop;
    private int marginLeft;
    private int gravity;
    /**
     * Holds whatever int is set; nothing here checks that it names an existing resource, and 0 is
     * the unset default.
     */
    private int iconRes;
    private int extraFlag;
    /**
     * typeName and typeCode are independent of itemType: changing them leaves getItemType, and so
     * the row layout, unchanged.
     */
    private String typeName;
    private int defaultValue;
    private int maxValue;
    private int rightOffset;
    private int typeCode;
    private int sortIndex;
    private int hintValue;
    private int bottomOffset;
    private int colorValue;
    private int mode;
    private int seekMax;
    private int count;
    private int stepValue;
    /**
     * Kept as an int rather than a boolean, so any number can be stored; the class gives 0 or any
     * other value no meaning of its own.
     */
    private int enabled;
    /**
     * Separate from rightOffset; the two setters write different fields, and neither copies into
     * the other.
     */
    private int rightOffsetValue;
    private int level;
    private int minValue;
    private int duration;

    /**
     * Accepts any int as the type without validation; every other value must be filled in
     * afterwards through the setters.
     */
    public WifiSysSettingsItem(int itemType) {
        this.itemType = itemType;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getter for sizeLimit, like those for offset, spacing, limit, extra and extraFlag, is
     * declared further down, after getDuration.
     */
    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * hint is a String, distinct from the int hintValue further down; the two are stored
     * separately, and neither updates the other.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSeekMin() {
        return seekMin;
    }

    public void setSeekMin(int seekMin) {
        this.seekMin = seekMin;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * A multi-item BaseQuickAdapter calls this when binding to choose the layout registered for
     * the type. The value never changes over the item's lifetime, so a row keeps its layout unless
     * it is replaced by a new item.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }


    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getRightOffset() {
        return rightOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getHintValue() {
        return hintValue;
    }

    public void setHintValue(int hintValue) {
        this.hintValue = hintValue;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSeekMax() {
        return seekMax;
    }

    public void setSeekMax(int seekMax) {
        this.seekMax = seekMax;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getRightOffsetValue() {
        return rightOffsetValue;
    }

    public void setRightOffsetValue(int rightOffsetValue) {
        this.rightOffsetValue = rightOffsetValue;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOffset() {
        return offset;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getLimit() {
        return limit;
    }

    public int getExtra() {
        return extra;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    /**
     * Named device and album settings, each kept in its own field; the adapter shows the row of
     * each from the field of the same name.
     */
    private String headerTitle;
    private int time24Flag;
    private int temperatureMode;
    private int flag;
    /**
     * timeZoneValue and timeZoneName are separate Strings beside the int timeZoneMode; each setter
     * updates only its own field.
     */
    private String timeZoneValue;
    private int timeZoneMode;
    private String timeZoneName;
    /**
     * This field, like startUpClockImageFileId and pixelImageId, is a String that stays null until
     * set. The int ids, such as startUpClockId and styleId, default to 0 instead.
     */
    private String startupFileId;
    /**
     * Red, green and blue components are stored as three ints with no clamping to any range.
     */
    private int whiteBalanceR;
    private int whiteBalanceG;
    private int whiteBalanceB;
    private int startUpClockId;
    private String startUpClockImageFileId;
    private int clockType;
    /**
     * showGrid1632, startUpClockOnOff, showTitle and showWeather are ints, not booleans, so their
     * meaning as switches rests entirely on the values callers store.
     */
    private int showGrid1632;
    /**
     * Stored as given, with no range check on speed or volume.
     */
    private int slideshowSpeed;
    private int videoVolume;
    private int slideshowTheme;
    private int typeIndex;
    private int wind;
    private int soundEffectMode;
    private int startUpClockOnOff;
    private int showTitle;
    private int showWeather;
    private String pixelImageId;
    private int styleId;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getTime24Flag() {
        return time24Flag;
    }

    public void setTime24Flag(int time24Flag) {
        this.time24Flag = time24Flag;
    }

    public int getTemperatureMode() {
        return temperatureMode;
    }

    public void setTemperatureMode(int temperatureMode) {
        this.temperatureMode = temperatureMode;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTimeZoneValue(String timeZoneValue) {
        this.timeZoneValue = timeZoneValue;
    }

    public int getTimeZoneMode() {
        return timeZoneMode;
    }

    public void setTimeZoneMode(int timeZoneMode) {
        this.timeZoneMode = timeZoneMode;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getStartupFileId() {
        return startupFileId;
    }

    public void setStartupFileId(String startupFileId) {
        this.startupFileId = startupFileId;
    }

    public void setWhiteBalanceR(int whiteBalanceR) {
        this.whiteBalanceR = whiteBalanceR;
    }

    public void setWhiteBalanceG(int whiteBalanceG) {
        this.whiteBalanceG = whiteBalanceG;
    }

    public void setWhiteBalanceB(int whiteBalanceB) {
        this.whiteBalanceB = whiteBalanceB;
    }

    public int getStartUpClockId() {
        return startUpClockId;
    }

    public void setStartUpClockId(int startUpClockId) {
        this.startUpClockId = startUpClockId;
    }

    public String getStartUpClockImageFileId() {
        return startUpClockImageFileId;
    }

    public void setStartUpClockImageFileId(String startUpClockImageFileId) {
        this.startUpClockImageFileId = startUpClockImageFileId;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public int getShowGrid1632() {
        return showGrid1632;
    }

    public void setShowGrid1632(int showGrid1632) {
        this.showGrid1632 = showGrid1632;
    }

    public int getSlideshowSpeed() {
        return slideshowSpeed;
    }

    public void setSlideshowSpeed(int slideshowSpeed) {
        this.slideshowSpeed = slideshowSpeed;
    }

    public int getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(int videoVolume) {
        this.videoVolume = videoVolume;
    }

    public int getSlideshowTheme() {
        return slideshowTheme;
    }

    public void setSlideshowTheme(int slideshowTheme) {
        this.slideshowTheme = slideshowTheme;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public int getSoundEffectMode() {
        return soundEffectMode;
    }

    public void setSoundEffectMode(int soundEffectMode) {
        this.soundEffectMode = soundEffectMode;
    }

    public int getStartUpClockOnOff() {
        return startUpClockOnOff;
    }

    public void setStartUpClockOnOff(int startUpClockOnOff) {
        this.startUpClockOnOff = startUpClockOnOff;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public int getShowWeather() {
        return showWeather;
    }

    public void setShowWeather(int showWeather) {
        this.showWeather = showWeather;
    }

    public String getPixelImageId() {
        return pixelImageId;
    }

    public void setPixelImageId(String pixelImageId) {
        this.pixelImageId = pixelImageId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
