package com.dormetec.Dormetec.event.gallery;

/**
 * Posted when a page or report takes over the device screen; sand play stops.
 */
public class StopSandEvent {
}
