/*
 * Returns a byte's unsigned value: -1 becomes 255 and non-negative bytes stay the same.
 */
package com.dormetec.Dormetec.view.fragment.light.model;

public class PositiveUtils {


    public static int toUnsignedInt(byte value) {
        int v = value;
        return v < 0 ? v & 0xff : v;
    }



}
