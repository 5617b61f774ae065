/*
 * Shows the return shipment details for one order item. onCreate registers with the shared
 * RemoteServiceManager, reads the item id from the intent and the account id from the stored
 * login, and sends one viewLogisticsReturn request. The reply arrives in callBackListener, which
 * fills four text views on success. A tap on the copy view puts the shown tracking number on the
 * clipboard, and onDestroy undoes the registration and binding made in onCreate.
 */
package velriro.com.clh_gateway.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsReturnIn;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsReturnOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

public class LogisticsReturnActivity extends BaseFlingRightActivity {

    LoginOut loginOut;
    /**
     * Stays 0 when no login is stored, so the request then carries the user id "0".
     */
    long accountId;
    String orderItemId;
    RemoteServiceManager remote;
    Gson gson;
    private TextView tv_copy;
    private TextView tv_logistics_order;
    private TextView tv_logistics_time;
    private TextView tv_logistics_order_id;
    private TextView tv_logistics_order_company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_activity);
        setTitle(getString(R.string.clh_app_name));
        remote = RemoteServiceManager.getInstance();
        // This registration and binding are undone by the unregister and unbind calls in
        // onDestroy.
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // Any exception while reading the extra or the login, or while sending the request, is
        // only printed; the screen still binds its views and stays open.
        try {
            orderItemId = getIntent().getStringExtra("orderItemId");

            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId;
            }
            viewLogisticsReturn(remote,orderItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindView();
        bindListener();
    }

    private void bindView() {
        tv_copy= (TextView) findViewById(R.id.tv_copy);
        tv_logistics_order= (TextView) findViewById(R.id.tv_logistics_order);
        tv_logistics_time= (TextView) findViewById(R.id.tv_logistics_time);
        tv_logistics_order_id= (TextView) findViewById(R.id.tv_logistics_order_id);
        tv_logistics_order_company= (TextView) findViewById(R.id.tv_logistics_order_company);
    }

    private void bindListener() {
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever tv_logistics_order_id shows now: trackingNo once a success reply
                // has arrived, the view's initial text before that.
                cm.setPrimaryClip(ClipData.newPlainText("trackingNo", tv_logistics_order_id.getText()));
                toastShort("运单号已复制");
            }
        });
    }

    private void viewLogisticsReturn(RemoteServiceManager remote,String orderItemId) {
        Map<String, Object> map = new HashMap<>();
        ViewLogisticsReturnIn vi=new ViewLogisticsReturnIn();
        // Concatenation turns the numeric id into text, so 10452 becomes "10452" and a missing
        // login gives "0".
        vi.userId=accountId+"";
        vi.orderItemId=orderItemId;
        Log.e(tag,"vi.userId  "+vi.userId+"      vi.orderId  "+vi.orderItemId);
        map.put("viewLogisticsReturn", vi);
        // The map holds a single entry, so this loop sends exactly one request; its key is the
        // same name the callback compares service_name against.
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
        public void onRequestSuccess(String service_name, String token, String message) {
            // Only the viewLogisticsReturn reply updates the screen: retStatus "1" fills the
            // fields, "0" shows retMsg as a toast, and any other status or a null parse result
            // changes nothing.
            if ("viewLogisticsReturn".equals(service_name)) {
                ViewLogisticsReturnOut vo = gson.fromJson(message, ViewLogisticsReturnOut.class);
                if (vo != null) {
                    if ("1".equals(vo.retStatus)) {
                        tv_logistics_order.setText(vo.sn);
                        tv_logistics_time.setText(vo.createDate);
                        tv_logistics_order_id.setText(vo.trackingNo);
                        tv_logistics_order_company.setText(vo.deliveryCorp);
                    } else if ("0".equals(vo.retStatus)) {
                        Toast.makeText(LogisticsReturnActivity.this, vo.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs for every successful reply, whatever its service name.
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // A failed request is only logged, so the fields keep their layout text.
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the onCreate setup in reverse order before the superclass teardown.
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }
}
