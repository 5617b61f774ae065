package velriro.com.clh_gateway.component;

import android.app.Activity;
import android.os.Looper;

import com.dorbebex.shopex.app.dto.portal.DynamicSelectIn;
import com.dorbebex.shopex.app.dto.portal.DynamicSelectOut;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import velriro.com.clh_gateway.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A request and its reply through RemoteServiceManager. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceManagerTest {

    private final List<String> replies = new ArrayList<String>();
    private final List<String> failures = new ArrayList<String>();
    private RemoteServiceManager remote;

    /**
     * Success callbacks check which thread they run on; failure callbacks do not.
     */
    private final CallBackListener listener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            // Replies must reach the listener on the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            replies.add(service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            failures.add(service_name + ":" + resultMessage);
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.start();
        remote = RemoteServiceManager.getInstance();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Makes a fresh activity that is registered for replies and bound to the service.
     */
    private Activity screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        remote.registerRequestReceiver(activity);
        remote.bindService(activity);
        return activity;
    }

    private void request(Activity activity, String service_name) throws Exception {
        DynamicSelectIn in = new DynamicSelectIn();
        in.userId = "1001";
        remote.requestService(activity, service_name, "1", in, listener);
    }

    /**
     * Pump condition: true once the list holds at least n entries, so extra entries still end the
     * wait.
     */
    private Callable<Boolean> count(final List<String> list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= n;
            }
        };
    }

    @Test
    public void requestBeforeConnectionIsAnsweredOnceToItsListener() throws Exception {
        Activity activity = screen();
        // A second registered screen, so the count below shows the reply is not delivered once for
        // each registered screen.
        Activity other = screen();
        request(activity, "dynamicSelect");
        Host.pumpUntil("the reply", count(replies, 1));
        // Keep pumping after the first reply so that a duplicate would have time to arrive before
        // the count is checked.
        Host.pumpFor(300);

        assertEquals(1, replies.size());
        assertTrue(replies.get(0).startsWith("dynamicSelect:"));
        // The text after the "dynamicSelect:" prefix is parsed as DynamicSelectOut JSON.
        DynamicSelectOut out = new Gson().fromJson(replies.get(0).substring("dynamicSelect:".length()), DynamicSelectOut.class);
        assertEquals("1", out.retStatus);
        assertEquals(0, failures.size());
        remote.unRegisterRequestReceiver(other);
    }

    @Test
    public void nothingReachesAContextAfterItUnregisters() throws Exception {
        Activity activity = screen();
        request(activity, "dynamicSelect");
        Host.pumpUntil("the first reply", count(replies, 1));

        // This request is still waiting when the screen unregisters and unbinds. The 1000 ms pump
        // gives its reply time to arrive, and that reply must not be counted.
        request(activity, "dynamicSelect");
        remote.unRegisterRequestReceiver(activity);
        remote.unBindService(activity);
        Host.pumpFor(1000);
        assertEquals(1, replies.size());
    }

    @Test
    public void unknownCommandReachesOnRequestFailed() throws Exception {
        Activity activity = screen();
        // An unknown service name must go to onRequestFailed, prefixed with the name, and never to
        // onRequestSuccess.
        request(activity, "noSuchCommand");
        Host.pumpUntil("the failure", count(failures, 1));
        assertTrue(failures.get(0).startsWith("noSuchCommand:"));
        assertEquals(0, replies.size());
    }
}
