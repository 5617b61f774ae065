package velriro.com.clh_gateway;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import velriro.com.clh_gateway.activity.CityListActivity;
import velriro.com.clh_gateway.activity.FirstGuideActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stand-ins up, the app started from its launcher intent as the host
 * does, each screen it reaches printed. On the first run it chooses -Dprovince and -Dcity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Host.start();
        Activity screen = Host.launch();
        show(screen);
        // The launcher screen must finish itself. The screen it started next is opened from the
        // intent it left.
        Host.pumpUntilFinished(screen);
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = Host.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        show(screen);
        // The guide appears only on the first run. Its button starts the city list for a result,
        // and that intent is opened.
        if (screen instanceof FirstGuideActivity) {
            screen.findViewById(R.id.bt_choose_city).performClick();
            CityListActivity cities = Host.open(CityListActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
            // The province is chosen first, then the city, on the same list screen. Both come from
            // -D properties with these defaults.
            choose(cities, System.getProperty("province", "黑龙江省"));
            choose(cities, System.getProperty("city", "哈尔滨市"));
            next = shadowOf(cities).getNextStartedActivity();
            screen = Host.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            show(screen);
        }
        if (screen instanceof TabActivity) {
            Activity tab = Host.currentTab((TabActivity) screen);
            // One second of pumping lets the tab load before it is printed.
            Host.pumpFor(1000);
            show(tab);
        }
        // Not reached if an earlier step throws.
        Host.stop();
    }

    /** Picks the row with that name once the list has loaded. */
    private static void choose(Activity cities, final String name) throws Exception {
        final ListView list = (ListView) cities.findViewById(R.id.lv_city);
        // An array so the anonymous Callable can store the matching row.
        final int[] row = {-1};
        Host.pumpUntil("the city list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the list loads. The first row whose text contains the
                // name wins.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i).toString().contains(name)) {
                        row[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        show(cities);
        System.out.println("  (chooses " + list.getAdapter().getItem(row[0]) + ")");
        // getView with no convertView builds a fresh row to pass as the clicked view.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " [" + activity.getTitle() + "]" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden subtrees are skipped entirely.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        // A ListView's rows are printed from its adapter, including off-screen ones. Its children
        // are not walked, so no row is printed twice.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                texts.append(" | ").append(list.getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
