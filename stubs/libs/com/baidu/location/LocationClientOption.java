/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves:
 * only the members the app calls.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Coordinates are passed on as Android gives them. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * Ignored; getCity always returns null.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
