/*
 * Holds a display time label together with a checked flag; the constructor sets both and either
 * can be changed later.
 */
package com.dormetec.Dormetec.bean.sleep;

public class PixooSleepDataItem {
    private String timeTxt;
    private boolean isCheck;

    /**
     * Takes the flag first and the label second, the reverse of the field order.
     */
    public PixooSleepDataItem(boolean check, String timeTxt) {
        this.isCheck = check;
        this.timeTxt = timeTxt;
    }

    public String getTimeTxt() {
        return timeTxt;
    }

    public void setTimeTxt(String timeTxt) {
        this.timeTxt = timeTxt;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
