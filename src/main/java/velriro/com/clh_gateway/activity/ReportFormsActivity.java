/*
 * Shows the logged-in account's points history as a paged pull-to-refresh list with two tabs:
 * income records for findTag 1 through the incomePoints service, and expenditure records for
 * findTag 2 through expenditurePoints. Choosing a tab, pulling down and onResume reset pageNumber
 * to 1, empty the lists and ask for the first page. Pulling up asks for pageNumber again until it
 * passes the totalPage kept in page. callBackListener receives every reply, appends rows to
 * receiveList or refuseList, and advances pageNumber only when rows arrive. findTag, pageNumber
 * and page are shared by all these paths, so the current tab decides which service a pull calls.
 */
package velriro.com.clh_gateway.activity;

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
import com.dorbebex.shopex.app.dto.portal.ExpenditurePointsIn;
import com.dorbebex.shopex.app.dto.portal.ExpenditurePointsOut;
import com.dorbebex.shopex.app.dto.portal.IncomePointsIn;
import com.dorbebex.shopex.app.dto.portal.IncomePointsOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.ReportReceiveAdapter;
import velriro.com.clh_gateway.adapter.ReportRefuseAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * @desc   报表（积分明细）
 */

public class ReportFormsActivity extends BaseFlingRightActivity {

    private View report_loading;
    private PullToRefreshListView lv_report_list;
    private RadioGroup rg_report;
    private RadioButton rb1_report;
    private RadioButton rb2_report;
    LoginOut loginOut;
    /**
     * Set from the stored login result; when there is none it stays null, and String.valueOf then
     * sends the text "null" as userId.
     */
    String accountId;
    /**
     * Each list is the content list of the first non-empty reply for its tab, and later pages are
     * appended to it.
     */
    List<IncomePointsOut.AreaInfo> receiveList;
    List<ExpenditurePointsOut.AreaInfo> refuseList;

    ReportReceiveAdapter reportreceiveAdapter;
    ReportRefuseAdapter reportRefuseAdapter;
    RemoteServiceManager remote;
    Gson gson;

    /**
     * The 1-based page to request next; it goes up by one after each reply that brings rows.
     */
    private int pageNumber = 1;//页码   1.历史积分     2.积分兑换
    private int pageSize = 20;//每页条数   1.历史积分     2.积分兑换
    /**
     * totalPage from the latest successful reply of either tab; it is null until the first reply,
     * so until then pull-up always sends a request.
     */
    Long page;
    int findTag = 1;//1:历史积分    2:积分兑换

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_forms_activity);
        setTitle("积分记录");
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bindView();
        bindListener();
        initPullRefreshListView();

        try {
            // Without the extra, findTag becomes 999, which matches no switch case, so no tab is
            // checked and neither onResume nor a pull sends a request until a tab is chosen.
            findTag = getIntent().getIntExtra("findTag", 999);

            //获取登录返回参数
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId=loginOut.accountId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView() {
        report_loading = findViewById(R.id.report_loading);
        lv_report_list = (PullToRefreshListView) findViewById(R.id.lv_report_list);
        rg_report = (RadioGroup) findViewById(R.id.rg_report);
        rb1_report = (RadioButton) findViewById(R.id.rb1_report);
        rb2_report = (RadioButton) findViewById(R.id.rb2_report);
    }

    private void bindListener() {
        rg_report.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Switching tabs resets paging and empties both lists before requesting page 1
                    // of the chosen tab.
                    case R.id.rb1_report://   1:历史积分
                        findTag = 1;
                        pageNumber = 1;
                        clear();
                        //1.历史积分
                        incomePoints(remote, String.valueOf(accountId));
                        break;
                    case R.id.rb2_report://   2:积分兑换
                        findTag = 2;
                        pageNumber = 1;
                        clear();
                        //2.积分兑换
                        expenditurePoints(remote, String.valueOf(accountId));
                        break;
                }
            }
        });
    }

    private void initPullRefreshListView() {
        lv_report_list.setMode(PullToRefreshBase.Mode.BOTH);   //设置这个就可以在上方已到底和下方加载更多切换下拉上拉
        lv_report_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                clear();
                switch(findTag) {
                    case 1: //1:历史积分
                        incomePoints(remote, String.valueOf(accountId));
                        break;
                    case 2:// 2:积分兑换
                        expenditurePoints(remote, String.valueOf(accountId));
                        break;
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(tag, "            pageNumber    = "+pageNumber+"          page    =  "+page);
                // Example with totalPage 3: pages 1, 2 and 3 raise pageNumber to 4, and the next
                // pull-up tests 4 > 3, shows the end-of-list toast and only ends the refresh
                // indicator; page is a Long and is unboxed for the comparison.
                if (page != null && pageNumber > page) {
                    Toast.makeText(ReportFormsActivity.this,"已加载到底部",Toast.LENGTH_LONG).show();
                    if(reportRefuseAdapter != null){
                        reportRefuseAdapter.notifyDataSetChanged();
                    }
                    // No request is made on this path, so no callback would end the pull
                    // indicator; FinishRefresh ends it on the main thread about 300 ms later.
                    new FinishRefresh().execute();
                }else{
                    switch(findTag) {
                        case 1://     1:历史积分
                            incomePoints(remote, String.valueOf(accountId));
                            break;
                        case 2://     2:积分兑换
                        expenditurePoints(remote, String.valueOf(accountId));
                            break;
                    }
                }
            }
        });
        lv_report_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.v(tag, "End of List!");
            }
        });
    }

    /**
     * 清空adapt
     */
    private void clear(){
        // Lists are emptied in place rather than set to null, so the success handler sees size 0
        // and builds a new adapter for the next page of rows.
        if (reportRefuseAdapter != null) {
            reportRefuseAdapter.notifyDataSetChanged();
        }
        if (reportreceiveAdapter != null) {
            reportreceiveAdapter.notifyDataSetChanged();
        }
        if (receiveList != null) {
            receiveList.clear();
        }
        if (refuseList != null) {
            refuseList.clear();
        }
    }

    /**
     * 1.历史积分
     */
    private void incomePoints(RemoteServiceManager remote, String userId) {
        // The loading view is hidden again by either callback, whatever the outcome.
        if (report_loading != null) { report_loading.setVisibility(View.VISIBLE); }
        //构造参数
        Map<String, Object> map = new HashMap<String, Object>();
        // The map holds one entry keyed by the service name, so the loop sends exactly one
        // request; pageSize is fixed at 20.
        IncomePointsIn ii = new IncomePointsIn();
        ii.userId = userId;
        ii.pageNumber = pageNumber;
        ii.pageSize = pageSize;
        map.put("incomePoints", ii);
        Log.e(tag, "   incomePoints    -------   "+gson.toJson(ii));
        //调用网络请求
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * 2.积分兑换
     */
    private void expenditurePoints(RemoteServiceManager remote, String userId) {
        if (report_loading != null) { report_loading.setVisibility(View.VISIBLE); }
        //构造参数
        Map<String, Object> map = new HashMap<String, Object>();
        // Same request shape as incomePoints, sent under the expenditurePoints service name.
        ExpenditurePointsIn ei = new ExpenditurePointsIn();
        ei.userId = userId;
        ei.pageNumber = pageNumber;
        ei.pageSize = pageSize;
        map.put("expenditurePoints", ei);
        Log.e(tag, "   expenditurePoints    -------   "+gson.toJson(ei));
        //调用网络请求
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }
    //<editor-fold desc=" 请求回调 ">
    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            //1.历史积分           incomePoints
            if ("incomePoints".equals(service_name)) {
                // Each matching reply first hides the loading view and ends the pull indicator,
                // whatever its status.
                if (report_loading != null) { report_loading.setVisibility(View.GONE); }
                lv_report_list.onRefreshComplete();
                IncomePointsOut io = gson.fromJson(message, IncomePointsOut.class);
                if (io != null) {
                    if ("1".equals(io.retStatus)) {
                        /* 分页的东西 */
                        page = io.totalPage;
                        List<IncomePointsOut.AreaInfo> listData = io.content;
                        // A missing or empty content list only shows retMsg and leaves pageNumber
                        // unchanged, so the next pull-up asks for the same page again.
                        if(listData != null && listData.size() > 0) {
                            // A non-empty list means a page is already shown, so the new rows are
                            // appended; a null or emptied one means a fresh start, so the reply's
                            // own list becomes receiveList and gets a new adapter.
                            if (receiveList!= null && receiveList.size() > 0) {
                                receiveList.addAll(listData);
                                reportreceiveAdapter.notifyDataSetChanged();
                                pageNumber++;
                            } else {
                                receiveList = listData;
                                reportreceiveAdapter = new ReportReceiveAdapter(ReportFormsActivity.this, receiveList);
                                lv_report_list.getRefreshableView().setAdapter(reportreceiveAdapter);
                                pageNumber++;
                            }
                        }else{
                            Toast.makeText(ReportFormsActivity.this, io.retMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (("2").equals(io.retStatus)) {
                        // Status "2" hands the message to MTools.retStatus; any status other than
                        // "1" or "2" only shows retMsg.
                        MTools.retStatus(gson, io.retMsg, ReportFormsActivity.this);
                    } else {
                        Toast.makeText(ReportFormsActivity.this, io.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            //2.积分兑换           expenditurePoints
            if ("expenditurePoints".equals(service_name)) {
                if (report_loading != null) { report_loading.setVisibility(View.GONE); }
                lv_report_list.onRefreshComplete();
                ExpenditurePointsOut eo = gson.fromJson(message, ExpenditurePointsOut.class);
                if (eo != null) {
                    if ("1".equals(eo.retStatus)) {
                        /* 分页的东西 */
                        page = eo.totalPage;
                        List<ExpenditurePointsOut.AreaInfo> listData = eo.content;
                        if(listData != null  && listData.size() > 0) {
                            if (refuseList!= null && refuseList.size() > 0) {
                                refuseList.addAll(listData);
                                reportRefuseAdapter.notifyDataSetChanged();
                                pageNumber++;
                            } else {
                                refuseList = listData;
                                reportRefuseAdapter = new ReportRefuseAdapter(ReportFormsActivity.this, refuseList);
                                lv_report_list.getRefreshableView().setAdapter(reportRefuseAdapter);
                                pageNumber++;
                            }
                        }else{
                            Toast.makeText(ReportFormsActivity.this, eo.retMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (("2").equals(eo.retStatus)) {
                        MTools.retStatus(gson, eo.retMsg, ReportFormsActivity.this);
                    } else {
                        Toast.makeText(ReportFormsActivity.this, eo.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // Failures are not filtered by service name, so any failed request hides the loading
            // view and ends the pull indicator.
            if (report_loading != null) { report_loading.setVisibility(View.GONE); }
            lv_report_list.onRefreshComplete();
            Toast.makeText(ReportFormsActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };
    //</editor-fold>

    @Override
    protected void onResume() {
        super.onResume();
        clear();
        pageNumber = 1;
        switch(findTag) {
            case 1:// 1.历史积分
                // setChecked notifies the group listener when it changes the checked button, and
                // that listener clears the lists and requests page 1; the request inside the null
                // check below is made only once a list for that tab exists from an earlier reply.
                rb1_report.setChecked(true);
                if(receiveList!=null) {
                    receiveList.clear();
                    incomePoints(remote, String.valueOf(accountId));
                }
                break;
            case 2:// 2.积分兑换
                rb2_report.setChecked(true);
                if(refuseList!=null) {
                    refuseList.clear();
                    expenditurePoints(remote, String.valueOf(accountId));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑service
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
    }

    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt is ignored; the task still returns and the refresh indicator is
                // still ended.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            lv_report_list.onRefreshComplete();
        }
    }

}
