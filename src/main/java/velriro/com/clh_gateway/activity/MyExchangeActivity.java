/*
 * An activity shows the signed-in account's exchange orders in a pull-to-refresh list, filtered by
 * one of four radio tabs, and sends payment and delivery-confirmation requests for single orders.
 * Each request is a DTO placed in a one-entry map and handed to
 * RemoteServiceManager.requestService together with the shared callBackListener, which tells
 * replies apart by service name. Paging state is shared: pageNumber, list, mAdapter and page are
 * advanced by the list reply handler and reset by tab changes, onResume and pull-down. The remote
 * manager is registered and bound in onCreate and released in onDestroy.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerDeliveryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerDeliveryOut;
import com.dorbebex.shopex.app.dto.portal.OrderPaymentIn;
import com.dorbebex.shopex.app.dto.portal.OrderPaymentOut;
import com.dorbebex.shopex.app.dto.portal.QueryOrderListAllIn;
import com.dorbebex.shopex.app.dto.portal.QueryOrderListAllOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.MyExchangeAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

public class MyExchangeActivity extends BaseFlingRightActivity {
    public static final String tag = MyExchangeActivity.class.getSimpleName();
    RemoteServiceManager remote;
    private Gson gson;
    private View exchange_loading;
    private PullToRefreshListView lv_my_exchange;
    private RadioGroup rg_my_exchange;
    private RadioButton rb1_my_exchange;
    private RadioButton rb2_my_exchange;
    private RadioButton rb3_my_exchange;
    private RadioButton rb4_my_exchange;
    /**
     * Null until the first reply that has rows; from then on it is the same list object the
     * adapter was built with, so clear() and addAll() on it change what the list view shows.
     */
    private List<QueryOrderListAllOut.AreaInfo> list;
    MyExchangeAdapter mAdapter;
    /**
     * Next page to request, starting at 1; it is advanced only by a list reply that carries at
     * least one row.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Total page count from the latest parsed list reply; it stays null until the first such reply
     * arrives.
     */
    private Long page;
    LoginOut loginOut;
    /**
     * Stays 0 if no login data is found or reading it throws; it is sent as the userId string in
     * every request.
     */
    long accountId;
    /**
     * Filter code "1" to "4" chosen by the tabs, first read from the "tag" intent extra; if that
     * extra is missing, onResume checks no tab and nothing is queried until the user picks one.
     */
    String findTag = null;
    String iorderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_exchange_list_activity);
        setTitle(R.string.my_exchange_title);
        // Registering and binding here is undone in onDestroy, in reverse order.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // The views must be looked up first, because the listener and pull-to-refresh setup call
        // methods on them.
        this.bindView();
        this.bindListener();
        this.initPullRefreshListView();
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read here and used by onResume, which always runs after onCreate, to pick the starting
        // tab.
        findTag = getIntent().getStringExtra("tag");
    }

    private void bindView() {
        exchange_loading = findViewById(R.id.exchange_loading);
        lv_my_exchange = (PullToRefreshListView) findViewById(R.id.lv_my_exchange);

        rg_my_exchange = (RadioGroup) findViewById(R.id.rg_my_exchange);
        rb1_my_exchange = (RadioButton) findViewById(R.id.rb1_my_exchange);
        rb2_my_exchange = (RadioButton) findViewById(R.id.rb2_my_exchange);
        rb3_my_exchange = (RadioButton) findViewById(R.id.rb3_my_exchange);
        rb4_my_exchange = (RadioButton) findViewById(R.id.rb4_my_exchange);

    }

    private void bindListener() {
        rg_my_exchange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab switches the filter, restarts at page 1 and empties the list before
                // querying, so rows from another filter are never mixed with the new ones.
                switch (checkedId) {
                    case R.id.rb1_my_exchange:
                        findTag = "1";
                        //从第一页开始，存储上一次页码，界面显示准确
                        pageNumber = 1;
                        //清空上一次数据
                        if (list != null) {
                            list.clear();
                        }
                        queryOrderListAll(remote, findTag);
                        break;
                    case R.id.rb2_my_exchange:
                        findTag = "2";
                        pageNumber = 1;
                        if (list != null) {
                            list.clear();
                        }
                        queryOrderListAll(remote, findTag);
                        break;
                    case R.id.rb3_my_exchange:
                        findTag = "3";
                        if (list != null) {
                            list.clear();
                        }
                        pageNumber = 1;
                        queryOrderListAll(remote, findTag);
                        break;
                    case R.id.rb4_my_exchange:
                        findTag = "4";
                        if (list != null) {
                            list.clear();
                        }
                        pageNumber = 1;
                        queryOrderListAll(remote, findTag);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from the first page.
        pageNumber = 1;
        if ("1".equals(findTag)) {
            // setChecked fires the group listener only when the checked button changes, and that
            // listener runs the query. On the first resume list is still null, so only the
            // listener queries; on later resumes the tab is already checked, the listener stays
            // silent and the explicit query below reloads instead.
            rb1_my_exchange.setChecked(true);
            if (list != null) {
                list.clear();
                queryOrderListAll(remote, findTag);
            }
        } else if ("2".equals(findTag)) {
            rb2_my_exchange.setChecked(true);
            if (list != null) {
                list.clear();
                queryOrderListAll(remote, findTag);
            }
        } else if ("3".equals(findTag)) {
            rb3_my_exchange.setChecked(true);
            if (list != null) {
                list.clear();
                queryOrderListAll(remote, findTag);
            }
        } else if ("4".equals(findTag)) {
            rb4_my_exchange.setChecked(true);
            if (list != null) {
                list.clear();
                queryOrderListAll(remote, findTag);
            }
        }
    }

    private void initPullRefreshListView() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        lv_my_exchange.setMode(PullToRefreshBase.Mode.BOTH);
        lv_my_exchange.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                if (list != null) {
                    list.clear();
                }
                // Notifying right after clear() removes the old rows from the screen before the
                // reply arrives.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                queryOrderListAll(remote, findTag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + String.valueOf(page));
                // page is filled only by a queryOrderListAll reply: before any reply no page count
                // is known, so there is nothing more to load. pageNumber is incremented after each
                // non-empty page, so with totalPage 3 pages 1 to 3 load and the pull-up at
                // pageNumber 4 shows the bottom message.
                if (page != null && pageNumber <= page) {
                    queryOrderListAll(remote, findTag);
                } else {
                    // A toast says the bottom has been reached.
                    Toast.makeText(MyExchangeActivity.this, "已加载到底部", Toast.LENGTH_LONG).show();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // No request is sent on this path, so no reply will stop the refresh header;
                    // FinishRefresh stops it instead.
                    new FinishRefresh().execute();
                }
            }
        });
        lv_my_exchange.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Log.v(tag, "End of List!");
            }
        });
    }

    //1、refreshView.onRefreshComplete();用来停止刷新
    //2、需要你自己重新刷新listview的数据的，必须放到你的数据加载完毕的返回后，在callBackListener中重写notifyDataSetChanged();
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption is ignored; the refresh still completes.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_my_exchange.onRefreshComplete();
        }
    }

    /**
     * Sends one list request built from the current accountId, pageNumber and pageSize (20) and
     * the given filter. pageNumber is not changed here; the reply handler advances it. The loading
     * view shown here is hidden by either callback.
     */
    private void queryOrderListAll(RemoteServiceManager remote, String findTag) {
        // The callers that start from page 1 have just emptied the list: the adapter is told
        // before the next layout, so an empty reply leaves the list empty.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        exchange_loading.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        QueryOrderListAllIn qi = new QueryOrderListAllIn();
        qi.userId = String.valueOf(accountId);
        qi.findTag = findTag;
        qi.pageNumber = pageNumber;
        qi.pageSize = pageSize;
        Log.e(tag, "qi.userId  " + qi.userId + "     qi.findTag  " + qi.findTag + "    qi.pageNumber  " + qi.pageNumber + "      qi.pageSize" + qi.pageSize);
        map.put("queryOrderListAll", qi);
        // The map holds one entry, so this loop sends exactly one request; the key is the service
        // name that callBackListener later matches on.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, this.callBackListener);
            } catch (UnsupportedEncodingException e1) {
                // The exception is logged and not rethrown.
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sends a delivery confirmation for one order. The order id is kept in iorderId so the success
     * reply can pass it to the next screen.
     */
    public void orderReceive(String password, String orderId) {
        iorderId = orderId;
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerDeliveryIn ci = new CustomerDeliveryIn();
        ci.userId = String.valueOf(accountId);
        ci.orderId = orderId;
        ci.password = password;
        Log.e(tag, "qi.userId  " + ci.userId + "      qi.orderId  " + ci.orderId);
        map.put("customerDelivery", ci);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, this.callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sends a payment request for one order under the service name "orderPayment", with the same
     * userId and the given password.
     */
    public void orderPayment(String password, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        OrderPaymentIn qi = new OrderPaymentIn();
        qi.userId = String.valueOf(accountId);
        qi.orderId = orderId;
        qi.password = password;
        Log.e(tag, "qi.userId  " + qi.userId + "      qi.orderId  " + qi.orderId);
        map.put("orderPayment", qi);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, this.callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    /**
     * One listener serves all three services. The three if blocks are separate checks on
     * service_name, and every reply is logged at the end. As a field initializer it exists before
     * onCreate runs, so requests never pass a null listener.
     */
    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("queryOrderListAll".equals(service_name)) {
                // The loading view and the header are stopped before parsing, so they stop even
                // when the reply has no rows or an unknown status.
                exchange_loading.setVisibility(View.GONE);
                lv_my_exchange.onRefreshComplete();
                // Gson returns null for a null or empty message, which the null check below skips.
                QueryOrderListAllOut queryOrderListAllOut = gson.fromJson(message, QueryOrderListAllOut.class);

                if (queryOrderListAllOut != null) {
                    // Taken from every parsed reply, whatever its status, and used by pull-up to
                    // decide whether another page exists.
                    page = queryOrderListAllOut.totalPage;
                    if ("1".equals(queryOrderListAllOut.retStatus)) {
                        List<QueryOrderListAllOut.AreaInfo> listData = queryOrderListAllOut.content;
                        // Example: the first reply with 20 rows finds list null, so it adopts
                        // those rows, builds the adapter and moves pageNumber from 1 to 2; the
                        // next reply appends its rows and moves it to 3. An empty page leaves
                        // pageNumber unchanged.
                        if (listData != null && listData.size() > 0) {
                            if (list != null) {
                                list.addAll(listData);
                                // mAdapter is non-null here, because it is created in the same
                                // branch that first sets list.
                                mAdapter.notifyDataSetChanged();
                                pageNumber++;
                            } else {
                                // The reply's own list object becomes the adapter's backing list;
                                // later clear() and addAll() calls act on it directly.
                                list = listData;
                                mAdapter = new MyExchangeAdapter(MyExchangeActivity.this, list);
                                lv_my_exchange.getRefreshableView().setAdapter(mAdapter);
                                pageNumber++;
                            }
                        } else {
                            //取到的数据为空，就说出空的原因
                            Toast.makeText(MyExchangeActivity.this, queryOrderListAllOut.retMsg, Toast.LENGTH_LONG).show();
                        }
                    } else if ("0".equals(queryOrderListAllOut.retStatus)) {
                        // Status "0" shows the server's message; any other status shows nothing.
                        Toast.makeText(MyExchangeActivity.this, queryOrderListAllOut.retMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
            if ("orderPayment".equals(service_name)) {
                OrderPaymentOut oo = gson.fromJson(message, OrderPaymentOut.class);
                if (oo != null) {
                    if ("1".equals(oo.retStatus)) {
                        Toast.makeText(MyExchangeActivity.this, oo.retMsg, Toast.LENGTH_LONG).show();
                        // On success the order id is passed as "id" to PaySuccessActivity.
                        Intent pIntent=new Intent(MyExchangeActivity.this,PaySuccessActivity.class);
                        pIntent.putExtra("id",iorderId);
                        startActivity(pIntent);
                    } else if ("0".equals(oo.retStatus)) {
                        Toast.makeText(MyExchangeActivity.this, oo.retMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
            if ("customerDelivery".equals(service_name)) {
                CustomerDeliveryOut co = gson.fromJson(message, CustomerDeliveryOut.class);
                if (co != null) {
                    if ("1".equals(co.retStatus)) {
                        Toast.makeText(MyExchangeActivity.this, co.retMsg, Toast.LENGTH_LONG).show();

                        // A confirmed delivery opens AssessActivity for the order id stored by
                        // orderReceive.
                        Intent pIntent=new Intent(MyExchangeActivity.this,AssessActivity.class);
                        pIntent.putExtra("id",iorderId);
                        startActivity(pIntent);


                    } else if ("0".equals(co.retStatus)) {
                        Toast.makeText(MyExchangeActivity.this, co.retMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }


            // Every reply is logged, including replies whose service name matches none of the
            // three above.
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // As for a list reply, the loading view and the refresh header are stopped.
            exchange_loading.setVisibility(View.GONE);
            lv_my_exchange.onRefreshComplete();
            // The failure toast is shown for every service, not only for list requests.
            Toast.makeText(MyExchangeActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding comes before unregistering, the reverse of the order used in onCreate.
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }
}
