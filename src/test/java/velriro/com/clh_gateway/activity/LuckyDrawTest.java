package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.LotterySearchOrderByOut;
import com.dorbebex.shopex.app.dto.portal.SaveLotteryPaperOut;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jungly.gridpasswordview.GridPasswordView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.LotteryCommands;
import backend.Store;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.AndroidForJs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.click;
import static velriro.com.clh_gateway.Host.type;

/** Lucky draws: take part from the lucky page or the prize list, the records, claiming a prize, the prize order. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Every test runs as the logged-in tester, who is account 1001 in the store.
        Host.logIn("tester", "123456");
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** The JS bridge of a web page of a pager screen, as the page's script reaches it. */
    private static AndroidForJs bridge(FragmentActivity screen, int pager, int page) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". Only
        // pages the adapter has created are found; any other gives a null fragment.
        View root = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page).getView();
        return (AndroidForJs) shadowOf((WebView) root.findViewById(R.id.webView)).getJavascriptInterface("JavaScriptInterface");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        // Pull-to-refresh lists wrap their adapter with a header and a footer; rows are counted
        // without them.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static void pumpUntilRows(final ListView list, final int n) throws Exception {
        Host.pumpUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && rows(list).getCount() == n;
            }
        });
    }

    private static void pumpUntilText(final Activity a, final int id, final String expected) throws Exception {
        Host.pumpUntil(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /** The draw chooser once the bean balance and the price have arrived. */
    private static LuckySelectNumberActivity chooser(Activity from) throws Exception {
        final LuckySelectNumberActivity select = Host.follow(from, LuckySelectNumberActivity.class);
        Host.pumpUntil("the price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The bean count shows "0" and the button stays disabled until the backend's reply
                // arrives.
                return !"0".equals(text(select, R.id.tv_beans)) && select.findViewById(R.id.bt_participate).isEnabled();
            }
        });
        return select;
    }

    /**
     * The result this screen sets is not delivered on its own; callers pass it back to the chooser
     * with receiveResult.
     */
    private static PayActivity pay(ShadowActivity.IntentForResult request, String password) {
        PayActivity pay = Host.open(PayActivity.class, request.intent);
        ((GridPasswordView) pay.findViewById(R.id.gpv_password)).setPassword(password);
        click(pay, R.id.bt_pay_yes);
        return pay;
    }

    private static LuckyRecordActivity records(int row) throws Exception {
        HomePersonActivity me = (HomePersonActivity) Host.tab(3);
        click(me, row);
        return Host.follow(me, LuckyRecordActivity.class);
    }

    /**
     * Worked: 120 beans held at 10 a draw, so 3 draws cost 30 and leave 90. The three numbers
     * issued end with 10000008.
     */
    @Test
    public void takePartOnTheLuckyPageAndPayWithBeans() throws Exception {
        HomePageActivity home = (HomePageActivity) Host.tab(0);
        click(home, R.id.id_indicator_two);
        bridge(home, R.id.id_viewpager, 1).onRequest(AndroidForJs.PARTIN, "\"1\"");
        LuckySelectNumberActivity select = chooser(home);
        assertEquals("120", text(select, R.id.tv_number_beans));
        assertEquals("10", text(select, R.id.tv_beans));
        type(select, R.id.et_create_number, "3");
        assertEquals("30", text(select, R.id.tv_beans_all));
        click(select, R.id.bt_participate);
        ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
        PayActivity pay = pay(request, "654321");
        Host.pumpUntilFinished(pay);

        LuckyPaySuccessActivity done = Host.follow(pay, LuckyPaySuccessActivity.class);
        assertEquals("不锈钢保温杯", text(done, R.id.tv_name));
        assertEquals("您成功参与了1份奖品共3次寻宝", text(done, R.id.tv2));
        GridView numbers = (GridView) done.findViewById(R.id.gv);
        assertEquals(3, numbers.getAdapter().getCount());
        assertEquals("不锈钢保温杯|10000008", ((SaveLotteryPaperOut.AreaInfo) numbers.getAdapter().getItem(0)).detailsNum);
        assertEquals(90, Backend.store().account("1001").beans);
        // Handed back by hand; a successful payment finishes the chooser.
        shadowOf(select).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(select.isFinishing());

        click(done, R.id.tv_look);
        LuckyRecordActivity records = Host.follow(done, LuckyRecordActivity.class);
        ListView entries = list(records, R.id.lv_lucky);
        pumpUntilRows(entries, 5);
        assertEquals("我的号码：10000006,10000007,10000008,10000009,10000010", text(row(entries, 0), R.id.tv_lucky_all_number));
    }

    @Test
    public void chooserShowsAFailedQueryAndTakesAnEmptyCountToTheRefusal() throws Exception {
        Backend.store().failing.add("luckyorderponis");
        HomePageActivity home = (HomePageActivity) Host.tab(0);
        click(home, R.id.id_indicator_two);
        bridge(home, R.id.id_viewpager, 1).onRequest(AndroidForJs.PARTIN, "\"1\"");
        LuckySelectNumberActivity failed = Host.follow(home, LuckySelectNumberActivity.class);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, failed.findViewById(R.id.login_loading_view).getVisibility());
        Backend.store().failing.remove("luckyorderponis");

        bridge(home, R.id.id_viewpager, 1).onRequest(AndroidForJs.PARTIN, "\"1\"");
        LuckySelectNumberActivity select = chooser(home);
        // An empty count still reaches payment. The payment is then refused, no bean is taken, and
        // the balance stays at 120.
        type(select, R.id.et_create_number, "");
        click(select, R.id.bt_participate);
        pay(shadowOf(select).getNextStartedActivityForResult(), "654321");
        Host.pumpUntilToast("请选择寻宝次数");
        assertEquals(120, Backend.store().account("1001").beans);
    }

    @Test
    public void prizeListSortsAndRefusesMoreDrawsThanAreLeft() throws Exception {
        HomeClassifyActivity classify = (HomeClassifyActivity) Host.tab(1);
        bridge(classify, R.id.pager, 1).onRequest(AndroidForJs.CATEGORYLUCKYID, "\"1\"");
        SearchPrizeListActivity prizes = Host.follow(classify, SearchPrizeListActivity.class);
        final ListView list = list(prizes, R.id.lv_prize_list);
        pumpUntilRows(list, 2);
        assertEquals("不锈钢保温杯", ((LotterySearchOrderByOut.LotterySearchOrderBy) rows(list).getItem(0)).productName);
        assertEquals("剩余：13", text(row(list, 0), R.id.tv_prize_remaining));

        click(prizes, R.id.radio_button4); // 剩余: fewest left first
        Host.pumpUntil("the list by draws left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == 2 && text(row(list, 0), R.id.tv_prize_name).equals("咖啡月卡");
            }
        });
        row(list, 0).findViewById(R.id.bt_prize_join).performClick();
        LuckySelectNumberActivity select = chooser(prizes);
        type(select, R.id.et_create_number, "3");
        click(select, R.id.bt_participate);
        // Three draws asked for with two left: refused, and the count is cut down to the two that
        // remain.
        assertEquals("奖券不足", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(select, R.id.et_create_number));
    }

    @Test
    public void payingIsRefusedBeyondTheBeansAndWithAWrongPassword() throws Exception {
        HomePageActivity home = (HomePageActivity) Host.tab(0);
        click(home, R.id.id_indicator_two);
        bridge(home, R.id.id_viewpager, 1).onRequest(AndroidForJs.INSTANCEID, "\"2\""); // 立即参与 on a prize's page
        LuckySelectNumberActivity select = chooser(home);
        type(select, R.id.et_create_number, "7"); // 7 x 20 beans, 120 held
        assertFalse(select.findViewById(R.id.bt_participate).isEnabled());
        assertEquals(View.VISIBLE, select.findViewById(R.id.ll_exchange_lucky_layout).getVisibility());

        type(select, R.id.et_create_number, "2");
        click(select, R.id.bt_participate);
        ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
        // A wrong password keeps the payment screen open and shows its notice.
        final PayActivity pay = pay(request, "111111");
        Host.pumpUntil("the wrong password shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.findViewById(R.id.tv_wrong).getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(pay.isFinishing());

        // Worked: 2 draws at 20 cost 40, more than the 30 now held. Payment is refused, the
        // balance is untouched, and no entry is stored for account 1001 on draw 2.
        Store.Account tester = Backend.store().account("1001");
        tester.beans = 30; // spent meanwhile
        ((GridPasswordView) pay.findViewById(R.id.gpv_password)).setPassword("654321");
        click(pay, R.id.bt_pay_yes);
        Host.pumpUntilToast("幸运豆不足");
        assertTrue(pay.isFinishing());
        assertEquals(30, tester.beans);
        for (LotteryCommands.Entry e : Backend.store().group(LotteryCommands.class).data.entries) {
            assertFalse(e.userId == 1001 && e.instanceId == 2);
        }
    }

    @Test
    public void recordsListEntriesPrizesToClaimAndWonPrizes() throws Exception {
        HomePersonActivity me = (HomePersonActivity) Host.tab(3);
        pumpUntilText(me, R.id.tv_lottery_record, "1"); // entries waiting for their draw
        assertEquals("1", text(me, R.id.tv_receive_record)); // prizes to claim
        click(me, R.id.ll_personal_7);
        LuckyRecordActivity records = Host.follow(me, LuckyRecordActivity.class);
        ListView list = list(records, R.id.lv_lucky);
        pumpUntilRows(list, 5);
        assertEquals("待开奖", text(row(list, 0), R.id.tv_lucky_status));
        View won = row(list, 1);
        assertEquals("已开奖", text(won, R.id.tv_lucky_status));
        assertEquals("幸运号：10000002", text(won, R.id.tv_lucky_number));
        assertEquals("中奖人：测试用户", text(won, R.id.tv_lucky_winner));
        // A drawn entry opens its detail page with the user's account appended to the address.
        won.performClick();
        Intent details = shadowOf(records).getNextStartedActivity();
        assertEquals(WebDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("url").endsWith("lucky_detail.jhtml?instanceId=4&userId=1001"));

        // rb2 lists prizes to claim and rb3 lists prize orders; a prize order row opens by its
        // order id.
        click(records, R.id.rb2_lucky);
        pumpUntilRows(list, 1);
        assertEquals("奖品：精装典藏书", text(row(list, 0), R.id.tv_award_prize));
        click(records, R.id.rb3_lucky);
        pumpUntilRows(list, 2);
        assertEquals("订单号：LK202405029002", text(row(list, 0), R.id.tv_reward_order));
        row(list, 1).performClick();
        assertEquals("9001", shadowOf(records).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void recordsPullUpBeforeAnyPageAndShowAFailedLoad() throws Exception {
        Backend.store().failing.add("luckyOrderList");
        LuckyRecordActivity records = records(R.id.ll_personal_7);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, records.findViewById(R.id.lucky_loading).getVisibility());
        Host.pullUp(records, R.id.lv_lucky); // no page count known yet
        Host.pumpUntilToast("已加载到底部");
        // Gives the pull-up time to close, since a pull is taken only after the previous one has
        // closed.
        Host.pumpFor(1000);
        Host.pullDown(records, R.id.lv_lucky);
        Host.pumpUntilToast("网络异常");
        Backend.store().failing.remove("luckyOrderList");
        Host.pullDown(records, R.id.lv_lucky); // the failed pull has been closed
        pumpUntilRows(list(records, R.id.lv_lucky), 5);
    }

    /** A second address of the user, not the default one. */
    private static void addSecondAddress() {
        Store.Address other = new Store.Address();
        other.id = 2;
        other.userId = 1001;
        other.consignee = "李四";
        other.phone = "13900000009";
        other.areaId = 20102L;
        other.address = "建国路5号";
        // "0" leaves the default as it was, so the chooser lists this address second.
        other.isDefault = "0";
        Backend.store().addresses.add(other);
    }

    /** Picks the second address in the chooser that the award screen opens, which hands it back. */
    private static void chooseSecondAddress(LuckyAwardActivity award) throws Exception {
        click(award, R.id.ll_address);
        ShadowActivity.IntentForResult request = shadowOf(award).getNextStartedActivityForResult();
        ChooseAddressListActivity choose = Host.open(ChooseAddressListActivity.class, request.intent);
        final ListView addresses = (ListView) choose.findViewById(R.id.lv_address);
        Host.pumpUntil("the addresses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two addresses: the default first, this one at row 1.
                return addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2;
            }
        });
        addresses.performItemClick(addresses.getAdapter().getView(1, null, addresses), 1, 1);
        assertTrue(choose.isFinishing());
        // The chooser's result is passed to the award screen by hand.
        shadowOf(award).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    /**
     * The default address is shown first. A failed confirm hides the loading view and leaves the
     * claim open for a retry.
     */
    @Test
    public void claimAPrizeToAnotherAddress() throws Exception {
        addSecondAddress();

        LuckyRecordActivity records = records(R.id.ll_personal_8);
        ListView list = list(records, R.id.lv_lucky);
        pumpUntilRows(list, 1);
        row(list, 0).findViewById(R.id.bt_award_get).performClick();
        LuckyAwardActivity award = Host.follow(records, LuckyAwardActivity.class);
        pumpUntilText(award, R.id.tv_create_contacts, "测试用户");

        chooseSecondAddress(award);
        assertEquals("李四", text(award, R.id.tv_create_contacts));

        Backend.store().failing.add("luckyGetReward");
        click(award, R.id.bt_confirm);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, award.findViewById(R.id.login_loading_view).getVisibility());
        Backend.store().failing.remove("luckyGetReward");
        click(award, R.id.bt_confirm);
        Host.pumpUntilFinished(award);
        assertEquals("领奖成功，请等待商家发货", ShadowToast.getTextOfLatestToast());
        // Resuming reloads the list; the claimed prize is gone, leaving no row between the header
        // and the footer.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records); // back on the list
        Host.pumpUntilToast("暂无领奖记录");
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        click(records, R.id.rb3_lucky);
        // The new order, the third in the store, is listed first and ships to the chosen address.
        pumpUntilRows(list, 3);
        assertEquals("北方书店 精装典藏书", text(row(list, 0), R.id.tv_reward_shop));
        assertEquals("未发货", text(row(list, 0), R.id.tv_reward_status));
        LotteryCommands.PrizeOrder order = Backend.store().group(LotteryCommands.class).data.prizeOrders.get(2);
        assertEquals("北京市 北京市 朝阳区建国路5号", order.areaName + order.address);
    }

    @Test
    public void claimAPrizeToAnotherAddressAfterAddingOne() throws Exception {
        List<Store.Address> own = new ArrayList<Store.Address>();
        for (Store.Address a : Backend.store().addresses) {
            if (a.userId == 1001) own.add(a);
        }
        // With no address of the user's own, the award screen offers to add one.
        Backend.store().addresses.removeAll(own);
        LuckyRecordActivity records = records(R.id.ll_personal_8);
        ListView list = list(records, R.id.lv_lucky);
        pumpUntilRows(list, 1);
        row(list, 0).findViewById(R.id.bt_award_get).performClick();
        final LuckyAwardActivity award = Host.follow(records, LuckyAwardActivity.class);
        Host.pumpUntil("add an address offered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return award.findViewById(R.id.bt_add_address).getVisibility() == View.VISIBLE;
            }
        });
        click(award, R.id.bt_add_address);
        Backend.store().addresses.addAll(own); // added there, with a second one
        addSecondAddress();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(award); // back from adding
        pumpUntilText(award, R.id.tv_create_contacts, "测试用户");

        chooseSecondAddress(award);
        // Resuming after the chooser must not reload the default over the chosen address; the wait
        // gives any such reload time to land.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(award); // back from the chooser
        Host.pumpFor(1000);
        assertEquals("李四", text(award, R.id.tv_create_contacts));
        click(award, R.id.bt_confirm);
        Host.pumpUntilFinished(award);
        LotteryCommands.PrizeOrder order = Backend.store().group(LotteryCommands.class).data.prizeOrders.get(2);
        assertEquals("北京市 北京市 朝阳区建国路5号", order.areaName + order.address);
    }

    @Test
    public void prizeOrderShowsItsDeliveryAndIsConfirmedReceived() throws Exception {
        LuckyRecordActivity records = records(R.id.ll_personal_9);
        final ListView list = list(records, R.id.lv_lucky);
        pumpUntilRows(list, 2);
        // A failed detail load hides the loading view; the row is then opened again.
        Backend.store().failing.add("luckyDetailsPage");
        row(list, 0).performClick();
        LuckyOrderDetailsActivity failed = Host.follow(records, LuckyOrderDetailsActivity.class);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, failed.findViewById(R.id.login_loading_view).getVisibility());
        Backend.store().failing.remove("luckyDetailsPage");
        row(list, 0).performClick();
        final LuckyOrderDetailsActivity details = Host.follow(records, LuckyOrderDetailsActivity.class);
        pumpUntilText(details, R.id.tv_status, "已发货");
        assertEquals("LK202405029002", text(details, R.id.tv_my_exchange_order));
        assertEquals("黑龙江省 哈尔滨市 南岗区学府路1号", text(details, R.id.tv_lucky_receive_address));

        click(details, R.id.bt_order_look_for);
        LogisticActivity logistics = Host.follow(details, LogisticActivity.class);
        pumpUntilText(logistics, R.id.tv_logistics_order_id, "ZT5550001");
        assertEquals("中通快递", text(logistics, R.id.tv_logistics_order_company));

        // A failed confirm hides the loading view and keeps the detail screen open.
        Backend.store().failing.add("luckyCustomerDelivery");
        click(details, R.id.bt_order_red);
        Host.pumpUntil("the failed confirmation shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.findViewById(R.id.login_loading_view).getVisibility() == View.GONE;
            }
        });
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Backend.store().failing.remove("luckyCustomerDelivery");
        click(details, R.id.bt_order_red);
        Host.pumpUntilFinished(details);
        click(records, R.id.rb3_lucky);
        pumpUntilRows(list, 2);
        assertEquals("已收货", text(row(list, 0), R.id.tv_reward_status));

        // A shipped order can also be confirmed from its row. The list reloads with both received,
        // and in the store that order is the first one, with shouhuo now "2".
        View shipped = row(list, 1);
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.bt_reward_receive).getVisibility());
        shipped.findViewById(R.id.bt_reward_receive).performClick();
        Host.pumpUntil("both received", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == 2 && text(row(list, 1), R.id.tv_reward_status).equals("已收货");
            }
        });
        assertEquals("2", Backend.store().group(LotteryCommands.class).data.prizeOrders.get(0).shouhuo);
    }
}
