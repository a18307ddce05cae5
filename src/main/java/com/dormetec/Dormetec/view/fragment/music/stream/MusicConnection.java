package com.dormetec.Dormetec.view.fragment.music.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * A connection to a SHOUTcast (icy://) stream: a plain HTTP/1.0 GET on a socket, whose answer
 * starts "ICY 200 OK" instead of an HTTP status line. getInputStream() gives the stream after the
 * header lines.
 */
public class MusicConnection extends URLConnection {
    private Socket socket;
    private InputStream input;

    public MusicConnection(URL url) {
        super(url);
    }

    @Override
    public synchronized void connect() throws IOException {
        if (connected) {
            return;
        }
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        socket = new Socket(url.getHost(), port);
        try {
            String path = url.getFile().isEmpty() ? "/" : url.getFile();
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.0\r\nHost: " + url.getHost() + "\r\nIcy-MetaData: 0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            input = socket.getInputStream();
            skipHeader(input);
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        connected = true;
    }

    /** Reads up to the empty line that ends the header ("\r\n\r\n", or "\n\n"). */
    private static void skipHeader(InputStream in) throws IOException {
        int lineLength = 0;
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                if (lineLength == 0) {
                    return;
                }
                lineLength = 0;
            } else if (b != '\r') {
                lineLength++;
            }
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return input;
    }
}
