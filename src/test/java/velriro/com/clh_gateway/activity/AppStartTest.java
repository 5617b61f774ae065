package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import backend.Backend;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.MSharePrefsTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.app;
import static velriro.com.clh_gateway.Host.click;

/** The start from the launcher: first-run guide, city, the tab host and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** Launcher -> StartPageActivity, pumped past its fade and delay; returns the screen it leads to. */
    private Intent startPageLeadsTo() throws Exception {
        // The launcher must open StartPageActivity first.
        Activity start = Host.launch();
        assertTrue(start instanceof StartPageActivity);
        Host.pumpUntilFinished(start);
        // Peek leaves the intent queued on the start page.
        return shadowOf(start).peekNextStartedActivity();
    }

    /** Picks the row with that name in the city list, once the stand-in's list has loaded. */
    private void pick(final CityListActivity cities, final String name) throws Exception {
        final ListView list = (ListView) cities.findViewById(R.id.lv_city);
        // Stays -1 until the Callable finds the row.
        final int[] row = {-1};
        Host.pumpUntil(name + " in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    // contains rather than equals, since the row's text only has to include the
                    // name.
                    if (list.getAdapter().getItem(i).toString().contains(name)) {
                        row[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
    }

    private HomePageActivity homeTab(MainTabHostActivity host) throws Exception {
        return (HomePageActivity) Host.currentTab(host);
    }

    @Test
    public void firstStartChoosesACityThenShowsItOnTheHomeTab() throws Exception {
        Intent next = startPageLeadsTo();
        assertEquals(FirstGuideActivity.class.getName(), next.getComponent().getClassName());
        FirstGuideActivity guide = Host.open(FirstGuideActivity.class, next);
        click(guide, R.id.bt_choose_city);
        CityListActivity cities = Host.open(CityListActivity.class, shadowOf(guide).getNextStartedActivityForResult().intent);
        // Province and city are picked from the same list one after the other. Picking the city
        // stores the "city" pref.
        pick(cities, "黑龙江省");
        pick(cities, "哈尔滨市");
        assertEquals("哈尔滨市", MSharePrefsTools.getStringPrefs("city", app()));

        MainTabHostActivity host = Host.follow(cities, MainTabHostActivity.class);
        HomePageActivity home = homeTab(host);
        assertEquals("哈尔滨市", ((TextView) home.findViewById(R.id.tv_city_name)).getText().toString());
    }

    @Test
    public void laterStartGoesToTheTabHostAndTheCityCanChange() throws Exception {
        // A stored city means this is not a first start, so the start page leads straight to the
        // tab host.
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        Intent next = startPageLeadsTo();
        MainTabHostActivity host = Host.open(MainTabHostActivity.class, next);
        HomePageActivity home = homeTab(host);

        click(home, R.id.tv_city_name);
        CityListActivity cities = Host.follow(home, CityListActivity.class);
        pick(cities, "北京市");
        // Picked twice: the province-level entry and its city share the name 北京市.
        pick(cities, "北京市");
        MainTabHostActivity again = Host.follow(cities, MainTabHostActivity.class);
        assertEquals("北京市", ((TextView) homeTab(again).findViewById(R.id.tv_city_name)).getText().toString());
    }

    @Test
    public void eachTabShowsItsScreenAndRefreshesTheLogin() throws Exception {
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        // Seeds a stored login with an old countname. The poll below waits for the refreshed name
        // to replace it.
        app().getSharedPreferences("MyLoginOut", Context.MODE_PRIVATE).edit()
                .putString("LoginOut", "{\"retStatus\":\"1\",\"accountId\":1001,\"countname\":\"旧名字\"}")
                .putString("LoginInMobileInfo", "{\"imei\":\"\",\"imsi\":\"\",\"osName\":\"x\",\"osVersion\":\"15\",\"appVersion\":\"1.0\"}")
                .commit();
        velriro.com.clh_gateway.MyApplication.isLogin = true;
        MainTabHostActivity host = Host.open(MainTabHostActivity.class, new Intent(app(), MainTabHostActivity.class));
        // Tab order: index 0 to 3 are these four screens.
        Class<?>[] screens = {HomePageActivity.class, HomeClassifyActivity.class, HomeFindActivity.class, HomePersonActivity.class};
        for (int i = 0; i < screens.length; i++) {
            host.getTabHost().setCurrentTab(i);
            assertEquals(screens[i], Host.currentTab(host).getClass());
        }
        Host.pumpUntil("the login refreshed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return velriro.com.clh_gateway.tool.Tools.GetLoginOut().countname.equals("测试用户");
            }
        });
    }

    @Test
    public void versionCheckOffersOnlyANewerForcedUpdate() throws Exception {
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        homeTab(Host.open(MainTabHostActivity.class, new Intent(app(), MainTabHostActivity.class)));
        // With the versions as the store first holds them, no dialog appears within 3000 ms.
        Host.pumpFor(3000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Backend.store().versions.get(0).verCode = "9.0";
        Backend.store().versions.get(0).forceUpdate = "1";
        HomePageActivity home = homeTab(Host.open(MainTabHostActivity.class, new Intent(app(), MainTabHostActivity.class)));
        Host.pumpUntil("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pumpFor(100);
        Intent download = shadowOf(home).getNextStartedActivity();
        // The positive button starts a view of downloadUrl as the intent data.
        assertEquals(Backend.store().versions.get(0).downloadUrl, download.getDataString());
    }

    @Test
    public void versionCheckComparesTheVersionPartsAsNumbers() throws Exception {
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        // Installed "1.9" against "1.10": compared part by part as numbers, 10 > 9, so the update
        // is newer. Compared as text, "1.10" would sort first.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9";
        Backend.store().versions.get(0).verCode = "1.10";
        Backend.store().versions.get(0).forceUpdate = "1";
        homeTab(Host.open(MainTabHostActivity.class, new Intent(app(), MainTabHostActivity.class)));
        Host.pumpUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        MainTabHostActivity host = Host.open(MainTabHostActivity.class, new Intent(app(), MainTabHostActivity.class));
        // Opened after the host, so the exit must also finish the start page.
        Activity start = Host.launch();
        final int[] exits = {0};
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a counted SecurityException. checkPermission allows everything
        // else, and the old manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("exit");
            }
        });
        try {
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The first back press does not exit. The second, sent straight after, exits once.
            host.dispatchKeyEvent(back);
            assertEquals(0, exits[0]);
            host.dispatchKeyEvent(back);
            assertEquals(1, exits[0]);
            assertTrue(start.isFinishing());

            // The start page handles back the same way: two presses give one more exit.
            start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals(2, exits[0]);
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
