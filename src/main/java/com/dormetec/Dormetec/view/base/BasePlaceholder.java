/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.dormetec.Dormetec.view.base;

public class BasePlaceholder {
}
