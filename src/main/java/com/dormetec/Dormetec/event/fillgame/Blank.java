package com.dormetec.Dormetec.event.fillgame;

/**
 * Declares no members; an instance carries information only through its type.
 */
public class Blank {
}
