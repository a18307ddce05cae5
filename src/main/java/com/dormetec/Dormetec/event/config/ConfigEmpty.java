package com.dormetec.Dormetec.config;

/**
 * Declares nothing; an instance is distinguishable only by its type.
 */
public class ConfigEmpty {
}
