/*
 * Lets the user choose how many draws to buy and pay for them with the account's game points. Each
 * onResume reads the "id" extra and the account id, binds the views and listeners, and requests
 * the balance. A successful balance reply then triggers the luckyorderponis request, which
 * supplies the price per draw and the maximum count (renci). A TextWatcher on the count field
 * recomputes the total and enables the participate button only while the balance covers it. Paying
 * goes through PayActivity under request code 112, and an OK result flags WebDetailsActivity for
 * refresh and closes this screen.
 */
package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.UseridLoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryOut;
import com.dorbebex.shopex.app.dto.portal.LuckyorderponisIn;
import com.dorbebex.shopex.app.dto.portal.LuckyorderponisOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class LuckySelectNumberActivity extends Activity {
    private ImageView cancel;
    private TextView tv_create_reduce, tv_create_add;
    private View login_loading_view, go_chang_beans;
    private LinearLayout ll_exchange_lucky_layout;
    private LinearLayout layout;
    private TextView tv_beans;
    private EditText et_create_number;
    private Button bt_participate;
    public static final String tag = LuckySelectNumberActivity.class.getSimpleName();
    private TextView tv_number_credits, tv_number_beans, tv_beans_all;
    RemoteServiceManager remote;
    /**
     * Holds the latest balance reply and stays null until the first one parses. Until then the
     * total checks treat the balance as 0, so any positive total keeps paying disabled.
     */
    CustomerExchangeGamesBeansQueryOut co;
    LuckyorderponisOut luckyorderponisOut;
    LoginOut loginOut;
    String id, accountId;
    Gson gson;

    /**
     * Upper bound on the draw count. It is 1 until a luckyorderponis reply replaces it with renci;
     * both the add button and the participate check cap the count at it.
     */
    int max_num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_select_number_activity);
        if (MyApplication.setActivities != null) {
            MyApplication.setActivities.add(this);
        }
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();

        layout = (LinearLayout) findViewById(R.id.layout);
        // Consume clicks on the content so they don't close the dialog
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the content closes the dialog
        finish();
        return true;
    }

    /**
     * Looks up the views and resets the count to "1", with the participate button disabled and
     * grey. onResume calls it on every resume, so these defaults return whenever the screen comes
     * back.
     */
    private void bindView() {
        cancel = (ImageView) findViewById(R.id.cancel);
        ll_exchange_lucky_layout = (LinearLayout) findViewById(R.id.ll_exchange_lucky_layout);

        tv_number_credits = (TextView) findViewById(R.id.tv_number_credits);
        tv_number_beans = (TextView) findViewById(R.id.tv_number_beans);
        tv_beans = (TextView) findViewById(R.id.tv_beans);
        tv_beans_all = (TextView) findViewById(R.id.tv_beans_all);
        tv_create_reduce = (TextView) findViewById(R.id.tv_create_reduce);
        tv_create_add = (TextView) findViewById(R.id.tv_create_add);
        et_create_number = (EditText) findViewById(R.id.et_create_number);
        et_create_number.setText("1");
        bt_participate = (Button) findViewById(R.id.bt_participate);
        bt_participate.setEnabled(false);
        bt_participate.setBackgroundResource(R.drawable.grey);

        login_loading_view = findViewById(R.id.login_loading_view);
        go_chang_beans = findViewById(R.id.go_chang_beans);
    }

    private void bindListener() {

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_create_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing for an empty count, "0" or "1", so this button never lowers the
                // count below 1; for example, "3" becomes "2".
                if (MTools.isEmptyOrNull(et_create_number.getText().toString().trim())
                        || "0".equals(et_create_number.getText().toString().trim())
                        || "1".equals(et_create_number.getText().toString().trim())) {

                } else {
                    Integer number = Integer.parseInt(et_create_number
                            .getText().toString().trim());
                    number = number - 1;
                    et_create_number.setText(String.valueOf(number));
                }
            }
        });

        tv_create_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field is reset to "1". Otherwise the count rises by one only while it
                // is below max_num, so with max_num 3 a count of 3 stays at 3.
                if (!MTools.isEmptyOrNull(et_create_number.getText().toString().trim())) {
                    Integer number = Integer.parseInt(et_create_number.getText().toString().trim());
                    if (number < max_num) {
                        number = number + 1;
                        et_create_number.setText(String.valueOf(number));
                    }
                } else {
                    et_create_number.setText("1");
                }
            }
        });

        et_create_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Total = price per draw * number of draws; enable paying only if the beans cover it
                if (MTools.isEmptyOrNull(tv_beans.getText().toString().trim())
                        || "0".equals(tv_beans.getText().toString().trim())) {
                    // An empty or "0" price (as before the luckyorderponis reply), or an empty or
                    // "0" count, shows a total of 0 and returns early, leaving the button state as
                    // it was.
                    tv_beans_all.setText("0");
                    return;
                }
                Integer price = Integer.parseInt(tv_beans.getText().toString()
                        .trim());
                if (MTools.isEmptyOrNull(et_create_number.getText().toString()
                        .trim())
                        || "0".equals(et_create_number.getText().toString()
                        .trim())) {
                    tv_beans_all.setText("0");
                    return;
                }
                Integer number = Integer.parseInt(et_create_number.getText()
                        .toString().trim());
                // Example: a price of 20 and a count of 3 give a total of 60. With gamePoints 50
                // the exchange layout is shown and the button disabled; with 60 or more the layout
                // is hidden and the button enabled.
                Integer beans = number * price;
                tv_beans_all.setText(String.valueOf(beans));

                int gamePoints = 0;
                if (co != null) {
                    gamePoints = Integer.valueOf(co.gamePoints);
                }
                // The total is read back from the text just written, which holds the same value as
                // beans.
                int pionts = Integer.valueOf(tv_beans_all.getText().toString().trim());
                if (gamePoints >= pionts) {
                    ll_exchange_lucky_layout.setVisibility(View.GONE);
                    bt_participate.setEnabled(true);
                    bt_participate.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                } else {
                    ll_exchange_lucky_layout.setVisibility(View.VISIBLE);
                    bt_participate.setEnabled(false);
                    bt_participate.setBackgroundResource(R.drawable.grey);
                }
            }
        });

        bt_participate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(LuckySelectNumberActivity.this,
                        tv_beans_all.getWindowToken());
                // The balance check compares displayed texts: the total against tv_number_beans,
                // which shows gamePoints from the balance reply.
                Integer bean = Integer.parseInt(tv_beans_all.getText()
                        .toString().trim());
                Integer beans = Integer.parseInt(tv_number_beans.getText()
                        .toString().trim());
                // An empty count counts as 0, which the payment refuses as it does a typed 0.
                Integer number = MTools.isEmptyOrNull(et_create_number.getText().toString().trim()) ? 0
                        : Integer.parseInt(et_create_number.getText().toString().trim());
                // PayActivity opens only when the total fits the balance and the count is within
                // max_num. Its extras carry the instance id, the raw count text, the total, and
                // "lottery" as the page.
                if (bean <= beans) {
                    if (number <= max_num) {
                        Intent aIntent = new Intent(LuckySelectNumberActivity.this, PayActivity.class);
                        aIntent.putExtra("id", id);
                        aIntent.putExtra("payNumber", et_create_number.getText().toString());
                        aIntent.putExtra("pay", tv_beans_all.getText().toString().trim());
                        aIntent.putExtra("page", "lottery");
                        startActivityForResult(aIntent, 112);
                    } else {
                        // When the count exceeds max_num, a short notice is shown and the count is
                        // reset to max_num. That text change reruns the watcher and recomputes the
                        // total.
                        Toast.makeText(LuckySelectNumberActivity.this, "\u5956\u5238\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
                        et_create_number.setText(String.valueOf(max_num));
                    }
                } else {
                    // When the total exceeds the balance, the exchange layout becomes visible,
                    // giving access to go_chang_beans, and a short notice is shown.
                    ll_exchange_lucky_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(LuckySelectNumberActivity.this, "\u60a8\u7684\u5e78\u8fd0\u8c46\u4e0d\u8db3",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        go_chang_beans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the exchange screen without a request code. Coming back here runs
                // onResume, which requests the balance again.
                Intent intent = new Intent(LuckySelectNumberActivity.this,
                        BeansExchangeActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * One listener serves all three service names and branches on service_name. It is also passed
     * to Tools.autoLogin, and the "useridLongin" branch handles a login reply.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token,
                                     String message) {
            if ("customerExchangeGamesBeansQuery".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                co = gson.fromJson(message,
                        CustomerExchangeGamesBeansQueryOut.class);
                if (co != null) {
                    // On status "1" the balance is shown and luckyorderponis is requested, so on
                    // this path the price request follows the balance it is compared with.
                    if ("1".equals(co.retStatus)) {
                        tv_number_credits.setText(co.ponts);
                        tv_number_beans.setText(co.gamePoints);
                        luckyorderponis(remote);
                    } else if ("9".equals(co.retStatus)) {
                        Tools.autoLogin(remote, accountId, LuckySelectNumberActivity.this, callBackListener);
                    } else {
                        tv_number_credits.setText("0");
                        tv_number_beans.setText("0");
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
            if ("luckyorderponis".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                luckyorderponisOut = gson.fromJson(message, LuckyorderponisOut.class);
                if (luckyorderponisOut != null) {
                    if ("1".equals(luckyorderponisOut.retStatus)) {
                        // Both tv_beans and tv_beans_all get the price of one draw. The watcher
                        // sits on the count field, so the shown total stays at one draw until the
                        // count text changes.
                        tv_beans.setText(luckyorderponisOut.pionts);
                        tv_beans_all.setText(luckyorderponisOut.pionts);
                        max_num = Integer.parseInt(luckyorderponisOut.renci);
                        // A positive renci enables the button whatever the balance. Here the
                        // balance only decides the exchange layout's visibility; the participate
                        // click checks the balance again.
                        if (max_num > 0) {
                            bt_participate.setEnabled(true);
                            bt_participate.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                        } else {
                            bt_participate.setEnabled(false);
                            bt_participate.setBackgroundResource(R.drawable.grey);
                        }

                        int gamePoints = 0;
                        if (co != null) {
                            gamePoints = Integer.valueOf(co.gamePoints);
                        }
                        int pionts = Integer.valueOf(luckyorderponisOut.pionts);
                        if (gamePoints >= pionts) {
                            ll_exchange_lucky_layout.setVisibility(View.GONE);
                        } else {
                            ll_exchange_lucky_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_beans.setText("0");
                        tv_beans_all.setText("0");
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
            if ("useridLongin".equals(service_name)) {
                UseridLoginOut lo = gson.fromJson(message, UseridLoginOut.class);
                if (lo != null) {
                    if ("1".equals(lo.retStatus)) {
                        // On status "1" the raw reply JSON is stored under "LoginOut" in the
                        // private "MyLoginOut" preferences, LocationService is started, and both
                        // queries are sent again. The balance reply then requests luckyorderponis
                        // once more.
                        SharedPreferences sfp = getSharedPreferences(
                                "MyLoginOut", MODE_PRIVATE);
                        SharedPreferences.Editor et = sfp.edit();
                        et.putString("LoginOut", message);
                        et.commit();
                        Intent startIntent = new Intent(LuckySelectNumberActivity.this,
                                LocationService.class);
                        LuckySelectNumberActivity.this.startService(startIntent);
                        MyApplication.isLogin = false;
                        customerExchangeGamesBeansQuery(remote);
                        luckyorderponis(remote);
                    } else if ("2".equals(lo.retStatus)) {
                        // Status "2" hands retMsg to MTools.retStatus; any other status shows
                        // retMsg in a toast.
                        MTools.retStatus(gson, lo.retMsg, LuckySelectNumberActivity.this);
                    } else {
                        Toast.makeText(LuckySelectNumberActivity.this, lo.retMsg, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token,
                                    String resultMessage) {
            // A failure of any service hides the loading view and shows the failure message.
            if (login_loading_view != null) {
                login_loading_view.setVisibility(View.GONE);
            }
            Toast.makeText(LuckySelectNumberActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };

    /**
     * Sends one request keyed by its service name, the same name the listener matches when the
     * reply arrives.
     */
    private void customerExchangeGamesBeansQuery(RemoteServiceManager remote) {
        // On the first resume this runs before bindView, so login_loading_view is still null and
        // no loading view is shown.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerExchangeGamesBeansQueryIn ci = new CustomerExchangeGamesBeansQueryIn();
        ci.userId = accountId;
        Log.e(tag, "customerExchangeGamesBeansQuery   -----   "
                + gson.toJson(ci));
        map.put("customerExchangeGamesBeansQuery", ci);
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
     * Sends the user id and the id from the "id" extra. The reply sets the price and max_num.
     */
    private void luckyorderponis(RemoteServiceManager remote) {
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        LuckyorderponisIn luckyorderponisIn = new LuckyorderponisIn();
        luckyorderponisIn.userId = accountId;
        luckyorderponisIn.insetanceId = id;
        Log.e(tag, "luckyorderponis   -----   " + gson.toJson(luckyorderponisIn));
        map.put("luckyorderponis", luckyorderponisIn);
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


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registration and service binding made in onCreate, before
        // super.onDestroy runs.
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 112, which the participate button starts, flags
        // WebDetailsActivity for refresh and closes this screen. Other results leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112:
                    WebDetailsActivity.isRefresh = true;
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // id and accountId are set, and the balance query sent, only when a stored login
            // exists; otherwise id stays null. Any exception is printed, and the views are bound
            // anyway.
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                id = getIntent().getStringExtra("id");
                accountId = loginOut.accountId.toString();
                customerExchangeGamesBeansQuery(remote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views and listeners are bound on every resume, after the balance request has already
        // been sent.
        bindView();
        bindListener();

        Constant.closeFlag = 1;
    }
}
