package com.dormetec.Dormetec.bean.sleep;

/** A sleep scene of the scene list; check marks the chosen one. */
public class DIdaSleepItemBean {
    private boolean check;

    public DIdaSleepItemBean(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
