/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.dormetec.Dormetec.event.design;

public class ConfigSpare {
}
