package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.CreditCommands;
import backend.Store;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.click;
import static velriro.com.clh_gateway.Host.type;

/** Credits and beans, entered from the "me" tab of the logged-in tester. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private static Store.Account tester() {
        // Account "1001" is the tester.
        return Backend.store().account("1001");
    }

    private static CreditCommands.Grant grant(String id) {
        for (CreditCommands.Grant g : Backend.store().group(CreditCommands.class).grants) {
            if (g.id.equals(id)) return g;
        }
        // An unknown grant id fails the test.
        throw new AssertionError(id);
    }

    /** Logs the tester in and taps that row of the "me" tab. */
    private static Activity fromMe(int row) throws Exception {
        Host.logIn("tester", "123456");
        // Tab 3 is the "me" screen.
        Activity me = Host.tab(3);
        click(me, row);
        return me;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pumpUntilText(final Activity a, final int id, final String text) throws Exception {
        Host.pumpUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    /** The rows of a pull-to-refresh list (its ListView adds a header and a footer). */
    private static ListAdapter rows(Activity a, int id) {
        ListAdapter adapter = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
        // Null until the list is given an adapter. The wrapped adapter leaves out the header and
        // footer rows.
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private static View row(Activity a, int listId, int row) {
        // Builds a new view for the row from the adapter rather than using the one on screen.
        return rows(a, listId).getView(row, null, ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView());
    }

    private static void pumpUntilRows(final Activity a, final int id, final int n) throws Exception {
        Host.pumpUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = rows(a, id);
                return adapter != null && adapter.getCount() == n;
            }
        });
    }

    /** Taps the button of a list row. */
    private static void clickInRow(Activity a, int listId, int row, int buttonId) {
        row(a, listId, row).findViewById(buttonId).performClick();
    }

    private static ActivityController<ReceiveCreditsActivity> creditList() throws Exception {
        Activity me = fromMe(R.id.tv_receive_credit);
        ActivityController<ReceiveCreditsActivity> c = Robolectric.buildActivity(ReceiveCreditsActivity.class,
                shadowOf(me).getNextStartedActivity()).setup();
        // The tester starts with 5000 credits and 3 grants to collect.
        pumpUntilText(c.get(), R.id.tv_number_credits, "5000");
        pumpUntilRows(c.get(), R.id.lv_credit, 3);
        return c;
    }

    @Test
    public void collectFromAReviewedShopShowsTheSuccessScreen() throws Exception {
        ReceiveCreditsActivity credits = creditList().get();
        assertEquals("北方书店", ((TextView) row(credits, R.id.lv_credit, 2).findViewById(R.id.tv_credit_shop)).getText().toString());
        clickInRow(credits, R.id.lv_credit, 2, R.id.bt_credit_receive);
        pumpUntilRows(credits, R.id.lv_credit, 2);
        // 5000 + 20 from the reviewed shop's grant = 5020.
        assertEquals(5020, tester().points);

        ReceiveCreditsSuccessActivity success = Host.follow(credits, ReceiveCreditsSuccessActivity.class);
        assertEquals("恭喜您成功兑换20积分！", text(success, R.id.tv_success_ecchanged));
        pumpUntilText(success, R.id.tv_success_beans, "120");
        click(success, R.id.ll_exchange_beans);
        assertEquals(BeansExchangeActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        click(success, R.id.ll_wait);
        assertTrue(success.isFinishing());
    }

    @Test
    public void collectThenReviewTheShop() throws Exception {
        ActivityController<ReceiveCreditsActivity> c = creditList();
        clickInRow(c.get(), R.id.lv_credit, 0, R.id.bt_credit_receive);
        // Row 0 is grant 11 (30 credits). Its shop has no review yet, so collecting it opens the
        // review screen.
        Host.pumpUntil("the review screen", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
        ReceiveCreditsAssessActivity assess = Host.follow(c.get(), ReceiveCreditsAssessActivity.class);
        assertEquals("老街烧烤", text(assess, R.id.tv_assess_name));
        assertEquals("30积分", text(assess, R.id.tv_assess_number));
        ((RatingBar) assess.findViewById(R.id.rb_assess)).setRating(4);
        type(assess, R.id.et_assess, "羊肉串很香");
        // Ticking the box sends isShow "0". Left unticked, it sends "1".
        click(assess, R.id.cb_assess);
        click(assess, R.id.bt_assess);
        Host.pumpUntilFinished(assess);
        assertTrue(grant("11").reviewed);
        // Index 1: the new review follows the one the store already held.
        CreditCommands.Review review = Backend.store().group(CreditCommands.class).reviews.get(1);
        assertEquals("8", review.score);
        assertEquals("羊肉串很香", review.content);
        assertEquals("0", review.isShow);

        // Bringing the screen back reloads it: 5000 + 30 = 5030, with 2 rows left.
        c.pause().stop().restart().start().resume();
        pumpUntilText(c.get(), R.id.tv_number_credits, "5030");
        pumpUntilRows(c.get(), R.id.lv_credit, 2);
    }

    @Test
    public void reviewWhenTheNetworkFails() throws Exception {
        ActivityController<ReceiveCreditsActivity> c = creditList();
        clickInRow(c.get(), R.id.lv_credit, 0, R.id.bt_credit_receive);
        Host.pumpUntil("the review screen", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
        ReceiveCreditsAssessActivity assess = Host.follow(c.get(), ReceiveCreditsAssessActivity.class);
        type(assess, R.id.et_assess, "羊肉串很香");
        Backend.store().failing.add("shopReview");
        click(assess, R.id.bt_assess);
        Host.pumpUntilToast("网络异常");
        assertTrue(assess.findViewById(R.id.bt_assess).isEnabled());
        Backend.store().failing.remove("shopReview");
        click(assess, R.id.bt_assess);
        Host.pumpUntilFinished(assess);
        assertTrue(grant("11").reviewed);
    }

    @Test
    public void collectAll() throws Exception {
        ReceiveCreditsActivity credits = creditList().get();
        click(credits, R.id.bt_all);
        pumpUntilRows(credits, R.id.lv_credit, 0);
        // 5000 + 100 for the three grants (30 + 50 + 20 = 100).
        assertEquals(5100, tester().points);
        pumpUntilText(credits, R.id.tv_number_credits, "5100");
        assertTrue(grant("13").reviewed); // its shop was reviewed before: no review asked
        assertFalse(grant("11").reviewed);
        for (String id : new String[] {"11", "12", "13"}) {
            assertNotNull(grant(id).receivedAt);
        }
        assertNull(grant("14").receivedAt); // the newbie's
    }

    @Test
    public void collectWhenTheNetworkFails() throws Exception {
        Backend.store().failing.add("customerReceivePointsList");
        Activity me = fromMe(R.id.tv_receive_credit);
        ActivityController<ReceiveCreditsActivity> c = Robolectric.buildActivity(ReceiveCreditsActivity.class,
                shadowOf(me).getNextStartedActivity()).setup();
        final ReceiveCreditsActivity credits = c.get();
        final View loading = credits.findViewById(R.id.receive_loading);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, loading.getVisibility());
        Host.pullUp(credits, R.id.lv_credit); // no page count known yet
        Host.pumpUntilToast("已加载到底部");
        // Lets the pull-up end before the pull-down starts.
        Host.pumpFor(500);
        Host.pullDown(credits, R.id.lv_credit);
        Host.pumpUntil("the failed reload", () -> loading.getVisibility() == View.GONE);

        Backend.store().failing.remove("customerReceivePointsList");
        Host.pullDown(credits, R.id.lv_credit); // the failed pull has ended: a new one is taken
        pumpUntilRows(credits, R.id.lv_credit, 3);
        // A failed collect-all keeps all 3 rows and offers the button again.
        Backend.store().failing.add("customerReceivePointsAll");
        click(credits, R.id.bt_all);
        Host.pumpUntil("collect all to be offered again", () -> credits.findViewById(R.id.bt_all).isEnabled());
        assertEquals(3, rows(credits, R.id.lv_credit).getCount());
        assertEquals(View.GONE, loading.getVisibility());

        Backend.store().failing.add("customerReceivePointsList");
        // Reloading with the list call failing leaves the list empty.
        c.pause().stop().restart().start().resume();
        Host.pumpUntil("the failed reload", () -> loading.getVisibility() == View.GONE);
        assertNull(credits.findViewById(R.id.tv_credit_shop)); // no row of the emptied list is shown
    }

    private static BeansExchangeActivity exchangeScreen() throws Exception {
        BeansExchangeActivity beans = Host.follow(fromMe(R.id.tv_beans_exchange), BeansExchangeActivity.class);
        pumpUntilText(beans, R.id.tv_beans_leave_credit, "5000");
        assertEquals("120", text(beans, R.id.tv_beans_leave));
        return beans;
    }

    private static PayActivity pay(BeansExchangeActivity beans, String credits) {
        type(beans, R.id.et_beans_leave_number, credits);
        click(beans, R.id.bt_beans_red);
        return Host.follow(beans, PayActivity.class);
    }

    @Test
    public void exchangeCreditsForBeans() throws Exception {
        BeansExchangeActivity beans = exchangeScreen();
        PayActivity pay = pay(beans, "100");
        // 10 credits buy 1 bean: 100 → 10 beans, giving 120 + 10 = 130 beans and 5000 − 100 = 4900
        // credits.
        assertEquals("100积分兑换10幸运豆", text(pay, R.id.tv_phone));
        ((GridPasswordView) pay.findViewById(R.id.gpv_password)).setPassword("654321");
        click(pay, R.id.bt_pay_yes);
        Host.pumpUntilFinished(pay);
        BeansExchangeSuccessActivity success = Host.follow(pay, BeansExchangeSuccessActivity.class);
        assertEquals("恭喜您成功兑换10幸运豆！", text(success, R.id.tv_success_exchange));
        pumpUntilText(success, R.id.tv_success_beans, "130");
        assertEquals(4900, tester().points);
    }

    @Test
    public void exchangeRefusals() throws Exception {
        BeansExchangeActivity beans = exchangeScreen();
        // 15 is not a multiple of 10, and 5010 is more than the 5000 held.
        type(beans, R.id.et_beans_leave_number, "15");
        click(beans, R.id.bt_beans_red);
        Host.pumpUntilToast("输入积分必须是10的倍数");
        type(beans, R.id.et_beans_leave_number, "5010");
        click(beans, R.id.bt_beans_red);
        Host.pumpUntilToast("剩余积分不足");

        PayActivity pay = pay(beans, "100");
        ((GridPasswordView) pay.findViewById(R.id.gpv_password)).setPassword("111111");
        click(pay, R.id.bt_pay_yes);
        Host.pumpUntilToast("支付密码错误，请重新输入");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_wrong).getVisibility());
        assertEquals(5000, tester().points);
        assertEquals(120, tester().beans);
    }

    @Test
    public void exchangeWhenTheBalanceQueryFails() throws Exception {
        Backend.store().failing.add("customerExchangeGamesBeansQuery");
        BeansExchangeActivity beans = Host.follow(fromMe(R.id.tv_beans_exchange), BeansExchangeActivity.class);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, beans.findViewById(R.id.beans_loading).getVisibility());
    }

    @Test
    public void exchangeWithoutPayPasswordLeadsToSettingOne() throws Exception {
        // With no pay password, opening the pay screen starts SettingPayPasswordActivity for a
        // result, and confirming is refused.
        tester().payPassword = null;
        PayActivity pay = pay(exchangeScreen(), "100");
        assertEquals(SettingPayPasswordActivity.class.getName(),
                shadowOf(pay).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(pay, R.id.bt_pay_yes);
        Host.pumpUntilToast("请先设置支付密码!");
    }

    @Test
    public void statementsOfReceivedAndSpentCredits() throws Exception {
        ReportFormsActivity report = Host.follow(fromMe(R.id.ll_personal_15), ReportFormsActivity.class);
        pumpUntilRows(report, R.id.lv_report_list, 2);
        View row = row(report, R.id.lv_report_list, 0);
        assertEquals("江畔咖啡", ((TextView) row.findViewById(R.id.tv_report_name)).getText().toString());
        // Row 0 (江畔咖啡, grant 6) can be reviewed. Row 1 shows no review button.
        assertEquals(View.GONE, row(report, R.id.lv_report_list, 1).findViewById(R.id.bt_report_assess).getVisibility());
        row.findViewById(R.id.bt_report_assess).performClick();
        ReceiveCreditsAssessActivity assess = Host.follow(report, ReceiveCreditsAssessActivity.class);
        type(assess, R.id.et_assess, "咖啡不错");
        click(assess, R.id.bt_assess);
        Host.pumpUntilFinished(assess);
        assertTrue(grant("6").reviewed);
        assertEquals("1", Backend.store().group(CreditCommands.class).reviews.get(1).isShow); // the box untouched

        // The second tab lists spent credits: −200 credits exchanged for 20 beans.
        click(report, R.id.rb2_report);
        pumpUntilRows(report, R.id.lv_report_list, 1);
        row = row(report, R.id.lv_report_list, 0);
        assertEquals("-200积分", ((TextView) row.findViewById(R.id.tv_refuse_points)).getText().toString());
        assertEquals("200积分兑换20幸运豆", ((TextView) row.findViewById(R.id.tv_refuse_details)).getText().toString());
    }

    @Test
    public void statementsWhenTheNetworkFails() throws Exception {
        Backend.store().failing.add("incomePoints");
        ReportFormsActivity report = Host.follow(fromMe(R.id.ll_personal_15), ReportFormsActivity.class);
        final View loading = report.findViewById(R.id.report_loading);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, loading.getVisibility());
        Host.pullDown(report, R.id.lv_report_list);
        Host.pumpUntil("the failed reload", () -> loading.getVisibility() == View.GONE);
        Backend.store().failing.remove("incomePoints");
        Host.pullDown(report, R.id.lv_report_list); // the failed pull has ended: a new one is taken
        pumpUntilRows(report, R.id.lv_report_list, 2);
    }
}
