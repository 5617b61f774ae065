package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorbebex.shopex.app.dto.portal.CreateOrderOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressListOut;
import com.google.zxing.BinaryBitmap;
import com.jungly.gridpasswordview.GridPasswordView;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;
import backend.ProfileCommands;
import backend.Store;
import velriro.com.clh_gateway.Host;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static velriro.com.clh_gateway.Host.app;
import static velriro.com.clh_gateway.Host.click;
import static velriro.com.clh_gateway.Host.type;

/** The "me" tab and what it opens: profile, account security, addresses, settings, feedback, QR card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Store st = Backend.store();

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pumpUntilText(Activity a, int id, String text) throws Exception {
        Host.pumpUntil(text, () -> text.equals(text(a, id)));
    }

    /** Taps a view and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return Host.follow(from, cls);
    }

    /** The screen comes to the front again, as when the one it opened closes. */
    private static void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    /** Once the screen's SMS code countdown shows, it is cut short: its Timer ends with it. */
    private static void countdownEnds(Activity screen) throws Exception {
        Host.pumpUntil("the countdown", () -> !"获取验证码".equals(text(screen, R.id.tv_get_validate_code)));
        Field count = screen.getClass().getDeclaredField("count");
        count.setAccessible(true);
        Host.pumpUntil("the countdown's end", () -> {
            // The field is looked up by its name "count"; renaming it in the screen breaks this
            // step with NoSuchFieldException.
            count.setInt(screen, 0); // each round, lest a tick's count-- write over it
            return "获取验证码".equals(text(screen, R.id.tv_get_validate_code));
        });
        // The countdown only gets back to "获取验证码" once count reaches 0, and at that point the
        // screen has to have cancelled its Timer.
        assertEquals(true, Host.timerCancelled(screen));
    }

    /** Asks the screen for another SMS code, then the screen is destroyed: its countdown ends with it. */
    private static void countdownEndsWithTheScreen(Activity screen) throws Exception {
        click(screen, R.id.tv_get_validate_code);
        Host.pumpUntil("the countdown", () -> !"获取验证码".equals(text(screen, R.id.tv_get_validate_code)));
        // Destroying the screen while its countdown runs must cancel the Timer, or its ticks would
        // go on after the screen is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        assertEquals(true, Host.timerCancelled(screen));
    }

    /** While the backend cannot answer the command, the action sends it: the screen says so. */
    private void failing(String command, Runnable action) throws Exception {
        st.failing.add(command);
        action.run();
        Host.pumpUntilToast("网络异常");
        // The command is taken off the failing set only after the toast, so the request is still
        // answered with a failure while it is in flight.
        st.failing.remove(command);
    }

    /** The stored login is gone, as after a logout. */
    private static void forgetTheLogin() {
        // commit, not apply, writes the clear before returning, so the next resume already sees no
        // login.
        app().getSharedPreferences("MyLoginOut", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static HomePersonActivity me() throws Exception {
        return (HomePersonActivity) Host.tab(3);
    }

    private static SafeActivity safe() throws Exception {
        return open(open(me(), R.id.tv_personal_setting, SettingActivity.class), R.id.ll_personal_safe, SafeActivity.class);
    }

    private String captcha(String phone, String type) throws Exception {
        // The captcha type must match the one the screen sends for this phone, or the wait never
        // ends.
        Host.pumpUntil("a captcha for " + phone, () -> st.captcha(phone, type) != null);
        return st.captcha(phone, type).code;
    }

    /** Registers by phone and SMS code, as RegisterActivity does: a temporary user name, no passwords. */
    private void registerByPhone(String phone) throws Exception {
        RegisterActivity register = Host.open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_get_validate_code);
        // The code is read from the store before the toast, so it is typed as soon as it exists.
        type(register, R.id.et_validate_code, captcha(phone, "1"));
        Host.pumpUntilToast("验证码已发送");
        click(register, R.id.bt_complete);
        Host.pumpUntilFinished(register);
    }

    /** Opens the area list under the box and picks its first row. */
    private static void chooseFirst(Activity screen, int box) throws Exception {
        click(screen, box);
        Host.pumpUntil("the area list", () -> {
            // The popup is searched for its list again on every round, because the area list loads
            // asynchronously and may still be empty.
            ListView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        // The popup is read again here, since the one checked above may have been replaced before
        // the tap.
        clickRow(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view), 0);
    }

    private static void clickRow(ListView list, int row) {
        // The row's view is built from the adapter, and its position also serves as its id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static void chooseDialogItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The dialog's item handler only runs once the main looper has been drained.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the avatar chooser: the album, a picture, the crop; then waits for the uploaded picture to be the user's. */
    private void pickAvatar(Activity screen) throws Exception {
        // This is read before the chooser opens, so the wait below can tell the new picture from
        // the old one.
        String before = st.account("1001").imgurl;
        chooseDialogItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result comes back as a bitmap in the "data" extra, not as a content URI.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Both the store and the stored login must carry the new picture; a change in the store
        // alone does not end the wait.
        Host.pumpUntil("the new avatar stored", () -> !before.equals(st.account("1001").imgurl)
                && st.account("1001").imgurl.equals(Tools.GetLoginOut().imgurl));
        // The file id is whatever follows the last '/', so a picture at ".../42" is looked up as
        // "42".
        String id = st.account("1001").imgurl.substring(st.account("1001").imgurl.lastIndexOf('/') + 1);
        assertEquals("1", st.files.get(id).fileType);
    }

    @Test
    public void meTabShowsTheLoginItsCountsAndBalances() throws Exception {
        Host.logIn("tester", "123456");
        HomePersonActivity me = me();
        // Credits and beans are filled in together, so waiting for one of them is enough.
        pumpUntilText(me, R.id.tv_number_credits, "5000");
        assertEquals("120", text(me, R.id.tv_number_beans));
        assertEquals("tester", text(me, R.id.tv_name));
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_level).getVisibility());
        // The row counts can only be read after the loading view is hidden.
        Host.pumpUntil("the counts", () -> me.findViewById(R.id.login_loading_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, me.findViewById(R.id.ll_personal_11).getVisibility()); // follows a shop already
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_personal_13).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_personal_12).getVisibility()); // gifts received
        // With no shop followed, a fresh resume has to bring back the newcomer task row.
        st.follows.clear();
        resume(me);
        Host.pumpUntil("the newcomer task", () -> me.findViewById(R.id.ll_personal_11).getVisibility() == View.VISIBLE);
    }

    @Test
    public void changeTheAvatarOnTheMeTabAndInThePersonalData() throws Exception {
        Host.logIn("tester", "123456");
        HomePersonActivity me = me();
        click(me, R.id.iv_default_head);
        pickAvatar(me);

        PersonalDataActivity data = open(open(me, R.id.tv_personal_setting, SettingActivity.class), R.id.ll_personal_center, PersonalDataActivity.class);
        click(data, R.id.ll_head_portrait);
        pickAvatar(data);
    }

    @Test
    public void personalDataChangesTheSexTheNameAndTheRegion() throws Exception {
        Host.logIn("tester", "123456");
        PersonalDataActivity data = open(open(me(), R.id.tv_personal_setting, SettingActivity.class), R.id.ll_personal_center, PersonalDataActivity.class);
        pumpUntilText(data, R.id.tv_qu, "黑龙江省 哈尔滨市 南岗区");
        assertEquals("测试用户", text(data, R.id.tv_personal_name));
        assertEquals("男", text(data, R.id.tv_personal_sex));

        click(data, R.id.ll_sex);
        chooseDialogItem(1);
        pumpUntilText(data, R.id.tv_personal_sex, "女");
        assertEquals("1", st.account("1001").sex);

        PersonalDataChangeNameActivity name = open(data, R.id.ll_name, PersonalDataChangeNameActivity.class);
        type(name, R.id.et_name, "新名字");
        failing("portalUpdateUser", () -> click(name, R.id.bt_save));
        // After a failed save the button has to be enabled again, or the retry below could not
        // happen.
        assertEquals(true, name.findViewById(R.id.bt_save).isEnabled());
        click(name, R.id.bt_save);
        Host.pumpUntilFinished(name);

        PersonalDataChangeAddressActivity region = open(data, R.id.ll_qu, PersonalDataChangeAddressActivity.class);
        chooseFirst(region, R.id.rl_province);
        chooseFirst(region, R.id.rl_city);
        chooseFirst(region, R.id.rl_area);
        click(region, R.id.bt_save);
        Host.pumpUntilFinished(region);

        // The personal data screen reloads only when it resumes, after both child screens have
        // finished.
        resume(data);
        pumpUntilText(data, R.id.tv_qu, "黑龙江省 哈尔滨市 道里区");
        assertEquals("新名字", text(data, R.id.tv_personal_name));
        assertEquals(Long.valueOf(10101), st.account("1001").areaId);
    }

    @Test
    public void myQrCardDrawsTheInvitationLink() throws Exception {
        Host.logIn("tester", "123456");
        PersonalMyCodeCardActivity card = open(me(), R.id.iv_qr_icon, PersonalMyCodeCardActivity.class);
        ImageView code = (ImageView) card.findViewById(R.id.iv_code_card);
        Host.pumpUntil("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // There is one int per pixel, so a 300x300 code needs 90000 entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The drawn bitmap is decoded back to text, so the check covers the encoded link itself
        // and not just that some image appeared.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://wap.mall.example//wap_member/invitation_code.jhtml?invitationCode=T1001", link);
        assertEquals("测试用户", text(card, R.id.tv_code_namee));
    }

    @Test
    public void myQrCardWithoutALoginAsksForALogin() throws Exception {
        // With no stored login the card closes at once and opens the login screen.
        PersonalMyCodeCardActivity card = Host.open(PersonalMyCodeCardActivity.class, new Intent(app(), PersonalMyCodeCardActivity.class));
        assertEquals(true, card.isFinishing());
        Host.follow(card, LoginActivity.class);
    }

    @Test
    public void aTemporaryAccountSetsItsUserNameAndPasswords() throws Exception {
        registerByPhone("13900000005");
        SafeActivity safe = safe();
        // An account made by SMS registration starts with no login password.
        assertEquals("未设置", text(safe, R.id.tv_loginPassword));

        ChangeUserNameActivity name = open(safe, R.id.tv_safe_name, ChangeUserNameActivity.class);
        type(name, R.id.et_name, "abc");
        click(name, R.id.bt_save);
        // Three characters are refused; user names need 4 to 20.
        Host.pumpUntilToast("请输入4-20位用户名");
        type(name, R.id.et_name, "phoneuser");
        click(name, R.id.bt_save);
        Host.pumpUntilFinished(name);

        SettingLoginPasswordActivity login = open(safe, R.id.ll_login_password, SettingLoginPasswordActivity.class);
        type(login, R.id.et_r_password, "abcdef");
        type(login, R.id.et_confirm_password, "abcdeg");
        click(login, R.id.bt_reset_password);
        Host.pumpUntilToast("两次输入密码不一致");
        type(login, R.id.et_confirm_password, "abcdef");
        click(login, R.id.bt_reset_password);
        Host.pumpUntilFinished(login);

        SettingPayPasswordActivity pay = open(safe, R.id.ll_pay_password, SettingPayPasswordActivity.class);
        // Five digits are refused; the pay password needs exactly six.
        type(pay, R.id.et_r_password, "12345");
        type(pay, R.id.et_confirm_password, "12345");
        click(pay, R.id.bt_reset_password);
        Host.pumpUntilToast("请输入6位数字密码");
        type(pay, R.id.et_r_password, "112233");
        type(pay, R.id.et_confirm_password, "112233");
        click(pay, R.id.bt_reset_password);
        Host.pumpUntilFinished(pay);
        assertEquals("112233", st.accountByName("phoneuser").payPassword);

        resume(safe);
        assertEquals("phoneuser", text(safe, R.id.tv_safe_name));
        assertEquals("修改", text(safe, R.id.tv_loginPassword));
        assertEquals("修改", text(safe, R.id.tv_orderPassword));
        // Logging in with the new name and password shows both were stored.
        Host.logIn("phoneuser", "abcdef");
    }

    @Test
    public void accountSecurityAsksForALoginOnceTheLoginIsGone() throws Exception {
        Host.logIn("tester", "123456");
        SafeActivity safe = safe();
        forgetTheLogin();
        resume(safe); // its rows' handlers from the first resume read the login
        assertEquals(true, safe.isFinishing());
        Host.follow(safe, LoginActivity.class);
    }

    @Test
    public void changeTheLoginPasswordWithAnSmsCode() throws Exception {
        Host.logIn("tester", "123456");
        ChangePasswordActivity change = open(safe(), R.id.ll_login_password, ChangePasswordActivity.class);
        Host.codeRequestFails(change);
        click(change, R.id.tv_get_validate_code);
        String code = captcha("13800000001", "3");
        Host.pumpUntilToast("验证码已发送");
        countdownEnds(change);
        type(change, R.id.et_old_password, "123456");
        type(change, R.id.et_new_password, "abcdef");
        type(change, R.id.et_confirm_password, "abcdeg");
        type(change, R.id.et_validate_code, code);
        click(change, R.id.bt_reset_password);
        Host.pumpUntilToast("两次输入密码不一致");
        type(change, R.id.et_confirm_password, "abcdef");
        // This is always a wrong code: if the real one is "000000" the test types "111111",
        // otherwise "000000".
        type(change, R.id.et_validate_code, code.equals("000000") ? "111111" : "000000");
        click(change, R.id.bt_reset_password);
        Host.pumpUntilToast("验证码错误");
        type(change, R.id.et_validate_code, code);
        failing("mobilePasswordRevise", () -> click(change, R.id.bt_reset_password));
        assertEquals(View.GONE, change.findViewById(R.id.login_loading_view).getVisibility());
        assertEquals(true, change.findViewById(R.id.bt_reset_password).isEnabled());
        click(change, R.id.bt_reset_password);
        Host.pumpUntilFinished(change);
        // After a successful change, no password is left saved under "Account".
        assertNull(app().getSharedPreferences("Account", Context.MODE_PRIVATE).getString("Password", null));
        // The finished screen is still alive, so it can ask for a code once more before it is
        // destroyed.
        countdownEndsWithTheScreen(change);

        // Logging in with the new password shows the server took the change.
        Host.logIn("tester", "abcdef");
    }

    @Test
    public void changeThePayPasswordWithAnSmsCode() throws Exception {
        Host.logIn("tester", "123456");
        ChangePayPasswordActivity change = open(safe(), R.id.ll_pay_password, ChangePayPasswordActivity.class);
        Host.codeRequestFails(change);
        click(change, R.id.tv_get_validate_code);
        String code = captcha("13800000001", "4");
        Host.pumpUntilToast("验证码已发送");
        countdownEnds(change);
        // "111111" is not the account's pay password, so the server refuses it.
        type(change, R.id.et_old_password, "111111");
        type(change, R.id.et_new_password, "445566");
        type(change, R.id.et_confirm_password, "445566");
        type(change, R.id.et_validate_code, code);
        click(change, R.id.bt_reset_password);
        Host.pumpUntilToast("原支付密码错误");
        // This is the account's real pay password, also used on the pay screen in the order test.
        type(change, R.id.et_old_password, "654321");
        failing("updatePointsPassword", () -> click(change, R.id.bt_reset_password));
        assertEquals(View.GONE, change.findViewById(R.id.login_loading_view).getVisibility());
        assertEquals(true, change.findViewById(R.id.bt_reset_password).isEnabled());
        click(change, R.id.bt_reset_password);
        Host.pumpUntilFinished(change);
        assertEquals("445566", st.account("1001").payPassword);
        countdownEndsWithTheScreen(change);
    }

    @Test
    public void resetAForgottenPayPasswordFromThePayDialogThenPayWithIt() throws Exception {
        Host.logIn("tester", "123456");
        PayActivity pay = Host.open(PayActivity.class, new Intent(app(), PayActivity.class)
                .putExtra("page", "bean").putExtra("credits", "100"));
        GridPasswordView password = (GridPasswordView) pay.findViewById(R.id.gpv_password);
        // A wrong pay password is what makes the forgot link show.
        password.setPassword("111111");
        click(pay, R.id.bt_pay_yes);
        Host.pumpUntil("the forgot link", () -> pay.findViewById(R.id.tv_forget).getVisibility() == View.VISIBLE);
        assertEquals("忘记密码", text(pay, R.id.tv_forget));

        ForgetPayPasswordActivity forget = open(pay, R.id.tv_forget, ForgetPayPasswordActivity.class);
        type(forget, R.id.et_name, "tester");
        Host.codeRequestFails(forget);
        click(forget, R.id.tv_get_validate_code);
        String code = captcha("13800000001", "6");
        Host.pumpUntilToast("验证码已下发至注册时绑定手机号");
        countdownEnds(forget);
        type(forget, R.id.et_r_password, "135790");
        type(forget, R.id.et_confirm_password, "135790");
        type(forget, R.id.et_validate_code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.bt_reset_password);
        Host.pumpUntilToast("验证码错误");
        type(forget, R.id.et_validate_code, code);
        click(forget, R.id.bt_reset_password);
        Host.pumpUntilFinished(forget);
        countdownEndsWithTheScreen(forget);

        resume(pay);
        password.setPassword("135790");
        click(pay, R.id.bt_pay_yes);
        assertEquals(false, pay.findViewById(R.id.bt_pay_yes).isEnabled()); // no second exchange meanwhile
        Host.pumpUntilFinished(pay);
        assertEquals(130, st.account("1001").beans);
    }

    @Test
    public void payDialogWithoutALoginAsksForALogin() throws Exception {
        // It finishes in onCreate, after which the system calls no onStart/onResume.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app(), PayActivity.class)
                .putExtra("page", "bean").putExtra("credits", "100")).create().get();
        assertEquals(true, pay.isFinishing());
        Host.follow(pay, LoginActivity.class);
    }

    @Test
    public void payAnOrderWhileTheBackendCannotAnswer() throws Exception {
        Host.logIn("tester", "123456");
        CreateOrderOut order = new CreateOrderOut();
        order.orderId = "1";
        order.sn = "S1";
        Intent intent = new Intent(app(), PayActivity.class).putExtra("page", "create").putExtra("prise", "100")
                .putExtra("createOrderOut", order);
        // This is not done through failing(): the screen is needed after the toast, and a Runnable
        // cannot return it. The command must fail before the screen opens, because the balance
        // query goes out as it starts.
        st.failing.add("customerExchangeGamesBeansQuery");
        PayActivity pay = Host.open(PayActivity.class, intent);
        Host.pumpUntilToast("网络异常");
        st.failing.remove("customerExchangeGamesBeansQuery");
        ((GridPasswordView) pay.findViewById(R.id.gpv_password)).setPassword("654321");
        // The earlier balance query failed, so paying is refused for lack of credits even though
        // the password is right.
        click(pay, R.id.bt_pay_yes); // no balance known
        Host.pumpUntilToast("积分不足!");

        PayActivity again = Host.open(PayActivity.class, intent);
        // credites stays null until the balance query answers; paying any earlier would meet the
        // "no balance known" case above.
        Host.pumpUntil("the balance", () -> again.credites != null);
        ((GridPasswordView) again.findViewById(R.id.gpv_password)).setPassword("654321");
        failing("orderPayment", () -> click(again, R.id.bt_pay_yes));
        assertEquals(true, again.findViewById(R.id.bt_pay_yes).isEnabled());
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        Host.logIn("tester", "123456");
        PersonalDataActivity data = open(open(me(), R.id.tv_personal_setting, SettingActivity.class), R.id.ll_personal_center, PersonalDataActivity.class);
        // The list loads as the screen starts, so the failure has to be set up before it opens.
        st.failing.add("customerAddressList");
        PersonalAddressListActivity list = open(data, R.id.ll_address, PersonalAddressListActivity.class);
        Host.pumpUntilToast("网络异常");
        assertEquals(View.GONE, list.findViewById(R.id.login_loading_view).getVisibility());
        st.failing.remove("customerAddressList");
        // Resuming makes the list query again, now against a working backend.
        resume(list);
        ListView rows = (ListView) list.findViewById(R.id.lv_address);
        Host.pumpUntil("the address list", () -> rows.getAdapter() != null);

        PersonalAddressAddActivity add = open(list, R.id.bt_add_address, PersonalAddressAddActivity.class);
        failing("queryArea", () -> click(add, R.id.rl_province));
        // After a failed area query the popup's loading view has to be hidden again.
        assertEquals(View.GONE, shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.include_loading).getVisibility());
        chooseFirst(add, R.id.rl_province);
        chooseFirst(add, R.id.rl_city);
        chooseFirst(add, R.id.rl_area);
        type(add, R.id.et_detailed_address, "中央大街2号");
        type(add, R.id.et_name, "李四");
        // Ten digits are refused as a consignee phone; the eleven-digit number below is accepted.
        type(add, R.id.et_phone, "1390000000");
        click(add, R.id.tv_save);
        Host.pumpUntilToast("请输入正确收货人联系电话");
        type(add, R.id.et_phone, "13900000009");
        failing("customerAddressAdd", () -> click(add, R.id.tv_save));
        assertEquals(View.GONE, add.findViewById(R.id.login_loading_view).getVisibility());
        // Both flags are checked, because the save control can be blocked through either one.
        assertEquals(true, add.findViewById(R.id.tv_save).isEnabled() && add.findViewById(R.id.tv_save).isClickable());
        click(add, R.id.tv_save);
        Host.pumpUntilFinished(add);

        resume(list);
        Host.pumpUntil("two addresses", () -> rows.getAdapter().getCount() == 2);
        // Row 1 is the address just added, since the seeded one stays at row 0.
        clickRow(rows, 1);
        PersonalAddressAddActivity edit = Host.follow(list, PersonalAddressAddActivity.class);
        pumpUntilText(edit, R.id.tv_area, "道里区");
        type(edit, R.id.et_name, "李四四");
        click(edit, R.id.ll_set_default);
        click(edit, R.id.tv_save);
        Host.pumpUntilFinished(edit);
        // Setting the default moved that mark to the edited address.
        Store.Address added = st.defaultAddress(1001);
        assertEquals("李四四", added.consignee);
        assertEquals("13900000009", added.phone);

        resume(list);
        Host.pumpUntil("the edited address", () -> "李四四".equals(((CustomerAddressListOut.AreaInfo) rows.getAdapter().getItem(1)).name));
        clickRow(rows, 1);
        PersonalAddressAddActivity del = Host.follow(list, PersonalAddressAddActivity.class);
        pumpUntilText(del, R.id.et_name, "李四四");
        failing("customerAddressDel", () -> click(del, R.id.tv_del_address));
        assertEquals(View.GONE, del.findViewById(R.id.login_loading_view).getVisibility());
        assertEquals(true, del.findViewById(R.id.tv_del_address).isClickable());
        click(del, R.id.tv_del_address);
        Host.pumpUntilFinished(del);
        assertEquals(1, st.addresses.size());
        // Once the edited default is deleted, the one address that is left has to be the default.
        assertEquals("1", st.defaultAddress(1001).isDefault);
    }

    @Test
    public void chooseAnotherAddressForAPrize() throws Exception {
        Host.logIn("tester", "123456");
        Store.Address other = new Store.Address();
        other.id = 2;
        other.userId = 1001;
        other.consignee = "王五";
        other.phone = "13900000008";
        other.areaId = 20102L;
        other.address = "建国路8号";
        other.isDefault = "0";
        st.addresses.add(other);

        LuckyAwardActivity award = Host.open(LuckyAwardActivity.class, new Intent(app(), LuckyAwardActivity.class).putExtra("areaInfo", "1"));
        pumpUntilText(award, R.id.tv_create_contacts, "测试用户");
        click(award, R.id.ll_address);
        ShadowActivity.IntentForResult request = shadowOf(award).getNextStartedActivityForResult();
        ChooseAddressListActivity choose = Host.open(ChooseAddressListActivity.class, request.intent);
        ListView rows = (ListView) choose.findViewById(R.id.lv_address);
        Host.pumpUntil("the address list", () -> rows.getAdapter() != null);
        // Row 1 is the address added above, not the seeded default.
        clickRow(rows, 1);
        assertEquals(true, choose.isFinishing());
        // The chosen row's result is handed back by hand, with the code and intent the chooser set
        // before finishing, since each screen here is opened on its own.
        shadowOf(award).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("王五", text(award, R.id.tv_create_contacts));
        assertEquals("北京市 北京市 朝阳区建国路8号", text(award, R.id.tv_create_place));
    }

    @Test
    public void aboutShowsTheVersionAndLogoutAsksForALoginAgain() throws Exception {
        Host.logIn("tester", "123456");
        SettingActivity setting = open(me(), R.id.tv_personal_setting, SettingActivity.class);
        AboutActivity about = open(setting, R.id.ll_about, AboutActivity.class);
        assertEquals("版本号：1.0", text(about, R.id.tv_about_version));

        click(setting, R.id.bt_exit);
        assertEquals(true, setting.isFinishing());
        assertNull(Tools.GetLoginOut());
        HomePersonActivity me = me();
        assertEquals("登录/注册", text(me, R.id.tv_name));
        // When logged out, both settings and feedback lead to the login screen.
        open(me, R.id.tv_personal_setting, LoginActivity.class);
        open(me, R.id.ll_personal_14, LoginActivity.class);
    }

    @Test
    public void sendFeedback() throws Exception {
        Host.logIn("tester", "123456");
        FeedBackActivity feedback = open(me(), R.id.ll_personal_14, FeedBackActivity.class);
        InputMethodManager keyboard = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first; otherwise the check below could not tell whether typing hid
        // it.
        keyboard.showSoftInput(feedback.findViewById(R.id.et_feedback), 0);
        // Input made only of spaces counts as empty.
        type(feedback, R.id.et_feedback, "   ");
        assertEquals(true, shadowOf(keyboard).isSoftInputVisible()); // typing leaves the keyboard open
        click(feedback, R.id.bt_submit);
        Host.pumpUntilToast("请输入意见反馈");
        type(feedback, R.id.et_feedback, "积分到账很快");
        failing("addFeedback", () -> click(feedback, R.id.bt_submit));
        assertEquals(true, feedback.findViewById(R.id.bt_submit).isEnabled());
        click(feedback, R.id.bt_submit);
        Host.pumpUntilFinished(feedback);
        List<ProfileCommands.Feedback> kept = st.group(ProfileCommands.class).feedbacks;
        // Only the newest feedback is checked, since the group keeps feedbacks sent earlier.
        assertEquals("tester", kept.get(kept.size() - 1).username);
        assertEquals("积分到账很快", kept.get(kept.size() - 1).content);
    }
}
