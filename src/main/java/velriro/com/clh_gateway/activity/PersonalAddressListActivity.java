/*
 * Shows the signed-in account's delivery addresses in a list and opens the add screen, either
 * blank or with a tapped address's id. onCreate gets the shared remote service manager, registers
 * and binds this activity, then requests the list when a login result exists. onResume repeats the
 * request, so the list reloads after returning from the add screen. Replies arrive through the
 * callBackListener field, which parses the JSON message and picks a branch by its status.
 * onDestroy unregisters and unbinds what onCreate set up.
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
import velriro.com.clh_gateway.adapter.PersonalAddressListAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class PersonalAddressListActivity extends BaseFlingRightActivity {
    private static final String tag = PersonalAddressListActivity.class.getSimpleName();
    private Button bt_add_address;
    private ListView lv_address;
    /**
     * Both loginOut and accountId are refreshed on every create and resume, just before each
     * request.
     */
    LoginOut loginOut;
    private View login_loading_view;
    String accountId;
    PersonalAddressListAdapter personalAddressListAdapter;
    RemoteServiceManager remote;
    Gson gson;
    /**
     * gson and the views must exist before the request below, because customerAddressList logs
     * with gson and the callbacks touch the loading view and list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_address_list_activity);
        setTitle("我的收货地址管理");

        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);

        gson = new Gson();
        bindView();
        bindListener();

        // Any exception here, such as a null accountId on toString, is only printed, so the list
        // stays unloaded and no request is sent.
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId.toString();
                customerAddressList(remote, accountId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void bindView() {
        lv_address = (ListView) findViewById(R.id.lv_address);
        bt_add_address = (Button) findViewById(R.id.bt_add_address);
        login_loading_view = findViewById(R.id.login_loading_view);
    }
    private void bindListener() {
        bt_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PersonalAddressListActivity.this, PersonalAddressAddActivity.class);
                PersonalAddressListActivity.this.startActivity(i);
            }
        });
    }
    /**
     * Builds a one-entry map keyed by the service name "customerAddressList". The loop sends one
     * request per entry, here exactly one, and the callback recognises its reply by that same key.
     */
    private void customerAddressList(RemoteServiceManager remote, String accountId) {
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        // The loading view is shown before sending the request and is hidden when a matching
        // response arrives or the request fails.
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerAddressListIn customerAddressListIn = new CustomerAddressListIn();
        customerAddressListIn.userId = accountId;
        map.put("customerAddressList", customerAddressListIn);
        Log.e(tag, "   customerAddressList    -------   " + gson.toJson(customerAddressListIn));
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                // An encoding failure is only logged and the loop moves on to any further entries.
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId.toString();
                customerAddressList(remote, accountId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Public field passed with every request; the same instance handles replies for all services
     * this activity asks for.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            // Only responses for this service name are handled. The loading view is hidden here
            // and in onRequestFailed.
            if ("customerAddressList".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                // Gson returns null for an empty message, and the null check then skips every
                // branch, so nothing is shown apart from the log line.
                CustomerAddressListOut customerAddressListOut = gson.fromJson(message, CustomerAddressListOut.class);
                if (customerAddressListOut != null) {
                    // Status "1" shows the data, status "2" hands retMsg to MTools.retStatus, and
                    // any other value, including null, shows retMsg as a toast.
                    if ("1".equals(customerAddressListOut.retStatus)) {
                        final List<CustomerAddressListOut.AreaInfo> listData = customerAddressListOut.areaInfos;
                        // A missing or empty list makes the list view INVISIBLE, which keeps its
                        // layout space. Each successful reply builds a fresh adapter rather than
                        // updating the old one.
                        if (listData != null && listData.size() > 0) {
                            lv_address.setVisibility(View.VISIBLE);
                            personalAddressListAdapter = new PersonalAddressListAdapter(PersonalAddressListActivity.this,listData);
                            lv_address.setAdapter(personalAddressListAdapter);
                            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent i = new Intent(PersonalAddressListActivity.this,PersonalAddressAddActivity.class);
                                    // The click listener captures the same listData given to the
                                    // adapter, so tapping row 2 opens the add screen with
                                    // listData.get(2).id as "AddressId".
                                    i.putExtra("AddressId", listData.get(position).id);
                                    PersonalAddressListActivity.this.startActivity(i);
                                }
                            });
                        } else {
                            lv_address.setVisibility(View.INVISIBLE);
                        }
                    } else if ("2".equals(customerAddressListOut.retStatus)) {
                        MTools.retStatus(gson, customerAddressListOut.retMsg, PersonalAddressListActivity.this);
                    } else {
                        Toast.makeText(PersonalAddressListActivity.this, customerAddressListOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            if (login_loading_view != null) {
                login_loading_view.setVisibility(View.GONE);
            }
            Toast.makeText(PersonalAddressListActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onDestroy() {
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }
}
