/*
 * Shows a paged, sortable list of gifts fetched from a remote service and filtered by a search key
 * and category taken from the launching intent. Selecting a sort button, tapping the search area,
 * resuming or pulling down resets pageNumber to 1, clears the shown list and calls
 * giftSearchOrderBy, which sends one "giftSearchOrderBy" request through RemoteServiceManager.
 * Replies reach callBackListener, which ends the refresh spinner, stores the total page count and
 * either builds the adapter for a fresh list or appends to the current one. Pulling up asks for
 * the next page until pageNumber passes the reported total. The remote service is bound and
 * registered in onCreate and released in onDestroy.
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
import com.dorbebex.shopex.app.dto.portal.GiftSearchOrderByIn;
import com.dorbebex.shopex.app.dto.portal.GiftSearchOrderByOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.SearchGiftListAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.widget.ClearEditText;

public class SearchGiftListActivity extends BaseFlingRightActivity {

    public static final String tag = SearchGiftListActivity.class.getSimpleName();
    LoginOut loginOut;
    private View login_loading_view;
    private PullToRefreshListView lv_gift_list;
    /**
     * Stays null until the first non-empty page arrives and is then handed to the adapter; each
     * reset clears it and notifies the adapter to empty the view.
     */
    private List<GiftSearchOrderByOut.GiftSearchOrderBy> list;
    SearchGiftListAdapter mAdapter;
    /**
     * One-based number of the next page to request; it advances only after a reply with a
     * non-empty page, so after page 1 loads it is 2.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * totalPage from the latest parsed reply; it is null until a reply arrives, and while null the
     * pull-up check never blocks a request.
     */
    private Long page;
    private RadioGroup radio_group;
    private RadioButton radio_button1, radio_button2, radio_button3, radio_button4;
    /**
     * Sort code "1" to "4", sent as orderBy and tied to the matching radio button; onResume reads
     * it to re-query with the same sort.
     */
    String findTag = "1";
    private TextView tv_search_type_name;
    private ClearEditText et_search_edittext;
    private Button bt_return;
    /**
     * Search text sent as productName; it starts from the intent extra and is replaced by the
     * trimmed field text when the search area is tapped.
     */
    String key = "";
    private LinearLayout ll_search_layout;

    String categoryId = "";
    /**
     * Member level of the logged-in user, passed to the adapter; it stays empty when no login is
     * stored.
     */
    String memberLevel = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_gift_list_activity);
        getSupportActionBar().hide();
        // The service must be bound and its receiver registered before onResume issues the first
        // request.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // If the extras are null, getString throws and the catch keeps key and categoryId as "";
        // if an extra is simply absent, getString yields null instead.
        bundle = this.getIntent().getExtras();
        try {
            key = bundle.getString("key");
            categoryId = bundle.getString("categoryId");
            loginOut = Tools.GetLoginOut();
            if (loginOut != null){
                memberLevel = loginOut.memberLevelId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views must be found before listeners and the list setup use them.
        bindView();
        bindListener();
        initPullRefreshListView();
    }
    Bundle bundle;

    private void bindView() {
        login_loading_view = findViewById(R.id.login_loading_view);
        lv_gift_list = (PullToRefreshListView) findViewById(R.id.lv_gift_list);
        tv_search_type_name = (TextView) findViewById(R.id.tv_search_type_name);
        tv_search_type_name.setText("礼品");
        et_search_edittext = (ClearEditText) findViewById(R.id.et_search_edittext);
        et_search_edittext.setText(key);
        ll_search_layout = (LinearLayout) findViewById(R.id.ll_search_layout);
        bt_return = (Button) findViewById(R.id.bt_return);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
        radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
        radio_button4 = (RadioButton) findViewById(R.id.radio_button4);
        // Checking the first button here, before bindListener attaches the listener, sends no
        // request; the first query comes from onResume.
        radio_button1.setChecked(true);
    }

    private void bindListener() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every case follows the same reset: store the sort code, go back to page 1, empty
                // the list and request again.
                switch (checkedId) {
                    case R.id.radio_button1:
                        findTag = "1";
                        pageNumber = 1;
                        if (list != null) {
                            list.clear();
                            // mAdapter is never null here, because list only becomes non-null in
                            // the callback, which assigns both together.
                            mAdapter.notifyDataSetChanged();
                        }
                        giftSearchOrderBy(remote, findTag);
                        break;
                    case R.id.radio_button2:
                        findTag = "2";
                        pageNumber = 1;
                        if (list != null) {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        giftSearchOrderBy(remote, findTag);
                        break;
                    case R.id.radio_button3:
                        findTag = "3";
                        if (list != null) {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        pageNumber = 1;
                        giftSearchOrderBy(remote, findTag);
                        break;
                    case R.id.radio_button4:
                        findTag = "4";
                        if (list != null) {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        pageNumber = 1;
                        giftSearchOrderBy(remote, findTag);
                        break;
                }
            }
        });
        ll_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                MTools.closeKeyboard(SearchGiftListActivity.this,et_search_edittext.getWindowToken());
                key = et_search_edittext.getText().toString().trim();
                if (list != null) {
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                }
                pageNumber = 1;
                giftSearchOrderBy(remote, findTag);
            }
        });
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
        // Coming back to this screen always reloads page 1 for the current sort, dropping pages
        // that were already loaded.
        pageNumber = 1;
        if ("1".equals(findTag)) {
            radio_button1.setChecked(true);
            if (list != null) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
            giftSearchOrderBy(remote, findTag);
        } else if ("2".equals(findTag)) {
            radio_button2.setChecked(true);
            if (list != null) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
            giftSearchOrderBy(remote, findTag);
        } else if ("3".equals(findTag)) {
            radio_button3.setChecked(true);
            if (list != null) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
            giftSearchOrderBy(remote, findTag);
        } else if ("4".equals(findTag)) {
            radio_button4.setChecked(true);
            if (list != null) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
            giftSearchOrderBy(remote, findTag);
        }
    }

    private void initPullRefreshListView() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        lv_gift_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_gift_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                if (list != null) {
                    list.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                giftSearchOrderBy(remote, findTag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + String.valueOf(page));
                // With totalPage 3, after pages 1 to 3 load pageNumber is 4, so 4 > 3 shows the
                // end-of-list toast and no request is sent.
                if (page != null && pageNumber > page) {
                    Toast.makeText(SearchGiftListActivity.this, "已加载到底部", Toast.LENGTH_SHORT).show();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // No request is sent on this branch, so nothing else would end the pull-up
                    // spinner; FinishRefresh ends it after a short delay.
                    new FinishRefresh().execute();
                } else {
                    giftSearchOrderBy(remote, findTag);
                }
            }
        });
        lv_gift_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.v(tag, "End of List!");
            }
        });
    }

    /**
     * Builds the request from the current fields; the findTag parameter shadows the field, but
     * every caller passes the field.
     */
    private void giftSearchOrderBy(RemoteServiceManager remote, String findTag) {
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> params;
        params = new HashMap<String, Object>();
        GiftSearchOrderByIn giftSearchOrderByIn = new GiftSearchOrderByIn();
        giftSearchOrderByIn.categoryId = categoryId;
        giftSearchOrderByIn.productName = key;
        giftSearchOrderByIn.orderBy = findTag;
        giftSearchOrderByIn.pageNumber = pageNumber;
        giftSearchOrderByIn.pageSize = pageSize;
        // The map key is the service name that callBackListener compares against; the map holds
        // one entry, so the loop below sends exactly one request.
        params.put("giftSearchOrderBy", giftSearchOrderByIn);
        Log.e(tag, "   giftSearchOrderBy    -------   " + gson.toJson(giftSearchOrderByIn));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // This local key is the service name and shadows the search-text field of the same
            // name.
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this,
                        key,
                        "1",
                        obj,
                        callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {

            if ("giftSearchOrderBy".equals(service_name)) {
                // The spinner and loading view are reset before parsing. Because of that, any
                // reply for this service, including an error status, ends the refresh.
                // onRequestFailed resets both as well.
                lv_gift_list.onRefreshComplete();
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                // A null parse result skips all handling, leaving page and the list as they were.
                GiftSearchOrderByOut giftSearchOrderByOut = gson.fromJson(message, GiftSearchOrderByOut.class);
                if (giftSearchOrderByOut != null) {
                    // page is updated from every parsed reply, including those with an error
                    // status.
                    page = giftSearchOrderByOut.totalPage;
                    if ("1".equals(giftSearchOrderByOut.retStatus)) {
                        List<GiftSearchOrderByOut.GiftSearchOrderBy> listData = giftSearchOrderByOut.content;
                        // An empty page shows retMsg and leaves pageNumber unchanged, so the next
                        // pull-up asks for the same page again.
                        if (listData != null && listData.size() > 0) {
                            // A list that exists but was emptied by a reset counts as fresh, so
                            // the else branch replaces both the list and the adapter rather than
                            // appending.
                            if (list != null && list.size() > 0) {
                                list.addAll(listData);
                                mAdapter.notifyDataSetChanged();
                                pageNumber = pageNumber + 1;
                            } else {
                                // The reply's own list becomes the displayed list, and later pages
                                // are appended to it.
                                list = listData;
                                mAdapter = new SearchGiftListAdapter(SearchGiftListActivity.this, list, memberLevel);
                                lv_gift_list.getRefreshableView().setAdapter(mAdapter);
                                pageNumber = pageNumber + 1;
                            }
                        } else {
                            Toast.makeText(SearchGiftListActivity.this, giftSearchOrderByOut.retMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else if ("0".equals(giftSearchOrderByOut.retStatus)) {
                        Toast.makeText(SearchGiftListActivity.this, giftSearchOrderByOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            // Failures end the spinner and hide the loading view for any service name, not just
            // giftSearchOrderBy.
            lv_gift_list.onRefreshComplete();
            if (login_loading_view != null) {
                login_loading_view.setVisibility(View.GONE);
            }
            Toast.makeText(SearchGiftListActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setup from onCreate; the null check covers the case where onCreate never set
        // remote.
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }

    RemoteServiceManager remote;
    Gson gson;

    /**
     * Ends the pull-to-refresh spinner after a delay: the sleep runs off the UI thread, and
     * onPostExecute calls onRefreshComplete on the UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption is ignored, so onPostExecute still runs and ends the spinner.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_gift_list.onRefreshComplete();
        }
    }
}
