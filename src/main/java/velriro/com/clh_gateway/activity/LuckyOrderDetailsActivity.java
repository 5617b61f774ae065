/*
 * Shows one lucky-draw order's delivery details and lets the user confirm receipt. onCreate reads
 * the "orderId" extra and the stored login's account id, then sends a "luckyDetailsPage" request
 * through the shared RemoteServiceManager. The single callBackListener routes replies by service
 * name: it fills the status, recipient, address, product and date views, and picks which buttons
 * show from the shipping state. The confirm button sends "luckyCustomerDelivery" with the same ids
 * and closes the screen on success, while the logistics button opens LogisticActivity for the
 * order. The receiver registration and service binding made in onCreate are released in onDestroy.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.LuckyCustomerDeliveryIn;
import com.dorbebex.shopex.app.dto.portal.LuckyCustomerDeliveryOut;
import com.dorbebex.shopex.app.dto.portal.LuckyDetailsPageIn;
import com.dorbebex.shopex.app.dto.portal.LuckyDetailsPageOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 幸运订单详情
 */
public class LuckyOrderDetailsActivity extends BaseFlingRightActivity {
    public static final String tag = LuckyOrderDetailsActivity.class.getSimpleName();

    private View login_loading_view;
    /** 物流状态 */
    private TextView tv_status;
    /** 收货人姓名 */
    private TextView tv_lucky_pop_receive_people;
    /** 收货人电话 */
    private TextView tv_lucky_pop_receive_phone;
    /** 收货地址 */
    private TextView tv_lucky_receive_address;
    /** 兑换订单 */
    private TextView tv_my_exchange_order;
    /** 商品图片 */
    private TextView tv_image;
    /** 兑换内容 */
    private TextView tv_my_exchange_content;
    /** 商品数量 */
    private TextView tv_order_goods_number;
    /** 成功时间 */
    private TextView tv_success_time;

    /** 查看物流 */
    private Button bt_order_look_for;
    /** 确认收货 */
    private Button bt_order_red;

    /**
     * Registered and bound in onCreate and unbound in onDestroy; both request methods send through
     * this same instance.
     */
    RemoteServiceManager remote;
    private Gson gson;
    BitmapUtils bitmapUtils;

    /**
     * Holds the last parsed details reply; stays null until a "luckyDetailsPage" reply arrives and
     * parses.
     */
    LuckyDetailsPageOut ldpo;
    LoginOut loginOut;

    String orderId;
    /**
     * Stays empty when no login is stored, so both requests then carry an empty userId instead of
     * null.
     */
    String accountId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_order_details_activity);
        setTitle(getString(R.string.clh_app_name));
        // Registration and binding happen here, before luckyDetailsPage below issues its request
        // on the same manager.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();

        // Must run before the request, because luckyDetailsPage shows login_loading_view and the
        // reply handler writes into these views.
        bindView();

        try {
            orderId = getIntent().getStringExtra("orderId");

            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                // A stored login whose accountId is null throws here and lands in the catch below,
                // which closes the screen.
                accountId = loginOut.accountId.toString();
            }
            // A missing or empty orderId closes the screen at once without sending any request.
            if (!MTools.isEmptyOrNull(orderId)) {
                this.luckyDetailsPage(remote, orderId);//幸运订单详情
            } else {
                finish();
            }
        } catch (Exception e) {
            // Any failure reading the intent or login ends the activity; bindListener below still
            // runs because finish() does not return from onCreate.
            e.printStackTrace();
            finish();
        }
        bindListener();
    }

    private void bindView() {
        login_loading_view = findViewById(R.id.login_loading_view);

        tv_status = (TextView)findViewById(R.id.tv_status);
        tv_lucky_pop_receive_people = (TextView)findViewById(R.id.tv_lucky_pop_receive_people);
        tv_lucky_pop_receive_phone = (TextView)findViewById(R.id.tv_lucky_pop_receive_phone);
        tv_lucky_receive_address = (TextView)findViewById(R.id.tv_lucky_receive_address);
        tv_my_exchange_order = (TextView)findViewById(R.id.tv_my_exchange_order);
        tv_image = (TextView)findViewById(R.id.tv_image);
        tv_my_exchange_content = (TextView)findViewById(R.id.tv_my_exchange_content);
        tv_order_goods_number =(TextView)findViewById(R.id.tv_order_goods_number);
        tv_success_time = (TextView)findViewById(R.id.tv_success_time);


        bt_order_look_for = (Button)findViewById(R.id.bt_order_look_for);
        bt_order_red = (Button)findViewById(R.id.bt_order_red);

        // Prefer the app-wide BitmapUtils and create it through MyApplication only when it is not
        // set yet.
        bitmapUtils = MyApplication.bitmapUtils;
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(this.getApplicationContext());
        }
    }

    private void bindListener(){
        bt_order_look_for.setOnClickListener(new View.OnClickListener() {//查看物流
            @Override
            public void onClick(View v) {
                Intent aIntent = new Intent(LuckyOrderDetailsActivity.this,LogisticActivity.class);
                // The logistics screen receives the order id under the key "id", not "orderId".
                aIntent.putExtra("id",orderId);
                startActivity(aIntent);
            }
        });

        bt_order_red.setOnClickListener(new View.OnClickListener() {//确认收货
            @Override
            public void onClick(View v) {
                luckyCustomerDelivery(orderId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading overlay and sends the "luckyDetailsPage" request. The overlay is hidden
     * when a reply for that service arrives in onRequestSuccess or the request fails.
     */
    public void luckyDetailsPage(RemoteServiceManager remote, String orderId) {
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }

        // The map holds one entry, so the loop sends exactly one request; its key is the service
        // name that onRequestSuccess matches on.
        Map<String, Object> map = new HashMap<>();
        LuckyDetailsPageIn di = new LuckyDetailsPageIn();
        di.userId = accountId;
        di.orderId = orderId;

        // Logs the request body as JSON at error level.
        Log.e(tag,"luckyDetailsPage --- "+gson.toJson(di));

        map.put("luckyDetailsPage", di);
        for (Map.Entry<String,Object> entry : map.entrySet()) {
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

    /**
     * Shows the loading overlay and sends the "luckyCustomerDelivery" request for the current
     * order; its reply is handled in the second branch of onRequestSuccess.
     */
    public void luckyCustomerDelivery(String orderId) {
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }

        Map<String, Object> map = new HashMap<>();
        LuckyCustomerDeliveryIn luckyCustomerDeliveryIn = new LuckyCustomerDeliveryIn();
        // String.valueOf turns a null into the text "null" rather than leaving the field null.
        luckyCustomerDeliveryIn.userId = String.valueOf(accountId);
        luckyCustomerDeliveryIn.orderId = String.valueOf(orderId);

        Log.e(tag,"luckyCustomerDelivery  ----  "+gson.toJson(luckyCustomerDeliveryIn));

        map.put("luckyCustomerDelivery", luckyCustomerDeliveryIn);
        for (Map.Entry<String,Object> entry : map.entrySet()) {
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

    /**
     * Handles replies for both services; each branch compares service_name exactly, so a reply
     * under any other name is only logged.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("luckyDetailsPage".equals(service_name)) {//幸运订单详情
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                // A null parse result leaves every view unchanged; the overlay has already been
                // hidden above.
                ldpo = gson.fromJson(message, LuckyDetailsPageOut.class);
                if (ldpo!=null){
                    // retStatus "1" fills the views, "0" shows retMsg in a toast, and any other
                    // value changes nothing on screen.
                    if ("1".equals(ldpo.retStatus)){

                        //  物流状态=0 未发货
                        //  物流状态=1 已发货
                        //  物流状态=2 交易完成

                        if ("0".equals(ldpo.shouhuo)){
                            // Shipping state "0" hides both buttons, "1" shows both, "2" keeps
                            // only the logistics button; any other value leaves the buttons and
                            // status text as the layout set them.
                            bt_order_red.setVisibility(View.GONE);
                            bt_order_look_for.setVisibility(View.GONE);

                            tv_status.setText("未发货");
                        }else if ("1".equals(ldpo.shouhuo)){
                            bt_order_red.setVisibility(View.VISIBLE);
                            bt_order_look_for.setVisibility(View.VISIBLE);

                            tv_status.setText("已发货");
                        }else if ("2".equals(ldpo.shouhuo)){
                            bt_order_red.setVisibility(View.GONE);
                            bt_order_look_for.setVisibility(View.VISIBLE);

                            tv_status.setText("交易完成");
                        }

                        tv_lucky_pop_receive_people.setText(ldpo.name);
                        tv_lucky_pop_receive_phone.setText(ldpo.mobile);

                        // No area name shows the placeholder text; otherwise the area name is
                        // followed by the street address with no separator, so area "A" and
                        // address "B" give "AB".
                        if (TextUtils.isEmpty(ldpo.fullAreaName)){
                            tv_lucky_receive_address.setText("暂无配送地址");
                        }else {
                            if (TextUtils.isEmpty(ldpo.address)){
                                tv_lucky_receive_address.setText(ldpo.fullAreaName);
                            }else {
                                tv_lucky_receive_address.setText(ldpo.fullAreaName+ldpo.address);
                            }
                        }

                        tv_my_exchange_order.setText(ldpo.dingNumber);  //兑换订单 = 订单编号
                        tv_my_exchange_content.setText(ldpo.shopname);  //兑换内容

                        // The count follows the label directly, e.g. shopNum 3 gives "数量：3".
                        tv_order_goods_number.setText("数量："+(ldpo.shopNum));

                        tv_success_time.setText(ldpo.orderDate);

                        // With no imgUrl the call still goes ahead, passing an empty URL for the
                        // same view.
                        if (!TextUtils.isEmpty(ldpo.imgUrl))
                            bitmapUtils.display(tv_image, ldpo.imgUrl);
                        else
                            bitmapUtils.display(tv_image, "");
                    }else if ("0".equals(ldpo.retStatus)) {
                        Toast.makeText(LuckyOrderDetailsActivity.this, ldpo.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            if ("luckyCustomerDelivery".equals(service_name)) {//确认收货
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                LuckyCustomerDeliveryOut luckyCustomerDeliveryOut = gson.fromJson(message, LuckyCustomerDeliveryOut.class);
                if (luckyCustomerDeliveryOut!=null){
                    // retStatus "1" shows retMsg and closes the screen, "2" passes retMsg to
                    // MTools.retStatus, and any other value only shows retMsg in a toast.
                    if ("1".equals(luckyCustomerDeliveryOut.retStatus)){
                        Toast.makeText(LuckyOrderDetailsActivity.this, luckyCustomerDeliveryOut.retMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    }else if ("2".equals(luckyCustomerDeliveryOut.retStatus)){
                        MTools.retStatus(gson, luckyCustomerDeliveryOut.retMsg ,LuckyOrderDetailsActivity.this);
                    }else{
                        Toast.makeText(LuckyOrderDetailsActivity.this, luckyCustomerDeliveryOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs for every successful reply, whichever branch handled it.
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }



        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // A failure of either request hides the overlay and shows the failure message.
            if (login_loading_view != null) {
                login_loading_view.setVisibility(View.GONE);
            }
            Toast.makeText(LuckyOrderDetailsActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration and service binding made in onCreate.
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }
}
