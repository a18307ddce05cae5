package com.dormetec.Dormetec.event.config;

/**
 * Empty class; it holds no state and defines no behaviour.
 */
public class ConfigBlank {
}
