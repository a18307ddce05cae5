/*
 * Declares an empty class; its instances carry no fields or data.
 */
package com.dormetec.Dormetec.event.music;

public class ClearEvent {
}
