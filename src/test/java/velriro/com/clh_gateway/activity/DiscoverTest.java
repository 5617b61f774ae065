package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.DiscoverCommands;
import backend.Store;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.baidumap.RoutePlanMap;
import velriro.com.clh_gateway.tool.MSharePrefsTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.app;
import static velriro.com.clh_gateway.Host.click;

/** The discover tab: shop dynamics, activities, reports, shops, the home tab's messages, location. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.logIn("tester", "123456");
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** The tab host with its discover tab created (by a controller, so that it can be paused and resumed). */
    private ActivityController<HomeFindActivity> discoverTab() {
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        MainTabHostActivity host = Host.open(MainTabHostActivity.class, new Intent(app(), MainTabHostActivity.class));
        // Index 2 must stay the discover tab's position in the tab host.
        host.getTabHost().setCurrentTab(2);
        // The host's own tab activity is not used. A separate instance is built from the tab's
        // intent, so the tests can pause and resume it.
        Intent tab = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(HomeFindActivity.class, tab).setup();
    }

    /** Opens the screen that the given one started last, by a controller. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once. A second call for the same start gets null and fails on getComponent().
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The dynamics screen, opened from the discover tab, its latest activities loaded. */
    private ActivityController<FindShopDynamicActivity> dynamics() throws Exception {
        HomeFindActivity find = discoverTab().get();
        click(find, R.id.ll_find_activity);
        ActivityController<FindShopDynamicActivity> dynamics = next(find, FindShopDynamicActivity.class);
        // The seed has 4 latest activities.
        pumpUntilRows(list(dynamics.get(), R.id.lv_pullToRefreshListView_latest), 4);
        return dynamics;
    }

    /** Activity 2 (老街烧烤's 新品上市), opened from its row in the dynamics, its details loaded. */
    private ActivityDetailsActivity activityTwo() throws Exception {
        FindShopDynamicActivity dynamics = dynamics().get();
        // Adapter position 3 is the third data row, which holds activity 2.
        clickRow(list(dynamics, R.id.lv_pullToRefreshListView_latest), 3);
        ActivityDetailsActivity details = Host.follow(dynamics, ActivityDetailsActivity.class);
        pumpUntilText(details, R.id.tv_name, "新品上市");
        return details;
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Rows of a pull-to-refresh list, without its header and footer rows. */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the list's
        // first load.
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void clickRow(ListView list, int position) {
        // Positions are adapter positions, and the header row is position 0, so 1 is the first
        // data row. The position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pumpUntilRows(final ListView list, final int n) throws Exception {
        Host.pumpUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == n;
            }
        });
    }

    private static void pumpUntilText(final Activity a, final int id, final String text) throws Exception {
        Host.pumpUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    /** Pumps until the list's pull has ended (the stand-in's refreshing state is off again). */
    private static void pumpUntilPullEnded(Activity a, int id) throws Exception {
        final View view = a.findViewById(id);
        // Reads the private "refreshing" field of PullToRefreshBase by reflection. If the library
        // renames it, this throws NoSuchFieldException before any pumping starts.
        final Field refreshing = PullToRefreshBase.class.getDeclaredField("refreshing");
        refreshing.setAccessible(true);
        Host.pumpUntil("the pull ended", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !refreshing.getBoolean(view);
            }
        });
    }

    private static void pumpUntilVisible(final View view, final boolean visible) throws Exception {
        Host.pumpUntil("visible " + visible, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (view.getVisibility() == View.VISIBLE) == visible;
            }
        });
    }

    /** Drags the list down from its top (refresh) or up at its end (next page). */
    private static void pull(Activity a, int id, boolean down) {
        View v = a.findViewById(id);
        if (!down) {
            ListView list = ((PullToRefreshListView) v).getRefreshableView();
            // Scrolls by one list height at a time until the last item is visible, so the pull-up
            // starts at the end. The cap of 50 keeps this finite on a list that never reaches it.
            for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
                list.scrollListBy(list.getHeight());
            }
        }
        // All four events share the down time t and are 50 ms apart. A pull-down goes from y 10
        // through 210 to 410, and a pull-up from 400 through 200 to 0.
        long t = SystemClock.uptimeMillis();
        float y = down ? 10 : 400;
        float dy = down ? 400 : -400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /** Adds n activities of shop 1, one a day from 2023-01-01, older than the seed's. */
    private static void addShopOneActivities(int n) {
        for (int i = 0; i < n; i++) {
            Store.Activity act = new Store.Activity();
            // Ids start at 100 to stay clear of the seed's ids. Days run from i + 1, so n above 31
            // would produce dates past the 31st.
            act.id = 100 + i;
            act.companyId = 1;
            act.title = "活动" + i;
            act.date = String.format("2023-01-%02d 10:00:00", i + 1);
            Backend.store().activities.add(act);
        }
    }

    private static boolean follows(long shop) {
        for (Store.Follow f : Backend.store().follows) {
            // Counts only follows by user 1001, the user the seed's account and follows use.
            if (f.userId == 1001 && f.companyId == shop) return true;
        }
        return false;
    }

    @Test
    public void discoverShowsTheNewDynamicsBadgeAndOpeningThemClearsIt() throws Exception {
        ActivityController<HomeFindActivity> tab = discoverTab();
        HomeFindActivity find = tab.get();
        pumpUntilVisible(find.findViewById(R.id.tv_find_red), true);

        click(find, R.id.ll_find_activity);
        next(find, FindShopDynamicActivity.class);
        // The tab is paused while the dynamics record that they were seen, so the resume below
        // reloads the badge from the new value.
        tab.pause();
        Host.pumpUntil("the dynamics seen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes once the stored seen time differs from the seed's value.
                return !"2024-05-01 00:00:00".equals(Backend.store().account("1001").seenAt);
            }
        });
        tab.resume();
        assertEquals(View.GONE, find.findViewById(R.id.tv_find_red).getVisibility());
        // Waits another second to check that no later reload brings the badge back.
        Host.pumpFor(1000);
        assertEquals(View.GONE, find.findViewById(R.id.tv_find_red).getVisibility());
    }

    @Test
    public void dynamicsListTheLatestActivitiesAndTheFollowedShopsAndOpenTheirRows() throws Exception {
        FindShopDynamicActivity dynamics = dynamics().get();
        ListView latest = list(dynamics, R.id.lv_pullToRefreshListView_latest);
        // Row 1 is the newest seeded activity.
        TextView first = (TextView) latest.getAdapter().getView(1, null, latest).findViewById(R.id.tv_latest_title);
        assertEquals("读书会", first.getText().toString());
        Store.Activity added = new Store.Activity();
        added.id = 5;
        added.companyId = 2;
        added.title = "夏日冰饮";
        // A date far in the future sorts this activity first, so after the refresh it is row 1
        // (checked by its id 5 below).
        added.date = "2099-01-01 00:00:00";
        Backend.store().activities.add(added);
        addShopOneActivities(25);
        pull(dynamics, R.id.lv_pullToRefreshListView_latest, true);
        // There are 4 seeded activities, 1 added and 25 from addShopOneActivities, 30 in all. Page
        // 1 shows 20 and the pull-up adds the last 10.
        pumpUntilRows(latest, 20);
        pull(dynamics, R.id.lv_pullToRefreshListView_latest, false);
        pumpUntilRows(latest, 30);
        clickRow(latest, 1);
        assertEquals("5", Host.follow(dynamics, ActivityDetailsActivity.class).getIntent().getStringExtra("id"));

        // These 20 follows plus the seeded one make 21 shops: 20 on page 1, 1 on page 2, and a
        // third pull only toasts the end.
        for (long id = 100; id < 120; id++) {
            Store.Shop shop = new Store.Shop();
            shop.id = id;
            shop.name = "店铺" + id;
            Backend.store().shops.add(shop);
            Store.Follow follow = new Store.Follow();
            follow.userId = 1001;
            follow.companyId = id;
            Backend.store().follows.add(follow);
        }
        click(dynamics, R.id.tv_dyanmic);
        ListView shops = list(dynamics, R.id.lv_pullToRefreshListView_concentrate);
        pumpUntilRows(shops, 20);
        pull(dynamics, R.id.lv_pullToRefreshListView_concentrate, false);
        pumpUntilRows(shops, 21);
        pull(dynamics, R.id.lv_pullToRefreshListView_concentrate, false);
        Host.pumpUntilToast("已加载到底部");
        clickRow(shops, 1);
        // Row 1 is still shop 1, so the seeded follow lists before the added ones.
        assertEquals("1", Host.follow(dynamics, ShopDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void dynamicsThatFailedToLoadEndTheirPullAndLoadOnTheNextOne() throws Exception {
        // Entries in failing name backend commands that answer with an error until cleared. They
        // must match the command names exactly.
        Backend.store().failing.add("latestActivity");
        Backend.store().failing.add("attentionShop");
        FindShopDynamicActivity dynamics = Host.open(FindShopDynamicActivity.class, new Intent(app(), FindShopDynamicActivity.class));
        Host.pumpUntilToast("网络异常");
        pumpUntilVisible(dynamics.findViewById(R.id.loading), false);
        Host.pullUp(dynamics, R.id.lv_pullToRefreshListView_latest); // no page count yet
        Host.pumpUntilToast("已加载到底部");
        pumpUntilPullEnded(dynamics, R.id.lv_pullToRefreshListView_latest);
        Host.pullDown(dynamics, R.id.lv_pullToRefreshListView_latest);
        pumpUntilPullEnded(dynamics, R.id.lv_pullToRefreshListView_latest);

        // Clears earlier toasts so the next wait needs a new 网络异常 toast from the shops load.
        ShadowToast.reset();
        click(dynamics, R.id.tv_dyanmic);
        Host.pumpUntilToast("网络异常");
        Host.pullUp(dynamics, R.id.lv_pullToRefreshListView_concentrate);
        Host.pumpUntilToast("已加载到底部");
        pumpUntilPullEnded(dynamics, R.id.lv_pullToRefreshListView_concentrate);
        Host.pullDown(dynamics, R.id.lv_pullToRefreshListView_concentrate);
        pumpUntilPullEnded(dynamics, R.id.lv_pullToRefreshListView_concentrate);
        Backend.store().failing.clear();
        Host.pullDown(dynamics, R.id.lv_pullToRefreshListView_concentrate);
        // With failures cleared, the pull-down loads the one seeded followed shop.
        pumpUntilRows(list(dynamics, R.id.lv_pullToRefreshListView_concentrate), 1);
    }

    @Test
    public void activityDetailsLikeOnceShareCallAndRoute() throws Exception {
        ActivityDetailsActivity details = activityTwo();
        assertEquals("老街烧烤", text(details, R.id.tv_concentrate_shop_name));
        assertEquals("1:2", text(details, R.id.tv_ratio));
        assertEquals("1", text(details, R.id.tv_activity_agree_num));

        click(details, R.id.tv_laud);
        Host.pumpUntilToast("点赞成功");
        pumpUntilText(details, R.id.tv_activity_agree_num, "2");
        // A second like is refused with 已赞 right away, without waiting on the backend.
        click(details, R.id.tv_laud);
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());

        click(details, R.id.tv_share);
        pumpUntilText(details, R.id.tv_activity_share_num, "2");
        Host.pumpFor(300);
        // The share's reload must not undo the like: the count stays 2.
        assertEquals("2", text(details, R.id.tv_activity_agree_num));

        click(details, R.id.ll_contrate_phone_click);
        // The call asks first; only the positive button starts the dial intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pumpFor(100);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:045188880001", dial.getDataString());

        click(details, R.id.ll_concentrate_address_click);
        RoutePlanMap route = Host.follow(details, RoutePlanMap.class);
        assertEquals("商家位置：45.7569, 126.6424", text(route, R.id.tv_route_end));
    }

    @Test
    public void activityDetailsWithoutTheShopsLongitudeShowNoLocation() throws Exception {
        for (Store.Shop s : Backend.store().shops) {
            // Without a longitude, the route falls back to 0.0, 0.0 (asserted below).
            if (s.id == 1) s.longitude = null;
        }
        ActivityDetailsActivity details = activityTwo();
        click(details, R.id.ll_concentrate_address_click);
        RoutePlanMap route = Host.follow(details, RoutePlanMap.class);
        assertEquals("商家位置：0.0, 0.0", text(route, R.id.tv_route_end));
    }

    @Test
    public void activityDetailsThatFailedToLoadStillReportAndShareAndAFailedLikeCanBeRetried() throws Exception {
        Backend.store().failing.add("activityDtails");
        ActivityDetailsActivity details = Host.open(ActivityDetailsActivity.class,
                new Intent(app(), ActivityDetailsActivity.class).putExtra("id", "2"));
        Host.pumpUntilToast("网络异常");
        pumpUntilVisible(details.findViewById(R.id.loading), false);
        // Sharing before any details have loaded must not throw.
        click(details, R.id.tv_share); // nothing to share yet
        click(details, R.id.tv_warn);
        assertEquals("2", Host.follow(details, TipsActivity.class).getIntent().getStringExtra("id"));

        ShadowToast.reset();
        Backend.store().failing.add("praisPerson");
        click(details, R.id.tv_laud);
        Host.pumpUntilToast("网络异常");
        // After a failed like the button is enabled again, so the like can be retried.
        assertTrue(details.findViewById(R.id.tv_laud).isEnabled());
    }

    @Test
    public void reportAnActivityWithAChosenReason() throws Exception {
        ActivityDetailsActivity details = activityTwo();
        click(details, R.id.tv_warn);
        TipsActivity tips = Host.follow(details, TipsActivity.class);
        final ListView reasons = (ListView) tips.findViewById(R.id.lv_list);
        Host.pumpUntil("the reasons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The backend offers 3 report reasons.
                return reasons.getAdapter() != null && reasons.getAdapter().getCount() == 3;
            }
        });
        // Confirming with no reason chosen only toasts; the screen stays open.
        click(tips, R.id.bt_yes);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        clickRow(reasons, 1);
        click(tips, R.id.bt_yes);
        Host.pumpUntilFinished(tips);
        ConcentrateAndTipActivity done = Host.follow(tips, ConcentrateAndTipActivity.class);
        assertEquals("您已成功举报该活动", text(done, R.id.tv_content));
        // get(0) relies on this being the only report stored.
        DiscoverCommands.Report report = Backend.store().group(DiscoverCommands.class).db.reports.get(0);
        assertEquals(2, report.activityId);
        assertEquals("内容违规", report.content);
    }

    @Test
    public void reportReasonsThatFailedToLoadHideTheLoadingAndSaySo() throws Exception {
        Backend.store().failing.add("reportContent");
        TipsActivity tips = Host.open(TipsActivity.class, new Intent(app(), TipsActivity.class).putExtra("id", "2"));
        Host.pumpUntilToast("网络异常");
        pumpUntilVisible(tips.findViewById(R.id.loading), false);
    }

    @Test
    public void shopDetailsShowItsActivitiesAndFollowAndUnfollowChangeTheFollowedShops() throws Exception {
        ActivityController<FindShopDynamicActivity> dynamics = dynamics();
        addShopOneActivities(25);
        click(dynamics.get(), R.id.tv_dyanmic);
        ListView shops = list(dynamics.get(), R.id.lv_pullToRefreshListView_concentrate);
        pumpUntilRows(shops, 1);
        clickRow(shops, 1);
        ActivityController<ShopDetailActivity> shopController = next(dynamics.get(), ShopDetailActivity.class);
        final ShopDetailActivity shop = shopController.get();
        // Pausing the dynamics makes their resume reload the followed shops after each change
        // below.
        dynamics.pause();
        pumpUntilText(shop, R.id.tv_detail_shop_name, "老街烧烤");
        assertEquals("类别：餐饮", text(shop, R.id.tv_detail_type));
        // Shop 1 has 2 seeded activities plus the 25 added, 27 in all. That is 20 on page 1 and 7
        // more on page 2.
        pumpUntilRows(list(shop, R.id.lv_detail_pullToRefreshListView), 20);
        pull(shop, R.id.lv_detail_pullToRefreshListView, false);
        pumpUntilRows(list(shop, R.id.lv_detail_pullToRefreshListView), 27);

        click(shop, R.id.tv_detail_concentrate);
        Host.pumpUntil("the shop unfollowed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the store and the screen's mFlag must have changed before the dynamics
                // resume.
                return !follows(1) && shop.mFlag;
            }
        });
        dynamics.resume();
        pumpUntilRows(shops, 0);
        pumpUntilRows(list(shop, R.id.lv_detail_pullToRefreshListView), 20); // page 1 again, not doubled

        dynamics.pause();
        click(shop, R.id.tv_detail_concentrate);
        Host.pumpUntil("the shop followed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return follows(1) && !shop.mFlag;
            }
        });
        dynamics.resume();
        pumpUntilRows(shops, 1);
    }

    @Test
    public void shopDetailsThatFailedToLoadEndTheirPullAndLoadOnTheNextOne() throws Exception {
        Backend.store().failing.add("shopDetailsPerson");
        Backend.store().failing.add("shopActivityList");
        ShopDetailActivity shop = Host.open(ShopDetailActivity.class, new Intent(app(), ShopDetailActivity.class).putExtra("id", "1"));
        Host.pumpUntilToast("网络异常");
        pumpUntilVisible(shop.findViewById(R.id.loading), false);
        Host.pullUp(shop, R.id.lv_detail_pullToRefreshListView); // no page count yet
        Host.pumpUntilToast("已加载到底部");
        pumpUntilPullEnded(shop, R.id.lv_detail_pullToRefreshListView);
        Host.pullDown(shop, R.id.lv_detail_pullToRefreshListView);
        pumpUntilPullEnded(shop, R.id.lv_detail_pullToRefreshListView);

        Backend.store().failing.clear();
        for (Store.Shop s : Backend.store().shops) {
            // A latitude that is not a number also makes the route fall back to 0.0, 0.0.
            if (s.id == 1) s.latitude = "未知";
        }
        Host.pullDown(shop, R.id.lv_detail_pullToRefreshListView);
        // Only shop 1's 2 seeded activities exist here.
        pumpUntilRows(list(shop, R.id.lv_detail_pullToRefreshListView), 2);
        pumpUntilText(shop, R.id.tv_detail_shop_name, "老街烧烤");
        click(shop, R.id.ll_detail_concentrate_address);
        assertEquals("商家位置：0.0, 0.0", text(Host.follow(shop, RoutePlanMap.class), R.id.tv_route_end));
    }

    @Test
    public void shopDetailsListsEmptiedByAReloadShowNoRows() throws Exception {
        ActivityController<ShopDetailActivity> controller = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(app(), ShopDetailActivity.class).putExtra("id", "1")).setup();
        ShopDetailActivity shop = controller.get();
        final ListView rows = list(shop, R.id.lv_detail_pullToRefreshListView);
        pumpUntilRows(rows, 2);
        Backend.store().failing.add("shopActivityList");
        // The pause and resume make the screen reload its activities, and that reload fails.
        controller.pause().resume(); // its reload fails
        Host.pumpUntilToast("网络异常");
        assertEquals(2, rows.getCount()); // the header and footer rows only
        Backend.store().failing.clear();
        Host.pullDown(shop, R.id.lv_detail_pullToRefreshListView);
        pumpUntilRows(rows, 2);
        // Removes every activity of shop 1, so the next page 1 is empty.
        for (Iterator<Store.Activity> it = Backend.store().activities.iterator(); it.hasNext(); ) {
            if (it.next().companyId == 1) it.remove();
        }
        click(shop, R.id.tv_detail_concentrate); // the follow reloads page 1, now empty
        Host.pumpUntil("no rows shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two children means only the header and footer rows are left.
                return rows.getCount() == 2;
            }
        });
    }

    @Test
    public void messagesFromTheHomeTabOpenOneAndItShowsAsRead() throws Exception {
        Activity home = Host.tab(0);
        click(home, R.id.iv_more);
        ActivityController<PersonCenterMessageActivity> messages = next(home, PersonCenterMessageActivity.class);
        ListView list = list(messages.get(), R.id.lv_message);
        pumpUntilRows(list, 2);
        // A fresh row view from the adapter, taken before the message is opened.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_message_unread).getVisibility());

        row.performClick();
        PersonCenterMessageDetailsActivity details = Host.follow(messages.get(), PersonCenterMessageDetailsActivity.class);
        assertEquals("秘制羊肉串上新，欢迎品尝", text(details, R.id.tv_msg_details_contant));
        // Paused so that the resume below reloads the list with the stored read state.
        messages.pause();
        final DiscoverCommands.Message message = Backend.store().group(DiscoverCommands.class).db.messages.get(0);
        Host.pumpUntil("the message marked read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Opening the details stores isRead as "2". The seeded unread row starts
                // otherwise.
                return "2".equals(message.isRead);
            }
        });
        messages.resume();
        pumpUntilRows(list, 2);
        // Takes the laid-out child rather than a fresh adapter view, so the check sees what the
        // list shows.
        final View shown = list.getChildAt(1);
        Host.pumpUntil("the message read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.findViewById(R.id.tv_message_unread).getVisibility() != View.VISIBLE;
            }
        });
    }

    @Test
    public void messagesPageOnWithoutRepeatsAndAFailedLoadEndsThePull() throws Exception {
        List<DiscoverCommands.Message> messages = Backend.store().group(DiscoverCommands.class).db.messages;
        // These 25 messages plus the 2 seeded ones make 27: 20 on page 1 and 7 on page 2.
        for (int i = 0; i < 25; i++) {
            DiscoverCommands.Message m = new DiscoverCommands.Message();
            m.id = 100 + i;
            m.userId = 1001;
            m.title = "消息" + i;
            m.sendDate = String.format("2023-01-%02d 10:00:00", i + 1);
            // Dates in the first days of the month keep them older than the seeded messages.
            m.isRead = "1";
            messages.add(m);
        }
        Backend.store().failing.add("queryShopMessageList");
        PersonCenterMessageActivity screen = Host.open(PersonCenterMessageActivity.class,
                new Intent(app(), PersonCenterMessageActivity.class));
        Host.pumpUntilToast("网络异常");
        pumpUntilVisible(screen.findViewById(R.id.mes_loading_view), false);
        Host.pullUp(screen, R.id.lv_message); // no page count yet
        Host.pumpUntilToast("已加载到底部");
        pumpUntilPullEnded(screen, R.id.lv_message);

        Backend.store().failing.clear();
        Host.pullDown(screen, R.id.lv_message);
        ListView list = list(screen, R.id.lv_message);
        pumpUntilRows(list, 20);
        Host.pullUp(screen, R.id.lv_message);
        pumpUntilRows(list, 27); // the next page, not the first one again
    }

    @Test
    public void eachLocationFixIsReportedAndRefreshesTheBadge() throws Exception {
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        MainTabHostActivity host = Host.open(MainTabHostActivity.class, new Intent(app(), MainTabHostActivity.class));
        View badge = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(MainTabHostActivity.TAB_FIND)).getIndicatorAsView()
                .findViewById(R.id.iv_tab_point);
        // No badge shows before any location fix.
        assertEquals(View.GONE, badge.getVisibility());

        // The location service has to be running, and the permission granted, before a fix is
        // simulated.
        Host.startRequestedServices();
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.75);
        fix.setLongitude(126.63);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        pumpUntilVisible(badge, true);
        // The fix is stored with its numbers as strings, as received.
        Store.Coordinate c = Backend.store().coordinates(1001).get(0);
        assertEquals("45.75", c.latitude);
        assertEquals("126.63", c.longitude);
    }
}
