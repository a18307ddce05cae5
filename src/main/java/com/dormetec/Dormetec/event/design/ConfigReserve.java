package com.dormetec.Dormetec.config;

/**
 * Declares nothing beyond what every class inherits from Object.
 */
public class ConfigReserve {
}
