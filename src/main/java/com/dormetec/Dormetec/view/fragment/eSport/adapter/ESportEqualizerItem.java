package com.dormetec.Dormetec.view.fragment.eSport.adapter;

/**
 * One equaliser preset in the list: its icon and its name.
 */
public class ESportEqualizerItem {
    private final int iconRes;
    private final int nameRes;

    public ESportEqualizerItem(int iconRes, int nameRes) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}
