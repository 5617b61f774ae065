/*
 * Shows a password-confirmation dialog for one of several operations, picked by the "page" extra:
 * exchanging points for beans ("bean"), paying an order ("pay", "dpay", "create"), confirming
 * receipt ("receive", "dreceive") or paying a lottery entry ("lottery"). onCreate reads the
 * extras, loads the login and asks for the current balance. bindView then fills the title and
 * amounts for the page, and it may open the set-password screen. The confirm button sends a
 * request through RemoteServiceManager under a service name. callBackListener matches replies by
 * that same name: it re-enables the button, then either moves on to a result screen or shows the
 * wrong-password state and clears the entry. Fields shared across these steps include orderId (set
 * before a request and reused in the success intent), credites (filled by the balance reply) and
 * opo (kept for onResume).
 */
package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CreateOrderOut;
import com.dorbebex.shopex.app.dto.portal.CustomerDeliveryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerDeliveryOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryOut;
import com.dorbebex.shopex.app.dto.portal.DetailsPageOut;
import com.dorbebex.shopex.app.dto.portal.OrderPaymentIn;
import com.dorbebex.shopex.app.dto.portal.OrderPaymentOut;
import com.dorbebex.shopex.app.dto.portal.OrderSpecificationsOut;
import com.dorbebex.shopex.app.dto.portal.QueryOrderListAllOut;
import com.dorbebex.shopex.app.dto.portal.SaveLotteryPaperIn;
import com.dorbebex.shopex.app.dto.portal.SaveLotteryPaperOut;
import com.jungly.gridpasswordview.GridPasswordView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * The "page" extra must be one of the seven values tested below. With any other value the title
 * and amounts keep their layout defaults, and the confirm button sends nothing.
 */
public class PayActivity extends Activity {

    public static final String tag = PayActivity.class.getSimpleName();

    TextView tv_pay_title, tv_pay_number;
    TextView tv_phone, tv_wrong;
    TextView tv_forget;
    GridPasswordView gpv_password;
    Button bt_pay_no, bt_pay_yes;
    /**
     * Shared singleton. The receiver is registered and the service bound in onCreate, and both are
     * undone in onDestroy.
     */
    RemoteServiceManager remote;
    private Gson gson;
    int iFlag = 0;//0：无支付密码；1：有支付密码
    /**
     * Number of points to exchange on the "bean" page. It is also passed on to
     * BeansExchangeSuccessActivity.
     */
    String credits;
    /**
     * Price on the "create" page, compared against the fetched balance before paying.
     */
    String prise;
    String page;
    QueryOrderListAllOut.AreaInfo areaInfo;
    DetailsPageOut dpo;//订单详情
    LoginOut loginOut;
    /**
     * Read only by the bean-exchange success handler. 0 opens the success screen, and 1 sets
     * Constant.closeFlag and just closes.
     */
    int flag = 0;
    String productId;
    /**
     * Order for the "create" page: its sn is shown and its orderId is paid. callBackListener
     * declares a local co that hides this field inside its handlers.
     */
    CreateOrderOut co;//购买商品
    OrderSpecificationsOut oo;
    /**
     * Comes from the "id" extra on the lottery page, or is copied from the order object when
     * confirm is clicked. The success handlers put it into the next screen's intent, so it must be
     * set before the request goes out.
     */
    String orderId;
    /**
     * Taken from the login and sent as userId in every request.
     */
    long accountId;
    /**
     * Balance text from the balance-query reply. It stays null until that reply arrives.
     */
    String credites;
    /**
     * pay and pay_number are read only on the lottery page: pay is shown as the amount, and
     * pay_number is sent as the entry count.
     */
    String pay = "";
    String pay_number = "";
    /**
     * Last payment reply, kept as a field so onResume can show the wrong-password state again.
     */
    OrderPaymentOut opo;
    /**
     * Set in onActivityResult when the set-password screen returns result code 1. bindView checks
     * it before opening that screen.
     */
    boolean first_set = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay);
        remote = RemoteServiceManager.getInstance();
        // Registering and binding happen here, before nowCredits sends its first request below.
        remote.registerRequestReceiver(this);
        remote.bindService(PayActivity.this);
        gson = new Gson();
        try {
            // Extras that are absent stay null. Each page uses only its own subset: credits and
            // flag for "bean", "beans" for pay/receive, "dpo" for dpay/dreceive, "createOrderOut"
            // and "prise" for "create", and id/payNumber/pay for "lottery".
            flag = getIntent().getIntExtra("flag", 0);
            productId = getIntent().getStringExtra("productId");
            oo = (OrderSpecificationsOut) getIntent().getSerializableExtra("OrderSpecificationsOut");
            co = (CreateOrderOut) getIntent().getSerializableExtra("createOrderOut");
            areaInfo = (QueryOrderListAllOut.AreaInfo) getIntent().getSerializableExtra("beans");
            dpo = (DetailsPageOut) getIntent().getSerializableExtra("dpo");
            credits = getIntent().getStringExtra("credits");
            prise = getIntent().getStringExtra("prise");
            page = getIntent().getStringExtra("page");
            // If "page" is missing, this throws. The catch swallows it and loginOut is never read,
            // so the code below sends the user to login.
            if (page.equals("lottery")) {
                orderId = getIntent().getStringExtra("id");
                pay_number = getIntent().getStringExtra("payNumber");
                pay = getIntent().getStringExtra("pay");
            }

            // The balance query is sent only when a login is present. Without it, the user is sent
            // to log in below and this screen closes.
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId;
                // Asynchronous. credites is set only when callBackListener gets the reply.
                nowCredits(remote);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginOut == null) {
            // A finish() from onCreate goes straight to onDestroy without onResume. The return
            // keeps bindView from dereferencing the null login.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // bindView must run first, because the listeners use the views it looks up.
        bindView();
        bindListener();
    }

    private void bindView() {
        tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
        tv_pay_number = (TextView) findViewById(R.id.tv_credits);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_wrong = (TextView) findViewById(R.id.tv_wrong);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        gpv_password = (GridPasswordView) findViewById(R.id.gpv_password);
        bt_pay_no = (Button) findViewById(R.id.bt_pay_no);
        bt_pay_yes = (Button) findViewById(R.id.bt_pay_yes);
        if (page.equals("bean")) {
            tv_pay_title.setText("确认兑换");
            // Example: credits "250" gives "250积分兑换25幸运豆". Integer division drops any remainder,
            // and credits must be digits only, or parseInt throws.
            tv_phone.setText(credits + "积分兑换" + Integer.parseInt(credits) / 10 + "幸运豆");
        } else if (page.equals("pay")) {
            tv_pay_title.setText("确认支付");
            tv_pay_number.setText(Integer.parseInt(areaInfo.money) + "积分");
            tv_phone.setText("订单号：" + areaInfo.dingNumber);
        } else if (page.equals("dpay")) {
            tv_pay_title.setText("确认支付");
            tv_pay_number.setText(Integer.parseInt(dpo.fukuanMoney) + "积分");
            tv_phone.setText("订单号：" + dpo.dingNumber);
        } else if (page.equals("dreceive")) {
            tv_pay_title.setText("确认收货");
            tv_pay_number.setText(Integer.parseInt(dpo.fukuanMoney) + "积分");
            tv_phone.setText("订单号：" + dpo.dingNumber);
        } else if (page.equals("receive")) {
            tv_pay_title.setText("确认收货");
            // The total is price times quantity. For example, jifen "30" and shopnum "2" show
            // "60积分".
            tv_pay_number.setText(Integer.parseInt(areaInfo.jifen) * Integer.parseInt(areaInfo.shopnum) + "积分");
            tv_phone.setText("订单号：" + areaInfo.dingNumber);
        } else if (page.equals("lottery")) {//抽奖
            tv_pay_title.setText("确认支付");
            tv_pay_number.setText(pay + "幸运豆");
            tv_phone.setVisibility(View.GONE);
        } else if (page.equals("create")) {//商品购买时支付
            tv_pay_title.setText("确认支付");
            tv_pay_number.setText(prise + "积分");
            tv_phone.setText("订单号：" + co.sn);
        }


        // "0" in orderPassword means no pay password is set; onResume and the confirm click test
        // it the same way. The keyboard is closed before the set-password screen opens with
        // request code 1.
        if (loginOut.orderPassword.equals("0") && !first_set) {
            MTools.closeKeyboard(this,gpv_password.getWindowToken());
            Intent intent = new Intent(this, SettingPayPasswordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("first_set", true);
            // Always 0 at this point, because onResume has not yet run for this instance.
            intent.putExtra("iFlag", iFlag);
            startActivityForResult(intent, 1);
        }

    }

    private void bindListener() {
        bt_pay_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(PayActivity.this, gpv_password.getWindowToken());
                gpv_password.clearPassword();
                // iFlag is set by onResume: 1 opens the forgot-password screen, and 0 opens the
                // set-password screen.
                Intent intent = new Intent(PayActivity.this, iFlag == 1 ? ForgetPayPasswordActivity.class : SettingPayPasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("first_set", true);
                startActivity(intent);
            }
        });

        bt_pay_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(PayActivity.this, gpv_password.getWindowToken());
                // loginOut is reloaded in onResume, so a password set on the other screen counts
                // once this one resumes.
                if (loginOut.orderPassword.equals("0")) {
                    Toast.makeText(PayActivity.this, "请先设置支付密码!", Toast.LENGTH_SHORT).show();
                } else {
                    // Only an empty entry is rejected here. Any non-empty entry is sent with the
                    // request.
                    if (!TextUtils.isEmpty(gpv_password.getPassWord().toString().trim())) {

                        // Each request branch greys out and disables the confirm button so it
                        // cannot be submitted twice. Every success handler re-enables it once a
                        // reply is parsed, and so does onRequestFailed.
                        if (page.equals("bean")) {
                            customerExchangeGamesBeans(remote, credits, gpv_password.getPassWord().toString().trim());
                            bt_pay_yes.setBackgroundResource(R.drawable.grey);
                            bt_pay_yes.setEnabled(false);
                        } else if (page.equals("pay")) {
                            // Stored in the field, not just passed on, because the payment success
                            // handler sends orderId to PaySuccessActivity.
                            orderId = areaInfo.id;
                            orderPayment(remote, orderId);
                            bt_pay_yes.setBackgroundResource(R.drawable.grey);
                            bt_pay_yes.setEnabled(false);
                        } else if (page.equals("receive")) {
                            orderId = areaInfo.id;
                            orderReceive(remote, orderId);
                            bt_pay_yes.setBackgroundResource(R.drawable.grey);
                            bt_pay_yes.setEnabled(false);
                        } else if (page.equals("dpay")) {
                            orderId = dpo.orderId;
                            orderPayment(remote, orderId);
                            bt_pay_yes.setBackgroundResource(R.drawable.grey);
                            bt_pay_yes.setEnabled(false);
                        } else if (page.equals("dreceive")) {
                            orderId = dpo.orderId;
                            orderReceive(remote, orderId);
                            bt_pay_yes.setBackgroundResource(R.drawable.grey);
                            bt_pay_yes.setEnabled(false);
                        } else if (page.equals("lottery")) {
                            saveLotteryPaper(remote);
                            bt_pay_yes.setEnabled(false);
                            bt_pay_yes.setBackgroundResource(R.drawable.grey);
                        } else if (page.equals("create")) {
                            // The create branch pays only after comparing the fetched balance with
                            // the price; the other branches send their request straight away.
                            orderId = co.orderId;
                            bt_pay_yes.setEnabled(false);
                            bt_pay_yes.setBackgroundResource(R.drawable.grey);

                            // The balance must cover the price; an exactly equal balance pays.
                            // credites is null if the balance query has not answered (yet), and
                            // then the payment is refused as for a low balance.
                            if (credites != null && Integer.parseInt(credites) >= Integer.parseInt(prise)) {
                                orderPayment(remote, orderId);
                                bt_pay_yes.setBackgroundResource(R.drawable.grey);
                                bt_pay_yes.setEnabled(false);
                            } else {
                                Toast.makeText(PayActivity.this, "积分不足!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(PayActivity.this, "请输入6位数字支付密码!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Builds the exchange input and sends it under the service name "customerExchangeGamesBeans".
     * The map holds one entry, so the loop makes exactly one requestService call. The reply
     * arrives in callBackListener under the same name.
     */
    private void customerExchangeGamesBeans(RemoteServiceManager remote, String number, String password) {

        Map<String, Object> map = new HashMap<>();
        CustomerExchangeGamesBeansIn ci = new CustomerExchangeGamesBeansIn();
        ci.userId = String.valueOf(accountId);
        ci.points = number;
        ci.password = password;

        // Logs the user and points only; the password is not written to the log.
        Log.e("PayActivity    ", "ci.userId  " + ci.userId + "ci.points  " + ci.points);

        map.put("customerExchangeGamesBeans", ci);

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                // The map key doubles as the service name that callBackListener matches on.
                remote.requestService(PayActivity.this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d("PayActivity    ", "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * 确认收货
     */
    public void orderReceive(RemoteServiceManager remote, String orderId) {

        Map<String, Object> map = new HashMap<String, Object>();
        CustomerDeliveryIn ci = new CustomerDeliveryIn();
        ci.userId = String.valueOf(accountId);
        ci.orderId = orderId;
        ci.password = gpv_password.getPassWord().toString().trim();
        Log.e(tag, "qi.userId  " + ci.userId + "      qi.orderId  " + ci.orderId);

        // Service name "customerDelivery", which the delivery branch of callBackListener matches.
        map.put("customerDelivery", ci);

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(PayActivity.this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * 确认支付
     */
    public void orderPayment(RemoteServiceManager remote, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        OrderPaymentIn qi = new OrderPaymentIn();
        qi.userId = String.valueOf(accountId);
        qi.orderId = orderId;
        qi.password = gpv_password.getPassWord().toString().trim();
        Log.e(tag, "qi.userId  " + qi.userId + "      qi.orderId  " + qi.orderId);

        map.put("orderPayment", qi);

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(PayActivity.this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * 幸运购支付
     */
    public void saveLotteryPaper(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<>();
        SaveLotteryPaperIn saveLotteryPaperIn = new SaveLotteryPaperIn();
        saveLotteryPaperIn.userId = String.valueOf(accountId);
        saveLotteryPaperIn.instansId = orderId;
        saveLotteryPaperIn.password = gpv_password.getPassWord().toString().trim();
        saveLotteryPaperIn.number = pay_number;
        Log.e(tag, "saveLotteryPaper  -----userId  " + saveLotteryPaperIn.userId + "      instansId  "
                + saveLotteryPaperIn.instansId + "      number  " + saveLotteryPaperIn.number);
        map.put("saveLotteryPaper", saveLotteryPaperIn);

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(PayActivity.this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the account's current balance. Its reply is the only place credites is set, and the
     * create page needs that value before it will pay.
     */
    private void nowCredits(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<>();
        CustomerExchangeGamesBeansQueryIn ci = new CustomerExchangeGamesBeansQueryIn();
        ci.userId = String.valueOf(accountId);
        map.put("customerExchangeGamesBeansQuery", ci);

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(PayActivity.this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * Each branch checks a different service name, so at most one handles a given reply. The log
     * line at the end runs for every reply.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {

            if ("customerExchangeGamesBeans".equals(service_name)) {
                CustomerExchangeGamesBeansOut co = gson.fromJson(message, CustomerExchangeGamesBeansOut.class);
                if (co != null) {
                    bt_pay_yes.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                    bt_pay_yes.setEnabled(true);
                    if ("1".equals(co.retStatus)) {
                        tv_wrong.setVisibility(View.GONE);
                        tv_forget.setVisibility(View.GONE);
                        MTools.ImageTosat(PayActivity.this, R.drawable.check_yes, co.retMsg);
                        // Other flag values leave the screen open after a successful exchange.
                        if (flag == 0) {
                            Intent bIntent = new Intent(PayActivity.this, BeansExchangeSuccessActivity.class);
                            bIntent.putExtra("credits", credits);
                            startActivity(bIntent);
                            finish();
                        } else if (flag == 1) {
                            Constant.closeFlag = 1;
                            finish();
                        }
                    } else if ("0".equals(co.retStatus)) {
                        // Only the codes "3" and "2" are handled. "3" keeps the screen open with
                        // the error text and the forgot link, and clears the entry. "2" closes
                        // with the server message. Any other code leaves the screen as it is, with
                        // the button enabled again.
                        if ("3".equals(co.cutomernum)) {
                            tv_wrong.setVisibility(View.VISIBLE);
                            tv_forget.setVisibility(View.VISIBLE);
                            gpv_password.setPassword("");
                            Toast.makeText(PayActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();

                        } else if ("2".equals(co.cutomernum)) {
                            finish();
                            Toast.makeText(PayActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }

            /**
             * 确认支付
             */
            if ("orderPayment".equals(service_name)) {
                // Assigned to the field, not a local, so onResume can read orderstatus later.
                opo = gson.fromJson(message, OrderPaymentOut.class);
                if (opo != null) {
                    bt_pay_yes.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                    bt_pay_yes.setEnabled(true);
                    if ("1".equals(opo.retStatus)) {
                        tv_wrong.setVisibility(View.GONE);
                        tv_forget.setVisibility(View.GONE);
                        Toast.makeText(PayActivity.this, opo.retMsg, Toast.LENGTH_SHORT).show();
                        Intent pIntent = new Intent(PayActivity.this, PaySuccessActivity.class);
                        // orderId was set by the click branch that sent this payment.
                        pIntent.putExtra("id", orderId);
                        startActivity(pIntent);
                        finish();
                    } else if ("0".equals(opo.retStatus)) {
                        // Same codes as the exchange branch: "3" shows the error state and clears
                        // the entry, and "2" closes. No message is shown for "3".
                        if ("3".equals(opo.orderstatus)) {
                            tv_wrong.setVisibility(View.VISIBLE);
                            tv_forget.setVisibility(View.VISIBLE);
                            gpv_password.setPassword("");
                        } else if ("2".equals(opo.orderstatus)) {
                            finish();
                            Toast.makeText(PayActivity.this, opo.retMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            /**
             * 确认收货
             */
            if ("customerDelivery".equals(service_name)) {
                CustomerDeliveryOut co = gson.fromJson(message, CustomerDeliveryOut.class);
                if (co != null) {
                    bt_pay_yes.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                    bt_pay_yes.setEnabled(true);
                    if ("1".equals(co.retStatus)) {
                        tv_wrong.setVisibility(View.GONE);
                        tv_forget.setVisibility(View.GONE);
                        Toast.makeText(PayActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
                        // A successful delivery leads to AssessActivity with the same orderId.
                        Intent pIntent = new Intent(PayActivity.this, AssessActivity.class);
                        pIntent.putExtra("id", orderId);
                        startActivity(pIntent);
                        finish();
                    } else if ("0".equals(co.retStatus)) {
                        tv_wrong.setVisibility(View.VISIBLE);
                        tv_forget.setVisibility(View.VISIBLE);
                        gpv_password.setPassword("");
                    }
                }
            }

            /**
             * 幸运购支付
             */
            if ("saveLotteryPaper".equals(service_name)) {
                SaveLotteryPaperOut saveLotteryPaperOut = gson.fromJson(message, SaveLotteryPaperOut.class);
                if (saveLotteryPaperOut != null) {
                    bt_pay_yes.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                    bt_pay_yes.setEnabled(true);
                    if ("1".equals(saveLotteryPaperOut.retStatus)) {
                        tv_wrong.setVisibility(View.GONE);
                        tv_forget.setVisibility(View.GONE);
                        Toast.makeText(PayActivity.this, saveLotteryPaperOut.retMsg, Toast.LENGTH_SHORT).show();
                        // An empty intent is returned with RESULT_OK, so the screen that started
                        // this one sees success while LuckyPaySuccessActivity opens.
                        Intent intent = new Intent();
                        Intent i = new Intent(PayActivity.this, LuckyPaySuccessActivity.class);
                        i.putExtra("instanceId", orderId);
                        // The whole reply is turned back into JSON so the success screen can
                        // rebuild it.
                        i.putExtra("saveLotteryPaperOut", gson.toJson(saveLotteryPaperOut));
                        startActivity(i);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if ("0".equals(saveLotteryPaperOut.retStatus)) {
                        // statusOrder "1" keeps the screen open for another try. Any other value
                        // shows the message and closes.
                        if ("1".equals(saveLotteryPaperOut.statusOrder)) {
                            tv_wrong.setVisibility(View.VISIBLE);
                            tv_forget.setVisibility(View.VISIBLE);
                            gpv_password.setPassword("");
                        } else {
                            Toast.makeText(PayActivity.this, saveLotteryPaperOut.retMsg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                }
            }

            if ("customerExchangeGamesBeansQuery".equals(service_name)) {
                CustomerExchangeGamesBeansQueryOut co = gson.fromJson(message, CustomerExchangeGamesBeansQueryOut.class);
                if (co != null) {
                    // Copied even when retStatus is "0", so credites can end up null and the
                    // create page then refuses to pay.
                    credites = co.ponts;
                    if ("0".equals(co.retStatus)) {
                        Toast.makeText(PayActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            Log.e("PayActivity    ", "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.e("PayActivity    ", "onRequestFailed:" + service_name + ":" + resultMessage);
            // The balance query never disables the button, so its failure leaves the button alone.
            // Every other failed request re-enables it.
            if (!"customerExchangeGamesBeansQuery".equals(service_name)) {
                bt_pay_yes.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                bt_pay_yes.setEnabled(true);
            }
            Toast.makeText(PayActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If this throws, the previous loginOut is kept. It is non-null here, because onCreate
            // closes the screen when there is no login.
            loginOut = Tools.GetLoginOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //判断密码 有密码时点击跳转忘记密码界面账户密码
        if (loginOut.orderPassword.equals("0")) {
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setText("设置支付密码");
            iFlag = 0;
        } else {
            tv_forget.setVisibility(View.GONE);
            tv_forget.setText("忘记密码");
            try {
                // opo is null until a payment reply arrives; the exception is caught and nothing
                // is shown. After a reply with code "3", the error state is shown again on return,
                // for example from the forgot-password screen.
                if ("3".equals(opo.orderstatus)) {
                    tv_wrong.setVisibility(View.VISIBLE);
                    tv_forget.setVisibility(View.VISIBLE);
                    gpv_password.setPassword("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            iFlag = 1;
        }
        Log.e("iFlag", "iFlag" + iFlag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bind and register done in onCreate, so the manager stops sending replies to
        // this finished activity.
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares with 1, the value of RESULT_FIRST_USER, not RESULT_OK. The request code is not
        // checked.
        if (resultCode == 1) {
            first_set = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
