package com.dormetec.Dormetec.event.config;

/** Posted after the colours of a palette are edited; the colour pages then reload them. */
public class PaletteColorsEditedEvent {
}
