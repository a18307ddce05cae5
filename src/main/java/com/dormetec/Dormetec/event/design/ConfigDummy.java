package com.dormetec.Dormetec.config;

/**
 * Declares no members; instances carry information only through their type.
 */
public class ConfigDummy {
}
