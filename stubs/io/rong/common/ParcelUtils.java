// Stand-in for RongCloud's ParcelUtils: nullable values written to and read from a Parcel.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Long value) {
        out.writeValue(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeValue(value);
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        out.writeParcelable(value, 0);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        return in.readParcelable(type.getClassLoader());
    }

    public static Long readLongFromParcel(Parcel in) {
        return (Long) in.readValue(Long.class.getClassLoader());
    }

    public static Integer readIntFromParcel(Parcel in) {
        return (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
