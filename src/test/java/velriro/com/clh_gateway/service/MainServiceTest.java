package velriro.com.clh_gateway.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.receivers.AlarmReceiver;
import velriro.com.clh_gateway.receivers.BootReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.app;

/** Connecting: the CONNECT action starts MainService, which connects and reports the state. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    private final List<Integer> states = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Records new_state from every connection-change broadcast, in order. A broadcast without
        // the extra adds 0.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("new_state", 0));
            }
        }, new IntentFilter("velriro.com.clh_gateway.action.XMPP.CONNECTION_CHANGED"));
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * True once the state has been seen at any point, not only as the latest state.
     */
    private Callable<Boolean> stateIs(final int state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return states.contains(state);
            }
        };
    }

    @Test
    public void alarmConnects() throws Exception {
        new AlarmReceiver().onReceive(app(), new Intent());
        Host.pumpUntil("connected", stateIs(MainService.STATE_CONNECTED));
    }

    @Test
    public void bootConnectsOnlyWhenStartAtBootIsSet() throws Exception {
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Without the startAtBoot preference, a boot broadcast starts no service.
        assertNull(shadowOf(app()).peekNextStartedService());

        // commit writes synchronously, so the next onReceive reads the new value.
        app().getSharedPreferences("clh_gateway", Context.MODE_PRIVATE).edit().putBoolean("startAtBoot", true).commit();
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.pumpUntil("connected", stateIs(MainService.STATE_CONNECTED));
    }

    @Test
    public void goServiceConnects() throws Exception {
        GoService go = Robolectric.buildService(GoService.class).create().get();
        go.goBinder.goService("velriro.com.clh_gateway.action.CONNECT");
        Host.pumpUntil("connected", stateIs(MainService.STATE_CONNECTED));
    }

    @Test
    public void serverDownReportsFailure() throws Exception {
        // The backend goes down before the alarm, so the connect attempt fails.
        Backend.stop();
        new AlarmReceiver().onReceive(app(), new Intent());
        Host.pumpUntil("failure", stateIs(MainService.STATE_FAILED));
        // Failure must come without a connected state ever being reported.
        assertEquals(-1, states.indexOf(MainService.STATE_CONNECTED));
    }
}
