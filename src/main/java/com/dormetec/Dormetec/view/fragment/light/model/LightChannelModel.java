/*
 * Holds one process-wide value and index pair in an eagerly created singleton; every caller of
 * getInstance shares and may overwrite both fields.
 */
package com.dormetec.Dormetec.view.fragment.light.model;

public class LightChannelModel
{
    private static final LightChannelModel instance = new LightChannelModel();
    private int value;
    private int index;
    private LightChannelModel(){}
    public static LightChannelModel getInstance(){ return instance;}
    public int getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
