/*
 * Lets a caller push a new cell size to a drawing view.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

public interface IDrawSetInfo {
    void setPixelLen(float pixelLen);
}
