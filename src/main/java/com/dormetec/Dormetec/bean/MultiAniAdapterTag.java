/*
 * Describes a multi-device animation grid layout: a multi flag, row and column counts, and an
 * array of positions.
 */
package com.dormetec.Dormetec.bean;

public class MultiAniAdapterTag {/**
 *索引
 */
private int[] multiDevicePosition;
    private boolean isMulti=false;
    public int[] getMultiDevicePosition() {
        return multiDevicePosition;
    }
    /**
     * Each setter returns this, so a tag can be built in one chained call.
     */
    public MultiAniAdapterTag setMultiDevicePosition(int[] multiDevicePosition) {
        this.multiDevicePosition = multiDevicePosition;
        return this;
    }

    public int getColumnCnt() {
        return columnCnt;
    }

    public MultiAniAdapterTag setColumnCnt(int columnCnt) {
        this.columnCnt = columnCnt;
        return this;
    }

    /**
     * 列
     */
    private int columnCnt;


    public int getRowCnt() {
        return rowCnt;
    }

    public MultiAniAdapterTag setRowCnt(int rowCnt) {
        this.rowCnt = rowCnt;
        return this;
    }

    /**
     * 行
     */
    private int rowCnt;
    /**
     * Starts false, so a new tag describes a single device until setMulti(true) is called.
     */
    public boolean isMulti() {
        return isMulti;
    }

    public MultiAniAdapterTag setMulti(boolean multi) {
        isMulti = multi;
        return this;
    }
}
