package velriro.com.clh_gateway.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Store;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.tool.Constant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.app;

/** Reporting the location of a logged-in user, and the dynamics badge that follows. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void fixIsReportedAndBadgeRefreshed() throws Exception {
        app().getSharedPreferences("MyLoginOut", Context.MODE_PRIVATE).edit()
                .putString("LoginOut", "{\"accountId\":1001,\"username\":\"tester\",\"scanspan\":\"30\"}").commit();
        final List<Integer> messages = new ArrayList<Integer>();
        ((MyApplication) app()).setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        app().startService(new Intent(app(), LocationService.class));
        Host.startRequestedServices();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.75);
        fix.setLongitude(126.63);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        Host.pumpUntil("the badge refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.contains(1);
            }
        });
        List<Store.Coordinate> stored = Backend.store().coordinates(1001);
        assertEquals(1, stored.size());
        assertEquals(45.75, Double.parseDouble(stored.get(0).latitude), 1e-9);
        assertEquals(126.63, Double.parseDouble(stored.get(0).longitude), 1e-9);
        assertEquals(1, Constant.isShow);
        assertEquals(45.75, LocationService.Latitude, 1e-9);
    }
}
