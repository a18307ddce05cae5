package com.dormetec.Dormetec.event.design;

/** Asks the design page to close its text tool. */
public class TextToolCloseEvent {
}
