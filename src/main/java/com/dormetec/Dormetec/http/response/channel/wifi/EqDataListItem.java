/*
 * Describes one entry in an EQ data list: a file id bound from the EqDataFileId key, plus the
 * locally set ints resId and checkResId and the flags isAdd, isDel and check, none of which has a
 * JSON name.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class EqDataListItem {
    private boolean isAdd;
    private int checkResId;
    private boolean isDel;
    private boolean check;
    private int resId;
    @JSONField(name = "EqDataFileId")
    private String eqDataFileId;

    /**
     * The no-argument constructor turns isDel on. Entries built this way start with isDel true,
     * while isAdd and check stay false and both ints stay 0.
     */
    public EqDataListItem() {
        this.isDel = true;
    }

    /**
     * This constructor sets isDel only from its argument. It leaves check false and eqDataFileId
     * null.
     */
    public EqDataListItem(int resId, int checkResId, boolean isDel, boolean isAdd) {
        this.resId = resId;
        this.checkResId = checkResId;
        this.isDel = isDel;
        this.isAdd = isAdd;
    }

    public int getCheckResId() {
        return checkResId;
    }

    public String getEqDataFileId() {
        return eqDataFileId;
    }

    public int getResId() {
        return resId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCheckResId(int checkResId) {
        this.checkResId = checkResId;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public void setEqDataFileId(String eqDataFileId) {
        this.eqDataFileId = eqDataFileId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
