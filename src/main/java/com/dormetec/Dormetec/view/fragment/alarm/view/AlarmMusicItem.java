package com.dormetec.Dormetec.view.fragment.alarm.view;

/**
 * One sound in an alarm's sound list: its icon and the string resource of its name.
 */
public class AlarmMusicItem {
    private final int iconRes;
    private final int name;

    public AlarmMusicItem(int iconRes, int name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getName() {
        return name;
    }
}
