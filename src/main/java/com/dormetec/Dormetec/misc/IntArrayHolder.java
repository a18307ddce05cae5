/*
 * Carries one int array in a public field, null until a caller sets it.
 */
package com.dormetec.Dormetec.misc;

public class IntArrayHolder {
    public int[] values;
}
