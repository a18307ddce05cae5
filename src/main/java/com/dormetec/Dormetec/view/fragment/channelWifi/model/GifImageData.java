/*
 * Holds a GIF's raw bytes together with its name; only the name has a getter.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

public class GifImageData {
    private byte[] data;
    private String name;

    public GifImageData(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
