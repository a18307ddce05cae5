/*
 * Holds a single public enabled flag with no accessors.
 */
package com.dormetec.Dormetec.bluetooth;

public class ConnectFlags {
    public boolean enabled;
}
