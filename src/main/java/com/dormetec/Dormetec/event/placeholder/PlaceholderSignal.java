/*
 * Declares a public class with no members, so only its type carries meaning.
 */
package com.dormetec.Dormetec.event.placeholder;

public class PlaceholderSignal {
}
