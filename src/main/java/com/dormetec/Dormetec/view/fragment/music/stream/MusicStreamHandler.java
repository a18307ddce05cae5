/*
 * URL stream handler that opens each URL as a MusicConnection and reports port 80 as the default
 * for URLs without a port.
 */
package com.dormetec.Dormetec.view.fragment.music.stream;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class MusicStreamHandler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new MusicConnection(url);
    }

    @Override
    protected int getDefaultPort() {
        return 80;
    }
}
