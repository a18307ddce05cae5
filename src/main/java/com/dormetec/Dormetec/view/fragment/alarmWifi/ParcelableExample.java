/*
 * A Parcelable that holds no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parcel round trip only gives a new empty instance.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableExample implements Parcelable {

    /**
     * Android uses this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<ParcelableExample> CREATOR = new Creator<ParcelableExample>() {
        @Override
        public ParcelableExample createFromParcel(Parcel in) {
            return new ParcelableExample(in);
        }

        @Override
        public ParcelableExample[] newArray(int size) {
            return new ParcelableExample[size];
        }
    };

    protected ParcelableExample(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
