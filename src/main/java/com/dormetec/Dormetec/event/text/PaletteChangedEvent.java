package com.dormetec.Dormetec.event.text;

/**
 * Posted when a palette is selected or deleted; the colour pages reload their palette.
 */
public class PaletteChangedEvent {
}
