/*
 * Holds one label in a static field, so a single value is shared by the whole process.
 */
package com.dormetec.Dormetec.event.web;

public class LabelConfig {

    public static String label;

}
