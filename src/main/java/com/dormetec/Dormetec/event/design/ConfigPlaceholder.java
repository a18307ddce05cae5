package com.dormetec.Dormetec.config;

/**
 * Has no members; an instance is told apart only by its type.
 */
public class ConfigPlaceholder {
}
