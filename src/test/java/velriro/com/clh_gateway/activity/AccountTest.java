package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dorbebex.shopex.app.dto.account.LoginOut;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.Store;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.fragment.HomePersonFragment;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.app;
import static velriro.com.clh_gateway.Host.click;
import static velriro.com.clh_gateway.Host.type;

/** The account screens, entered at LoginActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every test starts from Host.start and ends with Host.stop in tearDown.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private LoginActivity loginScreen() {
        return Host.open(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    /**
     * Only types and taps. Nothing is pumped, so the caller waits for a toast or for the screen to
     * finish.
     */
    private LoginActivity logIn(String account, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /** Waits for the captcha the stand-in keeps for that phone and type. */
    private String captcha(final String phone, final String type) throws Exception {
        // The code request is answered asynchronously, so the store is polled until it holds a
        // captcha for that phone and type. Type "1" is used for registering and "5" for a reset
        // password.
        Host.pumpUntil("a captcha for " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.store().captcha(phone, type) != null;
            }
        });
        // Reads the store a second time, which relies on the captcha still being kept after the
        // poll saw it.
        return Backend.store().captcha(phone, type).code;
    }

    /**
     * The "Account" file keeps the last login name under "Account". The tests check that it never
     * keeps a "Password" key.
     */
    private static SharedPreferences accountPrefs() {
        return app().getSharedPreferences("Account", Context.MODE_PRIVATE);
    }

    /** Pumps until the countdown has sent its end (count below 0) and the code button is enabled again. */
    private static void pumpUntilCountdownEnds(final Activity screen, final Callable<Integer> count) throws Exception {
        Host.pumpUntil("the countdown to end", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return count.call() < 0 && screen.findViewById(R.id.tv_get_validate_code).isEnabled();
            }
        });
    }

    @Test
    public void logInStoresTheLoginAndStartsLocationService() throws Exception {
        // "tester"/"123456" is the account with id 1001 and mobile 13800000001.
        LoginActivity login = logIn("tester", "123456");
        Host.pumpUntilFinished(login);
        LoginOut stored = Tools.GetLoginOut();
        assertEquals(Long.valueOf(1001), stored.accountId);
        assertEquals("13800000001", stored.mobileNum);
        assertEquals("tester", app().getSharedPreferences("Account", Context.MODE_PRIVATE).getString("Account", null));
        assertFalse(accountPrefs().contains("Password"));
        // Services asked for during login exist only after Host.startRequestedServices has run
        // them.
        Host.startRequestedServices();
        assertNotNull(Host.service(LocationService.class));
    }

    @Test
    public void aFailedLogInHidesTheLoadingViewAndTells() throws Exception {
        // A command name in failing makes that call fail. It is taken out again before the retry,
        // which reuses the text already in the fields.
        Backend.store().failing.add("login");
        LoginActivity login = logIn("tester", "123456");
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, login.findViewById(R.id.login_loading).getVisibility());
        Backend.store().failing.remove("login");
        click(login, R.id.btn_login);
        Host.pumpUntilFinished(login);
    }

    @Test
    public void thePersonCentreLogInDropsAStoredPassword() throws Exception {
        Host.logIn("tester", "123456");
        // The person-centre fragment logs in by itself. The session count before it is kept, so
        // one more session shows that its login happened.
        final int sessions = Backend.store().sessions.size();
        accountPrefs().edit().putString("Password", "123456").commit(); // as an older version left it
        // A bare SherlockFragmentActivity hosts HomePersonFragment alone, outside the tab host.
        SherlockFragmentActivity host = Host.open(SherlockFragmentActivity.class, new Intent(app(), SherlockFragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePersonFragment()).commit();
        Host.pumpUntil("the person centre's login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.store().sessions.size() > sessions;
            }
        });
        // Gives the work that follows the new session time to run before the prefs are read.
        Host.pumpFor(300);
        assertEquals("tester", accountPrefs().getString("Account", null));
        assertFalse(accountPrefs().contains("Password"));
    }

    @Test
    public void logInRefusals() throws Exception {
        LoginActivity login = logIn("tester", "wrong1");
        Host.pumpUntilToast("用户名或密码错误");
        // A refused password leaves no stored login and keeps the screen open.
        assertNull(Tools.GetLoginOut());
        assertFalse(login.isFinishing());

        // Empty fields are refused with no request: the toasts below are read without pumping. The
        // reset keeps the earlier refusal from being read.
        ShadowToast.reset();
        logIn("tester", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn("", "123456");
        assertEquals("请输入手机号/用户名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithSmsCodeLogsTheNewAccountIn() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        // The request is kept so that its intent can be passed back as the result further down.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Host.open(RegisterActivity.class, request.intent);
        type(register, R.id.et_phone, "13900000003");
        click(register, R.id.tv_get_validate_code);
        String code = captcha("13900000003", "1");
        Host.pumpUntilToast("验证码已发送");

        // Set after the code was sent, so only the completing call fails.
        Backend.store().failing.add("addPortalPerson");
        type(register, R.id.et_validate_code, code);
        click(register, R.id.bt_complete);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, register.findViewById(R.id.login_loading_view).getVisibility());
        assertTrue(register.findViewById(R.id.bt_complete).isEnabled());
        Backend.store().failing.remove("addPortalPerson");

        // Any code other than the real one will do: "000000", or "111111" when the real code
        // happens to be "000000".
        type(register, R.id.et_validate_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.bt_complete);
        Host.pumpUntilToast("验证码错误");
        assertNull(Backend.store().accountByName("13900000003"));

        type(register, R.id.et_validate_code, code);
        click(register, R.id.bt_complete);
        Host.pumpUntilFinished(register);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Store.Account account = Backend.store().accountByName("13900000003");
        assertEquals(Long.valueOf(account.accountId), Tools.GetLoginOut().accountId);

        // Passing RESULT_OK back to the login screen must finish it.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(true, login.isFinishing());
    }

    @Test
    public void registerCountdownEndsItsTimer() throws Exception {
        final RegisterActivity register = Host.open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        // 13800000001 is the tester's mobile, so the code request is refused.
        type(register, R.id.et_phone, "13800000001");
        click(register, R.id.tv_get_validate_code);
        Host.pumpUntilToast("该手机号已注册"); // the refusal ends the countdown at its next tick
        pumpUntilCountdownEnds(register, new Callable<Integer>() {
            @Override
            public Integer call() {
                return register.count;
            }
        });
        assertTrue(Host.timerCancelled(register));

        // Built through a controller so the screen can be destroyed while its countdown runs.
        // Destroying it must cancel the timer.
        ActivityController<RegisterActivity> left = Robolectric.buildActivity(RegisterActivity.class, new Intent(app(), RegisterActivity.class)).setup();
        type(left.get(), R.id.et_phone, "13900000005");
        click(left.get(), R.id.tv_get_validate_code);
        Host.pumpUntilToast("验证码已发送");
        left.pause().stop().destroy();
        assertTrue(Host.timerCancelled(left.get()));

        final RegisterActivity failed = Host.open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        type(failed, R.id.et_phone, "13900000007");
        Host.codeRequestFails(failed);
    }

    @Test
    public void registerInTwoSteps() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register1);
        RegisterActivity1 step1 = Host.follow(login, RegisterActivity1.class);
        type(step1, R.id.et_phone, "13900000004");
        type(step1, R.id.et_name, "两步");
        click(step1, R.id.bt_next);
        RegisterActivity2 step2 = Host.follow(step1, RegisterActivity2.class);
        // The code button on step two is never tapped: moving on from step one is enough for a
        // captcha to be kept.
        String code = captcha("13900000004", "1");
        type(step2, R.id.et_validate_code, code);
        Backend.store().failing.add("addPortalPerson");
        click(step2, R.id.bt_complete);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, step2.findViewById(R.id.login_loading_view).getVisibility());
        Backend.store().failing.remove("addPortalPerson");
        click(step2, R.id.bt_complete);
        Host.pumpUntilFinished(step2);
        // The name typed in step one reaches the account created in step two.
        assertEquals("两步", Backend.store().accountByName("13900000004").name);
    }

    @Test
    public void registerStepTwoCountdownEndsItsTimer() throws Exception {
        // Step two takes its phone from the "login_phone" extra.
        Intent intent = new Intent(app(), RegisterActivity2.class).putExtra("login_phone", "13900000006");
        final RegisterActivity2 step2 = Host.open(RegisterActivity2.class, intent);
        click(step2, R.id.tv_get_validate_code);
        // Lets the countdown start. Setting count to 0 then makes the next tick go below 0 without
        // waiting out the whole countdown.
        Host.pumpFor(300);
        step2.count = 0;
        pumpUntilCountdownEnds(step2, new Callable<Integer>() {
            @Override
            public Integer call() {
                return step2.count;
            }
        });
        assertTrue(Host.timerCancelled(step2));

        ActivityController<RegisterActivity2> left = Robolectric.buildActivity(RegisterActivity2.class, intent).setup();
        click(left.get(), R.id.tv_get_validate_code);
        Host.pumpFor(300);
        left.pause().stop().destroy();
        assertTrue(Host.timerCancelled(left.get()));
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = Host.follow(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_name, "tester");
        click(forget, R.id.tv_get_validate_code);
        // The user typed the name "tester", but the code is kept for that account's bound mobile,
        // 13800000001, with type "5".
        String code = captcha("13800000001", "5");
        Host.pumpUntilToast("验证码已下发至注册时绑定手机号");
        type(forget, R.id.et_r_password, "abcdef");
        type(forget, R.id.et_confirm_password, "abcdef");
        type(forget, R.id.et_validate_code, code);
        click(forget, R.id.bt_reset_password);
        Host.pumpUntilFinished(forget);

        // After the reset the old password is refused and the new one is accepted. Each logIn
        // opens a fresh login screen.
        logIn("tester", "123456");
        Host.pumpUntilToast("用户名或密码错误");
        Host.pumpUntilFinished(logIn("tester", "abcdef"));
    }

    @Test
    public void forgottenPasswordFailuresAndCountdown() throws Exception {
        final ForgetPasswordActivity forget = Host.open(ForgetPasswordActivity.class, new Intent(app(), ForgetPasswordActivity.class));
        type(forget, R.id.et_name, "nobody");
        click(forget, R.id.tv_get_validate_code);
        Host.pumpUntilToast("用户不存在"); // the refusal ends the countdown at its next tick
        pumpUntilCountdownEnds(forget, new Callable<Integer>() {
            @Override
            public Integer call() {
                return forget.count;
            }
        });
        assertTrue(Host.timerCancelled(forget));

        ActivityController<ForgetPasswordActivity> left = Robolectric.buildActivity(ForgetPasswordActivity.class, new Intent()).setup();
        type(left.get(), R.id.et_name, "tester");
        click(left.get(), R.id.tv_get_validate_code);
        Host.pumpUntilToast("验证码已下发至注册时绑定手机号");
        left.pause().stop().destroy();
        assertTrue(Host.timerCancelled(left.get()));

        final ForgetPasswordActivity failed = Host.open(ForgetPasswordActivity.class, new Intent(app(), ForgetPasswordActivity.class));
        type(failed, R.id.et_name, "tester");
        Host.codeRequestFails(failed);
    }

    @Test
    public void completeTheProfileThenLogInWithoutIt() throws Exception {
        // "newbie" has an incomplete profile, so its login leads to the completion screen.
        LoginActivity login = logIn("newbie", "123456");
        Host.pumpUntilFinished(login);
        LoginInformationCompletionActivity complete = Host.follow(login, LoginInformationCompletionActivity.class);
        type(complete, R.id.et_username, "newbie2");
        type(complete, R.id.et_name, "新用户");
        type(complete, R.id.et_idCard, "230103199202021234");
        // Matches the date inside the ID number above (digits 7 to 14 give 19920202).
        type(complete, R.id.et_birthday, "19920202");
        type(complete, R.id.et_password, "654321");
        type(complete, R.id.et_confirm_password, "654321");
        type(complete, R.id.et_address, "中山路2号");
        // Province, city and area are chosen in that order, taking the first row each time.
        chooseArea(complete, R.id.tv_province);
        chooseArea(complete, R.id.tv_city);
        chooseArea(complete, R.id.tv_area);
        click(complete, R.id.bt_save);
        Host.pumpUntilFinished(complete);
        assertEquals("1", Tools.GetLoginOut().userComplete);

        assertFalse(accountPrefs().contains("Password"));

        // Logging in with the new name and password starts no further screen: the completion
        // screen is not asked for again.
        LoginActivity again = logIn("newbie2", "654321");
        Host.pumpUntilFinished(again);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void completeTheProfileFailuresAreTold() throws Exception {
        Host.logIn("newbie", "123456");
        LoginInformationCompletionActivity complete = Host.open(LoginInformationCompletionActivity.class,
                new Intent(app(), LoginInformationCompletionActivity.class));
        Backend.store().failing.add("queryArea");
        click(complete, R.id.tv_province);
        Host.pumpUntilToast("网络异常");
        // When the area query fails, the popup opened for it must not be left showing.
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        Backend.store().failing.remove("queryArea");
    }

    @Test
    public void registerLinksOpenTheAgreementAndTheInvitationPage() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        RegisterActivity register = Host.open(RegisterActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
        click(register, R.id.ll_agreement);
        Host.follow(register, UseAgreementActivity.class);
        click(register, R.id.iv_invitation_code);
        WebActivity0 web = Host.follow(register, WebActivity0.class);
        assertEquals("邀请码", web.getTitle().toString());
    }

    @Test
    public void titleBackAndRightFlingCloseTheScreen() throws Exception {
        ForgetPasswordActivity forget = Host.open(ForgetPasswordActivity.class, new Intent());
        click(forget, R.id.ll_home);
        assertEquals(true, forget.isFinishing());

        ForgetPasswordActivity flung = Host.open(ForgetPasswordActivity.class, new Intent());
        // A rightward drag from x 50 to x 400 (350 px) over 100 ms, drifting 10 px down, counts as
        // a fling that closes the screen.
        long t = android.os.SystemClock.uptimeMillis();
        flung.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        flung.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 305, 0));
        flung.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 310, 0));
        assertEquals(true, flung.isFinishing());
    }

    /** Opens the area list under the box and picks its first row. */
    private void chooseArea(LoginInformationCompletionActivity complete, int box) throws Exception {
        click(complete, box);
        // A one-element array lets the Callable hand the popup out.
        final android.widget.PopupWindow[] popup = new android.widget.PopupWindow[1];
        Host.pumpUntil("the area list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The popup is read again on every poll. Its list stays empty until the area
                // answer arrives.
                popup[0] = shadowOf(app()).getLatestPopupWindow();
                android.widget.ListView list = (android.widget.ListView) popup[0].getContentView().findViewById(R.id.list_view);
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        android.widget.ListView list = (android.widget.ListView) popup[0].getContentView().findViewById(R.id.list_view);
        // Clicks row 0 through a view freshly built by the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }
}
