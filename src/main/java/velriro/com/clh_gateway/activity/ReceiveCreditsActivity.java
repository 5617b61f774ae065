/*
 * Shows the logged-in account's pending point credits as a paged pull-to-refresh list, and lets
 * the user collect one row or all rows while also showing the current points and game-bean
 * balance. Every request goes through the shared RemoteServiceManager under a service name, and
 * each reply comes back to the single callBackListener, which branches on that name to update the
 * list, the collect-all button, the loading view and the balance labels. onCreate binds the
 * service and reads accountId; onResume then restarts the list at page 1 and queries the balance.
 * The paging state (pageNumber, page, list, rAdapter) is shared by the pull handlers and the
 * list-reply branch.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsAllIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsAllOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsListIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsListOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.ReceiveCreditAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 收取积分页面
 */
public class ReceiveCreditsActivity extends BaseFlingRightActivity {
    /**
     * Filled from Tools.GetLoginOut in onCreate; if that returns null or throws, accountId stays 0
     * and every request sends the user id "0".
     */
    LoginOut loginOut;
    long accountId;

    /**
     * Holds the id last passed to customerReceivePoints, so the collect reply can forward it to
     * the assess screen; a second call before the reply overwrites it.
     */
    String accountPointsToMemberIds;
    /**
     * Set through credits() and handed to the success screen when a single collect needs no
     * assessment.
     */
    String credits;

    /**
     * Total page count from the latest parsed list reply; it stays null until one arrives, and the
     * pull-up handler treats null as nothing more to load.
     */
    private Long page;
    private Gson gson;
    /**
     * Next page to request; it only advances after a non-empty page is added, e.g. after pages 1
     * and 2 load it is 3, and with totalPage 2 a pull-up stops.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Null until the first non-empty page; that list object is given to the adapter, and later
     * pages are appended to it.
     */
    private List<CustomerReceivePointsListOut.AreaInfo> list;

    private View receive_loading;
    private LinearLayout ll_all,ll_credits;
    private PullToRefreshListView lv_credit;
    private TextView tv_number_credits;
    private TextView tv_number_beans;
    private Button bt_all;

    ReceiveCreditAdapter rAdapter;
    RemoteServiceManager remote;
    public int settingAssess = 0;//是否设置评语1：设置
    /**
     * The collect reply with assess "1" deletes the adapter row at this index, so it must hold the
     * collected row's position before that reply arrives.
     */
    public int pos = -1;//当前选中位置
    /**
     * One listener serves all four services; each reply is checked against every name in turn, and
     * at most one branch matches.
     */
    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token, String message) {

            if ("customerReceivePointsList".equals(service_name)) {
                // The spinner is stopped before parsing, so it ends even when the reply carries an
                // error status.
                lv_credit.onRefreshComplete();
                CustomerReceivePointsListOut co = gson.fromJson(message, CustomerReceivePointsListOut.class);
                if ( co != null ) {
                    // The page count and the re-enabled button are applied for any parsed reply,
                    // including retStatus "0".
                    page = co.totalPage;

                    bt_all.setBackgroundResource(R.drawable.selector_bt_red);
                    bt_all.setEnabled(true);
                    receive_loading.setVisibility(View.GONE);
                    if ("1".equals(co.retStatus)) {
                        List<CustomerReceivePointsListOut.AreaInfo> listData = co.content;
                        // An empty or missing page disables the collect-all button and leaves both
                        // list and pageNumber unchanged.
                        if( listData != null &&  listData.size() >0){
                            ll_all.setVisibility(View.VISIBLE);
                            // Later pages are appended to the existing list; the first page
                            // creates the adapter and attaches it to the inner ListView.
                            if (list != null) {
                                list.addAll(listData);

                                rAdapter.notifyDataSetChanged();
                                pageNumber += 1;
                            } else {
                                list = listData;
                                rAdapter = new ReceiveCreditAdapter(ReceiveCreditsActivity.this, list);

                                lv_credit.getRefreshableView().setAdapter(rAdapter);
                                pageNumber += 1;
                            }
                        }else{
                            bt_all.setBackgroundResource(R.drawable.grey);
                            bt_all.setEnabled(false);
                            Toast.makeText(ReceiveCreditsActivity.this, "暂无待领取积分", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("0".equals(co.retStatus)) {
                        Toast.makeText(ReceiveCreditsActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();

                    }

                }

            }

            // Reply to a single-row collect started by customerReceivePoints.
            if ("customerReceivePoints".equals(service_name)) {
                CustomerReceivePointsOut co = gson.fromJson(message, CustomerReceivePointsOut.class);
                if (co != null) {
                    receive_loading.setVisibility(View.GONE);


                    if ("1".equals(co.retStatus)) {
                        //判断是否需要进入设置评语流程
                        if ("0".equals(co.assess)) {
                            settingAssess = 1;
                            MTools.ImageTosat(ReceiveCreditsActivity.this,R.drawable.check_yes,co.retMsg);

                            // The assess screen gets flag 2, the whole parsed reply and the row
                            // id; the row is not removed here, and the list is reloaded by
                            // onResume on return.
                            Intent rIntent = new Intent(ReceiveCreditsActivity.this,ReceiveCreditsAssessActivity.class);
                            rIntent.putExtra("flag",2);
                            rIntent.putExtra("co",co);
                            rIntent.putExtra("accountPointsToMemberIds",accountPointsToMemberIds);
                            startActivity(rIntent);
                        }else if("1".equals(co.assess)){
                            // With no assessment needed the row at pos is removed at once and the
                            // success screen shows the value stored by credits().
                            rAdapter.del(pos);
                            Intent sIntent = new Intent(ReceiveCreditsActivity.this, ReceiveCreditsSuccessActivity.class);
                            sIntent.putExtra("credits", credits);
                            startActivity(sIntent);
                        }

                        //判断是否还有待领取积分
                        if (rAdapter.getCount() <=0) {
                            // The button is greyed once the adapter holds no rows, e.g. after the
                            // last row was removed above.
                            bt_all.setBackgroundResource(R.drawable.grey);
                            bt_all.setEnabled(false);
                        }else {
                            bt_all.setBackgroundResource(R.drawable.selector_bt_red);
                            bt_all.setEnabled(true);
                        }
                    } else if ("0".equals(co.retStatus)) {
                        Toast.makeText(ReceiveCreditsActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();

                    }

                }

            }


            // The balance query never shows the loading view, so this branch leaves it alone.
            if ("customerExchangeGamesBeansQuery".equals(service_name)) {
                CustomerExchangeGamesBeansQueryOut co = gson.fromJson(message, CustomerExchangeGamesBeansQueryOut.class);
                if ( co != null ) {

                    if ("1".equals(co.retStatus)) {
                        ll_credits.setVisibility(View.VISIBLE);
                        tv_number_credits.setText(co.ponts);
                        tv_number_beans.setText(co.gamePoints);
                    } else if ("0".equals(co.retStatus)) {
                        ll_credits.setVisibility(View.GONE);
                        Toast.makeText(ReceiveCreditsActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
                    }

                }

            }


            // On success the adapter is emptied and the balance re-queried; the button stays
            // disabled as set by the click, since nothing is left to collect.
            if ("customerReceivePointsAll".equals(service_name)) {
                CustomerReceivePointsAllOut co = gson.fromJson(message, CustomerReceivePointsAllOut.class);
                if ( co != null ) {
                    receive_loading.setVisibility(View.GONE);


                    if ("1".equals(co.retStatus)) {
                        ll_all.setVisibility(View.VISIBLE);
                        MTools.ImageTosat(ReceiveCreditsActivity.this, R.drawable.check_yes, co.retMsg);
                        rAdapter.delAll();
                        nowCredits(remote);
                    } else if ("0".equals(co.retStatus)) {
                        Toast.makeText(ReceiveCreditsActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            // 在这里对接收到的消息进行处理
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        // Failure cleanup mirrors the success branches: stop the list spinner, re-enable the
        // button after a failed collect-all, and hide the loading view.
        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // 在这里对约请求消息的返回失败情况进行处理
            if ("customerReceivePointsList".equals(service_name)) {
                lv_credit.onRefreshComplete();
            }
            if ("customerReceivePointsAll".equals(service_name)) {
                bt_all.setBackgroundResource(R.drawable.selector_bt_red);
                bt_all.setEnabled(true);
            }
            // The balance query is excluded because it never made the loading view visible.
            if (!"customerExchangeGamesBeansQuery".equals(service_name)) {
                receive_loading.setVisibility(View.GONE);
            }
            Toast.makeText(ReceiveCreditsActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered and the service bound before any request; onResume runs after
        // onCreate, so requests go out only once views and accountId are set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_credit_list_activity);
        setTitle(R.string.receive_credit);
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        //连接服务
        remote.bindService(this);
        gson = new Gson();


        bindView();
        bindListener();

        // Must follow bindView, since it configures the lv_credit found there.
        initPullRefreshListView();

        try {
            //取登录信息对象
            loginOut = Tools.GetLoginOut();
        if (loginOut != null) {
            accountId = loginOut.accountId;
        }
        } catch (Exception e) {
        e.printStackTrace();
       }

    }


    private void bindView() {
        receive_loading = findViewById(R.id.receive_loading);
        ll_credits= (LinearLayout) findViewById(R.id.ll_credits);
        ll_all= (LinearLayout) findViewById(R.id.ll_all);
        lv_credit = (PullToRefreshListView) findViewById(R.id.lv_credit);
        tv_number_credits = (TextView) findViewById(R.id.tv_number_credits);
        tv_number_beans = (TextView) findViewById(R.id.tv_number_beans);
        bt_all = (Button) findViewById(R.id.bt_all);
    }

    private void bindListener() {

        bt_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request so repeated taps cannot send several
                // collect-all calls; the failure handler re-enables it.
                bt_all.setBackgroundResource(R.drawable.grey);
                bt_all.setEnabled(false);
                customerReceivePointsAll(remote);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the cached rows on every resume so that, for example, items received on the
        // assess screen are not shown twice; the reload starts again from the first page.
        if (list != null) {
            list.clear();
            rAdapter.notifyDataSetChanged();
        }
        pageNumber = 1;

        // Along with the list reload, the balance is refreshed so it reflects any points collected
        // on another screen.
        customerReceivePointsList(remote);
        nowCredits(remote);

    }



    private void initPullRefreshListView() {
        // BOTH lets a pull-down restart from page 1 and a pull-up fetch the next page.
        lv_credit.setMode(PullToRefreshBase.Mode.BOTH);
        lv_credit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Reset before the request so the reply is treated as page 1 and refills the
                // emptied list.
                pageNumber = 1;

                if (list != null) {
                    list.clear();
                }
                if (rAdapter != null) {
                    rAdapter.notifyDataSetChanged();
                }

                customerReceivePointsList(remote);

            }

            // Pull-up requests pageNumber, which the list-reply branch advances only on a
            // non-empty page.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


                Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + String.valueOf(page));

                // page is set only by a list response; before any has arrived no page count is
                // known and there is nothing more to load. pageNumber is the next page to
                // request, so pageNumber > page means every page has been fetched.
                if (page == null || pageNumber > page) {

                    Toast.makeText(ReceiveCreditsActivity.this, "已加载到底部", Toast.LENGTH_SHORT).show();

                    if (rAdapter != null) {
                        rAdapter.notifyDataSetChanged();
                    }
                    // With nothing to load the spinner is ended from FinishRefresh's onPostExecute
                    // after its short sleep, not directly in this listener.
                    new FinishRefresh().execute();
                } else {
                    customerReceivePointsList(remote);
                }
            }

        });

        lv_credit.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                Log.v(tag, "End of List!");
            }
        });

    }


    //收取列表请求查询
    private void customerReceivePointsList(RemoteServiceManager remote) {

        // Hidden again in the list-response branch once a parsed reply is received, or when the
        // request fails.
        receive_loading.setVisibility(View.VISIBLE);

        // The map always holds one entry, so the loop sends one request; if requestService throws
        // UnsupportedEncodingException it is only logged and the loading view stays visible.
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerReceivePointsListIn qi = new CustomerReceivePointsListIn();
        // accountId is sent as text, so an unread login gives "0".
        qi.userId = String.valueOf(accountId);
        qi.pageNumber = pageNumber;
        qi.pageSize = pageSize;
        Log.e(tag, "qi.userId  " + qi.userId+"    qi.pageNumber  "+qi.pageNumber+"      qi.pageSize"+qi.pageSize);
        map.put("customerReceivePointsList", qi);

        for( Map.Entry<String, Object> entry : map.entrySet() ) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            //请求查询
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }
    //查询当前积分和游戏币
    private void nowCredits(RemoteServiceManager remote) {


        // Same single-entry request pattern as the list query, but without showing the loading
        // view.
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerExchangeGamesBeansQueryIn ci = new CustomerExchangeGamesBeansQueryIn();
        ci.userId = String.valueOf(accountId);
        Log.e(tag, "ci.userId  " + ci.userId);
        map.put("customerExchangeGamesBeansQuery", ci);

        for( Map.Entry<String, Object> entry : map.entrySet() ) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            //请求查询
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }


    }




    /**
     * 逐项收取积分
     */

    public void customerReceivePoints( String accountPointsToMemberId) {
        // Stored before sending so the collect-reply branch can pass the same id to the assess
        // screen.
        this.accountPointsToMemberIds = accountPointsToMemberId;
        receive_loading.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        CustomerReceivePointsIn qi = new CustomerReceivePointsIn();
        qi.userId = String.valueOf(accountId);
        qi.accountPointsToMemberId = accountPointsToMemberId;
        Log.e(tag, "qi.userId  " + qi.userId+"    qi.accountPointsToMemberId  "+qi.accountPointsToMemberId);
        map.put("customerReceivePoints", qi);

        for( Map.Entry<String, Object> entry : map.entrySet() ) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            //请求查询
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }



    /**
     * 全部收取积分
     */

    public void customerReceivePointsAll(RemoteServiceManager remote) {

        // Hidden again by the collect-all reply branch or by the failure handler.
        receive_loading.setVisibility(View.VISIBLE);

        Map<String, Object> map = new HashMap<String, Object>();
        CustomerReceivePointsAllIn ci = new CustomerReceivePointsAllIn();
        ci.userId = String.valueOf(accountId);
        Log.e(tag, "ci.userId  " + ci.userId);
        map.put("customerReceivePointsAll", ci);

        for( Map.Entry<String, Object> entry : map.entrySet() ) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            //请求查询
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    /**
     * Removes by position from the list shared with the adapter; it throws if the list is still
     * null or the position is out of range.
     */
    public void delte(int position){
        list.remove(position);
        rAdapter.notifyDataSetChanged();


    }

    /**
     * The credits of the row being collected, shown by the success screen.
     */
    public void credits(String credit) {
        // Must run before the collect reply arrives, as the success screen reads this field then.
        this.credits = credit;

    }

    /**
     * Undoes the registration and binding made in onCreate; the null check covers a remote that
     * was never assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( remote != null ) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
    }

    /**
     * Used only to end the pull-up spinner when no more pages exist; the sleep runs off the UI
     * thread and onPostExecute runs on it.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // An interruption just ends the wait early; the spinner is still completed in
                // onPostExecute.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_credit.onRefreshComplete();
        }
    }
}
