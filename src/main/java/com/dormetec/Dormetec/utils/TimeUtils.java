/*
 * Produces the current time as a seconds timestamp string and formats such strings back into
 * readable text.
 */
package com.dormetec.Dormetec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String formatTimestamp(String sec, String pattern) {
        String result = "";
        // Null, empty or literal "null" input returns an empty string; an empty pattern falls back
        // to the default.
        if (sec != null && !sec.isEmpty() && !sec.equals("null")) {
            if (pattern == null || pattern.isEmpty()) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }
            final SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Appending "000" turns seconds into milliseconds as text, so "90" becomes 90000 ms. A
            // non-numeric sec throws NumberFormatException, and the date is formatted in the
            // default time zone.
            Date date = new Date(Long.valueOf(sec + "000"));
            result = format.format(date);
        }
        return result;
    }
}
