/*
 * Groups an int type, index, step, value array, length and an extra int as public fields. The
 * five-argument constructor leaves extra at its default of 0. The six-argument one sets it, and
 * both store the given array itself.
 */
package com.dormetec.Dormetec.event.draw;

public class IntConfig {

    public int type;
    public int index;
    public int step;
    public int[] values;
    public int length;
    public int extra;

    public IntConfig(int type, int index, int step, int[] values, int length){
        this.type = type;
        this.index = index;
        this.step = step;
        this.values = values;
        this.length = length;
    }

    public IntConfig(int type, int index, int step, int[] values, int length, int extra){
        this.type = type;
        this.index = index;
        this.step = step;
        this.values = values;
        this.length = length;
        this.extra = extra;
    }

}
