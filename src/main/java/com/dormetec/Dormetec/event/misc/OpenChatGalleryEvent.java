package com.dormetec.Dormetec.event.misc;

/**
 * Posted by the chat's emoticon toggle while a device is connected; the conversation page opens
 * the chat gallery.
 */
public class OpenChatGalleryEvent {
}
