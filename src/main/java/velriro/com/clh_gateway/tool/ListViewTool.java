/*
 * Estimates the height of a pull-to-refresh list's rows by measuring one row and multiplying.
 */
package velriro.com.clh_gateway.tool;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ListViewTool {

    /** 计算ListView的高度,使子有几项就显示几项的高度 **/
    public int setListViewHeightBasedOnChildren(PullToRefreshListView pListView) {
        int totalHeight = 0;
        ListView listView = pListView.getRefreshableView();
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        // Row 1 is measured with an unspecified size and taken as the height of every row; with 5
        // items, a 100-pixel row and a 2-pixel divider, the result is 100×3 + 2×4 = 308.
        View listItem = listAdapter.getView(1, null, listView);
        listItem.measure(0, 0);
        int itemHeight = listItem.getMeasuredHeight();
        totalHeight = itemHeight * (listAdapter.getCount() - 2) + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        return totalHeight;
    }
}
