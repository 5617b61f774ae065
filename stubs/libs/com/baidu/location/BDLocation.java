/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves:
 * only the members the app calls. A fix of Android's LocationManager.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    /** A satellite fix; the SDK's failure codes (62, 63, 167...) are not produced here. */
    public static final int TypeGpsLocation = 61;

    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** No reverse geocoding in the stand-in. */
    public String getCity() {
        return null;
    }
}
