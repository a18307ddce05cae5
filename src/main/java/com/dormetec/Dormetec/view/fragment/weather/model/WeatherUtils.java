/*
 * Helpers that turn Unix timestamps in seconds into display strings and turn weather icon codes
 * into drawables or device type numbers. Time formatting uses the default locale and time zone,
 * and hour labels follow the system 12- or 24-hour setting. The three drawable methods and
 * returnType check the same eighteen codes: nine ending in "d" and nine ending in "n". Any other
 * code, null included, falls back to the first case, the 01d drawable or type 1. returnType's
 * numbers are the weather type byte that WeatherModel sends to the device.
 */
package com.dormetec.Dormetec.view.fragment.weather.model;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WeatherUtils {
    /**
     * 时间戳转日期
     */
    public static String TimeStamp2Date(String timestampString, String formats) {
        // A null or empty pattern falls back to a full date-time pattern with seconds.
        if (TextUtils.isEmpty(formats))
            formats = "yyyy-MM-dd HH:mm:ss";
        // The input must be a decimal number of seconds; it is scaled to milliseconds, so "60"
        // becomes 60000. Non-numeric text makes Long.parseLong throw NumberFormatException.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats, Locale
                .getDefault()).format(new Date(timestamp));
        // Logs only the default locale's country code; it has no effect on the returned string.
        LogUtils.logDebug("----------------->" + Locale
                .getDefault().getCountry());
        return date;
    }

    /**
     * timeStamp is in seconds. On a 24-hour device the result is the two-digit hour, such as "13".
     * Otherwise it is the 12-hour value plus a suffix, so the same moment gives "01pm".
     */
    public static String TimeStamp2Hour(long timeStamp) {
        // The 24-hour branch returns early and never reaches the AM/PM check below.
        if (is24()) {
            return new SimpleDateFormat("HH", Locale
                    .getDefault()).format(new Date(timeStamp * 1000));
        }
        Date date = new Date(timeStamp * 1000);
        String tt = new SimpleDateFormat("hh", Locale
                .getDefault()).format(date);
        // AM and PM are judged in the default time zone, the same one used to format tt, so the
        // suffix matches the shown hour.
        if (isAm(date))
            return tt + "am";
        else
            return tt + "pm";

    }

    /**
     * Reads the user's system clock setting through the application context, so the result can
     * change between calls if the setting changes.
     */
    public static boolean is24() {
        return DateFormat.is24HourFormat(GlobalApplication.getInstance());
    }

    /**
     * 根据时间判断上下午
     *
     * @return true=上午 false=下午
     */
    private static boolean isAm(Date date) {
        // A new GregorianCalendar uses the default time zone and locale. AM_PM then gives AM for
        // hours 0 through 11.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Returns true for hours 00:00 to 11:59 and false from 12:00 on.
        return calendar.get(Calendar.AM_PM) == Calendar.AM;
    }

    /**
     * home界面天气icon
     */
    public static Drawable returnDrawableHome(String type, Context context) {
        // The 01d drawable is loaded first as the default. For a "01d" code it is loaded a second
        // time by the first branch, with the same result.
        Drawable drawable = context.getResources().getDrawable(R.drawable.a0001d);
        // Matching uses "01d".equals(type), so a null type fails every branch without throwing and
        // keeps the default.
        if ("01d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0001d);
        } else if ("02d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0002d);
        } else if ("03d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0003d);
        } else if ("04d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0004d);
        } else if ("09d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0009d);
        } else if ("10d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0010d);
        } else if ("11d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0011d);
        } else if ("13d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0013d);
        } else if ("50d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0050d);
        } else if ("01n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0001n);
        } else if ("02n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0002n);
        } else if ("03n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0003n);
        } else if ("04n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0004n);
        } else if ("09n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0009n);
        } else if ("10n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0010n);
        } else if ("11n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0011n);
        } else if ("13n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0013n);
        } else if ("50n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.a0050n);
        }
        return drawable;
    }

    /**
     * 天气大icon
     */
    public static Drawable returnDrawableWhetherBig(String type, Context context) {
        // Same eighteen-code table as the home icons, but with large drawables; unknown codes keep
        // big01d.
        Drawable drawable = context.getResources().getDrawable(R.drawable.big01d);
        if ("01d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big01d);
        } else if ("02d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big02d);
        } else if ("03d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big03d);
        } else if ("04d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big04d);
        } else if ("09d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big09d);
        } else if ("10d".equals(type)) {
            // Both rain codes, "10d" and "10n", map to drawables whose names carry a 10_01 suffix
            // rather than the plain code.
            drawable = context.getResources().getDrawable(R.drawable.big10_01d);
        } else if ("11d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big11d);
        } else if ("13d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big13d);
        } else if ("50d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big50d);
        } else if ("01n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big01n);
        } else if ("02n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big02n);
        } else if ("03n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big03n);
        } else if ("04n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big04n);
        } else if ("09n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big09n);
        } else if ("10n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big10_01n);
        } else if ("11n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big11n);
        } else if ("13n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big13n);
        } else if ("50n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.big50n);
        }
        return drawable;
    }

    /**
     * 天气小icon
     */
    public static Drawable returnDrawableWhetherSmall(String type, Context context) {
        // Same table again with small drawables; unknown codes keep small01d.
        Drawable drawable = context.getResources().getDrawable(R.drawable.small01d);
        if ("01d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small01d);
        } else if ("02d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small02d);
        } else if ("03d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small03d);
        } else if ("04d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small04d);
        } else if ("09d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small09d);
        } else if ("10d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small10d);
        } else if ("11d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small11d);
        } else if ("13d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small13d);
        } else if ("50d".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small50d);
        } else if ("01n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small01n);
        } else if ("02n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small02n);
        } else if ("03n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small03n);
        } else if ("04n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small04n);
        } else if ("09n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small09n);
        } else if ("10n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small10n);
        } else if ("11n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small11n);
        } else if ("13n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small13n);
        } else if ("50n".equals(type)) {
            drawable = context.getResources().getDrawable(R.drawable.small50n);

        }
        return drawable;
    }

    /**
     * 发送给硬件的类型
     */
    public static int returnType(String type) {
        // The fallback of 1 equals the value for "01d", so the device cannot tell an unknown code
        // from that one.
        int returnType = 1;
        // Day codes map to 1 through 9 in the listed order. Night codes map to 10 through 18 in
        // the same order, so each night value is its day value plus 9; "04d" gives 4 and "04n"
        // gives 13.
        if ("01d".equals(type)) {
            returnType = 1;
        } else if ("02d".equals(type)) {
            returnType = 2;
        } else if ("03d".equals(type)) {
            returnType = 3;
        } else if ("04d".equals(type)) {
            returnType = 4;
        } else if ("09d".equals(type)) {
            returnType = 5;
        } else if ("10d".equals(type)) {
            returnType = 6;
        } else if ("11d".equals(type)) {
            returnType = 7;
        } else if ("13d".equals(type)) {
            returnType = 8;
        } else if ("50d".equals(type)) {
            returnType = 9;
        } else if ("01n".equals(type)) {
            returnType = 10;
        } else if ("02n".equals(type)) {
            returnType = 11;
        } else if ("03n".equals(type)) {
            returnType = 12;
        } else if ("04n".equals(type)) {
            returnType = 13;
        } else if ("09n".equals(type)) {
            returnType = 14;
        } else if ("10n".equals(type)) {
            returnType = 15;
        } else if ("11n".equals(type)) {
            returnType = 16;
        } else if ("13n".equals(type)) {
            returnType = 17;
        } else if ("50n".equals(type)) {
            returnType = 18;
        }
        return returnType;
    }
}
