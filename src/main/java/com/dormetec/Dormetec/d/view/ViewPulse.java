/*
 * Declares a public class with no state or behaviour beyond its type.
 */
package com.dormetec.Dormetec.d.view;

public class ViewPulse {
}
