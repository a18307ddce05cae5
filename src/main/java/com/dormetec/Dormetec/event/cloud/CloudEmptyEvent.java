/*
 * Declares a class with no members, so only its type carries meaning.
 */
package com.dormetec.Dormetec.event.cloud;

public class CloudEmptyEvent {
}
