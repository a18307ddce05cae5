/*
 * Holds one selectable time entry, a checked flag paired with its display text, both changeable
 * through plain getters and setters.
 */
package com.dormetec.Dormetec.bean;

public class PixooSleepDataItem {

    private boolean isCheck;
    private String timeTxt;

    public PixooSleepDataItem(boolean isCheck, String timeTxt) {
        this.isCheck = isCheck;
        this.timeTxt = timeTxt;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public String getTimeTxt() {
        return timeTxt;
    }

    public void setTimeTxt(String timeTxt) {
        this.timeTxt = timeTxt;
    }
}
