/*
 * Stores a clone of the given QtRadio; a null radio throws NullPointerException.
 */
package com.dormetec.Dormetec.event.music;

import com.dormetec.Dormetec.bean.qingting.QtRadio;

public class RadioEvent {

    public QtRadio radio;

    public RadioEvent(QtRadio radio) {
        this.radio = radio.clone();
    }
}
