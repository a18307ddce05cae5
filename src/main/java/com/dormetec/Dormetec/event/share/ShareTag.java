/*
 * Empty class with no fields and only the default constructor.
 */
package com.dormetec.Dormetec.event.share;

public class ShareTag {
}
