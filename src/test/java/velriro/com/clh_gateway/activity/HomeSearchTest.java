package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.SearchCommands;
import backend.Store;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.AndroidForJs;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.MSharePrefsTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.app;
import static velriro.com.clh_gateway.Host.click;
import static velriro.com.clh_gateway.Host.type;

/** The home and category tabs, their wap pages and bridge, the search with its history, the points shops. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * The city is stored before the screen opens, so the points page address it builds carries
     * areaName=哈尔滨市.
     */
    private static MainTabHostActivity host(Intent intent) {
        MSharePrefsTools.storePrefs("city", "哈尔滨市", app());
        return Host.open(MainTabHostActivity.class, intent.setClass(app(), MainTabHostActivity.class));
    }

    /** The web view of that screen showing a page whose address starts so, once it has loaded it. */
    private static WebView page(final Activity screen, final String url) throws Exception {
        // A one-slot array, because the callable cannot assign a local; what the last poll found
        // is what comes back.
        final WebView[] found = {null};
        Host.pumpUntil(url, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (found[0] = find(screen.getWindow().getDecorView(), url)) != null;
            }
        });
        return found[0];
    }

    /**
     * Depth first, first match wins. A web view ends the descent whether it matches or not, and
     * one that has loaded nothing never matches.
     */
    private static WebView find(View v, String url) {
        if (v instanceof WebView) {
            String loaded = shadowOf((WebView) v).getLastLoadedUrl();
            return loaded != null && loaded.startsWith(url) ? (WebView) v : null;
        }
        // The condition tests the type too, so a plain view makes no passes and the search returns
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i), url);
            if (w != null) return w;
        }
        return null;
    }

    /** What the page's script reaches as window.JavaScriptInterface. */
    private static AndroidForJs bridge(WebView page) {
        // Looked up by the name the screen registered the interface under; any other name gives
        // null.
        return (AndroidForJs) shadowOf(page).getJavascriptInterface("JavaScriptInterface");
    }

    /** The screen the given one started last: its class and one extra. */
    private static Intent started(Activity from, Class<?> cls, String extra, String value) {
        // Started screens are taken off a queue in the order they were started, so each call
        // checks the next one. If none was started, the check fails on the null intent.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        if (extra != null) assertEquals(value, i.getStringExtra(extra));
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Bridge calls pass their argument as a JSON string, hence the escaped quotes.
     */
    @Test
    public void homePagesSwitchAndTheirBridgeOpensScreens() throws Exception {
        // Set before the host opens, so the first points address carries lng=126.63 and lat=45.75.
        LocationService.Latitude = 45.75;
        LocationService.Longitude = 126.63;
        MainTabHostActivity host = host(new Intent());
        HomePageActivity home = (HomePageActivity) Host.currentTab(host);
        ViewPager pager = (ViewPager) home.findViewById(R.id.id_viewpager);
        click(home, R.id.id_indicator_three);
        assertEquals(2, pager.getCurrentItem());
        WebView points = page(home, "http://wap.mall.example/shop/points/points_main.jhtml?areaName=哈尔滨市&lng=126.63&lat=45.75");
        // New coordinates, then a drag of 590 pixels down the page's parent (y 10 to 600) pulls it
        // to refresh. The reload must carry lng=126.7 and lat=45.8, so the address is built anew
        // on each refresh.
        LocationService.Latitude = 45.8;
        LocationService.Longitude = 126.7;
        View swipe = (View) points.getParent();
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 60, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 600, 0));
        page(home, "http://wap.mall.example/shop/points/points_main.jhtml?areaName=哈尔滨市&lng=126.7&lat=45.8");
        click(home, R.id.id_indicator_two);
        assertEquals(1, pager.getCurrentItem());
        WebView lucky = page(home, Constant.HOMELUCKYSINK_URL);
        // getLuckyUrl loads the given address into the same web view, where page() then finds it.
        bridge(lucky).onRequest("getLuckyUrl", "\"http://wap.mall.example/wap_lucky/lucky_list.jhtml\"");
        page(home, "http://wap.mall.example/wap_lucky/lucky_list.jhtml");
        // While logged out, taking part leads to the login screen; after the login further down,
        // the same call opens the draw chooser with id 31.
        bridge(lucky).onRequest("partIn", "\"31\"");
        started(home, LoginActivity.class, null, null);

        click(home, R.id.id_indicator_one);
        WebView happy = page(home, Constant.HOMEHAPPYSINK_URL);
        // A happy detail address opens in the detail screen as a gift. Any other address leaves
        // the app as an intent carrying it, so only its data is checked.
        shadowOf(happy).getWebViewClient().shouldOverrideUrlLoading(happy, Constant.HAPPY_DETAIL_URL + "productId=7");
        started(home, WebDetailsActivity.class, "flag", "gift");
        shadowOf(happy).getWebViewClient().shouldOverrideUrlLoading(happy, "http://other.example/page.html?a=1");
        assertEquals("http://other.example/page.html?a=1", shadowOf(home).getNextStartedActivity().getDataString());
        bridge(happy).onRequest("productId", "\"7\"");
        started(home, SpecActivity.class, "productId", "7");
        bridge(happy).onRequest("categoryHappyId", "\"4\"");
        started(home, SearchGiftListActivity.class, "categoryId", "4");

        Host.logIn("tester", "123456");
        bridge(lucky).onRequest("partIn", "\"31\"");
        started(home, LuckySelectNumberActivity.class, "id", "31");

        // From another tab, switchHome "0" brings the home tab back. The next call instead starts
        // a new host with arg0 "2", which opens the home pager on page 2.
        host.getTabHost().setCurrentTab(3);
        bridge(happy).onRequest("switchHome", "\"0\"");
        Host.pumpUntil("the home tab", () -> MainTabHostActivity.TAB_HOME.equals(host.getTabHost().getCurrentTabTag()));
        bridge(happy).onRequest("happySinkDetailsSwitchHome", "\"2\"");
        Intent back = started(home, MainTabHostActivity.class, "arg0", "2");
        HomePageActivity again = (HomePageActivity) Host.currentTab(host(back));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.id_viewpager)).getCurrentItem());
    }

    @Test
    public void categoryPagesOpenTheListOfTheChosenCategory() throws Exception {
        final HomeClassifyActivity classify = (HomeClassifyActivity) Host.currentTab(tab(1));
        final ViewPager pager = (ViewPager) classify.findViewById(R.id.pager);
        // The strip is only in place once it sits inside the pager, so wait for that before
        // reading titles.
        Host.pumpUntil("the tab strip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return classify.mPagerTitle.getParent() == pager;
            }
        });
        assertTrue(classify.mPagerTitle instanceof PagerTabStrip);
        assertEquals("开心汇", pager.getAdapter().getPageTitle(0));
        // Parallel arrays: index i is the pager page, its address, the bridge action and the list
        // screen it opens. The last intent, for shops, is kept and opened after the loop; category
        // 1 holds the single shop 老街烧烤.
        String[] urls = {Constant.HAPPYSINK_CLASSIFY_URL, Constant.LUCKYSINK_CLASSIFY_URL, Constant.INTEGRALSINK_CLASSIFY_URL};
        String[] actions = {"categoryHappyId", "categoryLuckyId", "categoryPointsId"};
        Class<?>[] lists = {SearchGiftListActivity.class, SearchPrizeListActivity.class, SearchShopListActivity.class};
        Intent list = null;
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            bridge(page(classify, urls[i])).onRequest(actions[i], "\"1\"");
            list = started(classify, lists[i], "categoryId", "1");
        }
        Adapter rows = rows(Host.open(SearchShopListActivity.class, list));
        assertEquals(1, rows.getCount());
        assertEquals("老街烧烤", name(rows, 0));
    }

    /**
     * A new host on each call, switched to the given tab.
     */
    private static MainTabHostActivity tab(int i) {
        MainTabHostActivity host = host(new Intent());
        host.getTabHost().setCurrentTab(i);
        return host;
    }

    /** The shop rows once a reply has filled the list. */
    private static Adapter rows(SearchShopListActivity shops) throws Exception {
        final ListView list = ((PullToRefreshListView) shops.findViewById(R.id.lv_shop_list)).getRefreshableView();
        Host.pumpUntil("the shop rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count includes the pull header and footer, so more than 2 means at least one
                // real row has arrived. The cast below relies on that wrapping.
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Opens the search from the home tab on that inner page (0 gifts, 1 prizes, 2 shops). */
    private static SearchActivity search(int page) throws Exception {
        HomePageActivity home = (HomePageActivity) Host.currentTab(tab(0));
        ((ViewPager) home.findViewById(R.id.id_viewpager)).setCurrentItem(page, false);
        click(home, R.id.tv_search);
        return Host.follow(home, SearchActivity.class);
    }

    private static void query(SearchActivity s, String key) {
        // A second of main-looper time first, so tasks the previous query posted have run before
        // the next one is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(s, R.id.et_search_edittext, key);
        click(s, R.id.ll_search_layout);
    }

    private static void pickType(SearchActivity s, String name) throws Exception {
        click(s, R.id.ll_search_type);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        final ListView types = (ListView) popup.getContentView().findViewById(R.id.list_view);
        Host.pumpUntil("the search types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types.getAdapter() != null;
            }
        });
        // Every row whose text matches is clicked; if none does, the check on the shown type name
        // fails.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (((TextView) types.getAdapter().getView(i, null, types).findViewById(R.id.tv1)).getText().toString().equals(name)) {
                types.performItemClick(null, i, i);
            }
        }
        assertEquals(name, text(s, R.id.tv_search_type_name));
    }

    private static List<String> history(SearchActivity s) {
        ListView lv = (ListView) s.findViewById(R.id.lv_listview);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows in list order, newest query first.
            rows.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_search_name)).getText().toString());
        }
        return rows;
    }

    /**
     * Histories are kept per type. Worked: 11 shop queries plus 江畔 make 12; the cap of 10 keeps 江畔
     * and 店11 down to 店3 and drops 店1 and 店2. The blank query is refused with a toast and kept
     * nowhere.
     */
    @Test
    public void searchOpensTheListOfItsTypeAndKeepsTenQueriesAType() throws Exception {
        SearchActivity prizes = search(1);
        query(prizes, "耳机"); // the oldest query of all: the shops' cap must not take it
        started(prizes, SearchPrizeListActivity.class, "key", "耳机");
        SearchActivity s = search(2);
        assertEquals("商家", text(s, R.id.tv_search_type_name));
        query(s, "  ");
        assertEquals("搜索不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        for (int i = 1; i <= 11; i++) {
            query(s, "店" + i);
            started(s, SearchShopListActivity.class, "key", "店" + i);
        }
        query(s, "江畔");
        SearchShopListActivity shops = Host.follow(s, SearchShopListActivity.class);
        assertEquals(1, rows(shops).getCount());
        pickType(s, "礼品");
        query(s, "茶");
        started(s, SearchGiftListActivity.class, "key", "茶");
        pickType(s, "活动");
        query(s, "手机");
        started(s, SearchPrizeListActivity.class, "key", "手机");

        s = search(2);
        List<String> kept = history(s);
        assertEquals(10, kept.size());
        assertEquals("江畔", kept.get(0));
        assertEquals("店3", kept.get(9));
        query(s, "店5");
        started(s, SearchShopListActivity.class, "key", "店5");
        ((ListView) s.findViewById(R.id.lv_listview)).performItemClick(null, 9, 9);
        // Row 9 is the oldest kept query, 店3. Picking it starts its list, but the next check shows
        // that 店5, the latest typed query, is still first.
        started(s, SearchShopListActivity.class, "key", "店3");
        assertEquals("店5", history(search(2)).get(0));
        assertEquals("[茶]", history(search(0)).toString());
        assertEquals("[手机, 耳机]", history(search(1)).toString());

        // The type list comes from the backend; when that call fails, a toast shows and the popup
        // stays closed.
        Backend.store().failing.add("classifybyAll");
        click(s, R.id.ll_search_type);
        Host.pumpUntilToast("网络异常");
        assertTrue(!shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void prizeSearchThatFailsOrFindsNothingEndsItsLoadingAndEmptiesTheList() throws Exception {
        Backend.store().failing.add("lotterySearchOrderBy");
        SearchPrizeListActivity prizes = Host.open(SearchPrizeListActivity.class, new Intent(app(), SearchPrizeListActivity.class).putExtra("key", ""));
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, prizes.findViewById(R.id.login_loading_view).getVisibility());
        Host.pullDown(prizes, R.id.lv_prize_list);
        Host.pumpUntil("the pull-down's failure", () -> ShadowToast.shownToastCount() == 2);
        Host.pullUp(prizes, R.id.lv_prize_list); // taken only if the failed pull-down was closed
        assertEquals("已加载到底部", ShadowToast.getTextOfLatestToast());

        Backend.store().failing.remove("lotterySearchOrderBy");
        click(prizes, R.id.ll_search_layout);
        final ListView list = ((PullToRefreshListView) prizes.findViewById(R.id.lv_prize_list)).getRefreshableView();
        // 5 counts the pull header and footer, so three prizes arrived.
        Host.pumpUntil("the prize rows", () -> list.getCount() == 5);
        type(prizes, R.id.et_search_edittext, "雨伞");
        click(prizes, R.id.ll_search_layout);
        assertEquals(2, list.getCount()); // the old rows are gone while it searches: only the pull header and footer
    }

    @Test
    public void giftSearchThatFailsOrFindsNothingEndsItsLoadingAndEmptiesTheList() throws Exception {
        Backend.store().failing.add("giftSearchOrderBy");
        SearchGiftListActivity gifts = Host.open(SearchGiftListActivity.class, new Intent(app(), SearchGiftListActivity.class).putExtra("key", ""));
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, gifts.findViewById(R.id.login_loading_view).getVisibility());
        Host.pullDown(gifts, R.id.lv_gift_list);
        Host.pumpUntil("the pull-down's failure", () -> ShadowToast.shownToastCount() == 2);

        Backend.store().failing.remove("giftSearchOrderBy");
        Host.pullDown(gifts, R.id.lv_gift_list); // taken only if the failed pull-down was closed
        final ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.lv_gift_list)).getRefreshableView();
        // 7 counts the pull header and footer, so five gifts arrived.
        Host.pumpUntil("the gift rows", () -> list.getCount() == 7);
        type(gifts, R.id.et_search_edittext, "雨伞");
        click(gifts, R.id.ll_search_layout);
        assertEquals(2, list.getCount()); // the old rows are gone while it searches: only the pull header and footer
    }

    /**
     * Worked: 21 shops with ids 100 to 120. Shop 5 has the most reviews (99 against 60) and shop
     * 19 the highest ratio (9 against 1). Pages hold 20, so page 2 holds only the 21st shop and a
     * third pull-up reaches the bottom.
     */
    @Test
    public void pointsShopsOfTheCitySortedAndPaged() throws Exception {
        for (int i = 0; i < 21; i++) {
            Store.Shop shop = new Store.Shop();
            shop.id = 100 + i;
            shop.name = "分店" + i;
            Backend.store().shops.add(shop);
            SearchCommands.PointsShop p = new SearchCommands.PointsShop();
            p.id = shop.id;
            p.areaName = "哈尔滨市";
            p.categoryId = "3";
            p.reviewsNum = i == 5 ? "99" : "60";
            p.integralRatio = i == 19 ? "9" : "1";
            Backend.store().group(SearchCommands.class).shops.add(p);
        }
        HomePageActivity home = (HomePageActivity) Host.currentTab(tab(0));
        click(home, R.id.id_indicator_three);
        bridge(page(home, "http://wap.mall.example/shop/points/points_main.jhtml")).onRequest("pointsClassify", "\"3\"");
        SearchShopListActivity shops = Host.open(SearchShopListActivity.class, started(home, SearchShopListActivity.class, "categoryId", "3"));
        final Adapter page1 = rows(shops);
        assertEquals(20, page1.getCount());
        assertEquals("分店0", name(page1, 0));
        Host.pullUp(shops, R.id.lv_shop_list);
        // Page 2 is appended to the same adapter, so the first page's adapter grows to 21.
        Host.pumpUntil("page 2", () -> page1.getCount() == 21);
        Host.pullUp(shops, R.id.lv_shop_list);
        assertEquals("已加载到底部", ShadowToast.getTextOfLatestToast());

        // Sorting by reviews puts 分店5 first; sorting by ratio puts 分店19 first, whose detail
        // address ends with its id 119.
        click(shops, R.id.radio_button2);
        assertEquals("分店5", name(rows(shops), 0));
        click(shops, R.id.radio_button3);
        Adapter rows = rows(shops);
        assertEquals("分店19", name(rows, 0));
        ListView list = ((PullToRefreshListView) shops.findViewById(R.id.lv_shop_list)).getRefreshableView();
        rows.getView(0, null, list).performClick();
        Intent detail = started(shops, WebDetailsActivity.class, "url", Constant.POINTS_DETAIL_URL + "119");
        page(Host.open(WebDetailsActivity.class, detail), Constant.POINTS_DETAIL_URL + "119");
    }

    @Test
    public void shopSearchThatFailsOrFindsNothingEndsItsLoadingAndEmptiesTheList() throws Exception {
        Backend.store().failing.add("memberCompanySearchOrderBy");
        SearchShopListActivity shops = Host.open(SearchShopListActivity.class, new Intent(app(), SearchShopListActivity.class).putExtra("key", ""));
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, shops.findViewById(R.id.login_loading_view).getVisibility());
        Host.pullDown(shops, R.id.lv_shop_list);
        Host.pumpUntil("the pull-down's failure", () -> ShadowToast.shownToastCount() == 2);
        Host.pullUp(shops, R.id.lv_shop_list); // taken only if the failed pull-down was closed
        assertEquals("已加载到底部", ShadowToast.getTextOfLatestToast());

        Backend.store().failing.remove("memberCompanySearchOrderBy");
        click(shops, R.id.ll_search_layout);
        // Unwrapped count: two shops match the empty key.
        assertEquals(2, rows(shops).getCount());
        type(shops, R.id.et_search_edittext, "书店");
        click(shops, R.id.ll_search_layout);
        ListView list = ((PullToRefreshListView) shops.findViewById(R.id.lv_shop_list)).getRefreshableView();
        assertEquals(2, list.getCount()); // the old rows are gone while it searches: only the pull header and footer
    }

    private static String name(Adapter rows, int i) {
        try {
            Object row = rows.getItem(i);
            // Row types differ from list to list, so the public name field is read by reflection;
            // a row without one fails the test.
            return (String) row.getClass().getField("name").get(row);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page has finished loading, as the web view tells its client. */
    private static WebView loaded(WebView page) throws Exception {
        // The client's page-finished step is run by hand, with the last loaded address.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return page;
    }

    /**
     * The detail screen's flag picks the button: gift shows 立即兑换, prize shows 立即参与, and an empty
     * flag hides the bar.
     */
    @Test
    public void webPagesLoadTheirAddressShowTheirTitleAndPassBridgeCalls() throws Exception {
        Intent gift = new Intent(app(), WebDetailsActivity.class).putExtra("flag", "gift")
                .putExtra("url", Constant.HAPPY_DETAIL_URL + "productId=7");
        WebDetailsActivity details = Host.open(WebDetailsActivity.class, gift);
        WebView web = loaded(page(details, Constant.HAPPY_DETAIL_URL + "productId=7"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_all).getVisibility());
        assertEquals("立即兑换", text(details, R.id.button));
        // The button hands the id from the page's own address back to the page script through
        // publicMethod.
        click(details, R.id.button);
        assertEquals("javascript:publicMethod('productId','\"7\"')", shadowOf(web).getLastLoadedUrl());
        bridge(web).onRequest("title", "\"羊肉串\"");
        Host.pumpUntil("the page's title", () -> "羊肉串".equals(String.valueOf(details.getSupportActionBar().getTitle())));
        bridge(web).onRequest("productId", "\"7\"");
        started(details, SpecActivity.class, "productId", "7");

        WebDetailsActivity prize = Host.open(WebDetailsActivity.class, new Intent(gift).putExtra("flag", "prize"));
        loaded(page(prize, Constant.HAPPY_DETAIL_URL));
        assertEquals("立即参与", text(prize, R.id.button));
        WebDetailsActivity plain = Host.open(WebDetailsActivity.class, new Intent(gift).putExtra("flag", ""));
        loaded(page(plain, Constant.HAPPY_DETAIL_URL));
        assertEquals(View.GONE, plain.findViewById(R.id.ll_all).getVisibility());

        // Each bridge call below opens the next screen with a fixed title, ending in the gift list
        // of category 6.
        WebActivity0 level = Host.open(WebActivity0.class, new Intent(app(), WebActivity0.class)
                .putExtra("url", Constant.LEVEL_URL).putExtra("title", "会员等级"));
        assertEquals("会员等级", level.getTitle().toString());
        bridge(page(level, Constant.LEVEL_URL)).onRequest("switchMap", "\"http://wap.mall.example/map.jhtml\"");
        WebMapActivity map = Host.follow(level, WebMapActivity.class);
        assertEquals("地图", map.getTitle().toString());
        bridge(page(map, "http://wap.mall.example/map.jhtml")).onRequest("past", "\"http://wap.mall.example/past.jhtml\"");
        WebPastActivity past = Host.follow(map, WebPastActivity.class);
        assertEquals("往期揭晓", past.getTitle().toString());
        bridge(page(past, "http://wap.mall.example/past.jhtml")).onRequest("mallSubject", "\"http://wap.mall.example/subject.jhtml\"");
        WebMallSubjectActivity subject = Host.follow(past, WebMallSubjectActivity.class);
        assertEquals("活动专题", subject.getTitle().toString());
        bridge(page(subject, "http://wap.mall.example/subject.jhtml")).onRequest("mallSubjectClassify", "\"6\"");
        started(subject, SearchGiftListActivity.class, "categoryId", "6");
    }

    @Test
    public void webDetailsSendsItsOwnIdKeepsHttpsAndGivesTheAccountOnlyToTheWapHost() throws Exception {
        // A logged-in user as the screen reads it back: account 1001.
        app().getSharedPreferences("MyLoginOut", Activity.MODE_PRIVATE).edit().putString("LoginOut", "{\"retStatus\":\"1\",\"accountId\":1001}").commit();
        Intent prize = new Intent(app(), WebDetailsActivity.class).putExtra("flag", "prize")
                .putExtra("url", Constant.LUCKY_DETAIL_URL + "instanceId=31");
        WebDetailsActivity details = Host.open(WebDetailsActivity.class, prize);
        WebView web = loaded(page(details, Constant.LUCKY_DETAIL_URL + "instanceId=31"));
        click(details, R.id.button);
        assertEquals("javascript:publicMethod('instanceId','\"31\"')", shadowOf(web).getLastLoadedUrl());

        // An address on another host goes out as ACTION_VIEW unchanged, with no account added.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html?a=1");
        Intent other = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("http://other.example/page.html?a=1", other.getDataString());
        // An address on the wap host opens in a new detail screen with &userId=1001 appended.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constant.HAPPY_DETAIL_URL + "productId=7");
        started(details, WebDetailsActivity.class, "url", Constant.HAPPY_DETAIL_URL + "productId=7&userId=1001");

        // An https address is loaded as given, not rewritten to http.
        page(Host.open(WebDetailsActivity.class, new Intent(prize).putExtra("url", "https://wap.mall.example/wap_lucky/lucky_detail.jhtml?instanceId=31")),
                "https://wap.mall.example/wap_lucky/lucky_detail.jhtml?instanceId=31");
    }
}
