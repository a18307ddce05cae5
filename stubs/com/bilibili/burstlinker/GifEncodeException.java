// Stand-in for BurstLinker's GifEncodeException: the GIF could not be written.
package com.bilibili.burstlinker;

public class GifEncodeException extends Exception {

    public GifEncodeException(String message) {
        super(message);
    }

    public GifEncodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
