/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves:
 * only the members the app calls. Fixes come from Android's LocationManager.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
