// Stand-in for Baidu location's BDLocation: a location result; the stand-in only ever gives a server error with no place.
package com.baidu.location;

import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String time;

    public BDLocation(int locType, String time) {
        this.locType = locType;
        this.time = time;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    /**
     * Fixed whatever the result, as are all getters below; in the SDK a successful location
     * carries its real coordinates and, when asked for, its address.
     */
    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }

    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return Double.MIN_VALUE;
    }

    public float getDirection() {
        return -1f;
    }

    public String getAddrStr() {
        return null;
    }

    public int getOperators() {
        return 0;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public int getLocationWhere() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return null;
    }
}
