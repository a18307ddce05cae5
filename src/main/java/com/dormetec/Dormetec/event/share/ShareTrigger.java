package com.dormetec.Dormetec.share;

/**
 * Empty class with no fields or behaviour.
 */
public class ShareTrigger {
}
