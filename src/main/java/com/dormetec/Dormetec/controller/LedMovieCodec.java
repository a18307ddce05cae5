/*
 * Synchronized wrappers over the app's native movie encoder. Because every method is static
 * synchronized, they share one class lock, so init, palette setting, encoding, reset and exit
 * never interleave across threads.
 */
package com.dormetec.Dormetec.controller;

import com.dormetec.Dormetec.GlobalApplication;

public class LedMovieCodec {


    public synchronized static void setMovieColor(byte[] rgb) {
        // A null or empty palette is ignored and the native side is left unchanged.
        if (rgb == null || rgb.length == 0)
            return;

        GlobalApplication.getInstance().getNdkMain().movieSetColor(rgb);
    }

    public synchronized static byte[] encodeMovie(byte[] rgb) {
        return GlobalApplication.getInstance().getNdkMain().movieEncode(rgb);
    }

    public synchronized static void movieInit() {
        GlobalApplication.getInstance().getNdkMain().movieInit();
    }

    public synchronized static void movieExit() {
        GlobalApplication.getInstance().getNdkMain().movieExit();
    }

    public synchronized static void movieReset() {
        GlobalApplication.getInstance().getNdkMain().movieReset();
    }
}
