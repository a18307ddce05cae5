package com.dormetec.Dormetec.view.fragment.fillGame.e;

/**
 * Plain mutable holder for one item's selected, index and loaded values.
 */
public class FillGameState {
    public boolean selected;
    public int index;
    public boolean loaded;
}
