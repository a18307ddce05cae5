package com.dormetec.Dormetec.event.design;

/**
 * Declares nothing beyond what every class inherits from Object.
 */
public class ConfigReserve {
}
