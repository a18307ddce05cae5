package com.dormetec.Dormetec.config;

/**
 * Has no fields or methods; only its type can carry meaning.
 */
public class ConfigFiller {
}
