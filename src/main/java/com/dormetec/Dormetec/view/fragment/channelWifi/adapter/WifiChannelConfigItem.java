/*
 * Holds one row of the settings list: itemType picks the row layout and binding branch, and the
 * other fields hold whichever value that type shows.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WifiChannelConfigItem implements MultiItemEntity {
    /**
     * Type codes returned by getItemType and compared in WifiChannelConfigAdapter.convert.
     */
    public static final int SCREEN_STYLE = 1;
    public static final int BRIGHTNESS = 2;
    public static final int REVERSE_DISPLAY = 4;
    public static final int VOLUME = 5;
    public static final int LEFT_SWITCH = 6;
    public static final int RIGHT_SWITCH = 7;
    public static final int MIRROR = 8;
    public static final int FUNCTION_AREA = 9;
    public static final int DIAL = 10;


    private int itemType;
    private int progress;
    private String text;


    /**
     * enabled and switchOn are read as flags where any nonzero value means on; a modeValue of 0 is
     * shown as 'never'.
     */
    private int enabled;
    private int volume;
    private int delay;
    private int modeValue;
    private int switchOn;

    /**
     * Index into the six-entry logo list, with 0 for the logo entry and 1 to 5 for the colors.
     */
    private int selectedLogo;
    private int logoId;
    private String imageFileId;

    public int getProgress() {
        return progress;
    }

    public int getSelectedLogo() {
        return selectedLogo;
    }

    public int getVolume() {
        return volume;
    }

    public int getSwitchOn() {
        return switchOn;
    }

    public int getDelay() {
        return delay;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getModeValue() {
        return modeValue;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getLogoId() {
        return logoId;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public String getText() {
        return text;
    }
}
