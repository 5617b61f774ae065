/*
 * Resets the account's six-character order password using a phone captcha. The captcha label sends
 * a sendPhoneCaptchaPortal request and starts a 120-second countdown that runs through a Timer and
 * timeHandler. Three TextWatchers keep the old_p, new_p and confirm_p flags, and btOnClick enables
 * the reset button only while all three are true. Submitting checks isValidateInfo and that a
 * captcha reply is held in sendout, then sends forgetOrderPassword with sendout.captchaId.
 * callBackListener routes both replies by service name, and on success it saves the updated
 * LoginOut to SharedPreferences and finishes.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalOut;
import com.dorbebex.shopex.app.dto.portal.ForgetOrderPasswordIn;
import com.dorbebex.shopex.app.dto.portal.ForgetOrderPasswordOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.widget.ClearEditText;

public class ForgetPayPasswordActivity extends BaseFlingRightActivity {
    public static final String tag = SettingPayPasswordActivity.class
            .getSimpleName();

    /**
     * Readiness flags written by the watchers: old_p means the account field is non-empty, new_p
     * means the new password is exactly 6 characters, and confirm_p means the confirmation is
     * exactly 6 characters.
     */
    boolean old_p = false;
    boolean new_p = false;
    boolean confirm_p = false;

    private ClearEditText et_name, et_r_password,
            et_confirm_password, et_validate_code;
    private TextView tv_get_validate_code;
    private Button bt_reset_password;
    private View ll;

    RemoteServiceManager remote;
    /**
     * Stays 0 when no LoginOut is available, and forgetOrderPassword then sends userId "0".
     */
    long accountId;
    Gson gson;

    LoginOut loginOut;
    /**
     * Null until the first captcha reply is parsed, and then overwritten by each later reply. Its
     * captchaId is read by forgetOrderPassword, so the reset click checks it for null first.
     */
    SendPhoneCaptchaPortalOut sendout;
    String captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        bindView();
        // The request receiver is registered and the service bound before any request can be sent,
        // and onDestroy undoes both.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // If Tools.GetLoginOut throws, the stack trace is printed, loginOut stays null and
        // accountId stays 0.
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut != null)
                accountId = loginOut.accountId;

        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle("忘记支付密码");
        bt_reset_password.setText("忘记支付密码");
        bindListener();
    }

    private void bindView() {
        et_name = (ClearEditText) findViewById(R.id.et_name);
        et_r_password = (ClearEditText) findViewById(R.id.et_r_password);
        et_confirm_password = (ClearEditText) findViewById(R.id.et_confirm_password);
        et_validate_code = (ClearEditText) findViewById(R.id.et_validate_code);
        tv_get_validate_code = (TextView) findViewById(R.id.tv_get_validate_code);

        bt_reset_password = (Button) findViewById(R.id.bt_reset_password);
        ll = findViewById(R.id.ll);
    }

    private void bindListener() {
        tv_get_validate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-emptiness is checked, not the number's format. Message 909 starts the
                // countdown at once, before any reply arrives; a failed reply later sets count to
                // 0 to end it early.
                if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
                    sendPhoneCaptchaPortal(remote);
                    timeHandler.sendEmptyMessage(909);
                } else {
                    toastShort("请输入账号");
                }

            }
        });

        et_name
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // onTextChanged and afterTextChanged recompute the same flag from the
                        // current text, so calling both gives the same result.
                        if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
                            old_p = true;
                        } else {
                            old_p = false;
                        }
                        btOnClick();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
                            old_p = true;
                        } else {
                            old_p = false;
                        }
                        btOnClick();

                    }
                });
        et_r_password
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // The length must be exactly 6 and the characters are not checked. For
                        // example, "12345" or "1234567" leaves new_p false and the button
                        // disabled.
                        if (et_r_password.getText().toString().length() == 6) {
                            new_p = true;
                        } else {
                            new_p = false;
                        }
                        btOnClick();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (et_r_password.getText().toString().length() == 6) {
                            new_p = true;
                        } else {
                            new_p = false;
                        }

                        btOnClick();
                    }
                });
        et_confirm_password
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (et_confirm_password.getText().toString().length() == 6) {
                            confirm_p = true;
                        } else {
                            confirm_p = false;
                        }
                        btOnClick();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (et_confirm_password.getText().toString().length() == 6) {
                            confirm_p = true;
                        } else {
                            confirm_p = false;
                        }

                        btOnClick();
                    }
                });

        bt_reset_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is closed using et_r_password's window token, whichever field has
                // focus.
                MTools.closeKeyboard(ForgetPayPasswordActivity.this, et_r_password.getWindowToken());
                if (isValidateInfo()) {
                    // A request is made only after some captcha reply was parsed. Otherwise an
                    // error toast is shown and nothing is sent.
                    if (sendout != null) {
                        forgetOrderPassword(remote);
                    } else {
                        Toast.makeText(ForgetPayPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void btOnClick() {
        // Called from every watcher. The button turns red and enabled only when all three flags
        // hold; in any other case it turns grey and disabled.
        if (old_p && new_p && confirm_p) {
            bt_reset_password.setBackgroundResource(R.drawable.selector_bt_red_e30045);
            bt_reset_password.setEnabled(true);
        } else {
            bt_reset_password.setBackgroundResource(R.drawable.grey);
            bt_reset_password.setEnabled(false);
        }
    }

    private void sendPhoneCaptchaPortal(RemoteServiceManager remote) {
        // The map holds a single entry. Its key is the service name that callBackListener later
        // matches to route the reply.
        Map<String, Object> map = new HashMap<>();
        SendPhoneCaptchaPortalIn sendPhoneCaptchaPortalIn = new SendPhoneCaptchaPortalIn();
        sendPhoneCaptchaPortalIn.phoneNumber = String.valueOf(et_name
                .getText());
        // The type value "6" and the "1" passed to requestService are sent as they stand.
        sendPhoneCaptchaPortalIn.type = "6";

        map.put("sendPhoneCaptchaPortal",
                sendPhoneCaptchaPortalIn);
        // Logs the request JSON, which includes the entered phone number.
        Log.d(tag, "sendPhoneCaptcha   ----"
                + gson.toJson(sendPhoneCaptchaPortalIn));
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(
                        ForgetPayPasswordActivity.this, key, "1", obj,
                        callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:"
                        + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires sendout to be non-null, because sendout.captchaId is read directly. Both passwords
     * are trimmed before sending, while isValidateInfo compared the untrimmed texts.
     */
    private void forgetOrderPassword(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<>();
        ForgetOrderPasswordIn forgetOrderPasswordIn = new ForgetOrderPasswordIn();
        forgetOrderPasswordIn.userId = String.valueOf(accountId);
        forgetOrderPasswordIn.orderPassword = et_confirm_password.getText().toString().trim();
        forgetOrderPasswordIn.yanzhengma = et_validate_code.getText().toString().trim();
        forgetOrderPasswordIn.yanzhenmaId = sendout.captchaId;

        map.put("forgetOrderPassword",
                forgetOrderPasswordIn);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(
                        ForgetPayPasswordActivity.this, key, "1", obj,
                        callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:"
                        + key);
                e.printStackTrace();
            }
        }
    }

    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token,
                                     String message) {
            // Service names here must match the map keys used by the two request methods, or the
            // reply falls through to the log line only.
            if ("sendPhoneCaptchaPortal".equals(service_name)) {
                // sendout is replaced whatever retStatus the reply carries, so a rejected captcha
                // request still leaves it non-null.
                sendout = gson.fromJson(
                        message, SendPhoneCaptchaPortalOut.class);
                if (sendout != null) {
                    if ("1".equals(sendout.retStatus)) {
                        captcha = sendout.captcha;
                        Toast.makeText(ForgetPayPasswordActivity.this, "验证码已下发至注册时绑定手机号", Toast.LENGTH_SHORT).show();
                    } else if ("3".equals(sendout.retStatus)) {
                        // Setting count to 0 makes the next timer tick post 113. That restores the
                        // label, re-enables it and cancels the timer.
                        count = 0;
                        Toast.makeText(ForgetPayPasswordActivity.this, sendout.retMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        count = 0;
                        Toast.makeText(ForgetPayPasswordActivity.this, sendout.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
            if ("forgetOrderPassword".equals(service_name)) {
                ForgetOrderPasswordOut forgetOrderPasswordOut = gson
                        .fromJson(message, ForgetOrderPasswordOut.class);
                if (forgetOrderPasswordOut != null) {
                    if ("1".equals(forgetOrderPasswordOut.retStatus)) {
                        // The cached LoginOut is marked with orderPassword "1" and written as JSON
                        // under key "LoginOut" in the "MyLoginOut" preferences. commit writes
                        // synchronously, so the data is stored before finish closes the screen.
                        loginOut.orderPassword = "1";
                        Toast.makeText(ForgetPayPasswordActivity.this, forgetOrderPasswordOut.retMsg, Toast.LENGTH_SHORT).show();

                        SharedPreferences sfp = getSharedPreferences(
                                "MyLoginOut", Context.MODE_PRIVATE);
                        SharedPreferences.Editor et = sfp.edit();
                        et.putString("LoginOut", gson.toJson(loginOut));
                        et.commit();

                        finish();

                    } else if ("0".equals(forgetOrderPasswordOut.retStatus)) {
                        // Only status "0" shows the server message. Any status other than "1" or
                        // "0" produces no feedback.
                        Toast.makeText(ForgetPayPasswordActivity.this, forgetOrderPasswordOut.retMsg, Toast.LENGTH_SHORT).show();
                    }

                }

            }
            // The response body may carry the captcha, so only the service is logged
            Log.e(tag, "onRequestSuccess:" + service_name);

        }

        @Override
        public void onRequestFailed(String service_name, String token,
                                    String resultMessage) {
            Log.d(tag, "onRequestFailed:" + service_name + ":"
                    + resultMessage);
            // A failed captcha request zeroes count so the countdown ends on its next tick and the
            // label becomes clickable again.
            if ("sendPhoneCaptchaPortal".equals(service_name)) {
                count = 0;
            }
            // The raw failure message is shown for every service, not only for the captcha
            // request.
            Toast.makeText(ForgetPayPasswordActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Checks run in order and show at most one toast: the two password fields must match exactly,
     * then the captcha field must be non-empty. The captcha value itself is checked only by the
     * server.
     */
    private boolean isValidateInfo() {
        boolean flag = false;
        try {
            if (et_r_password.getText().toString().equals(et_confirm_password
                    .getText().toString())) {
                if (!MTools.isEmptyOrNull(et_validate_code.getText()
                        .toString())) {
                    flag = true;
                } else {
                    Toast.makeText(ForgetPayPasswordActivity.this, "请输入验证码",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ForgetPayPasswordActivity.this, "两次输入密码不一致",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ForgetPayPasswordActivity.this, "请确认信息",
                    Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Each call resets count to 120 and replaces timer and timerTask with new ones. The task runs
     * on the timer's thread every 1000 ms, starting immediately, and posts messages so the label
     * changes on the main thread.
     */
    public void startCount() {
        count = 120;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // From count 120 down to 1 each tick posts 112, which is 120 ticks. The tick that
                // sees 0 posts 113.
                if (count > 0) {
                    timeHandler
                            .sendEmptyMessage(112);
                } else {
                    timeHandler
                            .sendEmptyMessage(113);

                }
                // The decrement runs after posting, and the handler reads count when it handles
                // the message. The number shown can therefore already be one lower than the value
                // checked.
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    // 909: start the countdown, 112: one tick, 113: countdown finished
    @SuppressLint("HandlerLeak")
    private final Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 909 is sent from the captcha click, so startCount runs on the main thread.
            if (msg.what == 909) {
                startCount();
            } else if (msg.what == 112) {
                // Shows the remaining seconds and disables the label so another captcha cannot be
                // requested during the countdown.
                tv_get_validate_code.setText(count + "");
                tv_get_validate_code.setEnabled(false);
            } else if (msg.what == 113) {
                tv_get_validate_code.setText("获取验证码");
                tv_get_validate_code.setEnabled(true);
                // Both the task and its Timer are cancelled so the timer thread stops. They exist
                // here because 113 is only posted by a task that startCount created.
                timerTask.cancel();
                timer.cancel();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared between the timer thread, the handler and the failure paths in callBackListener,
     * which set it to 0 to end the countdown.
     */
    int count = 120;

    @Override
    protected void onDestroy() {
        // Undoes the registration and binding made in onCreate.
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        // Cancels any running countdown so no tick touches the views after destruction.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the R.id.ll_home view is handled: the keyboard is closed, the screen finishes, and
        // the translate_left/translate_right transition plays.
        switch (v.getId()) {
            case R.id.ll_home:
                MTools.Close_Keyboard(this, ll_home);
                finish();
                overridePendingTransition(R.anim.translate_left,
                        R.anim.translate_right);
                break;
            default:
                break;
        }

    }


}
