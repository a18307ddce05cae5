package com.dormetec.Dormetec.reserved;

/**
 * Declares no members; an instance carries information only through its type.
 */
public class Blank {
}
