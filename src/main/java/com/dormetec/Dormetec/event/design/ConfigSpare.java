package com.dormetec.Dormetec.config;

/**
 * Empty class with no state; any two instances differ only by identity.
 */
public class ConfigSpare {
}
