/*
 * Declares a public class with no members; instances differ from others only by type.
 */
package com.dormetec.Dormetec.d.cloud;

public class CloudMarker {
}
