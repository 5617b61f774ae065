/*
 * Screen for adding, editing and deleting one delivery address, with all server traffic going
 * through the shared RemoteServiceManager. onCreate registers and binds that manager, then reads
 * the "AddressId" extra. A non-empty id starts an edit: the stored address is queried and the
 * reply fills the form. Otherwise the form starts blank for a new address. The province, city and
 * area rows each open a drop-down popup, and the list inside it is filled later by the
 * asynchronous queryArea reply. Save validates the form, then sends an add or an update depending
 * on addressId. Every reply arrives in callBackListener, which dispatches on the service name, and
 * onDestroy undoes the registration.
 */
package velriro.com.clh_gateway.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.common.QueryAreaIn;
import com.dorbebex.shopex.app.dto.common.QueryAreaOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressAddIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressAddOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressDelIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressDelOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressUpdateIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressUpdateOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressUpdateQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressUpdateQueryOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class PersonalAddressAddActivity extends BaseFlingRightActivity {
    /**
     * Log tag for every log line in this class, taken from the simple class name.
     */
    public static final String tag =
            PersonalAddressAddActivity.class.getSimpleName();
    /**
     * Replaced by a new popup on each showPopupWindow call; the queryArea reply and item clicks
     * dismiss whichever popup is current.
     */
    private PopupWindow popupWindow;
    private View rl_province, rl_city, rl_area, ll_set_default, popLoadingView, login_loading_view;
    private TextView tv_province, tv_city, tv_area, tv_save, tv_del_address;
    private EditText et_detailed_address, et_name, et_phone, et_zip_code;
    private ListView popListView;
    private CheckBox cb_set_default;
    /**
     * Rebuilt on each successful queryArea reply with a non-empty list; item clicks read the
     * chosen AreaInfo from it.
     */
    private MyAdapter popItemAdapter;
    /**
     * Singleton manager registered and bound in onCreate and released in onDestroy; every request
     * method sends through it.
     */
    RemoteServiceManager remote;
    Gson gson;
    /**
     * Kept from getIntent so the add reply can read extras after onCreate has returned.
     */
    Intent intent;
    /**
     * Stays null when Tools.GetLoginOut returns null; save and delete then do nothing, because
     * both check it before sending.
     */
    LoginOut loginOut;
    /**
     * The three ids form a chain where null means "not chosen". Picking a higher level resets the
     * lower ones to null, so a city or area from another province is never left selected.
     */
    private Long provinceId = null;//省
    private Long cityId = null;//市
    private Long areaId = null;
    /**
     * Last area list received; the adapter holds the same reference.
     */
    private List<QueryAreaOut.AreaInfo> list;
    /**
     * Empty or null means add mode, any other value means edit mode. The save click uses it to
     * choose between update and add.
     */
    String addressId = "";
    String create_entry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收货地址管理");
        setContentView(R.layout.personal_address_add_activity);
        remote = RemoteServiceManager.getInstance();
        
        // Registration and binding happen before bindView and the first request, so replies to the
        // edit query can reach callBackListener.
        remote.registerRequestReceiver(PersonalAddressAddActivity.this);
        remote.bindService(PersonalAddressAddActivity.this);
        gson = new Gson();
        intent = getIntent();
        // Views are looked up before the login check because both branches below, and
        // bindListener, use them.
        bindView();
        try {
            // When no login is stored, neither branch runs: the form behaves as add mode, but save
            // and delete stay inert because loginOut is null.
            if (Tools.GetLoginOut() != null) {
                loginOut = Tools.GetLoginOut();
                // getStringExtra returns null when the extra is absent, so addressId can hold null
                // here instead of its initial empty string.
                addressId = intent.getStringExtra("AddressId");
                if (!MTools.isEmptyOrNull(addressId)) {
                    if (login_loading_view != null) {
                        login_loading_view.setVisibility(View.VISIBLE);
                    }

                    // The loading overlay stays up until the query reply or onRequestFailed hides
                    // it.
                    customerAddressUpdateQuery(remote);
                } else {
                    if (login_loading_view != null) {
                        login_loading_view.setVisibility(View.GONE);
                    }

                    getSupportActionBar().setTitle("新增收货地址");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try block, so the click handlers are attached even when setup above throws.
        bindListener();
    }

    /**
     * Looks up every view and sets the add-mode defaults. The default toggle and the delete button
     * stay hidden unless the edit query reply shows them.
     */
    private void bindView() {
    	login_loading_view = findViewById(R.id.login_loading_view);
        rl_province = findViewById(R.id.rl_province);
        rl_city = findViewById(R.id.rl_city);
        rl_area = findViewById(R.id.rl_area);
        ll_set_default = findViewById(R.id.ll_set_default);
        cb_set_default = (CheckBox) findViewById(R.id.cb_set_default);


        // Hidden in add mode, so the add request never carries a default flag. The unchecked box
        // means an update sends isDefault "0" unless the reply or the user checks it.
        ll_set_default.setVisibility(View.GONE);
        cb_set_default.setChecked(false);

        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_del_address = (TextView) findViewById(R.id.tv_del_address);
        tv_del_address.setVisibility(View.GONE);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_detailed_address = (EditText) findViewById(R.id.et_detailed_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_zip_code = (EditText) findViewById(R.id.et_zip_code);
    }

    private void bindListener() {
        // Each row click sends the area request and opens the popup at once. The popup shows its
        // loading view until the reply fills the list.
        rl_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A parent ID of zero asks for the top level, the provinces.
                basicAreaServices(remote, 0L);
                showPopupWindow(rl_province);
            }
        });

        rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A city list needs a parent, so the province must be chosen first; otherwise a
                // toast asks for it.
                if (provinceId != null) {
                    basicAreaServices(remote, provinceId);
                    showPopupWindow(rl_city);
                } else {
                    Toast.makeText(PersonalAddressAddActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area list is keyed by cityId, which in turn needs a province. The missing
                // level is reported starting from the top.
                if (provinceId != null) {
                    if (cityId != null) {
                        basicAreaServices(remote, cityId);
                        showPopupWindow(rl_area);
                    } else {
                        Toast.makeText(PersonalAddressAddActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PersonalAddressAddActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //删除地址
        tv_del_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button is made visible only by a successful edit query, and this
                // check also refuses to delete in add mode.
                if (!MTools.isEmptyOrNull(addressId)) {
                    if (loginOut == null) {
                        return;
                    }
                    customerAddressDel(remote, loginOut.accountId.toString(), addressId);
                }
            }
        });
        //保存地址信息
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidateAddressInfo runs first so that validation toasts appear even when
                // loginOut is null.
                if (isValidateAddressInfo() && null != loginOut) {
                    // The same validated form goes to update when an address id exists and to add
                    // otherwise. In both cases the keyboard is closed and save is disabled.
                    if (!MTools.isEmptyOrNull(addressId)) {
                        MTools.closeKeyboard(PersonalAddressAddActivity.this, et_zip_code.getWindowToken());

                        // Disabling save blocks a second submission; the reply handlers and
                        // onRequestFailed enable it again.
                        tv_save.setEnabled(false);
                        customerAddressUpdate(remote, loginOut.accountId.toString(), addressId);
                    } else {
                        MTools.closeKeyboard(PersonalAddressAddActivity.this, et_zip_code.getWindowToken());
                        tv_save.setEnabled(false);
                        customerAddressAdd(remote, loginOut.accountId.toString());
                    }
                }
            }
        });

        // Tapping the whole row flips the checkbox. customerAddressUpdate later maps checked to
        // isDefault "1" and unchecked to "0".
        ll_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_set_default.isChecked()) {
                    cb_set_default.setChecked(false);
                } else {
                    cb_set_default.setChecked(true);
                }
            }
        });
    }

    /**
     * Builds a fresh drop-down under the given row and wires its item clicks to the level that row
     * represents. The anchor's id decides whether a click sets the province, city or area.
     */
    private void showPopupWindow(final View anchorView) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_window_list, null);

            // The popup is as wide as the anchor row, its height wraps the list, and it is built
            // non-focusable; focus is turned on below.
            popupWindow = new PopupWindow(view, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popListView = (ListView) view.findViewById(R.id.list_view);
            popLoadingView = view.findViewById(R.id.include_loading);
            // Shown until the queryArea reply either fills the list or closes the popup.
            popLoadingView.setVisibility(View.VISIBLE);
            // A background together with outside-touch and focus lets a tap outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(anchorView);


            if (null != popListView) {
                popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Example: choosing a new province stores its id and clears cityId and
                        // areaId, and the city and area labels go back to their prompts. Save then
                        // fails validation until both lower levels are chosen again.
                        switch (anchorView.getId()) {
                            case R.id.rl_province:
                                tv_province.setText(popItemAdapter.getItem(position).name);
                                provinceId = popItemAdapter.getItem(position).id;
                                cityId = null;
                                areaId = null;
                                tv_city.setText("请选择所在市");
                                tv_area.setText("请选择所在区域");
                                break;
                            case R.id.rl_city:
                                tv_city.setText(popItemAdapter.getItem(position).name);
                                cityId = popItemAdapter.getItem(position).id;
                                areaId = null;
                                tv_area.setText("请选择所在区域");
                                break;
                            case R.id.rl_area:
                                tv_area.setText(popItemAdapter.getItem(position).name);
                                areaId = popItemAdapter.getItem(position).id;
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single listener shared by every request this screen sends. Independent if blocks match
     * service_name, and a retStatus of "1" counts as success. "2" is passed to MTools.retStatus,
     * and any other value shows retMsg as a toast.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("queryArea".equals(service_name)) {
                // Gson returns null for a null message, and the check below then skips the reply.
                QueryAreaOut qo = gson.fromJson(message, QueryAreaOut.class);
                if (qo != null) {
                    if ("1".equals(qo.retStatus)) {
                        list = qo.areaInfos;
                        // A null or empty list sets no adapter, so the new popup shows no rows,
                        // but its loading view is still hidden.
                        if (null != list
                                && list.size() > 0) {
                            popItemAdapter = new MyAdapter(PersonalAddressAddActivity.this, list);
                            popListView.setAdapter(popItemAdapter);
                        }
                        popLoadingView.setVisibility(View.GONE);
                    } else if ("2".equals(qo.retStatus)) {
                        MTools.retStatus(gson, qo.retMsg, PersonalAddressAddActivity.this);
                        // On a failed area query the popup is closed, so the user can tap the row
                        // again to retry.
                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(PersonalAddressAddActivity.this, qo.retMsg, Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                    }
                }
            }

            if ("customerAddressAdd".equals(service_name)) {
                // Save is re-enabled and the overlay hidden before parsing, so the screen is
                // usable again even when the reply cannot be parsed.
                tv_save.setEnabled(true);
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                tv_save.setClickable(true);
                CustomerAddressAddOut customerAddressAdd = gson.fromJson(message, CustomerAddressAddOut.class);
                if (customerAddressAdd != null) {
                    if ("1".equals(customerAddressAdd.retStatus)) {
                        Toast.makeText(PersonalAddressAddActivity.this, customerAddressAdd.retMsg, Toast.LENGTH_SHORT).show();
                        // Result code 222 is set only when addressId is non-empty. Otherwise the
                        // activity finishes without setting a result.
                        create_entry = intent.getStringExtra("create_entry");
                        if (!MTools.isEmptyOrNull(addressId)) {
                            Intent intent = new Intent();
                            setResult(222, intent);
                            PersonalAddressAddActivity.this.finish();
                        } else {
                            PersonalAddressAddActivity.this.finish();
                        }
                    } else if ("2".equals(customerAddressAdd.retStatus)) {
                        MTools.retStatus(gson, customerAddressAdd.retMsg, PersonalAddressAddActivity.this);
                    } else {
                        Toast.makeText(PersonalAddressAddActivity.this, customerAddressAdd.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Reply to the edit query: fills every field from the stored address and restores the
            // three area ids, so saving works without picking the areas again.
            if ("customerAddressUpdateQuery".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                CustomerAddressUpdateQueryOut customerAddressUpdateQueryOut = gson.fromJson(message, CustomerAddressUpdateQueryOut.class);
                if (customerAddressUpdateQueryOut != null) {
                    if ("1".equals(customerAddressUpdateQueryOut.retStatus)) {
                        tv_province.setText(customerAddressUpdateQueryOut.provinceName);
                        tv_city.setText(customerAddressUpdateQueryOut.cityName);
                        tv_area.setText(customerAddressUpdateQueryOut.quName);
                        et_detailed_address.setText(customerAddressUpdateQueryOut.address);
                        et_name.setText(customerAddressUpdateQueryOut.consignee);
                        et_phone.setText(customerAddressUpdateQueryOut.phone);
                        et_zip_code.setText(customerAddressUpdateQueryOut.zipCode);

                        // Long.valueOf throws NumberFormatException when one of these string
                        // fields is null or not numeric.
                        provinceId = Long.valueOf(customerAddressUpdateQueryOut.areaProvince);
                        cityId = Long.valueOf(customerAddressUpdateQueryOut.areaCity);
                        areaId = Long.valueOf(customerAddressUpdateQueryOut.areaId);

                        // Delete becomes available only here, once an existing address has been
                        // loaded.
                        tv_del_address.setVisibility(View.VISIBLE);
                        // A non-default address shows the toggle unchecked. A default one hides
                        // the toggle but keeps it checked, so an update keeps sending isDefault
                        // "1". Any other value leaves the bindView defaults: hidden and unchecked.
                        if ("0".equals(customerAddressUpdateQueryOut.isDefault)) {
                            ll_set_default.setVisibility(View.VISIBLE);
                            cb_set_default.setChecked(false);
                        } else if ("1".equals(customerAddressUpdateQueryOut.isDefault)) {
                            ll_set_default.setVisibility(View.GONE);
                            cb_set_default.setChecked(true);
                        }
                    } else if ("2".equals(customerAddressUpdateQueryOut.retStatus)) {
                        // Without the stored data the edit form cannot be used, so both failure
                        // paths close the screen and then report the message.
                        PersonalAddressAddActivity.this.finish();
                        MTools.retStatus(gson, customerAddressUpdateQueryOut.retMsg, PersonalAddressAddActivity.this);
                    } else {
                        PersonalAddressAddActivity.this.finish();
                        Toast.makeText(PersonalAddressAddActivity.this, customerAddressUpdateQueryOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Update reply: re-enables save and delete, which customerAddressUpdate made
            // unclickable, and closes the screen on success.
            if ("customerAddressUpdate".equals(service_name)) {
                tv_save.setEnabled(true);
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                tv_save.setClickable(true);
                tv_del_address.setClickable(true);
                CustomerAddressUpdateOut customerAddressUpdateOut = gson.fromJson(message, CustomerAddressUpdateOut.class);
                if (customerAddressUpdateOut != null) {
                    if ("1".equals(customerAddressUpdateOut.retStatus)) {
                        Toast.makeText(PersonalAddressAddActivity.this, customerAddressUpdateOut.retMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if ("2".equals(customerAddressUpdateOut.retStatus)) {
                        MTools.retStatus(gson, customerAddressUpdateOut.retMsg, PersonalAddressAddActivity.this);
                    } else {
                        Toast.makeText(PersonalAddressAddActivity.this, customerAddressUpdateOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Delete reply: restores the same controls as the update reply, since
            // customerAddressDel locked the same two buttons.
            if ("customerAddressDel".equals(service_name)) {
                tv_save.setEnabled(true);
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                tv_save.setClickable(true);
                tv_del_address.setClickable(true);
                CustomerAddressDelOut customerAddressDelOut = gson.fromJson(message, CustomerAddressDelOut.class);
                if (customerAddressDelOut != null) {
                    if ("1".equals(customerAddressDelOut.retStatus)) {
                        Toast.makeText(PersonalAddressAddActivity.this, customerAddressDelOut.retMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if ("2".equals(customerAddressDelOut.retStatus)) {
                        MTools.retStatus(gson, customerAddressDelOut.retMsg, PersonalAddressAddActivity.this);
                    } else {
                        Toast.makeText(PersonalAddressAddActivity.this, customerAddressDelOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // Failures of every service arrive here; the toast at the end shows the failure
            // message in all cases.
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            // As the replies do: an area list hides the popup's loading view, the others re-enable
            // the buttons and hide the overlay, so the user can retry.
            if ("queryArea".equals(service_name)) {
                popLoadingView.setVisibility(View.GONE);
            } else {
                tv_save.setEnabled(true);
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                tv_save.setClickable(true);
                tv_del_address.setClickable(true);
            }
            Toast.makeText(PersonalAddressAddActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };

    //按上级地区ID查询下级地区
    public void basicAreaServices(RemoteServiceManager remote, Long parentId) {
        // The request is wrapped in a one-entry map keyed by the service name "queryArea", the
        // same name the reply handler matches on. The loop therefore sends a single request.
        Map<String, Object> map = new HashMap<String, Object>();

        QueryAreaIn queryAreaIn = new QueryAreaIn();
        queryAreaIn.parentId = parentId;
        Log.e(tag, "queryAreaIn.parentId" + "   " + queryAreaIn.parentId);
        map.put("queryArea", queryAreaIn);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object com = entry.getValue();
            try {
                // An encoding failure is only logged here, so the popup keeps whatever loading
                // state it had.
                remote.requestService(this, key, "1", com, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    //新增收货人信息
    public void customerAddressAdd(RemoteServiceManager remote, String userId) {
        // The overlay and unclickable save button are undone by the customerAddressAdd reply or by
        // onRequestFailed.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }

        tv_save.setClickable(false);
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerAddressAddIn customerAddressAddIn = new CustomerAddressAddIn();
        customerAddressAddIn.userId = userId;
        // This assumes validation has passed, because areaId.toString() throws on null. Only
        // tv_save calls this method, and it does so after isValidateAddressInfo has succeeded.
        customerAddressAddIn.areaId = areaId.toString();
        // Address, consignee and phone are sent untrimmed here, while the update request trims
        // them.
        customerAddressAddIn.address = et_detailed_address.getText().toString();
        customerAddressAddIn.consignee = et_name.getText().toString();
        customerAddressAddIn.phone = et_phone.getText().toString();
        // An empty zip code field is sent as "000000". Example: a field holding only spaces is not
        // empty by TextUtils.isEmpty, so it is trimmed and sent as an empty string.
        if (TextUtils.isEmpty(et_zip_code.getText().toString())) {
            customerAddressAddIn.zipCode = "000000";
        } else {
            customerAddressAddIn.zipCode = et_zip_code.getText().toString().trim();
        }
        // The request body is written to the log as JSON before it is sent.
        Log.e(tag, "customerAddressAdd     :" + gson.toJson(customerAddressAddIn));
        map.put("customerAddressAdd", customerAddressAddIn);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object com = entry.getValue();
            try {
                remote.requestService(this, key, "1", com, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    //查询待编辑的收货地址信息
    public void customerAddressUpdateQuery(RemoteServiceManager remote) {
        // Called only from onCreate after loginOut has been set and addressId found non-empty;
        // loginOut.accountId would fail if loginOut were null.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }

        Map<String, Object> map = new HashMap<String, Object>();
        CustomerAddressUpdateQueryIn customerAddressUpdateQueryIn = new CustomerAddressUpdateQueryIn();
        // The server looks up the address by this id together with the account id.
        customerAddressUpdateQueryIn.id = addressId;
        customerAddressUpdateQueryIn.userId = loginOut.accountId.toString();
        Log.e(tag, "customerAddressUpdateQuery     :" + gson.toJson(customerAddressUpdateQueryIn));
        map.put("customerAddressUpdateQuery", customerAddressUpdateQueryIn);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object com = entry.getValue();
            try {
                remote.requestService(this, key, "1", com, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    //更新收货人信息
    public void customerAddressUpdate(RemoteServiceManager remote, String userId, String id) {
        // Locks both save and delete until the update reply or a failure unlocks them.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        tv_save.setClickable(false);
        tv_del_address.setClickable(false);

        Map<String, Object> map = new HashMap<String, Object>();
        CustomerAddressUpdateIn customerAddressUpdateIn = new CustomerAddressUpdateIn();
        customerAddressUpdateIn.userId = userId;
        customerAddressUpdateIn.id = id;
        // String.valueOf would send "null" for a null areaId, but the save click sends only after
        // validation has required a chosen area.
        customerAddressUpdateIn.areaId = String.valueOf(areaId);
        customerAddressUpdateIn.address = et_detailed_address.getText().toString().trim();
        customerAddressUpdateIn.consignee = et_name.getText().toString().trim();
        customerAddressUpdateIn.phone = et_phone.getText().toString().trim();
        // Same zip rule as the add request: empty becomes "000000", otherwise the trimmed text is
        // sent.
        if (TextUtils.isEmpty(et_zip_code.getText().toString())) {
            customerAddressUpdateIn.zipCode = "000000";
        } else {
            customerAddressUpdateIn.zipCode = et_zip_code.getText().toString().trim();
        }

        // The default flag is sent only with updates, taken from the checkbox state.
        if (cb_set_default.isChecked()) {
            customerAddressUpdateIn.isDefault = "1";
        } else {
            customerAddressUpdateIn.isDefault = "0";
        }

        Log.e(tag, "customerAddressUpdate     :" + gson.toJson(customerAddressUpdateIn));
        map.put("customerAddressUpdate", customerAddressUpdateIn);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object com = entry.getValue();
            try {
                remote.requestService(this, key, "1", com, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    //删除收货人信息
    public void customerAddressDel(RemoteServiceManager remote, String userId, String id) {
        // Sends the delete at once, with no confirmation step; the reply closes the screen on
        // success.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        tv_save.setClickable(false);
        tv_del_address.setClickable(false);

        Map<String, Object> map = new HashMap<String, Object>();
        CustomerAddressDelIn customerAddressDelIn = new CustomerAddressDelIn();
        // Only the account id and the address id are sent; the form contents play no part in a
        // delete.
        customerAddressDelIn.userId = userId;
        customerAddressDelIn.id = id;
        Log.e(tag, "customerAddressDel     :" + gson.toJson(customerAddressDelIn));
        map.put("customerAddressDel", customerAddressDelIn);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object com = entry.getValue();
            try {
                remote.requestService(this, key, "1", com, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    /**
     * Checks the form top-down and stops at the first gap, with a toast; text fields also receive
     * focus. The order is province, city and area ids, then detailed address, name, phone present,
     * and finally a phone length of exactly 11 characters. Example: "1380013800" has 10 characters
     * and fails the last check.
     */
    private boolean isValidateAddressInfo() {
        boolean flag = false;

        try {
            if (provinceId != null) {
                if (cityId != null) {
                    if (areaId != null) {
                        if (!MTools.isEmptyOrNull(et_detailed_address.getText().toString())) {
                            if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
                                if (!MTools.isEmptyOrNull(et_phone.getText().toString())) {
                                    // The length counts raw characters without trimming, so spaces
                                    // or other non-digits count toward the 11.
                                    if (et_phone.getText().toString().length() == 11) {
                                        flag = true;
                                    } else {
                                        et_phone.requestFocus();
                                        Toast.makeText(this,
                                                "请输入正确收货人联系电话", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    et_phone.requestFocus();
                                    Toast.makeText(this, "请输入收货人联系电话", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                et_name.requestFocus();
                                Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            et_detailed_address.requestFocus();
                            Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请选择区", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请选择市", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请选择省", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "请确认信息", Toast.LENGTH_SHORT).show();
        }

        return flag;
    }

    /**
     * List adapter for the area popup. Each row shows an AreaInfo name, and the item id is simply
     * the row position.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<QueryAreaOut.AreaInfo> list;
        private LayoutInflater Inflater;      //视图容器

        /**
         * Keeps the given list itself; the adapter reads from it on every call.
         */
        MyAdapter(Context context, List<QueryAreaOut.AreaInfo> list) {
            this.context = context;
            this.list = list;
            Inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public QueryAreaOut.AreaInfo getItem(int item) {
            return list.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.pop_item, null);
                holder = new ViewHolder();
                holder.text_item = (TextView) convertView.findViewById(R.id.tv1);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text_item.setText(list.get(position).name);
            convertView.setTag(holder);
            return convertView;
        }

        class ViewHolder {
            private TextView text_item;
        }
    }

    @Override
    protected void onDestroy() {
        if(remote!=null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }

}
