/*
 * This view callback receives the chosen equalizer entry's list position and its effect name.
 */
package com.dormetec.Dormetec.view.fragment.eSport.view;

public interface IESportEqualizerView {
    void showEqualizerItem(int position, String effectName);
}
