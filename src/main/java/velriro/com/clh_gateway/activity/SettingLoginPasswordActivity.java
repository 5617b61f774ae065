/*
 * Lets a logged-in user set a new login password. Two fields are watched as the user types, and
 * the submit button is enabled only while both hold at least six characters. A click closes the
 * keyboard, checks the trimmed inputs, and sends one "updateLoginPassword" request through the
 * shared RemoteServiceManager, with callBackListener receiving the reply. If the reply status is
 * "1", the cached LoginOut is marked, written back as JSON to the "MyLoginOut" preferences, and
 * the screen closes. The manager is registered and bound in onCreate and released in onDestroy.
 */
package velriro.com.clh_gateway.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalOut;
import com.dorbebex.shopex.app.dto.portal.UpdateLoginPasswordIn;
import com.dorbebex.shopex.app.dto.portal.UpdateLoginPasswordOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.widget.ClearEditText;

public class SettingLoginPasswordActivity extends BaseFlingRightActivity {

    public static final String tag = SettingPayPasswordActivity.class.getSimpleName();

    private Button bt_reset_password;

    private ClearEditText et_r_password;
    private ClearEditText et_confirm_password;

    /**
     * Length flags for the new and confirm fields, set by the text watchers; btOnClick enables the
     * button only when both are true.
     */
    boolean new_p = false;
    boolean confirm_p = false;

    RemoteServiceManager remote;

    Gson gson;
    /**
     * Session object read in onCreate; on a successful reply its loginPassword is changed and the
     * whole object is persisted.
     */
    LoginOut loginOut;

    SendPhoneCaptchaPortalOut sendout;

    /**
     * Stays 0 when no session is found; updateLoginPassword reads loginOut.accountId directly
     * instead of this field.
     */
    long accountId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_login_password_activity);

        setTitle("设置登录密码");

        bindView();

        // Registered and bound here, and onDestroy undoes both, so the manager is held only for
        // this activity's lifetime.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);

        gson = new Gson();

        // Any exception from reading the session is printed and swallowed, leaving loginOut null
        // and accountId 0.
        try {
            loginOut = Tools.GetLoginOut();

            if (loginOut != null) {
                accountId = loginOut.accountId;
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

        // Runs after bindView, because the listeners use the views it looks up.
        bindListener();

    }

    private void bindView() {

        et_r_password = (ClearEditText) findViewById(R.id.et_r_password);
        et_confirm_password = (ClearEditText) findViewById(R.id.et_confirm_password);
        bt_reset_password = (Button) findViewById(R.id.bt_reset_password);


    }

    private void bindListener() {

        et_r_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw, untrimmed length: "12345" gives false and "123456" gives true.
                // The same check is repeated in afterTextChanged, so the flag and the button
                // follow every edit.
                if (et_r_password.getText().toString().length() >= 6) {
                    new_p = true;
                } else {
                    new_p = false;
                }
                btOnClick();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (et_r_password.getText().toString().length() >= 6) {
                    new_p = true;
                } else {
                    new_p = false;
                }
                btOnClick();
            }
        });
        et_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_confirm_password.getText().toString().length() >= 6) {
                    confirm_p = true;
                } else {
                    confirm_p = false;
                }
                btOnClick();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (et_confirm_password.getText().toString().length() >= 6) {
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
                MTools.closeKeyboard(SettingLoginPasswordActivity.this, et_r_password.getWindowToken());
                // The button state only guarantees six raw characters per field; this check also
                // needs both trimmed values non-empty and equal before any request is sent.
                if (LoginisValidateInfo()) {

                    updateLoginPassword(remote);

                }
            }
        });
    }


    /**
     * 根据两次输入的密码切换按钮的可用状态
     */
    private void btOnClick() {
        // Red, enabled style only when both fields qualify; otherwise grey and disabled, so a
        // click cannot happen on short input.
        if (new_p && confirm_p) {
            bt_reset_password.setBackgroundResource(R.drawable.selector_bt_red_e30045);
            bt_reset_password.setEnabled(true);
        } else {
            bt_reset_password.setBackgroundResource(R.drawable.grey);
            bt_reset_password.setEnabled(false);
        }
    }

    /**
     * 修改登录密码
     */
    private void updateLoginPassword(RemoteServiceManager remote) {

        // The map holds a single entry, so the loop sends exactly one request, keyed by the
        // service name the callback later matches on.
        Map<String, Object> map = new HashMap<String, Object>();
        UpdateLoginPasswordIn ri = new UpdateLoginPasswordIn();

        ri.userId = String.valueOf(loginOut.accountId);
        // String.valueOf on the Editable gives the untrimmed text. For example, "123456" and
        // "123456 " pass validation because both trim to "123456", and "123456 " is what gets
        // sent.
        ri.newPassword = String.valueOf(et_confirm_password.getText());


        map.put("updateLoginPassword", ri);
        Iterator<?> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            Object obj = entry.getValue();
            try {
                // An encoding failure is only logged, so the user gets no message and no callback
                // runs.
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }

    }


    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {

            // Only replies for this service are handled; the log call below runs for every
            // successful reply.
            if ("updateLoginPassword".equals(service_name)) {
                UpdateLoginPasswordOut ro = gson.fromJson(message, UpdateLoginPasswordOut.class);
                if (ro != null) {
                    if ("1".equals(ro.retStatus)) {
                        // Marks the cached session as having a login password, so the stored copy
                        // reflects the change.
                        loginOut.loginPassword = "1";
                        Toast.makeText(SettingLoginPasswordActivity.this, ro.retMsg, Toast.LENGTH_SHORT).show();
                        //保存数据
                        SharedPreferences sfp = getSharedPreferences("MyLoginOut", MODE_PRIVATE);
                        SharedPreferences.Editor et = sfp.edit();
                        et.putString("LoginOut", gson.toJson(loginOut));
                        // commit writes synchronously, so the preferences hold the updated session
                        // before finish closes the screen.
                        et.commit();

                        finish();


                    } else if ("0".equals(ro.retStatus)) {
                        // Any status other than "1" or "0" produces no message.
                        Toast.makeText(SettingLoginPasswordActivity.this, ro.retMsg, Toast.LENGTH_SHORT).show();

                    }

                }


            }

            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);

        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // Failures are only logged; the screen stays open with the button still enabled.
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };


    /*验证登录的数据*/
    private boolean LoginisValidateInfo() {
        // Checks run in order: new password non-empty, then confirmation non-empty, then equality.
        // The first failure shows its own toast and returns false.
        boolean flag = false;
        try {

            String newPassword = et_r_password.getText().toString().trim();
            String confirmPassword = et_confirm_password.getText().toString().trim();
            if (!MTools.isEmptyOrNull(newPassword)) {
                if (!MTools.isEmptyOrNull(confirmPassword)) {
                    //判断两次输入密码是否一致
                    if (newPassword.equals(confirmPassword)) {
                        flag = true;
                    } else {
                        Toast.makeText(SettingLoginPasswordActivity.this,
                                "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(SettingLoginPasswordActivity.this,
                            "请填写确认密码", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(SettingLoginPasswordActivity.this,
                        "请填写新密码", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            // Any unexpected exception shows a generic "please check" toast and returns false.
            e.printStackTrace();
            Toast.makeText(SettingLoginPasswordActivity.this,
                    "请确认信息", Toast.LENGTH_SHORT).show();
        }

        return flag;
    }


    @Override
    protected void onDestroy() {
        // Undoes the registration and binding made in onCreate before the base class tears down.
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the ll_home id is handled: the keyboard is closed and the screen finishes. Other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.ll_home:
                MTools.Close_Keyboard(this, ll_home);
                finish();
                // Called after finish, so the slide animations apply to this exit.
                overridePendingTransition(R.anim.translate_left, R.anim.translate_right);
                break;
        }
    }
}
