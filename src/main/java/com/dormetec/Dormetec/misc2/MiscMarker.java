/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.dormetec.Dormetec.misc2;

public class MiscMarker {
}
