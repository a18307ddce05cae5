package com.dormetec.Dormetec.event.design;

/** Asks the design page to confirm cancelling its text tool. */
public class TextToolCancelEvent {
}
