/*
 * Lets the user pick a delivery company from a popup list and submit a tracking number for the
 * order item named in the "orderItemId" extra. Tapping the company label sends a "deliveryCorp"
 * request and opens a popup. The shared callBackListener later fills that popup's list and loading
 * view, and choosing an entry stores its id in logisticId. Tapping the button sends a
 * "customerWriteLogistics" request built from accountId, orderItemId, logisticId and the trimmed
 * text, and a success reply closes the screen. Both requests go through the RemoteServiceManager
 * that onCreate registers and binds and onDestroy releases.
 */
package velriro.com.clh_gateway.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerWriteLogisticsIn;
import com.dorbebex.shopex.app.dto.portal.CustomerWriteLogisticsOut;
import com.dorbebex.shopex.app.dto.portal.DeliveryCorpIn;
import com.dorbebex.shopex.app.dto.portal.DeliveryCorpOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class CheckLogistics extends BaseFlingRightActivity {
    private TextView tv_check_logistic;
    private EditText et_check_logistics;
    private Button bt_logistic;
    private PopupWindow popupWindow;//弹出popwindow
    private ListView popListView;//popupwindow
    private View popLoadingView;
    /**
     * Delivery companies from the latest successful "deliveryCorp" reply; each such reply replaces
     * it.
     */
    List<DeliveryCorpOut.AreaInfo> list;
    RemoteServiceManager remote;
    Gson gson;
    MyAdapter popItemAdapter;
    LoginOut loginout;
    /**
     * Stays 0 when no login record is available, so the submission then carries userId "0".
     */
    long accountId;
    /**
     * Id of the company chosen in the popup; it stays 0 until an entry is picked and is then sent
     * as "0".
     */
    long logisticId;
    String orderItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_logistics);
        setTitle("填写物流");
        // The manager is registered and bound before any click can call requestService; onDestroy
        // undoes both steps.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bindView();
        bindListener();
        // Reading the extra and the login record is guarded, so a failure only leaves orderItemId
        // null or accountId 0 instead of stopping the screen.
        try {
            orderItemId = getIntent().getStringExtra("orderItemId");
            loginout = Tools.GetLoginOut();
            if (loginout != null) {
                accountId = loginout.accountId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView() {
        tv_check_logistic = (TextView) findViewById(R.id.tv_check_logistic);//选择物流
        et_check_logistics = (EditText) findViewById(R.id.et_check_logistics);//请输入物流单号
        bt_logistic = (Button) findViewById(R.id.bt_logistic);
    }

    private void bindListener() {
        tv_check_logistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(CheckLogistics.this, et_check_logistics.getWindowToken());
                // The request is sent before the popup exists. Its reply writes into popListView
                // and popLoadingView, which showPopupWindow sets, and each tap builds a new popup
                // and sends a new request.
                logistic(remote);//物流
                showPopupWindow(tv_check_logistic);
            }
        });
        bt_logistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(CheckLogistics.this, et_check_logistics.getWindowToken());
                // Only a non-blank tracking number is sent; surrounding spaces are ignored, so "
                // " counts as empty.
                if (!TextUtils.isEmpty(et_check_logistics.getText().toString().trim())) {
                    // Disabled to prevent duplicate submissions. It is re-enabled when a parseable
                    // customerWriteLogistics reply arrives or the request fails.
                    bt_logistic.setEnabled(false);
                    submitLogistic(remote);//物流
                } else {
                    toastShort("请输入物流单号！");
                }
            }
        });
    }

    /**
     * Wraps an empty DeliveryCorpIn under the service name "deliveryCorp"; the map holds one
     * entry, so the loop sends exactly one request whose reply comes back to callBackListener.
     */
    public void logistic(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<String, Object>();
        DeliveryCorpIn di = new DeliveryCorpIn();
        map.put("deliveryCorp", di);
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
     * Builds the submission from current state: accountId and logisticId are turned into strings,
     * so unset values go out as "0", and the tracking number is read again and trimmed at send
     * time.
     */
    public void submitLogistic(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerWriteLogisticsIn ci = new CustomerWriteLogisticsIn();
        ci.userId = String.valueOf(accountId);
        ci.orderItemId = orderItemId;
        ci.deliveryCorpId = String.valueOf(logisticId);
        ci.trackingNo = et_check_logistics.getText().toString().trim();
        map.put("customerWriteLogistics", ci);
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
     * Shows each delivery company's name in the popup list, one pop_item row per entry in the list
     * it was built with.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater Inflater;
        private Context context;
        private List<DeliveryCorpOut.AreaInfo> list;

        MyAdapter(Context context, List<DeliveryCorpOut.AreaInfo> list) {
            this.context = context;
            this.list = list;
            Inflater = LayoutInflater.from(this.context);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public DeliveryCorpOut.AreaInfo getItem(int item) {
            return list.get(item);
        }

        @Override
        public long getItemId(int id) {
            // Uses the position as the row id, so the id passed to item clicks equals the
            // position.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and given a holder; recycled rows reuse the holder stored in
            // their tag, which saves a findViewById per row.
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.pop_item, null);
                holder = new ViewHolder();
                holder.text_item = (TextView) convertView.findViewById(R.id.tv1);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text_item.setText(list.get(position).name);

            // Stored on every call so that a freshly inflated row carries its holder the next time
            // it is recycled.
            convertView.setTag(holder);
            return convertView;
        }

        class ViewHolder {
            private TextView text_item;
        }
    }

    /**
     * 物流回调
     */
    public CallBackListener callBackListener = new CallBackListener() {
        // Dispatches on service_name; the two checks are independent, and every successful reply
        // is logged at the end whatever its content.
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("deliveryCorp".equals(service_name)) {
                // 获取物流数据
                DeliveryCorpOut co = gson.fromJson(message, DeliveryCorpOut.class);
                if (co != null) {
                    // Status "1" fills the popup and hides its loading view, and an empty or
                    // missing list leaves the popup without rows. Status "0" shows the server
                    // message and closes the popup, and any other status changes nothing.
                    if ("1".equals(co.retStatus)) {//获取成功
                        list = co.areaInfos;
                        if (list != null && list.size() > 0) {
                            popItemAdapter = new MyAdapter(CheckLogistics.this, list);
                            popListView.setAdapter(popItemAdapter);
                        }
                        popLoadingView.setVisibility(View.GONE);
                    } else if ("0".equals(co.retStatus)) {//获取失败
                        Toast.makeText(CheckLogistics.this, co.retMsg, Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                    }
                }
            }
            if ("customerWriteLogistics".equals(service_name)) {
                // 提交物流单号
                CustomerWriteLogisticsOut co = gson.fromJson(message, CustomerWriteLogisticsOut.class);
                if (co != null) {
                    // Re-enabling happens before the status check, so the user can retry after a
                    // "0" reply; status "1" shows the message and closes the screen.
                    bt_logistic.setEnabled(true);
                    if ("1".equals(co.retStatus)) {//成功
                        Toast.makeText(CheckLogistics.this, co.retMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if ("0".equals(co.retStatus)) {//失败
                        Toast.makeText(CheckLogistics.this, co.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // A failed company lookup hides the loading view but keeps the popup open, and a
            // failed submission unlocks the button. The failure message is shown for any service.
            if ("deliveryCorp".equals(service_name)) {
                popLoadingView.setVisibility(View.GONE);
            }
            if ("customerWriteLogistics".equals(service_name)) {
                bt_logistic.setEnabled(true);
            }
            Toast.makeText(CheckLogistics.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }

    };

    /**
     * 点击后的弹出层
     */
    private void showPopupWindow(final TextView textView) {
        // A new popup is created on each call, and its views replace the previous ones in the
        // fields that the callback and the item listener then use.
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_window_list, null);
            // 使用PopupWindow弹出菜单(菜单内容布局，宽度，高度，是否获取焦点)
            popupWindow = new PopupWindow(view, textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popListView = (ListView) view.findViewById(R.id.list_view);
            popLoadingView = view.findViewById(R.id.include_loading);
            popLoadingView.setVisibility(View.VISIBLE);
            // 使用透明布局实现popupwindow点击外部会消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 点击外部消失.该属性有个前提,那就是你要先给PopupWindow设置一个背景，否则没有效果。
            popupWindow.setOutsideTouchable(true);
            // Being focusable lets the popup take touches and the back key while it is open.
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(textView);
            // 点击事件
            if (popListView != null) {
                popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Closes the popup before updating the label, so the chosen name is
                        // visible at once.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // 显示被选中的
                        textView.setText(popItemAdapter.getItem(position).name);
                        // 根据切换的tab获取数据
                        switch (textView.getId()) {
                            // Only the company label is handled; for any other anchor only the
                            // text changes and no id is stored.
                            case R.id.tv_check_logistic://快递
                                logisticId = popItemAdapter.getItem(position).id;
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any error while building or showing the popup is only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remote is null-checked before the receiver and binding taken in onCreate are released.
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
    }
}
