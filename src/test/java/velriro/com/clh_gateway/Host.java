package velriro.com.clh_gateway;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import velriro.com.clh_gateway.activity.LoginActivity;
import velriro.com.clh_gateway.activity.MainTabHostActivity;
import velriro.com.clh_gateway.tool.MSharePrefsTools;
import velriro.com.clh_gateway.service.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part under Robolectric: a fresh process for each test (the app's statics),
 * the stand-in servers, starting the services the app asks for, and pumping the main looper.
 */
public class Host {

    /**
     * Keyed by service class, one controller per class. Insertion order makes stop() destroy
     * services in the order they were started.
     */
    private static final Map<Class<?>, ServiceController<? extends Service>> services =
            new LinkedHashMap<Class<?>, ServiceController<? extends Service>>();
    /** The screens opened by open(): their countdown timers end with the test. */
    private static final List<Activity> screens = new ArrayList<Activity>();

    /** A new process: the app's singletons and statics as at its start, the servers up on the seed. */
    public static void start() throws Exception {
        // The backend is reset first, then the tracking lists cleared, then the statics nulled, so
        // the next getInstance builds afresh. Fields are named by string: renaming one makes
        // start() throw.
        Backend.reset();
        services.clear();
        screens.clear();
        set("velriro.com.clh_gateway.xmpp.XmppComponent", "sXmppComponent", null);
        set("velriro.com.clh_gateway.component.RemoteServiceManager", "instance", null);
        set("velriro.com.clh_gateway.tool.MSharePrefsTools", "prefs", null);
        set("velriro.com.clh_gateway.tool.Constant", "isShow", 0);
        // A new set rather than clear(), so no screen from the last test is kept.
        MyApplication.setActivities = new LinkedHashSet<android.app.Activity>();
        MyApplication.isLogin = false;
        MyApplication.Connect = false;
        MyApplication.session = "";
        MyApplication.bitmapUtils = null;
        LocationService.Latitude = 0.0;
        LocationService.Longitude = 0.0;
    }

    /**
     * The process ends: its services are destroyed (their connections close), the screens' SMS code
     * countdowns (a java.util.Timer posting each second) end, and the picture loads still running
     * finish (at most 10 s) before the test ends, so that none posts into the next one.
     */
    public static void stop() {
        // destroy() runs each service's onDestroy before the controllers are dropped.
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        try {
            for (Activity screen : screens) {
                // Only fields declared in the screen's own class are searched, and any Timer-typed
                // one is ended. Null ones are skipped in end().
                for (Field f : screen.getClass().getDeclaredFields()) {
                    if (f.getType() == Timer.class) {
                        f.setAccessible(true);
                        end((Timer) f.get(screen));
                    }
                }
            }
            screens.clear();
            // BitmapUtils' private static pool is found by name. The loop waits until no task is
            // active and the queue is empty, or 10 s pass; a timeout does not fail the test.
            Field f = BitmapUtils.class.getDeclaredField("LOADERS");
            f.setAccessible(true);
            ThreadPoolExecutor loaders = (ThreadPoolExecutor) f.get(null);
            long end = System.currentTimeMillis() + 10000;
            while ((loaders.getActiveCount() > 0 || !loaders.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // stop() declares no checked exception, so reflection failures are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts each service the app asked for, as the system would; a running one gets the command again. */
    public static void startRequestedServices() throws Exception {
        Intent intent;
        // getNextStartedService removes the intent it returns, so each request is handled once.
        // The loop ends when the queue is empty.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name;
            // An explicit intent names its class. An implicit one is resolved through the package
            // manager, and one that resolves to nothing is skipped.
            if (intent.getComponent() != null) {
                name = intent.getComponent().getClassName();
            } else {
                ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    continue;
                }
                name = info.serviceInfo.name;
            }
            Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
            ServiceController<? extends Service> controller = services.get(cls);
            // onCreate runs once per class. Later requests hand the new intent to the running
            // instance.
            if (controller == null) {
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls, controller);
            } else {
                controller.withIntent(intent);
            }
            // Every command is delivered with flags 0 and start id 1.
            controller.startCommand(0, 1);
        }
    }

    /** Opens a screen as the system does for its intent. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start, postCreate, resume and visible before
        // returning.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        screens.add(screen);
        return screen;
    }

    /** Cancels the timer from its own thread, so that the task running now, if any, is its last. */
    private static void end(final Timer timer) throws InterruptedException {
        if (timer == null) {
            return;
        }
        final CountDownLatch ended = new CountDownLatch(1);
        try {
            // Timer runs its tasks one at a time on its own thread, so this cancel runs only after
            // any task in progress has returned.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    ended.countDown();
                }
            }, 0);
        } catch (IllegalStateException cancelledAlready) {
            return;
        }
        // The wait is capped at 10 s. Its result is ignored, so stop() continues either way.
        ended.await(10, TimeUnit.SECONDS);
    }

    /** Whether the screen's SMS code countdown Timer is cancelled: a cancelled Timer takes no task. */
    public static boolean timerCancelled(Activity screen) throws Exception {
        // The screen's class must declare a field named "timer". A live timer accepts the no-op
        // task, which simply runs once.
        Field f = screen.getClass().getDeclaredField("timer");
        f.setAccessible(true);
        try {
            ((Timer) f.get(screen)).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException cancelled) {
            return true;
        }
    }

    /** The SMS code request fails: the countdown it started ends, so a code can be asked for again. */
    public static void codeRequestFails(final Activity screen) throws Exception {
        // The captcha call fails only for this click. It is removed after the toast, so later
        // requests succeed.
        Backend.store().failing.add("sendPhoneCaptchaPortal");
        synchronized (Backend.store()) { // the backend answers after the click has started the countdown, as over a network
            click(screen, R.id.tv_get_validate_code);
        }
        // The error toast shows the failure has been handled.
        pumpUntilToast("网络异常");
        Backend.store().failing.remove("sendPhoneCaptchaPortal");
        pumpUntil("the countdown's end", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return timerCancelled(screen);
            }
        });
    }

    /** Starts the app from its launcher intent, as the home screen does. */
    public static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Creates the current tab's activity, as the tab host's LocalActivityManager would. */
    public static Activity currentTab(TabActivity host) throws Exception {
        // The current tab's intent is read from its TabSpec. Its activity is opened on its own,
        // not inside the tab host.
        Intent intent = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the screen that the given one started last; it must be of that class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // The returned intent is removed from the queue, so a second call looks at the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Logs in through LoginActivity as a user does; the stored login is the stand-in's reply. */
    public static void logIn(String account, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        pumpUntilFinished(login);
    }

    /** Opens the tab host (a city chosen) and that tab (0 home, 1 category, 2 discover, 3 me). */
    public static Activity tab(int index) throws Exception {
        // Stored before open() because setup() runs onCreate at once.
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        MainTabHostActivity host = open(MainTabHostActivity.class, new Intent(app(), MainTabHostActivity.class));
        // This only switches the spec; currentTab then opens that tab's activity.
        host.getTabHost().setCurrentTab(index);
        return currentTab(host);
    }

    /** Types into a text field of a screen. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Scrolls the pull-to-refresh list to its end and drags it up past the refresh height. */
    public static void pullUp(Activity a, int id) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) a.findViewById(id);
        view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 2); // the last row above the footer
        // The looper is pumped so the list settles at its new position before the drag.
        pumpFor(200);
        drag(view, 400, 50);
    }

    /** Scrolls the pull-to-refresh list to its start and drags it down past the refresh height. */
    public static void pullDown(Activity a, int id) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) a.findViewById(id);
        view.getRefreshableView().setSelection(0);
        pumpFor(200);
        drag(view, 50, 400);
    }

    private static void drag(View view, float fromY, float toY) {
        // All four events share down time t and are 50 ms apart at x = 10. The middle MOVE is
        // halfway; for pullDown that is 50, 225, 400.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Pumps until the screen has finished itself. */
    public static void pumpUntilFinished(final Activity activity) throws Exception {
        pumpUntil(activity.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Pumps until this text has been toasted. */
    public static void pumpUntilToast(final String text) throws Exception {
        pumpUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so one replaced by a later toast is missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(cls);
        // Null when the app never asked for that service.
        return controller == null ? null : (T) controller.get();
    }

    /** Pumps the main looper (its clock 100 ms a round) and starts requested services until the condition holds (at most 10 s). */
    public static void pumpUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock. Each round advances the looper clock 100 ms, then sleeps 20
        // ms so worker threads can post. Services are started before idling so their posts run in
        // the same round.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            startRequestedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail() throws AssertionError, which ends the test.
        fail("timed out waiting for " + what);
    }

    /** Pumps for a while, for checks that something does not happen. */
    public static void pumpFor(long millis) throws Exception {
        // With no condition this runs rounds until the time is up. pumpFor(200) is at most about
        // 10 rounds, so up to 1 s of looper time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            startRequestedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        // Only static fields can be set, since the target is null.
        f.set(null, value);
    }
}
