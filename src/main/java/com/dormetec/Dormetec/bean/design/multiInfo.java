/*
 * A plain pair of public mutable ints, dev and pos, set together.
 */
package com.dormetec.Dormetec.bean.design;

public class multiInfo
{
    public multiInfo(int dev, int pos)
    {
        this.dev = dev;
        this.pos = pos;
    }
    public int dev;
    public int pos;
}
