package com.dormetec.Dormetec.event.config;

/**
 * Declares nothing; an instance is distinguishable only by its type.
 */
public class ConfigEmpty {
}
