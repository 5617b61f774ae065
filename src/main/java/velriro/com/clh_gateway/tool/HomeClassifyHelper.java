/*
 * Maps the home page's three fixed category titles to the fragment shown for each. The order of
 * titles gives the tab positions, and getFragment builds a new fragment for a matching title.
 */
package velriro.com.clh_gateway.tool;

import android.support.v4.app.Fragment;

import velriro.com.clh_gateway.fragment.ClassifyFragmentHappySink;
import velriro.com.clh_gateway.fragment.ClassifyFragmentIntegralSink;
import velriro.com.clh_gateway.fragment.ClassifyFragmentLuckySink;

public class HomeClassifyHelper {
    public static final String HAPPYSINK = "开心汇";
    public static final String LUCKYSINK = "幸运汇";
    public static final String INTEGRALSINK = "积分汇";
    /**
     * Order fixes the positions: 0 is 开心汇, 1 is 幸运汇, 2 is 积分汇.
     */
    private static final String[] titles = { HAPPYSINK, LUCKYSINK, INTEGRALSINK };

    public static String[] getTitles() {
        // Returns the shared array itself, so writes by a caller change the titles every caller
        // sees.
        return titles;
    }

    public static int getItemCount() {
        return titles.length;
    }

    public static String getTitle(int pos) {
        // Only 0 to 2 are valid; any other pos throws ArrayIndexOutOfBoundsException.
        return titles[pos];
    }

    /**
     * 获取分类内Fragment
     */
    public static Fragment getFragment(String name) {
        Fragment fragment = null;
        // Each call creates a new instance; a name matching no title returns null, and a null name
        // throws.
        if (name.equals(HomeClassifyHelper.HAPPYSINK)) {

            fragment = new ClassifyFragmentHappySink();
        } else if (name.equals(HomeClassifyHelper.LUCKYSINK)) {
            fragment = new ClassifyFragmentLuckySink();
        } else if (name.equals(HomeClassifyHelper.INTEGRALSINK)) {

            fragment = new ClassifyFragmentIntegralSink();
        }

        return fragment;
    }

}
