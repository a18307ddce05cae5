/*
 * Holds one public mutable short that any code sharing the object can read and overwrite.
 */
package com.dormetec.Dormetec.bluetooth;

public class ShortHolder {
    public short value;
}
