package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.GiftSearchOrderByOut;
import com.dorbebex.shopex.app.dto.portal.QueryOrderListAllOut;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.MallCommands;
import backend.Store;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.AndroidForJs;
import velriro.com.clh_gateway.tool.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.app;
import static velriro.com.clh_gateway.Host.click;
import static velriro.com.clh_gateway.Host.follow;

/** The gift mall: ordering a product, my orders, order details, returns and exchanges (user tester). */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts its own host and logs in as tester before any screen opens.
        Host.start();
        Host.logIn("tester", "123456");
    }

    @After
    public void tearDown() {
        // Pairs with Host.start in setUp.
        Host.stop();
    }

    private static MallCommands mall() {
        return Backend.store().group(MallCommands.class);
    }

    private static MallCommands.Order order(long id) {
        for (MallCommands.Order o : mall().db.orders) {
            if (o.id == id) return o;
        }
        // Returns null when no stored order has that id.
        return null;
    }

    private static Store.Account tester() {
        // Account "1001" is the tester; the orders use userId 1001.
        return Backend.store().account("1001");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(final Activity a, final int id, final String expected) throws Exception {
        Host.pumpUntil(expected + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(a, id).equals(expected);
            }
        });
    }

    private static void waitVisible(final Activity a, final int id) throws Exception {
        Host.pumpUntil(a.getResources().getResourceEntryName(id) + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void waitEnabled(final Activity a, final int id) throws Exception {
        Host.pumpUntil(a.getResources().getResourceEntryName(id) + " enabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).isEnabled();
            }
        });
    }

    private static void waitGone(final Activity a, final int id) throws Exception {
        Host.pumpUntil(a.getResources().getResourceEntryName(id) + " hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).getVisibility() == View.GONE;
            }
        });
    }

    /** The popup list the screen opened last has no loading view left, and the failure was told. */
    private static void popupFailed() throws Exception {
        Host.pumpUntilToast("网络异常");
        View content = shadowOf(app()).getLatestPopupWindow().getContentView();
        // A failed popup must not keep showing its loading view.
        assertEquals(View.GONE, content.findViewById(R.id.include_loading).getVisibility());
    }

    /** A submit whose request failed: the button is enabled again, red, and the failure was told. */
    private static void submitFailed(Activity a, int button) throws Exception {
        waitEnabled(a, button);
        // Only the red selector background marks the button as usable again.
        assertEquals(R.drawable.selector_bt_red_e30045, shadowOf(a.findViewById(button).getBackground()).getCreatedFromResId());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    /** The web page's part: the bridge object the screen gave to its WebView. */
    private static AndroidForJs bridge(WebView page) {
        // The name must match the one the screen used when it added the interface to its WebView.
        return (AndroidForJs) shadowOf(page).getJavascriptInterface("JavaScriptInterface");
    }

    /** Types the pay password into the pay dialog and confirms. */
    private static void password(PayActivity pay, String password) {
        ((GridPasswordView) pay.findViewById(R.id.gpv_password)).setPassword(password);
        click(pay, R.id.bt_pay_yes);
    }

    /** The pay screen once its balance query has answered. */
    private static PayActivity balanceKnown(final PayActivity pay) throws Exception {
        Host.pumpUntil("the balance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // credites is set only once the balance reply has come in.
                return pay.credites != null;
            }
        });
        return pay;
    }

    /** The list's own adapter (without the pull-to-refresh header and footer) once it has rows. */
    private static Adapter rows(final Activity a, int id) throws Exception {
        final ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        Host.pumpUntil("the list filled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull-to-refresh library adds a header and a footer row to the inner
                // ListView, so a count above 2 means at least one real row has arrived.
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        // With a header and footer in place, the list's adapter is a HeaderViewListAdapter. The
        // screen's own adapter, whose items are the reply DTOs, sits inside it.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The rows the list view itself counts (it learns of new rows only when told). */
    private static int shown(Activity a, int id) {
        // Minus 2 for the library's header and footer. The ListView keeps its own item count,
        // which changes only after the adapter reports a change.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getCount() - 2;
    }

    /** Waits until the list view shows that many rows, and its adapter holds as many. */
    private static void waitShown(final Activity a, final int id, final int n) throws Exception {
        final ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        Host.pumpUntil(n + " rows shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts must agree. The adapter can already hold n rows while the view still
                // counts the old ones, if the screen has not yet called notifyDataSetChanged.
                return shown(a, id) == n && list.getAdapter().getCount() - 2 == n;
            }
        });
    }

    /** The row view of that order in my orders. */
    private static View orderRow(MyExchangeActivity orders, String orderId) throws Exception {
        Adapter adapter = rows(orders, R.id.lv_my_exchange);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Order ids are compared as strings against the reply items.
            if (orderId.equals(((QueryOrderListAllOut.AreaInfo) adapter.getItem(i)).id)) {
                // With a null convertView the adapter builds a fresh row, and clicking it runs the
                // row's own listeners.
                return adapter.getView(i, null, null);
            }
        }
        throw new AssertionError("order " + orderId + " not listed");
    }

    /** "Me" tab -> my orders, by the entry of that filter. */
    private static MyExchangeActivity myOrders(int entry) throws Exception {
        // Tab 3 is the "Me" tab.
        Activity me = Host.tab(3);
        click(me, entry);
        return follow(me, MyExchangeActivity.class);
    }

    /** My orders -> the order's details, loaded. */
    private static OrderDetailsActivity details(String orderId) throws Exception {
        MyExchangeActivity orders = myOrders(R.id.ll_personal_2);
        orderRow(orders, orderId).performClick();
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        // The order number is shown with a "GO" prefix, so 7001 appears as "GO7001".
        waitText(details, R.id.tv_my_exchange_order, "GO" + orderId);
        return details;
    }

    /** Picks the row of that name in the popup list the screen opened, once its reply has filled it. */
    private static void pickFromPopup(String name) throws Exception {
        // A one-element array lets the anonymous Callable hand back the list it found, because
        // captured locals must be final.
        final ListView[] list = new ListView[1];
        Host.pumpUntil("the popup list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The popup is looked up again on every poll, so the list checked is always the
                // one from the popup the screen opened last.
                list[0] = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
                // The popup list has no header, so one row is enough.
                return list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            View row = list[0].getAdapter().getView(i, null, list[0]);
            if (((TextView) row.findViewById(R.id.tv1)).getText().toString().equals(name)) {
                // Position and id are both i.
                list[0].performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the popup");
    }

    /** Gallery pick, crop and upload of a photo into that slot, as the system's screens would answer. */
    private static void attachPhoto(Activity screen, int slot) throws Exception {
        click(screen, slot);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(0);
        // Lets the chooser's item handler start the gallery pick before the started activity is
        // read.
        Host.pumpFor(100);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the gallery pick as the system would, with a content URI. The screen then starts
        // the crop, which is answered with a 150×150 bitmap in the "data" extra.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        Host.pumpUntilToast("上传成功");
    }

    /** The user comes back to a screen: its onResume runs again. */
    private static void back(Activity a) {
        // Only onResume is called again, without onPause. Every screen that reloads in onResume is
        // refreshed this way.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    private static String giftName(Adapter rows, int i) {
        return ((GiftSearchOrderByOut.GiftSearchOrderBy) rows.getItem(i)).productName;
    }

    /** Home tab, happy page: the product's link, then its "立即兑换" button, whose page script asks for the specification. */
    private static SpecActivity productPage(String productId) throws Exception {
        HomePageActivity home = (HomePageActivity) Host.tab(0);
        WebView happy = (WebView) home.findViewById(R.id.webView);
        assertEquals(Constant.HOMEHAPPYSINK_URL, shadowOf(happy).getLastLoadedUrl());
        // Calling the client directly stands for the user tapping the product link. The new screen
        // opens with that URL.
        shadowOf(happy).getWebViewClient().shouldOverrideUrlLoading(happy,
                Constant.HAPPY_DETAIL_URL + "productId=" + productId + "&memberLevel=2");
        WebDetailsActivity product = follow(home, WebDetailsActivity.class);
        WebView page = (WebView) product.findViewById(R.id.webView1);
        // The button's label is checked only after the page is reported finished.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("立即兑换", text(product, R.id.button));
        click(product, R.id.button);
        // The button asks the page script for the productId. The test answers through the bridge
        // as the page would, with a JSON-quoted string, so 101 becomes "\"101\"".
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:publicMethod('productId'"));
        bridge(page).onRequest("productId", "\"" + productId + "\"");
        return follow(product, SpecActivity.class);
    }

    @Test
    public void orderAProductFromTheHappyPage() throws Exception {
        SpecActivity spec = productPage("101");
        waitText(spec, R.id.tv_spec_name, "保温杯 红色");
        assertEquals("1100分", text(spec, R.id.tv_spec_credits_2));
        android.widget.GridView specs = (android.widget.GridView) spec.findViewById(R.id.gv);
        // Item 1 of the grid is 蓝色. Picking it starts a new query, and the exchange button stays
        // disabled until the reply is shown.
        specs.performItemClick(specs.getAdapter().getView(1, null, specs), 1, 1); // 蓝色
        assertFalse(spec.findViewById(R.id.bt_spec_exchange).isEnabled()); // until 蓝色 is shown
        waitText(spec, R.id.tv_spec_name, "保温杯 蓝色");
        assertEquals("1200分", text(spec, R.id.tv_spec_credits_2));
        waitText(spec, R.id.tv_number_credits, "5000");
        waitEnabled(spec, R.id.bt_spec_exchange);
        click(spec, R.id.bt_spec_exchange);

        CreateOrderActivity create = follow(spec, CreateOrderActivity.class);
        waitText(create, R.id.tv_create_contacts, "测试用户");
        click(create, R.id.bt_create_plus);
        // 2 cups at 1200 points each: 2 × 1200 = 2400.
        assertEquals("合计：2400积分", text(create, R.id.tv_create_total));
        click(create, R.id.bt_create_order);
        Host.pumpUntilFinished(create);

        // The same pay intent is used to open two PayActivity instances, one refused and one paid.
        Intent payIntent = shadowOf(create).getNextStartedActivity();
        // 2399 is 1 below the 2400 total, which must be refused. The next try uses exactly 2400,
        // which must pass and leave 0.
        tester().points = 2399; // one credit short
        // The refusal toast is read right after the click, so the balance has to be known before
        // the password is typed.
        PayActivity refused = balanceKnown(Host.open(PayActivity.class, payIntent));
        password(refused, "654321");
        assertEquals("积分不足!", ShadowToast.getTextOfLatestToast());
        tester().points = 2400; // exactly the price
        PayActivity pay = balanceKnown(Host.open(PayActivity.class, payIntent));
        assertEquals("2400积分", text(pay, R.id.tv_credits));
        // A wrong password shows tv_wrong and keeps the screen open for another try.
        password(pay, "111111");
        waitVisible(pay, R.id.tv_wrong);
        password(pay, "654321");
        Host.pumpUntilFinished(pay);
        follow(pay, PaySuccessActivity.class);

        MallCommands.Order o = mall().db.orders.get(mall().db.orders.size() - 1);
        // 102 is the 蓝色 specification chosen above.
        assertEquals(102, o.productId);
        // Status "1" is the paid state. The details screen shows it as 未发货.
        assertEquals("1", o.status);
        assertEquals(0, tester().points);
        // The newest ledger entry is the one this payment wrote. It must point back to the order
        // just made.
        Store.LedgerEntry spent = Backend.store().ledger.get(Backend.store().ledger.size() - 1);
        assertEquals("expenditure", spent.kind);
        assertEquals(2400, spent.points);
        assertEquals(String.valueOf(o.id), spent.orderId);
    }


    @Test
    public void aSpecificationGoneMeanwhileIsNotOrdered() throws Exception {
        SpecActivity spec = productPage("101");
        waitText(spec, R.id.tv_number_credits, "5000");
        waitEnabled(spec, R.id.bt_spec_exchange);
        // An int argument picks List.remove(int), so this drops the product at index 1 (102), not
        // a product whose value is 1.
        mall().db.products.remove(1); // 蓝色 (102) is withdrawn
        android.widget.GridView specs = (android.widget.GridView) spec.findViewById(R.id.gv);
        specs.performItemClick(specs.getAdapter().getView(1, null, specs), 1, 1);
        Host.pumpUntilToast("商品不存在");
        click(spec, R.id.bt_spec_exchange);
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        // No screen is started for a specification that no longer exists.
        assertEquals(null, shadowOf(spec).getNextStartedActivity());
        specs.performItemClick(specs.getAdapter().getView(0, null, specs), 0, 0); // 红色 again
        waitText(spec, R.id.tv_spec_name, "保温杯 红色");
        waitEnabled(spec, R.id.bt_spec_exchange);
    }

    @Test
    public void aUserWhoLoggedOutMeanwhileIsAGuest() throws Exception {
        SpecActivity spec = productPage("101");
        waitText(spec, R.id.tv_number_credits, "5000");
        waitEnabled(spec, R.id.bt_spec_exchange);
        assertEquals("积分:5000", text(spec, R.id.tv_spec_credits));
        click(Host.open(SettingActivity.class, new Intent(app(), SettingActivity.class)), R.id.bt_exit);
        back(spec);
        // On coming back, the screen asks for the balance again, now as a guest, and gets 0.
        waitText(spec, R.id.tv_spec_credits, "积分:0"); // asked as a guest
        // Gives any late reply time to land before checking that the "not enough" label stays
        // hidden for the guest.
        Host.pumpFor(500);
        assertEquals(View.GONE, spec.findViewById(R.id.tv_spec_no_enough).getVisibility());
        assertTrue(spec.findViewById(R.id.bt_spec_exchange).isEnabled());
        click(spec, R.id.bt_spec_exchange);
        // A guest who presses exchange is sent to log in instead of ordering.
        follow(spec, LoginActivity.class);
    }

    @Test
    public void tooFewCreditsLeadToTheIntegralPage() throws Exception {
        SpecActivity spec = productPage("103");
        waitText(spec, R.id.tv_number_credits, "5000");
        waitVisible(spec, R.id.tv_spec_no_enough);
        assertFalse(spec.findViewById(R.id.bt_spec_exchange).isEnabled());
        click(spec, R.id.tv_spec_no_enough);
        Intent next = shadowOf(spec).getNextStartedActivity();
        assertEquals(MainTabHostActivity.class.getName(), next.getComponent().getClassName());
        // arg0 selects the tab the main screen opens on. "2" is the integral page.
        assertEquals("2", next.getStringExtra("arg0"));
    }

    @Test
    public void giftListSortsAndPages() throws Exception {
        for (int i = 0; i < 20; i++) {
            MallCommands.Product p = new MallCommands.Product();
            p.id = 200 + i;
            p.group = "g" + i;
            p.name = "礼品" + i;
            p.spec = "标准";
            p.categoryId = "1";
            // Twenty added products in category 1 make the category longer than one page of 20
            // rows.
            p.prices = new long[]{2000 + i, 1900, 1800, 1700, 1600};
            mall().db.products.add(p);
        }
        Activity categories = Host.tab(1);
        WebView page = (WebView) categories.findViewById(R.id.webView);
        bridge(page).onRequest("categoryHappyId", "\"1\"");
        final SearchGiftListActivity gifts = follow(categories, SearchGiftListActivity.class);
        assertEquals("礼品19 标准", giftName(rows(gifts, R.id.lv_gift_list), 0));
        click(gifts, R.id.radio_button3); // 积分: fewest points first
        Host.pumpUntil("the sorted list", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return giftName(rows(gifts, R.id.lv_gift_list), 0).equals("咖啡豆礼盒 500克");
            }
        });
        assertEquals("保温杯 红色", giftName(rows(gifts, R.id.lv_gift_list), 1));
        // The first page holds 20 rows.
        assertEquals(20, rows(gifts, R.id.lv_gift_list).getCount());
        Host.pullUp(gifts, R.id.lv_gift_list);
        Host.pumpUntil("page 2 shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the pull-up, page 2 adds 3 rows: 20 + 3 = 23.
                return shown(gifts, R.id.lv_gift_list) == 23;
            }
        });
        // Under the ascending points sort, 礼品19 ends up last, at index 22.
        assertEquals("礼品19 标准", giftName(rows(gifts, R.id.lv_gift_list), 22));
        rows(gifts, R.id.lv_gift_list).getView(1, null, null).performClick();
        WebDetailsActivity product = follow(gifts, WebDetailsActivity.class);
        // Row 1 is 保温杯 红色, which is product 101.
        assertEquals(Constant.HAPPY_DETAIL_URL + "productId=101&memberLevel=2", product.getIntent().getStringExtra("url"));
        assertEquals("gift", product.getIntent().getStringExtra("flag"));
    }

    @Test
    public void myOrdersPayOneAndConfirmAnotherFromTheList() throws Exception {
        MyExchangeActivity orders = myOrders(R.id.ll_personal_3); // 待付款
        waitShown(orders, R.id.lv_my_exchange, 1);
        View row = orderRow(orders, "7001");
        assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_exchange_status)).getText().toString());
        row.findViewById(R.id.bt_exchange_pay).performClick();
        PayActivity pay = follow(orders, PayActivity.class);
        // The tester starts with 5000 points, so paying 2200 leaves 5000 − 2200 = 2800.
        assertEquals("2200积分", text(pay, R.id.tv_credits));
        password(pay, "654321");
        Host.pumpUntilFinished(pay);
        follow(pay, PaySuccessActivity.class);
        assertEquals(2800, tester().points);
        assertEquals("1", order(7001).status);
        back(orders);
        // Coming back reloads the 待付款 filter, and the paid order has left it.
        waitShown(orders, R.id.lv_my_exchange, 0); // no unpaid order left

        for (int i = 0; i < 20; i++) { // more than a page of closed orders
            MallCommands.Order closed = new MallCommands.Order();
            closed.id = 8000 + i;
            closed.userId = 1001;
            closed.productId = 101;
            closed.quantity = 1;
            closed.status = "4";
            // Inserted at index 0 so the closed orders come before the tester's existing ones.
            mall().db.orders.add(0, closed);
        }
        click(orders, R.id.rb1_my_exchange); // 全部
        waitShown(orders, R.id.lv_my_exchange, 20);
        Host.pullUp(orders, R.id.lv_my_exchange);
        // 20 closed orders plus the 5 that already existed: 20 + 5 = 25.
        waitShown(orders, R.id.lv_my_exchange, 25);
        back(orders);
        // Coming back reloads from page 1, so only 20 rows are shown again.
        waitShown(orders, R.id.lv_my_exchange, 20); // page 1 again
        click(orders, R.id.rb3_my_exchange); // 待收货
        waitShown(orders, R.id.lv_my_exchange, 1);
        row = orderRow(orders, "7002");
        assertEquals(View.GONE, row.findViewById(R.id.bt_exchange_pay).getVisibility());
        row.findViewById(R.id.bt_exchange_receive).performClick();
        pay = follow(orders, PayActivity.class);
        // Confirming receipt also goes through the pay screen, here for 280 points. It leads to
        // the review screen and sets status "3".
        assertEquals("280积分", text(pay, R.id.tv_credits));
        password(pay, "654321");
        Host.pumpUntilFinished(pay);
        follow(pay, AssessActivity.class);
        assertEquals("3", order(7002).status);
    }


    @Test
    public void myOrdersAfterAFailedLoad() throws Exception {
        // Commands named in the failing set are refused by the backend until they are removed
        // again.
        Backend.store().failing.add("queryOrderListAll");
        MyExchangeActivity orders = myOrders(R.id.ll_personal_2);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, orders.findViewById(R.id.exchange_loading).getVisibility());
        final PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.lv_my_exchange);
        Callable<Boolean> settled = new Callable<Boolean>() { // the pull's loading row is gone
            @Override
            public Boolean call() throws Exception {
                // Reads the library's private "refreshing" field by reflection, so the name must
                // match the library's field. It turns false once the pull's loading row has
                // closed.
                java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("refreshing");
                f.setAccessible(true);
                return !f.getBoolean(list);
            }
        };
        // No page has loaded yet, so there is no page count to compare against. The pull-up only
        // reports the bottom and closes.
        Host.pullUp(orders, R.id.lv_my_exchange); // no page count known yet
        Host.pumpUntilToast("已加载到底部");
        Host.pumpUntil("the pull-up closed", settled);
        Host.pullDown(orders, R.id.lv_my_exchange);
        Host.pumpUntilToast("网络异常");
        Host.pumpUntil("the pull-down closed", settled);
        Backend.store().failing.remove("queryOrderListAll");
        Host.pullDown(orders, R.id.lv_my_exchange);
        // Waits for the first rows, then for the exact count of 5.
        rows(orders, R.id.lv_my_exchange);
        waitShown(orders, R.id.lv_my_exchange, 5);
    }

    @Test
    public void orderDetailsShowTheDeliveryThenConfirmAndReview() throws Exception {
        OrderDetailsActivity details = details("7002");
        assertEquals("已发货", text(details, R.id.tv_status));
        click(details, R.id.bt_order_look_for);
        LogisticActivity delivery = follow(details, LogisticActivity.class);
        waitText(delivery, R.id.tv_logistics_order_id, "SF100200300");
        assertEquals("顺丰速运", text(delivery, R.id.tv_logistics_order_company));

        click(details, R.id.bt_order_red);
        PayActivity pay = follow(details, PayActivity.class);
        password(pay, "654321");
        Host.pumpUntilFinished(pay);
        AssessActivity assess = follow(pay, AssessActivity.class);
        waitText(assess, R.id.tv_assess_name, "书签套装 六枚装");
        Host.type(assess, R.id.et_assess, "做工精致");
        ((android.widget.RatingBar) assess.findViewById(R.id.rb_assess)).setRating(4);
        click(assess, R.id.bt_assess);
        Host.pumpUntilFinished(assess);
        assertTrue(order(7002).reviewed);
        // A rating of 4 is stored as the score "8".
        assertEquals("8", order(7002).score);
        back(details);
        waitText(details, R.id.tv_status, "交易完成");
        assertEquals(View.GONE, details.findViewById(R.id.bt_order_assess).getVisibility());
    }

    @Test
    public void payFromTheOrderDetails() throws Exception {
        OrderDetailsActivity details = details("7001");
        assertEquals("未支付", text(details, R.id.tv_status));
        click(details, R.id.bt_order_red_pay);
        PayActivity pay = follow(details, PayActivity.class);
        password(pay, "654321");
        Host.pumpUntilFinished(pay);
        follow(pay, PaySuccessActivity.class);
        back(details);
        waitText(details, R.id.tv_status, "未发货");
        assertEquals(2800, tester().points);
    }


    @Test
    public void theGiftRowBeforeOrWithoutTheDetails() throws Exception {
        MyExchangeActivity orders = myOrders(R.id.ll_personal_2);
        // Set before the row is clicked, so the first details load fails.
        Backend.store().failing.add("detailsPage");
        orderRow(orders, "7001").performClick();
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        // Lets the failed reply arrive, so the gift row is pressed while no details are loaded.
        Host.pumpFor(500);
        click(details, R.id.order_details_gift); // no details yet
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        Backend.store().failing.remove("detailsPage");
        back(details);
        waitText(details, R.id.tv_my_exchange_order, "GO7001");
        // Here the argument is an Order, so List.remove(Object) drops that order itself.
        mall().db.orders.remove(order(7001)); // the reload is refused: no product status
        back(details);
        // The reload is refused, so the gift row has no product status and opens nothing.
        Host.pumpUntilToast("订单不存在");
        click(details, R.id.order_details_gift);
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void applyForAReturnWithAPhotoAndFollowIt() throws Exception {
        OrderDetailsActivity details = details("7003");
        waitVisible(details, R.id.bt_refuse);
        click(details, R.id.bt_refuse);
        ApplyReturnActivity apply = follow(details, ApplyReturnActivity.class);
        assertEquals("2400", text(apply, R.id.tv_apply_money));
        Backend.store().failing.add("customerApplyForRefundList");
        click(apply, R.id.tv_apply_reason);
        popupFailed();
        Backend.store().failing.remove("customerApplyForRefundList");
        click(apply, R.id.tv_apply_reason);
        pickFromPopup("质量问题");
        Host.type(apply, R.id.et_apply_content, "杯子有裂纹");
        click(apply, R.id.bt_apply);
        // Without a photo, the submit stops at this toast and sends nothing.
        assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());
        attachPhoto(apply, R.id.ll_return_image1);
        Backend.store().failing.add("customerApplyForRefund");
        click(apply, R.id.bt_apply);
        // The button is disabled while the request runs. submitFailed waits for it to be enabled
        // again.
        assertFalse(apply.findViewById(R.id.bt_apply).isEnabled());
        submitFailed(apply, R.id.bt_apply);
        Backend.store().failing.remove("customerApplyForRefund");
        click(apply, R.id.bt_apply);
        Host.pumpUntilFinished(apply);
        MallCommands.AfterSale after = order(7003).afterSale;
        assertEquals("8", after.tui);
        assertEquals(1, after.images.size());

        back(details);
        waitText(details, R.id.bt_refuse_exchange, "退货处理中");
        Backend.store().failing.add("customerApplyForRefundQuery");
        click(details, R.id.bt_refuse_exchange);
        final OrderRefuseDetailsActivity progress = follow(details, OrderRefuseDetailsActivity.class);
        waitGone(progress, R.id.order_loading);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Backend.store().failing.remove("customerApplyForRefundQuery");
        back(progress);
        Host.pumpUntil("the progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) progress.findViewById(R.id.lv_list)).getAdapter() != null;
            }
        });
        View entry = ((ListView) progress.findViewById(R.id.lv_list)).getAdapter().getView(0, null, null);
        assertTrue(((TextView) entry.findViewById(R.id.tv_refuse_title)).getText().toString().contains("申请退货"));
        Backend.store().failing.add("customerApplyForRefundQuery");
        back(progress); // coming back: the records are cleared and asked again
        waitGone(progress, R.id.order_loading);
        assertEquals(0, ((ListView) progress.findViewById(R.id.lv_list)).getCount());
    }

    @Test
    public void applyForAnExchangeWithAPhoto() throws Exception {
        OrderDetailsActivity details = details("7003");
        waitVisible(details, R.id.bt_exchange);
        click(details, R.id.bt_exchange);
        ExchangeActivity exchange = follow(details, ExchangeActivity.class);
        // The field starts at the purchased quantity, 2. Asking for 3 is refused with a toast, and
        // 1 is accepted.
        assertEquals("2", text(exchange, R.id.et_exchange_money));
        Backend.store().failing.add("customerApplyForRefundList");
        click(exchange, R.id.tv_exchange_reason);
        popupFailed();
        Backend.store().failing.remove("customerApplyForRefundList");
        click(exchange, R.id.tv_exchange_reason);
        pickFromPopup("商品破损");
        Host.type(exchange, R.id.et_exchange_content, "杯盖破损");
        attachPhoto(exchange, R.id.ll_exchange_image1);
        Host.type(exchange, R.id.et_exchange_money, "3");
        click(exchange, R.id.bt_exchange);
        assertEquals("换货数量大于购买数量", ShadowToast.getTextOfLatestToast());
        Host.type(exchange, R.id.et_exchange_money, "1");
        Backend.store().failing.add("customerApplyForRefund");
        click(exchange, R.id.bt_exchange);
        assertFalse(exchange.findViewById(R.id.bt_exchange).isEnabled());
        submitFailed(exchange, R.id.bt_exchange);
        Backend.store().failing.remove("customerApplyForRefund");
        click(exchange, R.id.bt_exchange);
        Host.pumpUntilFinished(exchange);
        assertEquals("8", order(7003).afterSale.huan);
        assertEquals("1", order(7003).afterSale.money);
    }

    @Test
    public void sendTheItemBackForAnApprovedExchange() throws Exception {
        OrderDetailsActivity details = details("7004");
        waitText(details, R.id.bt_refuse_exchange, "请换货");
        click(details, R.id.bt_refuse_exchange);
        OrderRefuseDetailsActivity progress = follow(details, OrderRefuseDetailsActivity.class);
        assertEquals("换货", text(progress, R.id.bt_order_refuse));
        click(progress, R.id.bt_order_refuse);
        CheckLogistics check = follow(progress, CheckLogistics.class);
        Host.type(check, R.id.et_check_logistics, "YT123456789");
        click(check, R.id.bt_logistic);
        // A tracking number alone is not enough. The carrier must come from the popup list.
        Host.pumpUntilToast("请选择物流公司");
        Backend.store().failing.add("deliveryCorp");
        click(check, R.id.tv_check_logistic);
        popupFailed();
        Backend.store().failing.remove("deliveryCorp");
        click(check, R.id.tv_check_logistic);
        pickFromPopup("圆通速递");
        Backend.store().failing.add("customerWriteLogistics");
        click(check, R.id.bt_logistic);
        assertFalse(check.findViewById(R.id.bt_logistic).isEnabled());
        waitEnabled(check, R.id.bt_logistic);
        Backend.store().failing.remove("customerWriteLogistics");
        click(check, R.id.bt_logistic);
        Host.pumpUntilFinished(check);
        MallCommands.AfterSale after = order(7004).afterSale;
        assertEquals("2", after.huan);
        // 圆通速递 is stored as carrier 2.
        assertEquals(2, after.customer.corpId);
        assertEquals("YT123456789", after.customer.trackingNo);
    }

    @Test
    public void seeTheReplacementShipmentThenConfirmItReceived() throws Exception {
        final OrderDetailsActivity details = details("7005");
        waitText(details, R.id.bt_refuse_exchange, "请收货");
        click(details, R.id.bt_look);
        LogisticsReturnActivity shipment = follow(details, LogisticsReturnActivity.class);
        waitText(shipment, R.id.tv_logistics_order_id, "ZT700800900");
        assertEquals("中通快递", text(shipment, R.id.tv_logistics_order_company));
        click(shipment, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // tv_copy puts the replacement's tracking number on the system clipboard.
        assertEquals("ZT700800900", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(details, R.id.bt_refuse_exchange);
        Host.pumpUntil("the exchange done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.findViewById(R.id.bt_refuse_exchange).getVisibility() == View.GONE;
            }
        });
        assertEquals("3", order(7005).afterSale.huan);
        // Once the exchange is done, the shipment button is hidden as well.
        assertEquals(View.GONE, details.findViewById(R.id.bt_look).getVisibility());
    }
}
