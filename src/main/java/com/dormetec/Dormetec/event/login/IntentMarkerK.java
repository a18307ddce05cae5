/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.dormetec.Dormetec.event.login;

public class IntentMarkerK {
}
