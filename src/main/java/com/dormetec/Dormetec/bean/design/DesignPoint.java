/*
 * A mutable float x,y pair; the no-argument constructor leaves both at zero.
 */
package com.dormetec.Dormetec.bean.design;

public class DesignPoint
{
    public DesignPoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
    public DesignPoint()
    {}
    public float x;
    public float y;
}
