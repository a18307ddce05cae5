package com.dormetec.Dormetec.bean.cloud;

/**
 * A row of the gallery filter: type is the filter group (1 sizes, 2 and 3 the other groups),
 * sizeType the value of the row (for sizes the bits 1, 2, 4, 16, or 31 for all).
 */
public class CloudFilterSectionBean {
    private boolean check;
    private String text;
    private int sizeType;
    private int type;

    public CloudFilterSectionBean(boolean check, String text, int sizeType, int type) {
        this.check = check;
        this.text = text;
        this.sizeType = sizeType;
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getText() {
        return text;
    }

    public int getSizeType() {
        return sizeType;
    }

    public int getType() {
        return type;
    }
}
