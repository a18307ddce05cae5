/*
 * Holds one status byte in a public field, with no behavior.
 */
package com.dormetec.Dormetec.bluetooth;

public class VoiceStatusEvent {
    public byte status;
}
