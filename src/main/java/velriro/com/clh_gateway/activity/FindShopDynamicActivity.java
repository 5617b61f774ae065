/*
 * Shows two paged lists on one screen, recent activities and the dynamics of followed shops, and a
 * radio group picks which one is visible. Both lists share positions (the chosen tab), pageNumber
 * (the next page to ask for) and page (the total page count from the last reply). select() resets
 * paging, empties the chosen list and calls latestActivity or attentionShop, which send a request
 * through RemoteServiceManager. Replies arrive in callBackListener, which parses the JSON with
 * Gson, fills or extends the list and advances pageNumber. Leaving the screen sends a
 * callAttentionTo request, whose success posts a message to the application's handler.
 */
package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.AttentionShopIn;
import com.dorbebex.shopex.app.dto.portal.AttentionShopOut;
import com.dorbebex.shopex.app.dto.portal.CallAttentionToIn;
import com.dorbebex.shopex.app.dto.portal.CallAttentionToOut;
import com.dorbebex.shopex.app.dto.portal.LatestActivityIn;
import com.dorbebex.shopex.app.dto.portal.LatestActivityOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.ConcentrateAdapter;
import velriro.com.clh_gateway.adapter.LatestAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 最新活动
 */
public class FindShopDynamicActivity extends Activity {

    /**
     * Recent activities list, shown when positions is 1; select() hides whichever list is not
     * chosen.
     */
    private PullToRefreshListView lv_pullToRefreshListView_latest;
    /**
     * Followed-shop dynamics list, shown when positions is 2.
     */
    private PullToRefreshListView lv_pullToRefreshListView_concentrate;
    public static final String tag = FindShopDynamicActivity.class.getSimpleName();
    private ImageView iv_back;
    private RadioButton rb1, rb2;
    private RadioGroup rg;
    private View loading;
    /**
     * Chosen tab: 1 for recent activities, 2 for shop dynamics; read by both refresh listeners,
     * select() and FinishRefresh.
     */
    private int positions = 1;
    /**
     * Holds the content list from the first non-empty reply, with later pages appended to it;
     * clearLatest empties it in place.
     */
    private List<LatestActivityOut.AreaInfo> latestlist;
    private List<AttentionShopOut.AreaInfo> attentionlist;
    LatestAdapter lAdapter;
    ConcentrateAdapter cAdapter;
    /**
     * totalPage from the most recent latestActivity or attentionShop reply, shared by both tabs;
     * it stays null until a reply arrives, and pull-up treats null as the end of the list.
     */
    private Long page;
    /**
     * One-based number of the next page to request; select() and pull-down set it to 1, and it
     * goes up by one only when a reply brings a non-empty page.
     */
    private int pageNumber = 1;
    /**
     * Rows asked for per request, sent as pageSize with every list request.
     */
    private int pageSize = 20;
    RemoteServiceManager remote;
    Gson gson;
    LoginOut loginOut;
    /**
     * Sent as the userId string in every request; it stays 0 when no login info is found.
     */
    long accountId;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_shop_dynamic_list_activity);
        // The request receiver is registered and the service bound here; the first list request is
        // sent later, from onResume via select().
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // If GetLoginOut throws or returns null, accountId keeps its default of 0 and the screen
        // still opens.
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bindView must run first, because the init and listener methods dereference the view
        // fields it sets.
        bindView();
        initPullRefreshListViewLatest();
        initPullRefreshListViewConcentrate();
        bindListener();
    }

    private void bindView() {
        lv_pullToRefreshListView_latest = (PullToRefreshListView) findViewById(R.id.lv_pullToRefreshListView_latest);
        lv_pullToRefreshListView_concentrate = (PullToRefreshListView) findViewById(R.id.lv_pullToRefreshListView_concentrate);
        loading = findViewById(R.id.loading);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rg = (RadioGroup) findViewById(R.id.rg_activity);
        rb1 = (RadioButton) findViewById(R.id.tv_activity);
        rb2 = (RadioButton) findViewById(R.id.tv_dyanmic);
        // Starting with the activity tab checked matches the initial positions value of 1.
        rb1.setChecked(true);
    }

    private void bindListener() {
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attention request is sent after finish(); its reply still comes back through
                // callBackListener.
                finish();
                overridePendingTransition(0, R.anim.translate_right);
                callAttentionTo(remote);
            }
        });
        //导航
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id is ignored; each tab change reloads the newly chosen list from page
                // 1 through select().
                switch (checkedId) {
                    case R.id.tv_activity:
                        positions = 1;
                        select();
                        break;
                    case R.id.tv_dyanmic:
                        positions = 2;
                        select();
                        break;
                }
            }
        });
        rg.check(R.id.tv_activity);
        //最近活动列表
        lv_pullToRefreshListView_latest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.e("positions", "     positions     " + positions);
                Intent aIntent = new Intent(FindShopDynamicActivity.this, ActivityDetailsActivity.class);
                // The offset of one skips the header row the pull-to-refresh list places at
                // position 0, so tapping the first activity gives position 1 and reads index 0.
                aIntent.putExtra("id", latestlist.get(position - 1).activityId);
                startActivity(aIntent);
            }
        });

        //店铺动态列表
        lv_pullToRefreshListView_concentrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.e("positions", "     positions     " + positions);
                Intent sIntent = new Intent(FindShopDynamicActivity.this, ShopDetailActivity.class);
                sIntent.putExtra("id", attentionlist.get(position - 1).companyId);
                startActivity(sIntent);
            }
        });
    }


    //最近活动
    private void initPullRefreshListViewLatest() {
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        lv_pullToRefreshListView_latest.setMode(PullToRefreshBase.Mode.BOTH);
        lv_pullToRefreshListView_latest.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Emptying the list makes the next reply take the branch that builds a new
                // adapter; the reload itself runs only while the activity tab is chosen.
                clearLatest();
                switch (positions) {
                    case 1:
                        pageNumber = 1;
                        clearLatest();
                        latestActivity(remote);
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + String.valueOf(page));
                // pageNumber has already moved past the last page loaded. With totalPage 3, after
                // pages 1, 2 and 3 pageNumber is 4, and 4 > 3 means the end has been reached.
                // Without a page count yet (no reply so far) there is nothing more to load either.
                if (page == null || pageNumber > page) {
                    // No request is sent on this path, so no reply will close the pull-up footer;
                    // FinishRefresh closes it after a short pause.
                    Toast.makeText(FindShopDynamicActivity.this,
                            "已加载到底部", Toast.LENGTH_SHORT).show();
                    if (lAdapter != null) {
                        lAdapter.notifyDataSetChanged();
                    }
                    new FinishRefresh().execute();
                } else {
                    // With page 3 and pageNumber 2 this requests page 2; the reply appends it and
                    // moves pageNumber to 3.
                    switch (positions) {
                        case 1:
                            latestActivity(remote);
                            break;
                    }
                }

            }
        });
        // Add an end-of-list listener
        lv_pullToRefreshListView_latest
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        Log.v(tag, "End of List!");
                    }
                });

    }

    //收藏盟店
    private void initPullRefreshListViewConcentrate() {
        // Same pull-down and pull-up setup as the activity list, but for the shop tab (positions
        // 2) and attentionShop.
        lv_pullToRefreshListView_concentrate.setMode(PullToRefreshBase.Mode.BOTH);
        lv_pullToRefreshListView_concentrate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                clearConcentrate();
                switch (positions) {
                    case 2:
                        pageNumber = 1;
                        clearConcentrate();
                        attentionShop(remote);
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + String.valueOf(page));
                // Same end-of-list test as the activity list, against the same shared page and
                // pageNumber.
                if (page == null || pageNumber > page) {
                    Toast.makeText(FindShopDynamicActivity.this,
                            "已加载到底部", Toast.LENGTH_SHORT).show();
                    if (cAdapter != null) {
                        cAdapter.notifyDataSetChanged();
                    }
                    new FinishRefresh().execute();
                } else {
                    switch (positions) {
                        case 2:
                            attentionShop(remote);
                            break;
                    }
                }
            }
        });

        // Add an end-of-list listener
        lv_pullToRefreshListView_concentrate
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        Log.v(tag, "End of List!");
                    }
                });

    }

    /**
     * Receives replies for all three services sent from this screen and dispatches on
     * service_name; the checks are separate ifs, and only one name can match.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("latestActivity".equals(service_name)) {
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                // The refresh header or footer is closed before parsing, so it closes even when
                // the reply holds no data.
                lv_pullToRefreshListView_latest.onRefreshComplete();
                LatestActivityOut lo = gson.fromJson(message, LatestActivityOut.class);
                if (lo != null) {
                    // page is overwritten even when retStatus is not "1", so a failed reply still
                    // changes the end-of-list test.
                    page = lo.totalPage;
                    if ("1".equals(lo.retStatus)) {
                        List<LatestActivityOut.AreaInfo> listData = lo.content;
                        if (listData != null && listData.size() > 0) {
                            // A non-empty list means this is a later page: rows are appended to
                            // the adapter's list. An empty or null list means a first page: the
                            // reply's own list becomes the backing list of a new adapter. For
                            // example page 1 with 20 rows sets pageNumber to 2, and page 2 with 20
                            // more gives 40 rows and pageNumber 3.
                            if (latestlist != null && latestlist.size() > 0) {
                                latestlist.addAll(listData);
                                lAdapter.notifyDataSetChanged();
                                pageNumber++;
                            } else {
                                latestlist = listData;
                                lAdapter = new LatestAdapter(FindShopDynamicActivity.this, latestlist);
                                lv_pullToRefreshListView_latest.getRefreshableView().setAdapter(lAdapter);
                                pageNumber++;
                            }
                        } else {
                            // An empty page leaves pageNumber unchanged, so the next pull-up asks
                            // for the same page again.
                            Log.e("FindShopDynamicActivity", "lo.retMsg" + lo.retMsg);
                        }
                    } else if ("0".equals(lo.retStatus)) {
                        Log.e("FindShopDynamicActivity", "lo.retMsg" + lo.retMsg);
                    }
                }
            }


            // Mirrors the latestActivity branch for the shop list, using attentionlist, cAdapter
            // and the same shared paging fields.
            if ("attentionShop".equals(service_name)) {
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                lv_pullToRefreshListView_concentrate.onRefreshComplete();
                AttentionShopOut ao = gson.fromJson(message, AttentionShopOut.class);
                if (ao != null) {
                    page = ao.totalPage;
                    if ("1".equals(ao.retStatus)) {
                        List<AttentionShopOut.AreaInfo> listData = ao.content;
                        if (listData != null && listData.size() > 0) {
                            if (attentionlist != null && attentionlist.size() > 0) {
                                attentionlist.addAll(listData);
                                cAdapter.notifyDataSetChanged();
                                pageNumber++;
                            } else {
                                attentionlist = listData;
                                cAdapter = new ConcentrateAdapter(FindShopDynamicActivity.this, attentionlist);
                                lv_pullToRefreshListView_concentrate.getRefreshableView().setAdapter(cAdapter);
                                pageNumber++;
                            }
                        } else {
                            Log.e("FindShopDynamicActivity", "ao.retMsg" + ao.retMsg);
                        }
                    } else if ("0".equals(ao.retStatus)) {
                        Log.e("FindShopDynamicActivity", "ao.retMsg" + ao.retMsg);
                    }
                }
            }

            // The attention reply touches neither list nor the loading view; on status "1" it
            // posts a message with what 1 to the application's handler, and only if that handler
            // is not null.
            if ("callAttentionTo".equals(service_name)) {
                CallAttentionToOut dso = gson.fromJson(message, CallAttentionToOut.class);
                if (dso != null) {
                    if ("1".equals(dso.retStatus)) {
                        //提示
                        Handler handler = ((MyApplication) getApplication()).getHandler();
                        Message msg = new Message();
                        msg.what = 1;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    } else {
                        Log.e("FindShopDynamicActivity", "dso.retMsg" + dso.retMsg);
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }

            // Every reply, whatever its service, reaches this log line.
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        // The loading view is hidden for any service, while only the list whose service failed has
        // its refresh closed; the server's message is shown as a toast, also for a failed
        // attention request.
        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if ("latestActivity".equals(service_name)) {
                lv_pullToRefreshListView_latest.onRefreshComplete();
            }
            if ("attentionShop".equals(service_name)) {
                lv_pullToRefreshListView_concentrate.onRefreshComplete();
            }
            Toast.makeText(FindShopDynamicActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };


    //查询最近活动...
    public void latestActivity(RemoteServiceManager remote) {
        // The loading view is hidden again by the reply for this service or by onRequestFailed.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        // The map holds a single entry keyed by the service name, so the loop sends exactly one
        // request and the key doubles as the name the callback matches on.
        Map<String, Object> map = new HashMap<String, Object>();
        LatestActivityIn li = new LatestActivityIn();
        // pageNumber is sent as it stands; it is advanced only when the reply brings rows, not
        // when the request is sent.
        li.userId = String.valueOf(accountId);
        li.pageNumber = pageNumber;
        li.pageSize = pageSize;
        Log.e(tag, "latestActivity --- " + gson.toJson(li));
        map.put("latestActivity", li);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                // If requestService throws UnsupportedEncodingException, it is only logged and
                // nothing else is changed here.
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    //我关注的店铺(店铺动态)
    public void attentionShop(RemoteServiceManager remote) {
        // Shown here and hidden by the attentionShop reply or by onRequestFailed.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // Same request shape as latestActivity, sent under the attentionShop name so the callback
        // fills the shop list.
        AttentionShopIn ai = new AttentionShopIn();
        ai.userId = String.valueOf(accountId);
        ai.pageNumber = pageNumber;
        ai.pageSize = pageSize;
        Log.e(tag, "attentionShop --- " + gson.toJson(ai));
        map.put("attentionShop", ai);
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
     * Sends only the userId, with no paging fields, and does not show the loading view.
     */
    private void callAttentionTo(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<String, Object>();
        CallAttentionToIn cati = new CallAttentionToIn();
        cati.userId = String.valueOf(accountId);
        map.put("callAttentionTo", cati);
        Log.e(tag, "callAttentionTo           =                " + gson.toJson(cati));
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

    @Override
    protected void onResume() {
        // Each return to this screen, for example back from a detail screen, reloads the chosen
        // tab from page 1.
        super.onResume();
        select();
    }

    private void select() {
        // page is not reset here; it keeps the previous reply's count until the new reply replaces
        // it.
        pageNumber = 1;
        if (positions == 1) {
            lv_pullToRefreshListView_latest.setVisibility(View.VISIBLE);
            lv_pullToRefreshListView_concentrate.setVisibility(View.GONE);
            // Clearing before the request makes the reply build a fresh adapter instead of
            // appending to old rows.
            clearLatest();
            latestActivity(remote);
        } else {
            lv_pullToRefreshListView_concentrate.setVisibility(View.VISIBLE);
            lv_pullToRefreshListView_latest.setVisibility(View.GONE);
            clearConcentrate();
            attentionShop(remote);
        }
    }

    /**
     * The list is emptied in place and the adapter notified, so the visible list goes blank while
     * the adapter object is kept.
     */
    private void clearLatest() {
        if (latestlist != null) {
            latestlist.clear();
        }
        if (lAdapter != null) {
            lAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same in-place clearing as clearLatest, for the shop list and its adapter.
     */
    private void clearConcentrate() {
        if (attentionlist != null) {
            attentionlist.clear();
        }
        if (cAdapter != null) {
            cAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the screen first; the attention request and exit
        // animation then match the back icon's handler.
        super.onBackPressed();
        callAttentionTo(remote);
        overridePendingTransition(0, R.anim.translate_right);
    }

    @Override
    protected void onDestroy() {
        // Undoes the unbind and unregister counterparts of the bind and register calls made in
        // onCreate.
        super.onDestroy();
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }


    /**
     * Sleeps about 300 ms on a background thread, then on the UI thread closes the refresh of
     * whichever list positions names at that moment; an interrupted sleep is ignored and the
     * refresh is still closed.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (positions == 1) {
                lv_pullToRefreshListView_latest.onRefreshComplete();
            } else {
                lv_pullToRefreshListView_concentrate.onRefreshComplete();
            }
        }
    }


}
