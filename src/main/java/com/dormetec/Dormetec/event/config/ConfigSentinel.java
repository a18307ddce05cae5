package com.dormetec.Dormetec.event.config;

/**
 * Has no members; any meaning comes only from the type itself.
 */
public class ConfigSentinel {
}
