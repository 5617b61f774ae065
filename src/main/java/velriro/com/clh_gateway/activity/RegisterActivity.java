/*
 * Registers a new account by phone number in three chained requests: a captcha request, a
 * registration request, and then an automatic login with the user id that registration returns.
 * All three go through RemoteServiceManager with the shared callBackListener, which picks the
 * reply branch by service name. The captcha reply is kept in spco, and its captchaId must exist
 * before registration can be sent. The count field is shared by the timer thread, timeHandler and
 * the callback. The callback can set it to 0 to end the resend countdown early. On login success
 * the reply and the device info in lm are stored in preferences, LocationService is started, and
 * the activity finishes with RESULT_OK.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.UseridLoginIn;
import com.dorbebex.shopex.app.dto.account.UseridLoginOut;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalOut;
import com.dorbebex.shopex.app.dto.portal.AddPortalPersonIn;
import com.dorbebex.shopex.app.dto.portal.AddPortalPersonOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.widget.ClearEditText;

/**
 * @description: 注册
 */

public class RegisterActivity extends BaseFlingRightActivity {
    public static final String tag = RegisterActivity.class.getSimpleName();
    private ClearEditText et_phone;
    private ClearEditText et_name;
    private ClearEditText et_invitation_code;
    private ClearEditText et_validate_code;
    private TextView tv_get_validate_code;
    private Button bt_complete;
    private View iv_invitation_code;
    private View ll_agreement;
    private View login_loading_view;
    /**
     * Obtained in onCreate, where it is registered and bound; onDestroy unregisters and unbinds
     * it.
     */
    RemoteServiceManager remote;
    Gson gson;
    /**
     * Null until the first captcha reply is parsed, and replaced by each later reply. Its
     * captchaId is sent with the registration.
     */
    SendPhoneCaptchaPortalOut spco;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setTitle(getString(R.string.zhu_ce));
       setContentView(R.layout.register_activity);
        remote = RemoteServiceManager.getInstance();
        // The receiver is registered and the service bound before any listener can send a request.
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // Views must be looked up before bindListener, because the listeners read these fields.
        bindView();
       bindListener();
    }

    private void bindView() {
        login_loading_view = findViewById(R.id.login_loading_view);
        iv_invitation_code = findViewById(R.id.iv_invitation_code);
        ll_agreement = findViewById(R.id.ll_agreement);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_name = (ClearEditText) findViewById(R.id.et_name);
        et_invitation_code = (ClearEditText) findViewById(R.id.et_invitation_code);
        et_validate_code = (ClearEditText) findViewById(R.id.et_validate_code);
        tv_get_validate_code = (TextView) findViewById(R.id.tv_get_validate_code);
        bt_complete = (Button) findViewById(R.id.bt_complete);
    }

    private void bindListener() {
        tv_get_validate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(RegisterActivity.this, et_phone.getWindowToken());
                // Only emptiness is checked here, not the 11-character length that isValidateInfo
                // requires. Message 909 makes timeHandler call startCount on the main thread, so
                // the countdown starts whether or not the request goes out.
                if (!MTools.isEmptyOrNull(et_phone.getText().toString())) {
                    sendPhoneCaptchaPortal(remote);
                    timeHandler.sendEmptyMessage(909);
                }
            }
        });
        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(RegisterActivity.this, et_phone.getWindowToken());
                if (isValidateInfo()) {
                    // Disabled to block a double submit. It is re-enabled when the addPortalPerson
                    // reply or a failure arrives, or below if no captcha reply exists yet.
                    bt_complete.setEnabled(false);
                    // A null spco means no captcha reply has been parsed yet, so there is no
                    // captchaId to send with the registration.
                    if (spco != null) {
                        addPortalPerson(remote);
                    } else {
                        bt_complete.setEnabled(true);
                        Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        ll_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(RegisterActivity.this, et_phone.getWindowToken());
                Intent uIntnent = new Intent(RegisterActivity.this, UseAgreementActivity.class);
                startActivity(uIntnent);
            }
        });
        iv_invitation_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(RegisterActivity.this, et_phone.getWindowToken());
                // Opens WebActivity0, passing the page to show in the "url" and "title" extras.
                Intent rIntent  = new Intent(RegisterActivity.this,WebActivity0.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://wap.shop.example//wap_member/invitation_code.jhtml");
                bundle.putString("title","邀请码");
                rIntent.putExtras(bundle);
                startActivity(rIntent);
            }
        });
    }

    /**
     * @return 校验页面信息
     */
    private boolean isValidateInfo() {
        // Stays false unless all three checks pass, and each failed check shows its own toast. For
        // example, a 10-character phone passes the empty check but fails the length check, so the
        // second toast is shown and false is returned.
        boolean flag = false;
        try {
            if (!MTools.isEmptyOrNull(et_phone.getText().toString())) {
                // The length is measured on the untrimmed text, and the characters are not checked
                // for digits.
                if (et_phone.getText().toString().length() == 11) {
                    if (!MTools.isEmptyOrNull(et_validate_code.getText().toString())) {
                        flag = true;
                    } else {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入正確手机号", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "请确认信息", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }


    /**
     * Both are replaced on each startCount call and cancelled when the countdown ends or in
     * onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * 开始计时
     */
    public void startCount() {
        // Each call restarts the countdown at 120 seconds on a new Timer.
        count = 120;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts messages and leaves the view updates
                // to timeHandler. It posts 112 while count is positive and 113 once count reaches
                // 0. The callback sets count to 0 so that the next tick ends the countdown.
                if (count > 0) {
                    timeHandler.sendEmptyMessage(112);
                } else {
                    timeHandler.sendEmptyMessage(113);
                }
                // The decrement comes after the post, so it takes 121 ticks for count to reach 0
                // from 120: ticks 1 to 120 post 112 and tick 121 posts 113.
                count--;
            }
        };
        // The first run is immediate (delay 0), then one run every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private final Handler timeHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 909) {
                startCount();
            } else if (msg.what == 112) {
                // Shows the remaining seconds and keeps the button disabled, so no new captcha
                // request can be sent until 113 arrives.
                tv_get_validate_code.setText(count + "");
                tv_get_validate_code.setEnabled(false);
            } else if (msg.what == 113) {
                tv_get_validate_code.setText("获取验证码");
                tv_get_validate_code.setEnabled(true);
                // The Timer is cancelled with its task, so that its thread ends.
                timerTask.cancel();
                timer.cancel();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Written by the Timer thread, the handler and callBackListener.
     */
    int count = 120;

    /**
     * @param remote 验证码
     */
    private void sendPhoneCaptchaPortal(RemoteServiceManager remote) {
        // The map holds one entry, so the loop sends a single request. Its key is the service name
        // that callBackListener matches the reply against.
        Map<String, Object> map = new HashMap<String, Object>();
        SendPhoneCaptchaPortalIn sendPhoneCaptchaPortalIn = new SendPhoneCaptchaPortalIn();
        sendPhoneCaptchaPortalIn.phoneNumber = et_phone.getText().toString().trim();
        sendPhoneCaptchaPortalIn.type = "1";
        map.put("sendPhoneCaptchaPortal", sendPhoneCaptchaPortalIn);
        Log.e(tag, "sendPhoneCaptchaPortal   ----" + gson.toJson(sendPhoneCaptchaPortalIn));
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                // The reply comes back to callBackListener as "sendPhoneCaptchaPortal". An
                // encoding exception is only logged, and the countdown already started keeps
                // running.
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    /**
     * @param remote 注册
     */
    private void addPortalPerson(RemoteServiceManager remote) {
        // Hidden again by the addPortalPerson reply or by onRequestFailed.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        AddPortalPersonIn aAddPortalPersonIn = new AddPortalPersonIn();
        aAddPortalPersonIn.mobilePhone = et_phone.getText().toString();
        aAddPortalPersonIn.phoneCaptcha = et_validate_code.getText().toString().trim();
        // The caller checks that spco is non-null, so captchaId can be read here. It links the
        // typed code to the last captcha reply.
        aAddPortalPersonIn.yanzhenmaId = spco.captchaId;
        // Name and invitation code are optional and stay unset when the field is empty.
        if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
            aAddPortalPersonIn.name = et_name.getText().toString();
        }
        if (!MTools.isEmptyOrNull(et_invitation_code.getText().toString())) {
            aAddPortalPersonIn.yaoqingCode = et_invitation_code.getText().toString().trim();
        }
        if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
            aAddPortalPersonIn.name = et_name.getText().toString();
        }
        if (!MTools.isEmptyOrNull(et_invitation_code.getText().toString())) {
            aAddPortalPersonIn.yaoqingCode = et_invitation_code.getText().toString();
        }
        // The key "addPortalPerson" must match the reply branch in callBackListener.
        map.put("addPortalPerson", aAddPortalPersonIn);
        Log.d(tag, "addPortalPerson   ----  " + gson.toJson(aAddPortalPersonIn));
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }

    }
    /**
     * Set by getLoginMap and written to preferences as JSON when the login reply succeeds, so it
     * must survive between the request and its reply.
     */
    UseridLoginIn.MobileInfo lm ;
    /**
     * 组装登陆请求参数
     */
    public Map<String, Object> getLoginMap(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        UseridLoginIn useridLoginIn = new UseridLoginIn();
        useridLoginIn.userId = id;
        useridLoginIn.mobileType = 1;
        SharedPreferences shared = getSharedPreferences("clh_gateway", MODE_PRIVATE);
        useridLoginIn.pushToken = shared.getString("login", "");
        lm = new UseridLoginIn.MobileInfo();
        try {
            TelephonyManager mTm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
            if (!TextUtils.isEmpty(mTm.getDeviceId())) {
                lm.imei = (mTm.getDeviceId()).toString();
            } else {
                lm.imei = "";
            }
            if (!TextUtils.isEmpty(mTm.getSubscriberId())) {
                lm.imsi = (mTm.getSubscriberId()).toString();
            } else {
                lm.imsi = "";
            }
            if (!TextUtils.isEmpty(Build.MODEL)) {
                lm.osName = Build.MODEL;
            } else {
                lm.osName = "";
            }
            if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                lm.osVersion = Build.VERSION.RELEASE;
            } else {
                lm.osVersion = "";
            }
            if (!TextUtils.isEmpty(MTools.getVersionName(this))) {
                lm.appVersion = MTools.getVersionName(this);
            } else {
                lm.appVersion = "";
            }
            // Attached only after every field was filled without an exception.
            useridLoginIn.mobileInfo = lm;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        // This key must match the "useridLongin" branch in callBackListener, spelling included.
        map.put("useridLongin", useridLoginIn);
        Log.e(tag, "login           =                " + gson.toJson(useridLoginIn));
        return map;
    }

    /**
     * 登陆
     */
    private void useridLongin(RemoteServiceManager remote, String id) {
        // Called only after a registration reply with status "1", using the userId from that
        // reply.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = getLoginMap(id);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }
    /**
     * Replies are matched by service name, and each branch hides the loading view. In each branch,
     * status "1" is success, "2" goes to MTools.retStatus, and any other status shows retMsg. When
     * Gson returns null, the status handling is skipped.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("sendPhoneCaptchaPortal".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                // Stored whatever its status, so any reply that parses leaves spco non-null for
                // the complete button.
                spco = gson.fromJson(message, SendPhoneCaptchaPortalOut.class);
                if (spco != null) {
                    if ("1".equals(spco.retStatus)) {
                        Toast.makeText(RegisterActivity.this, spco.retMsg, Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(spco.retStatus)) {
                        MTools.retStatus(gson, spco.retMsg, RegisterActivity.this);
                    } else if ("3".equals(spco.retStatus)) {
                        // Statuses other than "1" and "2" zero count, so the next timer tick posts
                        // 113 and re-enables the captcha button.
                        count = 0;
                        Toast.makeText(RegisterActivity.this, spco.retMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        count = 0;
                        Toast.makeText(RegisterActivity.this, spco.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
            if ("addPortalPerson".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                // Re-enabled before parsing, so any reply lets the user submit again.
                bt_complete.setEnabled(true);
                AddPortalPersonOut addPortalPersonOut = gson.fromJson(message, AddPortalPersonOut.class);
                if (addPortalPersonOut != null) {
                    if ("1".equals(addPortalPersonOut.retStatus)) {
                        // Chains straight into login with the id from the registration reply.
                        useridLongin(remote, addPortalPersonOut.userId);
                    } else if ("2".equals(addPortalPersonOut.retStatus)) {
                        MTools.retStatus(gson, addPortalPersonOut.retMsg, RegisterActivity.this);
                    } else {
                        Toast.makeText(RegisterActivity.this, addPortalPersonOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
            if ("useridLongin".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                UseridLoginOut lo = gson.fromJson(message, UseridLoginOut.class);
                if (lo != null) {
                    if ("1".equals(lo.retStatus)) {
                        Toast.makeText(RegisterActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
                        // Stores the raw login reply and the device info sent with it. commit
                        // writes synchronously, before the service starts and the activity
                        // finishes.
                        SharedPreferences sfp = getSharedPreferences("MyLoginOut", MODE_PRIVATE);
                        SharedPreferences.Editor et = sfp.edit();
                        et.putString("LoginOut", message);
                        et.putString("LoginInMobileInfo", gson.toJson(lm));
                        et.commit();
                        Intent startIntent = new Intent(RegisterActivity.this, LocationService.class);
                        startService(startIntent);
                        Intent i = new Intent();
                        // RESULT_OK tells the caller that registration and login both succeeded.
                        setResult(RESULT_OK, i);
                        finish();
                    } else if ("2".equals(lo.retStatus)) {
                        MTools.retStatus(gson, lo.retMsg, RegisterActivity.this);
                    } else {
                        Toast.makeText(RegisterActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        // A failure hides the loading view and re-enables bt_complete, so that the user can retry.
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            // Only a captcha failure ends the countdown; the other failures leave it running.
            if ("sendPhoneCaptchaPortal".equals(service_name)) {
                count = 0;
            }
            if (login_loading_view != null) {
                login_loading_view.setVisibility(View.GONE);
            }
            bt_complete.setEnabled(true);
            Toast.makeText(RegisterActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };
    protected void onDestroy() {
        // Cancelling the Timer drops its scheduled task and ends its thread, so no more messages
        // reach the handler after destruction.
        if (timer != null) timer.cancel();
        if (remote != null) {
            // Mirrors the registration and binding done in onCreate.
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }

}
