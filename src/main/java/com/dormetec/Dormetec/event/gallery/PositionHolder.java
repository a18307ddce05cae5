/*
 * Carries one int position in a public field set at construction.
 */
package com.dormetec.Dormetec.event.gallery;

public class PositionHolder {

    public int position;

    public PositionHolder(int pos) {
        this.position = pos;
    }

}
