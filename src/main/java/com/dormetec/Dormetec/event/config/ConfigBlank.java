package com.dormetec.Dormetec.config;

/**
 * Empty class; it holds no state and defines no behaviour.
 */
public class ConfigBlank {
}
