/*
 * Confirms that points were received, showing the amount from the "credits" extra and the user's
 * current bean balance, and offers two choices: open BeansExchangeActivity or close. The balance
 * comes from a "customerExchangeGamesBeansQuery" request sent in onResume, so it is fetched when
 * the screen first appears and again each time the user returns to it. onCreate binds the
 * RemoteServiceManager and reads the account id before that first request, and onDestroy releases
 * the manager.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

public class ReceiveCreditsSuccessActivity extends BaseFlingRightActivity {
    private LinearLayout ll_exchange_beans;
    private LinearLayout ll_wait;
    RemoteServiceManager remote;
    private Gson gson;
    LoginOut loginOut;
    long accountId;
    private TextView tv_success_ecchanged;
    private TextView tv_success_beans;
    /**
     * Raw text of the "credits" extra. If the extra is missing, string concatenation puts "null"
     * into the message.
     */
    String credits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clh_app_name));
        setContentView(R.layout.receive_credits_success_activity);
        credits = getIntent().getStringExtra("credits");
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bindView();
        bindListener();
        // Runs in onCreate, before onResume, so accountId is set before the first query; it stays
        // 0 when no login record exists and is then sent as userId "0".
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_success_ecchanged.setText("恭喜您成功兑换" + credits + "积分！");
    }

    private void bindView() {
        tv_success_ecchanged = (TextView) findViewById(R.id.tv_success_ecchanged);
        tv_success_beans = (TextView) findViewById(R.id.tv_success_beans);
        ll_exchange_beans = (LinearLayout) findViewById(R.id.ll_exchange_beans);
        ll_wait = (LinearLayout) findViewById(R.id.ll_wait);


    }

    private void bindListener() {
//        兑换慧豆
        ll_exchange_beans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exchange screen without finishing this one, so coming back lands here
                // and onResume queries the balance again.
                Intent bIntent = new Intent(ReceiveCreditsSuccessActivity.this, BeansExchangeActivity.class);
                startActivity(bIntent);
            }
        });
//        等待
        ll_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //    慧豆查询
    private void nowBeans(RemoteServiceManager remote) {
        // Puts the account id in a single-entry map keyed by the service name, so one request is
        // sent and the callback recognizes its reply by that name.
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerExchangeGamesBeansQueryIn ci = new CustomerExchangeGamesBeansQueryIn();
        ci.userId = String.valueOf(accountId);
        Log.e(tag, "ci.userId  " + ci.userId);
        map.put("customerExchangeGamesBeansQuery", ci);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token, String message) {//成功
            if ("customerExchangeGamesBeansQuery".equals(service_name)) {
                CustomerExchangeGamesBeansQueryOut co = gson.fromJson(message, CustomerExchangeGamesBeansQueryOut.class);
                if (co != null) {
                    // Status "1" writes gamePoints straight into the balance view and status "0"
                    // shows retMsg. Any other status, or a message that parses to null, leaves the
                    // view as it was.
                    if ("1".equals(co.retStatus)) {
                        tv_success_beans.setText(co.gamePoints);
                    } else if ("0".equals(co.retStatus)) {
                        Toast.makeText(ReceiveCreditsSuccessActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {//失败
            // Failures are only logged, so the balance view keeps whatever text it had.
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        nowBeans(remote);
    }
}
