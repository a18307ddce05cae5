package com.dormetec.Dormetec.event.channel;

/**
 * Has no fields or methods; an instance carries meaning only through its type.
 */
public class ChannelPlaceholder {
}
