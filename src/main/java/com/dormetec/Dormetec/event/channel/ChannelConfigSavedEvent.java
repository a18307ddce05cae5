package com.dormetec.Dormetec.event.channel;

/** Posted once the channel settings are saved; the channel page then reloads them. */
public class ChannelConfigSavedEvent {
}
