/*
 * Request for the "Mixer/Stop" command; it adds no fields of its own.
 */
package com.dormetec.Dormetec.http.request.mix;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class MixerStopRequest extends BaseRequestJson {

    public MixerStopRequest() {
        setCommand("Mixer/Stop");
    }
}
