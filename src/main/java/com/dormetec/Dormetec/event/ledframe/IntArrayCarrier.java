/*
 * Carries an int array in a public field that stays null until something assigns it.
 */
package com.dormetec.Dormetec.event.ledframe;

public class IntArrayCarrier {
   public int[] samples;
}
