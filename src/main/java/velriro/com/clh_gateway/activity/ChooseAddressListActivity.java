/*
 * Shows the signed-in user's delivery addresses and returns the tapped one to the caller. Each
 * time the screen resumes, it reads the "id" extra and the login record, shows the loading view
 * and sends a "customerAddressList" request. The reply arrives in callBackListener, which hides
 * the loading view, fills the list and wires item clicks. A tap puts the chosen address as JSON in
 * the "address" extra, sets RESULT_OK and closes the screen. The add button opens
 * PersonalAddressAddActivity, and because loading happens in onResume, the list is fetched again
 * when the user comes back.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressListIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressListOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.ChooseAddressListAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 选择收货地址列表
 */
public class ChooseAddressListActivity extends BaseFlingRightActivity {
    private static final String tag = ChooseAddressListActivity.class.getSimpleName();
    private ListView lv_address;//地址列表
    private Button bt_add_address;
    // 加载中
    private View login_loading_view;
    // 网络组件
    RemoteServiceManager remote;
    Gson gson;
    /**
     * Passed to the adapter when a list arrives; onResume overwrites it with the "id" extra, which
     * is null when the caller sent none.
     */
    String addressId = "0";
    String orderId = "";
    ChooseAddressListAdapter chooseAddressListAdapter;
    LoginOut loginOut;
    String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_address_list_activity);
        setTitle("选择收货地址");
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bindView();
        bindListener();
    }

    private void bindView() {
        lv_address = (ListView) findViewById(R.id.lv_address);
        bt_add_address = (Button) findViewById(R.id.bt_add_address);
        login_loading_view = findViewById(R.id.login_loading_view);
    }

    private void bindListener() {
        // No result is awaited here; the new address appears through the reload in onResume.
        bt_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChooseAddressListActivity.this, PersonalAddressAddActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * 个人中心收货地址列表
     *
     * @param remote
     * @param accountId
     */
    private void customerAddressList(RemoteServiceManager remote, String accountId) {
        // The loading view is shown before sending and hidden when the reply comes back.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerAddressListIn customerAddressListIn = new CustomerAddressListIn();
        customerAddressListIn.userId = accountId;
        // The map holds one entry under "customerAddressList", so the loop sends a single request
        // carrying the user id.
        map.put("customerAddressList", customerAddressListIn);
        Log.e(tag, "   customerAddressList    -------   " + gson.toJson(customerAddressListIn));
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

    // 接收后台数据
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            // Only "customerAddressList" replies are handled and logged; other service names are
            // ignored.
            if ("customerAddressList".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                // 获取地址信息
                CustomerAddressListOut customerAddressListOut = gson.fromJson(message, CustomerAddressListOut.class);
                if (customerAddressListOut != null) {
                    // Status "1" shows the list, "2" hands retMsg to MTools.retStatus, and any
                    // other value shows retMsg as a toast.
                    if ("1".equals(customerAddressListOut.retStatus)) {//0失败，1成功
                        final List<CustomerAddressListOut.AreaInfo> listData = customerAddressListOut.areaInfos;
                        // A new adapter and click listener are built for every reply, so a reload
                        // replaces both.
                        if (listData != null && listData.size() > 0) {
                            lv_address.setVisibility(ListView.VISIBLE);
                            chooseAddressListAdapter = new ChooseAddressListAdapter(ChooseAddressListActivity.this, listData, addressId);
                            lv_address.setAdapter(chooseAddressListAdapter);
                            // 地址点击事件
                            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent i = new Intent();
                                    // The row's address object is serialized with the same Gson
                                    // instance, so the caller can parse it back with Gson.
                                    i.putExtra("address", gson.toJson(listData.get(position)));
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            });
                        } else {
                            // INVISIBLE hides the empty list but keeps its space in the layout.
                            lv_address.setVisibility(ListView.INVISIBLE);
                        }
                    } else if ("2".equals(customerAddressListOut.retStatus)) {//2掉线
                        MTools.retStatus(gson, customerAddressListOut.retMsg, ChooseAddressListActivity.this);
                    } else {
                        Toast.makeText(ChooseAddressListActivity.this, customerAddressListOut.retMsg, Toast.LENGTH_SHORT).show();
                    }

                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token,
                                    String resultMessage) {
            // A failed request is only logged; no message is shown to the user.
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the add screen reloads the list; with no login
        // record, no request is sent.
        try {
            addressId = getIntent().getStringExtra("id");
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId.toString();
                customerAddressList(remote, accountId);
            }
        } catch (Exception e) {
            // Any exception here, for example while reading the login record, is printed and the
            // list stays as it was.
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the receiver and binding taken in onCreate before the base class is destroyed.
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }
}
