package com.dormetec.Dormetec.event.design;

/**
 * Has no members; an instance is told apart only by its type.
 */
public class ConfigPlaceholder {
}
