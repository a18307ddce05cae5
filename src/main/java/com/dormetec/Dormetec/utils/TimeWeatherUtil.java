/*
 * Time-formatting and weather-icon lookup helpers. Timestamps arrive in seconds and are multiplied
 * by 1000 into java.util.Date values, then formatted in the default locale and time zone.
 * formatHour follows the device's 12/24-hour setting through is24HourFormat and isAm. The three
 * icon methods map the same eighteen codes, nine ending in d and nine ending in n, either to one
 * of two drawable sets or to a position from 1 to 18. Each falls back to the first day entry for
 * any code it does not match.
 */
package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeWeatherUtil {
    /**
     * 格式化Timestamp
     *
     * @param TimestampString 时间戳
     * @return 格式化后的时间, 默认格式 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimestamp(String TimestampString, String formatString) {
        // A null or empty pattern falls back to the default pattern below.
        if (TextUtils.isEmpty(formatString)) {
            formatString = "yyyy-MM-dd HH:mm:ss";
        }
        // Converts seconds to milliseconds, so "60" becomes 60000. A null or non-numeric string
        // throws NumberFormatException.
        Long timestamp = Long.parseLong(TimestampString) * 1000;

        // A fresh SimpleDateFormat is built on each call, so no formatter is shared between
        // threads. The default time zone applies.
        String date = new java.text.SimpleDateFormat(formatString, Locale.getDefault()).format(new java.util.Date(timestamp));
        LogUtils.logDebug("----------------->" + Locale.getDefault().getCountry());
        return date;
    }


    /**
     * 格式化时间
     */
    public static String formatHour(long timeStampString) {
        // In 24-hour mode the result is a two-digit hour from "00" to "23". Otherwise it is "01"
        // to "12" with a lower-case suffix, so 13:05 local time becomes "01pm".
        String dateFormat = "";
        if (is24HourFormat()) {
            Long timestamp = timeStampString * 1000;
            String date = new java.text.SimpleDateFormat("HH", Locale.getDefault()).format(new Date(timestamp));
            dateFormat = date;
        } else {
            Long timestamp = timeStampString * 1000;
            String date = new java.text.SimpleDateFormat("hh", Locale.getDefault()).format(new java.util.Date(timestamp));

            if (isAm(new Date(timestamp))) {
                dateFormat = date + "am";
            } else {
                dateFormat = date + "pm";
            }
        }

        return dateFormat;
    }

    /**
     * Reads the user's 12/24-hour clock setting through the application context.
     */
    public static boolean is24HourFormat() {
        boolean is24HourFormat = DateFormat.is24HourFormat(GlobalApplication.getInstance());
        return is24HourFormat;
    }

    /**
     * The AM_PM field is 0 (Calendar.AM) for hours 0 to 11, read in the default time zone, the
     * same zone the formatter above uses.
     */
    private static boolean isAm(Date date) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        int hour = gregorianCalendar.get(GregorianCalendar.AM_PM);
        if (hour == 0) {
            return true;
        }
        return false;
    }


    /**
     * Every if is tested even after a match, but the codes are distinct, so at most one branch
     * assigns. A null or unknown code keeps the wb1d default loaded on the first line.
     */
    public static Drawable getWeatherIcon(String icon, Context context) {
        Drawable res = context.getResources().getDrawable(R.drawable.wb1d);
        if ("01d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb1d);
        }
        if ("02d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb2d);
        }
        if ("03d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb3d);
        }
        if ("04d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb4d);
        }
        if ("09d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb9d);
        }
        if ("10d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb10d);
        }
        if ("11d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb11d);
        }
        if ("13d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb13d);
        }
        if ("50d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb50d);
        }
        if ("01n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb1n);
        }
        if ("02n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb2n);
        }
        if ("03n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb3n);
        }
        if ("04n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb4n);
        }
        if ("09n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb9n);
        }
        if ("10n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb10n);
        }
        if ("11n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb11n);
        }
        if ("13n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb13n);
        }
        if ("50n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.wb50n);
        }
        return res;
    }


    /**
     * Matches the same codes as getWeatherIcon but draws from the ws set, with ws1d as the
     * default.
     */
    public static Drawable getWeatherIconAlt(String icon, Context context) {
        Drawable res = context.getResources().getDrawable(R.drawable.ws1d);
        if ("01d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws1d);
        }
        if ("02d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws2d);
        }
        if ("03d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws3d);
        }
        if ("04d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws4d);
        }
        if ("09d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws9d);
        }
        if ("10d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws10d);
        }
        if ("11d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws11d);
        }
        if ("13d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws13d);
        }
        if ("50d".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws50d);
        }
        if ("01n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws1n);
        }
        if ("02n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws2n);
        }
        if ("03n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws3n);
        }
        if ("04n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws4n);
        }
        if ("09n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws9n);
        }
        if ("10n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws10n);
        }
        if ("11n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws11n);
        }
        if ("13n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws13n);
        }
        if ("50n".equals(icon)) {
            res = context.getResources().getDrawable(R.drawable.ws50n);
        }
        return res;
    }

    /**
     * Day codes give 1 to 9 and night codes 10 to 18, in the order listed, so "10n" is 15. A null
     * or unknown code gives 1, the same as "01d".
     */
    public static int getWeatherIconIndex(String icon) {
        int index = 1;
        if ("01d".equals(icon)) {
            index = 1;
        } else if ("02d".equals(icon)) {
            index = 2;
        } else if ("03d".equals(icon)) {
            index = 3;
        } else if ("04d".equals(icon)) {
            index = 4;
        } else if ("09d".equals(icon)) {
            index = 5;
        } else if ("10d".equals(icon)) {
            index = 6;
        } else if ("11d".equals(icon)) {
            index = 7;
        } else if ("13d".equals(icon)) {
            index = 8;
        } else if ("50d".equals(icon)) {
            index = 9;
        } else if ("01n".equals(icon)) {
            index = 10;
        } else if ("02n".equals(icon)) {
            index = 11;
        } else if ("03n".equals(icon)) {
            index = 12;
        } else if ("04n".equals(icon)) {
            index = 13;
        } else if ("09n".equals(icon)) {
            index = 14;
        } else if ("10n".equals(icon)) {
            index = 15;
        } else if ("11n".equals(icon)) {
            index = 16;
        } else if ("13n".equals(icon)) {
            index = 17;
        } else if ("50n".equals(icon)) {
            index = 18;
        }
        return index;
    }
}
