package com.dormetec.Dormetec.view.fragment.music.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches a text resource over the network; each returned element is one line, and the list is
 * empty when nothing could be read.
 */
public class UrlTextReader {
    /**
     * Reads the text behind the given URL line by line. On an I/O error the lines read so far are returned.
     */
    public static ArrayList<String> readLines(String url) {
        final ArrayList<String> lines = new ArrayList<>();
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends in an empty list.
            URL theURL = new URL(url);
            try (BufferedReader buffReader = new BufferedReader(new InputStreamReader(theURL.openStream()))) {
                String inputLine;
                // readLine strips the line terminators, so no element contains a newline.
                while ((inputLine = buffReader.readLine()) != null) {
                    lines.add(inputLine);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
