/*
 * Second registration screen. It takes the phone number and an optional name from the launching
 * intent, asks the server to send a captcha to that phone at once, and lets the user ask again,
 * which starts a 120-second countdown on the request text. Completing sends the phone, the trimmed
 * captcha and the name as an addPortalPerson request through the shared RemoteServiceManager, and
 * callBackListener closes the screen when the reply's retStatus is "1". A Timer thread only posts
 * message codes to timeHandler, which changes the views on the main thread; onDestroy cancels the
 * timer and releases the manager.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.RetrievePasswordOut;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn;
import com.dorbebex.shopex.app.dto.portal.AddPortalPersonIn;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;

/**
 * 填写手机号码，获取验证码
 */

public class RegisterActivity2 extends BaseFlingRightActivity {
    private TextView tv_phone, tv_get_validate_code;
    private EditText et_validate_code;
    private Button bt_complete;
    private View login_loading_view;
    /**
     * Both are filled from intent extras in onCreate; name may stay empty, but an empty or missing
     * phone ends the screen.
     */
    String phone ="", name = "";
    RemoteServiceManager remote;
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.zhu_ce);
        setContentView(R.layout.register_activity2);
        bindView();
        bindListener();

        // The manager is registered and bound here and both are undone in onDestroy; replies for
        // this screen come back through callBackListener.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();

        try {
            Intent intent = getIntent();
            phone = intent.getStringExtra("login_phone");
            name = intent.getStringExtra("login_name");
            if (MTools.isEmptyOrNull(phone)) {
                // Finishing here sends no captcha request, and the rest of onCreate just returns.
                finish();
            }else{
                tv_phone.setText(phone);
                // The first captcha is requested without message 909, so no countdown runs and the
                // request text stays enabled.
                sendPhoneCaptcha(remote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_get_validate_code = (TextView) findViewById(R.id.tv_get_validate_code);
        et_validate_code = (EditText) findViewById(R.id.et_validate_code);
        bt_complete = (Button) findViewById(R.id.bt_complete);
        login_loading_view = findViewById(R.id.login_loading_view);
    }

    private void bindListener() {
        //获取验证码
        tv_get_validate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed phone was set from phone in onCreate; message 909 makes
                // timeHandler start a fresh count, which replaces the timer fields.
                if ( !MTools.isEmptyOrNull(tv_phone.getText().toString()) ){
                    sendPhoneCaptcha(remote);
                    timeHandler.sendEmptyMessage(909);
                }
            }
        });

        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so spaces alone count as empty and only show the prompt.
                if ( !MTools.isEmptyOrNull(et_validate_code.getText().toString().trim()) ){
                    addPortalPerson(remote);
                }else{
                    toastShort("请输入验证码");
                }
            }
        });
    }

    private void sendPhoneCaptcha(RemoteServiceManager remote) {
        SendPhoneCaptchaPortalIn sendPhoneCaptchaPortalIn = new SendPhoneCaptchaPortalIn();
        // The number comes from the phone field taken from the intent, not from the TextView that
        // the click listener checks.
        sendPhoneCaptchaPortalIn.phoneNumber = phone;
        sendPhoneCaptchaPortalIn.type = "1";
        try {
            // The reply goes to callBackListener, whose success branch only handles
            // addPortalPerson, so a successful captcha send changes nothing on screen while a
            // failure is shown as a toast.
            remote.requestService(this, "sendPhoneCaptchaPortal", "1", sendPhoneCaptchaPortalIn, callBackListener);
        } catch (UnsupportedEncodingException e) {
            Log.d(tag, "UnsupportedEncodingException:sendPhoneCaptchaPortal");
        }
    }

    private void addPortalPerson(RemoteServiceManager remote) {
        // The loading view stays visible until callBackListener gets a success or failure reply.
        if (login_loading_view != null) {login_loading_view.setVisibility(View.VISIBLE);}
        //构造参数
        Map<String, Object> map = new HashMap<String, Object>();
        AddPortalPersonIn personIn = new AddPortalPersonIn();
        personIn.mobilePhone = phone;
        personIn.phoneCaptcha  = et_validate_code.getText().toString().trim();
        // An empty name is left out, so the request then carries only the phone and captcha.
        if ( !MTools.isEmptyOrNull(name)){personIn.name = name;}
        // The map holds one entry, so the loop below sends exactly one request, named by its key.
        map.put("addPortalPerson", personIn);
        Log.d(tag, "addPortalPerson   ----  "+gson.toJson(personIn));
        //调用网络请求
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

    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("addPortalPerson".equals(service_name)) {
                if (login_loading_view != null) { login_loading_view.setVisibility(View.GONE); }
                // Only retStatus and retMsg of the parsed reply are read: "1" shows the message
                // and closes the screen, "2" hands the message to MTools.retStatus, anything else
                // only shows it; a null parse result skips all three.
                RetrievePasswordOut rpo = gson.fromJson(message, RetrievePasswordOut.class);
                if (rpo != null) {
                    if ("1".equals(rpo.retStatus)) {
                        Toast.makeText(RegisterActivity2.this, rpo.retMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (("2").equals(rpo.retStatus)) {
                        MTools.retStatus(gson, rpo.retMsg, RegisterActivity2.this);
                    } else {
                        Toast.makeText(RegisterActivity2.this, rpo.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // A failed request hides the loading view shown by addPortalPerson and tells the user.
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            if (login_loading_view != null) { login_loading_view.setVisibility(View.GONE); }
            Toast.makeText(RegisterActivity2.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 倒计时消息处理
     */
    @SuppressLint("HandlerLeak")
    private final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 909 starts a count, 112 is a tick that shows count and disables the
            // text, 113 ends the count and enables it again.
            if (msg.what == 909) {
                startCount();
            } else if (msg.what == 112) {
                // count is read when the message is handled, which can be after the timer thread
                // has already decremented it.
                tv_get_validate_code.setText("" + count);
                tv_get_validate_code.setEnabled(false);
            } else if (msg.what == 113) {
                tv_get_validate_code.setText("重新获取");
                tv_get_validate_code.setEnabled(true);
                // The Timer is cancelled with its task, so that its thread ends.
                timerTask.cancel();
                timer.cancel();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Written by the timer thread and read by timeHandler on the main thread; startCount resets it
     * to 120 each time.
     */
    int count = 120;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Ticks run every 1000 ms with no initial delay: tick k, for k from 1 to 120, sees count 121 -
     * k, which is above zero, and sends 112; tick 121, about 120 seconds in, sees 0 and sends 113,
     * and handling 113 cancels the timer.
     */
    public void startCount() {
        count = 120;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (count > 0) {
                    timeHandler.sendEmptyMessage(112);
                } else {
                    timeHandler.sendEmptyMessage(113);
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops further messages from reaching timeHandler once the
        // views are gone.
        if (timer != null) timer.cancel();
        //解绑service
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }
}
