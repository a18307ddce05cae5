package com.dormetec.Dormetec.config;

/**
 * Empty class that adds nothing beyond what Object provides.
 */
public class ConfigUnused {
}
