package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbebex.shopex.app.dto.account.LoginIn;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.widget.ClearEditText;

/**
 * 登录；可去注册、快速注册、找回密码
 */
public class LoginActivity extends BaseFlingRightActivity {

    /**
     * Only RegisterActivity is started for a result; the other links return nothing.
     */
    private static final int REQUEST_REGISTER = 1;

    private ClearEditText et_account, et_password;
    private Button btn_login;
    private TextView tv_register, tv_register1, tv_forget_password;
    private View login_loading;
    RemoteServiceManager remote;
    Gson gson;
    LoginIn.MobileInfo lm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setTitle("登录");
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bindView();
        bindListener();
    }

    private void bindView() {
        et_account = (ClearEditText) findViewById(R.id.et_account);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register1 = (TextView) findViewById(R.id.tv_register1);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        login_loading = findViewById(R.id.login_loading);
    }

    private void bindListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(LoginActivity.this, et_account.getWindowToken());
                // The account is trimmed but the password is not, so spaces around a password are
                // checked and sent as typed.
                if (MTools.isEmptyOrNull(et_account.getText().toString().trim())) {
                    toastShort("请输入手机号/用户名");
                } else if (MTools.isEmptyOrNull(et_password.getText().toString())) {
                    toastShort("请输入密码");
                } else {
                    login();
                }
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUEST_REGISTER);
            }
        });
        tv_register1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity1.class));
            }
        });
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
    }

    /**
     * 登录请求，参数同完善资料后的登录
     */
    private void login() {
        login_loading.setVisibility(View.VISIBLE);
        LoginIn loginIn = new LoginIn();
        loginIn.loginType = 1;
        loginIn.username = et_account.getText().toString().trim();
        loginIn.password = et_password.getText().toString();
        loginIn.platform = 5;
        loginIn.mobileType = 1;
        // Push token from the "login" key of the "clh_gateway" prefs; empty if none was saved.
        loginIn.pushToken = getSharedPreferences("clh_gateway", MODE_PRIVATE).getString("login", "");
        lm = new LoginIn.MobileInfo();
        // getDeviceId and getSubscriberId can throw SecurityException without phone-state
        // permission. The catch logs it, and login goes on with those fields unset.
        try {
            TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            lm.imei = mTm.getDeviceId() == null ? "" : mTm.getDeviceId();
            lm.imsi = mTm.getSubscriberId() == null ? "" : mTm.getSubscriberId();
        } catch (Exception e) {
            Log.e(tag, "Exception", e);
        }
        // Model, OS release and app version are filled in even when the phone ids fail.
        lm.osName = Build.MODEL;
        lm.osVersion = Build.VERSION.RELEASE;
        lm.appVersion = MTools.getVersionName(this);
        loginIn.mobileInfo = lm;
        try {
            remote.requestService(this, "login", "1", loginIn, callBackListener);
        } catch (UnsupportedEncodingException e) {
            Log.d(tag, "UnsupportedEncodingException:login");
        }
    }

    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            // Replies for other services are ignored.
            if ("login".equals(service_name)) {
                login_loading.setVisibility(View.GONE);
                LoginOut lo = gson.fromJson(message, LoginOut.class);
                if (lo != null) {
                    if ("1".equals(lo.retStatus)) {
                        // The reply JSON is stored as received, together with the device info that
                        // was sent.
                        SharedPreferences.Editor et = getSharedPreferences("MyLoginOut", MODE_PRIVATE).edit();
                        et.putString("LoginOut", message);
                        et.putString("LoginInMobileInfo", gson.toJson(lm));
                        // commit writes synchronously, so the screens started next can already
                        // read the saved login.
                        et.commit();
                        SharedPreferences.Editor account = getSharedPreferences("Account", MODE_PRIVATE).edit();
                        account.putString("Account", et_account.getText().toString().trim());
                        // Only the account name is remembered; any saved password is removed.
                        account.remove("Password");
                        account.commit();
                        // Location tracking starts only after a successful login.
                        startService(new Intent(LoginActivity.this, LocationService.class));
                        // userComplete "0" opens the profile completion screen; the login screen
                        // closes in either case.
                        if ("0".equals(lo.userComplete)) {
                            startActivity(new Intent(LoginActivity.this, LoginInformationCompletionActivity.class));
                        }
                        finish();
                    } else if ("2".equals(lo.retStatus)) {
                        MTools.retStatus(gson, lo.retMsg, LoginActivity.this);
                    } else {
                        Toast.makeText(LoginActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            login_loading.setVisibility(View.GONE);
            // A failed login shows the failure message, not only a log entry.
            Toast.makeText(LoginActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册并已登录
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, in the reverse order of onCreate.
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }
}
