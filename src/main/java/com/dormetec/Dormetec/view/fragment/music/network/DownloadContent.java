package com.dormetec.Dormetec.view.fragment.music.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class DownloadContent {
    /*
        * Reads the content at the given url line by line
        */
    public static ArrayList readLines(String url) {
        BufferedReader reader = null;
        // Lines are stored without their terminators. After an IOException the lines read so far
        // are returned, possibly none; the result is never null.
        ArrayList result = new ArrayList();

        try { // create a url location to download data
            URL page = new URL(url);
            //根据 URL读取文件
            reader = new BufferedReader(new InputStreamReader(page.openStream()));
            // read in input stream until end of file
            String line;
            while ((line = reader.readLine()) != null)
                //将每一行添加到一个数组中
                result.add(line);
            reader.close();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
