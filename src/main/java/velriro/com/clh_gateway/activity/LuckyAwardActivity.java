/*
 * Lets a signed-in user pick a delivery address and claim a lottery prize, shown as a full-screen,
 * partly transparent dialog. onCreate sends a customerAddress request. callBackListener then
 * either shows the returned address and wires the confirm button to a luckyGetReward request with
 * that address id, or hides the address and offers an add-address button. Adding an address sets
 * reloadAddress so onResume asks again, and tapping the address opens a chooser whose result,
 * request code 111, replaces the shown address and the confirm target. A successful claim closes
 * the screen, and each request shows the loading view until its reply or failure.
 */
package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressListOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressOut;
import com.dorbebex.shopex.app.dto.portal.LuckyGetRewardIn;
import com.dorbebex.shopex.app.dto.portal.LuckyGetRewardOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class LuckyAwardActivity extends Activity {
    public static final String tag = LuckyAwardActivity.class.getSimpleName();
    RemoteServiceManager remote;
    private Gson gson;
    private TextView tv_create_contacts;
    private TextView tv_create_phone;
    private TextView tv_create_place;
    private Button bt_confirm;
    private Button bt_add_address;
    private View cancel;
    LinearLayout ll;
    private View ll_address;
    /**
     * Starts empty and is replaced only when a stored login exists; it is sent as the user id of
     * both requests.
     */
    String accountId = "";
    /**
     * Filled from the "areaInfo" intent extra and later sent as lotteryInstandId when the prize is
     * claimed.
     */
    String orderId;
    private View login_loading_view;
    LoginOut loginOut;
    boolean reloadAddress = false;
    /**
     * Set to each new instance in onCreate, so it refers to the latest one created.
     */
    public static LuckyAwardActivity laa;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_award);
        laa = this;
        ll = (LinearLayout) this.findViewById(R.id.ll);
        // Drawable alpha runs from 0 to 255, so 200 leaves the background about 78% opaque (200 /
        // 255 ≈ 0.78).
        ll.getBackground().setAlpha(200);
        // Must run before any request, because the reply handler and onActivityResult write into
        // the views it looks up.
        bindView();
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // With no stored login, no request is sent, so the address area stays visible with its
        // layout text and confirm has no click handler yet.
        try {
            orderId = getIntent().getStringExtra("areaInfo");
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId.toString();
                customerAddress(remote, accountId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here closes the dialog, though bindListener below still runs first
            // since finish only schedules the close.
            finish();
        }
        bindListener();
    }

    private void bindView() {
        tv_create_contacts = (TextView) findViewById(R.id.tv_create_contacts);
        tv_create_phone = (TextView) findViewById(R.id.tv_create_phone);
        tv_create_place = (TextView) findViewById(R.id.tv_create_place);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_add_address = (Button) findViewById(R.id.bt_add_address);
        cancel = findViewById(R.id.cancel);
        ll_address = findViewById(R.id.ll_address);
        login_loading_view = findViewById(R.id.login_loading_view);
        // The initial state shows the address and the confirm button; the customerAddress reply
        // switches to the add-address button when no consignee comes back.
        ll_address.setVisibility(View.VISIBLE);
        bt_confirm.setVisibility(View.VISIBLE);
        bt_add_address.setVisibility(View.GONE);
    }

    private void bindListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        bt_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LuckyAwardActivity.this, PersonalAddressAddActivity.class);
                startActivity(i);
                // The flag tells onResume that the user came back from adding an address. onResume
                // resets it, so a later resume (e.g. back from the chooser) keeps the chosen address.
                reloadAddress = true;

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reload the address after returning from the add-address screen
        if (reloadAddress) {
            reloadAddress = false;
            // Repeats the whole onCreate setup and request, so a newly added address, if the
            // server now returns one, takes the place of the add-address button.
            remote = RemoteServiceManager.getInstance();
            remote.registerRequestReceiver(this);
            remote.bindService(this);
            gson = new Gson();
            try {
                orderId = getIntent().getStringExtra("areaInfo");
                loginOut = Tools.GetLoginOut();
                if (loginOut != null) {
                    accountId = loginOut.accountId.toString();
                    customerAddress(remote, accountId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying data is handled; a cancelled chooser leaves the shown address
        // and the confirm target unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // The chooser returns the picked address as JSON in the "address" extra; if it
                    // parses to null nothing changes.
                    final CustomerAddressListOut.AreaInfo address = gson.fromJson(data.getStringExtra("address"), CustomerAddressListOut.AreaInfo.class);
                    if (address != null) {
                        ll_address.setVisibility(View.VISIBLE);
                        bt_confirm.setVisibility(View.VISIBLE);
                        bt_add_address.setVisibility(View.GONE);
                        tv_create_contacts.setText(address.name);
                        tv_create_phone.setText(address.moblie);
                        // fullName and address are joined with no separator, the same form as
                        // areaName + address for the server reply.
                        tv_create_place.setText(address.fullName + address.address);
                        // Both listeners are replaced, so the chooser gets the new id and confirm
                        // claims the prize for the chosen address rather than the one from the
                        // server.
                        ll_address.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent cIntent = new Intent(LuckyAwardActivity.this, ChooseAddressListActivity.class);
                                cIntent.putExtra("id", address.id);
                                LuckyAwardActivity.this.startActivityForResult(cIntent, 111);

                            }
                        });
                        bt_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // accountId and orderId are read from the fields at click time,
                                // not captured here.
                                luckyGetReward(remote, accountId, address.id, orderId);

                            }
                        });
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks the server for the user's address. The loading view stays visible until the
     * customerAddress reply arrives or the request fails.
     */
    private void customerAddress(RemoteServiceManager remote, String accountId) {
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<>();
        CustomerAddressIn customerAddressIn = new CustomerAddressIn();
        customerAddressIn.userId = accountId;
        map.put("customerAddress", customerAddressIn);
        Log.e(tag, "   customerAddress    -------   " + gson.toJson(customerAddressIn));
        // The map holds one entry, so exactly one request goes out, named by its key; the callback
        // matches replies on that same name.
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

    /**
     * lotteryInstandId receives orderId from the confirm handlers, that is, the "areaInfo" extra.
     */
    private void luckyGetReward(RemoteServiceManager remote, String accountId, String addressId, String lotteryInstandId) {
        // The luckyGetReward branch of the callback or onRequestFailed hides this loading view
        // again.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<>();
        LuckyGetRewardIn luckyGetRewardIn = new LuckyGetRewardIn();
        luckyGetRewardIn.userId = accountId;
        luckyGetRewardIn.addressId = addressId;
        luckyGetRewardIn.lotteryInstandId = lotteryInstandId;
        map.put("luckyGetReward", luckyGetRewardIn);
        Log.e(tag, "   luckyGetReward    -------   " + gson.toJson(luckyGetRewardIn));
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

            // Hides the loading view first, even when the message parses to null; in that case the
            // views keep their current state.
            if ("customerAddress".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                final CustomerAddressOut customerAddressOut = gson.fromJson(message, CustomerAddressOut.class);
                if (customerAddressOut != null) {
                    // Status "1" with a non-empty consignee shows that address. Status "1" with no
                    // consignee, status "2" and any other status all hide the address and confirm
                    // button and show the add-address button instead.
                    if ("1".equals(customerAddressOut.retStatus)) {
                        if (!MTools.isEmptyOrNull(customerAddressOut.consignee)) {
                            ll_address.setVisibility(View.VISIBLE);
                            bt_confirm.setVisibility(View.VISIBLE);
                            bt_add_address.setVisibility(View.GONE);
                            tv_create_contacts.setText(customerAddressOut.consignee);
                            tv_create_phone.setText(customerAddressOut.phone);
                            tv_create_place.setText(customerAddressOut.areaName + customerAddressOut.address);
                            // The final local customerAddressOut is captured, so both click
                            // handlers use this reply's id until onActivityResult replaces them.
                            ll_address.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent cIntent = new Intent(LuckyAwardActivity.this, ChooseAddressListActivity.class);
                                    cIntent.putExtra("id", customerAddressOut.id);
                                    LuckyAwardActivity.this.startActivityForResult(cIntent, 111);

                                }
                            });
                            bt_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    luckyGetReward(remote, accountId, customerAddressOut.id, orderId);

                                }
                            });
                        } else {
                            ll_address.setVisibility(View.GONE);
                            bt_confirm.setVisibility(View.GONE);
                            bt_add_address.setVisibility(View.VISIBLE);
                        }
                    } else if ("2".equals(customerAddressOut.retStatus)) {
                        // For status "2", retMsg is passed with the gson instance to
                        // MTools.retStatus and no toast is shown here.
                        MTools.retStatus(gson, customerAddressOut.retMsg, LuckyAwardActivity.this);
                        ll_address.setVisibility(View.GONE);
                        bt_confirm.setVisibility(View.GONE);
                        bt_add_address.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(LuckyAwardActivity.this, customerAddressOut.retMsg, Toast.LENGTH_SHORT).show();
                        ll_address.setVisibility(View.GONE);
                        bt_confirm.setVisibility(View.GONE);
                        bt_add_address.setVisibility(View.VISIBLE);
                    }
                }
                // This log sits inside the customerAddress branch, so claim replies are not
                // logged.
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
            // The two service names differ, so at most one of these branches runs for a reply.
            if ("luckyGetReward".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                LuckyGetRewardOut luckyGetRewardOut = gson.fromJson(message, LuckyGetRewardOut.class);
                if (luckyGetRewardOut != null) {
                    // Status "1" shows the server message and closes the dialog; status "2" goes
                    // to MTools.retStatus, and any other status shows retMsg while the dialog
                    // stays open for another try.
                    if ("1".equals(luckyGetRewardOut.retStatus)) {
                        Toast.makeText(LuckyAwardActivity.this, luckyGetRewardOut.retMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if ("2".equals(luckyGetRewardOut.retStatus)) {
                        MTools.retStatus(gson, luckyGetRewardOut.retMsg, LuckyAwardActivity.this);
                    } else {
                        Toast.makeText(LuckyAwardActivity.this, luckyGetRewardOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            if (login_loading_view != null) {
                login_loading_view.setVisibility(View.GONE);
            }
            // Any failed request, address or claim, hides the loading view and shows the failure
            // text, leaving the current buttons in place.
            Toast.makeText(LuckyAwardActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };

    @Override
    protected void onDestroy() {
        // Here the superclass teardown runs before unbinding and unregistering.
        super.onDestroy();
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }

    }
}
