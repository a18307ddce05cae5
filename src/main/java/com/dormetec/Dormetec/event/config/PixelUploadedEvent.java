package com.dormetec.Dormetec.event.config;

/** Posted when an upload of a pixel picture gets its server answer; the editors then may ask for a rating. */
public class PixelUploadedEvent {
}
