/*
 * Shows a searchable, sortable, paged list of prizes. The search text and category come from the
 * launching intent and are sent to a remote service together with a sort tag, page number and page
 * size. Replies arrive through callBackListener, which either starts a new list and adapter or
 * appends to the current one, then advances pageNumber. Changing the sort, submitting a new
 * search, resuming or pulling down all clear the list and reload page 1. Pulling up loads the next
 * page until pageNumber passes the total page count from the last reply.
 */
package velriro.com.clh_gateway.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.LotterySearchOrderByIn;
import com.dorbebex.shopex.app.dto.portal.LotterySearchOrderByOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.SearchPrizeListAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.widget.ClearEditText;

/***
 * @content  奖品列表
 */
public class SearchPrizeListActivity extends BaseFlingRightActivity {
    /**
     * Log tag used for all log output in this activity.
     */
    public static final String tag = SearchPrizeListActivity.class.getSimpleName();

    private LinearLayout ll_search_layout;
    private Button         bt_return;
    private TextView       tv_search_type_name;
    private ClearEditText  et_search_edittext;
    private RadioGroup     radio_group;
    private RadioButton    radio_button1,radio_button2,radio_button3,radio_button4;
    private PullToRefreshListView lv_prize_list;
    private View login_loading_view;

    // extra data
    Bundle bundle;

    // adapter
    SearchPrizeListAdapter mAdapter;

    LoginOut loginOut;
    Gson gson;

    // remote service
    RemoteServiceManager remote;

    /**
     * One-based number of the next page to request. It is reset to 1 for every fresh search and
     * only advances after a reply that carries a non-empty content list.
     */
    private int pageNumber = 1 ;
    private int pageSize = 20;
    String key           = "";
    String categoryId    = "";
    /**
     * Total page count from the most recent reply. It stays null until the first reply is parsed,
     * which the pull-up handler treats as nothing more to load.
     */
    private Long page;
    /**
     * Sort order sent as orderBy. Values "1" to "4" match radio_button1 to radio_button4.
     */
    String findTag           = "1";
    // bean list
    private List<LotterySearchOrderByOut.LotterySearchOrderBy> list;

    /**
     * Stays empty when no login is available; it is passed to the adapter when a new one is built.
     */
    String accountId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_prize_list_activity);
        getSupportActionBar().hide();

        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();

        // If there are no extras, bundle is null and getString throws inside the try. key and
        // categoryId then keep their empty defaults, and the login lookup is skipped, so accountId
        // stays empty too.
        bundle = this.getIntent().getExtras();
        try {
            key = bundle.getString("key");
            categoryId = bundle.getString("categoryId");

            loginOut= Tools.GetLoginOut();
            if (loginOut !=null){
                accountId=loginOut.accountId.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // bindView must run first, because bindListener and initPullRefreshListView attach
        // listeners to the views it looks up.
        bindView();
        bindListener();
        initPullRefreshListView();
    }

    private void bindView() {

        login_loading_view = findViewById(R.id.login_loading_view);

        lv_prize_list = (PullToRefreshListView) findViewById(R.id.lv_prize_list);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_button1= (RadioButton) findViewById(R.id.radio_button1);
        radio_button2= (RadioButton) findViewById(R.id.radio_button2);
        radio_button3= (RadioButton) findViewById(R.id.radio_button3);
        radio_button4= (RadioButton) findViewById(R.id.radio_button4);
        // The change listener is attached later in bindListener, so this check starts no request.
        // The first load comes from onResume.
        radio_button1.setChecked(true);

        tv_search_type_name= (TextView) findViewById(R.id.tv_search_type_name);

        tv_search_type_name.setText("奖品");

        et_search_edittext= (ClearEditText) findViewById(R.id.et_search_edittext);
        et_search_edittext.setText(key);
        ll_search_layout= (LinearLayout) findViewById(R.id.ll_search_layout);
        bt_return = (Button) findViewById(R.id.bt_return);

    }

    private void bindListener() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch resets to page 1 and empties the shown list before requesting with
                // the new sort. The next successful reply then finds the list empty and builds a
                // fresh adapter.
                switch (checkedId){
                    case R.id.radio_button1:
                        findTag = "1";
                        pageNumber = 1;
                        if (list!=null)list.clear();
                        if(mAdapter != null)mAdapter.notifyDataSetChanged();
                        lotterySearchOrderBy(remote, findTag);
                        break;
                    case R.id.radio_button2:
                        findTag = "2";
                        pageNumber = 1;
                        if (list!=null)list.clear();
                        if(mAdapter != null)mAdapter.notifyDataSetChanged();
                        lotterySearchOrderBy(remote, findTag);
                        break;
                    case R.id.radio_button3:
                        findTag = "3";
                        if (list!=null)list.clear();
                        if(mAdapter != null)mAdapter.notifyDataSetChanged();
                        pageNumber = 1;
                        lotterySearchOrderBy(remote, findTag);
                        break;
                    case R.id.radio_button4:
                        findTag = "4";
                        if (list!=null)list.clear();
                        if(mAdapter != null)mAdapter.notifyDataSetChanged();
                        pageNumber = 1;
                        lotterySearchOrderBy(remote, findTag);
                        break;
                }
            }
        });
        ll_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(SearchPrizeListActivity.this, et_search_edittext.getWindowToken());
                // The trimmed search text replaces key, so later page loads and sort changes use
                // this text until the next search.
                key = et_search_edittext.getText().toString().trim();
                if (list!=null)list.clear();
                if(mAdapter != null)mAdapter.notifyDataSetChanged();
                pageNumber = 1;
                lotterySearchOrderBy(remote, findTag);

            }});
        bt_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume reloads page 1 with the current sort, and re-checks the matching radio
        // button so the visible choice agrees with findTag.
        pageNumber=1;
        if("1".equals(findTag)){
            radio_button1.setChecked(true);
            if (list!=null)
                list.clear();
            if(mAdapter != null)mAdapter.notifyDataSetChanged();
            lotterySearchOrderBy(remote,findTag);
        }else if("2".equals(findTag)){
            radio_button2.setChecked(true);
            if (list!=null)
                list.clear();
            if(mAdapter != null)mAdapter.notifyDataSetChanged();
            lotterySearchOrderBy(remote,findTag);
        } else if("3".equals(findTag)){
            radio_button3.setChecked(true);
            if (list!=null)
                list.clear();
            if(mAdapter != null)mAdapter.notifyDataSetChanged();
            lotterySearchOrderBy(remote,findTag);
        }else if("4".equals(findTag)){
            radio_button4.setChecked(true);
            if (list!=null)
                list.clear();
            if(mAdapter != null)mAdapter.notifyDataSetChanged();
            lotterySearchOrderBy(remote,findTag);
        }
    }

    private void initPullRefreshListView() {
        // Set a listener to be invoked when the list should be refreshed
        lv_prize_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_prize_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                if(list != null)
                    list.clear();
                if(mAdapter != null)mAdapter.notifyDataSetChanged();
                lotterySearchOrderBy(remote, findTag);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + String.valueOf(page));
                // page is only set by the first successful response, so before any reply there is
                // no page count and nothing more to load. Once set, pages pageNumber..page are
                // requested; pageNumber past totalPage means everything is loaded.
                if (page == null || pageNumber > page){
                    Toast.makeText(SearchPrizeListActivity.this, "已加载到底部", Toast.LENGTH_SHORT).show();
                    if(mAdapter != null)mAdapter.notifyDataSetChanged();
                    // No request is sent in this branch, so no callback will end the refresh. The
                    // task ends it after a short delay instead.
                    new FinishRefresh().execute();
                }else{
                    lotterySearchOrderBy(remote, findTag);
                }
            }
        });
        // 监听ListView滑到最后一条item中
        lv_prize_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.v(tag, "End of List!");
            }
        });
    }
    /**
     * Sleeps 300 ms off the UI thread, then calls onRefreshComplete on the UI thread in
     * onPostExecute. This ends a pull-up that had nothing to load.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_prize_list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
    //select
    private void lotterySearchOrderBy(RemoteServiceManager remote, String findTag) {

        // The loading view is hidden again by both callback paths.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }

        Map<String, Object> map = new HashMap<String, Object>();

        LotterySearchOrderByIn lotterySearchOrderByIn = new LotterySearchOrderByIn();
        lotterySearchOrderByIn.categoryId = categoryId;
        lotterySearchOrderByIn.productName = key;
        lotterySearchOrderByIn.orderBy = findTag;
        lotterySearchOrderByIn.pageNumber = pageNumber;
        lotterySearchOrderByIn.pageSize = pageSize;

        // The map holds a single entry, so the loop sends exactly one request. Its key is the
        // service name that onRequestSuccess matches against.
        map.put("lotterySearchOrderBy", lotterySearchOrderByIn);
        Log.e(tag, "   lotterySearchOrderBy    -------   "+gson.toJson(lotterySearchOrderByIn));
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key;
            Object obj;
            key = entry.getKey();
            obj = entry.getValue();
            try {
                remote.requestService(SearchPrizeListActivity.this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds and unregisters what onCreate bound and registered.
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }
    /**
     * Handles replies for requests sent with this listener. Both paths end the pull-to-refresh
     * state and hide the loading view.
     */
    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            LotterySearchOrderByOut lotterySearchOrderByOut = null;
            if ("lotterySearchOrderBy".equals(service_name)) {
                lv_prize_list.onRefreshComplete();
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                // If the message parses to null, nothing else changes: page, the list and
                // pageNumber keep their values.
                lotterySearchOrderByOut = gson.fromJson(message, LotterySearchOrderByOut.class);
                if (lotterySearchOrderByOut != null) {
                    // page is taken from every parsed reply, including replies whose retStatus is
                    // "0".
                    page = lotterySearchOrderByOut.totalPage;
                    if ("1".equals(lotterySearchOrderByOut.retStatus)) {
                        List<LotterySearchOrderByOut.LotterySearchOrderBy> listData = lotterySearchOrderByOut.content;
                        if (listData != null && listData.size() > 0) {
                            // Append when rows are already shown, otherwise start over. Example
                            // with totalPage 3 and pageSize 20: the first reply sets page to 3 and
                            // pageNumber to 2. Two pull-ups fetch pages 2 and 3 and append up to
                            // 40 more rows. pageNumber then reaches 4, so the next pull-up only
                            // shows the bottom-of-list toast.
                            if (list != null && list.size() > 0) {
                                list.addAll(listData);
                                mAdapter.notifyDataSetChanged();
                                pageNumber++;
                            } else {
                                // The list from the reply becomes the backing list, so later
                                // appends go into it, and a new adapter is set on the inner
                                // ListView.
                                list = listData;
                                mAdapter = new SearchPrizeListAdapter(SearchPrizeListActivity.this, list,accountId);
                                lv_prize_list.getRefreshableView().setAdapter(mAdapter);
                                pageNumber++;
                            }
                        } else {
                            // A successful status with empty or missing content leaves the list
                            // and pageNumber unchanged and shows the server message.
                            Toast.makeText(SearchPrizeListActivity.this, lotterySearchOrderByOut.retMsg, Toast.LENGTH_SHORT).show();                        }
                    }
                    if ("0".equals(lotterySearchOrderByOut.retStatus)) {
                        Toast.makeText(SearchPrizeListActivity.this, lotterySearchOrderByOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            Log.e(tag , "onRequestSuccess:" + service_name + ":" + message  );

        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.e(tag , "onRequestFailed:" + service_name + ":" + resultMessage  );
            // pageNumber is left unchanged on failure, so the next pull-up asks for the same page
            // again.
            lv_prize_list.onRefreshComplete();
            if (login_loading_view != null) {
                login_loading_view.setVisibility(View.GONE);
            }
            Toast.makeText(SearchPrizeListActivity.this, resultMessage, Toast.LENGTH_SHORT).show();

        }
    };
}
