package com.dormetec.Dormetec.event.config;

/** Posted when the device answers a drawing-pad command or is not in drawing-pad state; the design page then sends the board again. */
public class DrawingPadStateEvent {
}
