package com.dormetec.Dormetec.event.parts;

/** Posted once a key-config packet from the device is stored; the parts page then reloads it. */
public class KeyConfigSavedEvent {
}
